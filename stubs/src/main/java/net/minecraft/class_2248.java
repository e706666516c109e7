// Stand-in for Minecraft's Block (class_2248).
package net.minecraft;

import com.mojang.serialization.MapCodec;

public class class_2248 extends class_4970 implements class_1935 {
    protected final class_2689<class_2248, class_2680> field_10647;
    private class_2680 defaultState;
    private String translationKey;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
        method_9515(builder);
        field_10647 = builder.method_11668(class_2248::method_9564, class_2680::new);
        method_9590(field_10647.method_11664());
    }

    protected MapCodec<? extends class_2248> method_53969() { return MapCodec.unit(this); }
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {}
    public class_2689<class_2248, class_2680> method_9595() { return field_10647; }
    public final class_2680 method_9564() { return defaultState; }
    protected final void method_9590(class_2680 state) { defaultState = state; }
    public class_2680 method_9605(class_1750 ctx) { return method_9564(); }
    public class_2680 method_34725(class_2680 state) {
        class_2680 out = method_9564();
        for (class_2769<?> p : state.method_26204().method_9595().method_11659())
            if (out.method_28498(p)) out = copy(state, out, p);
        return out;
    }
    private static <T extends Comparable<T>> class_2680 copy(class_2680 from, class_2680 to, class_2769<T> p) { return to.method_11657(p, from.method_11654(p)); }

    public static class_265 method_9541(double x1, double y1, double z1, double x2, double y2, double z2) { return class_259.method_1081(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16); }

    public class_1792 method_8389() { return class_1792.method_7867(this); }
    public String method_9539() {
        if (translationKey == null) translationKey = class_156.method_646("block", class_7923.field_41175.method_10221(this));
        return translationKey;
    }

    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 itemStack) {}
    /**
     * Minecraft also spawns break particles here and angers nearby piglins for guarded blocks;
     * this stub only emits the game event.
     */
    public class_2680 method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
        world.method_43276(class_5712.field_28733, pos, class_5712.class_7397.method_43286(player, state));
        return state;
    }
    public void method_9585(class_1936 world, class_2338 pos, class_2680 state) {}
    /**
     * Minecraft also counts the block as mined and adds hunger exhaustion before dropping; this
     * stub only drops.
     */
    public void method_9556(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity, class_1799 tool) {
        method_9511(state, world, pos, blockEntity, player, tool);
    }
    public void method_9502(class_1922 world, class_1297 entity) { entity.method_18799(entity.method_18798().method_18805(1.0, 0.0, 1.0)); }
    public void method_9554(class_1937 world, class_2680 state, class_2338 pos, class_1297 entity, float fallDistance) {}
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {}

    /** Drops what the block yields when broken: a roll of its loot table blocks/PATH (nothing when there is none). */
    public static void method_9511(class_2680 state, class_1937 world, class_2338 pos, class_2586 blockEntity, class_1297 entity, class_1799 tool) {
        // Unlike Minecraft, the loot roll gets no position, tool, entity or block entity, and no
        // post-drop hook runs.
        if (!(world instanceof class_3218 server) || state.method_26204().field_23155.dropsNothing) return;
        class_5321<class_52> key = class_5321.method_29179(class_7924.field_50079, class_7923.field_41175.method_10221(state.method_26204()).method_45138("blocks/"));
        class_52 table = server.method_8503().method_58576().method_58295(key);
        table.method_51878(new class_8567.class_8568(server).method_51875(class_173.field_1172)).forEach(stack -> method_9577(world, pos, stack));
    }
    public static void method_9577(class_1937 world, class_2338 pos, class_1799 stack) {
        // Minecraft also checks the doTileDrops game rule and randomizes spawn offset and speed;
        // this stub always drops at the exact centre.
        if (world.field_9236 || stack.method_7960()) return;
        class_1542 entity = new class_1542(world, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, stack);
        entity.method_6988();
        world.method_8649(entity);
    }

    @Override public String toString() { return "Block{" + class_7923.field_41175.method_10221(this) + "}"; }
}
