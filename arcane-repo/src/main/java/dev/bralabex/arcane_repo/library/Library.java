/*
 * Libraries are built by tryCreate from a controller lectern, registered with a tracker component,
 * and grow as extenders are linked, following chains of extenders whose ranges reach each other;
 * removing an extender rebuilds the extender set outward from the controller and purges what is no
 * longer reached. Every range question goes through getConnectingLectern, which the linking, the
 * pruning of recipes and index entries, and the overseer validation all depend on. Storage
 * contents are read through the index and cached per world tick. Crafting hands a plan to the
 * first free overseer lectern that still validates.
 */
package dev.bralabex.arcane_repo.library;

import dev.bralabex.arcane_repo.ArcaneRepository;
import dev.bralabex.arcane_repo.block.entity.ArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.cca.LibraryTrackerComponent;
import dev.bralabex.arcane_repo.cca.ModServerComponents;
import dev.bralabex.arcane_repo.item.custom.book.ArcaneBook;
import dev.bralabex.arcane_repo.item.custom.page.TypePageItem;
import dev.bralabex.arcane_repo.item.custom.page.type.LibraryControllerTypePage;
import dev.bralabex.arcane_repo.item.custom.page.type.LibraryCrafterOverseerTypePage;
import dev.bralabex.arcane_repo.item.custom.page.type.LibraryCrafterTypePage;
import dev.bralabex.arcane_repo.item.custom.page.type.LibraryExtenderTypePage;
import dev.bralabex.arcane_repo.item.custom.page.type.LibraryInterfaceTypePage;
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
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * A network rooted at one controller lectern. It is extended by extender lecterns and holds the
 * recipes, crafting overseers and storage index found within range. The id is always the
 * controller's id.
 * A library is the set of storages, extenders, crafters and overseers reachable from one
 * controller lectern, keyed by the library id stored in the controller book.
 */
public class Library {
    public final UUID id;
    public final LibraryControllerTypePage.Marker controller;
    public final LibraryEventManager eventManager;
    private final Set<LibraryExtenderTypePage.Marker> extenders;
    private final Set<LibraryRecipe.Reference> recipes;
    private final Set<LibraryCrafterOverseerTypePage.Marker> craftingOverseers;
    /**
     * Holds the indexed storages; the addToIndex and removeFromIndex methods and the extender
     * methods edit it, and getStorage reads it by variant type.
     */
    private final LibraryIndex index;

    /**
     * Merged contents per variant type, filled by getContents and dropped as a whole once the
     * controller world's time differs from contentsCacheWriteTime.
     */
    private final Map<VariantType<?>, Map<?, Long>> contentsCache;
    private long contentsCacheWriteTime;

    /**
     * Only the controller, the three sets and the index are encoded; the event manager and
     * contents cache start fresh on decode. With EndecUtil.NET_ATTRIBUTE present the index field
     * uses EndecUtil.unit with LibraryIndex::new instead of LibraryIndex.ENDEC, so the stored
     * index is only written without that attribute.
     */
    public static final StructEndec<Library> ENDEC = StructEndecBuilder.of(
            LibraryControllerTypePage.Marker.ENDEC.fieldOf("controller", l -> l.controller),
            LibraryExtenderTypePage.Marker.ENDEC.setOf().fieldOf("extenders", l -> l.extenders),
            LibraryRecipe.Reference.ENDEC.setOf().fieldOf("recipes", l -> l.recipes),
            LibraryCrafterOverseerTypePage.Marker.ENDEC.setOf().fieldOf("craftingOverseers", l -> l.craftingOverseers),
            Endec.ifAttr(EndecUtil.NET_ATTRIBUTE, EndecUtil.unit(LibraryIndex::new)).orElse(LibraryIndex.ENDEC).fieldOf("index", l -> l.index),
            Library::new
    );

    /**
     * Keeps the given sets by reference, so the sets passed in are the ones later mutated; the id
     * comes from the controller marker.
     */
    private Library(LibraryControllerTypePage.Marker controller, Set<LibraryExtenderTypePage.Marker> extenders, Set<LibraryRecipe.Reference> recipes, Set<LibraryCrafterOverseerTypePage.Marker> craftingOverseers, LibraryIndex index) {
        this.eventManager = new LibraryEventManager();
        this.contentsCache = new HashMap<>();
        this.contentsCacheWriteTime = 0;

        this.id = controller.id();
        this.controller = controller;
        this.extenders = extenders;
        this.recipes = recipes;
        this.craftingOverseers = craftingOverseers;
        this.index = index;
    }

    /**
     * Succeeds only for a lectern in a server world whose book has a controller page with a
     * library id; otherwise returns empty and registers nothing. Storage is indexed within the
     * controller's unlinked range, lecterns within its linked range are scanned for crafters and
     * overseers, then tracked extenders are adopted and the library is registered with the
     * tracker.
     */
    public static Optional<Library> tryCreate(ArcaneLecternBlockEntity lectern) {
        ItemVariant book = ItemVariant.of(lectern.getBook());

        if(lectern.method_10997() instanceof class_3218 world &&
                ArcaneBook.getTypePage(book) instanceof LibraryControllerTypePage page &&
                page.hasLibraryId(book)) {
            Library library = new Library(
                    new LibraryControllerTypePage.Marker(
                            page.getLibraryId(book),
                            book,
                            lectern.method_10997().method_27983(),
                            lectern.method_11016(),
                            page.getMaxRange(book, false),
                            page.getMaxRange(book, true)
                    ), new HashSet<>(), new HashSet<>(), new HashSet<>(), new LibraryIndex()
            );
            library.index.collect(library, world, lectern.method_11016(), page.getMaxRange(book, false));

            LibraryUtil.forEachLectern(world, lectern.method_11016(), page.getMaxRange(book, true), lectern2 -> {
                // Scanned lecterns count only if the library reaches them; an interface lectern's
                // own linked range also counts as reach here.
                if(!library.isWithinRange(lectern2)) return;

                ItemVariant book2 = ItemVariant.of(lectern2.getBook());
                TypePageItem crafterPageItem = ArcaneBook.getTypePage(book2);

                if(crafterPageItem instanceof LibraryCrafterTypePage crafter) {
                    for(LibraryRecipe recipe : crafter.getRecipes(book2)) {
                        library.recipes.add(new LibraryRecipe.Reference(lectern2.method_10997().method_27983(), lectern2.method_11016(), recipe));
                    }
                }

                // The same book is read again; a book whose page is neither crafter nor overseer
                // adds nothing.
                TypePageItem overseerPageItem = ArcaneBook.getTypePage(book2);

                if(overseerPageItem instanceof LibraryCrafterOverseerTypePage overseer) {
                    library.craftingOverseers.add(new LibraryCrafterOverseerTypePage.Marker(lectern2.method_10997().method_27983(), lectern2.method_11016(), overseer.getCapacity(book2)));
                }
            });

            // adopt already tracked extenders that are within range
            LibraryTrackerComponent tracker = ModServerComponents.LIBRARY_TRACKER.get(world.method_14170());
            // Works on a copy of the tracker's extenders for this id, so the removals below edit
            // only the copy.
            HashSet<LibraryExtenderTypePage.Marker> trackedExtenders = new HashSet<>(tracker.getExtenders(library.id));
            int change = 0;

            // Keep linking tracked extenders until none more come within range
            do {
                change = 0;

                // Iterates a snapshot so trackedExtenders can shrink inside the loop. Each linked
                // extender widens the reach: with the controller reaching A and A reaching B, a
                // pass that meets B before A links only A, and the next pass links B.
                for(LibraryExtenderTypePage.Marker extender2 : new HashSet<>(trackedExtenders)) {
                    if(library.isWithinRange(extender2)) {
                        library.addExtenderNonRecursive(extender2);
                        change++;
                    }

                    // Linked entries leave the working set so later passes neither relink nor
                    // count them; the loop ends after a pass that links none.
                    if(library.extenders.contains(extender2)) trackedExtenders.remove(extender2);
                }
            } while(change > 0);

            tracker.register(library);
            return Optional.of(library);
        }

        return Optional.empty();
    }

    /**
     * Deregisters the library id found in the lectern's book; true only if the tracker held a
     * library under that id, and false for any lectern without a controller page and id.
     */
    public static boolean tryDestroy(ArcaneLecternBlockEntity lectern) {
        ItemVariant book = ItemVariant.of(lectern.getBook());

        if(ArcaneBook.getTypePage(book) instanceof LibraryControllerTypePage page && page.hasLibraryId(book)) {
            LibraryTrackerComponent tracker = ModServerComponents.LIBRARY_TRACKER.get(lectern.method_10997().method_8428());
            return tracker.deregister(page.getLibraryId(book)).isPresent();
        }

        return false;
    }

    /**
     * The controller's world; null without a server.
     */
    public @Nullable class_1937 world() {
        return ArcaneRepository.SERVER.get().map(s -> s.method_3847(controller.world())).orElse(null);
    }

    /**
     * Empty when no server is running; otherwise the index entry for the variant type builds the
     * storage, with interactionPos passed through (getContents passes null).
     */
    public <T> Optional<Storage<T>> getStorage(VariantType<T> variantType, @Nullable Supplier<class_243> interactionPos) {
        return ArcaneRepository.SERVER.get().map(server -> index.get(variantType).getStorage(this, interactionPos));
    }

    /**
     * Sums the amounts of every view in the library storage per resource and caches the merged map
     * for the current tick. Empty when no server is running or getStorage yields nothing, and in
     * that case nothing is cached.
     */
    public <T> Optional<Map<T, Long>> getContents(VariantType<T> variantType) {
        return ArcaneRepository.SERVER.get().flatMap(server -> {
            class_3218 controllerWorld = server.method_3847(controller.world());
            Map<T, Long> cached = null;

            // The cache holds one merged map per variant type and is cleared as soon as the world time
            // differs from the write time.
            // The cache is only valid for the tick it was written in
            if(contentsCacheWriteTime == controllerWorld.method_8510())
                cached = (Map<T, Long>) contentsCache.get(variantType);
            else
                contentsCache.clear();

            // A miss covers both a cleared cache and the first read of this variant type within
            // the tick.
            if(cached == null) {
                cached = getStorage(variantType, null).map(storage -> {
                    HashMap<T, Long> contents = new HashMap<>();

                    storage.forEach(view -> {
                        T resource = view.getResource();
                        long amount = view.getAmount();

                        // Several views can hold the same resource and their amounts add up, so
                        // views of 32 and 16 of one resource give 48.
                        if(contents.containsKey(resource))
                            contents.put(resource, contents.get(resource) + amount);
                        else
                            contents.put(resource, amount);
                    });

                    return contents;
                }).orElse(null);

                if(cached != null) {
                    // The write time is shared by all variant types, so any read in a later tick
                    // clears every cached type at once.
                    contentsCacheWriteTime = controllerWorld.method_8510();
                    contentsCache.put(variantType, cached);
                }
            }

            return Optional.ofNullable(cached);
        });
    }

    /**
     * Adds one Resource per resource and amount for each storage in the index, using the cached
     * contents of that storage's variant type.
     */
    public List<Resource<?>> getResources() {
        ArrayList<Resource<?>> resources = new ArrayList<>();

        index.forEach(storage ->
                getContents(storage.variantType).ifPresent(contents ->
                        contents.forEach((t, aLong) ->
                                resources.add(new Resource(storage.variantType, t, aLong))
                        )
                )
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
        // Clears references at the indexable's position in every indexed storage, passing only the
        // position.
        index.forEach(storage -> storage.clearReferences(this, indexable.arcane_repo$getPos()));
    }

    public void removeFromIndex(IndexableBlockEntity indexable, int slot) {
        // Deletes only references whose world, position and slot all match; other slots of the
        // same block stay indexed.
        index.forEach(storage -> storage.deleteReferenceIf(this, ref -> {
            if(!ref.world().equals(indexable.arcane_repo$getWorld().method_27983()))
                return false;

            if(!ref.pos().equals(indexable.arcane_repo$getPos()))
                return false;

            if(ref.slot() != slot)
                return false;

            return true;
        }));
    }

    /**
     * Every isWithinRange overload ends in getConnectingLectern; block positions are turned into
     * points with method_46558 and altRange defaults to 0.
     */
    public boolean isWithinRange(class_1937 world, class_2338 pos, boolean linked) {
        return isWithinRange(world, pos, linked, 0);
    }

    public boolean isWithinRange(class_1937 world, class_243 pos, boolean linked) {
        return isWithinRange(world, pos, linked, 0);
    }

    public boolean isWithinRange(class_1937 world, class_2338 pos, boolean linked, int altRange) {
        return isWithinRange(world, pos.method_46558(), linked, altRange);
    }

    public boolean isWithinRange(class_1937 world, class_243 pos, boolean linked, int altRange) {
        return isWithinRange(world.method_27983(), pos, linked, altRange);
    }

    public boolean isWithinRange(class_5321<class_1937> world, class_2338 pos, boolean linked, int altRange) {
        return getConnectingLectern(world, pos.method_46558(), linked, altRange).isPresent();
    }

    public boolean isWithinRange(class_5321<class_1937> world, class_243 pos, boolean linked, int altRange) {
        return getConnectingLectern(world, pos, linked, altRange).isPresent();
    }

    /**
     * Tests the controller first, then each extender in the same world, returning the first whose
     * reach covers pos; reach passes if the squared distance is within altRange squared or within
     * the lectern's max range squared, picked by linked. Example: unlinked controller range 16 and
     * a point 10 blocks away give 100 <= 256, so the controller is returned; at 20 blocks 400 >
     * 256 and the extenders are tried. With altRange 0 the alt test passes only at distance zero.
     */
    public Optional<LecternMarker<?>> getConnectingLectern(class_5321<class_1937> world, class_243 pos, boolean linked, int altRange) {
        int altRangeSquared = altRange * altRange;

        if(controller.world().equals(world)) {
            int controllerMaxRange = controller.getMaxRange(linked);
            double squaredDist = controller.pos().method_46558().method_1028(pos.field_1352, pos.field_1351, pos.field_1350);

            if(squaredDist <= altRangeSquared || squaredDist <= controllerMaxRange * controllerMaxRange)
                return Optional.of(controller);
        }

        // Extenders are visited in set order, so when several reach the point, which one is
        // returned is not fixed.
        for(LibraryExtenderTypePage.Marker extender : extenders) {
            if(extender.world().equals(world)) {
                int extenderMaxRange = extender.getMaxRange(linked);
                double squaredDist = extender.pos().method_46558().method_1028(pos.field_1352, pos.field_1351, pos.field_1350);

                if(squaredDist <= altRangeSquared || squaredDist <= extenderMaxRange * extenderMaxRange)
                    return Optional.of(extender);
            }
        }

        return Optional.empty();
    }

    /**
     * Book references are checked with unlinked ranges and no alternative reach.
     */
    public boolean isWithinRange(BookReference ref) {
        return isWithinRange(ref.world(), ref.pos(), false, 0);
    }

    /**
     * Indexable blocks use unlinked ranges, the same rule the index collection uses.
     */
    public boolean isWithinRange(IndexableBlockEntity indexable) {
        return isWithinRange(indexable.arcane_repo$getWorld().method_27983(), indexable.arcane_repo$getPos().method_46558(), false, 0);
    }

    /**
     * Lecterns use linked ranges; an interface lectern adds its own linked range as alternative
     * reach, so it joins when either side's range covers the distance.
     */
    public boolean isWithinRange(ArcaneLecternBlockEntity lectern) {
        ItemVariant book = ItemVariant.of(lectern.getBook());

        if(ArcaneBook.getTypePage(book) instanceof LibraryInterfaceTypePage interfacePage) {
            return isWithinRange(lectern.method_10997(), lectern.method_11016(), true, interfacePage.getMaxRange(book, true));
        }

        return isWithinRange(lectern.method_10997(), lectern.method_11016(), true, 0);
    }

    /**
     * Markers are always measured with linked ranges, and their own linked range counts as the
     * alternative reach.
     * An extender is tested with its own linked range as altRange, so two extenders that reach
     * each other are linked even when the controller's range alone would not.
     */
    public Optional<LecternMarker<?>> getConnectingLectern(LecternMarker<?> marker) {
        return getConnectingLectern(marker.world(), marker.pos().method_46558(), true, marker.getMaxRange(true));
    }

    public boolean isWithinRange(LecternMarker<?> marker) {
        return marker.alwaysLinks() || getConnectingLectern(marker).isPresent();
    }

    /**
     * Refuses an extender the library cannot reach; otherwise links it along with any tracked
     * extenders that come into reach through it.
     */
    public boolean tryAddExtender(LibraryExtenderTypePage.Marker extender) {
        if(!isWithinRange(extender)) return false;
        return addExtender(extender);
    }

    /**
     * Adding one extender can bring tracked extenders into reach, so this repeats until a pass
     * links nothing new. The return value refers only to the extender passed in.
     * @return if the extender was added
     */
    private boolean addExtender(LibraryExtenderTypePage.Marker extender) {
        assert id.equals(extender.id());
        boolean added = addExtenderNonRecursive(extender);

        // Copies the tracker's extenders for this id; both Optionals are unwrapped with get(), so
        // this needs a present scoreboard.
        HashSet<LibraryExtenderTypePage.Marker> trackedExtenders = new HashSet<>(ModServerComponents.LIBRARY_TRACKER.get(ArcaneRepository.SCOREBOARD.get().get()).getExtenders(id));
        int change = 0;

        // Newly added extenders may bring further tracked extenders into range
        do {
            change = 0;

            for(LibraryExtenderTypePage.Marker extender2 : new HashSet<>(trackedExtenders)) {
                // Already linked extenders leave the working set without counting as a change.
                if(extenders.contains(extender2)) {
                    trackedExtenders.remove(extender2);
                    continue;
                }

                if(isWithinRange(extender2)) {
                    addExtenderNonRecursive(extender2);
                    trackedExtenders.remove(extender2);
                    change++;
                }
            }
        } while(change > 0);

        return added;
    }

    /**
     * Links one extender without following chains: it indexes storage in its unlinked range and
     * gathers crafters and overseers in its linked range.
     * Server only. Adding an already known extender still plays the particles and rescans its
     * area.
     */
    private boolean addExtenderNonRecursive(LibraryExtenderTypePage.Marker extender) {
        MinecraftServer server = ArcaneRepository.SERVER.get().get();
        class_3218 extenderWorld = server.method_3847(extender.world());

        // The last argument false marks this as a link effect; removal passes true.
        // The particle line is drawn to whichever lectern made the link, which is not always the
        // controller.
        getConnectingLectern(extender).ifPresent(indexer -> {
            WorldEffects.lineParticles(extenderWorld, extender.pos().method_46558(), indexer.pos().method_46558(), (pos1, pos2, pos3) -> new LinkParticlePacket(pos1, pos2, pos3, false));
        });
        // Added only after the lookup, or the extender could be found as its own link.
        boolean added = extenders.add(extender);

        // Storage is indexed within the extender's unlinked range, while crafters and overseers
        // are searched within its linked range below.
        index.collect(this, extenderWorld, extender.pos(), extender.maxRange());

        LibraryUtil.forEachLectern(extenderWorld, extender.pos(), extender.maxRangeLinked(), lectern2 -> {
            // A scanned lectern counts only if the library, now including this extender, reaches
            // it.
            if(!isWithinRange(lectern2)) return;

            ItemVariant book2 = ItemVariant.of(lectern2.getBook());
            TypePageItem crafterPageItem = ArcaneBook.getTypePage(book2);

            if(crafterPageItem instanceof LibraryCrafterTypePage crafter) {
                for(LibraryRecipe recipe : crafter.getRecipes(book2)) {
                    // The scan runs in the extender's world, so its world key is used for the
                    // references.
                    recipes.add(new LibraryRecipe.Reference(extender.world(), lectern2.method_11016(), recipe));
                }
            }

            TypePageItem overseerPageItem = ArcaneBook.getTypePage(book2);

            if(overseerPageItem instanceof LibraryCrafterOverseerTypePage overseer) {
                craftingOverseers.add(new LibraryCrafterOverseerTypePage.Marker(extender.world(), lectern2.method_11016(), overseer.getCapacity(book2)));
            }
        });

        return added;
    }

    /**
     * Removing one extender can strand others that only reached the library through it. The set is
     * emptied and rebuilt from what is still reachable, and whatever is left over is then
     * unlinked.
     * @return if the extender was removed
     */
    public boolean removeExtender(LibraryExtenderTypePage.Marker extender) {
        assert id.equals(extender.id());
        boolean removed = removeExtenderNonRecursive(extender);

        // The copy holds the remaining extenders; the set is emptied so reach is rebuilt outward
        // from the controller alone.
        HashSet<LibraryExtenderTypePage.Marker> copy = new HashSet<>(extenders);
        int change = 0;
        extenders.clear();

        // Re-link every extender still reachable; the rest are removed afterwards
        do {
            change = 0;

            for(LibraryExtenderTypePage.Marker extender2 : new HashSet<>(copy)) {
                // isWithinRange sees the extenders re-added so far, so each pass can reach one
                // link further along a chain; a pass that re-adds none ends the loop.
                if(isWithinRange(extender2)) {
                    extenders.add(extender2);
                    copy.remove(extender2);
                    change++;
                }
            }
        } while(change > 0);

        // What is left in the copy has no path to the controller; each is unlinked after the
        // rebuild so its range checks see the final set, and removeExtenderNonRecursive still
        // purges its area though the set no longer holds it.
        for(LibraryExtenderTypePage.Marker extender2 : copy) {
            removeExtenderNonRecursive(extender2);
        }

        return removed;
    }

    /**
     * Takes the extender out of the set, shows unlink particles toward the lectern that still
     * connects its position, then purges index entries and recipes near it that the library no
     * longer reaches.
     */
    private boolean removeExtenderNonRecursive(LibraryExtenderTypePage.Marker extender) {
        MinecraftServer server = ArcaneRepository.SERVER.get().get();
        class_3218 extenderWorld = server.method_3847(extender.world());
        // Removed before the lookup so the extender cannot be found as its own connection.
        boolean removed = extenders.remove(extender);

        getConnectingLectern(extender).ifPresent(indexer -> {
            WorldEffects.lineParticles(extenderWorld, extender.pos().method_46558(), indexer.pos().method_46558(), (pos1, pos2, pos3) -> new LinkParticlePacket(pos1, pos2, pos3, true));
        });

        // Positions found out of reach; both purges share it, so a position dropped from the index
        // also drops its recipes without another range test.
        HashSet<class_2338> cache = new HashSet<>();
        int squaredMaxRange = extender.maxRange() * extender.maxRange();
        int squaredMaxRangeLinked = extender.maxRangeLinked() * extender.maxRangeLinked();

        index.purgeIf(this, ref -> {
            if(cache.contains(ref.pos())) return true;
            // early exit
            class_243 refPos = ref.pos().method_46558();
            double squaredDist = refPos.method_1025(extender.pos().method_46558());

            // Entries beyond this extender's unlinked range were never in its reach and stay
            // without a range test; with range 8, an entry at squared distance 70 exceeds 64 and
            // is kept.
            if(squaredDist > squaredMaxRange) return false;

            // drop if the library no longer reaches it
            boolean outOfRange = !isWithinRange(ref);
            if(outOfRange) cache.add(ref.pos());

            return outOfRange;
        });

        recipes.removeIf(ref -> {
            if(cache.contains(ref.pos())) return true;
            // early exit
            class_243 refPos = ref.pos().method_46558();
            double squaredDist = refPos.method_1025(extender.pos().method_46558());

            // Recipes were gathered within the linked range, so that range bounds this test.
            if(squaredDist > squaredMaxRangeLinked) return false;

            // drop if the library no longer reaches it
            boolean outOfRange = !isWithinRange(ref);
            if(outOfRange) cache.add(ref.pos());

            return outOfRange;
        });

        return removed;
    }

    /**
     * Adds the lectern as an overseer only when its book has an overseer page, with no range test.
     */
    public void markOverseer(ArcaneLecternBlockEntity lectern) {
        ItemVariant book = ItemVariant.of(lectern.getBook());

        if(ArcaneBook.getTypePage(book) instanceof LibraryCrafterOverseerTypePage overseer) {
            craftingOverseers.add(new LibraryCrafterOverseerTypePage.Marker(lectern.method_10997().method_27983(), lectern.method_11016(), overseer.getCapacity(book)));
        }
    }

    /**
     * Adds one reference per recipe of a crafter page, with no range test; other lecterns add
     * nothing.
     */
    public void markCrafter(ArcaneLecternBlockEntity lectern) {
        ItemVariant book = ItemVariant.of(lectern.getBook());

        if(ArcaneBook.getTypePage(book) instanceof LibraryCrafterTypePage crafter) {
            for(LibraryRecipe recipe : crafter.getRecipes(book)) {
                recipes.add(new LibraryRecipe.Reference(lectern.method_10997().method_27983(), lectern.method_11016(), recipe));
            }
        }
    }

    public void unmarkOverseer(ArcaneLecternBlockEntity lectern) {
        // Matches by block position only.
        craftingOverseers.removeIf(overseer -> overseer.pos().equals(lectern.method_11016()));
    }

    public void unmarkCrafter(ArcaneLecternBlockEntity lectern) {
        recipes.removeIf(ref -> ref.pos().equals(lectern.method_11016()));
    }

    public LibraryEventListener createEventListener() {
        return eventManager.createListener();
    }

    /**
     * Out-of-range recipes are pruned here as a side effect of reading.
     * Prunes recipes whose crafter is out of range before returning a mutable copy.
     */
    public <T> List<LibraryRecipe.Reference> getRecipes() {
        recipes.removeIf(ref -> {
            if(!isWithinRange(ref)) return true;

            return false;
        });

        return new ArrayList<>(recipes);
    }

    /**
     * Prunes unreachable recipes and gathers those that provide the constraint in one pass, then
     * orders them by priority, highest first.
     */
    public <T> List<LibraryRecipe.Reference> getRecipes(RecipeNode<T> constraint) {
        ArrayList<LibraryRecipe.Reference> res = new ArrayList<>();

        recipes.removeIf(ref -> {
            if(!isWithinRange(ref)) return true;

            if(ref.recipe().provides(constraint))
                res.add(ref);

            return false;
        });

        Collections.sort(res, Comparator.comparingInt(ref -> ref.recipe().priority));
        // Ascending sort then reversal gives descending order: priorities 1, 5 and 3 come out as
        // 5, 3, 1.
        return res.reversed();
    }

    public List<LibraryRecipe.Reference> getRecipes(LibraryRecipe equivalentRecipe) {
        // Filtering the returned copy leaves the library's own recipe set untouched apart from the
        // range pruning.
        List<LibraryRecipe.Reference> recipes = getRecipes();
        recipes.removeIf(ref -> !ref.recipe().equivalent(equivalentRecipe));
        return recipes;
    }

    /**
     * Returns false without trying when the plan cannot be crafted, or when no overseer takes it.
     */
    public boolean craft(CraftPlan plan) {
        if(plan.canBeCrafted()) {
            ArrayList<LibraryCrafterOverseerTypePage.Marker> overseers = new ArrayList<>(craftingOverseers);
            // Smallest capacity first: overseers of capacity 8, 2 and 4 are tried as 2, 4, 8.
            Collections.sort(overseers, Comparator.comparingInt(marker -> marker.capacity()));

            for(LibraryCrafterOverseerTypePage.Marker overseer : overseers) {
                Optional<LecternMarker.Ref<LibraryCrafterOverseerTypePage>> maybePair = overseer.getAndValidateLectern(this);

                if(maybePair.isPresent()) {
                    ArcaneLecternBlockEntity lectern = maybePair.get().lectern();
                    LibraryCrafterOverseerTypePage page = maybePair.get().page();

                    // The first validated overseer that is not busy gets the plan and its result
                    // is returned without trying others; a busy one is skipped but kept.
                    if(!page.isBusy(lectern)) return page.craft(lectern, plan);
                    continue;
                }

                // Overseers whose lectern fails validation are dropped from the set; the loop runs
                // over a copy, so the removal does not disturb it.
                craftingOverseers.remove(overseer);
            }
        }

        return false;
    }
}
