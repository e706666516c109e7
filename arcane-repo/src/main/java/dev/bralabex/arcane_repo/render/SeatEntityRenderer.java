/*
 * Seat entity renderer that overrides only two things: the visibility check, which always passes,
 * and the texture lookup, which returns null.
 */
package dev.bralabex.arcane_repo.render;

import dev.bralabex.arcane_repo.entity.SeatEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_4604;
import net.minecraft.class_5617;
import net.minecraft.class_897;

@Environment(EnvType.CLIENT)
public class SeatEntityRenderer extends class_897<SeatEntity> {
    public SeatEntityRenderer(class_5617.class_5618 ctx) {
        super(ctx);
    }

    @Override
    public boolean method_3933(SeatEntity entity, class_4604 frustum, double x, double y, double z) {
        // Returning true regardless of frustum and position means the seat is never culled.
        return true;
    }

    @Override
    public class_2960 method_3931(SeatEntity entity) {
        return null;
    }
}
