// Stand-in for Minecraft's TranslatableTextContent (class_2588).
package net.minecraft;

import java.util.Arrays;
import java.util.Objects;

public class class_2588 implements class_7417 {
    private final String key, fallback;
    private final Object[] args;

    public class_2588(String key, String fallback, Object[] args) { this.key = key; this.fallback = fallback; this.args = args; }

    public String method_11022() { return key; }
    public Object[] method_11023() { return args; }
    public String asString() { return fallback != null ? fallback : key; }

    @Override public boolean equals(Object o) { return o instanceof class_2588 t && t.key.equals(key) && Objects.equals(t.fallback, fallback) && Arrays.equals(t.args, args); }
    @Override public int hashCode() { return Objects.hash(key, fallback, Arrays.hashCode(args)); }
    @Override public String toString() { return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}"; }
}
