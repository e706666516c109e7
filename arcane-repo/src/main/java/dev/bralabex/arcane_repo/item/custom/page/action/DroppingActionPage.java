/*
 * Ejects one item from a book's item storage as a moving class_1542 entity, either when a player
 * uses the book or when the lectern holding it is powered. Both paths take the first view the
 * storage iterator yields and extract one of its resource inside an outer transaction. They then
 * build the entity from a fresh stack of that resource, flag it through RepositoryDrop, and commit
 * only if the world accepts the spawned entity. A failed spawn therefore leaves the item in
 * storage. The page pairs with LibraryInterfaceTypePage and ItemStorageTypePage.
 */
package dev.bralabex.arcane_repo.item.custom.page.action;

import dev.bralabex.arcane_repo.block.entity.ArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.item.custom.book.ArcaneBook;
import dev.bralabex.arcane_repo.item.custom.page.ActionPageItem;
import dev.bralabex.arcane_repo.item.custom.page.TypePageItem;
import dev.bralabex.arcane_repo.item.custom.page.type.ItemStorageTypePage;
import dev.bralabex.arcane_repo.item.custom.page.type.LibraryInterfaceTypePage;
import dev.bralabex.arcane_repo.library.VariantType;
import dev.bralabex.arcane_repo.pond.RepositoryDrop;

import java.util.Optional;

import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_243;

public class DroppingActionPage extends ActionPageItem {
    public DroppingActionPage(String id) {
        super(id);
    }

    @Override
    public boolean isCompatibleWith(TypePageItem page) {
        return page instanceof LibraryInterfaceTypePage || page instanceof ItemStorageTypePage;
    }

    @Override
    public int getColor() {
        return 0xEB1059;
    }

    @Override
    public class_1271<class_1799> book$use(class_1799 book, class_1657 user, class_1268 hand) {
        // Storage comes from ArcaneBook using the player's hand context, the player and
        // VariantType.ITEM. An empty Optional or an iterator with no views skips the drop.
        ArcaneBook.getStorage(ItemVariant.of(book), ContainerItemContext.ofPlayerHand(user, hand), user, VariantType.ITEM)
                .map(Storage::iterator)
                .flatMap(iterator -> iterator.hasNext() ? Optional.of(iterator.next()) : Optional.empty())
                .ifPresent(view -> {
                    // Only the first view is tried: if its extract does not return exactly 1,
                    // nothing is dropped and later views are not checked.
                    ItemVariant resource = view.getResource();

                    try (Transaction transaction = Transaction.openOuter()) {
                        long extracted = view.extract(resource, 1, transaction);

                        if (extracted == 1) {
                            // The spawn point and velocity are derived from the player:
                            // method_33571 offset by (0, 0.3, 0) through method_1023, and
                            // method_5720 passed through method_1021 with 0.5.
                            class_243 ioPos = user.method_33571().method_1023(0, 0.3, 0);
                            class_243 velocity = user.method_5720().method_1021(0.5);
                            class_1542 entity = new class_1542(
                                    user.method_37908(),
                                    ioPos.method_10216(),
                                    ioPos.method_10214(),
                                    ioPos.method_10215(),
                                    resource.toStack(),
                                    velocity.method_10216(),
                                    velocity.method_10214(),
                                    velocity.method_10215()
                            );
                            // method_6988 is called only on this hand path; the lectern path
                            // spawns its entity without it.
                            entity.method_6988();
                            // The flag is set before method_8649 adds the entity, so the entity is
                            // already marked when the world receives it.
                            RepositoryDrop.cast(entity).arcane_repository$setRepositoryDrop(true);

                            // A false result from method_8649 leaves the transaction uncommitted,
                            // so closing it puts the extracted item back.
                            if (user.method_37908().method_8649(entity)) transaction.commit();
                        }
                    }
                });

        // The hand path returns method_22430 with the unchanged book, whether or not anything was
        // dropped.
        return class_1271.method_22430(book);
    }

    @Override
    public void lectern$onPowered(ArcaneLecternBlockEntity lectern, int strength) {
        // The lectern path looks storage up through lectern$getStorage with no player. The
        // strength argument is never read, so any power level drops exactly one item.
        ArcaneBook.lectern$getStorage(lectern, VariantType.ITEM)
                .map(Storage::iterator)
                .flatMap(iterator -> iterator.hasNext() ? Optional.of(iterator.next()) : Optional.empty())
                .ifPresent(view -> {
                    ItemVariant resource = view.getResource();

                    try (Transaction transaction = Transaction.openOuter()) {
                        long extracted = view.extract(resource, 1, transaction);

                        if (extracted == 1) {
                            class_243 ioPos = lectern.getIOPos();
                            // The velocity starts from the offset between getIOPos and getBasePos,
                            // combined with getFacingVector through method_1020 and method_1019.
                            // method_1029 and method_1021(0.5) then shape it, so its size does not
                            // depend on how far apart the two positions are.
                            class_243 velocity = ioPos.method_1020(lectern.getBasePos()).method_1019(lectern.getFacingVector()).method_1029().method_1021(0.5);
                            class_1542 entity = new class_1542(
                                    lectern.method_10997(),
                                    ioPos.method_10216(),
                                    ioPos.method_10214(),
                                    ioPos.method_10215(),
                                    resource.toStack(),
                                    velocity.method_10216(),
                                    velocity.method_10214(),
                                    velocity.method_10215()
                            );

                            RepositoryDrop.cast(entity).arcane_repository$setRepositoryDrop(true);

                            // The entity is added to lectern.method_10997(); a false result aborts
                            // the extraction when the transaction closes.
                            if (lectern.method_10997().method_8649(entity)) transaction.commit();
                        }
                    }
                });
    }
}
