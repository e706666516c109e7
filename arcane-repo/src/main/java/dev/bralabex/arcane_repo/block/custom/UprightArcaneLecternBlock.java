/*
 * Defines a lectern block variant that stores a FACING property and uses an
 * UprightArcaneLecternBlockEntity as its block entity. Placement, rotation and mirroring each
 * change only FACING. The outline shape is picked from FACING among four precomputed shapes, while
 * the other shape queries return one fixed shape for every state. The static initializer builds
 * all shapes once, in an order where each combined shape uses only shapes assigned before it.
 */
package dev.bralabex.arcane_repo.block.custom;

import com.mojang.serialization.MapCodec;

import dev.bralabex.arcane_repo.block.ModBlocks;
import dev.bralabex.arcane_repo.block.entity.UprightArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.util.Particles;

import net.minecraft.class_10;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_2415;
import net.minecraft.class_243;
import net.minecraft.class_2464;
import net.minecraft.class_2470;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2769;
import net.minecraft.class_3715;
import net.minecraft.class_3726;
import net.minecraft.class_4970;
import net.minecraft.class_5819;
import net.minecraft.class_6019;

public class UprightArcaneLecternBlock extends ArcaneLecternBlock {
    public static final class_2769<class_2350> FACING;
    public static final class_265 BOTTOM_SHAPE;
    public static final class_265 MIDDLE_SHAPE;
    public static final class_265 BASE_SHAPE;
    public static final class_265 COLLISION_SHAPE_TOP;
    public static final class_265 COLLISION_SHAPE;
    public static final class_265 WEST_SHAPE;
    public static final class_265 NORTH_SHAPE;
    public static final class_265 EAST_SHAPE;
    public static final class_265 SOUTH_SHAPE;

    public UprightArcaneLecternBlock() {
        super(class_4970.class_2251.method_9637().method_9632(1.5F));

        // The default FACING is the value that the outline switch maps to NORTH_SHAPE, so a state
        // that never went through placement still gets a matching outline.
        method_9590(method_9564().method_11657(FACING, class_2350.field_11043));
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new UprightArcaneLecternBlockEntity(pos, state);
    }

    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        // The parent's effects run first, then one extra particle call is made at pos raised by
        // 0.7, with 0.3 passed for each axis and a range of 1 to 1.
        super.method_9496(state, world, pos, random);

        Particles.spawnParticles(
            world, class_243.method_24953(pos).method_1031(0d, 0.7d, 0d),
            class_2398.field_22246, 0.3d, 0.3d, 0.3d, class_6019.method_35017(1, 1), 0d
        );
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        // Starts from the parent's placement state so the parent's properties stay set, then
        // overrides only FACING with a value taken from the placement context.
        return super.method_9605(ctx).method_11657(FACING, ctx.method_8042().method_10153());
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        super.method_9515(builder);

        // FACING is appended after the parent's properties; the constructor, placement, rotation
        // and the shape switch all read or write it, so it must exist on every state of this
        // block.
        builder.method_11667(new class_2769[]{FACING});
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    protected class_265 method_9571(class_2680 state, class_1922 world, class_2338 pos) {
        // Every FACING value gets BASE_SHAPE here, so this query ignores the stepped top that the
        // outline shapes add.
        return BASE_SHAPE;
    }

    @Override
    protected boolean method_9526(class_2680 state) {
        return true;
    }

    @Override
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // Collision uses the same shape for every orientation: the base plus a full 0 to 16 layer
        // on x and z at height 15, without the stepped top.
        return COLLISION_SHAPE;
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return switch (state.method_11654(FACING)) {
            case field_11043 -> NORTH_SHAPE;
            case field_11035 -> SOUTH_SHAPE;
            case field_11034 -> EAST_SHAPE;
            case field_11039 -> WEST_SHAPE;
            // Any FACING value outside the four listed cases falls back to BASE_SHAPE, which has
            // no top part.
            default -> BASE_SHAPE;
        };
    }

    @Override
    protected boolean method_9516(class_2680 state, class_10 type) {
        return false;
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        // MapCodec.unit encodes no fields and always decodes to the registered
        // UPRIGHT_ARCANE_LECTERN instance.
        return MapCodec.unit(ModBlocks.UPRIGHT_ARCANE_LECTERN);
    }

    static {
        FACING = class_3715.field_16404;
        BOTTOM_SHAPE = class_2237.method_9541(0, 0, 0, 16, 2, 16);
        MIDDLE_SHAPE = class_2237.method_9541(4, 2, 4, 12, 14, 12);
        // Fields are read through the class name, which the compiler does not check for definite
        // assignment, so each combining line must stay after the assignments it reads or it would
        // see null.
        BASE_SHAPE = class_259.method_1084(UprightArcaneLecternBlock.BOTTOM_SHAPE, UprightArcaneLecternBlock.MIDDLE_SHAPE);

        COLLISION_SHAPE_TOP = class_2237.method_9541(0, 15, 0, 16, 15, 16);
        COLLISION_SHAPE = class_259.method_1084(UprightArcaneLecternBlock.BASE_SHAPE, UprightArcaneLecternBlock.COLLISION_SHAPE_TOP);

        { // west
            // Each facing builds three stepped boxes at heights 10 to 14, 12 to 16 and 14 to 18,
            // each about 4.333333 wide (1 to 5.333333, to 9.666667, to 14), so together they cover
            // 1 to 14 in thirds of 13 and rise 2 above the base's top of 16.
            class_265 horizontalTop = class_2237.method_9541(1, 10, 0, 5.333333, 14, 16);
            class_265 diagonalTop = class_2237.method_9541(5.333333, 12, 0, 9.666667, 16, 16);
            class_265 diagonalAngle = class_2237.method_9541(9.666667, 14, 0, 14, 18, 16);

            WEST_SHAPE = class_259.method_17786(horizontalTop, new class_265[]{ diagonalTop, diagonalAngle, UprightArcaneLecternBlock.BASE_SHAPE });
        } { // north
            // North reuses the west numbers with the x and z ranges swapped, so the steps run
            // along z while x spans 0 to 16.
            class_265 horizontalTop = class_2237.method_9541(0, 10, 1, 16, 14, 5.333333);
            class_265 diagonalTop = class_2237.method_9541(0, 12, 5.333333, 16, 16, 9.666667);
            class_265 diagonalAngle = class_2237.method_9541(0, 14, 9.666667, 16, 18, 14);

            NORTH_SHAPE = class_259.method_17786(horizontalTop, new class_265[]{ diagonalTop, diagonalAngle, UprightArcaneLecternBlock.BASE_SHAPE });
        }  { // east
            // East mirrors west across the middle: each range a to b becomes 16 - b to 16 - a, for
            // example 1 to 5.333333 becomes 10.666667 to 15, so the highest step sits at 2 to
            // 6.333333.
            class_265 horizontalTop = class_2237.method_9541(10.666667, 10, 0, 15, 14, 16);
            class_265 diagonalTop = class_2237.method_9541(6.333333, 12, 0, 10.666667, 16, 16);
            class_265 diagonalAngle = class_2237.method_9541(2, 14, 0, 6.333333, 18, 16);

            EAST_SHAPE = class_259.method_17786(horizontalTop, new class_265[]{ diagonalTop, diagonalAngle, UprightArcaneLecternBlock.BASE_SHAPE });
        } { // south
            // South mirrors north the same way along z, with its highest step at 2 to 6.333333.
            class_265 horizontalTop = class_2237.method_9541(0, 10, 10.666667, 16, 14, 15);
            class_265 diagonalTop = class_2237.method_9541(0, 12, 6.333333, 16, 16, 10.666667);
            class_265 diagonalAngle = class_2237.method_9541(0, 14, 2, 16, 18, 6.333333);

            SOUTH_SHAPE = class_259.method_17786(horizontalTop, new class_265[]{ diagonalTop, diagonalAngle, UprightArcaneLecternBlock.BASE_SHAPE });
        }
    }
}
