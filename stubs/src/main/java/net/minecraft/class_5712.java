// Stand-in for Minecraft's GameEvent (class_5712): events are emitted but nothing listens.
package net.minecraft;

import com.mojang.serialization.Lifecycle;

public record class_5712(int comp_2902) {
    /**
     * This registry is private and never joins the root registry, whereas the game registers game
     * events in its shared game-event registry.
     */
    private static final class_2370<class_5712> EVENTS = new class_2370<>(class_5321.method_29180(class_2960.method_60656("game_event")), Lifecycle.stable());
    public static final class_6880.class_6883<class_5712> field_28733 = register("block_change");
    public static final class_6880.class_6883<class_5712> field_28739 = register("block_place");
    public static final class_6880.class_6883<class_5712> field_28738 = register("block_destroy");

    private static class_6880.class_6883<class_5712> register(String id) { return class_2378.method_47984(EVENTS, class_2960.method_60656(id), new class_5712(16)); }

    public record class_7397(class_1297 comp_713, class_2680 comp_714) {
        public static class_5712.class_7397 method_43286(class_1297 entity, class_2680 state) { return new class_7397(entity, state); }
    }
}
