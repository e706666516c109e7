/*
 * Makes a lectern a crafting overseer for a library. The book carries a capacity attribute, and
 * the lectern keeps a State holding at most one CraftPlan. craft queues a plan only on an idle
 * lectern, and lectern$whileEntityAssigned ticks it while an entity is assigned. When the plan
 * ends, its storage is moved back into the library and a CraftFinishEvent is fired. Placement
 * registers the lectern as the library's overseer, and removal unregisters it and returns or
 * scatters what the plan still holds.
 */
package dev.bralabex.arcane_repo.item.custom.page.type;

import dev.bralabex.arcane_repo.block.entity.ArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.item.ModItemComponents;
import dev.bralabex.arcane_repo.item.custom.page.AttributePageItem;
import dev.bralabex.arcane_repo.item.custom.page.TypePageItem;
import dev.bralabex.arcane_repo.library.LecternMarker;
import dev.bralabex.arcane_repo.library.Library;
import dev.bralabex.arcane_repo.library.VariantType;
import dev.bralabex.arcane_repo.library.event.CraftFinishEvent;
import dev.bralabex.arcane_repo.library.recipe.CraftPlan;
import dev.bralabex.arcane_repo.util.EndecUtil;
import dev.bralabex.arcane_repo.util.Status;

import io.wispforest.endec.Endec;
import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.StructEndecBuilder;
import io.wispforest.owo.serialization.endec.MinecraftEndecs;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageUtil;
import net.fabricmc.fabric.api.transfer.v1.storage.base.CombinedStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_124;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_5250;
import net.minecraft.class_5321;

import org.jetbrains.annotations.Nullable;

public final class LibraryCrafterOverseerTypePage extends LibraryTypePage {
    /**
     * Key into the book's page-attribute compound. onCraftToBook writes 3 under it, attribute
     * pages pass their multiplier for it, and getCapacity and the book tooltip read it.
     */
    public static final String CAPACITY_TAG = "capacity";

    public LibraryCrafterOverseerTypePage(String name) {
        super(name);
    }

    @Override
    public int getColor() {
        return 0xC79C;
    }

    /**
     * Reads the int under CAPACITY_TAG from the attributes of the given book variant.
     */
    public int getCapacity(ItemVariant book) {
        return this.getAttributes(book).method_10550(CAPACITY_TAG);
    }

    /**
     * Busy means the lectern's State holds a plan. A State built by the State::new fallback starts
     * with an empty task, so it reads as idle.
     */
    public boolean isBusy(ArcaneLecternBlockEntity lectern) {
        return lectern.getState(State.ENDEC, State::new).currentTask.isPresent();
    }

    @Override
    public void onCraftToBook(class_1799 page, class_1799 book) {
        super.onCraftToBook(page, book);

        // The capacity is written into the compound returned by method_10553 and reaches the book
        // only when that compound is stored back as PAGE_ITEM_ATTRIBUTES below.
        class_2487 attributes = this.getAttributes(ItemVariant.of(book)).method_10553();
        // The base capacity is 3; attribute pages later pass getCapacityMultiplier for this same
        // key to multiplyIntAttribute.
        attributes.method_10569(CAPACITY_TAG, 3);
        book.method_57379(ModItemComponents.PAGE_ITEM_ATTRIBUTES, attributes);
    }

    /**
     * Returns false and leaves the running plan untouched when one is already stored; otherwise it
     * stores the plan and returns true. This method never advances the plan, which only
     * lectern$whileEntityAssigned does in this class.
     */
    public boolean craft(ArcaneLecternBlockEntity lectern, CraftPlan plan) {
        State state = lectern.getState(State.ENDEC, State::new);

        if(state.currentTask.isPresent())
            return false;

        state.currentTask = Optional.of(plan);
        return true;
    }

    /**
     * Each call on a server world with a resolvable library ticks the plan once. FAILURE stops the
     * plan's threads and fires a failure event, then shares the SUCCESS path. That path moves each
     * per-type plan storage into the library's storage for that type inside one committed
     * transaction. The task is cleared, with a success event for SUCCESS, only once the plan
     * storage is empty; otherwise the task stays and is handled again on later calls.
     */
    @Override
    public void lectern$whileEntityAssigned(ArcaneLecternBlockEntity lectern, class_1309 entity) {
        State state = lectern.getState(State.ENDEC, State::new);
        state.currentTask.ifPresent(plan -> {
            if(!(lectern.method_10997() instanceof class_3218))
                return;

            this.getLibrary(lectern).ifPresent(library -> {
                Status status = plan.tick(library, lectern.getIOPos());
                switch(status) {
                    case FAILURE:
                        plan.terminateThreads(library);
                        new CraftFinishEvent(plan.desiredOutput, CraftFinishEvent.Kind.FAILURE).fire(library.eventManager);
                        // falls through to hand the plan's storage back to the library
                    case SUCCESS:
                        try(Transaction trans = Transaction.openOuter()) {
                            for(Map.Entry<VariantType, CombinedStorage> kv : plan.storage.getForEverything().entrySet()) {
                                // The raw Storage cast lets the untyped CombinedStorage contents
                                // be moved into the library storage for the same VariantType.
                                Storage<Object> storage = (Storage) library.getStorage(kv.getKey(), () -> lectern.getIOPos()).get();

                                // Long.MAX_VALUE with an always-true filter moves as much of every
                                // resource as the target accepts; whatever does not fit stays in
                                // the plan storage.
                                StorageUtil.move(kv.getValue(), storage, resource -> true, Long.MAX_VALUE, trans);
                            }
                            // Without this commit the moves would be rolled back when the try
                            // block closes the transaction.
                            trans.commit();
                        }

                        if(plan.storage.isEmpty()) {
                            state.currentTask = Optional.empty();
                            if(status == Status.SUCCESS)
                                new CraftFinishEvent(plan.desiredOutput, CraftFinishEvent.Kind.SUCCESS).fire(library.eventManager);
                        }
                        break;
                    default:
                        break;
                }
            });
        });
    }

    @Override
    public void lectern$onEntityAssigned(ArcaneLecternBlockEntity lectern, class_1309 entity) {
        State state = lectern.getState(State.ENDEC, State::new);
        // With no task this does nothing; otherwise the running plan's nutrients are reset
        // whenever a new entity is assigned.
        state.currentTask.ifPresent(plan -> plan.resetNutrients());
    }

    /**
     * Unassigning leaves the task stored; it simply stops being ticked until an entity is assigned
     * again.
     */
    @Override
    public void lectern$onEntityUnassigned(ArcaneLecternBlockEntity lectern) {
    }

    @Override
    public void lectern$onPlaced(ArcaneLecternBlockEntity lectern) {
        // This only registers the lectern as an overseer when a library resolves, and does not
        // call the inherited placement hook.
        this.getLibrary(lectern).ifPresent(library -> library.markOverseer(lectern));
    }

    /**
     * On non-server worlds this returns before anything changes, leaving the State as it was. On
     * server worlds it unregisters the overseer, returns the plan's contents to the library if
     * there is one, scatters leftover items at the lectern, and then clears the task.
     */
    @Override
    public void lectern$onRemoved(ArcaneLecternBlockEntity lectern) {
        State state = lectern.getState(State.ENDEC, State::new);

        // The library is resolved once and reused for unmarking and for the transfer, and either
        // may be absent.
        Optional<Library> maybeLibrary = this.getLibrary(lectern);

        if(!(lectern.method_10997() instanceof class_3218 world))
            return;

        maybeLibrary.ifPresent(library -> library.unmarkOverseer(lectern));

        state.currentTask.ifPresent(task -> {
            Map<VariantType, CombinedStorage> storages = task.storage.getForEverything();

            try(Transaction trans = Transaction.openOuter()) {
                maybeLibrary.ifPresent(library -> {
                    // The plan's threads are stopped before its storage is emptied into the
                    // library.
                    task.terminateThreads(library);

                    for(Map.Entry<VariantType, CombinedStorage> entry : storages.entrySet()) {
                        Storage<Object> storage = (Storage) library.getStorage(entry.getKey(), () -> lectern.getIOPos()).get();

                        StorageUtil.move(entry.getValue(), storage, resource -> true, Long.MAX_VALUE, trans);
                    }
                });

                // Whatever items remain are dropped into the world
                Object itemStorageCandidate = storages.get(VariantType.ITEM);
                // Only the ITEM entry is scattered, inside the same transaction as the library
                // moves; leftovers of other variant types are not moved here.
                if(itemStorageCandidate instanceof Storage itemStorage)
                    dev.bralabex.arcane_repo.util.StorageUtil.scatter(world, lectern.method_11016(), itemStorage, resource -> true, 100, trans);

                trans.commit();
            }
        });

        // The task is cleared whether or not a library was found, so a removed lectern on a server
        // world always ends idle.
        state.currentTask = Optional.empty();
    }

    @Override
    public void book$appendPropertiesTooltip(ItemVariant book, @Nullable class_1792.class_9635 context, List<class_2561> properties, class_1836 type) {
        super.book$appendPropertiesTooltip(book, context, properties, type);

        // The capacity line is added after the inherited properties and shows the value from
        // getCapacity.
        properties.add(class_2561.method_43469("arcane_repository.tooltip.book.crafting_overseer.capacity", this.getCapacity(book)).method_27692(class_124.field_1054));
    }

    /**
     * Marker kept for an overseer lectern, recording its world, position and capacity.
     */
    public record Marker(class_5321<class_1937> world, class_2338 pos, int capacity) implements LecternMarker<LibraryCrafterOverseerTypePage> {
        public static final StructEndec<Marker> ENDEC = StructEndecBuilder.of(
                EndecUtil.WORLD.fieldOf("world", Marker::world),
                MinecraftEndecs.BLOCK_POS.fieldOf("pos", Marker::pos),
                Endec.INT.fieldOf("capacity", Marker::capacity),
                Marker::new
        );

        /**
         * An overseer reports a range of 0 whether linked or not, e.g. getMaxRange(true) and
         * getMaxRange(false) both return 0.
         */
        @Override
        public int getMaxRange(boolean linked) {
            return 0;
        }

        @Override
        public Optional<LibraryCrafterOverseerTypePage> validate(Library library, ArcaneLecternBlockEntity lectern, ItemVariant book, LibraryTypePage page) {
            // Resolves only when the page now on the lectern is an overseer page; the other
            // arguments are ignored.
            if(page instanceof LibraryCrafterOverseerTypePage overseer)
                return Optional.of(overseer);

            return Optional.empty();
        }
    }

    /**
     * Per-lectern saved state holding at most one CraftPlan. ENDEC encodes currentTask as an
     * optional field, so an idle lectern round-trips to an empty Optional.
     */
    public static class State implements ArcaneLecternBlockEntity.State {
        public static final StructEndec<State> ENDEC = StructEndecBuilder.of(
            CraftPlan.ENDEC.optionalOf().fieldOf("currentTask", s -> s.currentTask),
            State::new
        );

        public Optional<CraftPlan> currentTask = Optional.empty();

        /**
         * Used by ENDEC when decoding; the public no-argument constructor is the fallback passed
         * to getState.
         */
        private State(Optional<CraftPlan> currentTask) {
            this.currentTask = currentTask;
        }

        public State() {}

        @Override
        public StructEndec<ArcaneLecternBlockEntity.State> getEndec() {
            // Decoding widens the State to the lectern's State interface unchanged, and encoding
            // casts it back. Handing this endec any other State implementation therefore throws
            // ClassCastException.
            return ENDEC.xmap(n -> n, n -> (State)n);
        }
    }

    /**
     * Base for attribute pages that attach only to overseer pages. It contributes no attribute
     * display name, and its effect on capacity comes from getCapacityMultiplier, which is 1 unless
     * a subclass overrides it.
     */
    public static abstract class LibraryCrafterOverseerAttributePage extends AttributePageItem {
        public LibraryCrafterOverseerAttributePage(String name) {
            super(name);
        }

        @Nullable
        @Override
        public class_5250 getAttributeDisplayName() {
            return null;
        }

        @Override
        public boolean isCompatibleWith(TypePageItem page) {
            return page instanceof LibraryCrafterOverseerTypePage;
        }

        public int getCapacityMultiplier(class_1799 page) {
            return 1;
        }

        @Override
        public void appendAttributes(class_1799 page, class_2487 nbt) {
            // Hands this page's multiplier for CAPACITY_TAG to multiplyIntAttribute on the book's
            // attribute compound.
            multiplyIntAttribute(nbt, CAPACITY_TAG, getCapacityMultiplier(page));
        }

        @Override
        public void method_7851(class_1799 stack, @Nullable class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
            super.method_7851(stack, context, tooltip, type);

            // The extra tooltip line appears only for a multiplier other than 1. For example, a
            // subclass returning 2 shows the capacity attribute line with 2, while the default 1
            // adds nothing.
            int capacity = getCapacityMultiplier(stack);
            if(capacity != 1)
                tooltip.add(class_2561.method_43470(" ").method_10852(class_2561.method_43469("arcane_repository.tooltip.page.attribute." + CAPACITY_TAG, capacity)).method_27692(class_124.field_1077));
        }
    }
}
