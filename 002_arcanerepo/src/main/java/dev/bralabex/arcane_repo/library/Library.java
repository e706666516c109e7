package dev.bralabex.arcane_repo.library;

import dev.bralabex.arcane_repo.block.entity.ArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.cca.LibraryTrackerComponent;
import dev.bralabex.arcane_repo.cca.ModWorldComponents;
import dev.bralabex.arcane_repo.item.custom.book.ArcaneBook;
import dev.bralabex.arcane_repo.item.custom.page.type.LibraryControllerTypePage;
import dev.bralabex.arcane_repo.item.custom.page.type.LibraryCrafterOverseerTypePage;
import dev.bralabex.arcane_repo.item.custom.page.type.LibraryCrafterTypePage;
import dev.bralabex.arcane_repo.library.event.LibraryEventListener;
import dev.bralabex.arcane_repo.library.event.LibraryEventManager;
import dev.bralabex.arcane_repo.library.recipe.CraftPlan;
import dev.bralabex.arcane_repo.library.recipe.LibraryRecipe;
import dev.bralabex.arcane_repo.library.recipe.node.RecipeNode;
import dev.bralabex.arcane_repo.net.LinkParticlePacket;
import dev.bralabex.arcane_repo.util.EndecUtil;
import dev.bralabex.arcane_repo.util.WorldEffects;

import io.wispforest.endec.Endec;
import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.StructEndecBuilder;
import io.wispforest.owo.serialization.CodecUtils;
import io.wispforest.owo.serialization.endec.MinecraftEndecs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;

import org.jetbrains.annotations.Nullable;

/**
 * A library is the set of storages, extenders, crafters and overseers reachable from one
 * controller lectern, keyed by the library id stored in the controller book.
 */
public class Library {
    /**
     * When encoding with the network attribute the index is replaced by an empty one, so clients
     * receive a library without its storage index.
     */
    public static final StructEndec<Library> ENDEC = StructEndecBuilder.of(
            CodecUtils.toEndec(ItemVariant.CODEC).fieldOf("controllerBook", l -> l.controllerBook),
            MinecraftEndecs.BLOCK_POS.fieldOf("controllerPos", l -> l.controllerPos),
            Endec.ifAttr(EndecUtil.NET_ATTRIBUTE, EndecUtil.unit(LibraryIndex::new)).orElse(LibraryIndex.ENDEC).fieldOf("index", l -> l.index),
            LibraryExtender.ENDEC.setOf().fieldOf("extenders", l -> l.extenders),
            LibraryRecipe.Reference.ENDEC.setOf().fieldOf("recipes", l -> l.recipes),
            LibraryCrafterOverseer.ENDEC.setOf().fieldOf("craftingOverseers", l -> l.craftingOverseers),
            Library::new
    );

    public final UUID id;
    public final ItemVariant controllerBook;
    public final LibraryControllerTypePage controllerPage;
    public final class_2338 controllerPos;
    public final LibraryEventManager eventManager = new LibraryEventManager();

    private final LibraryIndex index;
    private final Set<LibraryExtender> extenders;
    private final Set<LibraryRecipe.Reference> recipes;
    private final Set<LibraryCrafterOverseer> craftingOverseers;
    private final Map<VariantType<?>, Map<?, Long>> contentsCache = new HashMap<>();
    private long contentsCacheWriteTime = 0;

    private @Nullable class_1937 world;
    private boolean isClient;

    /**
     * The id is read from the controller book, so the book must carry a controller type page with
     * a library id or this cast and lookup fail.
     */
    private Library(ItemVariant book, class_2338 controllerPos, LibraryIndex index, Set<LibraryExtender> extenders, Set<LibraryRecipe.Reference> recipes, Set<LibraryCrafterOverseer> craftingOverseers) {
        this.controllerBook = book;
        this.controllerPage = (LibraryControllerTypePage) ArcaneBook.getTypePage(book);
        this.id = controllerPage.getLibraryId(book);
        this.controllerPos = controllerPos;
        this.index = index;
        this.extenders = extenders;
        this.recipes = recipes;
        this.craftingOverseers = craftingOverseers;
    }

    /**
     * Returns empty on the client, or when the lectern's book is not a controller page with a
     * library id.
     */
    public static Optional<Library> tryCreate(ArcaneLecternBlockEntity lectern) {
        ItemVariant book = ItemVariant.of(lectern.getBook());

        if(!(lectern.method_10997() instanceof class_3218 world) || !(ArcaneBook.getTypePage(book) instanceof LibraryControllerTypePage page) || !page.hasLibraryId(book))
            return Optional.empty();

        Library library = new Library(book, lectern.method_11016(), new LibraryIndex(), new HashSet<>(), new HashSet<>(), new HashSet<>());
        library.postInit(world);

        // Storages use the unlinked range while crafters and overseers use the linked range, so
        // the two scans can cover different areas.
        library.index.collect(library, lectern.method_11016(), page.getMaxRange(book, false));
        LibraryUtil.forEachLectern(world, lectern.method_11016(), page.getMaxRange(book, true), furniture -> {
            ItemVariant furnitureBook = ItemVariant.of(furniture.getBook());

            if(ArcaneBook.getTypePage(furnitureBook) instanceof LibraryCrafterTypePage crafter)
                for(LibraryRecipe recipe : crafter.getRecipes(furnitureBook))
                    library.recipes.add(new LibraryRecipe.Reference(furniture.method_11016(), recipe));

            if(ArcaneBook.getTypePage(furnitureBook) instanceof LibraryCrafterOverseerTypePage overseer)
                library.craftingOverseers.add(new LibraryCrafterOverseer(furniture.method_11016(), overseer.getCapacity(furnitureBook)));
        });

        // adopt already tracked extenders that are within range
        LibraryTrackerComponent tracker = ModWorldComponents.LIBRARY_TRACKER.get(world);
        Set<LibraryExtender> trackedExtenders = new HashSet<>(tracker.getExtenders(library.id));
        int change = 0;

        // Repeats until a full pass adopts nothing, because each adopted extender widens the reach
        // and can bring further tracked extenders into range.
        do {
            change = 0;
            // Iterates over a copy so entries can be removed from the tracked set during the pass.
            for(LibraryExtender extender : new HashSet<>(trackedExtenders)) {
                if(library.isWithinRange(extender)) {
                    library.addExtenderNonRecursive(extender);
                    change ++;
                } if(library.extenders.contains(extender))
                    trackedExtenders.remove(extender);
            }
        } while(change > 0);

        // Registration happens only after all extenders are adopted, so the tracker sees the
        // finished library.
        tracker.register(library);
        return Optional.of(library);
    }

    /**
     * Returns true only if a library with this book's id was registered and is now removed.
     */
    public static boolean tryDestroy(ArcaneLecternBlockEntity lectern) {
        ItemVariant book = ItemVariant.of(lectern.getBook());

        if(ArcaneBook.getTypePage(book) instanceof LibraryControllerTypePage page && page.hasLibraryId(book)) {
            LibraryTrackerComponent tracker = ModWorldComponents.LIBRARY_TRACKER.get(lectern.method_10997());
            return tracker.deregister(page.getLibraryId(book)).isPresent();
        }

        return false;
    }

    /**
     * Must be called exactly once; a world that is not a server world marks the library as client
     * side.
     */
    public void postInit(class_1937 world) {
        assert this.world == null;
        this.world = world;
        this.isClient = !(world instanceof class_3218);
    }

    @Nullable public class_1937 world() {
        return world;
    }

    public boolean isClient() {
        return isClient;
    }

    /**
     * Gets the controller lectern, if it still holds the controller book.
     */
    public Optional<ArcaneLecternBlockEntity> getController() {
        // Returns empty when the block is not an arcane lectern or its book no longer equals the
        // controller book, for example after the book was swapped.
        if(world.method_8321(controllerPos) instanceof ArcaneLecternBlockEntity lectern && ItemVariant.of(lectern.getBook()).equals(controllerBook))
            return Optional.of(lectern);

        return Optional.empty();
    }

    /**
     * Always empty on the client, where the index is not synced.
     */
    public <T> Optional<Storage<T>> getStorage(VariantType<T> variantType, @Nullable Supplier<class_243> interactionPos) {
        if(isClient)
            return Optional.empty();

        return Optional.of(index.get(variantType).getStorage(this, interactionPos));
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<Map<T, Long>> getContents(VariantType<T> variantType) {
        // The cache holds one merged map per variant type and is cleared as soon as the world time
        // differs from the write time.
        Map<T, Long> cached = null;

        // the cache is only valid for the tick it was written in
        if(contentsCacheWriteTime == world.method_8510())
            cached = (Map<T, Long>) contentsCache.get(variantType);
        else contentsCache.clear();

        if(cached == null) {
            cached = getStorage(variantType, null).map((Storage<T> storage) -> {
                Map<T, Long> contents = new HashMap<>();
                storage.forEach(view -> {
                    T resource = view.getResource();
                    long amount = view.getAmount();

                    // Several storage views can hold the same resource, so their amounts are
                    // summed into one entry.
                    if(contents.containsKey(resource))
                        contents.put(resource, contents.get(resource) + amount);
                    else contents.put(resource, amount);
                });
                return contents;
            }).orElse(null);

            // Nothing is cached on the client, because getStorage returns empty there.
            if(cached != null) {
                contentsCacheWriteTime = world.method_8510();
                contentsCache.put(variantType, cached);
            }
        }

        return Optional.ofNullable(cached);
    }

    public List<Resource<?>> getResources() {
        List<Resource<?>> resources = new ArrayList<>();

        // Each storage of the index yields one Resource per distinct resource with its summed
        // amount.
        index.forEach(storage ->
                getContents(storage.variantType).ifPresent(contents -> {
                    for(var kv : contents.entrySet())
                        resources.add(new Resource<>(storage.variantType, kv.getKey(), kv.getValue()));
                })
        );

        return resources;
    }

    public void addToIndex(IndexableBlockEntity indexable) {
        index.collect(this, indexable);
    }

    public void addToIndex(IndexableBlockEntity indexable, int slot) {
        index.collect(this, indexable, slot);
    }

    public void removeFromIndex(IndexableBlockEntity indexable) {
        index.forEach(storage ->
                storage.clearReferences(this, indexable.arcane_repository$getPos())
        );
    }

    public void removeFromIndex(IndexableBlockEntity indexable, int slot) {
        index.forEach(storage ->
                storage.deleteReference(this, indexable.arcane_repository$getPos(), slot)
        );
    }

    public boolean isWithinRange(class_243 pos, boolean linked) {
        return isWithinRange(pos, linked, 0);
    }

    /**
     * A position counts as in range if it lies within altRange of the controller or any extender,
     * or within that holder's own max range. Distances are squared, so a range of 8 covers squared
     * distances below 64, and the bounds are strict.
     */
    public boolean isWithinRange(class_243 pos, boolean linked, int altRange) {
        int altRangeSquared = altRange * altRange;
        int controllerMaxRange = controllerPage.getMaxRange(controllerBook, linked);
        double squaredDist = controllerPos.method_46558().method_1028(pos.field_1352, pos.field_1351, pos.field_1350);

        if(squaredDist < altRangeSquared || squaredDist < controllerMaxRange * controllerMaxRange)
            return true;

        for(LibraryExtender extender : extenders) {
            int extenderMaxRange = extender.getMaxRange(linked);
            squaredDist = extender.pos().method_46558().method_1028(pos.field_1352, pos.field_1351, pos.field_1350);

            if(squaredDist < altRangeSquared || squaredDist < extenderMaxRange * extenderMaxRange)
                return true;
        }

        return false;
    }

    /**
     * An extender is tested with its own linked range as altRange, so two extenders that reach
     * each other are linked even when the controller's range alone would not.
     */
    public boolean isWithinRange(LibraryExtender extender) {
        return isWithinRange(extender.pos().method_46558(), true, extender.getMaxRange(true));
    }

    public boolean isWithinRange(LibraryRecipe.Reference recipe) {
        return isWithinRange(recipe.crafterPos().method_46558(), true);
    }

    public boolean isWithinRange(LibraryCrafterOverseer overseer) {
        return isWithinRange(overseer.pos().method_46558(), true);
    }

    public boolean tryAddExtender(LibraryExtender extender) {
        if(!isWithinRange(extender)) return false;
        return addExtender(extender);
    }

    /**
     * @return if the extender was added
     */
    private boolean addExtender(LibraryExtender extender) {
        // Extender ids must match this library's id.
        assert id.equals(extender.id());

        boolean added = addExtenderNonRecursive(extender);
        Set<LibraryExtender> trackedExtenders = new HashSet<>(ModWorldComponents.LIBRARY_TRACKER.get(world).getExtenders(id));
        int change = 0;

        // After the new extender is added, any tracked extender that is now reachable is adopted,
        // repeating until a pass adds nothing.
        do {
            change = 0;
            for(LibraryExtender extender2 : new HashSet<>(trackedExtenders)) {
                if(extenders.contains(extender2)) {
                    trackedExtenders.remove(extender2);
                } else if(isWithinRange(extender2)) {
                    addExtenderNonRecursive(extender2);
                    trackedExtenders.remove(extender2);
                    change ++;
                }
            }
        } while(change > 0);

        return added;
    }

    /**
     * Server only. Adding an already known extender still plays the particles and rescans its
     * area.
     */
    private boolean addExtenderNonRecursive(LibraryExtender extender) {
        assert !isClient;

        boolean added = extenders.add(extender);

        // The last argument false marks this as a link effect; removal passes true.
        WorldEffects.lineParticles((class_3218) world, extender.pos().method_46558(), controllerPos.method_46558(), (start, end, delta) -> new LinkParticlePacket(start, end, delta, false));

        // The area is rescanned even if the extender was already present; the index and recipe
        // sets decide what a duplicate means.
        index.collect(this, extender.pos(), extender.maxRange());

        LibraryUtil.forEachLectern(world, extender.pos(), extender.maxRangeLinked(), furniture -> {
            ItemVariant furnitureBook = ItemVariant.of(furniture.getBook());

            if (ArcaneBook.getTypePage(furnitureBook) instanceof LibraryCrafterTypePage crafter)
                for (LibraryRecipe recipe : crafter.getRecipes(furnitureBook))
                    recipes.add(new LibraryRecipe.Reference(furniture.method_11016(), recipe));

            if (ArcaneBook.getTypePage(furnitureBook) instanceof LibraryCrafterOverseerTypePage overseer)
                craftingOverseers.add(new LibraryCrafterOverseer(furniture.method_11016(), overseer.getCapacity(furnitureBook)));
        });

        return added;
    }

    /**
     * @return if the extender was removed
     */
    public boolean removeExtender(LibraryExtender extender) {
        assert id.equals(extender.id());

        boolean removed = removeExtenderNonRecursive(extender);
        // Every remaining extender is dropped and then re-added only while it stays reachable, so
        // extenders that were connected only through the removed one fall away.
        Set<LibraryExtender> copy = new HashSet<>(extenders);
        int change = 0;

        extenders.clear();

        do {
            change = 0;
            for(LibraryExtender extender2 : new HashSet<>(copy)) {
                if(isWithinRange(extender2)) {
                    extenders.add(extender2);
                    copy.remove(extender2);
                    change ++;
                }
            }
        } while(change > 0);

        // Extenders left over lost their connection and are purged as well, which also prunes the
        // index entries and recipes they alone covered.
        for(LibraryExtender extender2 : copy)
            removeExtenderNonRecursive(extender2);

        return removed;
    }

    private boolean removeExtenderNonRecursive(LibraryExtender extender) {
        assert !isClient;

        boolean removed = extenders.remove(extender);

        WorldEffects.lineParticles((class_3218) world, extender.pos().method_46558(), controllerPos.method_46558(), (start, end, delta) -> new LinkParticlePacket(start, end, delta, true));

        // Caches positions already found out of range, so the other references at the same block
        // are dropped without another range check.
        Set<class_2338> cache = new HashSet<>();
        int squaredMaxRange = extender.maxRange() * extender.maxRange();
        int squaredMaxRangeLinked = extender.maxRangeLinked() * extender.maxRangeLinked();

        index.purgeIf(this, ref -> {
            if(cache.contains(ref.pos))
                return true;

            // early exit
            class_243 refPos = ref.pos.method_46558();
            double squaredDist = refPos.method_1025(extender.pos().method_46558());

            // References beyond this extender's range were never covered by it, so they are kept
            // without a full range check.
            if(squaredDist > squaredMaxRange)
                return false;

            // drop if the library no longer reaches it
            boolean outOfRange = !isWithinRange(refPos, false);

            if(outOfRange)
                cache.add(ref.pos);

            return outOfRange;
        });

        recipes.removeIf(ref -> {
            if(cache.contains(ref.crafterPos()))
                return true;

            // early exit
            class_243 refPos = ref.crafterPos().method_46558();
            double squaredDist = refPos.method_1025(extender.pos().method_46558());

            if(squaredDist > squaredMaxRangeLinked)
                return false;

            // drop if the library no longer reaches it
            boolean outOfRange = !isWithinRange(ref);

            if(outOfRange)
                cache.add(ref.crafterPos());

            return outOfRange;
        });

        return removed;
    }

    public void markOverseer(ArcaneLecternBlockEntity lectern) {
        ItemVariant book = ItemVariant.of(lectern.getBook());

        if(ArcaneBook.getTypePage(book) instanceof LibraryCrafterOverseerTypePage overseer)
            craftingOverseers.add(new LibraryCrafterOverseer(lectern.method_11016(), overseer.getCapacity(book)));
    }

    public void markCrafter(ArcaneLecternBlockEntity lectern) {
        ItemVariant book = ItemVariant.of(lectern.getBook());

        if(ArcaneBook.getTypePage(book) instanceof LibraryCrafterTypePage crafter)
            for(LibraryRecipe recipe : crafter.getRecipes(book))
                recipes.add(new LibraryRecipe.Reference(lectern.method_11016(), recipe));
    }

    public void unmarkOverseer(ArcaneLecternBlockEntity lectern) {
        craftingOverseers.removeIf(overseer -> overseer.pos().equals(lectern.method_11016()));
    }

    public void unmarkCrafter(ArcaneLecternBlockEntity lectern) {
        recipes.removeIf(ref -> ref.crafterPos().equals(lectern.method_11016()));
    }

    public LibraryEventListener createEventListener() {
        return eventManager.createListener();
    }

    /**
     * Prunes recipes whose crafter is out of range before returning a mutable copy.
     */
    public <T> List<LibraryRecipe.Reference> getRecipes() {
        recipes.removeIf(ref -> {
            if (!isWithinRange(ref))
                return true;

            return false;
        });

        return new ArrayList<>(recipes);
    }

    public <T> List<LibraryRecipe.Reference> getRecipes(RecipeNode<T> constraint) {
        List<LibraryRecipe.Reference> res = new ArrayList<>();

        recipes.removeIf(ref -> {
            if (!isWithinRange(ref))
                return true;

            if (ref.recipe().provides(constraint))
                res.add(ref);

            return false;
        });

        // Sorted ascending by priority and then reversed, so the highest priority comes first.
        Collections.sort(res, Comparator.comparingInt(ref -> ref.recipe().priority));
        return res.reversed();
    }

    /**
     * Works on the copy from getRecipes, so filtering it leaves the library's recipe set
     * untouched.
     */
    public List<LibraryRecipe.Reference> getRecipes(LibraryRecipe equivalentRecipe) {
        List<LibraryRecipe.Reference> recipes = getRecipes();

        recipes.removeIf(ref -> !ref.recipe().equivalent(equivalentRecipe));

        return recipes;
    }

    /**
     * Hands the plan to the first valid overseer that is not busy, lowest capacity first.
     */
    public boolean craft(CraftPlan plan) {
        // Overseers that fail validation are removed from the set while it is iterated. The loop
        // runs over a sorted copy, so this is allowed.
        if (plan.canBeCrafted()) {
            List<LibraryCrafterOverseer> overseers = new ArrayList<>(craftingOverseers);
            Collections.sort(overseers, Comparator.comparingInt(LibraryCrafterOverseer::capacity));

            for (LibraryCrafterOverseer overseer : overseers) {
                Optional<LecternMarker.Result<LibraryCrafterOverseerTypePage>> maybePair = overseer.getAndValidateLectern(this);

                if (maybePair.isPresent()) {
                    ArcaneLecternBlockEntity lectern = maybePair.get().lectern();
                    LibraryCrafterOverseerTypePage page = maybePair.get().page();

                    // Only the first idle overseer is tried; its craft result is returned even
                    // when it is false.
                    if (!page.isBusy(lectern))
                        return page.craft(lectern, plan);
                } else craftingOverseers.remove(overseer);
            }
        }

        return false;
    }
}
