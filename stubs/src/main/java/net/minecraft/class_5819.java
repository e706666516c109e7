// Stand-in for Minecraft's Random (class_5819).
package net.minecraft;

import java.util.Random;

public interface class_5819 {
    Random source();

    default int method_43048(int bound) { return source().nextInt(bound); }
    default int method_39332(int min, int max) { return min + source().nextInt(max - min + 1); }
    default float method_43057() { return source().nextFloat(); }
    default double method_43058() { return source().nextDouble(); }

    /**
     * The seed comes from the clock alone; the game mixes in a changing counter, so two calls in
     * the same instant get different seeds.
     */
    static class_5819 method_43047() { return method_43049(System.nanoTime()); }
    static class_5819 method_43049(long seed) { Random r = new Random(seed); return () -> r; }
}
