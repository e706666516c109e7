// Stand-in for Minecraft's BlockItem (class_1747).
package net.minecraft;

import java.util.Map;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) { super(settings); this.block = block; }

    public class_2248 method_7711() { return block; }
    public void method_7713(Map<class_2248, class_1792> map, class_1792 item) { map.put(block, item); }
    @Override public String method_7876() { return block.method_9539(); }

    @Override public class_1269 method_7884(class_1838 context) { return method_7712(new class_1750(context)); }

    public class_1269 method_7712(class_1750 context) {
        if (!context.method_7716()) return class_1269.field_5814;
        // This stub does not check whether the state can survive at the position or whether
        // entities are in the way; Minecraft checks both before placing.
        class_2680 state = block.method_9605(context);
        if (state == null) return class_1269.field_5814;
        class_1937 world = context.method_8045();
        class_2338 pos = context.method_8037();
        if (!world.method_8652(pos, state, 11)) return class_1269.field_5814;
        class_1657 player = context.method_8036();
        class_1799 stack = context.method_8041();
        class_2680 placed = world.method_8320(pos);
        if (placed.method_27852(state.method_26204())) {
            class_9279 data = stack.method_57824(class_9334.field_49611);
            if (data != null && world.method_8321(pos) instanceof class_2586 be) {
                class_2487 nbt = be.method_38244(class_5455.field_26733);
                nbt.method_10543(data.method_57461());
                be.method_58690(nbt, class_5455.field_26733);
                be.method_5431();
            }
            placed.method_26204().method_9567(world, pos, placed, player, stack);
        }
        // This stub plays no placement sound, unlike Minecraft.
        world.method_43276(class_5712.field_28739, pos, class_5712.class_7397.method_43286(player, placed));
        stack.method_57008(1, player);
        return class_1269.method_29236(world.field_9236);
    }
}
