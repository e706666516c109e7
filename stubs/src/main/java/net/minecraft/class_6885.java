// Stand-in for Minecraft's RegistryEntryList (class_6885).
package net.minecraft;

import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

public interface class_6885<T> extends Iterable<class_6880<T>> {

    public static class class_6888<T> implements class_6885<T> {
        private final Supplier<List<class_6880<T>>> contents;

        class_6888(Supplier<List<class_6880<T>>> contents) { this.contents = contents; }

        public Iterator<class_6880<T>> iterator() { return contents.get().iterator(); }
    }
}
