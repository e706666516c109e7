// Stand-in for Mojang DFU's Lifecycle.
package com.mojang.serialization;

public class Lifecycle {
    private static final Lifecycle STABLE = new Lifecycle("stable"), EXPERIMENTAL = new Lifecycle("experimental");
    private final String name;

    private Lifecycle(String name) { this.name = name; }

    public static Lifecycle stable() { return STABLE; }
    public static Lifecycle experimental() { return EXPERIMENTAL; }

    @Override public String toString() { return name; }
}
