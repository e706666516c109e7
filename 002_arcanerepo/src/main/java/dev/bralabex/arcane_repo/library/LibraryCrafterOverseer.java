package dev.bralabex.arcane_repo.library;

import dev.bralabex.arcane_repo.block.entity.ArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.item.custom.book.ArcaneBook;
import dev.bralabex.arcane_repo.item.custom.page.type.LibraryCrafterOverseerTypePage;

import io.wispforest.endec.Endec;
import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.StructEndecBuilder;
import io.wispforest.owo.serialization.endec.MinecraftEndecs;

import java.util.Optional;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_2338;

/**
 * Records an overseer lectern position and its capacity, and checks that the lectern still belongs
 * to the library.
 */
public record LibraryCrafterOverseer(class_2338 pos, int capacity) implements LecternMarker<LibraryCrafterOverseerTypePage> {
    public static final StructEndec<LibraryCrafterOverseer> ENDEC = StructEndecBuilder.of(
            MinecraftEndecs.BLOCK_POS.fieldOf("pos", LibraryCrafterOverseer::pos),
            Endec.INT.fieldOf("capacity", LibraryCrafterOverseer::capacity),
            LibraryCrafterOverseer::new
    );

    @Override
    public Optional<Result<LibraryCrafterOverseerTypePage>> getAndValidateLectern(Library library) {
        // The lectern must be in the library's linked range, and it must still hold an overseer
        // book with the library's id. Otherwise the result is empty.
        if(!library.isWithinRange(this))
            return Optional.empty();

        if(library.world().method_8321(pos) instanceof ArcaneLecternBlockEntity lectern) {
            ItemVariant book = ItemVariant.of(lectern.getBook());

            if(ArcaneBook.getTypePage(book) instanceof LibraryCrafterOverseerTypePage overseer && library.id.equals(overseer.getLibraryId(book)))
                return Optional.of(new Result<>(lectern, overseer));
        }

        return Optional.empty();
    }
}
