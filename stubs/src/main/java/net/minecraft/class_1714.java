// Stand-in for Minecraft's CraftingScreenHandler (class_1714): slot 0 the result, 1-9 the 3x3 grid, 10-36 main inventory, 37-45 hotbar; the result is the first matching crafting recipe's.
package net.minecraft;

public class class_1714 extends class_1703 {
    private final class_1657 player;
    private final class_1277 result = new class_1277(1);
    private final class_1277 input = new class_1277(9) {
        @Override public void method_5431() { updateResult(); }
    };

    public class_1714(int syncId, class_1661 playerInventory) {
        super(null, syncId);
        this.player = playerInventory.field_7546;
        method_7621(new class_1735(result, 0, 124, 35) {
            @Override public boolean method_7680(class_1799 stack) { return false; }
            /** Taking the result uses up one item from each filled grid slot. */
            @Override public void method_7667(class_1657 player, class_1799 stack) {
                // Each grid slot only loses one item; recipe remainders such as empty buckets are
                // not handed back, unlike Minecraft.
                for (int i = 0; i < input.method_5439(); i++) input.method_5434(i, 1);
                super.method_7667(player, stack);
            }
        });
        for (int i = 0; i < 9; i++) method_7621(new class_1735(input, i, 30 + i % 3 * 18, 17 + i / 3 * 18));
        for (int i = 0; i < 27; i++) method_7621(new class_1735(playerInventory, i + 9, 8 + i % 9 * 18, 84 + i / 9 * 18));
        for (int i = 0; i < 9; i++) method_7621(new class_1735(playerInventory, i, 8 + i * 18, 142));
    }

    private void updateResult() {
        if (!(player.method_37908() instanceof class_3218 world)) return;
        class_9694 recipeInput = class_9694.method_59986(3, 3, input.field_5828);
        result.method_5447(0, world.method_8503().method_3772().method_8132(class_3956.field_17545, recipeInput, world)
                .map(entry -> entry.comp_1933().method_8116(recipeInput, world.method_30349())).orElse(class_1799.field_8037));
    }

    /**
     * Always true here, while Minecraft closes the screen once the player is too far from the
     * crafting table or the table is gone.
     */
    @Override public boolean method_7597(class_1657 player) { return true; }
    @Override public class_1799 method_7601(class_1657 player, int slot) {
        class_1735 s = field_7761.get(slot);
        if (!s.method_7681()) return class_1799.field_8037;
        class_1799 stack = s.method_7677(), copy = stack.method_7972();
        if (!(slot < 10 ? method_7616(stack, 10, 46, slot == 0) : method_7616(stack, 1, 10, false))) return class_1799.field_8037;
        s.method_48931(stack.method_7960() ? class_1799.field_8037 : stack, copy);
        s.method_7667(player, copy);
        return copy;
    }
}
