// Stand-in for Minecraft's StringIdentifiable (class_3542).
package net.minecraft;

import com.mojang.serialization.Codec;
import io.wispforest.endec.Endec;
import java.util.function.Supplier;

public interface class_3542 {
    String method_15434();

    static <E extends Enum<E> & class_3542> class_3542.class_7292<E> method_28140(Supplier<E[]> values) { return new class_7292<>(values); }

    public static class class_7292<E extends Enum<E> & class_3542> implements Codec<E> {
        private final Supplier<E[]> values;

        public class_7292(Supplier<E[]> values) { this.values = values; }

        public E method_42633(String id) { for (E e : values.get()) if (e.method_15434().equals(id)) return e; return null; }
        @Override public Endec<E> endec() { return Endec.STRING.xmap(this::method_42633, class_3542::method_15434); }
    }
}
