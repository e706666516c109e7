/*
 * Stores a crafter block position together with a direction, persisted through ENDEC, along with
 * helpers for a horizontal range test and for turning an access point index into a display
 * character.
 */
package dev.bralabex.arcane_repo.library.recipe;

import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.StructEndecBuilder;
import io.wispforest.owo.serialization.CodecUtils;
import io.wispforest.owo.serialization.endec.MinecraftEndecs;

import net.minecraft.class_2338;
import net.minecraft.class_2350;

public record CrafterAccessPoint(class_2338 pos, class_2350 direction) {
    public static final StructEndec<CrafterAccessPoint> ENDEC = StructEndecBuilder.of(
            MinecraftEndecs.BLOCK_POS.fieldOf("pos", CrafterAccessPoint::pos),
            CodecUtils.toEndec(class_2350.field_29502).fieldOf("direction", CrafterAccessPoint::direction),
            CrafterAccessPoint::new
    );

    /**
     * A square check on x and z only, inclusive: a pos x of 10 is in range of x 13 with
     * maxDistance 3 but not with 2. y is ignored.
     */
    public boolean inRangeOf(int x, int z, int maxDistance) {
        return Math.abs(this.pos.method_10263() - x) <= maxDistance && Math.abs(this.pos.method_10260() - z) <= maxDistance;
    }

    /**
     * Indices 0 to 23 map to the Greek letters in order, and a negative index gives a fixed
     * marker. An index of 24 or more makes charAt throw.
     */
    public static char toChar(int accessPoint) {
        if (accessPoint < 0) return '⟢';

        return "αβγδεζηθικλμνξοπρστυφχψω".charAt(accessPoint);
    }
}
