// Stand-in for owo-lib braid's Alignment.
package io.wispforest.owo.braid.core;

public record Alignment(double horizontal, double vertical) {
    public static final Alignment CENTER = new Alignment(0.5, 0.5);
    public static final Alignment LEFT = new Alignment(0, 0.5);
    public static final Alignment TOP = new Alignment(0.5, 0);
}
