/*
 * Drives the book item, and any lectern holding it, from the pages listed in its
 * ArcaneBookComponent, which are read again from the stack on every call and kept in stored order.
 * The generic dispatch and its Optional form carry every hook that returns a result, each with its
 * own pass value, while void hooks go to all pages. Screens found this way are renamed after the
 * type page by named. Shift-click transfers reach the ITEM storage a page supplies through
 * getStorage and run each move inside one outer transaction.
 */
package dev.bralabex.arcane_repo.item.custom.book;

import dev.bralabex.arcane_repo.block.entity.ArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.item.ModItemComponents;
import dev.bralabex.arcane_repo.item.ShiftClickableItem;
import dev.bralabex.arcane_repo.item.component.ArcaneBookComponent;
import dev.bralabex.arcane_repo.item.custom.page.ActionPageItem;
import dev.bralabex.arcane_repo.item.custom.page.AttributePageItem;
import dev.bralabex.arcane_repo.item.custom.page.PageItem;
import dev.bralabex.arcane_repo.item.custom.page.TypePageItem;
import dev.bralabex.arcane_repo.library.VariantType;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1270;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3908;
import net.minecraft.class_3965;
import net.minecraft.class_5250;
import net.minecraft.class_5536;
import net.minecraft.class_5630;
import net.minecraft.class_5632;
import net.minecraft.class_9062;

import org.jetbrains.annotations.Nullable;

/**
 * The book item. Its behaviour comes from the pages in its ArcaneBookComponent: every hook is
 * forwarded to each page, type page first. The first result that is not a pass wins; canPlace and
 * canRemove hold only if every page agrees.
 */
public class ArcaneBook extends class_1792 implements ShiftClickableItem {
    public ArcaneBook(class_1792.class_1793 settings) {
        super(settings);
    }

    public static List<PageItem> getPages(ItemVariant book) {
        // Without the component, as on a plain new ARCANE_BOOK stack, the list is empty, so every
        // dispatch returns its pass value and the allMatch checks hold.
        ArcaneBookComponent component = book.getComponentMap().method_57829(ModItemComponents.ARCANE_BOOK);

        return component != null ? component.getPageItems() : List.of();
    }

    public static @Nullable TypePageItem getTypePage(ItemVariant book) {
        // Scans in stored order and takes the first TypePageItem; craft stores the type page
        // first, so this normally stops at the first page. Returns null when no page is a type
        // page.
        for (PageItem page : getPages(book))
            if (page instanceof TypePageItem typePage) return typePage;

        return null;
    }

    private static List<PageItem> getPages(ArcaneLecternBlockEntity lectern) {
        // The lectern's book is looked up again on every hook call; nothing is cached.
        return getPages(ItemVariant.of(lectern.getBook()));
    }

    /**
     * The first page result that does not count as a pass, or the pass value.
     */
    private static <R> R dispatch(List<PageItem> pages, Function<PageItem, R> hook, Predicate<R> isPass, R pass) {
        // Pages run in list order and stop at the first result that isPass rejects, so later pages
        // are never asked. Example: results pass, A, B return A and the third page is not called;
        // an empty list returns pass.
        for (PageItem page : pages) {
            R result = hook.apply(page);

            if (!isPass.test(result)) return result;
        }

        return pass;
    }

    private static <R> Optional<R> first(List<PageItem> pages, Function<PageItem, Optional<R>> hook) {
        // An empty Optional counts as a pass, so the first page that offers a value supplies it.
        return dispatch(pages, hook, Optional::isEmpty, Optional.empty());
    }

    /**
     * Gives the page's factory the name of the book's type page as screen title.
     */
    private static Optional<class_3908> named(ItemVariant book, Optional<class_1270> factory) {
        // The pattern match fails for a null type page, and the book item itself then names the
        // screen.
        class_1792 namer = getTypePage(book) instanceof TypePageItem page ? page : book.getItem();

        // An empty factory stays empty; otherwise only the title changes, and menu creation goes
        // straight to the page's factory.
        return factory.map(f -> new class_3908() {
            @Override
            public class_2561 method_5476() {
                return namer.method_7848();
            }

            @Override
            public @Nullable class_1703 method_17357(int syncId, class_1661 inventory, class_1657 player) {
                return f.method_17357(syncId, inventory, player);
            }
        });
    }

    // Static dispatchers

    public static <T> Optional<Storage<T>> getStorage(ItemVariant book, @Nullable ContainerItemContext context, @Nullable class_1657 player, VariantType<T> variantType) {
        // Context and player may be null; the shift-click paths below pass a null context.
        return first(getPages(book), page -> page.book$getStorage(book, context, player, variantType));
    }

    public static Optional<class_3908> getScreen(ItemVariant book, ContainerItemContext context, class_1657 player) {
        // Renaming happens after a page's factory is chosen, so the title comes from the type page
        // even when another page supplied the screen.
        return named(book, first(getPages(book), page -> page.book$getScreen(book, context, player)));
    }

    public static boolean onInventoryScroll(class_1799 book, class_1657 player, byte scroll) {
        // True means handled; if every page returns false, or there are no pages, the scroll
        // counts as unhandled.
        return dispatch(getPages(ItemVariant.of(book)), page -> page.book$onInventoryScroll(book, player, scroll), handled -> !handled, false);
    }

    public static <T> Optional<Storage<T>> lectern$getStorage(ArcaneLecternBlockEntity lectern, VariantType<T> variantType) {
        return first(getPages(lectern), page -> page.lectern$getStorage(lectern, variantType));
    }

    public static Optional<class_3908> lectern$getScreen(ArcaneLecternBlockEntity lectern, class_1657 player) {
        return named(ItemVariant.of(lectern.getBook()), first(getPages(lectern), page -> page.lectern$getScreen(lectern, player)));
    }

    public static int lectern$getComparatorOutput(ArcaneLecternBlockEntity lectern) {
        // Zero counts as a pass, so the first page with a non-zero output decides; a page cannot
        // report zero over a later page's output.
        return dispatch(getPages(lectern), page -> page.lectern$getComparatorOutput(lectern), output -> output == 0, 0);
    }

    public static boolean lectern$canPlace(ItemVariant book, ArcaneLecternBlockEntity lectern, @Nullable class_1657 player) {
        // allMatch over an empty list is true, so a book without pages passes both this check and
        // lectern$canRemove.
        return getPages(book).stream().allMatch(page -> page.lectern$canPlace(book, lectern, player));
    }

    public static boolean lectern$canRemove(ArcaneLecternBlockEntity lectern, @Nullable class_1657 player) {
        return getPages(lectern).stream().allMatch(page -> page.lectern$canRemove(lectern, player));
    }

    public static class_1269 lectern$onUse(ArcaneLecternBlockEntity lectern, class_1657 player, class_3965 hit) {
        // class_1269.field_5811 serves both as the pass test and as the value returned when every
        // page passes.
        return dispatch(getPages(lectern), page -> page.lectern$onUse(lectern, player, hit), result -> result == class_1269.field_5811, class_1269.field_5811);
    }

    public static class_9062 lectern$onUseWithItem(ArcaneLecternBlockEntity lectern, class_1799 stack, class_1657 player, class_1268 hand, class_3965 hit) {
        // The same scheme, with class_9062.field_47731 as the pass value.
        return dispatch(getPages(lectern), page -> page.lectern$onUseWithItem(lectern, stack, player, hand, hit), result -> result == class_9062.field_47731, class_9062.field_47731);
    }

    public static void lectern$onPlaced(ArcaneLecternBlockEntity lectern) {
        // Void hooks reach every page in stored order; no page can stop the others, and the same
        // holds for the hooks below.
        getPages(lectern).forEach(page -> page.lectern$onPlaced(lectern));
    }

    public static void lectern$onRemoved(ArcaneLecternBlockEntity lectern) {
        getPages(lectern).forEach(page -> page.lectern$onRemoved(lectern));
    }

    public static void lectern$onLoad(ArcaneLecternBlockEntity lectern) {
        getPages(lectern).forEach(page -> page.lectern$onLoad(lectern));
    }

    public static void lectern$onUnload(ArcaneLecternBlockEntity lectern) {
        getPages(lectern).forEach(page -> page.lectern$onUnload(lectern));
    }

    public static void lectern$tick(ArcaneLecternBlockEntity lectern) {
        getPages(lectern).forEach(page -> page.lectern$tick(lectern));
    }

    public static void lectern$onEntityCollision(ArcaneLecternBlockEntity lectern, class_1297 entity) {
        getPages(lectern).forEach(page -> page.lectern$onEntityCollision(lectern, entity));
    }

    public static void lectern$onPowered(ArcaneLecternBlockEntity lectern, int strength) {
        getPages(lectern).forEach(page -> page.lectern$onPowered(lectern, strength));
    }

    public static void lectern$onUnpowered(ArcaneLecternBlockEntity lectern) {
        getPages(lectern).forEach(page -> page.lectern$onUnpowered(lectern));
    }

    public static void lectern$whilePowered(ArcaneLecternBlockEntity lectern, int strength) {
        getPages(lectern).forEach(page -> page.lectern$whilePowered(lectern, strength));
    }

    public static void lectern$onEntityAssigned(ArcaneLecternBlockEntity lectern, class_1309 entity) {
        getPages(lectern).forEach(page -> page.lectern$onEntityAssigned(lectern, entity));
    }

    public static void lectern$whileEntityAssigned(ArcaneLecternBlockEntity lectern, class_1309 entity) {
        getPages(lectern).forEach(page -> page.lectern$whileEntityAssigned(lectern, entity));
    }

    public static void lectern$onEntityUnassigned(ArcaneLecternBlockEntity lectern) {
        getPages(lectern).forEach(page -> page.lectern$onEntityUnassigned(lectern));
    }

    // Item overrides

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 book = user.method_5998(hand);

        // A result counts as a pass when its method_5467 is class_1269.field_5811; if all pages
        // pass, the held book is returned wrapped by class_1271.method_22430.
        return dispatch(getPages(ItemVariant.of(book)), page -> page.book$use(book, user, hand), result -> result.method_5467() == class_1269.field_5811, class_1271.method_22430(book));
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        // The book is the stack carried by the use context.
        return dispatch(getPages(ItemVariant.of(context.method_8041())), page -> page.book$useOnBlock(context), result -> result == class_1269.field_5811, class_1269.field_5811);
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        if (user instanceof class_1657 player) {
            // The hand is picked by identity with the stack in class_1268.field_5808; any other
            // case is taken as class_1268.field_5810.
            class_1268 hand = player.method_5998(class_1268.field_5808) == stack ? class_1268.field_5808 : class_1268.field_5810;
            // Null is the pass value. Pages are only asked when the user is a class_1657, so other
            // users, and cases where every page passes, get the stack back unchanged.
            class_1799 result = dispatch(getPages(ItemVariant.of(stack)), page -> page.book$finishUsing(stack, player, hand), Objects::isNull, null);

            if (result != null) return result;
        }

        return stack;
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        // Every page ticks, in stored order, with the same stack object.
        getPages(ItemVariant.of(stack)).forEach(page -> page.book$inventoryTick(stack, world, entity, slot, selected));
    }

    /**
     * The type page's lines, then one line per named attribute and action page, then the book's
     * properties.
     */
    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        ItemVariant book = ItemVariant.of(stack);
        List<PageItem> pages = getPages(book);

        pages.forEach(page -> page.book$appendTooltip(book, context, tooltip, type));

        for (PageItem page : pages) {
            // The type page, and any page that is neither an attribute nor an action page, gives
            // null here and adds no line.
            class_5250 name = page instanceof AttributePageItem attribute ? attribute.getAttributeDisplayName()
                    : page instanceof ActionPageItem action ? action.getActionDisplayName() : null;

            if (name != null) tooltip.add(name.method_27692(class_124.field_1080));
        }

        // Properties follow the full name list, page by page in stored order.
        pages.forEach(page -> page.book$appendPropertiesTooltip(book, context, tooltip, type));
    }

    @Override
    public Optional<class_5632> method_32346(class_1799 stack) {
        ItemVariant book = ItemVariant.of(stack);

        // Only the first page's tooltip data is used; data from later pages is not combined.
        return first(getPages(book), page -> page.book$getTooltipData(book));
    }

    @Override
    public class_1839 method_7853(class_1799 stack) {
        ItemVariant book = ItemVariant.of(stack);
        class_1839 action = dispatch(getPages(book), page -> page.book$getUseAction(book), Objects::isNull, null);

        // Null is the pass value; when every page passes, the class_1792 default use action
        // applies.
        return action != null ? action : super.method_7853(stack);
    }

    @Override
    public int method_7881(class_1799 stack, class_1309 user) {
        ItemVariant book = ItemVariant.of(stack);

        // Zero is the pass value, so a page returning 0 defers to later ones, and the result is 0
        // when all pages pass.
        return dispatch(getPages(book), page -> page.book$getMaxUseTime(book), time -> time == 0, 0);
    }

    // Shift-clicks move items between a slot or the cursor and the book's item storage.

    /**
     * With the book on the cursor, the clicked slot's stack goes into the book.
     */
    @Override
    public boolean onStackShiftClicked(class_1799 stack, class_1735 slot, class_5536 clickType, class_1657 player) {
        class_1799 clicked = slot.method_7677();

        // Returns false at once for an empty slot, and also when the book has no item storage or
        // takes nothing, which leaves the click to vanilla handling.
        return clicked.method_7947() > 0 && insertInto(stack, clicked, player);
    }

    /**
     * On the book in a slot, the cursor stack goes into the book; with an empty cursor a right
     * click takes out one stack of the first stored item. A left click with an empty cursor stays
     * a vanilla quick move.
     */
    @Override
    public boolean onShiftClicked(class_1799 stack, class_1799 cursorStack, class_1735 slot, class_5536 clickType, class_1657 player, class_5630 cursorStackReference) {
        // Any cursor content is inserted first, whatever the click type.
        if (cursorStack.method_7947() > 0) return insertInto(stack, cursorStack, player);
        // An empty cursor with any other click type returns false, so vanilla moves the book
        // itself.
        if (clickType != class_5536.field_27014) return false;

        return getStorage(ItemVariant.of(stack), null, player, VariantType.ITEM).map(storage -> {
            // Views are tried in storage order; blank views and views that give nothing are
            // skipped, so the first view that yields at least one item wins.
            for (StorageView<ItemVariant> view : storage) {
                if (view.isResourceBlank()) continue;

                ItemVariant resource = view.getResource();

                try (Transaction transaction = Transaction.openOuter()) {
                    // Asks for at most resource.getItem().method_7882(); e.g. with 300 stored and
                    // that value at 64, 64 are extracted and the cursor gets one stack of 64.
                    long extracted = view.extract(resource, resource.getItem().method_7882(), transaction);

                    if (extracted > 0) {
                        // Closing without a commit rolls back, which is what happens for a view
                        // that yielded nothing.
                        transaction.commit();
                        // The cursor was checked empty above, so setting it overwrites nothing;
                        // the int cast holds because the amount asked for was an int.
                        cursorStackReference.method_32332(resource.toStack((int) extracted));

                        return true;
                    }
                }
            }

            return false;
        }).orElse(false);
    }

    /**
     * Moves as much of the stack as the book takes; false when it takes nothing.
     */
    private static boolean insertInto(class_1799 book, class_1799 stack, class_1657 player) {
        return getStorage(ItemVariant.of(book), null, player, VariantType.ITEM).map(storage -> {
            try (Transaction transaction = Transaction.openOuter()) {
                // Offers the whole count and the storage may take only part. E.g. 40 offered and
                // 25 accepted leaves 15 in the stack.
                long inserted = storage.insert(ItemVariant.of(stack), stack.method_7947(), transaction);

                // Returning here closes the transaction uncommitted, so nothing changes.
                if (inserted <= 0) return false;

                transaction.commit();
                // Shrinks the given stack in place, after the commit, by the amount the book took.
                stack.method_7939(stack.method_7947() - (int) inserted);

                return true;
            }
        }).orElse(false);
    }
}
