// Stand-in for Minecraft's LecternBlock (class_3715).
package net.minecraft;

import com.mojang.serialization.MapCodec;

public class class_3715 extends class_2237 {
    public static final class_2753 field_16404 = class_2741.field_12481;
    public static final class_2746 field_17365 = class_2741.field_12484;
    public static final class_2746 field_17366 = class_2741.field_17393;

    public class_3715(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_16404, class_2350.field_11043).method_11657(field_17365, false).method_11657(field_17366, false));
    }

    @Override protected MapCodec<class_3715> method_53969() { return MapCodec.unit(this); }
    @Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_16404, field_17365, field_17366); }
    @Override protected class_2464 method_9604(class_2680 state) { return class_2464.field_11458; }
    /**
     * Only the facing is set; the game also places the lectern with its book when a creative
     * operator's item data holds one.
     */
    @Override public class_2680 method_9605(class_1750 ctx) { return method_9564().method_11657(field_16404, ctx.method_8042().method_10153()); }
    @Override protected class_2680 method_9598(class_2680 state, class_2470 rotation) { return state.method_11657(field_16404, rotation.method_10503(state.method_11654(field_16404))); }
    @Override protected class_2680 method_9569(class_2680 state, class_2415 mirror) { return state.method_26186(mirror.method_10345(state.method_11654(field_16404))); }
    @Override public class_2586 method_10123(class_2338 pos, class_2680 state) { return new class_3722(pos, state); }

    public static boolean method_17472(class_1309 user, class_1937 world, class_2338 pos, class_2680 state, class_1799 stack) {
        if (state.method_11654(field_17366)) return false;
        if (!world.field_9236 && world.method_8321(pos) instanceof class_3722 lectern) {
            lectern.method_17513(user instanceof class_1657 p && p.method_7337() ? stack.method_46651(1) : stack.method_7971(1));
            method_17473(user, world, pos, state, true);
            world.method_8396(null, pos, class_3417.field_17482, class_3419.field_15245, 1.0F, 1.0F);
        }
        return true;
    }

    public static void method_17473(class_1297 user, class_1937 world, class_2338 pos, class_2680 state, boolean hasBook) {
        world.method_8652(pos, state.method_11657(field_17365, false).method_11657(field_17366, hasBook), 3);
        world.method_8452(pos.method_10074(), state.method_26204());
        world.method_43276(class_5712.field_28733, pos, class_5712.class_7397.method_43286(user, state));
    }

    @Override protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        if (state.method_11654(field_17366)) return class_9062.field_47731;
        if (stack.method_31573(class_3489.field_23062))
            return method_17472(player, world, pos, state, stack) ? class_9062.method_55644(world.field_9236) : class_9062.field_47731;
        return stack.method_7960() && hand == class_1268.field_5808 ? class_9062.field_47732 : class_9062.field_47731;
    }

    @Override protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // With a book this only reports success; the game also opens the lectern screen on the
        // server and counts the interaction statistic.
        return state.method_11654(field_17366) ? class_1269.method_29236(world.field_9236) : class_1269.field_21466;
    }

    @Override protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        if (!state.method_27852(newState.method_26204())) {
            if (state.method_11654(field_17366) && world.method_8321(pos) instanceof class_3722 lectern && lectern.method_17522()) {
                class_2350 d = state.method_11654(field_16404);
                class_1799 book = lectern.method_17520().method_7972();
                class_1542 entity = new class_1542(world, pos.method_10263() + 0.5 + d.method_10148() * 0.25, pos.method_10264() + 1, pos.method_10260() + 0.5 + d.method_10165() * 0.25, book);
                entity.method_6988();
                world.method_8649(entity);
                lectern.method_17513(class_1799.field_8037);
            }
            if (state.method_11654(field_17365)) world.method_8452(pos.method_10074(), this);
            super.method_9536(state, world, pos, newState, moved);
        }
    }

    @Override protected void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        world.method_8652(pos, state.method_11657(field_17365, false), 3);
        world.method_8452(pos.method_10074(), this);
    }

    @Override protected boolean method_9506(class_2680 state) { return true; }
    @Override protected int method_9524(class_2680 state, class_1922 world, class_2338 pos, class_2350 direction) { return state.method_11654(field_17365) ? 15 : 0; }
    @Override public boolean method_9498(class_2680 state) { return true; }
    /**
     * Any book gives 1 here; the game scales the signal by the open page, so a book on its last
     * page gives floor(14 × 1) + 1 = 15.
     */
    @Override public int method_9572(class_2680 state, class_1937 world, class_2338 pos) { return state.method_11654(field_17366) ? 1 : 0; }
}
