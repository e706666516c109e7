/*
 * Supplies an optional value; wrap falls back to alt only when this one is empty.
 */
package dev.bralabex.arcane_repo.util;

import java.util.Optional;
import java.util.function.Supplier;

@FunctionalInterface
public interface WrapSupplier<T> extends Supplier<Optional<T>> {
    default WrapSupplier<T> wrap(WrapSupplier<T> alt) {
        return () -> this.get().or(alt);
    }
}
