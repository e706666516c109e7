// Stand-in for Minecraft's Properties (class_2741).
package net.minecraft;

public class class_2741 {
    public static final class_2746 field_12484 = class_2746.method_11825("powered");
    public static final class_2746 field_12508 = class_2746.method_11825("waterlogged");
    public static final class_2746 field_12522 = class_2746.method_11825("triggered");
    public static final class_2746 field_17393 = class_2746.method_11825("has_book");
    public static final class_2753 field_12481 = class_2753.method_11844("facing", d -> d.method_10166().method_10179());
    public static final class_2746 field_41317 = class_2746.method_11825("slot_0_occupied");
    public static final class_2746 field_41318 = class_2746.method_11825("slot_1_occupied");
    public static final class_2746 field_41319 = class_2746.method_11825("slot_2_occupied");
    public static final class_2746 field_41320 = class_2746.method_11825("slot_3_occupied");
    public static final class_2746 field_41321 = class_2746.method_11825("slot_4_occupied");
    public static final class_2746 field_41322 = class_2746.method_11825("slot_5_occupied");
}
