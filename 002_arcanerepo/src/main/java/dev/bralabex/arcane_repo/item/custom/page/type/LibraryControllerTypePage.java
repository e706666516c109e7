package dev.bralabex.arcane_repo.item.custom.page.type;

import dev.bralabex.arcane_repo.block.entity.ArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.item.ModItemComponents;
import dev.bralabex.arcane_repo.library.Library;

import java.util.UUID;

import net.minecraft.class_1799;

public abstract class LibraryControllerTypePage extends LibraryInterfaceTypePage {
    public LibraryControllerTypePage(String name) {
        super(name);
    }

    @Override
    public void onCraftToBook(class_1799 page, class_1799 book) {
        // Every craft writes a fresh random library id, so no two crafted books share one.
        super.onCraftToBook(page, book);
        book.method_57379(ModItemComponents.LIBRARY_ID, UUID.randomUUID());
    }

    @Override
    public void lectern$onPlaced(ArcaneLecternBlockEntity lectern) {
        // The library is created before the parent hook runs and destroyed after it, so the two
        // hooks nest.
        Library.tryCreate(lectern);
        super.lectern$onPlaced(lectern);
    }

    @Override
    public void lectern$onRemoved(ArcaneLecternBlockEntity lectern) {
        super.lectern$onRemoved(lectern);
        Library.tryDestroy(lectern);
    }
}
