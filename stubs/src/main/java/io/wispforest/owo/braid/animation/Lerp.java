// Stand-in for owo-lib braid's Lerp.
package io.wispforest.owo.braid.animation;

public abstract class Lerp<T> {
    public final T start;
    public final T end;

    protected Lerp(T start, T end) {
        this.start = start;
        this.end = end;
    }

    public abstract T compute(double t);

    @FunctionalInterface
    public interface Factory<T extends Lerp<V>, V> {
        T make(V start, V end);
    }
}
