// Stand-in for Minecraft's ComponentType (class_9331).
package net.minecraft;

import com.mojang.serialization.Codec;
import io.wispforest.owo.serialization.OwoComponentTypeBuilder;

public interface class_9331<T> {
    Codec<T> method_57875();

    default boolean method_57877() { return method_57875() == null; }

    static <T> class_9331.class_9332<T> method_57873() { return new class_9332<>(); }

    public static class class_9332<T> implements OwoComponentTypeBuilder<T> {
        private Codec<T> codec;

        public class_9331.class_9332<T> method_57881(Codec<T> codec) { this.codec = codec; return this; }
        /**
         * Takes no packet codec, which the game's builder and component type also carry.
         */
        public class_9331<T> method_57880() { return new class_9333<>(codec); }

        public static class class_9333<T> implements class_9331<T> {
            private final Codec<T> codec;

            class_9333(Codec<T> codec) { this.codec = codec; }

            public Codec<T> method_57875() { return codec; }
            @Override public String toString() { class_2960 id = class_7923.field_49658.method_10221(this); return id == null ? "ComponentType[unregistered]" : id.toString(); }
        }
    }
}
