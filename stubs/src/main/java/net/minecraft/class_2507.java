// Stand-in for Minecraft's NbtIo (class_2507): plain binary form of a compound (type byte, name, payload).
package net.minecraft;

import java.io.*;
import java.nio.file.Files;
import java.nio.file.Path;

public class class_2507 {
    public static void method_10630(class_2487 nbt, Path path) throws IOException {
        Files.createDirectories(path.toAbsolutePath().getParent());
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(path)))) { method_10628(nbt, out); }
    }

    public static class_2487 method_30613(Path path) throws IOException {
        if (!Files.exists(path)) return null;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(path)))) { return method_10627(in); }
    }

    public static void method_10628(class_2487 nbt, DataOutput out) throws IOException { out.writeByte(nbt.method_10711()); out.writeUTF(""); write(nbt, out); }

    public static class_2487 method_10627(DataInput in) throws IOException {
        if (in.readByte() != class_2520.field_33260) throw new IOException("Root tag must be a compound");
        in.readUTF();
        // No depth or size limit is kept while reading, unlike Minecraft's reader, which throws
        // past its tracker's limits.
        return (class_2487) read(class_2520.field_33260, in);
    }

    private static void write(class_2520 e, DataOutput out) throws IOException {
        switch (e) {
            case class_2487 c -> {
                for (String k : c.method_10541()) { class_2520 v = c.method_10580(k); out.writeByte(v.method_10711()); out.writeUTF(k); write(v, out); }
                out.writeByte(0);
            }
            case class_2499 l -> { out.writeByte(l.method_10601()); out.writeInt(l.size()); for (class_2520 v : l) write(v, out); }
            case class_2481 b -> out.writeByte(b.method_10698());
            case class_2516 s -> out.writeShort(s.method_10696());
            case class_2497 i -> out.writeInt(i.method_10701());
            case class_2503 l -> out.writeLong(l.method_10699());
            case class_2494 f -> out.writeFloat(f.method_10700());
            case class_2489 d -> out.writeDouble(d.method_10697());
            case class_2519 s -> out.writeUTF(s.method_10714());
            case class_2479 a -> { out.writeInt(a.method_10521().length); out.write(a.method_10521()); }
            case class_2495 a -> { out.writeInt(a.method_10588().length); for (int v : a.method_10588()) out.writeInt(v); }
            case class_2501 a -> { out.writeInt(a.method_10615().length); for (long v : a.method_10615()) out.writeLong(v); }
            default -> {}
        }
    }

    private static class_2520 read(byte type, DataInput in) throws IOException {
        switch (type) {
            case class_2520.field_33260: {
                class_2487 c = new class_2487();
                for (byte t; (t = in.readByte()) != 0; ) { String k = in.readUTF(); c.method_10566(k, read(t, in)); }
                return c;
            }
            case class_2520.field_33259: {
                byte t = in.readByte(); int n = in.readInt();
                class_2499 l = new class_2499();
                for (int i = 0; i < n; i++) l.add(read(t, in));
                return l;
            }
            case class_2520.field_33251: return class_2481.method_23233(in.readByte());
            case class_2520.field_33252: return class_2516.method_23254(in.readShort());
            case class_2520.field_33253: return class_2497.method_23247(in.readInt());
            case class_2520.field_33254: return class_2503.method_23251(in.readLong());
            case class_2520.field_33255: return class_2494.method_23244(in.readFloat());
            case class_2520.field_33256: return class_2489.method_23241(in.readDouble());
            case class_2520.field_33258: return class_2519.method_23256(in.readUTF());
            case class_2520.field_33257: { byte[] a = new byte[in.readInt()]; in.readFully(a); return new class_2479(a); }
            case class_2520.field_33261: { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); return new class_2495(a); }
            case class_2520.field_33262: { long[] a = new long[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readLong(); return new class_2501(a); }
            // An unknown type id reads as the end tag, where Minecraft throws IOException.
            default: return class_2491.field_21033;
        }
    }
}
