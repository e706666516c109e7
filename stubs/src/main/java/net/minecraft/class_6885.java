// Stand-in for Minecraft's RegistryEntryList (class_6885).
package net.minecraft;

import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Stream;

public interface class_6885<T> extends Iterable<class_6880<T>> {
    default Stream<class_6880<T>> method_40239() { return java.util.stream.StreamSupport.stream(spliterator(), false); }
    default int method_40247() { return (int) method_40239().count(); }
    default boolean method_40241(class_6880<T> entry) { return method_40239().anyMatch(e -> e.comp_349() == entry.comp_349()); }

    public static class class_6888<T> implements class_6885<T> {
        private final class_6862<T> tag;
        private final Supplier<List<class_6880<T>>> contents;

        class_6888(class_6862<T> tag, Supplier<List<class_6880<T>>> contents) { this.tag = tag; this.contents = contents; }

        public class_6862<T> method_40251() { return tag; }
        public Iterator<class_6880<T>> iterator() { return contents.get().iterator(); }
    }
}
