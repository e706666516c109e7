// Stand-in for owo-lib braid's Easing.
package io.wispforest.owo.braid.animation;

@FunctionalInterface
public interface Easing {
    double apply(double x);

    Easing OUT_CUBIC = x -> 1 - Math.pow(1 - x, 3);
    Easing IN_OUT_EXPO = x -> x <= 0 ? 0 : x >= 1 ? 1 : x < 0.5 ? Math.pow(2, 20 * x - 10) / 2 : (2 - Math.pow(2, -20 * x + 10)) / 2;
}
