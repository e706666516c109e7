// Stand-in for endec's EndecBuffer, which owo-lib injects into PacketByteBuf (class_2540): endec values written
// as bytes. The value's tree is written self-described (a tag byte per node) through the buffer's own write methods.
package io.wispforest.endec.util;

import io.wispforest.endec.Endec;
import io.wispforest.endec.SerializationContext;
import io.wispforest.endec.format.edm.EdmDeserializer;
import io.wispforest.endec.format.edm.EdmSerializer;
import net.minecraft.class_2540;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface EndecBuffer {

    default <T> void write(SerializationContext ctx, Endec<T> endec, T value) {
        writeTree((class_2540) this, EdmSerializer.encode(ctx, endec, value));
    }

    default <T> T read(SerializationContext ctx, Endec<T> endec) {
        return EdmDeserializer.decode(ctx, endec, readTree((class_2540) this));
    }

    default <T> T read(Endec<T> endec) { return read(SerializationContext.empty(), endec); }

    /**
     * Each node is written as a tag character and then its data, and map keys as strings, so these
     * bytes do not match endec's real EndecBuffer, which writes through its ByteBufSerializer with
     * no tags. Only readTree here reads them back.
     */
    private static void writeTree(class_2540 buf, Object v) {
        switch (v) {
            case Boolean b -> buf.writeByte('Z').writeBoolean(b);
            case Byte b -> buf.writeByte('B').writeByte(b);
            case Short s -> buf.writeByte('S').writeShort(s);
            case Integer i -> buf.writeByte('I').writeInt(i);
            case Long l -> buf.writeByte('J').writeLong(l);
            case Float f -> buf.writeByte('F').writeFloat(f);
            case Double d -> buf.writeByte('D').writeDouble(d);
            case String s -> buf.writeByte('T').method_10814(s);
            case byte[] b -> { buf.writeByte('A').writeInt(b.length); for (byte x : b) buf.writeByte(x); }
            case List<?> list -> {
                buf.writeByte('L').writeInt(list.size());
                list.forEach(e -> writeTree(buf, e));
            }
            case Map<?, ?> map -> {
                buf.writeByte('M').writeInt(map.size());
                map.forEach((k, e) -> { buf.method_10814((String) k); writeTree(buf, e); });
            }
            default -> throw new IllegalArgumentException("Cannot write " + v + " to a buffer");
        }
    }

    private static Object readTree(class_2540 buf) {
        return switch ((char) buf.readByte()) {
            case 'Z' -> buf.readBoolean();
            case 'B' -> buf.readByte();
            case 'S' -> buf.readShort();
            case 'I' -> buf.readInt();
            case 'J' -> buf.readLong();
            case 'F' -> buf.readFloat();
            case 'D' -> buf.readDouble();
            case 'T' -> buf.method_19772();
            case 'A' -> {
                byte[] bytes = new byte[buf.readInt()];
                for (int i = 0; i < bytes.length; i++) bytes[i] = buf.readByte();
                yield bytes;
            }
            case 'L' -> {
                int size = buf.readInt();
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) list.add(readTree(buf));
                yield list;
            }
            case 'M' -> {
                int size = buf.readInt();
                Map<String, Object> map = new LinkedHashMap<>();
                for (int i = 0; i < size; i++) map.put(buf.method_19772(), readTree(buf));
                yield map;
            }
            default -> throw new IllegalStateException("Malformed endec data in buffer");
        };
    }
}
