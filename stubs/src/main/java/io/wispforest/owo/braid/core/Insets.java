// Stand-in for owo-lib braid's Insets.
package io.wispforest.owo.braid.core;

public record Insets(double top, double bottom, double left, double right) {
    public static Insets all(double inset) {
        return new Insets(inset, inset, inset, inset);
    }

    public static Insets horizontal(double inset) {
        return new Insets(0, 0, inset, inset);
    }

    public static Insets of(double top, double bottom, double left, double right) {
        return new Insets(top, bottom, left, right);
    }
}
