// Stand-in for Minecraft's ChiseledBookshelfBlock (class_7714).
package net.minecraft;

import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.OptionalInt;

public class class_7714 extends class_2237 {
    public static final List<class_2746> field_40365 = List.of(class_2741.field_41317, class_2741.field_41318, class_2741.field_41319, class_2741.field_41320, class_2741.field_41321, class_2741.field_41322);

    public class_7714(class_4970.class_2251 settings) {
        super(settings);
        class_2680 state = method_9564().method_11657(class_2741.field_12481, class_2350.field_11043);
        for (class_2746 p : field_40365) state = state.method_11657(p, false);
        method_9590(state);
    }

    @Override protected MapCodec<class_7714> method_53969() { return MapCodec.unit(this); }
    @Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(class_2741.field_12481);
        field_40365.forEach(builder::method_11667);
    }
    @Override protected class_2464 method_9604(class_2680 state) { return class_2464.field_11458; }
    @Override public class_2680 method_9605(class_1750 ctx) { return method_9564().method_11657(class_2741.field_12481, ctx.method_8042().method_10153()); }
    @Override public class_2586 method_10123(class_2338 pos, class_2680 state) { return new class_7716(pos, state); }

    @Override protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        if (!(world.method_8321(pos) instanceof class_7716 be)) return class_9062.field_47731;
        if (!stack.method_31573(class_3489.field_40108)) return class_9062.field_47731;
        OptionalInt slot = getSlotForHitPos(hit, state);
        if (slot.isEmpty() || state.method_11654(field_40365.get(slot.getAsInt()))) return class_9062.field_47732;
        method_45458(world, pos, player, be, stack, slot.getAsInt());
        return class_9062.method_55644(world.field_9236);
    }

    @Override protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (!(world.method_8321(pos) instanceof class_7716 be)) return class_1269.field_5811;
        OptionalInt slot = getSlotForHitPos(hit, state);
        if (slot.isEmpty()) return class_1269.field_5811;
        if (!state.method_11654(field_40365.get(slot.getAsInt()))) return class_1269.field_21466;
        method_45457(world, pos, player, be, slot.getAsInt());
        return class_1269.method_29236(world.field_9236);
    }

    private static OptionalInt getSlotForHitPos(class_3965 hit, class_2680 state) {
        class_2350 facing = state.method_11654(class_2741.field_12481);
        if (hit.method_17780() != facing) return OptionalInt.empty();
        class_243 v = hit.method_17784().method_1023(hit.method_17777().method_10263(), hit.method_17777().method_10264(), hit.method_17777().method_10260());
        double x = switch (facing) {
            case field_11043 -> 1.0 - v.field_1352;
            case field_11035 -> v.field_1352;
            case field_11039 -> v.field_1350;
            case field_11034 -> 1.0 - v.field_1350;
            default -> -1;
        };
        if (x < 0) return OptionalInt.empty();
        int row = v.field_1351 >= 0.5 ? 0 : 1;
        int col = x < 0.375 ? 0 : x < 0.6875 ? 1 : 2;
        return OptionalInt.of(col + row * 3);
    }

    /**
     * Unlike the game, this adds nothing to the player's used-item statistic and always plays the
     * plain insert sound, where the game plays a separate one for enchanted books.
     */
    public static void method_45458(class_1937 world, class_2338 pos, class_1657 player, class_7716 blockEntity, class_1799 stack, int slot) {
        if (world.field_9236) return;
        class_1799 book = player.method_7337() ? stack.method_46651(1) : stack.method_7971(1);
        blockEntity.method_5447(slot, book);
        world.method_8396(null, pos, class_3417.field_40661, class_3419.field_15245, 1.0F, 1.0F);
    }

    public static void method_45457(class_1937 world, class_2338 pos, class_1657 player, class_7716 blockEntity, int slot) {
        if (world.field_9236) return;
        class_1799 book = blockEntity.method_5434(slot, 1);
        // Always the plain pickup sound; the game plays a distinct one when the removed book is
        // enchanted.
        world.method_8396(null, pos, class_3417.field_40662, class_3419.field_15245, 1.0F, 1.0F);
        if (!player.method_31548().method_7394(book)) player.method_7328(book, false);
        world.method_33596(player, class_5712.field_28733, pos);
    }

    @Override protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        if (!state.method_27852(newState.method_26204())) {
            if (world.method_8321(pos) instanceof class_7716 be && !be.method_5442()) {
                for (int i = 0; i < 6; i++) {
                    class_1799 s = be.method_5438(i);
                    if (!s.method_7960()) class_1264.method_5449(world, pos.method_10263(), pos.method_10264(), pos.method_10260(), s);
                }
                be.method_5448();
            }
            super.method_9536(state, world, pos, newState, moved);
        }
    }

    @Override public boolean method_9498(class_2680 state) { return true; }
    @Override public int method_9572(class_2680 state, class_1937 world, class_2338 pos) {
        return !world.field_9236 && world.method_8321(pos) instanceof class_7716 be ? be.method_47887() + 1 : 0;
    }
}
