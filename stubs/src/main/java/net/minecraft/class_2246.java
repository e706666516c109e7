// Stand-in for Minecraft's Blocks (class_2246).
package net.minecraft;

public class class_2246 {
    public static final class_2248 field_10124 = register("air", new class_2248(class_4970.class_2251.method_9637().method_9634().method_42327().method_26250()));
    public static final class_2248 field_10340 = register("stone", new class_2248(class_4970.class_2251.method_9637().method_9629(1.5F, 6.0F)));
    public static final class_2248 field_10445 = register("cobblestone", new class_2248(class_4970.class_2251.method_9637().method_9629(2.0F, 6.0F)));
    public static final class_2248 field_10002 = register("redstone_block", new class_2248(class_4970.class_2251.method_9637().method_9629(5.0F, 6.0F)) {
        @Override protected boolean method_9506(class_2680 state) { return true; }
        @Override protected int method_9524(class_2680 state, class_1922 world, class_2338 pos, class_2350 direction) { return 15; }
    });
    public static final class_2248 field_16330 = register("lectern", new class_3715(class_4970.class_2251.method_9637().method_9632(2.5F).method_9626(class_2498.field_11547)));
    public static final class_2248 field_40276 = register("chiseled_bookshelf", new class_7714(class_4970.class_2251.method_9637().method_9632(1.5F).method_9626(class_2498.field_11547)));
    /**
     * Unlike Minecraft's crafting table, this one opens a crafting screen whose handler gets no
     * world or position, and it records no interaction statistic.
     */
    public static final class_2248 field_9980 = register("crafting_table", new class_2248(class_4970.class_2251.method_9637().method_9632(2.5F)) {
        @Override protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
            if (world.field_9236) return class_1269.field_5812;
            player.method_17355(new class_3908() {
                @Override public class_2561 method_5476() { return class_2561.method_43471("container.crafting"); }
                @Override public class_1703 method_17357(int syncId, class_1661 inventory, class_1657 p) { return new class_1714(syncId, inventory); }
            });
            return class_1269.field_21466;
        }
    });
    public static final class_2248 field_10036 = register("fire", new class_4770(class_4970.class_2251.method_9637().method_9634().method_9618(), 1.0F) {});
    public static final class_2248 field_22089 = register("soul_fire", new class_4770(class_4970.class_2251.method_9637().method_9634().method_9618(), 2.0F) {});

    private static class_2248 register(String id, class_2248 block) { return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(id), block); }
}
