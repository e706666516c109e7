/*
 * Registers the mod's blocks into the block registry as static fields: one upright arcane lectern
 * and one seat per dye color. Registration happens during class initialization, so calling the
 * empty register() is what triggers it.
 */
package dev.bralabex.arcane_repo.block;

import dev.bralabex.arcane_repo.ArcaneRepository;
import dev.bralabex.arcane_repo.block.custom.SeatBlock;
import dev.bralabex.arcane_repo.block.custom.UprightArcaneLecternBlock;

import java.util.LinkedHashMap;
import java.util.SequencedMap;

import net.minecraft.class_156;
import net.minecraft.class_1767;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_7923;

public class ModBlocks {
    public static final UprightArcaneLecternBlock UPRIGHT_ARCANE_LECTERN = register(
            "upright_arcane_lectern", new UprightArcaneLecternBlock());
    /**
     * A LinkedHashMap keeps the seats in dye enum order; each is registered under the color name
     * plus "_seat", e.g. red gives "red_seat".
     */
    public static final SequencedMap<class_1767, SeatBlock> SEATS = class_156.method_654(new LinkedHashMap<>(), map -> {
        for (var color : class_1767.values())
            map.put(color, register(color.method_7792() + "_seat", new SeatBlock(color)));
    });

    private static <T extends class_2248> T register(String name, T block) {
        return class_2378.method_10230(class_7923.field_41175, ArcaneRepository.id(name), block);
    }

    public static void register() {}
}
