// Stand-in for Minecraft's BlockEntityUpdateS2CPacket (class_2622): the block entity's position, type and update NBT.
package net.minecraft;

public class class_2622 implements class_2596<class_2602> {
    private final class_2338 pos;
    private final class_2591<?> type;
    private final class_2487 nbt;

    private class_2622(class_2338 pos, class_2591<?> type, class_2487 nbt) { this.pos = pos; this.type = type; this.nbt = nbt; }

    public static class_2622 method_38585(class_2586 be) {
        // Allows a null world, unlike Minecraft.
        return new class_2622(be.method_11016(), be.method_11017(), be.method_16887(be.method_10997() == null ? class_5455.field_26733 : be.method_10997().method_30349()));
    }
}
