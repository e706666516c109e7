package dev.bralabex.arcane_repo.item.custom.page.type;

import dev.bralabex.arcane_repo.block.entity.ArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.item.ModItemComponents;
import dev.bralabex.arcane_repo.item.component.StorageComponent;
import dev.bralabex.arcane_repo.item.component.StorageMetadataComponent;
import dev.bralabex.arcane_repo.item.custom.book.ArcaneBook;
import dev.bralabex.arcane_repo.item.custom.page.AttributePageItem;
import dev.bralabex.arcane_repo.item.custom.page.TypePageItem;
import dev.bralabex.arcane_repo.item.custom.page.attribute.FilterPage;
import dev.bralabex.arcane_repo.library.BookStorage;
import dev.bralabex.arcane_repo.library.VariantType;
import dev.bralabex.arcane_repo.util.IStorageContents;

import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.SlottedStorage;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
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
import net.minecraft.class_9326;
import net.minecraft.class_9331;

import org.jetbrains.annotations.Nullable;

/**
 * Base for type pages that turn a book into a storage for one variant type. Limits live in the
 * page attribute NBT, and the contents live in an item component on the book.
 */
public abstract class StorageTypePage<T> extends TypePageItem {
    public static final String MAX_ENTRIES_TAG = "max_entries";
    public static final String MAX_TYPES_TAG = "max_types";

    protected static final class_9331<StorageMetadataComponent> COMPONENT_TYPE = ModItemComponents.STORAGE_METADATA;

    public final VariantType<T> variantType;

    public StorageTypePage(VariantType<T> variantType, class_1792.class_1793 settings, String id) {
        super(settings, id);

        this.variantType = variantType;
    }

    private StorageMetadataComponent getComponent(ItemVariant book) {
        return book.getComponentMap().method_57829(COMPONENT_TYPE);
    }

    public long getMaxEntries(ItemVariant book) {
        // The stored attribute is scaled by the variant type's multiplier. For example,
        // max_entries 2 with a multiplier of 64 gives a limit of 128.
        return getAttributes(book).method_10550(MAX_ENTRIES_TAG) * variantType.getEntriesMultiplier();
    }

    public int getMaxTypes(ItemVariant book) {
        return getAttributes(book).method_10550(MAX_TYPES_TAG);
    }

    protected abstract int getBaseTypes();

    public abstract class_9331<StorageComponent<T>> getStorageComponentType();

    public StorageComponent<T> getStorageComponent(ItemVariant book) {
        return book.getComponentMap().method_57829(getStorageComponentType());
    }

    public void setStorageComponent(class_1799 book, StorageComponent<T> component) {
        book.method_57379(getStorageComponentType(), component);
    }

    public StorageBookStorage getStorage(ContainerItemContext context) {
        return new StorageBookStorage(context);
    }

    public boolean canInsert(ItemVariant book, T resource) {
        // An unfiltered book accepts every resource. A filtered one accepts only what its filter
        // permits.
        if(isFiltered(book)) return doesFilterPermit(book, variantType, resource);

        return true;
    }

    public int getInsertPriority(ItemVariant book, T resource) {
        // Refused resources get a negative priority so that any accepting book ranks above them.
        // Among accepting books, a permitting filter (+1000) outweighs already holding the type
        // (+100).
        if(!canInsert(book, resource)) return -100;

        int priority = 0;
        if(doesFilterPermit(book, variantType, resource)) priority += 1000;
        if(getStorageComponent(book).hasType(resource)) priority += 100;

        return priority;
    }

    @Override
    public void onCraftToBook(class_1799 page, class_1799 book) {
        super.onCraftToBook(page, book);

        class_2487 attributes;
        // The attributes are copied before being edited, so the compound held by the current
        // component is not changed in place.
        attributes = getAttributes(ItemVariant.of(book)).method_10553();
        // A fresh book starts at 2 entries and the subclass's base type count. Attribute pages
        // then multiply these values through appendAttributes.
        attributes.method_10569(MAX_ENTRIES_TAG, 2);
        attributes.method_10569(MAX_TYPES_TAG, getBaseTypes());
        book.method_57379(ModItemComponents.PAGE_ITEM_ATTRIBUTES, attributes);
        // The metadata starts at zero to match the empty storage set on the next line.
        book.method_57379(COMPONENT_TYPE, new StorageMetadataComponent(0, 0));
        book.method_57379(getStorageComponentType(), StorageComponent.empty());
    }

    @Override
    public <T> Optional<Storage<T>> book$getStorage(ItemVariant book, @Nullable ContainerItemContext context, @Nullable class_1657 player, VariantType<T> variantType) {
        // Without a context there is no stack to write changes back to, so no storage is offered.
        if(context == null) return Optional.empty();

        // The cast is reached only when the requested variant type equals this page's type, so the
        // method's T and the class's T are the same type.
        return this.variantType.equals(variantType) ? Optional.of((BookStorage<T>)getStorage(context)) : Optional.empty();
    }

    @Override
    public <T> Optional<Storage<T>> lectern$getStorage(ArcaneLecternBlockEntity lectern, VariantType<T> variantType) {
        return this.variantType.equals(variantType)
                ? Optional.of((BookStorage<T>)getStorage(lectern.getContainerItemContext()))
                : Optional.empty();
    }

    @Override
    public int lectern$getComparatorOutput(ArcaneLecternBlockEntity lectern) {
        StorageBookStorage storage = getStorage(lectern.getContainerItemContext());
        long amount = 0;

        for(StorageView<T> view : storage) {
            amount += view.getAmount();
        }

        // The comparator level is the stored amount in units of the entries multiplier, rounded up
        // and capped at 15. For example, an amount of 2500 with a multiplier of 1000 gives
        // ceil(2.5) = 3. Any non-zero amount gives at least 1, and an empty book gives 0.
        double power = ((double)amount) / variantType.getEntriesMultiplier();

        return (int)Math.min(Math.ceil(power), 15);
    }

    @Override
    public boolean book$onInventoryScroll(class_1799 book, class_1657 player, byte scrollDirection) {
        IStorageContents<T> contents = getStorageComponent(ItemVariant.of(book)).getContents();

        // With nothing to cycle, the scroll is reported as not consumed.
        if(contents.isEmpty()) return false;

        setStorageComponent(book, new StorageComponent<>(contents.rotate(-scrollDirection)));

        // The sound is played only on the client side.
        if(player.method_37908().method_8608()) {
            player.method_17356(class_3417.field_34376, class_3419.field_15248, 0.4f, 0.8f);
        }

        return true;
    }

    @Override
    public void book$appendTooltip(ItemVariant book, @Nullable class_1792.class_9635 world, List<class_2561> tooltip, class_1836 type) {
        // Filter lines are added only when a filter attribute is present.
        Optional<FilterPage.Filter> filter = getAttributes(book).get(FilterPage.FILTER);

        filter.ifPresent(f -> {
            tooltip.add(class_2561.method_43470(""));

            tooltip.add(class_2561.method_43471("arcane_repository.tooltip.page.attribute." + (f.isBlacklist() ? "blacklist" : "whitelist"))
                    .method_27692(class_124.field_1080));

            for(class_1792 item : f.items()) {
                tooltip.add(class_2561.method_43470(" ")
                        .method_10852(item.method_7848())
                        .method_27692(class_124.field_1060));
            }

            for(class_3611 fluid : f.fluids()) {
                tooltip.add(class_2561.method_43470(" ")
                        .method_10852(VariantType.FLUID.getResourceName(FluidVariant.of(fluid)))
                        .method_27692(class_124.field_1078));
            }
        });
    }

    @Override
    public void book$appendPropertiesTooltip(ItemVariant book, @Nullable class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        StorageMetadataComponent component = getComponent(book);
        long fullness = component.fullness();
        long maxFullness = getMaxEntries(book);
        double fullnessRatio = (double)fullness / maxFullness;
        int types = component.types();
        int maxTypes = getMaxTypes(book);
        double typesRatio = (double)types / maxTypes;

        // The colour shows fill level: one colour under 75%, another when exactly full, and a
        // third in between.
        tooltip.add(class_2561
                .method_43469("arcane_repository.tooltip.book.storage.entries", fullness, maxFullness)
                .method_27692(fullnessRatio < 0.75
                        ? class_124.field_1060
                        : fullnessRatio == 1
                        ? class_124.field_1061
                        : class_124.field_1065));

        tooltip.add(class_2561
                .method_43469("arcane_repository.tooltip.book.storage.types", types, maxTypes)
                .method_27692(typesRatio < 0.75
                        ? class_124.field_1060
                        : typesRatio == 1
                        ? class_124.field_1061
                        : class_124.field_1065));
    }

    /**
     * Transfer view of the book held by the context. Every read goes through the context, so it
     * reflects the current stack. Every write replaces that stack within the caller's transaction.
     */
    public class StorageBookStorage implements BookStorage<T>, SlottedStorage<T> {
        private final ContainerItemContext ctx;

        public StorageBookStorage(ContainerItemContext ctx) {
            this.ctx = ctx;
        }

        private ItemVariant getBook() {
            return ctx.getItemVariant();
        }

        private StorageComponent<T> getStorageComponent() {
            return StorageTypePage.this.getStorageComponent(getBook());
        }

        private long getMaxEntries() {
            return StorageTypePage.this.getMaxEntries(getBook());
        }

        private int getMaxTypes() {
            return StorageTypePage.this.getMaxTypes(getBook());
        }

        /**
         * The contents and the derived metadata are written in the same change set, so the tooltip
         * counts always match the stored contents. Returns false when the context does not accept
         * the exchange.
         */
        private boolean updateStack(StorageComponent<T> contents, TransactionContext transaction) {
            class_9326 changes;

            changes = class_9326.method_57841()
                    .method_57854(StorageTypePage.this.getStorageComponentType(), contents)
                    .method_57854(COMPONENT_TYPE, StorageMetadataComponent.from(contents))
                    .method_57852();
            ItemVariant newVariant = ctx.getItemVariant().withComponentChanges(changes);

            return ctx.exchange(newVariant, 1, transaction) > 0;
        }

        @Override
        public boolean isStillValid() {
            // The storage stops working once the book in the context no longer has this page as
            // its type page. After that, insert and extract move nothing.
            return ArcaneBook.getTypePage(getBook()) == StorageTypePage.this;
        }

        @Override
        public int getInsertPriority(T resource) {
            return StorageTypePage.this.getInsertPriority(getBook(), resource);
        }

        @Override
        public int getSlotCount() {
            return getStorageComponent().getTypeCount();
        }

        @Override
        public SingleSlotStorage<T> getSlot(int slot) {
            // The slot is bound to the resource found at this index when getSlot is called, not to
            // the index. It keeps referring to that resource even if the contents are later
            // reordered.
            T type = getStorageComponent().getType(slot);

            return new SingleSlotStorage<>() {
                @Override
                public long insert(T resource, long maxAmount, TransactionContext transaction) {
                    if(!resource.equals(type)) return 0;

                    return StorageBookStorage.this.insert(resource, maxAmount, transaction);
                }

                @Override
                public long extract(T resource, long maxAmount, TransactionContext transaction) {
                    if(!resource.equals(type)) return 0;

                    return StorageBookStorage.this.extract(resource, maxAmount, transaction);
                }

                @Override
                public boolean isResourceBlank() {
                    return StorageTypePage.this.variantType.isResourceBlank(getResource());
                }

                @Override
                public T getResource() {
                    return type;
                }

                @Override
                public long getAmount() {
                    return StorageBookStorage.this.getStorageComponent().getAmount(type);
                }

                @Override
                public long getCapacity() {
                    StorageComponent<T> contents = StorageBookStorage.this.getStorageComponent();
                    long maxFullness = StorageBookStorage.this.getMaxEntries();

                    // Capacity is the free space plus what this type already holds. For example, a
                    // limit of 128 with 100 used, 30 of them this type, gives 58.
                    return maxFullness - contents.getFullness() + contents.getAmount(type);
                }
            };
        }

        @Override
        public long insert(T resource, long maxAmount, TransactionContext transaction) {
            // Blank resources, an invalid storage and non-positive amounts all move nothing.
            if(StorageTypePage.this.variantType.isResourceBlank(resource) || !isStillValid() || maxAmount <= 0) return 0;
            if(maxAmount > Long.MAX_VALUE) maxAmount = Long.MAX_VALUE;
            if(!StorageTypePage.this.canInsert(getBook(), resource)) return 0;

            StorageComponent<T> contents;

            contents = getStorageComponent();
            // The type limit only blocks new types. A type already present can still take more
            // while entries remain.
            if(getMaxTypes() <= contents.getTypeCount() && !contents.hasType(resource)) return 0;

            long maxFullness = getMaxEntries();
            // The insert is clamped to the remaining free entries. For example, a limit of 128
            // with 120 used accepts at most 8.
            long amount = Math.min(maxAmount, maxFullness - contents.getFullness());
            if(amount == 0) return 0;

            contents = contents.insert(resource, amount);

            // If the stack cannot be replaced, nothing counts as inserted even though new contents
            // were computed.
            if(!updateStack(contents, transaction)) return 0;

            return amount;
        }

        @Override
        public long extract(T resource, long maxAmount, TransactionContext transaction) {
            if(StorageTypePage.this.variantType.isResourceBlank(resource) || !isStillValid() || maxAmount <= 0) return 0;
            if(maxAmount > Long.MAX_VALUE) maxAmount = Long.MAX_VALUE;

            StorageComponent<T> contents;

            contents = getStorageComponent();
            // The extract is clamped to what is held, so a resource that is not stored yields 0.
            long amount = Math.min(maxAmount, contents.getAmount(resource));
            if(amount == 0) return 0;

            contents = contents.extract(resource, amount);

            if(!updateStack(contents, transaction)) return 0;

            return amount;
        }

        @Override
        public Iterator<StorageView<T>> iterator() {
            return new Iterator<StorageView<T>>() {
                // The types are read once when the iterator is created. Views made from it still
                // read live amounts.
                private final Iterator<T> inner = StorageBookStorage.this.getStorageComponent().getTypes().iterator();

                @Override
                public boolean hasNext() {
                    return inner.hasNext();
                }

                @Override
                public StorageView<T> next() {
                    return new View(inner.next());
                }
            };
        }

        /**
         * View of one stored type. Amount and capacity are re-read from the current stack on every
         * call.
         */
        class View implements StorageView<T> {
            private final T type;

            View(T type) {
                this.type = type;
            }

            @Override
            public long extract(T resource, long maxAmount, TransactionContext transaction) {
                if(!type.equals(resource)) return 0;

                return StorageBookStorage.this.extract(resource, maxAmount, transaction);
            }

            @Override
            public boolean isResourceBlank() {
                return StorageTypePage.this.variantType.isResourceBlank(getResource());
            }

            @Override
            public T getResource() {
                return type;
            }

            @Override
            public long getAmount() {
                return StorageBookStorage.this.getStorageComponent().getAmount(type);
            }

            @Override
            public long getCapacity() {
                StorageComponent<T> contents = StorageBookStorage.this.getStorageComponent();
                long maxFullness = StorageBookStorage.this.getMaxEntries();

                return maxFullness - contents.getFullness() + contents.getAmount(type);
            }
        }
    }

    /**
     * Attribute page for storage books. It scales the book's entry and type limits by its
     * multipliers. The default of 1 leaves a limit unchanged.
     */
    public static abstract class StorageAttributePage extends AttributePageItem {
        public StorageAttributePage(String id) {
            super(id);
        }

        @Nullable
        @Override
        public class_5250 getAttributeDisplayName() {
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

        @Override
        public void appendAttributes(class_1799 page, class_2487 nbt) {
            multiplyIntAttribute(nbt, MAX_ENTRIES_TAG, getEntriesMultiplier(page));
            multiplyIntAttribute(nbt, MAX_TYPES_TAG, getTypesMultiplier(page));
        }

        @Override
        public void method_7851(class_1799 stack, @Nullable class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
            super.method_7851(stack, context, tooltip, type);

            int entries = getEntriesMultiplier(stack);
            int types = getTypesMultiplier(stack);

            // Only multipliers that actually change a limit are listed.
            if(entries != 1) {
                tooltip.add(class_2561.method_43470(" ")
                        .method_10852(class_2561.method_43469("arcane_repository.tooltip.page.attribute.entries", entries))
                        .method_27692(class_124.field_1077));
            }

            if(types != 1) {
                tooltip.add(class_2561.method_43470(" ")
                        .method_10852(class_2561.method_43469("arcane_repository.tooltip.page.attribute.types", types))
                        .method_27692(class_124.field_1077));
            }
        }
    }
}
