// Stand-in for owo-lib's Observable: a value whose observers are told each time it is set to a different value.
package io.wispforest.owo.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

public class Observable<T> {
    protected T value;
    private final List<Consumer<T>> observers = new ArrayList<>();

    protected Observable(T initial) { this.value = initial; }

    public static <T> Observable<T> of(T initial) { return new Observable<>(initial); }

    public T get() { return value; }

    public void set(T value) {
        T old = this.value;
        this.value = value;
        if (!Objects.equals(old, value)) notifyObservers(value);
    }

    public void observe(Consumer<T> observer) { observers.add(observer); }

    protected void notifyObservers(T value) {
        for (var observer : List.copyOf(observers)) observer.accept(value);
    }
}
