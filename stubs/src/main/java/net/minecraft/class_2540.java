// Stand-in for Minecraft's PacketByteBuf (class_2540): a growable byte buffer with a reader index.
package net.minecraft;

import io.wispforest.endec.util.EndecBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class class_2540 implements EndecBuffer {
    private byte[] data = new byte[64];
    private int writerIndex, readerIndex;

    public class_2540() {}

    private void put(int b) {
        if (writerIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writerIndex++] = (byte) b;
    }
    private void putBits(long v, int bytes) { for (int i = bytes - 1; i >= 0; i--) put((int) (v >>> (8 * i))); }
    private long getBits(int bytes) { long v = 0; for (int i = 0; i < bytes; i++) v = v << 8 | (readByte() & 0xFF); return v; }

    public byte readByte() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") exceeds writerIndex(" + writerIndex + ")");
        return data[readerIndex++];
    }
    public short readShort() { return (short) getBits(2); }
    public int readInt() { return (int) getBits(4); }
    public long readLong() { return getBits(8); }
    public boolean readBoolean() { return readByte() != 0; }
    public float readFloat() { return Float.intBitsToFloat(readInt()); }
    public double readDouble() { return Double.longBitsToDouble(readLong()); }
    public class_2540 writeByte(int v) { put(v); return this; }
    public class_2540 writeShort(int v) { putBits(v, 2); return this; }
    public class_2540 writeInt(int v) { putBits(v, 4); return this; }
    public class_2540 writeLong(long v) { putBits(v, 8); return this; }
    public class_2540 writeBoolean(boolean v) { put(v ? 1 : 0); return this; }
    public class_2540 writeFloat(float v) { return writeInt(Float.floatToIntBits(v)); }
    public class_2540 writeDouble(double v) { return writeLong(Double.doubleToLongBits(v)); }

    public class_2540 method_52997(int v) { return writeByte(v); }
    public class_2540 method_52998(int v) { return writeShort(v); }
    public class_2540 method_10804(int v) {
        while ((v & -128) != 0) { put(v & 127 | 128); v >>>= 7; }
        put(v);
        return this;
    }
    public int method_10816() {
        int v = 0, shift = 0;
        byte b;
        do { b = readByte(); v |= (b & 127) << shift; shift += 7; if (shift > 35) throw new RuntimeException("VarInt too big"); } while ((b & 128) != 0);
        return v;
    }
    /**
     * No length cap, where Minecraft throws EncoderException past 32767 characters.
     */
    public class_2540 method_10814(String s) { byte[] b = s.getBytes(StandardCharsets.UTF_8); method_10804(b.length); for (byte x : b) put(x); return this; }
    /**
     * No length cap, where Minecraft throws DecoderException on a string longer than its maximum.
     */
    public String method_19772() { byte[] b = new byte[method_10816()]; for (int i = 0; i < b.length; i++) b[i] = readByte(); return new String(b, StandardCharsets.UTF_8); }
    public class_2540 method_10807(class_2338 pos) { return writeLong(pos.method_10063()); }
    public class_2338 method_10811() { return class_2338.method_10092(readLong()); }
    public class_2540 method_10812(class_2960 id) { return method_10814(id.toString()); }
    public class_2960 method_10810() { return class_2960.method_60654(method_19772()); }
    public void method_44116(class_5321<?> key) { method_10812(key.method_29177()); }
    public <T> class_5321<T> method_44112(class_5321<? extends class_2378<T>> registry) { return class_5321.method_29179(registry, method_10810()); }
}
