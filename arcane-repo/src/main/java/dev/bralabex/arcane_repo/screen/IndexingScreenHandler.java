/*
 * Backs the library indexing screen with two instances of one handler: a server instance built by
 * factory with a Library, and a client instance built by the public constructor with no library.
 * The server instance listens to library events, keeps the contents list and pushes only changed
 * entries to the client, while recipes and the prepared craft plan reach the client through synced
 * properties. On the client, extract and insert first change the local mirror and then send the
 * moved amount; the other actions send a serverbound message that calls the same method on the
 * server. attachToPlayer must run before notifications are forwarded, and closing on the server
 * releases any prepared plan and drops the event listener.
 */
package dev.bralabex.arcane_repo.screen;

import dev.bralabex.arcane_repo.library.Library;
import dev.bralabex.arcane_repo.library.Resource;
import dev.bralabex.arcane_repo.library.VariantType;
import dev.bralabex.arcane_repo.library.event.ContentsModifiedEvent;
import dev.bralabex.arcane_repo.library.event.LibraryEvent;
import dev.bralabex.arcane_repo.library.event.LibraryEventListener;
import dev.bralabex.arcane_repo.library.event.LibraryEventType;
import dev.bralabex.arcane_repo.library.recipe.CraftPlan;
import dev.bralabex.arcane_repo.library.recipe.LibraryRecipe;
import dev.bralabex.arcane_repo.library.recipe.node.RecipeNode;
import dev.bralabex.arcane_repo.util.PlayerAttachedScreenHandler;
import dev.bralabex.arcane_repo.util.StorageUtil;

import io.wispforest.endec.Endec;
import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.StructEndecBuilder;
import io.wispforest.owo.client.screens.SyncedProperty;
import io.wispforest.owo.serialization.CodecUtils;
import io.wispforest.owo.util.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.item.PlayerInventoryStorage;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.base.CombinedStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_1270;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

import org.jetbrains.annotations.Nullable;

public class IndexingScreenHandler extends class_1703 implements PlayerAttachedScreenHandler {
    /**
     * Set only by the server-side constructor; no client path in this handler reads it.
     */
    public final SyncedProperty<@Nullable Library> library = createProperty(null, Library.ENDEC, null);
    /**
     * On the server every set runs the diffing observer registered in the constructor; on the
     * client the list is rebuilt from ContentsUpdateMessage entries.
     */
    public final Observable<List<Resource<?>>> contents = Observable.of(new ArrayList<>());
    /**
     * Client-side list of recent events that carry display text, trimmed by the NotifyMessage
     * handler.
     */
    public final Observable<List<LibraryEvent>> notifications = Observable.of(new ArrayList<>());
    public final SyncedProperty<List<LibraryRecipe>> recipes = createProperty(null, LibraryRecipe.ENDEC.listOf(), new ArrayList<>());
    public final SyncedProperty<Optional<PreparedPlan>> preparing = createProperty(null, PreparedPlan.ENDEC.optionalOf(), Optional.empty());

    private final class_1661 inventory;
    private @Nullable LibraryEventListener eventListener = null;
    private boolean isClient = false;
    private boolean isAttached = false;

    /**
     * Last list the observer saw; starting empty means the first full refresh sends one update per
     * resource.
     */
    private List<Resource<?>> oldContents = List.of();

    private IndexingScreenHandler(int syncId, class_1661 inventory, @Nullable Library library) {
        super(ModScreens.INDEXING, syncId);

        this.inventory = inventory;

        // A non-null library marks the server instance; only then are the listener, the diffing
        // observer and the recipe list set up.
        if (library != null) {
            this.library.set(library);
            // Contents-modified events are merged into contents; every other event type falls to
            // the default hook and becomes a notification.
            this.eventListener = library.createEventListener()
                    .hook(LibraryEventType.CONTENTS_MODIFIED, this::onLibraryContentsModified)
                    .defaultHook(this::notify);

            // Sends an update for each resource that is new or whose amount changed, then an
            // amount-0 update for each resource that vanished. Example: old [A:5, B:2] and new
            // [A:7, C:1] send A:7 and C:1, then B:0.
            this.contents.observe(contents -> {
                contents.forEach(resource -> {
                    Long old = this.oldContents.stream().filter(resource2 -> resource2.matches(resource)).map(resource2 -> resource2.amount()).findFirst().orElse(null);

                    if (old == null || old != resource.amount()) {
                        this.sendMessage(new ContentsUpdateMessage(resource));
                    }
                });

                this.oldContents.forEach(resource -> {
                    if (!contents.stream().anyMatch(resource2 -> resource2.matches(resource))) {
                        this.sendMessage(new ContentsUpdateMessage(resource.withAmount(0)));
                    }
                });

                // Updated last so both loops compare against the previous list.
                this.oldContents = contents;
            });

            // Built once from the library's recipe references at construction; recipes added to
            // the library later are not picked up by this handler.
            ArrayList<LibraryRecipe> recipes = new ArrayList<>();

            for (LibraryRecipe.Reference ref : library.getRecipes()) {
                recipes.add(ref.recipe());
            }

            this.recipes.set(recipes);
        }

        // Each serverbound handler calls the same public method the client called; on the server
        // isClient is false, so the method acts instead of sending again.
        this.addServerboundMessage(RefreshContentsMessage.class, msg -> this.refreshContents());
        this.addServerboundMessage(ExtractMessage.class, ExtractMessage.ENDEC, msg -> this.extract(msg.resource, msg.amount));
        this.addServerboundMessage(InsertMessage.class, InsertMessage.ENDEC, msg -> this.insert(msg.resource, msg.amount));
        this.addServerboundMessage(RequestCraftPlanMessage.class, RequestCraftPlanMessage.ENDEC, msg -> this.requestCraftPlan(msg.resource, msg.food));
        this.addServerboundMessage(SetCraftPlanFoodMessage.class, SetCraftPlanFoodMessage.ENDEC, msg -> this.setCraftPlanFood(msg.food));
        this.addServerboundMessage(SetCraftPlanAmountMessage.class, SetCraftPlanAmountMessage.ENDEC, msg -> this.setCraftPlanAmount(msg.amount));
        this.addServerboundMessage(ConfirmCraftPlanMessage.class, msg -> this.confirmCraftPlan());
        this.addServerboundMessage(CancelCraftPlanMessage.class, msg -> this.cancelCraftPlan());

        // Copies the list, replaces the one matching entry and sets the copy, so observers see a
        // new value.
        this.addClientboundMessage(ContentsUpdateMessage.class, ContentsUpdateMessage.ENDEC, msg -> {
            ArrayList<Resource<?>> newContents = new ArrayList<>(this.contents.get());

            Resource.replace(newContents, msg.resource);

            this.contents.set(newContents);
        });

        this.addClientboundMessage(NotifyMessage.class, NotifyMessage.ENDEC, msg -> {
            ArrayList<LibraryEvent> newNotifications = new ArrayList<>(this.notifications.get());

            // Removing before adding caps the list at six: at six entries the oldest is dropped
            // and the new one makes six again. The oldest is dropped even when the incoming event
            // has no display text and is not added.
            if (newNotifications.size() > 5) {
                newNotifications.removeFirst();
            }

            if (msg.event.displayText().isPresent()) {
                newNotifications.add(msg.event);
            }

            this.notifications.set(newNotifications);
        });

        // player inventory slots
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 9; ++j) {
                this.method_7621(new class_1735(inventory, j + (i + 1) * 9, 8 + j * 18, 84 + i * 18));
            }
        }

        // player hotbar slots
        for (int i = 0; i < 9; ++i) {
            this.method_7621(new class_1735(inventory, i, 8 + i * 18, 142));
        }

        // offhand slot
        this.method_7621(new class_1735(inventory, 40, 77, 62) {
            @Override
            public void method_48931(class_1799 stack, class_1799 previousStack) {
                IndexingScreenHandler.this.player().method_6116(class_1304.field_6171, previousStack, stack);
                super.method_48931(stack, previousStack);
            }
        });
    }

    /**
     * Used through ModScreens on the client; isClient is set only after the delegated constructor
     * returns, which is harmless because a null library skips all server setup.
     */
    @SuppressWarnings("unused")
    public IndexingScreenHandler(int syncId, class_1661 inventory) {
        this(syncId, inventory, null);
        this.isClient = true;
    }

    /**
     * Merging into a copy and setting it triggers the diffing observer, so only the touched entry
     * goes to the client.
     */
    private void onLibraryContentsModified(ContentsModifiedEvent<?> event) {
        ArrayList<Resource<?>> newContents = new ArrayList<>(this.contents.get());

        Resource.mergeIn(newContents, event.variantType(), event.resource(), event.amount());

        this.contents.set(newContents);
    }

    /**
     * Forwards only on the server and only after attachToPlayer; events arriving earlier are
     * dropped, not queued.
     */
    private void notify(LibraryEvent event) {
        if (!this.isClient && this.isAttached) {
            this.sendMessage(new NotifyMessage(event));
        }
    }

    /**
     * The server replaces the whole list with the library's resources; the observer then sends
     * only the differences from the last list.
     */
    public void refreshContents() {
        if (this.isClient) {
            this.sendMessage(new RefreshContentsMessage());
        } else {
            this.contents.set(this.library.get().getResources());
        }
    }

    /**
     * Moves up to amount of one item from the library into the player inventory in a single outer
     * transaction. On the client the source is a storage view over a copy of contents, so a
     * successful move updates the local mirror at once and then asks the server to repeat it with
     * the amount actually moved. When the server moves nothing it resends its current entry,
     * restoring a client mirror that changed ahead of it; if the item is absent, nothing is sent.
     */
    public void extract(ItemVariant resource, long amount) {
        PlayerInventoryStorage inventory = PlayerInventoryStorage.of(this.inventory);
        Storage<ItemVariant> storage = this.isClient ?
                Resource.storage(VariantType.ITEM, () -> new ArrayList<>(this.contents.get()), (newContents) -> this.contents.set(newContents)) :
                this.library.get().getStorage(VariantType.ITEM, () -> player().method_19538().method_1031(0, 0.5, 0)).get();

        try (Transaction transaction = Transaction.openOuter()) {
            // Reassigned to the amount really moved, so the message carries that rather than the
            // requested amount.
            amount = StorageUtil.safeTransfer(storage, inventory, resource, amount, transaction);

            if (amount > 0) {
                transaction.commit();

                if (this.isClient) {
                    this.sendMessage(new ExtractMessage(resource, amount));
                }
            } else if (!this.isClient) {
                Resource<ItemVariant> found = Resource.find(this.contents.get(), VariantType.ITEM, resource);

                if (found != null) {
                    this.sendMessage(new ContentsUpdateMessage(found));
                }
            }
        }
    }

    /**
     * Same flow as extract with source and target swapped: items go from the player inventory into
     * the library, and a server-side zero move resends the current entry.
     */
    public void insert(ItemVariant resource, long amount) {
        PlayerInventoryStorage inventory = PlayerInventoryStorage.of(this.inventory);
        Storage<ItemVariant> storage = this.isClient ?
                Resource.storage(VariantType.ITEM, () -> new ArrayList<>(this.contents.get()), (newContents) -> this.contents.set(newContents)) :
                this.library.get().getStorage(VariantType.ITEM, () -> player().method_19538().method_1031(0, 0.5, 0)).get();

        try (Transaction transaction = Transaction.openOuter()) {
            amount = StorageUtil.safeTransfer(inventory, storage, resource, amount, transaction);

            if (amount > 0) {
                transaction.commit();

                if (this.isClient) {
                    this.sendMessage(new InsertMessage(resource, amount));
                }
            } else if (!this.isClient) {
                Resource<ItemVariant> found = Resource.find(this.contents.get(), VariantType.ITEM, resource);

                if (found != null) {
                    this.sendMessage(new ContentsUpdateMessage(found));
                }
            }
        }
    }

    /**
     * On the server, builds a node from the requested resource, takes the first recipe the library
     * has for it and prepares a plan scaled to cover the requested amount. If no node can be built
     * or no recipe matches, nothing changes and any previous plan stays.
     */
    public void requestCraftPlan(Resource<?> resource, ItemVariant food) {
        if (this.isClient) {
            this.sendMessage(new RequestCraftPlanMessage(resource, food));
        } else {
            Library library = this.library.get();

            RecipeNode.tryCreate((VariantType<Object>) resource.variantType(), resource.resource()).ifPresent((constraint) -> {
                library.getRecipes(constraint).stream().map(ref -> ref.recipe()).findFirst().ifPresent((recipe) -> {
                    LibraryRecipe.Tree tree = LibraryRecipe.Tree.build(library, recipe, constraint);
                    // Rounds up so the output covers the request: asking for 10 from a recipe that
                    // provides 4 gives ceilDiv(10, 4) = 3 runs.
                    long multiplier = Math.ceilDiv(resource.amount(), recipe.providesHowMany(constraint));

                    try (Transaction transaction = Transaction.openOuter()) {
                        // The old plan is released in the same transaction before the new one is
                        // prepared, so both take effect together on commit.
                        unpinCraftPlan(transaction);

                        CraftPlan plan = CraftPlan.prepare(library, food, tree, constraint.withAmount(resource.amount()), multiplier, transaction, null);

                        // Set before commit; the estimate is computed against the same open
                        // transaction as the plan.
                        this.preparing.set(Optional.of(new PreparedPlan(resource, plan, plan.estimateIO(transaction))));

                        transaction.commit();
                    }
                });
            });
        }
    }

    /**
     * The client sends only when the food differs from the current plan's; the server rebuilds the
     * plan for the same output with the new food. Without a prepared plan nothing happens on
     * either side.
     */
    public void setCraftPlanFood(ItemVariant food) {
        if (this.isClient) {
            this.preparing.get().ifPresent((preparing) -> {
                if (!preparing.plan.food.equals(food)) {
                    this.sendMessage(new SetCraftPlanFoodMessage(food));
                }
            });
        } else {
            this.preparing.get().ifPresent((preparing) -> {
                this.requestCraftPlan(preparing.output, food);
            });
        }
    }

    /**
     * Same pattern for the amount; the server clamps to at least 1, so a request for 0 against a
     * plan for 5 rebuilds it for 1.
     */
    public void setCraftPlanAmount(long amount) {
        if (this.isClient) {
            this.preparing.get().ifPresent((preparing) -> {
                if (preparing.output.amount() != amount) {
                    this.sendMessage(new SetCraftPlanAmountMessage(amount));
                }
            });
        } else {
            this.preparing.get().ifPresent((preparing) -> {
                if (preparing.output.amount() != amount) {
                    this.requestCraftPlan(preparing.output.withAmount(Math.max(1, amount)), preparing.plan.food);
                }
            });
        }
    }

    /**
     * The prepared plan is cleared only when craft reports success; on failure it stays prepared
     * and synced.
     */
    public void confirmCraftPlan() {
        if (this.isClient) {
            this.sendMessage(new ConfirmCraftPlanMessage());
        } else {
            this.preparing.get().ifPresent((preparing) -> {
                if (this.library.get().craft(preparing.plan)) {
                    this.preparing.set(Optional.empty());
                }
            });
        }
    }

    /**
     * On the server, releases the prepared plan in its own outer transaction; with no plan this
     * does nothing.
     */
    public void cancelCraftPlan() {
        if (this.isClient) {
            this.sendMessage(new CancelCraftPlanMessage());
        } else {
            this.preparing.get().ifPresent((craftPlan) -> {
                try (Transaction transaction = Transaction.openOuter()) {
                    this.unpinCraftPlan(transaction);

                    transaction.commit();
                }
            });
        }
    }

    /**
     * Moves everything held in the plan's storage back into the library storage of each variant
     * type, then passes whatever remains in the item storage to StorageUtil.scatter with the
     * player's method_37908 and method_24515 and 100. Preparing is cleared at once, and a close
     * callback restores it if the outer transaction aborts. The caller supplies the transaction
     * and must commit it.
     */
    private void unpinCraftPlan(Transaction transaction) {
        this.preparing.get().ifPresent((preparing) -> {
            Map<VariantType, CombinedStorage> storages = preparing.plan.storage.getForEverything();

            for (Map.Entry<VariantType, CombinedStorage> entry : storages.entrySet()) {
                Storage storage = (Storage) this.library.get().getStorage(entry.getKey(), null).get();

                //noinspection unchecked,rawtypes
                net.fabricmc.fabric.api.transfer.v1.storage.StorageUtil.move(entry.getValue(), storage, resource -> true, Long.MAX_VALUE, transaction);
            }

            if (storages.get(VariantType.ITEM) instanceof Storage itemStorage) {
                StorageUtil.scatter(player().method_37908(), player().method_24515(), itemStorage, resource -> true, 100, transaction);
            }

            transaction.addOuterCloseCallback(result -> {
                if (result.wasAborted()) {
                    this.preparing.set(Optional.of(preparing));
                }
            });

            this.preparing.set(Optional.empty());
        });
    }

    /**
     * Sets isAttached first so notify starts forwarding, then refreshes, which on the client sends
     * a request and on the server sends the contents diff.
     */
    @Override
    public void attachToPlayer(class_1657 player) {
        this.isAttached = true;
        this.refreshContents();
    }

    /**
     * On the server, releases any prepared plan back to the library before dropping the library
     * listener.
     */
    @Override
    public void method_7595(class_1657 player) {
        if (!this.isClient) {
            this.cancelCraftPlan();

            this.eventListener.drop();
        }

        super.method_7595(player);
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return true;
    }

    /**
     * Returns the constant class_1799.field_8037 for every slot index and moves nothing.
     */
    @Override
    public class_1799 method_7601(class_1657 player, int slotIndex) {
        return class_1799.field_8037;
    }

    /**
     * Captures the library so each opened screen gets a server instance bound to it.
     */
    public static class_1270 factory(Library library) {
        return (syncId, inventory, player) -> new IndexingScreenHandler(syncId, inventory, library);
    }

    /**
     * Reaches the client through preparing; output holds the requested resource and amount, which
     * the set-food and set-amount paths reuse to rebuild the plan.
     */
    public record PreparedPlan(Resource<?> output, CraftPlan plan, CraftPlan.EstimatedIO estimatedIO) {
        public static final StructEndec<PreparedPlan> ENDEC = StructEndecBuilder.of(
                Resource.ENDEC.fieldOf("output", PreparedPlan::output),
                CraftPlan.ENDEC.fieldOf("plan", PreparedPlan::plan),
                CraftPlan.EstimatedIO.ENDEC.fieldOf("estimatedIO", PreparedPlan::estimatedIO),
                PreparedPlan::new
        );
    }

    /**
     * Carries the new amount for one resource; the server observer sends amount 0 for resources
     * that disappeared.
     */
    public record ContentsUpdateMessage(Resource<?> resource) {
        public static final StructEndec<ContentsUpdateMessage> ENDEC = StructEndecBuilder.of(
                Resource.ENDEC.fieldOf("resource", ContentsUpdateMessage::resource),
                ContentsUpdateMessage::new
        );
    }

    public record NotifyMessage(LibraryEvent event) {
        public static final StructEndec<NotifyMessage> ENDEC = StructEndecBuilder.of(
                LibraryEvent.ENDEC.fieldOf("event", NotifyMessage::event),
                NotifyMessage::new
        );
    }

    /**
     * Carries no data, so its handler is registered without an endec; the same holds for the
     * confirm and cancel messages.
     */
    public record RefreshContentsMessage() {
    }

    public record ExtractMessage(ItemVariant resource, long amount) {
        public static final StructEndec<ExtractMessage> ENDEC = StructEndecBuilder.of(
                CodecUtils.toEndec(ItemVariant.CODEC).fieldOf("resource", ExtractMessage::resource),
                Endec.LONG.fieldOf("amount", ExtractMessage::amount),
                ExtractMessage::new
        );
    }

    public record InsertMessage(ItemVariant resource, long amount) {
        public static final StructEndec<InsertMessage> ENDEC = StructEndecBuilder.of(
                CodecUtils.toEndec(ItemVariant.CODEC).fieldOf("resource", InsertMessage::resource),
                Endec.LONG.fieldOf("amount", InsertMessage::amount),
                InsertMessage::new
        );
    }

    public record RequestCraftPlanMessage(Resource<?> resource, ItemVariant food) {
        public static final Endec<RequestCraftPlanMessage> ENDEC = StructEndecBuilder.of(
                Resource.ENDEC.fieldOf("resource", RequestCraftPlanMessage::resource),
                CodecUtils.toEndec(ItemVariant.CODEC).fieldOf("food", RequestCraftPlanMessage::food),
                RequestCraftPlanMessage::new
        );
    }

    public record SetCraftPlanFoodMessage(ItemVariant food) {
        public static final Endec<SetCraftPlanFoodMessage> ENDEC = StructEndecBuilder.of(
                CodecUtils.toEndec(ItemVariant.CODEC).fieldOf("food", SetCraftPlanFoodMessage::food),
                SetCraftPlanFoodMessage::new
        );
    }

    public record SetCraftPlanAmountMessage(long amount) {
        public static final Endec<SetCraftPlanAmountMessage> ENDEC = StructEndecBuilder.of(
                Endec.LONG.fieldOf("amount", SetCraftPlanAmountMessage::amount),
                SetCraftPlanAmountMessage::new
        );
    }

    public record ConfirmCraftPlanMessage() {
    }

    public record CancelCraftPlanMessage() {
    }
}
