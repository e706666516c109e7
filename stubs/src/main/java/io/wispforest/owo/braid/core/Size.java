// Stand-in for owo-lib braid's Size.
package io.wispforest.owo.braid.core;

public record Size(double width, double height) {
    public static Size square(double size) {
        return new Size(size, size);
    }
}
