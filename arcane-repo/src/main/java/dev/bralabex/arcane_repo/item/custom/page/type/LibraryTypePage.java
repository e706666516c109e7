/*
 * Shared library handling for book pages. It reads the library id component from a book and
 * resolves the library through the tracker only when it lies within the page's range of a lectern
 * or a player. It also lets a sneaking player copy a library id from a linked lectern's book onto
 * the held book, and it shows the id in the tooltip. Interface pages supply the ranges; every
 * other subclass gets a range of 0.
 */
package dev.bralabex.arcane_repo.item.custom.page.type;

import dev.bralabex.arcane_repo.block.entity.ArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.cca.LibraryTrackerComponent;
import dev.bralabex.arcane_repo.cca.ModServerComponents;
import dev.bralabex.arcane_repo.item.ItemSettings;
import dev.bralabex.arcane_repo.item.ModItemComponents;
import dev.bralabex.arcane_repo.item.custom.book.ArcaneBook;
import dev.bralabex.arcane_repo.item.custom.page.TypePageItem;
import dev.bralabex.arcane_repo.library.Library;
import dev.bralabex.arcane_repo.util.WorldEffects;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.jetbrains.annotations.Nullable;

/**
 * Sealed: only the three permitted page kinds extend this type directly.
 * Base for pages that bind a book to a library through the LIBRARY_ID component. Only the listed
 * subclasses may extend it.
 */
public abstract sealed class LibraryTypePage extends TypePageItem permits LibraryInterfaceTypePage, LibraryCrafterTypePage, LibraryCrafterOverseerTypePage {
	public LibraryTypePage(String id) {
		super(new ItemSettings(), id);
	}

	public boolean hasLibraryId(ItemVariant book) {
		return book.getComponentMap().method_57832(ModItemComponents.LIBRARY_ID);
	}

	@Nullable
	public UUID getLibraryId(ItemVariant book) {
		return book.getComponentMap().method_57829(ModItemComponents.LIBRARY_ID);
	}

	public Optional<Library> getLibrary(ArcaneLecternBlockEntity lectern) {
		ItemVariant book = ItemVariant.of(lectern.getBook());

		if(!this.hasLibraryId(book)) {
			return Optional.empty();
		}

		// The tracker's range test uses the lectern's block centre and the linked range; both
		// lookups pass true as the flag argument.
		LibraryTrackerComponent tracker = ModServerComponents.LIBRARY_TRACKER.get(lectern.method_10997().method_8428());

		return tracker.getIfInRange(this.getLibraryId(book), lectern.method_10997(), lectern.method_11016().method_46558(), true,
			this instanceof LibraryInterfaceTypePage libraryInterface ? libraryInterface.getMaxRange(book, true) : 0);
	}

	public Optional<Library> getLibrary(ItemVariant book, class_1657 player) {
		if(!this.hasLibraryId(book)) {
			return Optional.empty();
		}

		LibraryTrackerComponent tracker = ModServerComponents.LIBRARY_TRACKER.get(player.method_37908().method_8428());

		// Uses the player's position and the player range instead of the lectern's, so by default
		// a carried book reaches 16 where a lectern reaches 2.
		return tracker.getIfInRange(this.getLibraryId(book), player.method_37908(), player.method_19538(), true,
			this instanceof LibraryInterfaceTypePage libraryInterface ? libraryInterface.getPlayerMaxRange(book) : 0);
	}

	@Override
	public class_1269 book$useOnBlock(class_1838 context) {
		class_1937 world = context.method_8045();
		class_2338 blockPos = context.method_8037();
		class_2586 blockEntity = world.method_8321(blockPos);
		class_243 pos = blockPos.method_46558();
		class_1799 stack = context.method_8041();

		// Linking needs a sneaking player, a page that is not a LibraryControllerTypePage, and a
		// lectern block entity at the clicked position; the lectern's book must also be an
		// interface page that has an id.
		if(context.method_8036() != null && context.method_8036().method_5715() && !(this instanceof LibraryControllerTypePage) && blockEntity instanceof ArcaneLecternBlockEntity lectern) {
			ItemVariant targetBook = ItemVariant.of(lectern.getBook());

			if(ArcaneBook.getTypePage(targetBook) instanceof LibraryInterfaceTypePage targetPage && targetPage.hasLibraryId(targetBook)) {
				stack.method_57379(ModItemComponents.LIBRARY_ID, targetPage.getLibraryId(targetBook));
				// The pitch is 0.4 plus a random fraction of up to 0.4, so it varies between 0.4
				// and 0.8.
				world.method_43128(null, pos.method_10216(), pos.method_10214(), pos.method_10215(), class_3417.field_26941, class_3419.field_15245, 1f, 0.4f + world.method_8409().method_43057() * 0.4f);
				WorldEffects.blockParticles(world, blockPos, class_2398.field_22246);

				return class_1269.field_5812;
			}
		}

		return class_1269.field_5811;
	}

	@Override
	public void book$appendTooltip(ItemVariant book, @Nullable class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
		// The pattern match skips the tooltip line when the id is null.
		if(this.getLibraryId(book) instanceof UUID libraryId) {
			tooltip.add(class_2561.method_43469("arcane_repo.tooltip.book.library.library_id", libraryId.toString()).method_27692(class_124.field_1075));
		}
	}
}
