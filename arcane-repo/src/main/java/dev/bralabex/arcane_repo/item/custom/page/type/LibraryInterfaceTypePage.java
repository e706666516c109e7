/*
 * Common base for book pages that expose a library's storage through a lectern or a held book.
 * Three range attributes are kept in the book's page attributes: a lectern range, a linked range
 * and a player range. Storage and screens are reached through getLibrary from LibraryTypePage,
 * which finds the library within the relevant range, and the storage is wrapped in a filter when
 * the book carries one. Each lectern keeps a State with one library event listener, created on
 * placement, on load or on the first tick that finds it missing, and cleared on removal or unload.
 * That listener triggers a world update at the lectern whenever library contents change in a way
 * the book's filter permits.
 */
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

public abstract non-sealed class LibraryInterfaceTypePage extends LibraryTypePage {
	public static final String MAX_RANGE_TAG = "max_range";
	public static final String LINKED_MAX_RANGE_TAG = "linked_max_range";
	public static final String PLAYER_MAX_RANGE_TAG = "player_max_range";

	public LibraryInterfaceTypePage(String id) {
		super(id);
	}

	public int getMaxRange(ItemVariant book, boolean linked) {
		// The tags are written as ints in onCraftToBook but read here as floating values and
		// truncated. After scaling, 2 times 1.5 gives 3, while 2 times 1.25 gives 2.5 and is
		// reported as 2.
		return (int) (linked ? this.getAttributes(book).method_10574(LINKED_MAX_RANGE_TAG) : this.getAttributes(book).method_10574(MAX_RANGE_TAG));
	}

	public int getPlayerMaxRange(ItemVariant book) {
		return (int) this.getAttributes(book).method_10574(PLAYER_MAX_RANGE_TAG);
	}

	@Override
	public void onCraftToBook(class_1799 page, class_1799 book) {
		super.onCraftToBook(page, book);

		// Starts from the book's current attributes so other entries are kept, then sets base
		// ranges of 2, 2 and 16, which attribute pages may later multiply.
		class_2487 nbt = this.getAttributes(ItemVariant.of(book)).method_10553();
		nbt.method_10569(MAX_RANGE_TAG, 2);
		nbt.method_10569(LINKED_MAX_RANGE_TAG, 2);
		nbt.method_10569(PLAYER_MAX_RANGE_TAG, 16);

		book.method_57379(ModItemComponents.PAGE_ITEM_ATTRIBUTES, nbt);
	}

	@Override
	public <T> Optional<Storage<T>> lectern$getStorage(ArcaneLecternBlockEntity lectern, VariantType<T> variantType) {
		// The library must lie within the lectern's linked range, storage is positioned through
		// the lectern's IO position, and the filter wrapper is added only when the book holds a
		// filter.
		return this.getLibrary(lectern)
			.flatMap(library -> library.getStorage(variantType, lectern::getIOPos))
			.map(storage -> {
				ItemVariant book = ItemVariant.of(lectern.getBook());

				return this.isFiltered(book) ? StorageUtil.filter(storage, resource -> this.doesFilterPermit(book, variantType, resource)) : storage;
			});
	}

	@Override
	public <T> Optional<Storage<T>> book$getStorage(ItemVariant book, @Nullable ContainerItemContext context, @Nullable class_1657 player, VariantType<T> variantType) {
		// Without a player there is no position to range-check from, so no storage is offered.
		if(player == null) {
			return Optional.empty();
		}

		// The storage position is the player's position raised by half a block.
		return this.getLibrary(book, player)
			.flatMap(library -> library.getStorage(variantType, () -> player.method_19538().method_1031(0, 0.5, 0)))
			.map(storage -> this.isFiltered(book) ? StorageUtil.filter(storage, resource -> this.doesFilterPermit(book, variantType, resource)) : storage);
	}

	@Override
	public int lectern$getComparatorOutput(ArcaneLecternBlockEntity lectern) {
		double power = 0;

		// Each variant type adds its total amount divided by its entries multiplier. The sum is
		// rounded up and capped at 15, so any non-zero content gives at least 1; for example, 100
		// units over a multiplier of 64 add 1.5625, which alone gives an output of 2.
		for(VariantType<?> variantType : VariantType.all()) {
			var storage = this.lectern$getStorage(lectern, variantType);
			long amount = 0;

			if(storage.isPresent())
				for(StorageView<?> view : storage.get()) {
					amount += view.getAmount();
				}

			power += (double) amount / variantType.getEntriesMultiplier();
		}

		return (int) Math.min(Math.ceil(power), 15);
	}

	@Override
	public void lectern$tick(ArcaneLecternBlockEntity lectern) {
		if(lectern.method_10997() instanceof class_3218 && this.hasLibraryId(ItemVariant.of(lectern.getBook()))) {
			// The listener can be missing after removal or unload, or when placement found no
			// library in range, so each server tick retries while the book has a library id.
			Optional<LibraryEventListener> listener = lectern.getState(State.ENDEC, State::new).eventListener;

			if(listener.isEmpty())
				this.addComparatorListener(lectern);
		}

		super.lectern$tick(lectern);
	}

	@Override
	public Optional<class_1270> book$getScreen(ItemVariant book, ContainerItemContext context, class_1657 player) {
		return this.getLibrary(book, player).map(IndexingScreenHandler::factory);
	}

	@Override
	public Optional<class_1270> lectern$getScreen(ArcaneLecternBlockEntity lectern, class_1657 player) {
		return this.getLibrary(lectern).map(IndexingScreenHandler::factory);
	}

	@Override
	public void lectern$onPlaced(ArcaneLecternBlockEntity lectern) {
		this.addComparatorListener(lectern);
	}

	@Override
	public void lectern$onRemoved(ArcaneLecternBlockEntity lectern) {
		lectern.getState(State.ENDEC, State::new).removeListener();
	}

	@Override
	public void lectern$onLoad(ArcaneLecternBlockEntity lectern) {
		this.addComparatorListener(lectern);
	}

	@Override
	public void lectern$onUnload(ArcaneLecternBlockEntity lectern) {
		lectern.getState(State.ENDEC, State::new).removeListener();
	}

	// getOrCreateListener reuses a listener already held in the state, so the hook is added to
	// that existing listener rather than to a fresh one.
	private void addComparatorListener(ArcaneLecternBlockEntity lectern) {
		this.getLibrary(lectern).ifPresent(library -> {
			LibraryEventListener listener = lectern.getState(State.ENDEC, State::new).getOrCreateListener(library);
			// The world and position are captured instead of the lectern, so each event re-reads
			// whatever block entity is at that position now.
			class_1937 world = lectern.method_10997();
			class_2338 pos = lectern.method_11016();
			listener.hook(LibraryEventType.CONTENTS_MODIFIED, event -> {
				if(event.amount() != 0) {
					class_2586 blockEntity = world.method_8321(pos);

					if(blockEntity instanceof ArcaneLecternBlockEntity currentLectern) {
						ItemVariant book = ItemVariant.of(currentLectern.getBook());
						TypePageItem typePage = ArcaneBook.getTypePage(book);

						// The book is checked again because it may have changed since the hook was
						// added. The update is sent only if the book is still an interface page
						// and its filter, if any, permits the changed resource.
						if(typePage instanceof LibraryInterfaceTypePage libraryInterface && (!libraryInterface.isFiltered(book) || libraryInterface.doesFilterPermit(book, event.variantType(), event.resource()))) {
							// Passes the block currently at pos, so comparators next to the
							// lectern re-read its output.
							world.method_8455(pos, world.method_8320(pos).method_26204());
						}
					}
				}
			});
		});
	}

	@Override
	public void book$appendTooltip(ItemVariant book, @Nullable class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
		super.book$appendTooltip(book, context, tooltip, type);

		// When a filter is present, this appends a blank line, then the blacklist or whitelist
		// heading, then one indented line for each filtered item and fluid.
		this.getAttributes(book).get(FilterPage.FILTER).ifPresent(filter -> {
			tooltip.add(class_2561.method_43470(""));
			tooltip.add(class_2561.method_43471("arcane_repo.tooltip.page.attribute." + (filter.isBlacklist() ? "blacklist" : "whitelist")).method_27692(class_124.field_1080));

			for(class_1792 item : filter.items()) {
				tooltip.add(class_2561.method_43470(" ").method_10852(item.method_7848()).method_27692(class_124.field_1060));
			}

			for(class_3611 fluid : filter.fluids()) {
				tooltip.add(class_2561.method_43470(" ").method_10852(VariantType.FLUID.getResourceName(FluidVariant.of(fluid))).method_27692(class_124.field_1078));
			}
		});
	}

	@Override
	public void book$appendPropertiesTooltip(ItemVariant book, @Nullable class_1792.class_9635 context, List<class_2561> properties, class_1836 type) {
		properties.add(class_2561.method_43469("arcane_repo.tooltip.book.interface.range", this.getMaxRange(book, false)).method_27692(class_124.field_1054));
		properties.add(class_2561.method_43469("arcane_repo.tooltip.book.interface.linked_range", this.getMaxRange(book, true)).method_27692(class_124.field_1054));
		properties.add(class_2561.method_43469("arcane_repo.tooltip.book.interface.player_range", this.getPlayerMaxRange(book)).method_27692(class_124.field_1054));
	}

	// Per-lectern state stored in the block entity. Its only field is the live listener, and the
	// endec field for it goes through EndecUtil.unit with Optional::empty.
	public static class State implements ArcaneLecternBlockEntity.State {
		public static final StructEndec<State> ENDEC = StructEndecBuilder.of(
			EndecUtil.<Optional<LibraryEventListener>>unit(Optional::empty).fieldOf("eventListener", state -> state.eventListener),
			State::new
		);

		public Optional<LibraryEventListener> eventListener = Optional.empty();

		public LibraryEventListener getOrCreateListener(Library library) {
			// A listener is created from the library only when none is held, then stored, so
			// repeated calls return the same one.
			LibraryEventListener eventListener = this.eventListener.orElseGet(library::createEventListener);

			this.eventListener = Optional.of(eventListener);

			return eventListener;
		}

		public void removeListener() {
			this.eventListener = Optional.empty();
		}

		private State(Optional<LibraryEventListener> eventListener) {
			this.eventListener = eventListener;
		}

		public State() {}

		@Override
		public StructEndec<ArcaneLecternBlockEntity.State> getEndec() {
			// Widens to the interface type on encode and casts back on decode, which assumes the
			// stored state is of this class.
			return State.ENDEC.xmap(n -> n, n -> (State) n);
		}
	}

	// Attribute pages usable only with interface type pages. Subclasses override the two
	// multipliers, which default to 1 and so leave the ranges unchanged.
	public static abstract class InterfaceAttributePage extends AttributePageItem {
		public InterfaceAttributePage(String id) {
			super(id);
		}

		@Nullable
		@Override
		public class_5250 getAttributeDisplayName() {
			return null;
		}

		@Override
		public boolean isCompatibleWith(TypePageItem page) {
			return page instanceof LibraryInterfaceTypePage;
		}

		public double getRangeMultiplier(class_1799 page) {
			return 1.0;
		}

		public double getLinkedRangeMultiplier(class_1799 page) {
			return 1.0;
		}

		@Override
		public void appendAttributes(class_1799 page, class_2487 nbt) {
			// The player range is scaled by the linked multiplier, matching the tooltip below; for
			// example, base 16 with a linked multiplier of 2 becomes 32.
			multiplyDoubleAttribute(nbt, LibraryInterfaceTypePage.MAX_RANGE_TAG, this.getRangeMultiplier(page));
			multiplyDoubleAttribute(nbt, LibraryInterfaceTypePage.LINKED_MAX_RANGE_TAG, this.getLinkedRangeMultiplier(page));
			multiplyDoubleAttribute(nbt, LibraryInterfaceTypePage.PLAYER_MAX_RANGE_TAG, this.getLinkedRangeMultiplier(page));
		}

		@Override
		public void method_7851(class_1799 stack, @Nullable class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
			super.method_7851(stack, context, tooltip, type);

			double range = this.getRangeMultiplier(stack);
			double linkedRange = this.getLinkedRangeMultiplier(stack);

			// A multiplier of exactly 1 adds no tooltip line, while a linked multiplier other than
			// 1 adds two lines, one for the linked range and one for the player range.
			if(range != 1) {
				tooltip.add(class_2561.method_43470(" ").method_10852(class_2561.method_43469("arcane_repo.tooltip.page.attribute.range", range)).method_27692(class_124.field_1077));
			}

			if(linkedRange != 1) {
				tooltip.add(class_2561.method_43470(" ").method_10852(class_2561.method_43469("arcane_repo.tooltip.page.attribute.linked_range", linkedRange)).method_27692(class_124.field_1077));
				tooltip.add(class_2561.method_43470(" ").method_10852(class_2561.method_43469("arcane_repo.tooltip.page.attribute.player_range", linkedRange)).method_27692(class_124.field_1077));
			}
		}
	}
}
