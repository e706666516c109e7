/*
 * Tests what happens when books are put on and taken off lecterns. A book used on a vanilla
 * lectern turns it into an upright arcane lectern that holds the book, a plain use leaves the book
 * there, and a sneak-use hands it back and restores the vanilla lectern. Placing the upright
 * lectern item sets its facing, and breaking it drops both the book and a vanilla lectern. A
 * crafter book whose access point lies outside its area is refused, and a locked crafter keeps its
 * book. POS and put are shared with the other lectern test classes through static imports.
 */
package dev.bralabex.arcane_repo.lectern;

import dev.bralabex.arcane_repo.ArcaneRepository;
import dev.bralabex.arcane_repo.TestHost;
import dev.bralabex.arcane_repo.block.ModBlocks;
import dev.bralabex.arcane_repo.block.custom.ArcaneLecternBlock;
import dev.bralabex.arcane_repo.block.custom.UprightArcaneLecternBlock;
import dev.bralabex.arcane_repo.block.entity.ArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.item.ModItemComponents;
import dev.bralabex.arcane_repo.item.ModItems;
import dev.bralabex.arcane_repo.item.custom.book.ArcaneBook;
import dev.bralabex.arcane_repo.library.recipe.CrafterAccessPoint;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2680;
import net.minecraft.class_3715;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

import java.util.List;

import static dev.bralabex.arcane_repo.TestHost.book;
import static org.junit.jupiter.api.Assertions.*;

/** The upright lectern is placed facing its placer; books go onto a vanilla lectern, stay there on use, come back on a sneak-use and drop on breaking. */
class LecternBookTest {
    static final class_2338 POS = new class_2338(0, 64, 0);

    /** A right-click on a fresh vanilla lectern at POS with the book in hand; the arcane lectern entity after it, if any. */
    static ArcaneLecternBlockEntity put(TestHost host, class_1799 book) {
        return host.lectern(POS, book) instanceof ArcaneLecternBlockEntity lectern ? lectern : null;
    }

    @Test
    void bookTurnsLecternArcaneAndSneakUseGivesItBack() {
        try (TestHost host = TestHost.start()) {
            ArcaneLecternBlockEntity lectern = put(host, book(ModItems.ITEM_STORAGE_PAGE));
            class_2680 state = host.world.method_8320(POS);
            assertSame(ModBlocks.UPRIGHT_ARCANE_LECTERN, state.method_26204());
            assertTrue(state.method_11654(ArcaneLecternBlock.HAS_BOOK));
            assertSame(ModItems.ITEM_STORAGE_PAGE, ArcaneBook.getTypePage(ItemVariant.of(lectern.getBook())));
            // The hand is empty afterwards, so the book moved onto the lectern rather than being
            // copied.
            assertTrue(host.player.method_6047().method_7960());

            host.use(POS); // a plain right-click keeps the book on the lectern
            assertTrue(host.world.method_8320(POS).method_11654(ArcaneLecternBlock.HAS_BOOK));

            host.player.method_5660(true);
            host.use(POS);
            state = host.world.method_8320(POS);
            assertSame(class_2246.field_16330, state.method_26204());
            // The block is a vanilla lectern again, and its own book flag is false.
            assertFalse(state.method_11654(class_3715.field_17366));
            assertSame(ModItems.ITEM_STORAGE_PAGE, ArcaneBook.getTypePage(ItemVariant.of(host.player.method_6047())));
            // The book goes only into the hand, so no item entity should exist in the world.
            assertTrue(host.world.stand$entities().stream().noneMatch(entity -> entity instanceof class_1542), "the book is not dropped as well");
        }
    }

    @Test
    void placedUprightLecternFacesItsPlacer() {
        try (TestHost host = TestHost.start()) {
            // A block below POS gives the placement a target; using its top face places the
            // lectern at POS.
            host.set(POS.method_10074(), class_2246.field_10340.method_9564());
            host.player.method_36456(90); // facing west
            host.hold(new class_1799(class_7923.field_41178.method_10223(ArcaneRepository.id("upright_arcane_lectern"))));
            host.use(POS.method_10074());
            class_2680 state = host.world.method_8320(POS);
            assertSame(ModBlocks.UPRIGHT_ARCANE_LECTERN, state.method_26204());
            // The player turns to yaw 90, and the lectern faces the opposite way, back toward the
            // player.
            assertEquals(class_2350.field_11034, state.method_11654(UprightArcaneLecternBlock.FACING));
            assertFalse(state.method_11654(ArcaneLecternBlock.HAS_BOOK));
        }
    }

    @Test
    void breakingTheLecternDropsTheBook() {
        try (TestHost host = TestHost.start()) {
            put(host, book(ModItems.ITEM_STORAGE_PAGE));
            host.breakBlock(POS);
            // Collects every item entity within two blocks of POS.
            List<class_1542> drops = host.world.method_8390(class_1542.class, new class_238(POS).method_1014(2), e -> true);
            assertTrue(drops.stream().anyMatch(e -> ArcaneBook.getTypePage(ItemVariant.of(e.method_6983())) == ModItems.ITEM_STORAGE_PAGE));
            // The block drops a vanilla lectern, which can hold a book again.
            assertEquals(1, drops.stream().filter(e -> e.method_6983().method_7909() == class_1802.field_16312).mapToInt(e -> e.method_6983().method_7947()).sum());
        }
    }

    @Test
    void refusedBookRestoresVanillaLecternAndLockedCrafterKeepsItsBook() {
        try (TestHost host = TestHost.start()) {
            // A crafter book whose access point lies beyond its area is refused.
            class_1799 far = book(ModItems.LIBRARY_CRAFTER_PAGE);
            // The access point is placed 100 blocks away, far outside the area of a book built
            // without an area page.
            ModItems.LIBRARY_CRAFTER_PAGE.addNode(far, new CrafterAccessPoint(POS.method_10069(100, 0, 0), class_2350.field_11036));
            assertNull(put(host, far));
            assertSame(class_2246.field_16330, host.world.method_8320(POS).method_26204());
            // The same stack object stays in the hand with a count of 1, so nothing was taken or
            // split off.
            assertSame(far, host.player.method_6047());
            assertEquals(1, far.method_7947());

            // A locked crafter refuses removal.
            ArcaneLecternBlockEntity lectern = put(host, book(ModItems.LIBRARY_CRAFTER_PAGE));
            // setLocked writes into the lectern's page state, and the next sneak-use reads that
            // state.
            ModItems.LIBRARY_CRAFTER_PAGE.setLocked(lectern, true);
            host.player.method_5660(true);
            host.use(POS);
            assertSame(ModBlocks.UPRIGHT_ARCANE_LECTERN, host.world.method_8320(POS).method_26204());
            // The book is still on the lectern with its recipes component, and the hand stays
            // empty.
            assertTrue(lectern.getBook().method_57826(ModItemComponents.RECIPES));
            assertTrue(host.player.method_6047().method_7960());
        }
    }
}
