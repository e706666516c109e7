// Stand-in for Minecraft's SoundEvents (class_3417).
package net.minecraft;

public class class_3417 {
    public static final class_3414 field_15081 = register("entity.item.break");
    public static final class_3414 field_17482 = register("item.book.put");
    public static final class_3414 field_26941 = register("block.amethyst_block.chime");
    public static final class_3414 field_34376 = register("block.sculk_sensor.clicking");
    public static final class_3414 field_40661 = register("block.chiseled_bookshelf.insert");
    public static final class_3414 field_40662 = register("block.chiseled_bookshelf.pickup");

    private static class_3414 register(String id) { return class_2378.method_10230(class_7923.field_41172, class_2960.method_60656(id), class_3414.method_47908(class_2960.method_60656(id))); }
}
