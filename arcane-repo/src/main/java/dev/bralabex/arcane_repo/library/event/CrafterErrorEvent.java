/*
 * Describes a crafter failure at a block position: which of three error kinds happened and which
 * access point was involved. The struct endec carries pos, error and accessPoint. displayText
 * passes the kind's translation key the x, y and z coordinates and the access point's character.
 */
package dev.bralabex.arcane_repo.library.event;

import dev.bralabex.arcane_repo.library.recipe.CrafterAccessPoint;

import io.wispforest.endec.Endec;
import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.StructEndecBuilder;
import io.wispforest.owo.serialization.endec.MinecraftEndecs;

import java.util.Optional;

import net.minecraft.class_2338;
import net.minecraft.class_2561;

/**
 * accessPoint is a plain int that is not range-checked here; it is only turned into a character by
 * CrafterAccessPoint.toChar when displayed.
 */
public record CrafterErrorEvent(
    class_2338 pos,
    Kind error,
    int accessPoint
) implements LibraryEvent {
    public static final StructEndec<CrafterErrorEvent> ENDEC = StructEndecBuilder.of(
        MinecraftEndecs.BLOCK_POS.fieldOf("pos", CrafterErrorEvent::pos),
        Endec.forEnum(Kind.class).fieldOf("error", CrafterErrorEvent::error),
        Endec.INT.fieldOf("accessPoint", CrafterErrorEvent::accessPoint),
        CrafterErrorEvent::new
    );

    @Override
    public LibraryEventType<?> type() {
        return LibraryEventType.CRAFTER_ERROR;
    }

    @Override
    public Optional<class_2561> displayText() {
        // The arguments are positional: x, y, z, then the access point character, so each kind's
        // translation uses them in that order.
        return Optional.of(
            class_2561.method_43469(
                this.error.translationKey,
                this.pos.method_10263(), this.pos.method_10264(), this.pos.method_10260(),
                CrafterAccessPoint.toChar(this.accessPoint)
            )
        );
    }

    public enum Kind {
        CANNOT_INSERT("cannot_insert"),
        CANNOT_EXTRACT("cannot_extract"),
        OUT_OF_RANGE("out_of_range");

        public final String translationKey;

        /**
         * For example, CANNOT_INSERT yields "arcane_repository.event.crafter_error.cannot_insert".
         */
        Kind(String translationKey) {
            this.translationKey = "arcane_repository.event.crafter_error." + translationKey;
        }
    }
}
