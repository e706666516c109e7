// Stand-in for Minecraft's NbtLongArray (class_2501).
package net.minecraft;

import java.util.Arrays;

public final class class_2501 implements class_2520 {
    private final long[] value;

    public class_2501(long[] value) { this.value = value; }

    public long[] method_10615() { return value; }
    public byte method_10711() { return field_33262; }
    public class_2520 method_10707() { return new class_2501(value.clone()); }

    @Override public boolean equals(Object o) { return o instanceof class_2501 a && Arrays.equals(a.value, value); }
    @Override public int hashCode() { return Arrays.hashCode(value); }
    /**
     * Prints like [1, 2]; Minecraft prints SNBT such as [L;1L,2L].
     */
    @Override public String toString() { return Arrays.toString(value); }
}
