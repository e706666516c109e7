/*
 * Registers the indexing and crafter-config screen handler types during static initialization,
 * each under an id built by ArcaneRepository.id. Calling the empty register() loads the class,
 * which runs those registrations.
 */
package dev.bralabex.arcane_repo.screen;

import dev.bralabex.arcane_repo.ArcaneRepository;

import net.minecraft.class_1703;
import net.minecraft.class_2378;
import net.minecraft.class_3917;
import net.minecraft.class_7699;
import net.minecraft.class_7923;

public class ModScreens {
    public static final class_3917<IndexingScreenHandler> INDEXING = register("indexing", new class_3917<>(IndexingScreenHandler::new, class_7699.method_45397()));
    public static final class_3917<CrafterConfigScreenHandler> CRAFTER_CONFIG = register("crafter_config", new class_3917<>(CrafterConfigScreenHandler::new, class_7699.method_45397()));

    @SuppressWarnings("EmptyMethod")
    public static void register() {
        // no-op
    }

    /**
     * Returns the registered type so it can be stored in the static field.
     */
    private static <T extends class_1703> class_3917<T> register(String path, class_3917<T> type) {
        return class_2378.method_10230(class_7923.field_41187, ArcaneRepository.id(path), type);
    }
}
