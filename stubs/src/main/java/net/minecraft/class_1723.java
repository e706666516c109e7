// Stand-in for Minecraft's PlayerScreenHandler (class_1723): slots as the game numbers them (0 result, 1-4 crafting grid kept as plain storage, 5-8 armor, 9-35 main, 36-44 hotbar, 45 offhand).
package net.minecraft;

public class class_1723 extends class_1703 {
    private final class_1277 crafting = new class_1277(5);

    public class_1723(class_1661 inventory, boolean onServer, class_1657 owner) {
        super(null, 0);
        for (int i = 0; i < 5; i++) method_7621(new class_1735(crafting, i, 0, 0));
        // These armor slots accept any item, unlike Minecraft's, which only take items that fit
        // that equipment slot.
        for (int i = 0; i < 4; i++) method_7621(new class_1735(inventory, 39 - i, 8, 8 + i * 18));
        for (int i = 0; i < 27; i++) method_7621(new class_1735(inventory, i + 9, 8 + i % 9 * 18, 84 + i / 9 * 18));
        for (int i = 0; i < 9; i++) method_7621(new class_1735(inventory, i, 8 + i * 18, 142));
        method_7621(new class_1735(inventory, 40, 77, 62));
    }

    @Override public boolean method_7597(class_1657 player) { return true; }
    @Override public void method_7595(class_1657 player) { super.method_7595(player); method_7607(player, crafting); }
    @Override public class_1799 method_7601(class_1657 player, int slot) {
        class_1735 s = field_7761.get(slot);
        if (!s.method_7681()) return class_1799.field_8037;
        class_1799 stack = s.method_7677(), copy = stack.method_7972();
        boolean moved = slot < 9 ? method_7616(stack, 9, 45, false) : slot < 36 ? method_7616(stack, 36, 45, false) : slot < 45 ? method_7616(stack, 9, 36, false) : method_7616(stack, 9, 45, false);
        if (!moved) return class_1799.field_8037;
        if (stack.method_7960()) s.method_48931(class_1799.field_8037, copy); else s.method_7668();
        return copy;
    }
}
