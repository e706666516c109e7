// Stand-in for Minecraft's BlockEntityType (class_2591).
package net.minecraft;

import java.util.Set;

public class class_2591<T extends class_2586> {
    public static final class_2591<class_3722> field_16412 = create("lectern", class_2592.method_20528(class_3722::new, class_2246.field_16330));
    public static final class_2591<class_7716> field_40329 = create("chiseled_bookshelf", class_2592.method_20528(class_7716::new, class_2246.field_40276));
    private final class_5559<? extends T> factory;
    private final Set<class_2248> blocks;

    public class_2591(class_2591.class_5559<? extends T> factory, Set<class_2248> blocks, com.mojang.datafixers.types.Type<?> type) { this.factory = factory; this.blocks = blocks; }

    /**
     * Passes null where Minecraft looks up the id's datafixer type.
     */
    private static <T extends class_2586> class_2591<T> create(String id, class_2592<T> builder) { return class_2378.method_10230(class_7923.field_41181, class_2960.method_60656(id), builder.method_11034(null)); }

    public boolean method_20526(class_2680 state) { return blocks.contains(state.method_26204()); }

    public static class class_2592<T extends class_2586> {
        private final class_5559<? extends T> factory;
        private final Set<class_2248> blocks;

        private class_2592(class_5559<? extends T> factory, Set<class_2248> blocks) { this.factory = factory; this.blocks = blocks; }

        public static <T extends class_2586> class_2591.class_2592<T> method_20528(class_2591.class_5559<? extends T> factory, class_2248... blocks) { return new class_2592<>(factory, Set.of(blocks)); }
        public class_2591<T> method_11034(com.mojang.datafixers.types.Type<?> type) { return new class_2591<>(factory, blocks, type); }
    }

    @FunctionalInterface
    public interface class_5559<T extends class_2586> {
        T create(class_2338 pos, class_2680 state);
    }
}
