/*
 * Reports that crafting of a requested recipe node ended in success or failure. It encodes both
 * fields as a struct and turns them into one translated message whose arguments are the node's
 * formatted amount and resource name, both taken through the node's own variant type.
 */
package dev.bralabex.arcane_repo.library.event;

import dev.bralabex.arcane_repo.library.VariantType;
import dev.bralabex.arcane_repo.library.recipe.node.RecipeNode;

import io.wispforest.endec.Endec;
import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.StructEndecBuilder;

import java.util.Optional;

import net.minecraft.class_2561;

public record CraftFinishEvent(
    RecipeNode<?> desiredOutput,
    Kind status
) implements LibraryEvent {
    public static final StructEndec<CraftFinishEvent> ENDEC = StructEndecBuilder.of(
        RecipeNode.ENDEC.fieldOf("desiredOutput", CraftFinishEvent::desiredOutput),
        Endec.forEnum(Kind.class).fieldOf("status", CraftFinishEvent::status),
        CraftFinishEvent::new
    );

    @Override
    public LibraryEventType<?> type() {
        return LibraryEventType.CRAFT_FINISH;
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Optional<class_2561> displayText() {
        // The raw VariantType lets the node's resource, whose type is unknown through
        // RecipeNode<?>, go to formatAmount and getResourceName without a capture cast, so the
        // node and its type must agree.
        VariantType variantType = this.desiredOutput.type().variantType();

        return Optional.of(
            class_2561.method_43469(
                this.status.translationKey,
                variantType.formatAmount(this.desiredOutput.getAmount()),
                variantType.getResourceName(this.desiredOutput.getResource())
            )
        );
    }

    public enum Kind {
        SUCCESS("success"),
        FAILURE("failure");

        public final String translationKey;

        /**
         * Keys are the shared prefix plus the constant's suffix, so SUCCESS gives
         * "arcane_repository.event.craft_finish.success".
         */
        Kind(String translationKey) {
            this.translationKey = "arcane_repository.event.craft_finish." + translationKey;
        }
    }
}
