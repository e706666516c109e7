// Stand-in for owo-lib braid's Constraints.
package io.wispforest.owo.braid.core;

import org.jetbrains.annotations.Nullable;

public record Constraints(double minWidth, double minHeight, double maxWidth, double maxHeight) {
    public static final Constraints UNCONSTRAINED = new Constraints(0, 0, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);

    public static Constraints only(@Nullable Double minWidth, @Nullable Double minHeight, @Nullable Double maxWidth, @Nullable Double maxHeight) {
        return new Constraints(
            minWidth == null ? 0 : minWidth,
            minHeight == null ? 0 : minHeight,
            maxWidth == null ? Double.POSITIVE_INFINITY : maxWidth,
            maxHeight == null ? Double.POSITIVE_INFINITY : maxHeight
        );
    }
}
