/*
 * Gives an arcane book a counted resource store for one variant type. Crafting the page into a
 * book first writes the base limits into the book's page attributes. It then asks the storage
 * tracker for a new BookStorage and stamps the returned id onto the book as a
 * StorageReferenceComponent. Later calls follow that component back to the BookStorage to answer
 * storage lookups from a book or a lectern, comparator output, scroll rotation and tooltips.
 * StorageAttributePage scales the two limits when its attributes are applied.
 */
package dev.bralabex.arcane_repo.item.custom.page.type;

import dev.bralabex.arcane_repo.ArcaneRepository;
import dev.bralabex.arcane_repo.block.entity.ArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.cca.ModServerComponents;
import dev.bralabex.arcane_repo.item.ModItemComponents;
import dev.bralabex.arcane_repo.item.component.StorageReferenceComponent;
import dev.bralabex.arcane_repo.item.custom.page.AttributePageItem;
import dev.bralabex.arcane_repo.item.custom.page.TypePageItem;
import dev.bralabex.arcane_repo.item.custom.page.attribute.FilterPage;
import dev.bralabex.arcane_repo.library.BookStorage;
import dev.bralabex.arcane_repo.library.VariantType;
import dev.bralabex.arcane_repo.tooltip.StorageTooltipData;
import dev.bralabex.arcane_repo.util.EmptyStorage;

import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3611;
import net.minecraft.class_5250;
import net.minecraft.class_5632;
import net.minecraft.class_9331;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * T is the resource type of the variant this page stores, and it ties the page to the
 * BookStorage<T> that it creates and resolves.
 */
public abstract class StorageTypePage<T> extends TypePageItem {
    /**
     * Component that links a book to its tracked storage: postCraftToBook writes it and
     * getComponent reads it back.
     */
    public static final class_9331<StorageReferenceComponent> COMPONENT_TYPE =
            ModItemComponents.STORAGE_METADATA;
    /**
     * Attribute keys for the two limits: onCraftToBook seeds them, and
     * StorageAttributePage.appendAttributes multiplies them.
     */
    public static final String MAX_ENTRIES_TAG = "max_entries";
    public static final String MAX_TYPES_TAG = "max_types";

    /**
     * Decides which storage requests this page answers, since the getStorage overrides return
     * empty for any other VariantType, and scales stored entry counts.
     */
    public final VariantType<T> variantType;

    public StorageTypePage(VariantType<T> variantType, class_1792.class_1793 settings,
                           String id) {
        super(settings, id);
        this.variantType = variantType;
    }

    /**
     * The stored max_entries value times the variant's entries multiplier: a stored 2 with a
     * multiplier of 1000 allows 2000 units in total across all resources.
     */
    public long getMaxEntries(ItemVariant book) {
        return this.getAttributes(book).method_10550(MAX_ENTRIES_TAG) * this.variantType.getEntriesMultiplier();
    }

    /**
     * Read straight from the attributes; unlike entries, no variant multiplier is applied.
     */
    public int getMaxTypes(ItemVariant book) {
        return this.getAttributes(book).method_10550(MAX_TYPES_TAG);
    }

    /**
     * Starting max_types value written into the attributes when the page is crafted into a book.
     */
    protected abstract int getBaseTypes();

    /**
     * Empty when the book carries no reference, for instance when postCraftToBook ran with no
     * server available.
     */
    public Optional<StorageReferenceComponent> getComponent(ItemVariant book) {
        StorageReferenceComponent comp = book.getComponentMap().method_57829(COMPONENT_TYPE);

        if (comp == null)
            return Optional.empty();

        return Optional.of(comp);
    }

    /**
     * Empty if the book has no reference or the reference resolves no storage for this page's
     * variant type.
     */
    public Optional<BookStorage<T>> getStorage(ItemVariant book) {
        return this.getComponent(book).flatMap(comp -> comp.getStorage(this.variantType));
    }

    /**
     * An unfiltered book accepts every resource; a filtered one defers to the filter.
     */
    public boolean canInsert(ItemVariant book, T resource) {
        if (!this.isFiltered(book)) return true;

        return this.doesFilterPermit(book, this.variantType, resource);
    }

    /**
     * A filtered book that permits the resource and already holds some scores 1000 + 100 = 1100. A
     * resource that canInsert refuses scores -100, below every accepted resource, which scores at
     * least 0.
     */
    public int getInsertPriority(ItemVariant book, T resource) {
        if (!this.canInsert(book, resource)) return -100;

        int priority = 0;

        if (this.doesFilterPermit(book, this.variantType, resource)) priority += 1000;
        if (this.getStorage(book).map(storage -> storage.has(resource)).orElse(false)) priority += 100;

        return priority;
    }

    @Override
    public void onCraftToBook(class_1799 page, class_1799 book) {
        super.onCraftToBook(page, book);

        class_2487 attributes = this.getAttributes(ItemVariant.of(book)).method_10553();

        // Seeds 2 for max_entries, which getMaxEntries scales by the variant multiplier, and
        // getBaseTypes for max_types. The attributes are then stored back on the book under
        // PAGE_ITEM_ATTRIBUTES.
        attributes.method_10569(MAX_ENTRIES_TAG, 2);
        attributes.method_10569(MAX_TYPES_TAG, this.getBaseTypes());

        book.method_57379(ModItemComponents.PAGE_ITEM_ATTRIBUTES, attributes);
    }

    @Override
    public void postCraftToBook(class_1799 page, class_1799 book) {
        super.postCraftToBook(page, book);

        // Storage is allocated only while ArcaneRepository.SERVER holds a value; otherwise the
        // book gets no reference and getStorage stays empty for it. The id that allocate returns
        // is saved with the variant type in the book's component.
        ArcaneRepository.SERVER.get()
                .map(MinecraftServer::method_3845)
                .map(scoreboard -> ModServerComponents.STORAGE_TRACKER.get(
                        scoreboard))
                .map(tracker -> tracker.allocate(new BookStorage<>(this, ItemVariant.of(book))))
                .ifPresent(uuid -> book.method_57379(COMPONENT_TYPE,
                        new StorageReferenceComponent(this.variantType, uuid)));
    }

    /**
     * The method's own T shadows the class's T. The unchecked double cast rests on the equals
     * check, which ensures the requested type is the one this page stores.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> Optional<Storage<T>> book$getStorage(ItemVariant book,
                                                    @Nullable ContainerItemContext context,
                                                    @Nullable class_1657 player,
                                                    VariantType<T> variantType) {
        return this.variantType.equals(variantType)
                ? this.getStorage(book).map(storage -> (Storage<T>) (Storage<?>) storage)
                : Optional.empty();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Optional<Storage<T>> lectern$getStorage(ArcaneLecternBlockEntity lectern,
                                                       VariantType<T> variantType) {
        return this.variantType.equals(variantType)
                ? this.getStorage(ItemVariant.of(lectern.getBook()))
                .map(storage -> (Storage<T>) (Storage<?>) storage)
                : Optional.empty();
    }

    /**
     * Sums every stored amount, divides by the entries multiplier, rounds up and caps at 15. With
     * a multiplier of 1000, 2500 units give 2.5, which becomes 3. Any nonzero amount gives at
     * least 1, and a missing storage counts as empty, giving 0.
     */
    @Override
    public int lectern$getComparatorOutput(ArcaneLecternBlockEntity lectern) {
        Storage<T> storage = this.getStorage(ItemVariant.of(lectern.getBook()))
                .<Storage<T>>map(s -> s)
                .orElseGet(EmptyStorage::instance);
        long amount = 0;

        for (StorageView<T> view : storage) amount += view.getAmount();

        double power = (double) amount / this.variantType.getEntriesMultiplier();

        return (int) Math.min(Math.ceil(power), 15);
    }

    /**
     * Rotates the storage order by the negated scroll direction, so a direction of 1 moves the
     * second resource to the front. Returns false when the storage is missing or empty, and plays
     * the sound only when the world's method_8608 check passes.
     */
    @Override
    public boolean book$onInventoryScroll(class_1799 book, class_1657 player, byte scrollDirection) {
        return this.getStorage(ItemVariant.of(book))
                .map(storage -> {
                    if (storage.isEmpty()) return false;

                    storage.rotate(-scrollDirection);

                    if (player.method_37908().method_8608())
                        player.method_17356(class_3417.field_34376,
                                class_3419.field_15248,
                                0.4f,
                                0.8f);

                    return true;
                })
                .orElse(false);
    }

    @Override
    public void book$appendTooltip(ItemVariant book,
                                   @Nullable class_1792.class_9635 context,
                                   List<class_2561> tooltip,
                                   class_1836 type) {
        // With a filter present, adds a blank line, a blacklist or whitelist header, and then one
        // indented line per filtered item and per filtered fluid, each kind in its own formatting.
        Optional<FilterPage.Filter> filter = this.getAttributes(book).get(FilterPage.FILTER);

        filter.ifPresent(f -> {
            tooltip.add(class_2561.method_43470(""));
            tooltip.add(class_2561.method_43471("arcane_repo.tooltip.page.attribute." + (f.isBlacklist() ?
                            "blacklist" :
                            "whitelist"))
                    .method_27692(class_124.field_1080));

            for (class_1792 item : f.items())
                tooltip.add(class_2561.method_43470(" ")
                        .method_10852(item.method_7848())
                        .method_27692(class_124.field_1060));
            for (class_3611 fluid : f.fluids())
                tooltip.add(class_2561.method_43470(" ")
                        .method_10852(VariantType.FLUID.getResourceName(FluidVariant.of(fluid)))
                        .method_27692(class_124.field_1078));
        });
    }

    @Override
    public void book$appendPropertiesTooltip(ItemVariant book,
                                             @Nullable class_1792.class_9635 context,
                                             List<class_2561> tooltip,
                                             class_1836 type) {
        // Each line's formatting depends on its ratio: below 0.75, exactly 1.0, or anything else.
        // For example, 3 of 4 types gives 0.75 and takes the third format. A limit of 0 makes the
        // ratio NaN or infinite, which also lands in the third format.
        this.getStorage(book).ifPresent(storage -> {
            long fullness = storage.getFullness();
            long maxFullness = this.getMaxEntries(book);
            double fullnessRatio = (double) fullness / maxFullness;

            int types = storage.getTypes();
            int maxTypes = this.getMaxTypes(book);
            double typesRatio = (double) types / maxTypes;

            tooltip.add(class_2561.method_43469("arcane_repo.tooltip.book.storage.entries",
                            fullness,
                            maxFullness)
                    .method_27692(fullnessRatio < 0.75 ?
                            class_124.field_1060 :
                            fullnessRatio == 1.0 ? class_124.field_1061 : class_124.field_1065));
            tooltip.add(class_2561.method_43469("arcane_repo.tooltip.book.storage.types",
                            types,
                            maxTypes)
                    .method_27692(typesRatio < 0.75 ?
                            class_124.field_1060 :
                            typesRatio == 1.0 ? class_124.field_1061 : class_124.field_1065));
        });
    }

    /**
     * Built from the book's reference component, so a book without one gets no tooltip data.
     */
    @Override
    public Optional<class_5632> book$getTooltipData(ItemVariant book) {
        return this.getComponent(book)
                .map(comp -> new StorageTooltipData(comp.variantType(), comp.id()));
    }

    /**
     * Base for attribute pages that only attach to storage type pages. Subclasses override the
     * multipliers, and the default of 1 leaves a limit unchanged.
     */
    public static abstract class StorageAttributePage extends AttributePageItem {
        public StorageAttributePage(String id) {
            super(id);
        }

        @Override
        public @Nullable class_5250 getAttributeDisplayName() {
            return null;
        }

        @Override
        public boolean isCompatibleWith(TypePageItem page) {
            return page instanceof StorageTypePage;
        }

        public int getEntriesMultiplier(class_1799 page) {
            return 1;
        }

        public int getTypesMultiplier(class_1799 page) {
            return 1;
        }

        /**
         * Scales both limits that onCraftToBook seeded, each by this page's own multiplier,
         * through multiplyIntAttribute.
         */
        @Override
        public void appendAttributes(class_1799 page, class_2487 nbt) {
            this.multiplyIntAttribute(nbt, MAX_ENTRIES_TAG, this.getEntriesMultiplier(page));
            this.multiplyIntAttribute(nbt, MAX_TYPES_TAG, this.getTypesMultiplier(page));
        }

        @Override
        public void method_7851(class_1799 stack,
                                @Nullable class_1792.class_9635 context,
                                List<class_2561> tooltip,
                                class_1836 type) {
            super.method_7851(stack, context, tooltip, type);

            // Only multipliers other than 1 are listed, so a page that changes nothing adds no
            // lines.
            int entries = this.getEntriesMultiplier(stack);
            int types = this.getTypesMultiplier(stack);

            if (entries != 1) tooltip.add(class_2561.method_43470(" ")
                    .method_10852(class_2561.method_43469("arcane_repo.tooltip.page.attribute.entries",
                            entries))
                    .method_27692(class_124.field_1077));
            if (types != 1) tooltip.add(class_2561.method_43470(" ")
                    .method_10852(class_2561.method_43469("arcane_repo.tooltip.page.attribute.types", types))
                    .method_27692(class_124.field_1077));
        }
    }
}
