package dev.bralabex.arcane_repo.util;

/**
 * A mutable holder, for values changed from inside lambdas.
 */
public class Box<T> {
    /**
     * Public and non-final so lambdas can write through a captured Box.
     */
    public T value;

    public Box(T value) {
        this.value = value;
    }
}
