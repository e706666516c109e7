/*
 * Describes an overseer failure at a block position, with the same shape as the crafter error
 * event but without an access point. The struct endec stores pos and error. displayText fills the
 * error kind's translation with the block's x, y and z coordinates.
 */
package dev.bralabex.arcane_repo.library.event;

import io.wispforest.endec.Endec;
import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.StructEndecBuilder;
import io.wispforest.owo.serialization.endec.MinecraftEndecs;

import java.util.Optional;

import net.minecraft.class_2338;
import net.minecraft.class_2561;

public record CrafterOverseerErrorEvent(
    class_2338 pos,
    Kind error
) implements LibraryEvent {
    public static final StructEndec<CrafterOverseerErrorEvent> ENDEC = StructEndecBuilder.of(
        MinecraftEndecs.BLOCK_POS.fieldOf("pos", CrafterOverseerErrorEvent::pos),
        Endec.forEnum(Kind.class).fieldOf("error", CrafterOverseerErrorEvent::error),
        CrafterOverseerErrorEvent::new
    );

    @Override
    public LibraryEventType<?> type() {
        return LibraryEventType.CRAFTER_OVERSEER_ERROR;
    }

    @Override
    public Optional<class_2561> displayText() {
        // Three positional arguments, x then y then z, fill the translated message.
        return Optional.of(
            class_2561.method_43469(
                this.error.translationKey,
                this.pos.method_10263(), this.pos.method_10264(), this.pos.method_10260()
            )
        );
    }

    /**
     * A new constant needs only its suffix here; the prefix below builds the full translation key.
     */
    public enum Kind {
        OUT_OF_NUTRIENTS("out_of_nutrients");

        public final String translationKey;

        Kind(String translationKey) {
            // OUT_OF_NUTRIENTS becomes
            // "arcane_repository.event.crafter_overseer_error.out_of_nutrients".
            this.translationKey = "arcane_repository.event.crafter_overseer_error." + translationKey;
        }
    }
}
