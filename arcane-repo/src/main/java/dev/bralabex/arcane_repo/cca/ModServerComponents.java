/*
 * Creates the component keys for LibraryTrackerComponent and StorageTrackerComponent under the ids
 * "library_tracker" and "storage_tracker", and registers both as scoreboard components built
 * through their (class_269, MinecraftServer) constructors. The keys are static fields, so they
 * exist once this class is loaded; StorageTrackerComponent.syncTo uses STORAGE_TRACKER to push its
 * sync packets.
 */
package dev.bralabex.arcane_repo.cca;

import dev.bralabex.arcane_repo.ArcaneRepository;

import org.ladysnake.cca.api.v3.component.ComponentKey;
import org.ladysnake.cca.api.v3.component.ComponentRegistry;
import org.ladysnake.cca.api.v3.scoreboard.ScoreboardComponentFactoryRegistry;
import org.ladysnake.cca.api.v3.scoreboard.ScoreboardComponentInitializer;

public class ModServerComponents implements ScoreboardComponentInitializer {
    public static final ComponentKey<LibraryTrackerComponent> LIBRARY_TRACKER = ComponentRegistry.getOrCreate(
        ArcaneRepository.id("library_tracker"),
        LibraryTrackerComponent.class
    );
    public static final ComponentKey<StorageTrackerComponent> STORAGE_TRACKER = ComponentRegistry.getOrCreate(
        ArcaneRepository.id("storage_tracker"),
        StorageTrackerComponent.class
    );

    @Override
    public void registerScoreboardComponentFactories(final ScoreboardComponentFactoryRegistry registry) {
        registry.registerScoreboardComponent(LIBRARY_TRACKER, LibraryTrackerComponent::new);
        registry.registerScoreboardComponent(STORAGE_TRACKER, StorageTrackerComponent::new);
    }
}
