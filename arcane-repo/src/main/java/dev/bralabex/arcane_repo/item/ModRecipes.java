package dev.bralabex.arcane_repo.item;

import dev.bralabex.arcane_repo.ArcaneRepository;
import dev.bralabex.arcane_repo.item.component.ArcaneBookComponent;
import dev.bralabex.arcane_repo.item.custom.page.AttributePageItem;
import dev.bralabex.arcane_repo.item.custom.page.PageItem;
import dev.bralabex.arcane_repo.item.custom.page.TypePageItem;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_1799;
import net.minecraft.class_1852;
import net.minecraft.class_1865;
import net.minecraft.class_1866;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_7225;
import net.minecraft.class_7710;
import net.minecraft.class_7923;
import net.minecraft.class_9694;

/**
 * The special recipe that binds pages into an arcane book.
 */
public class ModRecipes {
    /**
     * The serializer builds a BookBindingRecipe from the category alone, so the recipe has nothing
     * else to decode.
     */
    public static final class_1866<BookBindingRecipe> BOOK_BINDING = new class_1866<>(BookBindingRecipe::new);

    /**
     * Takes the stacks of a crafting grid (empty slots allowed, one page used per slot) and returns
     * the bound book, or the empty stack when they do not form one: exactly one type page, every
     * other page compatible with it, none listed as incompatible by another, and a page that
     * allows only one copy per book present once.
     */
    public static class_1799 craft(List<class_1799> stacks) {
        List<ItemVariant> pages = new ArrayList<>();
        TypePageItem typePage = null;

        for (class_1799 stack : stacks) {
            // Empty slots in the grid are skipped rather than rejected.
            if (stack.method_7947() <= 0) continue;
            // Any item that is not a page spoils the whole grid, so mixing in another item gives
            // no result.
            if (!(stack.method_7909() instanceof PageItem page)) return class_1799.field_8037;

            if (page instanceof TypePageItem type) {
                // A second type page anywhere in the grid makes the binding invalid.
                if (typePage != null) return class_1799.field_8037;

                typePage = type;
                // The type page always goes to index 0, wherever it sat in the grid, because
                // getFirst below and ArcaneBook.getTypePage rely on it.
                pages.addFirst(ItemVariant.of(stack));
            } else {
                pages.add(ItemVariant.of(stack));
            }
        }

        // A grid of only attribute or action pages binds nothing.
        if (typePage == null) return class_1799.field_8037;

        for (ItemVariant variant : pages) {
            PageItem page = (PageItem) variant.getItem();

            // The type page itself is exempt, so only the other pages are asked whether they fit
            // it.
            if (page != typePage && !page.isCompatibleWith(typePage)) return class_1799.field_8037;
            // The count includes this page, so more than one means a duplicate. It compares items
            // only, not stack components.
            if (page instanceof AttributePageItem attribute && !attribute.bookCanHaveMultiple(variant.toStack())
                    && pages.stream().filter(other -> other.getItem() == page).count() > 1) return class_1799.field_8037;
            // Checks this page's own list against every page, so a clash listed on either side
            // rejects the grid.
            if (pages.stream().anyMatch(other -> page.getIncompatiblePages().contains(other.getItem()))) return class_1799.field_8037;
        }

        class_1799 book = ModItems.ARCANE_BOOK.method_7854();
        class_1799 typeStack = pages.getFirst().toStack();

        // The page list goes on the book before onCraftToBook, so the type page's hook can already
        // read it.
        book.method_57379(ModItemComponents.ARCANE_BOOK, new ArcaneBookComponent(pages));
        typePage.onCraftToBook(typeStack, book);

        // Attribute pages change the base values in book order; the result is written back once.
        class_2487 attributes = typePage.getAttributes(ItemVariant.of(book)).method_10553();

        // Appends go to the copy taken above, in book order, so the order matters. Base 4, doubled
        // then plus 3 gives 11; plus 3 then doubled gives 14.
        for (ItemVariant variant : pages)
            if (variant.getItem() instanceof AttributePageItem attribute) attribute.appendAttributes(variant.toStack(), attributes);

        // This is written once, only after every attribute page has appended.
        book.method_57379(ModItemComponents.PAGE_ITEM_ATTRIBUTES, attributes);
        // Runs last, so it sees both the pages and the final attributes on the book.
        typePage.postCraftToBook(typeStack, book);

        return book;
    }

    /**
     * Registers the serializer as arcane_repo:book_binding, the type that
     * data/arcane_repo/recipe/book_binding.json names, so the crafting grid finds the recipe.
     */
    public static void register() {
        class_2378.method_10230(class_7923.field_41189, ArcaneRepository.id("book_binding"), BOOK_BINDING);
    }

    /**
     * The crafting grid's side of the binding: a match is any grid that craft turns into a book.
     */
    public static class BookBindingRecipe extends class_1852 {
        public BookBindingRecipe(class_7710 category) {
            super(category);
        }

        private static List<class_1799> stacks(class_9694 input) {
            // Flattens the grid in slot index order, keeping empty stacks for craft to skip.
            return IntStream.range(0, input.method_59983()).mapToObj(input::method_59984).toList();
        }

        @Override
        public boolean method_8115(class_9694 input, class_1937 world) {
            // A match runs the full craft, so the result is computed both here and in method_8116.
            return !craft(stacks(input)).method_7960();
        }

        @Override
        public class_1799 method_8116(class_9694 input, class_7225.class_7874 lookup) {
            return craft(stacks(input));
        }

        @Override
        public boolean method_8113(int width, int height) {
            // Any grid with at least one slot can hold a binding.
            return width * height >= 1;
        }

        @Override
        public class_1865<?> method_8119() {
            return BOOK_BINDING;
        }
    }
}
