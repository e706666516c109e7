/*
 * Records a change of `amount` in one resource of a variant type and renders it as a signed line
 * of text. The dispatched endec writes the variant type under "variantType" first, then uses that
 * type's own resource endec for the remaining fields, so events for different resource kinds share
 * one codec.
 */
package dev.bralabex.arcane_repo.library.event;

import dev.bralabex.arcane_repo.library.VariantType;

import io.wispforest.endec.Endec;
import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.StructEndecBuilder;

import java.util.Optional;

import net.minecraft.class_2561;

public record ContentsModifiedEvent<T>(
    VariantType<T> variantType,
    T resource,
    long amount
) implements LibraryEvent {
    /**
     * On decode, variantType is read first and passed to endecBuilder to get the struct that reads
     * resource and amount.
     */
    public static final Endec<ContentsModifiedEvent<?>> ENDEC = Endec.dispatchedStruct(
        ContentsModifiedEvent::endecBuilder,
        ContentsModifiedEvent::variantType,
        VariantType.ENDEC,
        "variantType"
    );

    @Override
    public LibraryEventType<?> type() {
        return LibraryEventType.CONTENTS_MODIFIED;
    }

    @Override
    public Optional<class_2561> displayText() {
        // A positive change such as 5 gives "+", then formatAmount(5), a space and the resource's
        // name.
        if(this.amount > 0)
            return Optional.of(
                class_2561.method_43470("+")
                    .method_27693(this.variantType.formatAmount(this.amount))
                    .method_27693(" ")
                    .method_10852(this.variantType.getResourceName(this.resource))
            );

        // For -5, Math.abs hands formatAmount 5, and the sign comes only from the "-" prefix.
        if(this.amount < 0)
            return Optional.of(
                class_2561.method_43470("-")
                    .method_27693(this.variantType.formatAmount(Math.abs(this.amount)))
                    .method_27693(" ")
                    .method_10852(this.variantType.getResourceName(this.resource))
            );

        // A zero change has nothing to show.
        return Optional.empty();
    }

    /**
     * The variant type is not one of the struct's fields, so the constructor lambda captures it to
     * rebuild the full event.
     */
    private static <T> StructEndec<ContentsModifiedEvent<T>> endecBuilder(VariantType<T> variantType) {
        return StructEndecBuilder.of(
            variantType.getResourceEndec().fieldOf("resource", ContentsModifiedEvent::resource),
            Endec.LONG.fieldOf("amount", ContentsModifiedEvent::amount),
            (resource, amount) -> new ContentsModifiedEvent<>(variantType, resource, amount)
        );
    }
}
