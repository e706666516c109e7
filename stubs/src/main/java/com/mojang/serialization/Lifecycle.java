// Stand-in for Mojang DFU's Lifecycle.
package com.mojang.serialization;

public class Lifecycle {
    private static final Lifecycle STABLE = new Lifecycle();

    private Lifecycle() {}

    public static Lifecycle stable() { return STABLE; }
}
