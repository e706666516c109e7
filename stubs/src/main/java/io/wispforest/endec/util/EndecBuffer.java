// Stand-in for endec's EndecBuffer, which owo-lib injects into PacketByteBuf (class_2540): endec values written
// as bytes. The value's tree is written self-described (a tag byte per node) through the buffer's byte methods.
package io.wispforest.endec.util;

import io.wispforest.endec.Endec;
import io.wispforest.endec.SerializationContext;
import io.wispforest.endec.format.edm.EdmDeserializer;
import io.wispforest.endec.format.edm.EdmSerializer;
import net.minecraft.class_2540;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface EndecBuffer {

    default <T> void write(SerializationContext ctx, Endec<T> endec, T value) {
        writeTree((class_2540) this, EdmSerializer.encode(ctx, endec, value));
    }

    default <T> void write(Endec<T> endec, T value) { write(SerializationContext.empty(), endec, value); }

    default <T> T read(SerializationContext ctx, Endec<T> endec) {
        return EdmDeserializer.decode(ctx, endec, readTree((class_2540) this));
    }

    default <T> T read(Endec<T> endec) { return read(SerializationContext.empty(), endec); }

    private static void writeTree(class_2540 buf, Object v) {
        switch (v) {
            case Boolean b -> { buf.method_52997('Z'); buf.method_52997(b ? 1 : 0); }
            case Byte b -> { buf.method_52997('B'); buf.method_52997(b); }
            case Short s -> { buf.method_52997('S'); writeLong(buf, s, 2); }
            case Integer i -> { buf.method_52997('I'); writeLong(buf, i, 4); }
            case Long l -> { buf.method_52997('J'); writeLong(buf, l, 8); }
            case Float f -> { buf.method_52997('F'); writeLong(buf, Float.floatToIntBits(f), 4); }
            case Double d -> { buf.method_52997('D'); writeLong(buf, Double.doubleToLongBits(d), 8); }
            case String s -> { buf.method_52997('T'); writeBytes(buf, s.getBytes(StandardCharsets.UTF_8)); }
            case byte[] b -> { buf.method_52997('A'); writeBytes(buf, b); }
            case List<?> list -> {
                buf.method_52997('L');
                writeLong(buf, list.size(), 4);
                list.forEach(e -> writeTree(buf, e));
            }
            case Map<?, ?> map -> {
                buf.method_52997('M');
                writeLong(buf, map.size(), 4);
                map.forEach((k, e) -> { writeBytes(buf, ((String) k).getBytes(StandardCharsets.UTF_8)); writeTree(buf, e); });
            }
            default -> throw new IllegalArgumentException("Cannot write " + v + " to a buffer");
        }
    }

    private static Object readTree(class_2540 buf) {
        return switch ((char) buf.readByte()) {
            case 'Z' -> buf.readByte() != 0;
            case 'B' -> buf.readByte();
            case 'S' -> (short) readLong(buf, 2);
            case 'I' -> (int) readLong(buf, 4);
            case 'J' -> readLong(buf, 8);
            case 'F' -> Float.intBitsToFloat((int) readLong(buf, 4));
            case 'D' -> Double.longBitsToDouble(readLong(buf, 8));
            case 'T' -> new String(readBytes(buf), StandardCharsets.UTF_8);
            case 'A' -> readBytes(buf);
            case 'L' -> {
                int size = (int) readLong(buf, 4);
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) list.add(readTree(buf));
                yield list;
            }
            case 'M' -> {
                int size = (int) readLong(buf, 4);
                Map<String, Object> map = new LinkedHashMap<>();
                for (int i = 0; i < size; i++) map.put(new String(readBytes(buf), StandardCharsets.UTF_8), readTree(buf));
                yield map;
            }
            default -> throw new IllegalStateException("Malformed endec data in buffer");
        };
    }

    private static void writeLong(class_2540 buf, long value, int bytes) {
        for (int i = bytes - 1; i >= 0; i--) buf.method_52997((int) (value >>> (8 * i)));
    }

    private static long readLong(class_2540 buf, int bytes) {
        long value = 0;
        for (int i = 0; i < bytes; i++) value = (value << 8) | (buf.readByte() & 0xFF);
        return bytes == 8 ? value : (value << (64 - 8 * bytes)) >> (64 - 8 * bytes);
    }

    private static void writeBytes(class_2540 buf, byte[] bytes) {
        writeLong(buf, bytes.length, 4);
        for (byte b : bytes) buf.method_52997(b);
    }

    private static byte[] readBytes(class_2540 buf) {
        byte[] bytes = new byte[(int) readLong(buf, 4)];
        for (int i = 0; i < bytes.length; i++) bytes[i] = buf.readByte();
        return bytes;
    }
}
