// Stand-in for Minecraft's Items (class_1802).
package net.minecraft;

/**
 * Only these sixteen items are registered here, whereas the game's Items class registers every
 * vanilla item.
 */
public class class_1802 {
    public static final class_1792 field_8162 = register("air", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8600 = register("stick", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8477 = register("diamond", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8279 = register("apple", new class_1792(new class_1792.class_1793().method_19265(new class_4174.class_4175().method_19238(4).method_19237(0.3F).method_19242())));
    public static final class_1792 field_8229 = register("bread", new class_1792(new class_1792.class_1793().method_19265(new class_4174.class_4175().method_19238(5).method_19237(0.6F).method_19242())));
    public static final class_1792 field_8529 = register("book", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8674 = register("writable_book", new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 field_8360 = register("written_book", new class_1792(new class_1792.class_1793().method_7889(16)));
    public static final class_1792 field_8598 = register("enchanted_book", new class_1792(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8907)));
    public static final class_1792 field_8634 = register("ender_pearl", new class_1776(new class_1792.class_1793().method_7889(16)));
    public static final class_1792 field_8264 = register("red_dye", new class_1769(class_1767.field_7964, new class_1792.class_1793()));
    public static final class_1792 field_20412 = register(new class_1747(class_2246.field_10445, new class_1792.class_1793()));
    public static final class_1792 field_20391 = register(new class_1747(class_2246.field_10340, new class_1792.class_1793()));
    public static final class_1792 field_8793 = register(new class_1747(class_2246.field_10002, new class_1792.class_1793()));
    public static final class_1792 field_16312 = register(new class_1747(class_2246.field_16330, new class_1792.class_1793()));
    public static final class_1792 field_40225 = register(new class_1747(class_2246.field_40276, new class_1792.class_1793()));

    private static class_1792 register(String id, class_1792 item) { return class_2378.method_10230(class_7923.field_41178, class_2960.method_60656(id), item); }
    private static class_1792 register(class_1747 item) {
        item.method_7713(class_1792.field_8003, item);
        return register(class_7923.field_41175.method_10221(item.method_7711()).method_12832(), item);
    }
}
