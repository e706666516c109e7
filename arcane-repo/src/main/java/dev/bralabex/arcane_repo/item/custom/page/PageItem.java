/*
 * Base type of every book page. Each page keeps its registry id for its translated name, supplies
 * a colour, and may name pages it clashes with and the type pages it may sit beside. The hooks
 * fall into two groups: book$ hooks receive the book stack or variant, and lectern$ hooks receive
 * the lectern block entity holding the book. Every hook here returns a neutral value, so a
 * subclass overrides only the hooks it uses.
 */
package dev.bralabex.arcane_repo.item.custom.page;

import dev.bralabex.arcane_repo.ArcaneRepository;
import dev.bralabex.arcane_repo.block.entity.ArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.library.VariantType;

import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1270;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3965;
import net.minecraft.class_5250;
import net.minecraft.class_5632;
import net.minecraft.class_9062;

import org.jetbrains.annotations.Nullable;

/**
 * Base of all pages. ArcaneBook forwards every book$ and lectern$ hook to each page of a book, type
 * page first; the defaults here do nothing, give empty, PASS, null, 0 or true.
 */
public abstract class PageItem extends class_1792 {
    /**
     * Registry path of the page, joined to the mod namespace in getTranslatedName.
     */
    protected final String id;

    public PageItem(class_1792.class_1793 settings, String id) {
        super(settings);
        this.id = id;
    }

    /**
     * Each concrete page gives its own RGB value; WhitelistPage, for one, returns 0x37FF37.
     */
    public abstract int getColor();

    /**
     * False for every stack unless a subclass overrides it.
     */
    public boolean mixColor(class_1799 stack) {
        return false;
    }

    /**
     * An empty list means this page clashes with no other page; WhitelistPage overrides it to list
     * the blacklist page.
     */
    public List<PageItem> getIncompatiblePages() {
        return List.of();
    }

    /**
     * Whether this page may be bound next to the given type page.
     */
    public boolean isCompatibleWith(TypePageItem page) {
        // False by default, so a page fits beside no type page until it overrides this; FilterPage
        // accepts only storage and library-interface type pages.
        return false;
    }

    /**
     * The page's item name, from its registry id.
     */
    public class_5250 getTranslatedName() {
        // Builds a key of the form item.<namespace>.<id>, so the shown text is whatever the
        // language file holds for that key.
        return class_2561.method_43471("item." + ArcaneRepository.MOD_NAMESPACE + "." + this.id);
    }

    // Book hooks

    public class_1271<class_1799> book$use(class_1799 book, class_1657 user, class_1268 hand) {
        // The result wraps the unchanged book.
        return class_1271.method_22430(book);
    }

    public class_1269 book$useOnBlock(class_1838 context) {
        return class_1269.field_5811;
    }

    /**
     * Null stands for no result; a returned stack is the page's answer.
     */
    public @Nullable class_1799 book$finishUsing(class_1799 book, class_1657 user, class_1268 hand) {
        return null;
    }

    /**
     * Null means this page sets no use action for the book.
     */
    public @Nullable class_1839 book$getUseAction(ItemVariant book) {
        return null;
    }

    /**
     * A use time of 0 by default.
     */
    public int book$getMaxUseTime(ItemVariant book) {
        return 0;
    }

    public void book$inventoryTick(class_1799 book, class_1937 world, class_1297 entity, int slot, boolean selected) {}

    public boolean book$onInventoryScroll(class_1799 book, class_1657 player, byte scrollDirection) {
        return false;
    }

    /**
     * Both tooltip hooks append to the given list in place and may be called with a null context.
     */
    public void book$appendTooltip(ItemVariant book, @Nullable class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {}

    public void book$appendPropertiesTooltip(ItemVariant book, @Nullable class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {}

    public Optional<class_5632> book$getTooltipData(ItemVariant book) {
        return Optional.empty();
    }

    /**
     * Generic over VariantType, so one hook can serve both item and fluid storages; the context
     * and the player may each be null.
     */
    public <T> Optional<Storage<T>> book$getStorage(ItemVariant book, @Nullable ContainerItemContext context, @Nullable class_1657 player, VariantType<T> variantType) {
        return Optional.empty();
    }

    public Optional<class_1270> book$getScreen(ItemVariant book, ContainerItemContext context, class_1657 player) {
        return Optional.empty();
    }

    // Lectern hooks

    public <T> Optional<Storage<T>> lectern$getStorage(ArcaneLecternBlockEntity lectern, VariantType<T> variantType) {
        return Optional.empty();
    }

    public Optional<class_1270> lectern$getScreen(ArcaneLecternBlockEntity lectern, class_1657 player) {
        return Optional.empty();
    }

    /**
     * Contributes a comparator signal of 0 unless overridden.
     */
    public int lectern$getComparatorOutput(ArcaneLecternBlockEntity lectern) {
        return 0;
    }

    /**
     * Returning true allows the book onto the lectern; a page must override this to refuse.
     */
    public boolean lectern$canPlace(ItemVariant book, ArcaneLecternBlockEntity lectern, @Nullable class_1657 player) {
        return true;
    }

    /**
     * True allows the book to be taken off, and the player may be null.
     */
    public boolean lectern$canRemove(ArcaneLecternBlockEntity lectern, @Nullable class_1657 player) {
        return true;
    }

    public void lectern$onPlaced(ArcaneLecternBlockEntity lectern) {}

    public void lectern$onRemoved(ArcaneLecternBlockEntity lectern) {}

    public void lectern$onLoad(ArcaneLecternBlockEntity lectern) {}

    public void lectern$onUnload(ArcaneLecternBlockEntity lectern) {}

    public void lectern$tick(ArcaneLecternBlockEntity lectern) {}

    /**
     * The same neutral result as book$useOnBlock.
     */
    public class_1269 lectern$onUse(ArcaneLecternBlockEntity lectern, class_1657 player, class_3965 hit) {
        return class_1269.field_5811;
    }

    public class_9062 lectern$onUseWithItem(ArcaneLecternBlockEntity lectern, class_1799 stack, class_1657 player, class_1268 hand, class_3965 hit) {
        // Returns this fixed constant whatever the stack, player, hand or hit.
        return class_9062.field_47731;
    }

    public void lectern$onEntityCollision(ArcaneLecternBlockEntity lectern, class_1297 entity) {}

    /**
     * The strength is passed on both the powered and the while-powered hook; unpowering passes
     * none.
     */
    public void lectern$onPowered(ArcaneLecternBlockEntity lectern, int strength) {}

    public void lectern$onUnpowered(ArcaneLecternBlockEntity lectern) {}

    public void lectern$whilePowered(ArcaneLecternBlockEntity lectern, int strength) {}

    /**
     * Receives the entity on assignment, while unassignment gets only the lectern.
     */
    public void lectern$onEntityAssigned(ArcaneLecternBlockEntity lectern, class_1309 entity) {}

    public void lectern$whileEntityAssigned(ArcaneLecternBlockEntity lectern, class_1309 entity) {}

    public void lectern$onEntityUnassigned(ArcaneLecternBlockEntity lectern) {}
}
