/*
 * Book type page that turns an arcane lectern into a library extender. Placing or removing a
 * lectern that holds it marks or unmarks that lectern in the library tracker, alongside the
 * listener handling inherited from LibraryInterfaceTypePage. The nested Marker record is a
 * serializable snapshot of such a lectern. tryCreate builds it from the lectern's book and records
 * the library id, world, position, both ranges and the alwaysLinks flag. getMaxRange on the marker
 * then picks between the two stored ranges.
 */
package dev.bralabex.arcane_repo.item.custom.page.type;

import dev.bralabex.arcane_repo.block.entity.ArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.cca.LibraryTrackerComponent;
import dev.bralabex.arcane_repo.cca.ModServerComponents;
import dev.bralabex.arcane_repo.item.custom.book.ArcaneBook;
import dev.bralabex.arcane_repo.library.LecternMarker;
import dev.bralabex.arcane_repo.library.Library;
import dev.bralabex.arcane_repo.util.EndecUtil;

import io.wispforest.endec.Endec;
import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.StructEndecBuilder;
import io.wispforest.owo.serialization.endec.MinecraftEndecs;

import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_5321;

public class LibraryExtenderTypePage extends LibraryInterfaceTypePage {
	public LibraryExtenderTypePage(String id) {
		super(id);
	}

	@Override
	public int getColor() {
		return 0x1E5957;
	}

	@Override
	public boolean mixColor(class_1799 stack) {
		return true;
	}

	@Override
	public void lectern$onPlaced(ArcaneLecternBlockEntity lectern) {
		// The tracker is touched only when the lectern's world is a class_3218; on any other world
		// only the inherited listener setup runs.
		if(lectern.method_10997() instanceof class_3218 world) {
			LibraryTrackerComponent tracker = ModServerComponents.LIBRARY_TRACKER.get(world.method_14170());

			tracker.markExtender(lectern);
		}

		super.lectern$onPlaced(lectern);
	}

	@Override
	public void lectern$onRemoved(ArcaneLecternBlockEntity lectern) {
		// The inherited listener removal runs before the tracker entry is cleared, which is the
		// reverse of the order used on placement.
		super.lectern$onRemoved(lectern);

		if(lectern.method_10997() instanceof class_3218 world) {
			LibraryTrackerComponent tracker = ModServerComponents.LIBRARY_TRACKER.get(world.method_14170());

			tracker.unmarkExtender(lectern);
		}
	}

	/**
	 * The base value is false for every book, and it is copied into Marker.alwaysLinks when a
	 * marker is created.
	 */
	public boolean alwaysLinks(ItemVariant book) {
		return false;
	}

	public static record Marker(UUID id, class_5321<class_1937> world, class_2338 pos, int maxRange, int maxRangeLinked, boolean alwaysLinks) implements LecternMarker<LibraryExtenderTypePage> {
		public static final StructEndec<Marker> ENDEC = StructEndecBuilder.of(
			EndecUtil.UUID.fieldOf("id", Marker::id),
			EndecUtil.WORLD.fieldOf("world", Marker::world),
			MinecraftEndecs.BLOCK_POS.fieldOf("pos", Marker::pos),
			Endec.INT.fieldOf("maxRange", Marker::maxRange),
			Endec.INT.fieldOf("maxRangeLinked", Marker::maxRangeLinked),
			Endec.BOOLEAN.fieldOf("alwaysLinks", Marker::alwaysLinks),
			Marker::new
		);

		@Override
		public int getMaxRange(boolean linked) {
			return linked ? this.maxRangeLinked : this.maxRange;
		}

		@Override
		public Optional<LibraryExtenderTypePage> validate(Library library, ArcaneLecternBlockEntity lectern, ItemVariant book, LibraryTypePage page) {
			if(page instanceof LibraryExtenderTypePage extender) {
				return Optional.of(extender);
			}

			return Optional.empty();
		}

		public static Optional<Marker> tryCreate(ArcaneLecternBlockEntity lectern) {
			ItemVariant book = ItemVariant.of(lectern.getBook());
			class_2338 pos = lectern.method_11016();

			// No marker is made unless the book's type page is an extender and the book carries a
			// library id, so the id read next comes from a book that has one.
			if(ArcaneBook.getTypePage(book) instanceof LibraryExtenderTypePage page && page.hasLibraryId(book)) {
				return Optional.of(new Marker(page.getLibraryId(book),
					lectern.method_10997().method_27983(), pos,
					page.getMaxRange(book, false), page.getMaxRange(book, true),
					page.alwaysLinks(book)));
			}

			return Optional.empty();
		}
	}
}
