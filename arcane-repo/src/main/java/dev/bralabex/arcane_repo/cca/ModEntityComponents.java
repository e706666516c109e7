/*
 * Registers the key of the processing-state component with Cardinal Components and attaches a
 * fresh ItemEntityProcessingStateComponent to each class_1542 entity.
 */
package dev.bralabex.arcane_repo.cca;

import dev.bralabex.arcane_repo.ArcaneRepository;

import net.minecraft.class_1542;

import org.ladysnake.cca.api.v3.component.ComponentKey;
import org.ladysnake.cca.api.v3.component.ComponentRegistry;
import org.ladysnake.cca.api.v3.entity.EntityComponentFactoryRegistry;
import org.ladysnake.cca.api.v3.entity.EntityComponentInitializer;

public class ModEntityComponents implements EntityComponentInitializer {
    /**
     * The key is created once, when this class loads, under the arcane_repo id
     * item_entity_processing_state.
     */
    public static final ComponentKey<ItemEntityProcessingStateComponent> ITEM_ENTITY_PROCESSING_STATE = ComponentRegistry.getOrCreate(
        ArcaneRepository.id("item_entity_processing_state"),
        ItemEntityProcessingStateComponent.class
    );

    @Override
    public void registerEntityComponentFactories(final EntityComponentFactoryRegistry registry) {
        // The constructor reference receives the entity, so each entity gets its own instance; the
        // component ignores that argument.
        registry.registerFor(class_1542.class, ITEM_ENTITY_PROCESSING_STATE, ItemEntityProcessingStateComponent::new);
    }
}
