// Stand-in for Minecraft's ScreenHandler (class_1703): slots, the cursor stack and plain slot-click handling.
package net.minecraft;

import io.wispforest.owo.client.screens.OwoScreenHandler;
import io.wispforest.owo.client.screens.OwoScreenHandlerStandin;

public abstract class class_1703 implements OwoScreenHandler {
    public static final int field_30730 = -999;
    public final OwoScreenHandlerStandin owo$standin = new OwoScreenHandlerStandin(this);
    public final class_2371<class_1735> field_7761 = class_2371.method_10211();
    public final int field_7763;
    private final class_3917<?> type;
    private class_1799 cursorStack = class_1799.field_8037;

    protected class_1703(class_3917<?> type, int syncId) { this.type = type; this.field_7763 = syncId; }

    public class_3917<?> method_17358() {
        if (type == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return type;
    }

    public abstract boolean method_7597(class_1657 player);
    public abstract class_1799 method_7601(class_1657 player, int slot);

    public class_1735 method_7621(class_1735 slot) { slot.field_7874 = field_7761.size(); field_7761.add(slot); return slot; }
    public class_1735 method_7611(int index) { return field_7761.get(index); }
    public boolean method_40442(int slot) { return slot == -1 || slot == field_30730 || slot < field_7761.size(); }
    public class_1799 method_34255() { return cursorStack; }
    public void method_34254(class_1799 stack) { cursorStack = stack; }
    protected class_5630 method_34259() { return stack -> { method_34254(stack); return true; }; }
    /**
     * This stub does not compare or send slot and cursor changes, unlike Minecraft, which syncs
     * changed slots, the cursor stack and properties to its listeners.
     */
    public void method_7623() { owo$standin.syncDirty(); }
    public void method_34252() { owo$standin.syncDirty(); }

    public void method_7595(class_1657 player) {
        if (player instanceof class_3222 && !cursorStack.method_7960()) {
            method_34256(player, cursorStack);
            method_34254(class_1799.field_8037);
        }
    }
    private static void method_34256(class_1657 player, class_1799 stack) {
        // Here only removal decides the drop; Minecraft does not drop for a removal caused by a
        // dimension change, and it also drops the stack for a disconnected server player.
        if (player.method_31481()) player.method_7328(stack, false);
        else player.method_31548().method_7398(stack);
    }
    protected void method_7607(class_1657 player, class_1263 inventory) {
        for (int i = 0; i < inventory.method_5439(); i++) method_34256(player, inventory.method_5441(i));
    }

    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) { method_30010(slotIndex, button, actionType, player); }

    private void method_30010(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        class_1661 inv = player.method_31548();
        // The drag action field_7789 matches none of these branches, so it does nothing in this
        // stub, unlike Minecraft, which spreads the cursor stack over the dragged slots.
        if (actionType == class_1713.field_7790 || actionType == class_1713.field_7794) {
            if (button != 0 && button != 1) return;
            class_5536 click = button == 0 ? class_5536.field_27013 : class_5536.field_27014;
            if (slotIndex == field_30730) {
                if (!cursorStack.method_7960()) player.method_7328(click == class_5536.field_27013 ? method_34255() : cursorStack.method_7971(1), true);
                if (click == class_5536.field_27013) method_34254(class_1799.field_8037);
            } else if (actionType == class_1713.field_7794) {
                if (slotIndex < 0) return;
                class_1735 slot = field_7761.get(slotIndex);
                if (!slot.method_7674(player)) return;
                for (class_1799 moved = method_7601(player, slotIndex); !moved.method_7960() && class_1799.method_7984(slot.method_7677(), moved); )
                    moved = method_7601(player, slotIndex);
            } else {
                if (slotIndex < 0) return;
                class_1735 slot = field_7761.get(slotIndex);
                class_1799 slotStack = slot.method_7677(), cursor = method_34255();
                boolean handled = cursor.method_7909().method_31565(cursor, slot, click, player)
                    || slotStack.method_7909().method_31566(slotStack, cursor, slot, click, player, method_34259());
                if (!handled) {
                    if (slotStack.method_7960()) {
                        if (!cursor.method_7960()) method_34254(slot.method_32756(cursor, click == class_5536.field_27013 ? cursor.method_7947() : 1));
                    } else if (slot.method_7674(player)) {
                        if (cursor.method_7960()) {
                            int n = click == class_5536.field_27013 ? slotStack.method_7947() : (slotStack.method_7947() + 1) / 2;
                            slot.method_32753(n, Integer.MAX_VALUE, player).ifPresent(s -> { method_34254(s); slot.method_7667(player, s); });
                        } else if (slot.method_7680(cursor)) {
                            if (class_1799.method_31577(slotStack, cursor)) method_34254(slot.method_32756(cursor, click == class_5536.field_27013 ? cursor.method_7947() : 1));
                            else if (cursor.method_7947() <= slot.method_7676(cursor)) { method_34254(slotStack); slot.method_48931(cursor, slotStack); }
                        } else if (class_1799.method_31577(slotStack, cursor)) {
                            slot.method_32753(slotStack.method_7947(), cursor.method_7914() - cursor.method_7947(), player)
                                .ifPresent(s -> { cursor.method_7933(s.method_7947()); slot.method_7667(player, s); });
                        }
                    }
                    slot.method_7668();
                }
            }
        } else if (actionType == class_1713.field_7791 && slotIndex >= 0 && (button >= 0 && button < 9 || button == 40)) {
            class_1735 slot = field_7761.get(slotIndex);
            class_1799 held = inv.method_5438(button), slotStack = slot.method_7677();
            if (held.method_7960() && slotStack.method_7960()) return;
            if (held.method_7960()) {
                if (slot.method_7674(player)) { inv.method_5447(button, slotStack); slot.method_48931(class_1799.field_8037, slotStack); slot.method_7667(player, slotStack); }
            } else if (slotStack.method_7960()) {
                if (slot.method_7680(held)) {
                    int max = slot.method_7676(held);
                    if (held.method_7947() > max) slot.method_48931(held.method_7971(max), slotStack);
                    else { inv.method_5447(button, class_1799.field_8037); slot.method_48931(held, slotStack); }
                }
            } else if (slot.method_7674(player) && slot.method_7680(held)) {
                int max = slot.method_7676(held);
                if (held.method_7947() > max) {
                    slot.method_48931(held.method_7971(max), slotStack);
                    slot.method_7667(player, slotStack);
                    if (!inv.method_7394(slotStack)) player.method_7328(slotStack, true);
                } else { inv.method_5447(button, slotStack); slot.method_48931(held, slotStack); slot.method_7667(player, slotStack); }
            }
        } else if (actionType == class_1713.field_7796 && player.method_7337() && cursorStack.method_7960() && slotIndex >= 0) {
            class_1735 slot = field_7761.get(slotIndex);
            if (slot.method_7681()) method_34254(slot.method_7677().method_46651(slot.method_7677().method_7914()));
        } else if (actionType == class_1713.field_7795 && cursorStack.method_7960() && slotIndex >= 0) {
            class_1735 slot = field_7761.get(slotIndex);
            int n = button == 0 ? 1 : slot.method_7677().method_7947();
            class_1799 dropped = slot.method_32754(n, Integer.MAX_VALUE, player);
            if (!dropped.method_7960()) player.method_7328(dropped, true);
        } else if (actionType == class_1713.field_7793 && slotIndex >= 0 && !cursorStack.method_7960()) {
            // This stub makes one pass over the slots; Minecraft makes two, taking from stacks
            // that are not full before full ones.
            for (class_1735 slot : field_7761) {
                if (cursorStack.method_7947() >= cursorStack.method_7914()) break;
                class_1799 s = slot.method_7677();
                if (!s.method_7960() && class_1799.method_31577(s, cursorStack) && slot.method_7674(player)) {
                    class_1799 taken = slot.method_32754(s.method_7947(), cursorStack.method_7914() - cursorStack.method_7947(), player);
                    cursorStack.method_7933(taken.method_7947());
                }
            }
        }
    }

    protected boolean method_7616(class_1799 stack, int startIndex, int endIndex, boolean fromLast) {
        boolean moved = false;
        int i = fromLast ? endIndex - 1 : startIndex;
        if (stack.method_7946()) {
            while (!stack.method_7960() && (fromLast ? i >= startIndex : i < endIndex)) {
                class_1735 slot = field_7761.get(i);
                class_1799 target = slot.method_7677();
                if (!target.method_7960() && class_1799.method_31577(stack, target)) {
                    int sum = target.method_7947() + stack.method_7947(), max = slot.method_7676(target);
                    if (sum <= max) { stack.method_7939(0); target.method_7939(sum); slot.method_7668(); moved = true; }
                    else if (target.method_7947() < max) { stack.method_7934(max - target.method_7947()); target.method_7939(max); slot.method_7668(); moved = true; }
                }
                i += fromLast ? -1 : 1;
            }
        }
        if (!stack.method_7960()) {
            for (i = fromLast ? endIndex - 1 : startIndex; fromLast ? i >= startIndex : i < endIndex; i += fromLast ? -1 : 1) {
                class_1735 slot = field_7761.get(i);
                if (slot.method_7677().method_7960() && slot.method_7680(stack)) {
                    slot.method_7673(stack.method_7971(Math.min(stack.method_7947(), slot.method_7676(stack))));
                    slot.method_7668();
                    moved = true;
                    break;
                }
            }
        }
        return moved;
    }
}
