// Stand-in for Minecraft's NbtCompound (class_2487).
package net.minecraft;

import com.mojang.serialization.Codec;
import io.wispforest.endec.util.MapCarrier;
import io.wispforest.owo.serialization.format.nbt.NbtEndec;
import java.util.*;

public class class_2487 implements class_2520, MapCarrier {
    public static final Codec<class_2487> field_25128 = () -> NbtEndec.COMPOUND;
    /**
     * Keeps insertion order, which also fixes the write order; Minecraft's compound uses a
     * HashMap.
     */
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    public byte method_10711() { return field_33260; }
    public class_2487 method_10553() { class_2487 copy = new class_2487(); entries.forEach((k, v) -> copy.entries.put(k, v.method_10707())); return copy; }
    public class_2520 method_10707() { return method_10553(); }

    /**
     * A null value throws NullPointerException here; Minecraft throws IllegalArgumentException.
     */
    public class_2520 method_10566(String key, class_2520 value) { return entries.put(key, Objects.requireNonNull(value)); }
    public class_2520 method_10580(String key) { return entries.get(key); }
    public boolean method_10545(String key) { return entries.containsKey(key); }
    public Set<String> method_10541() { return entries.keySet(); }
    public boolean method_33133() { return entries.isEmpty(); }
    public class_2487 method_10543(class_2487 other) {
        other.entries.forEach((k, v) -> {
            if (v instanceof class_2487 c && entries.get(k) instanceof class_2487 mine) mine.method_10543(c);
            else entries.put(k, v.method_10707());
        });
        return this;
    }

    public void method_10567(String key, byte v) { method_10566(key, class_2481.method_23233(v)); }
    public void method_10575(String key, short v) { method_10566(key, class_2516.method_23254(v)); }
    public void method_10569(String key, int v) { method_10566(key, class_2497.method_23247(v)); }
    public void method_10549(String key, double v) { method_10566(key, class_2489.method_23241(v)); }
    public void method_10564(String key, long[] v) { method_10566(key, new class_2501(v)); }
    /**
     * Stores the UUID as two longs; Minecraft stores four ints in an int array, so the two forms
     * don't read each other.
     */
    public void method_25927(String key, UUID v) { method_10564(key, new long[] {v.getMostSignificantBits(), v.getLeastSignificantBits()}); }

    private Number number(String key) { return entries.get(key) instanceof class_2514 n ? n.method_10702() : 0; }
    public byte method_10571(String key) { return number(key).byteValue(); }
    public short method_10568(String key) { return number(key).shortValue(); }
    public int method_10550(String key) { return number(key).intValue(); }
    public double method_10574(String key) { return number(key).doubleValue(); }
    public long[] method_10565(String key) { return entries.get(key) instanceof class_2501 a ? a.method_10615() : new long[0]; }
    public boolean method_25928(String key) { return method_10565(key).length == 2; }
    public UUID method_25926(String key) { long[] a = method_10565(key); if (a.length != 2) throw new IllegalArgumentException("Not a UUID: " + key); return new UUID(a[0], a[1]); }
    public class_2487 method_10562(String key) { return entries.get(key) instanceof class_2487 c ? c : new class_2487(); }
    public class_2499 method_10554(String key, int type) {
        return entries.get(key) instanceof class_2499 l && (l.isEmpty() || l.method_10601() == type) ? l : new class_2499();
    }

    @Override public boolean equals(Object o) { return o instanceof class_2487 c && c.entries.equals(entries); }
    @Override public int hashCode() { return entries.hashCode(); }
    /**
     * Prints the Map form {k=v}, not SNBT.
     */
    @Override public String toString() { return entries.toString(); }
}
