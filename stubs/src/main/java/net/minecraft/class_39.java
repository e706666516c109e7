// Stand-in for Minecraft's LootTables (class_39).
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

/**
 * Registers only three chest tables; Minecraft's LootTables defines many more.
 */
public class class_39 {
    private static final Set<class_5321<class_52>> field_667 = new HashSet<>();
    public static final class_5321<class_52> field_683 = register("chests/stronghold_library");
    public static final class_5321<class_52> field_472 = register("chests/woodland_mansion");
    public static final class_5321<class_52> field_356 = register("chests/simple_dungeon");

    private static class_5321<class_52> register(String id) {
        class_5321<class_52> key = class_5321.method_29179(class_7924.field_50079, class_2960.method_60656(id));
        field_667.add(key);
        return key;
    }
}
