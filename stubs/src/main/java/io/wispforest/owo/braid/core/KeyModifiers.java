// Stand-in for owo-lib braid's KeyModifiers (GLFW modifier bits).
package io.wispforest.owo.braid.core;

public record KeyModifiers(int bitMask) {
    public static final KeyModifiers NONE = new KeyModifiers(0);

    public boolean shift() {
        return (this.bitMask & 1) != 0;
    }

    public boolean ctrl() {
        return (this.bitMask & 2) != 0;
    }
}
