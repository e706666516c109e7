// Stand-in for Minecraft's ChiseledBookshelfBlockEntity (class_7716).
package net.minecraft;

public class class_7716 extends class_2586 implements class_1263 {
    private final class_2371<class_1799> inventory = class_2371.method_10213(6, class_1799.field_8037);
    private int lastInteractedSlot = -1;

    public class_7716(class_2338 pos, class_2680 state) { super(class_2591.field_40329, pos, state); }

    /**
     * An out-of-range slot returns silently, where the game logs an error. The state is read from
     * the world, and the update is skipped when there is no world or no bookshelf at the position;
     * the game starts from the cached state instead.
     */
    private void updateState(int slot) {
        if (slot < 0 || slot >= 6) return;
        lastInteractedSlot = slot;
        if (field_11863 == null) return;
        class_2680 state = field_11863.method_8320(field_11867);
        if (!(state.method_26204() instanceof class_7714)) return;
        for (int i = 0; i < 6; i++) state = state.method_11657(class_7714.field_40365.get(i), !method_5438(i).method_7960());
        field_11863.method_8652(field_11867, state, 3);
        field_11863.method_43276(class_5712.field_28733, field_11867, class_5712.class_7397.method_43286(null, state));
    }

    public int method_47887() { return lastInteractedSlot; }
    public int method_5439() { return 6; }
    public boolean method_5442() { return inventory.stream().allMatch(class_1799::method_7960); }
    public class_1799 method_5438(int slot) { return inventory.get(slot); }
    public class_1799 method_5434(int slot, int amount) {
        class_1799 stack = inventory.get(slot);
        inventory.set(slot, class_1799.field_8037);
        if (!stack.method_7960()) updateState(slot);
        return stack;
    }
    public class_1799 method_5441(int slot) { return method_5434(slot, 1); }
    public void method_5447(int slot, class_1799 stack) {
        if (stack.method_31573(class_3489.field_40108)) { inventory.set(slot, stack); updateState(slot); }
        else if (stack.method_7960()) method_5434(slot, 1);
    }
    public int method_5444() { return 1; }
    public void method_5448() { inventory.clear(); }

    @Override protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        inventory.clear();
        class_1262.method_5429(nbt, inventory, registries);
        lastInteractedSlot = nbt.method_10550("last_interacted_slot");
    }
    @Override protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        class_1262.method_5426(nbt, inventory, true, registries);
        nbt.method_10569("last_interacted_slot", lastInteractedSlot);
    }
}
