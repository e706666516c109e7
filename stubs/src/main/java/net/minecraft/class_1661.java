// Stand-in for Minecraft's PlayerInventory (class_1661): 36 main slots, 4 armor slots, the offhand (slot 40).
package net.minecraft;

import java.util.List;

public class class_1661 implements class_1263 {
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);
    public final class_2371<class_1799> field_7548 = class_2371.method_10213(4, class_1799.field_8037);
    public final class_2371<class_1799> field_7544 = class_2371.method_10213(1, class_1799.field_8037);
    private final List<class_2371<class_1799>> combined = List.of(field_7547, field_7548, field_7544);
    public int field_7545;
    public final class_1657 field_7546;

    public class_1661(class_1657 player) { this.field_7546 = player; }

    public static boolean method_7380(int slot) { return slot >= 0 && slot < 9; }

    public class_1799 method_7391() { return method_7380(field_7545) ? field_7547.get(field_7545) : class_1799.field_8037; }
    public int method_5439() { return 41; }
    public boolean method_5442() { return combined.stream().allMatch(l -> l.stream().allMatch(class_1799::method_7960)); }
    public class_1799 method_5438(int slot) {
        for (class_2371<class_1799> l : combined) { if (slot < l.size()) return l.get(slot); slot -= l.size(); }
        return class_1799.field_8037;
    }
    public void method_5447(int slot, class_1799 stack) {
        for (class_2371<class_1799> l : combined) { if (slot < l.size()) { l.set(slot, stack); return; } slot -= l.size(); }
    }
    public class_1799 method_5434(int slot, int amount) {
        class_1799 s = method_5438(slot);
        return s.method_7960() ? class_1799.field_8037 : s.method_7971(amount);
    }
    public class_1799 method_5441(int slot) { class_1799 s = method_5438(slot); method_5447(slot, class_1799.field_8037); return s; }
    /**
     * Does nothing in this stub, while Minecraft's player inventory counts each change so that
     * other code can tell it was modified.
     */
    public void method_5431() {}
    public void method_5448() { combined.forEach(class_2371::clear); }

    public int method_7376() { for (int i = 0; i < field_7547.size(); i++) if (field_7547.get(i).method_7960()) return i; return -1; }
    private boolean canStackAddMore(class_1799 existing, class_1799 stack) {
        return !existing.method_7960() && class_1799.method_31577(existing, stack) && existing.method_7946() && existing.method_7947() < method_58350(existing);
    }
    public int method_7390(class_1799 stack) {
        if (canStackAddMore(method_5438(field_7545), stack)) return field_7545;
        if (canStackAddMore(method_5438(40), stack)) return 40;
        for (int i = 0; i < field_7547.size(); i++) if (canStackAddMore(field_7547.get(i), stack)) return i;
        return -1;
    }

    private int addStack(int slot, class_1799 stack) {
        class_1799 existing = method_5438(slot);
        if (existing.method_7960()) { existing = stack.method_46651(0); method_5447(slot, existing); }
        int moved = Math.min(stack.method_7947(), method_58350(stack) - existing.method_7947());
        if (moved <= 0) return stack.method_7947();
        existing.method_7933(moved);
        return stack.method_7947() - moved;
    }

    public boolean method_7394(class_1799 stack) { return method_7367(-1, stack); }
    /**
     * There is no creative-mode case in this stub: Minecraft discards what cannot fit for a player
     * in creative mode and reports success, while this stub only reports whether anything moved.
     */
    public boolean method_7367(int slot, class_1799 stack) {
        if (stack.method_7960()) return false;
        if (!stack.method_7946()) {
            if (slot == -1) slot = method_7376();
            if (slot < 0) return false;
            method_5447(slot, stack.method_7972());
            stack.method_7939(0);
            return true;
        }
        int before;
        do {
            before = stack.method_7947();
            int target = slot == -1 ? method_7390(stack) : slot;
            if (target == -1) target = method_7376();
            if (target == -1) break;
            stack.method_7939(addStack(target, stack));
        } while (!stack.method_7960() && stack.method_7947() < before);
        return stack.method_7947() < before;
    }

    public void method_7398(class_1799 stack) { method_32338(stack, true); }
    /**
     * This stub ignores notifiesClient; when it is true, Minecraft sends a slot update to a
     * server-side player for each stack it inserts.
     */
    public void method_32338(class_1799 stack, boolean notifiesClient) {
        while (!stack.method_7960()) {
            int slot = method_7390(stack);
            if (slot == -1) slot = method_7376();
            if (slot == -1) { field_7546.method_7328(stack, false); return; }
            method_7367(slot, stack.method_7971(stack.method_7914() - method_5438(slot).method_7947()));
        }
    }
}
