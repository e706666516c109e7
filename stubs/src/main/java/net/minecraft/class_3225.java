// Stand-in for Minecraft's ServerPlayerInteractionManager (class_3225): right-clicks and block breaking as the game runs them.
package net.minecraft;

public class class_3225 {
    protected final class_3222 field_14008;

    public class_3225(class_3222 player) { this.field_14008 = player; }

    public class_1269 method_14256(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand) {
        // Spectators and items on cooldown are not turned away here, and creative use doesn't
        // restore the stack's count, as the game does.
        int count = stack.method_7947();
        class_1271<class_1799> result = stack.method_7913(world, player, hand);
        class_1799 out = result.method_5466();
        if (out == stack && out.method_7947() == count && out.method_7935(player) <= 0) return result.method_5467();
        if (result.method_5467() == class_1269.field_5814 && out.method_7935(player) > 0 && !player.method_6115()) return result.method_5467();
        if (stack != out) player.method_6122(hand, out);
        if (out.method_7960()) player.method_6122(hand, class_1799.field_8037);
        return result.method_5467();
    }

    public class_1269 method_14262(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand, class_3965 hit) {
        class_2680 state = world.method_8320(hit.method_17777());
        boolean holding = !player.method_6047().method_7960() || !player.method_6079().method_7960();
        if (!(player.method_21823() && holding)) {
            class_9062 r = state.method_55780(player.method_5998(hand), world, player, hand, hit);
            if (r.method_55643()) return r.method_55645();
            if (r == class_9062.field_47731 && hand == class_1268.field_5808) {
                class_1269 a = state.method_55781(world, player, hit);
                if (a.method_23665()) return a;
            }
        }
        if (stack.method_7960()) return class_1269.field_5811;
        class_1838 context = new class_1838(player, hand, hit);
        if (player.method_7337()) {
            int count = stack.method_7947();
            class_1269 a = stack.method_7981(context);
            stack.method_7939(count);
            return a;
        }
        return stack.method_7981(context);
    }

    public boolean method_14266(class_2338 pos) {
        class_3218 world = (class_3218) field_14008.method_37908();
        class_2680 state = world.method_8320(pos);
        if (state.method_26215()) return false;
        class_2586 be = world.method_8321(pos);
        class_2248 block = state.method_26204();
        class_2680 broken = block.method_9576(world, pos, state, field_14008);
        boolean removed = world.method_8650(pos, false);
        if (removed) block.method_9585(world, pos, broken);
        if (field_14008.method_7337()) return true;
        // The tool takes no wear here, and drops aren't gated on whether the player can harvest
        // the block, unlike the game.
        class_1799 tool = field_14008.method_6047();
        if (removed) block.method_9556(world, field_14008, pos, broken, be, tool.method_7972());
        return true;
    }
}
