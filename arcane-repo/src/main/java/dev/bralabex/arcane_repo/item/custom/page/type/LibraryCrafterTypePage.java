/*
 * Runs the crafter kind of library book: the book holds recipe slots and a list of access points,
 * and a lectern holding it runs one recipe at a time. startCrafting moves every input from
 * caller-given sources into the block storage at each input's access point, all in one
 * transaction, then marks the per-lectern State as WORKING and pinned. Each lectern$tick pulls
 * outputs from their access points into State.storage until every amount is met. Once done and
 * unpinned, it hands that storage back to the library and goes IDLE. endCrafting and removal flush
 * the same storage.
 */
package dev.bralabex.arcane_repo.item.custom.page.type;

import dev.bralabex.arcane_repo.block.entity.ArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.cca.ModWorldComponents;
import dev.bralabex.arcane_repo.cca.PinnedChunksComponent;
import dev.bralabex.arcane_repo.item.ModItemComponents;
import dev.bralabex.arcane_repo.item.component.CrafterIOComponent;
import dev.bralabex.arcane_repo.item.component.RecipesComponent;
import dev.bralabex.arcane_repo.item.custom.page.AttributePageItem;
import dev.bralabex.arcane_repo.item.custom.page.TypePageItem;
import dev.bralabex.arcane_repo.library.Library;
import dev.bralabex.arcane_repo.library.VariantType;
import dev.bralabex.arcane_repo.library.event.CrafterErrorEvent;
import dev.bralabex.arcane_repo.library.recipe.CrafterAccessPoint;
import dev.bralabex.arcane_repo.library.recipe.LibraryRecipe;
import dev.bralabex.arcane_repo.library.recipe.RecipeStorage;
import dev.bralabex.arcane_repo.library.recipe.node.RecipeNode;
import dev.bralabex.arcane_repo.screen.CrafterConfigScreenHandler;
import dev.bralabex.arcane_repo.util.InsertionLimitedStorageWrapper;
import dev.bralabex.arcane_repo.util.MapStorage;
import dev.bralabex.arcane_repo.util.ResourceDependentStorageWrapper;
import dev.bralabex.arcane_repo.util.Status;

import io.wispforest.endec.Endec;
import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.StructEndecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageUtil;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.storage.base.CombinedStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1270;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_5250;

import org.jetbrains.annotations.Nullable;

public non-sealed class LibraryCrafterTypePage extends LibraryTypePage {
    // Keys of the int entries in the book's attribute compound. onCraftToBook seeds them with 1
    // and 8, and LibraryCrafterAttributePage.appendAttributes adjusts them.
    public static final String MAX_RECIPES_TAG = "max_recipes";
    public static final String AREA_RADIUS_TAG = "area_radius";

    public LibraryCrafterTypePage(String id) {
        super(id);
    }

    @Override
    public int getColor() {
        return 0xE69E22;
    }

    public int getMaxRecipes(ItemVariant book) {
        return getAttributes(book).method_10550(MAX_RECIPES_TAG);
    }

    public int getAreaRadius(ItemVariant book) {
        return getAttributes(book).method_10550(AREA_RADIUS_TAG);
    }

    // The area is a square centred on the lectern that counts the lectern's own column, so a
    // radius of 8 gives a diameter of 17.
    public int getAreaDiameter(ItemVariant book) {
        return getAreaRadius(book) * 2 + 1;
    }

    // A locked lectern, or one still counting down its post-success cooldown, reports WORKING
    // whatever the stored status. A SUCCESS only shows once the 40-tick cooldown set in
    // lectern$tick has run out.
    public Status getStatus(ArcaneLecternBlockEntity lectern) {
        State state = lectern.getState(State.ENDEC, State::new);
        return state.locked || state.cooldown > 0? Status.WORKING : state.status;
    }

    // Both lookups read item components from the book variant. getRecipes feeds the tooltip, and
    // getAccessPoints feeds every range check and storage lookup.
    public List<LibraryRecipe> getRecipes(ItemVariant book) {
        return book.getComponentMap().method_57829(ModItemComponents.RECIPES).recipes();
    }

    public List<CrafterAccessPoint> getAccessPoints(ItemVariant book) {
        return book.getComponentMap().method_57829(ModItemComponents.CRAFTER_IO).accessPoints();
    }

    // Both node methods rebuild the CRAFTER_IO component through with or without and set the
    // result back on the book stack. book$useOnBlock chooses between them.
    public void addNode(class_1799 book, CrafterAccessPoint node) {
        book.method_57379(ModItemComponents.CRAFTER_IO, book.method_57824(ModItemComponents.CRAFTER_IO).with(node));
    }

    public void removeNode(class_1799 book, CrafterAccessPoint node) {
        book.method_57379(ModItemComponents.CRAFTER_IO, book.method_57824(ModItemComponents.CRAFTER_IO).without(node));
    }

    @Override
    public void onCraftToBook(class_1799 page, class_1799 book) {
        super.onCraftToBook(page, book);
        class_2487 attributes = getAttributes(ItemVariant.of(book)).method_10553();
        attributes.method_10569(MAX_RECIPES_TAG, 1);
        attributes.method_10569(AREA_RADIUS_TAG, 8);
        book.method_57379(ModItemComponents.PAGE_ITEM_ATTRIBUTES, attributes);
        book.method_57379(ModItemComponents.CRAFTER_IO, CrafterIOComponent.DEFAULT);
    }

    @Override
    public void postCraftToBook(class_1799 page, class_1799 book) {
        super.postCraftToBook(page, book);
        class_2487 attributes = getAttributes(ItemVariant.of(book)).method_10553();
        book.method_57379(ModItemComponents.RECIPES, new RecipesComponent(class_2371.method_10213(attributes.method_10550(MAX_RECIPES_TAG), LibraryRecipe.DEFAULT)));
    }

    // Starts a recipe only from IDLE. Any other status returns FAILURE and moves nothing.
    // storageGetter gives the source storage for each input node, and a lectern with no reachable
    // library throws.
    public Status startCrafting(ArcaneLecternBlockEntity lectern, LibraryRecipe recipe, Function<RecipeNode, Storage> storageGetter) {
        Library library = getLibrary(lectern).orElse(null);

        if(library == null)
            throw new IllegalStateException("Tried to start crafting recipe even though no library is accessible");

        State state = lectern.getState(State.ENDEC, State::new);
        ItemVariant book = ItemVariant.of(lectern.getBook());
        List<CrafterAccessPoint> accessPoints = getAccessPoints(book);

        if(state.status == Status.IDLE) {
            // All inputs move inside one outer transaction. Any early return closes it
            // uncommitted, so every input moved so far is rolled back and the sources are left as
            // they were.
            try(Transaction transaction = Transaction.openOuter()) {
                for(RecipeNode input : recipe.inputs) {
                    int accessPoint = input.getAccessPoint();
                    Storage sourceStorage = storageGetter.apply(input);
                    Storage targetStorage;

                    // A negative access point index means the block the lectern is attached to,
                    // reached from the side opposite the attachment direction. Any other index
                    // selects an entry in the book's access point list.
                    if(accessPoint < 0) {
                        targetStorage = input.type().variantType().findBlockStorage(lectern.method_10997(), lectern.getAttachedPos(), lectern.getAttachedDirection().method_10153());
                    } else {
                        // One access point outside the area radius around the lectern's x and z
                        // fails the whole start. It also fires an OUT_OF_RANGE event carrying that
                        // point's index.
                        if(!accessPoints.get(accessPoint).inRangeOf(lectern.method_11016().method_10263(), lectern.method_11016().method_10260(), getAreaRadius(book))) {
                            new CrafterErrorEvent(lectern.method_11016(), CrafterErrorEvent.Kind.OUT_OF_RANGE, accessPoint).fire(library.eventManager);
                            return Status.FAILURE;
                        }

                        targetStorage = input.type().variantType().findBlockStorage(lectern.method_10997(), accessPoints.get(accessPoint).pos(), accessPoints.get(accessPoint).direction());
                    }

                    // A missing storage, or one that refuses insertion, fails with CANNOT_INSERT.
                    // For the attached block the event carries the negative index.
                    if(targetStorage == null || !targetStorage.supportsInsertion()) {
                        new CrafterErrorEvent(lectern.method_11016(), CrafterErrorEvent.Kind.CANNOT_INSERT, accessPoint).fire(library.eventManager);
                        return Status.FAILURE;
                    }

                    // Each input gets its own nested transaction and must move its full amount of
                    // matching resources. Example: an input of 4 with only 3 moved leaves amount
                    // 1, so the call fails and the outer transaction undoes the earlier inputs
                    // too.
                    try(Transaction trans = transaction.openNested()) {
                        long amount = input.getAmount();
                        amount -= StorageUtil.move(sourceStorage, targetStorage, resource -> input.matches(resource), amount, trans);

                        if(amount > 0) {
                            new CrafterErrorEvent(lectern.method_11016(), CrafterErrorEvent.Kind.CANNOT_INSERT, accessPoint).fire(library.eventManager);
                            return Status.FAILURE;
                        }

                        trans.commit();
                    }
                }

                // State changes only after the commit, so a failed start leaves the lectern IDLE
                // with no current recipe and unpinned.
                transaction.commit();
                state.currentRecipe = Optional.of(recipe);
                state.status = Status.WORKING;
                // While pinned, lectern$tick keeps the chunks around the lectern pinned and does
                // not flush collected outputs to the library. This lasts until endCrafting or
                // removal unpins.
                this.setPinned(lectern, true);
                lectern.triggerRedstonePulse();
            }

            return Status.SUCCESS;
        }

        return Status.FAILURE;
    }

    // Throws unless status.isDone(). It moves everything in State.storage, with no amount limit,
    // into the storage storageGetter gives for each variant type, then resets the lectern to IDLE
    // and unpinned. Whatever a target refuses stays in State.storage.
    public void endCrafting(ArcaneLecternBlockEntity lectern, Function<VariantType, Storage> storageGetter) {
        State state = lectern.getState(State.ENDEC, State::new);

        if(!state.status.isDone()) {
            throw new IllegalStateException("Tried to end an unfinished crafting recipe");
        }

        try(Transaction trans = Transaction.openOuter()) {
            for(Map.Entry<VariantType, CombinedStorage> kv : state.storage.getForEverything().entrySet()) {
                StorageUtil.move(kv.getValue(), storageGetter.apply(kv.getKey()), resource -> true, Long.MAX_VALUE, trans);
            }

            trans.commit();
        }

        state.currentRecipe = Optional.empty();
        state.status = Status.IDLE;
        this.setPinned(lectern, false);
    }

    // Only flips the flag in the lectern's State. The chunk pinning itself happens in
    // lectern$tick, which pins again on every tick while this flag is true.
    public void setPinned(ArcaneLecternBlockEntity lectern, boolean pinned) {
        lectern.getState(State.ENDEC, State::new).pinned = pinned;
    }

    // Locking removes the lectern from its library's crafters and unlocking adds it back, when a
    // library is reachable. method_5431 runs only when the flag really changes. A locked lectern
    // hides its screen, refuses removal and reports WORKING.
    public void setLocked(ArcaneLecternBlockEntity lectern, boolean locked) {
        getLibrary(lectern).ifPresent(library -> {
            if(locked) {
                library.unmarkCrafter(lectern);
            } else {
                library.markCrafter(lectern);
            }
        });
        State state = lectern.getState(State.ENDEC, State::new);
        if(state.locked != locked) {
            lectern.method_5431();
        }
        state.locked = locked;
    }

    @Override
    public void lectern$tick(ArcaneLecternBlockEntity lectern) {
        // Two phases share the same State. Once the status is done, it counts the cooldown down
        // and, if unpinned, drains State.storage into the library. Otherwise it keeps the area's
        // chunks pinned and pulls each output of the current recipe from its access point.
        State state = lectern.getState(State.ENDEC, State::new);
        ItemVariant book = ItemVariant.of(lectern.getBook());
        List<CrafterAccessPoint> accessPoints = getAccessPoints(book);

        // A pinned lectern that has reached a done status stays there, counting down its cooldown,
        // until endCrafting resets it. The library flush below only runs when unpinned.
        if(state.status.isDone()) {
            if(state.cooldown > 0) {
                state.cooldown--;
            }

            if(!state.pinned) {
                this.getLibrary(lectern).ifPresent(library -> {
                    Map<VariantType, CombinedStorage> storages = state.storage.getForEverything();

                    try (Transaction trans = Transaction.openOuter()) {
                        for (Map.Entry<VariantType, CombinedStorage> entry : storages.entrySet()) {
                            // Each variant type's CombinedStorage moves, with no limit and any
                            // resource accepted, into the library's storage for that type, found
                            // through the lectern's IO position.
                            Storage storage = (Storage) library.getStorage(entry.getKey(), lectern::getIOPos).get();
                            StorageUtil.move(entry.getValue(), storage, resource -> true, Long.MAX_VALUE, trans);
                        }

                        trans.commit();
                    }

                    // Whatever the library could not take stays in State.storage, so the lectern
                    // keeps its done status and tries again next tick until the storage is empty.
                    if(state.storage.isEmpty()) {
                        state.currentRecipe = Optional.empty();
                        state.status = Status.IDLE;
                    }
                });
            }
        } else {
            // With no current recipe nothing happens here, so a status that is not done and has no
            // recipe stays as it is.
            state.currentRecipe.ifPresent(recipe -> {
                if(state.pinned) {
                    class_1937 level = lectern.method_10997();

                    if(level instanceof class_3218 world) {
                        PinnedChunksComponent pinnedChunks = ModWorldComponents.PINNED_CHUNKS.get(world);
                        // As an example beyond the existing one, a 17-block radius gives
                        // ceilDiv(17, 16) = 2, which pins a 5 × 5 square of 25 chunks.
                        int radius = Math.ceilDiv(this.getAreaRadius(book), 16);
                        
                        // Every tick while pinned, this pins the (2r+1)² chunks around the
                        // lectern's chunk, r being the area radius in chunks, rounded up. A radius
                        // of 8 blocks gives 3 × 3 = 9.
                        for(int x = -radius; x <= radius; x++) {
                            for(int z = -radius; z <= radius; z++) {
                                // Shifting right by 4 turns the lectern's block x and z into chunk
                                // coordinates. It is floor division by 16 and also holds for
                                // negatives, so block x = -1 falls in chunk -1.
                                class_1923 chunk = new class_1923((lectern.method_11016().method_10263() >> 4) + x, (lectern.method_11016().method_10260() >> 4) + z);
                                pinnedChunks.pinChunk(chunk);
                            }
                        }
                    }
                }

                // done starts true, and each output still short of its amount clears it. SUCCESS
                // therefore needs every output satisfied in the same tick.
                boolean done = true;

                for(RecipeNode output : recipe.outputs) {
                    int accessPoint = output.getAccessPoint();
                    // Each output node has its own MapStorage inside State.storage. The same
                    // storage receives inserts made through lectern$getStorage.
                    MapStorage<?> storage = state.storage.getForNode(output);
                    Storage targetStorage;

                    if(accessPoint < 0) {
                        targetStorage = output.type().variantType().findBlockStorage(lectern.method_10997(), lectern.getAttachedPos(), lectern.getAttachedDirection().method_10153());
                    } else {
                        // Unlike startCrafting, an out-of-range point here sets FAILURE and
                        // returns from the lambda, skipping the remaining outputs. The event fires
                        // only if a library is reachable.
                        if(!accessPoints.get(accessPoint).inRangeOf(lectern.method_11016().method_10263(), lectern.method_11016().method_10260(), getAreaRadius(book))) {
                            getLibrary(lectern).ifPresent(library -> new CrafterErrorEvent(lectern.method_11016(), CrafterErrorEvent.Kind.OUT_OF_RANGE, accessPoint).fire(library.eventManager));
                            state.status = Status.FAILURE;
                            return;
                        }

                        targetStorage = output.type().variantType().findBlockStorage(lectern.method_10997(), accessPoints.get(accessPoint).pos(), accessPoints.get(accessPoint).direction());
                    }

                    // Outputs are pulled out of the access point's storage, so that storage must
                    // support extraction. Otherwise the tick fires CANNOT_EXTRACT and sets
                    // FAILURE.
                    if(targetStorage == null || !targetStorage.supportsExtraction()) {
                        getLibrary(lectern).ifPresent(library -> new CrafterErrorEvent(lectern.method_11016(), CrafterErrorEvent.Kind.CANNOT_EXTRACT, accessPoint).fire(library.eventManager));
                        state.status = Status.FAILURE;
                        return;
                    }

                    // amountMissing is the node's amount minus what its MapStorage already holds,
                    // counting amounts inserted from outside as well. Example: an output of 8 with
                    // 5 already held moves at most 3 matching units this tick.
                    long amountMissing = output.getAmount();

                    for(StorageView<?> view : storage) {
                        amountMissing -= view.getAmount();
                    }

                    if(amountMissing > 0) {
                        // Each output commits on its own, so amounts pulled for earlier outputs
                        // are kept even when a later output leaves the loop with FAILURE.
                        try(Transaction trans = Transaction.openOuter()) {
                            amountMissing -= StorageUtil.move(targetStorage, storage, resource -> output.matches(resource), amountMissing, trans);
                            trans.commit();
                        }
                    }

                    // A shortfall is not an error. The recipe stays WORKING and is tried again
                    // next tick.
                    if(amountMissing > 0) {
                        done = false;
                    }
                }

                // The 40-tick cooldown keeps getStatus reporting WORKING while the done branch
                // counts it down.
                if(done) {
                    state.status = Status.SUCCESS;
                    state.cooldown = 40;
                }
            });
        }
    }

    @Override
    public <T> Optional<Storage<T>> lectern$getStorage(ArcaneLecternBlockEntity lectern, VariantType<T> variantType) {
        // Gives a storage only while a recipe is current; otherwise the Optional is empty. The
        // target depends on the offered resource: the first output node that matches the variant
        // type and resource and is still short takes the insert. Any other resource maps to
        // Storage.empty().
        State state = lectern.getState(State.ENDEC, State::new);
        return state.currentRecipe.map(recipe -> {
            return new ResourceDependentStorageWrapper<T>(resource -> {
                for(RecipeNode<?> output : recipe.outputs) {
                    MapStorage<?> storage = state.storage.getForNode(output);

                    if(output.matches(variantType, resource)) {
                        // The cap is worked out on each lookup from the node's current contents,
                        // so an output of 8 holding 6 accepts at most 2. A satisfied node is
                        // skipped, and a later node matching the same resource can take the
                        // insert.
                        long amountMissing = output.getAmount();

                        for (StorageView<?> view : storage) {
                            amountMissing -= view.getAmount();
                        }

                        if (amountMissing > 0) {
                            return new InsertionLimitedStorageWrapper<>((Storage<T>) storage, amountMissing);
                        }
                    }
                }

                return Storage.empty();
            });
        });
    }

    @Override
    public Optional<class_1270> lectern$getScreen(ArcaneLecternBlockEntity lectern, class_1657 player) {
        // No screen without a library or while locked. Otherwise it returns the crafter
        // configuration screen for this library and lectern.
        return this.getLibrary(lectern).flatMap(library -> {
            State state = lectern.getState(State.ENDEC, State::new);

            if(state.locked) {
                return Optional.empty();
            }

            return Optional.of(CrafterConfigScreenHandler.factory(library, lectern));
        });
    }

    @Override
    public boolean lectern$canPlace(ItemVariant book, ArcaneLecternBlockEntity lectern, @Nullable class_1657 player) {
        // Every access point of the book must lie within the area radius of the target lectern.
        // The indices of any that do not are collected for the player message.
        List<CrafterAccessPoint> accessPoints = getAccessPoints(book);
        ArrayList<Integer> outOfRangePoints = new ArrayList<>();

        for(int i = 0; i < accessPoints.size(); i++) {
            CrafterAccessPoint accessPoint = accessPoints.get(i);

            if(!accessPoint.inRangeOf(lectern.method_11016().method_10263(), lectern.method_11016().method_10260(), getAreaRadius(book))) {
                outOfRangePoints.add(i);
            }
        }

        if(outOfRangePoints.isEmpty()) {
            return true;
        }

        // A null player still gets false, just without the message. The message lists the letters
        // of the out-of-range points in red on the action bar.
        if(player != null) {
            class_5250 text = class_2561.method_43470("");

            for(int accessPoint : outOfRangePoints) {
                // Each out-of-range index becomes its letter through CrafterAccessPoint.toChar and
                // is appended in index order.
                text = text.method_27693("" + CrafterAccessPoint.toChar(accessPoint));
            }

            player.method_7353(text.method_27692(class_124.field_1061), true);
        }

        return false;
    }

    @Override
    public boolean lectern$canRemove(ArcaneLecternBlockEntity lectern, @Nullable class_1657 remover) {
        // Removal is refused only while the lectern is locked.
        return !lectern.getState(State.ENDEC, State::new).locked;
    }

    @Override
    public void lectern$onPlaced(ArcaneLecternBlockEntity lectern) {
        // Placing registers the lectern as a crafter of its library, the same call that
        // setLocked(false) makes.
        getLibrary(lectern).ifPresent(library -> library.markCrafter(lectern));
    }

    @Override
    public void lectern$onRemoved(ArcaneLecternBlockEntity lectern) {
        // Unpins first. Then, only on a class_3218 level, it unregisters the lectern and empties
        // State.storage into the library where it fits. Leftover items go to the project's
        // StorageUtil.scatter at the lectern's position, with 100 as its limit argument. Both
        // moves share one transaction that commits at the end.
        State state = lectern.getState(State.ENDEC, State::new);
        Optional<Library> maybeLibrary = this.getLibrary(lectern);
        this.setPinned(lectern, false);

        if(lectern.method_10997() instanceof class_3218 world) {
            maybeLibrary.ifPresent(library -> library.unmarkCrafter(lectern));

            if(!state.storage.isEmpty()) {
                Map<VariantType, CombinedStorage> storages = state.storage.getForEverything();

                try (Transaction trans = Transaction.openOuter()) {
                    maybeLibrary.ifPresent(library -> {
                        for (Map.Entry<VariantType, CombinedStorage> entry : storages.entrySet()) {
                            Storage storage = (Storage) library.getStorage(entry.getKey(), lectern::getIOPos).get();
                            StorageUtil.move(entry.getValue(), storage, resource -> true, Long.MAX_VALUE, trans);
                        }
                    });

                    // Only the ITEM variant type is passed to scatter. Other types keep whatever
                    // the library refused.
                    if (storages.get(VariantType.ITEM) instanceof Storage itemStorage) {
                        dev.bralabex.arcane_repo.util.StorageUtil.scatter(world, lectern.method_11016(), itemStorage, resource -> true, 100, trans);
                    }

                    trans.commit();
                }
            }
        }
    }

    @Override
    public class_1269 book$useOnBlock(class_1838 context) {
        // The parent handling runs first. Only when its result fails method_23665 does the click
        // toggle an access point for the clicked position and side.
        class_1269 linkResult = super.book$useOnBlock(context);

        if(!linkResult.method_23665()) {
            class_1799 book = context.method_8041();
            List<CrafterAccessPoint> nodes = book.method_57824(ModItemComponents.CRAFTER_IO).accessPoints();
            // If contains() finds this position and side pair already listed, the click removes
            // it. Otherwise the click adds it.
            CrafterAccessPoint node = new CrafterAccessPoint(context.method_8037(), context.method_8038());

            if(nodes.contains(node)) {
                this.removeNode(book, node);
            } else {
                // At most 24 access points. A click that would add a 25th returns field_5814 and
                // changes nothing, while the removal path has no such check.
                if(nodes.size() >= 24) {
                    return class_1269.field_5814;
                }

                this.addNode(book, node);
            }

            return class_1269.field_5812;
        }

        return linkResult;
    }

    @Override
    public void lectern$onLoad(ArcaneLecternBlockEntity lectern) {
        setLocked(lectern, false);
    }

    @Override
    public void book$appendTooltip(ItemVariant book, @Nullable class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        super.book$appendTooltip(book, context, tooltip, type);

        List<LibraryRecipe> recipes = this.getRecipes(book);
        // Lists the book's recipes in slot order under a blank line and a header. Nothing is added
        // when the list is empty.
        if(recipes.size() > 0) {
            tooltip.add(class_2561.method_43473());
            tooltip.add(class_2561.method_43471("arcane_repository.tooltip.book.crafting.recipes_list").method_27692(class_124.field_1080));

            for(LibraryRecipe recipe : recipes) {
                tooltip.add(recipe.displayText());
            }
        }
    }

    @Override
    public void book$appendPropertiesTooltip(ItemVariant book, @Nullable class_1792.class_9635 context, List<class_2561> properties, class_1836 type) {
        super.book$appendPropertiesTooltip(book, context, properties, type);

        // Shows the recipe count and the area as its diameter, so the base radius of 8 is
        // displayed as 17.
        properties.add(class_2561.method_43469("arcane_repository.tooltip.book.crafting.recipes", this.getMaxRecipes(book)).method_27692(class_124.field_1054));
        properties.add(class_2561.method_43469("arcane_repository.tooltip.book.crafting.area", this.getAreaDiameter(book)).method_27692(class_124.field_1054));
    }

    // Per-lectern crafting state, fetched with getState(State.ENDEC, State::new), so a lectern
    // with no saved state gets the defaults below. status, currentRecipe, storage and pinned are
    // always encoded. locked and cooldown are optional fields that decode to false and 0 when
    // absent.
    public static class State implements ArcaneLecternBlockEntity.State {
        public static final StructEndec<State> ENDEC = StructEndecBuilder.of(
                Endec.forEnum(Status.class).fieldOf("status", s -> s.status),
                LibraryRecipe.ENDEC.optionalOf().fieldOf("currentRecipe", s -> s.currentRecipe),
                RecipeStorage.ENDEC.fieldOf("storage", s -> s.storage),
                Endec.BOOLEAN.fieldOf("pinned", s -> s.pinned),
                Endec.BOOLEAN.optionalFieldOf("locked", s -> s.locked, false),
                Endec.INT.optionalFieldOf("cooldown", s -> s.cooldown, 0),
                State::new
        );

        /**
         * IDLE waits for startCrafting, WORKING collects outputs, and done statuses wait to be
         * flushed back to IDLE.
         */
        public Status status = Status.IDLE;
        public Optional<LibraryRecipe> currentRecipe = Optional.empty();
        public RecipeStorage storage = new RecipeStorage();
        public boolean pinned = false;
        public boolean locked = false;
        public int cooldown = 0;

        /**
         * ENDEC uses this constructor when decoding. The public no-argument one keeps the field
         * defaults.
         */
        private State(Status status, Optional<LibraryRecipe> currentRecipe, RecipeStorage storage, boolean pinned, boolean locked, int cooldown) {
            this.status = status;
            this.currentRecipe = currentRecipe;
            this.storage = storage;
            this.pinned = pinned;
            this.locked = locked;
            this.cooldown = cooldown;
        }

        public State() {}

        @Override
        public StructEndec<ArcaneLecternBlockEntity.State> getEndec() {
            // Widens the endec to the interface type. The reverse mapping casts to State, so only
            // State instances can be encoded through it.
            return ENDEC.xmap(n -> n, n -> (State)n);
        }
    }

    // Base for attribute pages that fit only crafter books. appendAttributes passes
    // getRecipeMultiplier to multiplyIntAttribute for max_recipes and getAdditionalAreaRadius to
    // addIntAttribute for area_radius. Subclasses override those two getters, whose defaults are 1
    // and 0.
    public static abstract class LibraryCrafterAttributePage extends AttributePageItem {
        public LibraryCrafterAttributePage(String id) {
            super(id);
        }

        @Override
        public @Nullable class_5250 getAttributeDisplayName() {
            // Returns null, so these pages give no attribute display name of their own.
            return null;
        }

        @Override
        public boolean isCompatibleWith(TypePageItem page) {
            return page instanceof LibraryCrafterTypePage;
        }

        public int getRecipeMultiplier(class_1799 page) {
            return 1;
        }

        public int getAdditionalAreaRadius(class_1799 page) {
            return 0;
        }

        @Override
        public void appendAttributes(class_1799 page, class_2487 nbt) {
            multiplyIntAttribute(nbt, MAX_RECIPES_TAG, this.getRecipeMultiplier(page));
            addIntAttribute(nbt, AREA_RADIUS_TAG, this.getAdditionalAreaRadius(page));
        }

        @Override
        public void method_7851(class_1799 stack, @Nullable class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
            super.method_7851(stack, context, tooltip, type);

            int maxRecipes = this.getRecipeMultiplier(stack);
            int additionalAreaRadius = this.getAdditionalAreaRadius(stack);

            // Tooltip lines appear only for values other than the defaults 1 and 0, each indented
            // by a leading space.
            if(maxRecipes != 1) {
                tooltip.add(class_2561.method_43470(" ").method_10852(class_2561.method_43469("arcane_repository.tooltip.page.attribute.recipes", maxRecipes)).method_27692(class_124.field_1077));
            }

            if(additionalAreaRadius != 0) {
                tooltip.add(class_2561.method_43470(" ").method_10852(class_2561.method_43469("arcane_repository.tooltip.page.attribute.area", additionalAreaRadius)).method_27692(class_124.field_1077));
            }
        }
    }
}
