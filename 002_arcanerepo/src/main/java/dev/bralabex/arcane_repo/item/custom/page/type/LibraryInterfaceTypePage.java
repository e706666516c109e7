package dev.bralabex.arcane_repo.item.custom.page.type;

import dev.bralabex.arcane_repo.block.entity.ArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.item.ModItemComponents;
import dev.bralabex.arcane_repo.item.custom.book.ArcaneBook;
import dev.bralabex.arcane_repo.item.custom.page.AttributePageItem;
import dev.bralabex.arcane_repo.item.custom.page.TypePageItem;
import dev.bralabex.arcane_repo.item.custom.page.attribute.FilterPage;
import dev.bralabex.arcane_repo.library.Library;
import dev.bralabex.arcane_repo.library.VariantType;
import dev.bralabex.arcane_repo.library.event.LibraryEventListener;
import dev.bralabex.arcane_repo.library.event.LibraryEventType;
import dev.bralabex.arcane_repo.screen.IndexingScreenHandler;
import dev.bralabex.arcane_repo.util.EndecUtil;
import dev.bralabex.arcane_repo.util.StorageUtil;

import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.StructEndecBuilder;

import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.minecraft.class_124;
import net.minecraft.class_1270;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_3218;
import net.minecraft.class_3611;
import net.minecraft.class_5250;

import org.jetbrains.annotations.Nullable;

/**
 * A type page whose book opens a library's storage and indexing screen. It works from a lectern or
 * from a player's hand, within ranges stored in the book's attributes. Each lectern also keeps a
 * library event listener so its comparator output updates.
 */
public abstract non-sealed class LibraryInterfaceTypePage extends LibraryTypePage {
    public static final String MAX_RANGE_TAG = "max_range";
    public static final String PLAYER_MAX_RANGE_TAG = "player_max_range";

    public LibraryInterfaceTypePage(String id) {
        super(id);
    }

    // A linked lookup doubles the stored range. For example, the crafted default of 1 gives 1
    // unlinked and 2 linked.
    public int getMaxRange(ItemVariant book, boolean linked) {
        return this.getAttributes(book).method_10550(LibraryInterfaceTypePage.MAX_RANGE_TAG) * (linked ? 2 : 1);
    }

    public int getPlayerMaxRange(ItemVariant book) {
        return this.getAttributes(book).method_10550(LibraryInterfaceTypePage.PLAYER_MAX_RANGE_TAG);
    }

    @Override
    public void onCraftToBook(class_1799 page, class_1799 book) {
        super.onCraftToBook(page, book);

        // These defaults are written when the page is crafted into a book: a range of 1 and a
        // player range of 20. Interface attribute pages scale these values through
        // appendAttributes.
        class_2487 attributes = this.getAttributes(ItemVariant.of(book)).method_10553();
        attributes.method_10569(LibraryInterfaceTypePage.MAX_RANGE_TAG, 1);
        attributes.method_10569(LibraryInterfaceTypePage.PLAYER_MAX_RANGE_TAG, 20);

        book.method_57379(ModItemComponents.PAGE_ITEM_ATTRIBUTES, attributes);
    }

    @Override
    public <T> Optional<Storage<T>> lectern$getStorage(ArcaneLecternBlockEntity lectern, VariantType<T> variantType) {
        // The filter wrapper is only added when the book is filtered. When it is added, resources
        // that doesFilterPermit rejects are hidden from the storage.
        return this.getLibrary(lectern)
                .flatMap(library -> library.getStorage(variantType, lectern::getIOPos))
                .map(storage -> {
                    ItemVariant book = ItemVariant.of(lectern.getBook());
                    return this.isFiltered(book) ?
                            StorageUtil.filter(storage, resource -> this.doesFilterPermit(book, variantType, resource)):
                            storage;
                });
    }

    @Override
    public <T> Optional<Storage<T>> book$getStorage(ItemVariant book, @Nullable ContainerItemContext context, @Nullable class_1657 player, VariantType<T> variantType) {
        // Without a player there is no position to check the range against, so there is no
        // storage.
        if (player == null)
            return Optional.empty();

        return this.getLibrary(book, player)
                .flatMap(library -> library.getStorage(variantType, () -> player.method_19538().method_1031(0, 0.5, 0)))
                .map(storage -> this.isFiltered(book) ?
                        StorageUtil.filter(storage, resource -> this.doesFilterPermit(book, variantType, resource)) :
                        storage);
    }

    @Override
    public int lectern$getComparatorOutput(ArcaneLecternBlockEntity lectern) {
        // Every variant type adds its amount divided by its entries multiplier, and the total is
        // rounded up and capped at 15. For example, an amount of 130 with a multiplier of 64 gives
        // 2.03, which becomes 3. Any nonzero amount yields at least 1, and a type with no storage
        // adds 0.
        double power = 0;

        for (VariantType<?> variantType : VariantType.all()) {
            Optional<? extends Storage<?>> storage = this.lectern$getStorage(lectern, variantType);
            long amount = 0;

            if (storage.isPresent()) {
                for (StorageView<?> view : storage.get())
                    amount += view.getAmount();
            }

            power += (double) amount / variantType.getEntriesMultiplier();
        }

        return (int) Math.min(Math.ceil(power), 15);
    }

    @Override
    public void lectern$tick(ArcaneLecternBlockEntity lectern) {
        // Ticks do nothing unless method_10997() is a class_3218 and the book has a library id.
        if (!(lectern.method_10997() instanceof class_3218) || !this.hasLibraryId(ItemVariant.of(lectern.getBook())))
            return;

        LibraryInterfaceTypePage.State state = lectern.getState(LibraryInterfaceTypePage.State.ENDEC, LibraryInterfaceTypePage.State::new);

        // ENDEC decodes the listener as empty, and addComparatorListener does nothing while the
        // library is out of reach. This check therefore re-attaches the listener after a load or
        // once the library becomes reachable.
        if (state.eventListener.isEmpty())
            this.addComparatorListener(lectern);
    }

    @Override
    public Optional<class_1270> book$getScreen(ItemVariant book, ContainerItemContext context, class_1657 player) {
        return this.getLibrary(book, player)
                .map(IndexingScreenHandler::factory);
    }

    @Override
    public Optional<class_1270> lectern$getScreen(ArcaneLecternBlockEntity lectern, class_1657 player) {
        return this.getLibrary(lectern)
                .map(IndexingScreenHandler::factory);
    }

    @Override
    public void lectern$onPlaced(ArcaneLecternBlockEntity lectern) {
        this.addComparatorListener(lectern);
    }

    @Override
    public void lectern$onRemoved(ArcaneLecternBlockEntity lectern) {
        LibraryInterfaceTypePage.State state = lectern.getState(LibraryInterfaceTypePage.State.ENDEC, LibraryInterfaceTypePage.State::new);

        // This only drops the listener from the lectern's state. The next place, load or tick
        // creates a fresh one.
        state.removeListener();
    }

    @Override
    public void lectern$onLoad(ArcaneLecternBlockEntity lectern) {
        this.addComparatorListener(lectern);
    }

    @Override
    public void lectern$onUnload(ArcaneLecternBlockEntity lectern) {
        LibraryInterfaceTypePage.State state = lectern.getState(LibraryInterfaceTypePage.State.ENDEC, LibraryInterfaceTypePage.State::new);

        state.removeListener();
    }

    // The hook keeps only the world and the position, not this lectern. On each event it looks up
    // whatever block entity is at pos at that moment. Removed lecterns are therefore skipped, and
    // a swapped book's own filter decides whether the update fires.
    private void addComparatorListener(ArcaneLecternBlockEntity lectern) {
        this.getLibrary(lectern).ifPresent(library -> {
            LibraryInterfaceTypePage.State state = lectern.getState(LibraryInterfaceTypePage.State.ENDEC, LibraryInterfaceTypePage.State::new);
            // This reuses the listener already held in the state. Place, load and tick can each
            // reach this code, and they all get the same listener object.
            LibraryEventListener eventListener = state.getOrCreateListener(library);

            class_1937 world = library.world();
            class_2338 pos = lectern.method_11016();

            eventListener.hook(LibraryEventType.CONTENTS_MODIFIED, event -> {
                // Events with a zero amount change nothing that the comparator could read, so they
                // are ignored.
                if (event.amount() == 0)
                    return;

                class_2586 blockEntity = world.method_8321(pos);

                if (!(blockEntity instanceof ArcaneLecternBlockEntity otherLectern))
                    return;

                ItemVariant book = ItemVariant.of(otherLectern.getBook());
                TypePageItem typePage = ArcaneBook.getTypePage(book);

                if (typePage instanceof LibraryInterfaceTypePage libraryInterface && libraryInterface.doesFilterPermit(book, event.variantType(), event.resource()))
                    library.world().method_8455(pos, library.world().method_8320(pos).method_26204());
            });
        });
    }

    @Override
    public void book$appendTooltip(ItemVariant book, @Nullable class_1792.class_9635 world, List<class_2561> tooltip, class_1836 type) {
        super.book$appendTooltip(book, world, tooltip, type);

        Optional<FilterPage.Filter> filter = this.getAttributes(book).get(FilterPage.FILTER);

        // The tooltip adds a blank separator line, then a blacklist or whitelist heading, then one
        // indented line per item and per fluid.
        filter.ifPresent(filterValue -> {
            tooltip.add(class_2561.method_43470(""));
            tooltip.add(class_2561
                    .method_43471("arcane_repository.tooltip.page.attribute." + (filterValue.isBlacklist() ?
                            "blacklist" :
                            "whitelist"))
                    .method_27692(class_124.field_1080));

            for (class_1792 item : filterValue.items())
                tooltip.add(class_2561.method_43470(" ").method_10852(item.method_7848()).method_27692(class_124.field_1060));
            for (class_3611 fluid : filterValue.fluids()) {
                tooltip.add(class_2561
                        .method_43470(" ")
                        .method_10852(VariantType.FLUID.getResourceName(FluidVariant.of(fluid)))
                        .method_27692(class_124.field_1078));
            }
        });
    }

    @Override
    public void book$appendPropertiesTooltip(ItemVariant book, @Nullable class_1792.class_9635 context, List<class_2561> properties, class_1836 type) {
        // The linked range is always exactly twice the plain range, because both come from
        // getMaxRange.
        properties.add(class_2561
                .method_43469("arcane_repository.tooltip.book.interface.range", this.getMaxRange(book, false))
                .method_27692(class_124.field_1054));
        properties.add(class_2561
                .method_43469("arcane_repository.tooltip.book.interface.linked_range", this.getMaxRange(book, true))
                .method_27692(class_124.field_1054));
        properties.add(class_2561
                .method_43469("arcane_repository.tooltip.book.interface.player_range", this.getPlayerMaxRange(book))
                .method_27692(class_124.field_1054));
    }

    // Per-lectern state. The event listener lives only in memory: ENDEC builds the field from
    // Optional::empty, so a decoded state never carries a listener.
    public static class State implements ArcaneLecternBlockEntity.State {
        public static final StructEndec<State> ENDEC = StructEndecBuilder.of(
                EndecUtil.unit(Optional::<LibraryEventListener>empty).fieldOf("eventListener", state -> state.eventListener),
                State::new
        );

        public Optional<LibraryEventListener> eventListener = Optional.empty();

        public LibraryEventListener getOrCreateListener(Library library) {
            LibraryEventListener eventListener = this.eventListener.orElseGet(library::createEventListener);
            this.eventListener = Optional.of(eventListener);

            return eventListener;
        }

        public void removeListener() {
            this.eventListener = Optional.empty();
        }

        public State() {

        }

        private State(Optional<LibraryEventListener> eventListener) {
            this.eventListener = eventListener;
        }

        @Override
        public StructEndec<ArcaneLecternBlockEntity.State> getEndec() {
            // The reverse cast assumes any value encoded through this endec is a State from this
            // class. Any other State type throws ClassCastException.
            return State.ENDEC.xmap(value -> value, value -> (State) value);
        }
    }

    // Attribute pages that only fit interface type pages. They return null for
    // getAttributeDisplayName().
    public static abstract class InterfaceAttributePage extends AttributePageItem {

        public InterfaceAttributePage(String id) {
            super(id);
        }

        @Override
        public @Nullable class_5250 getAttributeDisplayName() {
            return null;
        }

        @Override
        public boolean isCompatibleWith(TypePageItem page) {
            return page instanceof LibraryInterfaceTypePage;
        }

        /**
         * A multiplier of 1 leaves a range unchanged. As used below, true selects the player-range
         * multiplier and false selects the lectern-range one.
         */
        public int getRangeMultiplier(class_1799 page, boolean linked) {
            return 1;
        }

        @Override
        public void appendAttributes(class_1799 page, class_2487 nbt) {
            this.multiplyIntAttribute(nbt, LibraryInterfaceTypePage.PLAYER_MAX_RANGE_TAG, this.getRangeMultiplier(page, true));
            this.multiplyIntAttribute(nbt, LibraryInterfaceTypePage.MAX_RANGE_TAG, this.getRangeMultiplier(page, false));
        }

        @Override
        public void method_7851(class_1799 stack, @Nullable class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
            super.method_7851(stack, context, tooltip, type);

            int playerRange = this.getRangeMultiplier(stack, true);
            int range = this.getRangeMultiplier(stack, false);

            // The range lines appear only when the multiplier is not 1. The linked line shows the
            // same multiplier because the linked range is derived from the same stored value.
            if (range != 1) {
                tooltip.add(class_2561
                        .method_43470(" ")
                        .method_10852(class_2561.method_43469("arcane_repository.tooltip.page.attribute.range", range))
                        .method_27692(class_124.field_1077));
                tooltip.add(class_2561
                        .method_43470(" ")
                        .method_10852(class_2561.method_43469("arcane_repository.tooltip.page.attribute.linked_range", range))
                        .method_27692(class_124.field_1077));
            }

            if (playerRange != 1) {
                tooltip.add(class_2561
                        .method_43470(" ")
                        .method_10852(class_2561.method_43469("arcane_repository.tooltip.page.attribute.player_range", playerRange))
                        .method_27692(class_124.field_1077));
            }
        }
    }
}
