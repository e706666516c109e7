package dev.bralabex.arcane_repo.entity;

import dev.bralabex.arcane_repo.block.custom.SeatBlock;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2945;

/**
 * The invisible mount a seated mob rides. It goes away once nobody sits on it or its block is no
 * longer a seat.
 */
public class SeatEntity extends class_1297 {
    public SeatEntity(class_1299<SeatEntity> type, class_1937 world) {
        super(type, world);
    }

    /**
     * Takes its type from ModEntities.SEAT, so it needs that class already loaded.
     */
    public SeatEntity(class_1937 world) {
        this(ModEntities.SEAT, world);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        class_1937 world = this.method_37908();

        // The check runs only where method_8608 is false. Either condition alone removes the seat,
        // including when the block at its own position is broken or replaced.
        if (!world.method_8608() && (this.method_5685().isEmpty()
                || !(world.method_8320(this.method_24515()).method_26204() instanceof SeatBlock))) {
            this.method_31472();
        }
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override
    protected void method_5749(class_2487 nbt) {
    }

    @Override
    protected void method_5652(class_2487 nbt) {
    }
}
