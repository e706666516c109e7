/*
 * Screen handler behind the crafter config screen, with one instance per side. The server instance
 * comes from factory, holds the library and lectern, locks the lectern's crafter page when opened
 * and unlocks it on close; the client instance, from the two-argument constructor, has neither and
 * sets isClient. On the client, refreshBook, refreshResources and updateRecipes only send a
 * serverbound message, and the server's handler for that message calls the same method, which does
 * the real work. The book reaches the client through a synced property, while resources arrive as
 * one ResourceMessage per entry that the client merges into its own list.
 */
package dev.bralabex.arcane_repo.screen;

import dev.bralabex.arcane_repo.block.entity.ArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.item.ModItemComponents;
import dev.bralabex.arcane_repo.item.component.RecipesComponent;
import dev.bralabex.arcane_repo.item.custom.book.ArcaneBook;
import dev.bralabex.arcane_repo.item.custom.page.type.LibraryCrafterTypePage;
import dev.bralabex.arcane_repo.library.Library;
import dev.bralabex.arcane_repo.library.Resource;
import dev.bralabex.arcane_repo.library.VariantType;
import dev.bralabex.arcane_repo.library.recipe.LibraryRecipe;
import dev.bralabex.arcane_repo.util.PlayerAttachedScreenHandler;

import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.StructEndecBuilder;
import io.wispforest.owo.client.screens.SyncedProperty;
import io.wispforest.owo.serialization.CodecUtils;
import io.wispforest.owo.util.Observable;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.item.PlayerInventoryStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_1270;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;

import org.jetbrains.annotations.Nullable;

public class CrafterConfigScreenHandler extends class_1703 implements PlayerAttachedScreenHandler {
    /**
     * Null on the client until the server value syncs.
     */
    public final SyncedProperty<@Nullable Library> library = this.createProperty(null, Library.ENDEC, null);
    public final SyncedProperty<ItemVariant> book = this.createProperty(null, CodecUtils.toEndec(ItemVariant.CODEC), ItemVariant.blank());
    /**
     * On the server this holds the full computed list; on the client it is rebuilt from
     * ResourceMessage merges.
     */
    public final Observable<List<Resource<?>>> resources = Observable.of(new ArrayList<>());
    private final class_1661 inventory;
    /**
     * Still false while the delegated constructor runs even on the client; it is set only after
     * this(...) returns.
     */
    private boolean isClient = false;
    @Nullable
    private final ArcaneLecternBlockEntity lectern;


    private CrafterConfigScreenHandler(int syncId, class_1661 inventory, @Nullable Library library, @Nullable ArcaneLecternBlockEntity lectern) {
        super(ModScreens.CRAFTER_CONFIG, syncId);

        this.inventory = inventory;
        this.lectern = lectern;

        // Only the server path passes a library, and it relies on lectern being non-null here,
        // because lectern.getBook() is called without a check.
        if (library != null) {
            this.library.set(library);

            // lock lectern crafter if available
            if (ArcaneBook.getTypePage(ItemVariant.of(lectern.getBook())) instanceof LibraryCrafterTypePage crafter) {
                crafter.setLocked(lectern, true);
            }

            // On the server every set of resources sends each entry as its own message, the whole
            // list and not only the changed ones.
            resources.observe(resources -> resources.forEach(resource -> {
                sendMessage(new ResourceMessage(resource));
            }));
        }

        addServerboundMessage(RefreshBookMessage.class, msg -> this.refreshBook());
        addServerboundMessage(RefreshResourcesMessage.class, msg -> this.refreshResources());
        addServerboundMessage(UpdateRecipesMessage.class, UpdateRecipesMessage.ENDEC, msg -> updateRecipes(msg.recipes()));

        // The client merges each message by type and resource: with item X held at 5, a message
        // with X at 8 replaces it, and one with X at 0 removes it.
        addClientboundMessage(ResourceMessage.class, ResourceMessage.ENDEC, msg -> {
            ArrayList<Resource<?>> copy = new ArrayList<>(resources.get());
            copy.removeIf(resource -> resource.variantType().equals(msg.resource().variantType()) && resource.resource().equals(msg.resource().resource()));
            // An amount of 0 tells that the resource is gone.
            if (msg.resource().amount() > 0)
                copy.add(msg.resource());

            resources.set(copy);
        });
    }

    public CrafterConfigScreenHandler(int syncId, class_1661 inventory) {
        this(syncId, inventory, null, null);

        isClient = true;
    }

    public void refreshBook() {
        if (isClient) {
            sendMessage(new RefreshBookMessage());
        } else {
            // Snapshots the lectern's current book; the synced property carries it to the client.
            book.set(ItemVariant.of(lectern.getBook()));
        }
    }

    public void refreshResources() {
        if (isClient) {
            sendMessage(new RefreshResourcesMessage());
        } else {
            ArrayList<Resource<?>> resources = new ArrayList<>();
            PlayerInventoryStorage inventory = PlayerInventoryStorage.of(this.inventory);

            // The transaction closes without commit, so the extractions only measure amounts and
            // the player's inventory is left unchanged.
            try (Transaction transaction = Transaction.openOuter()) {
                library.get().getResources().forEach(resource -> {
                    if (resource.variantType().equals(VariantType.ITEM)) {
                        // Library item amounts are raised by what the player holds: a library with
                        // 10 of X and a player holding 5 gives 15. Because these extractions stay
                        // in effect inside the transaction, the later inventory loop sees only
                        // items that matched no library entry, so nothing is counted twice.
                        resource = resource.withAmount(resource.amount() + inventory.extract((ItemVariant) resource.resource(), Long.MAX_VALUE, transaction));
                    }

                    resources.add(resource);
                });

                inventory.forEach(view -> {
                    if (!view.getResource().isBlank()) {
                        resources.add(new Resource<>(VariantType.ITEM, view.getResource(), view.getAmount()));
                    }
                });
            }

            // Resources that are gone are sent with an amount of 0, so the client drops them.
            this.resources.get().stream().filter(old -> resources.stream().noneMatch(old::matches))
                    .forEach(old -> sendMessage(new ResourceMessage(old.withAmount(0))));
            // Zero-amount removals go out first; this set then triggers the observer, which sends
            // every current entry.
            this.resources.set(resources);
        }
    }

    public void updateRecipes(List<LibraryRecipe> recipes) {
        if (isClient) {
            sendMessage(new UpdateRecipesMessage(recipes));
        } else {
            // The book is written only if it already has a RECIPES component with the same count:
            // a book with 3 recipes ignores a list of 2.
            RecipesComponent comp = lectern.getBook().method_57824(ModItemComponents.RECIPES);

            if (comp != null && comp.recipes().size() == recipes.size()) {
                lectern.getBook().method_57379(ModItemComponents.RECIPES, new RecipesComponent(recipes));
            }
        }
    }

    @Override
    public void attachToPlayer(class_1657 player) {
        // On the server this pushes the current book and resources once the player is attached.
        this.refreshBook();
        this.refreshResources();
    }

    @Override
    public void method_7595(class_1657 player) {
        // unlock lectern crafter
        if (!isClient && ArcaneBook.getTypePage(book.get()) instanceof LibraryCrafterTypePage crafter) {
            crafter.setLocked(lectern, false);
        }

        super.method_7595(player);
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // Always true, so distance or the lectern's state never closes the screen.
        return true;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        // Shift-clicking moves nothing and returns the empty stack.
        return class_1799.field_8037;
    }

    public static class_1270 factory(Library library, ArcaneLecternBlockEntity lectern) {
        // The library and lectern passed here become the server instance's state.
        return (syncId, inventory, player) -> new CrafterConfigScreenHandler(syncId, inventory, library, lectern);
    }

    /**
     * Empty records: their class alone identifies the request.
     */
    public record RefreshBookMessage() {}
    public record RefreshResourcesMessage() {}
    public record ResourceMessage(Resource<?> resource) {
        public static final StructEndec<ResourceMessage> ENDEC = StructEndecBuilder.of(
            Resource.ENDEC.fieldOf("resource", ResourceMessage::resource),
            ResourceMessage::new
        );
    }
    public record UpdateRecipesMessage(List<LibraryRecipe> recipes) {
        public static final StructEndec<UpdateRecipesMessage> ENDEC = StructEndecBuilder.of(
            LibraryRecipe.ENDEC.listOf().fieldOf("recipes", UpdateRecipesMessage::recipes),
            UpdateRecipesMessage::new
        );
    }
}
