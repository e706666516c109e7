/*
 * Makes the upright lectern's book turn toward a nearby player and places its helper positions at
 * the block, the block above and the block below. The angles live only in unsaved fields, updated
 * by tick while a book is present.
 */
package dev.bralabex.arcane_repo.block.entity;

import dev.bralabex.arcane_repo.block.ModBlockEntities;
import dev.bralabex.arcane_repo.block.custom.ArcaneLecternBlock;
import dev.bralabex.arcane_repo.block.custom.UprightArcaneLecternBlock;
import dev.bralabex.arcane_repo.util.MathUtil;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3532;

import org.joml.Vector3f;

public class UprightArcaneLecternBlockEntity extends ArcaneLecternBlockEntity {
    /**
     * Both angles are in radians relative to the block's facing; bookRotation eases toward
     * bookRotationTarget.
     */
    public float bookRotation = 0;
    public float bookRotationTarget = 0;

    public UprightArcaneLecternBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.UPRIGHT_ARCANE_LECTERN, pos, state);
    }

    @Override
    public void tick(class_1937 world, class_2338 pos, class_2680 state) {
        // All work happens only when world.method_8608() returns true; otherwise tick does
        // nothing.
        if (world.method_8608()) {
            if (!state.method_11654(ArcaneLecternBlock.HAS_BOOK)) {
                return;
            }

            class_1657 closestPlayer =
                world.method_18459(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, 2.0, false);
            // The step uses the previous target before it is updated, so a new target takes effect
            // one tick later; each tick closes 10% of the gap, for example from 0 toward 0.4 the
            // angle goes 0.04, then 0.076.
            float rotationDelta = (this.bookRotationTarget - this.bookRotation) * 0.1f;

            this.bookRotation += rotationDelta;

            if (closestPlayer == null) {
                // With no player found, the target returns to 0 and the book eases back.
                this.bookRotationTarget = 0;

                return;
            }

            double xOffset = closestPlayer.method_23317() - (pos.method_10263() + 0.5);
            double zOffset = closestPlayer.method_23321() - (pos.method_10260() + 0.5);
            float rotationTarget = (float) Math.atan2(zOffset, xOffset);
            // The facing angle is converted from degrees to radians and subtracted so the target
            // is relative to the block, then it is passed with bounds -0.4 and 0.4.
            float rotationOffset = (float) Math.toRadians(state.method_11654(UprightArcaneLecternBlock.FACING).method_10170().method_10144());

            this.bookRotationTarget = class_3532.method_15363(MathUtil.fixRadians(rotationTarget - rotationOffset), -0.4f, 0.4f);
        }
    }

    @Override
    public class_243 getBasePos() {
        return method_11016().method_61082();
    }

    @Override
    public class_243 getIOPos() {
        return method_11016().method_10084().method_61082();
    }

    @Override
    public class_243 getFacingVector() {
        // FACING is read from the world's current block state rather than the cached one.
        Vector3f v = this.method_10997().method_8320(this.method_11016()).method_11654(UprightArcaneLecternBlock.FACING).method_23955();

        return new class_243(v.x, v.y, v.z);
    }

    @Override
    public class_2338 getAttachedPos() {
        return method_11016().method_10074();
    }

    @Override
    public class_2350 getAttachedDirection() {
        return class_2350.field_11033;
    }
}
