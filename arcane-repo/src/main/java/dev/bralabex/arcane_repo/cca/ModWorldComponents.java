/*
 * Creates the component key "pinned_chunks" for PinnedChunksComponent and registers its
 * constructor as the world component factory, so each world gets its own instance reachable
 * through PINNED_CHUNKS.
 */
package dev.bralabex.arcane_repo.cca;

import dev.bralabex.arcane_repo.ArcaneRepository;

import org.ladysnake.cca.api.v3.component.ComponentKey;
import org.ladysnake.cca.api.v3.component.ComponentRegistry;
import org.ladysnake.cca.api.v3.world.WorldComponentFactoryRegistry;
import org.ladysnake.cca.api.v3.world.WorldComponentInitializer;

public class ModWorldComponents implements WorldComponentInitializer {
    public static final ComponentKey<PinnedChunksComponent> PINNED_CHUNKS = ComponentRegistry.getOrCreate(
        ArcaneRepository.id("pinned_chunks"),
        PinnedChunksComponent.class
    );

    @Override
    public void registerWorldComponentFactories(final WorldComponentFactoryRegistry registry) {
        registry.register(PINNED_CHUNKS, PinnedChunksComponent::new);
    }
}
