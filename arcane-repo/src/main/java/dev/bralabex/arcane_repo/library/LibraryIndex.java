/*
 * Keeps, per variant type, the set of book references a library knows about, and fills it by
 * scanning indexable block entities. The collect overloads narrow from an area to one block entity
 * to one slot. Only a slot whose stack maps to a StorageTypePage yields a reference, filed under
 * that page's variant type. Storages are created lazily by get, so the map holds only types that
 * were asked for or decoded.
 */
package dev.bralabex.arcane_repo.library;

import dev.bralabex.arcane_repo.item.custom.book.ArcaneBook;
import dev.bralabex.arcane_repo.item.custom.page.TypePageItem;
import dev.bralabex.arcane_repo.item.custom.page.type.StorageTypePage;
import dev.bralabex.arcane_repo.util.EndecUtil;

import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.StructEndecBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

public class LibraryIndex {
    public static final StructEndec<LibraryIndex> ENDEC = StructEndecBuilder.of(
            EndecUtil.map(VariantType.ENDEC, LibraryStorage.ENDEC).fieldOf("index", li -> li.index),
            LibraryIndex::new
    );

    /**
     * Each value is cast back to its key's type on lookup, which holds as long as every storage is
     * stored under its own variantType.
     */
    private final Map<VariantType<?>, LibraryStorage<?>> index;

    private LibraryIndex(Map<VariantType<?>, LibraryStorage<?>> index) {
        this.index = index;
    }

    LibraryIndex() {
        this(new HashMap<>());
    }

    <T> LibraryStorage<T> get(VariantType<T> variantType) {
        // Never returns null: a missing type gets an empty storage that is put into the map, so
        // later calls and serialization see that same instance.
        LibraryStorage<T> storage = (LibraryStorage<T>) this.index.get(variantType);

        if(storage == null) {
            storage = new LibraryStorage<>(variantType);
            this.index.put(variantType, storage);
        }

        return storage;
    }

    void forEach(Consumer<LibraryStorage<?>> f) {
        for(LibraryStorage<?> storage : this.index.values()) {
            f.accept(storage);
        }
    }

    void collect(Library library, class_3218 world, class_2338 centerPos, int maxRange) {
        LibraryUtil.forEachIndexable(world, centerPos, maxRange, indexable -> {
            // The scan covers a whole cube around centerPos, and isWithinRange then applies the
            // library's own reach test to each hit.
            if(library.isWithinRange(indexable)) {
                this.collect(library, indexable);
            }
        });
    }

    void collect(Library library, IndexableBlockEntity indexable) {
        int slotCount = indexable.arcane_repo$getSlotCount();

        for(int i = 0; i < slotCount; i++) {
            this.collect(library, indexable, i);
        }
    }

    /**
     * Collecting the same slot again is harmless, because saveReference fires contents events only
     * when the reference is new.
     */
    void collect(Library library, IndexableBlockEntity indexable, int slot) {
        class_1799 stack = indexable.arcane_repo$getStack(slot);
        TypePageItem typePage = ArcaneBook.getTypePage(ItemVariant.of(stack));

        if(typePage instanceof StorageTypePage page) {
            this.get(page.variantType).saveReference(
                    library,
                    indexable.arcane_repo$getWorld(),
                    indexable.arcane_repo$getPos(),
                    slot,
                    stack.method_57824(StorageTypePage.COMPONENT_TYPE)
            );
        }
    }

    void purgeIf(Library library, Predicate<BookReference> predicate) {
        this.forEach(storage -> storage.deleteReferenceIf(library, predicate));
    }
}
