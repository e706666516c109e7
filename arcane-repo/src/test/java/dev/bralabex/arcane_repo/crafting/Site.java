package dev.bralabex.arcane_repo.crafting;

import dev.bralabex.arcane_repo.TestHost;
import dev.bralabex.arcane_repo.block.ModBlocks;
import dev.bralabex.arcane_repo.block.entity.ArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.cca.ModServerComponents;
import dev.bralabex.arcane_repo.item.ModItemComponents;
import dev.bralabex.arcane_repo.item.ModItems;
import dev.bralabex.arcane_repo.item.component.RecipesComponent;
import dev.bralabex.arcane_repo.item.custom.book.ArcaneBook;
import dev.bralabex.arcane_repo.library.Library;
import dev.bralabex.arcane_repo.library.Resource;
import dev.bralabex.arcane_repo.library.VariantType;
import dev.bralabex.arcane_repo.library.recipe.LibraryRecipe;
import dev.bralabex.arcane_repo.library.recipe.node.ItemRecipeNode;
import dev.bralabex.arcane_repo.library.recipe.node.RecipeNode;
import dev.bralabex.arcane_repo.net.AttemptChatInterceptionPacket;
import dev.bralabex.arcane_repo.net.ModNetworking;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.minecraft.class_1268;
import net.minecraft.class_1767;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_3965;
import net.minecraft.class_7716;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import static dev.bralabex.arcane_repo.TestHost.*;

/**
 * Test-only world for the crafting tests: a controller lectern with a storage shelf beside it, and
 * places for a crafter, an overseer with its seat, and a "machine" (a lectern holding a storage book,
 * whose bottom face offers its storage).
 */
final class Site implements AutoCloseable {
    /**
     * CRAFTER is one block from the controller, and SEAT is one block from OVERSEER.
     */
    static final class_2338 CONTROLLER = new class_2338(0, 1, 0), SHELF = new class_2338(1, 1, 0),
            CRAFTER = new class_2338(-1, 1, 0), OVERSEER = new class_2338(0, 1, 2), SEAT = new class_2338(0, 1, 3),
            MACHINE = new class_2338(-3, 1, 0);
    static final class_1792 COBBLE = class_1802.field_20412, STONE = class_1802.field_20391, BREAD = class_1802.field_8229, STICK = class_1802.field_8600;
    /**
     * Each Site starts its own host, and close() stops it, so a Site belongs in
     * try-with-resources.
     */
    final TestHost host = TestHost.start();
    final Library library;

    /** The library's shelf holds one storage book filled with the given stacks. */
    Site(class_1799... contents) {
        class_1799 storage = book(ModItems.ITEM_STORAGE_PAGE);
        // The stacks go into the storage book before it is placed on the shelf.
        for (class_1799 stack : contents) insert(ModItems.ITEM_STORAGE_PAGE.getStorage(ItemVariant.of(storage)).orElseThrow(), stack.method_7909(), stack.method_7947());
        host.set(SHELF, class_2246.field_40276.method_9564());
        ((class_7716) host.world.method_8321(SHELF)).method_5447(0, storage);
        class_1799 controller = book(ModItems.INDEXING_PAGE);
        // The id is read from the book itself; the library is looked up only after the controller
        // lectern holds the book, and construction fails if it is missing.
        UUID id = controller.method_57824(ModItemComponents.LIBRARY_ID);
        host.lectern(CONTROLLER, controller);
        library = ModServerComponents.LIBRARY_TRACKER.get(host.server.method_3845()).get(id).orElseThrow();
    }

    static class_1799 stack(class_1792 item, int count) {
        return new class_1799(item, count);
    }

    static Resource<ItemVariant> res(class_1792 item, long amount) {
        return new Resource<>(VariantType.ITEM, ItemVariant.of(item), amount);
    }

    /**
     * Only item, amount and access point vary; the boolean is always false and the optional always
     * empty.
     */
    static ItemRecipeNode node(class_1792 item, long amount, int accessPoint) {
        return new ItemRecipeNode(ItemVariant.of(item), amount, accessPoint, false, Optional.empty());
    }

    static LibraryRecipe recipe(List<RecipeNode<?>> inputs, List<RecipeNode<?>> outputs) {
        LibraryRecipe.Builder builder = new LibraryRecipe.Builder();
        builder.inputs.addAll(inputs);
        builder.outputs.addAll(outputs);
        return builder.build();
    }

    /** Two cobblestone into one stone, both through the given access point. */
    static LibraryRecipe stoneFromCobble(int accessPoint) {
        return recipe(List.of(node(COBBLE, 2, accessPoint)), List.of(node(STONE, 1, accessPoint)));
    }

    /** The chat key's request: the server opens the screen of the nearest lectern; returns the client's handler. */
    @SuppressWarnings("unchecked")
    <T> T openScreen() {
        // Sent from the client side; the result is whatever handler the client then has open, so a
        // wrong T fails only at the caller's assignment.
        ModNetworking.CHANNEL.clientHandle().send(new AttemptChatInterceptionPacket());
        return (T) host.client.field_1724.field_7512;
    }

    /** A book sneak-used on the controller lectern, which binds it to the library. */
    class_1799 bound(class_1799 book) {
        host.hold(book);
        host.player.method_5660(true);
        host.use(CONTROLLER);
        // Sneaking is reset so later uses in the test are plain uses.
        host.player.method_5660(false);
        return book;
    }

    /** A crafter book bound to the library, its recipe slots filled with the given recipes. */
    class_1799 crafterBook(LibraryRecipe... recipes) {
        class_1799 book = bound(book(ModItems.LIBRARY_CRAFTER_PAGE));
        book.method_57379(ModItemComponents.RECIPES, new RecipesComponent(List.of(recipes)));
        return book;
    }

    /** A right-click with the held stack on the given face of the block. */
    void useOn(class_2338 pos, class_2350 side) {
        // The hit vector is moved half a block along the side's offsets; for offsets (0, 1, 0)
        // only y grows, by 0.5.
        class_3965 hit = new class_3965(class_243.method_24953(pos).method_1031(side.method_10148() * 0.5, side.method_10164() * 0.5, side.method_10165() * 0.5), side, pos, false);
        host.player.field_13974.method_14262(host.player, host.world, host.player.method_6047(), class_1268.field_5808, hit);
    }

    /** The machine's storage (the storage book on the machine lectern). */
    Storage<ItemVariant> machine() {
        return ArcaneBook.lectern$getStorage((ArcaneLecternBlockEntity) host.world.method_8321(MACHINE), VariantType.ITEM).orElseThrow();
    }

    Storage<ItemVariant> libraryItems() {
        // Passes null as the second argument to get the library-wide item storage.
        return library.getStorage(VariantType.ITEM, null).orElseThrow();
    }

    /** A seat beside the overseer, taken by a mob leashed to the player when the player clicks it. */
    void seatClerk() {
        host.set(SEAT, ModBlocks.SEATS.get(class_1767.field_7952).method_9564());
        // The mob is spawned two blocks along x from the seat and leashed before the seat is
        // clicked.
        host.mob(SEAT.method_10069(2, 0, 0)).method_5954(host.player, true);
        // An empty hand keeps the seat use from being a use of a held item.
        host.hold(class_1799.field_8037);
        host.use(SEAT);
    }

    @Override
    public void close() {
        host.close();
    }
}
