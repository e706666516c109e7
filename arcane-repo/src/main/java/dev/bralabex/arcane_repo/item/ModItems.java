/*
 * Creates every item of the mod and registers it in class_7923.field_41178 under the arcane_repo
 * namespace while ModItems loads. Static fields run in declaration order: the book and two plain
 * items, then the type, attribute and action pages, each built from the id it is registered under.
 * The static block then adds block items for the lectern and for every entry of ModBlocks.SEATS.
 * Calling the empty register method is what triggers the class load.
 */
package dev.bralabex.arcane_repo.item;

import dev.bralabex.arcane_repo.ArcaneRepository;
import dev.bralabex.arcane_repo.block.ModBlocks;
import dev.bralabex.arcane_repo.item.custom.book.ArcaneBook;
import dev.bralabex.arcane_repo.item.custom.page.PageItem;
import dev.bralabex.arcane_repo.item.custom.page.action.BuildingActionPage;
import dev.bralabex.arcane_repo.item.custom.page.action.DroppingActionPage;
import dev.bralabex.arcane_repo.item.custom.page.action.FeedingActionPage;
import dev.bralabex.arcane_repo.item.custom.page.attribute.AreaPage;
import dev.bralabex.arcane_repo.item.custom.page.attribute.AutoFeedingAttributePage;
import dev.bralabex.arcane_repo.item.custom.page.attribute.BlacklistPage;
import dev.bralabex.arcane_repo.item.custom.page.attribute.CapacityPage;
import dev.bralabex.arcane_repo.item.custom.page.attribute.EntriesPage;
import dev.bralabex.arcane_repo.item.custom.page.attribute.WhitelistPage;
import dev.bralabex.arcane_repo.item.custom.page.type.BlockStorageTypePage;
import dev.bralabex.arcane_repo.item.custom.page.type.FluidStorageTypePage;
import dev.bralabex.arcane_repo.item.custom.page.type.FoodStorageTypePage;
import dev.bralabex.arcane_repo.item.custom.page.type.IndexingTypePage;
import dev.bralabex.arcane_repo.item.custom.page.type.ItemStorageTypePage;
import dev.bralabex.arcane_repo.item.custom.page.type.LibraryCrafterOverseerTypePage;
import dev.bralabex.arcane_repo.item.custom.page.type.LibraryCrafterTypePage;
import dev.bralabex.arcane_repo.item.custom.page.type.LibraryExtenderTypePage;

import java.util.function.Function;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_7923;

public class ModItems {
    /**
     * A book holds one storage reference, so books never stack.
     */
    public static final ArcaneBook ARCANE_BOOK = register("arcane_book", new ArcaneBook(new ItemSettings().method_7889(1)));
    /**
     * Plain items with default settings and no behaviour of their own in this class.
     */
    public static final class_1792 TATTERED_PAGE = register("tattered_page", new class_1792(new ItemSettings()));
    public static final class_1792 ENDER_PEARL_SHARD = register("ender_pearl_shard", new class_1792(new ItemSettings()));

    // Type pages
    public static final IndexingTypePage INDEXING_PAGE = page("indexing_page", IndexingTypePage::new);
    /**
     * Page fields go through page, so each one only needs a constructor reference that takes the
     * id string.
     */
    public static final LibraryExtenderTypePage LIBRARY_EXTENDER_PAGE = page("library_extender_page", LibraryExtenderTypePage::new);
    public static final LibraryCrafterTypePage LIBRARY_CRAFTER_PAGE = page("library_crafter_page", LibraryCrafterTypePage::new);
    public static final LibraryCrafterOverseerTypePage LIBRARY_CRAFTER_OVERSEER_PAGE = page("library_crafter_overseer_page", LibraryCrafterOverseerTypePage::new);
    public static final ItemStorageTypePage ITEM_STORAGE_PAGE = page("item_storage_page", ItemStorageTypePage::new);
    public static final BlockStorageTypePage BLOCK_STORAGE_PAGE = page("block_storage_page", BlockStorageTypePage::new);
    public static final FoodStorageTypePage FOOD_STORAGE_PAGE = page("food_storage_page", FoodStorageTypePage::new);
    public static final FluidStorageTypePage FLUID_STORAGE_PAGE = page("fluid_storage_page", FluidStorageTypePage::new);

    // Attribute pages
    public static final EntriesPage ENTRIES_PAGE = page("entries_page", EntriesPage::new);
    public static final AreaPage AREA_PAGE = page("area_page", AreaPage::new);
    public static final CapacityPage CAPACITY_PAGE = page("capacity_page", CapacityPage::new);
    public static final AutoFeedingAttributePage AUTO_FEEDING_PAGE = page("auto_feeding_page", AutoFeedingAttributePage::new);
    public static final BlacklistPage BLACKLIST_PAGE = page("blacklist_page", BlacklistPage::new);
    public static final WhitelistPage WHITELIST_PAGE = page("whitelist_page", WhitelistPage::new);

    // Action pages
    public static final BuildingActionPage BUILDING_PAGE = page("building_page", BuildingActionPage::new);
    public static final DroppingActionPage DROPPING_PAGE = page("dropping_page", DroppingActionPage::new);
    public static final FeedingActionPage FEEDING_PAGE = page("feeding_page", FeedingActionPage::new);

    static {
        // Block items share their block's id.
        register("upright_arcane_lectern", new class_1747(ModBlocks.UPRIGHT_ARCANE_LECTERN, new ItemSettings()));
        // One block item per colour, named from the colour's method_7792 string plus _seat; e.g.
        // the string red gives arcane_repo:red_seat. These items are not kept in a field.
        ModBlocks.SEATS.forEach((color, seat) -> register(color.method_7792() + "_seat", new class_1747(seat, new ItemSettings())));
    }

    /**
     * A page is registered under the id it was built with.
     */
    private static <T extends PageItem> T page(String id, Function<String, T> factory) {
        // The id reaches the page's constructor before registration, so the page and its registry
        // entry always share the same string.
        return register(id, factory.apply(id));
    }

    private static <T extends class_1792> T register(String id, T item) {
        // Returns the item passed in, which lets each field be declared and registered in one
        // expression.
        return class_2378.method_10230(class_7923.field_41178, ArcaneRepository.id(id), item);
    }

    /**
     * Has no body; calling it loads the class and so runs every registration above, which has to
     * happen while the item registry still accepts entries.
     */
    public static void register() {}
}
