/*
 * Registers the SEAT entity type under the mod's "seat" id when this class is first loaded. SEAT
 * is built through a builder chain whose factory constructs SeatEntity instances.
 */
package dev.bralabex.arcane_repo.entity;

import dev.bralabex.arcane_repo.ArcaneRepository;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_7923;

public class ModEntities {
    public static final class_1299<SeatEntity> SEAT = class_2378.method_10230(
            class_7923.field_41177,
            ArcaneRepository.id("seat"),
            class_1299.class_1300.<SeatEntity>method_5903(SeatEntity::new, class_1311.field_17715)
                    .method_17687(0.25f, 0.35f)
                    .method_5901()
                    .method_19947()
                    .build()
    );

    /**
     * Has no body; calling it loads the class, which runs SEAT's static registration.
     */
    public static void register() {}
}
