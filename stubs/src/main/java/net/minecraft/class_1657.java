// Stand-in for Minecraft's PlayerEntity (class_1657).
package net.minecraft;

import java.util.OptionalInt;
import java.util.UUID;
import java.nio.charset.StandardCharsets;

public abstract class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661(this);
    private final class_1702 hungerManager = new class_1702();
    private final class_1656 abilities = new class_1656();
    private final String name;
    public final class_1723 field_7498;
    public class_1703 field_7512;

    protected class_1657(class_1937 world, String name) {
        super(class_1299.field_6097, world);
        this.name = name;
        // The UUID here is built only from the name, as an offline-player UUID, while Minecraft's
        // player takes its id from the game profile it is given.
        method_5826(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        field_7498 = new class_1723(inventory, !world.field_9236, this);
        field_7512 = field_7498;
    }

    public class_1661 method_31548() { return inventory; }
    public class_1702 method_7344() { return hungerManager; }
    @Override public class_2561 method_5477() { return class_2561.method_43470(name); }

    public boolean method_7337() { return abilities.field_7477; }
    /**
     * Always false in this stub, unlike Minecraft, where a player in spectator game mode reports
     * true.
     */
    public boolean method_7325() { return false; }
    public boolean method_7338() { return method_7337() && method_5687(2); }
    public boolean method_7332(boolean ignoreHunger) { return abilities.field_7480 || ignoreHunger || hungerManager.method_7587(); }

    @Override public class_1799 method_6118(class_1304 slot) {
        return switch (slot) {
            case field_6173 -> inventory.method_7391();
            case field_6171 -> inventory.field_7544.get(0);
            case field_6166 -> inventory.field_7548.get(0);
            case field_6172 -> inventory.field_7548.get(1);
            case field_6174 -> inventory.field_7548.get(2);
            case field_6169 -> inventory.field_7548.get(3);
            default -> class_1799.field_8037;
        };
    }
    @Override protected void setEquipment(class_1304 slot, class_1799 stack) {
        switch (slot) {
            case field_6173 -> inventory.method_5447(inventory.field_7545, stack);
            case field_6171 -> inventory.field_7544.set(0, stack);
            case field_6166 -> inventory.field_7548.set(0, stack);
            case field_6172 -> inventory.field_7548.set(1, stack);
            case field_6174 -> inventory.field_7548.set(2, stack);
            case field_6169 -> inventory.field_7548.set(3, stack);
            default -> {}
        }
    }

    @Override public class_1799 method_18866(class_1937 world, class_1799 stack, class_4174 food) {
        hungerManager.method_7579(food);
        return super.method_18866(world, stack, food);
    }

    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960() || method_37908().field_9236) return null;
        // The item is spawned at rest in this stub; Minecraft gives a dropped item a starting
        // velocity so it is tossed away from the player.
        class_1542 item = new class_1542(method_37908(), method_23317(), method_23320() - 0.3, method_23321(), stack);
        item.method_6982(40);
        if (retainOwnership) item.method_48349(this);
        method_37908().method_8649(item);
        return item;
    }

    public void method_7353(class_2561 message, boolean overlay) {}
    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {}
    public OptionalInt method_17355(class_3908 factory) { return OptionalInt.empty(); }

    /** Closes the open handler on this side only. */
    protected void stand$closeHere() {
        field_7512.method_7595(this);
        field_7512 = field_7498;
    }
    public void method_7346() { stand$closeHere(); }

    @Override public void method_5773() {
        super.method_5773();
        // Each list (main, armor, offhand) ticks its stacks with their index within that list.
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 s = inventory.method_5438(i);
            int slot = i < 36 ? i : i < 40 ? i - 36 : i - 40;
            if (!s.method_7960()) s.method_7917(method_37908(), this, slot, inventory.field_7545 == slot);
        }
    }
}
