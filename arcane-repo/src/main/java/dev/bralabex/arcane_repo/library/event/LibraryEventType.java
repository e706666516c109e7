/*
 * Creates the registry of event types, where each type holds the endec for its event record, and
 * registers the four built-in types under ids from ArcaneRepository.id. LibraryEvent.ENDEC looks
 * types up in this registry to choose how to encode or decode an event.
 */
package dev.bralabex.arcane_repo.library.event;

import com.mojang.serialization.Lifecycle;

import dev.bralabex.arcane_repo.ArcaneRepository;

import io.wispforest.endec.Endec;

import net.fabricmc.fabric.api.event.registry.FabricRegistryBuilder;
import net.minecraft.class_2370;
import net.minecraft.class_2378;
import net.minecraft.class_5321;

public record LibraryEventType<T extends LibraryEvent>(
    Endec<T> endec
) {
    public static final class_5321<class_2378<LibraryEventType<?>>> REGISTRY_KEY =
        class_5321.method_29180(ArcaneRepository.id("event_type"));
    /**
     * This must come before the constants below: static fields initialize in textual order, and
     * register(name, endec) writes into REGISTRY.
     */
    public static final class_2378<LibraryEventType<?>> REGISTRY =
        FabricRegistryBuilder.from(new class_2370<>(REGISTRY_KEY, Lifecycle.stable()))
            .buildAndRegister();

    public static final LibraryEventType<ContentsModifiedEvent<?>> CONTENTS_MODIFIED =
        register("contents_modified", ContentsModifiedEvent.ENDEC);

    public static final LibraryEventType<CraftFinishEvent> CRAFT_FINISH =
        register("craft_finish", CraftFinishEvent.ENDEC);

    public static final LibraryEventType<CrafterErrorEvent> CRAFTER_ERROR =
        register("crafter_error", CrafterErrorEvent.ENDEC);

    public static final LibraryEventType<CrafterOverseerErrorEvent> CRAFTER_OVERSEER_ERROR =
        register("crafter_overseer_error", CrafterOverseerErrorEvent.ENDEC);

    /**
     * Returns the instance it registered, so each constant is the same object stored in the
     * registry.
     */
    private static <T extends LibraryEvent> LibraryEventType<T> register(String name, Endec<T> endec) {
        return class_2378.method_10230(REGISTRY, ArcaneRepository.id(name), new LibraryEventType<>(endec));
    }

    /**
     * The body is empty; calling it loads this class, which runs the static initializers that
     * build the registry and its four types.
     */
    public static void register() {}
}
