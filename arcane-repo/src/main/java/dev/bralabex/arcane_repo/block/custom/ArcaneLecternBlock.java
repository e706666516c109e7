/*
 * Base block for arcane lecterns that hold a book in their block entity and pass most behaviour to
 * the static lectern$ hooks on ArcaneBook: use, item use, collisions, comparator output, redstone
 * edges, and book placement and removal. Four boolean properties track whether a book is present,
 * the last seen redstone input, a short output pulse and an assigned clerk. A book arrives through
 * putBookIfAllowed. It leaves either when the block is broken, which drops it, or when a sneaking
 * player takes it, which turns the block into a plain lectern. The hooks read and change the block
 * entity, so the HAS_BOOK property and the entity's book must stay in step.
 */
package dev.bralabex.arcane_repo.block.custom;

import dev.bralabex.arcane_repo.block.entity.ArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.item.custom.book.ArcaneBook;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_10;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3715;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_5712;
import net.minecraft.class_5819;
import net.minecraft.class_9062;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;

public abstract class ArcaneLecternBlock extends class_2237 {
    public static final class_2746 HAS_BOOK = class_2741.field_17393;
    /**
     * Holds the previous redstone input, so method_9612 reacts only to changes in power.
     */
    public static final class_2746 TRIGGERED = class_2741.field_12522;
    /**
     * Drives the strength-15 output; method_9588 clears it again.
     */
    public static final class_2746 POWERED = class_2741.field_12484;
    public static final class_2746 HAS_CLERK = class_2746.method_11825("has_clerk");

    /**
     * Coordinates are in sixteenths of a block: the top slab of the lectern, inset 2 on each side,
     * from y 11 to 16.
     */
    private static final class_265 LECTERN_INSIDE_SHAPE =
            class_2248.method_9541(2.0, 11.0, 2.0, 14.0, 16.0, 14.0);
    /**
     * A full block directly above the lectern, from y 16 to 32.
     */
    private static final class_265 LECTERN_ABOVE_SHAPE =
            class_2248.method_9541(0.0, 16.0, 0.0, 16.0, 32.0, 16.0);
    public static final class_265 LECTERN_INPUT_AREA_SHAPE =
            class_259.method_1084(LECTERN_INSIDE_SHAPE, LECTERN_ABOVE_SHAPE);
    public static final double LECTERN_DETECTION_RADIUS = 2.0;

    public ArcaneLecternBlock(class_4970.class_2251 settings) {
        super(settings);

        // Every property starts false, so a fresh lectern has no book, no clerk and no redstone
        // state.
        method_9590(method_9564()
                .method_11657(HAS_BOOK, false)
                .method_11657(TRIGGERED, false)
                .method_11657(POWERED, false)
                .method_11657(HAS_CLERK, false)
        );
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // The same ticker is returned whatever the side or type, so the block entity ticks on both
        // client and server.
        return ArcaneLecternBlockEntity::tick;
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // Only a change to a different block counts as removal; property-only changes, such as
        // toggling HAS_BOOK, skip this branch.
        if (!state.method_27852(newState.method_26204())) {
            if (state.method_11654(HAS_BOOK)) {
                // The book hook and dropBook both run while the block entity still holds the book.
                ArcaneBook.lectern$onRemoved((ArcaneLecternBlockEntity) world.method_8321(pos));
                dropBook(state, world, pos);
            }

            // super runs last because it removes the block entity that the hook and dropBook read.
            super.method_9536(state, world, pos, newState, moved);
        }
    }

    @Override
    public void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
        // Collisions reach the book only while one is present; the cast expects an arcane lectern
        // block entity at pos.
        if (state.method_11654(HAS_BOOK))
            ArcaneBook.lectern$onEntityCollision((ArcaneLecternBlockEntity) world.method_8321(pos), entity);
    }

    @Override
    public boolean method_9498(class_2680 state) {
        return true;
    }

    @Override
    public int method_9572(class_2680 state, class_1937 world, class_2338 pos) {
        // Without a book the comparator reads 0; with one, the book decides the signal.
        if (state.method_11654(HAS_BOOK))
            return ArcaneBook.lectern$getComparatorOutput((ArcaneLecternBlockEntity) world.method_8321(pos));
        else
            return 0;
    }

    @Override
    protected boolean method_9506(class_2680 state) {
        return true;
    }

    @Override
    protected int method_9524(class_2680 state, class_1922 world, class_2338 pos, class_2350 direction) {
        // Gives 15 on every side while POWERED is set, else 0.
        return state.method_11654(POWERED) ? 15 : 0;
    }

    @Override
    protected void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        // Flag 2 sends the change to clients without a neighbor update; the explicit update on the
        // next step then tells neighbors that the output dropped.
        if (state.method_11654(POWERED))
            world.method_8652(pos, state.method_11657(POWERED, false), 2);

        // This runs whether or not POWERED was set.
        world.method_8408(pos, this);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        ArcaneLecternBlockEntity lectern = (ArcaneLecternBlockEntity) world.method_8321(pos);

        // A non-sneaking player goes to the book's use hook; a sneaking one tries to take the
        // book.
        if (!player.method_5715()) {
            if (state.method_11654(HAS_BOOK)) {
                class_1269 result = ArcaneBook.lectern$onUse(lectern, player, hit);

                // Any result other than the compared pass value ends handling; a pass falls
                // through to the default result at the end.
                if (result != class_1269.field_5811)
                    return result;
            }

            // Default case is intentionally empty
        } else if (state.method_11654(HAS_BOOK)) {
            // The stack is read before the removal hook runs, so it can be handed to the player
            // afterwards.
            class_1799 book = lectern.getBook();

            // If the book refuses removal, control reaches the default result and the block is
            // unchanged.
            if (ArcaneBook.lectern$canRemove(lectern, player)) {
                ArcaneBook.lectern$onRemoved(lectern);

                player.method_31548().method_7398(book);
                // HAS_BOOK is cleared first, a state-only change, so replacing the block does not
                // run the removal handling again and drop the book a second time.
                world.method_8501(pos, state.method_11657(HAS_BOOK, false));
                // The block becomes the plain lectern, copying the properties it shares with this
                // state and then clearing two of its flags, since the book is now with the player.
                world.method_8501(pos, class_2246.field_16330.method_34725(state)
                        .method_11657(class_3715.field_17366, false)
                        .method_11657(class_3715.field_17365, false)
                );

                // The result depends on whether this runs on the client.
                return class_1269.method_29236(world.method_8608());
            }
        }

        // Reached when no hook settled the interaction or the book could not be removed.
        return class_1269.field_21466;
    }

    @Override
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        ArcaneLecternBlockEntity lectern = (ArcaneLecternBlockEntity) world.method_8321(pos);

        // Same flow as the plain-use path, except that the held stack and hand go to the book's
        // item hook.
        if (!player.method_5715()) {
            if (state.method_11654(HAS_BOOK)) {
                class_9062 result = ArcaneBook.lectern$onUseWithItem(lectern, stack, player, hand, hit);

                // Any result other than the compared value is returned as is.
                if (result != class_9062.field_47731)
                    return result;
            }

            // Default case is intentionally empty
        } else if (state.method_11654(HAS_BOOK)) {
            class_1799 book = lectern.getBook();

            if (ArcaneBook.lectern$canRemove(lectern, player)) {
                ArcaneBook.lectern$onRemoved(lectern);

                player.method_31548().method_7398(book);
                // HAS_BOOK is cleared first, a state-only change, so replacing the block does not
                // run the removal handling again and drop the book a second time.
                world.method_8501(pos, state.method_11657(HAS_BOOK, false));
                world.method_8501(pos, class_2246.field_16330.method_34725(state)
                        .method_11657(class_3715.field_17366, false)
                );

                return class_9062.method_55644(world.method_8608());
            }
        }

        // Reached when nothing handled the held item or the book could not be removed.
        return class_9062.field_47732;
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        // A creative op placing a stack whose block entity data holds the keyed book places it with the book.
        class_1937 world = ctx.method_8045();
        class_1799 itemStack = ctx.method_8041();
        class_1657 playerEntity = ctx.method_8036();
        boolean hasBook = false;

        // hasBook stays false unless a server-side placer passes method_7338 and the stack's data holds
        // the keyed book key.
        if (!world.method_8608() && playerEntity != null && playerEntity.method_7338()) {
            class_9279 nbt =
                    itemStack.method_57825(class_9334.field_49611, class_9279.field_49302);

            // Only the presence of the key is checked, not the book stored under it.
            if (nbt.method_57450(ArcaneLecternBlockEntity.KEYED_BOOK_ENDEC.key()))
                hasBook = true;
        }

        // The other three properties stay at their false defaults.
        return this.method_9564().method_11657(HAS_BOOK, hasBook);
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // All four properties must be listed here, or the property calls in the constructor and
        // elsewhere would fail.
        builder.method_11667(HAS_BOOK, TRIGGERED, POWERED, HAS_CLERK);
    }

    @Override
    protected boolean method_9516(class_2680 state, class_10 type) {
        // Mobs never path through the lectern, whatever the path type.
        return false;
    }

    /**
     * While POWERED is set, any neighbor change schedules method_9588 two ticks later, which
     * clears POWERED and so ends the pulse.
     */
    @Override
    protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) {
        // Force update the state if the lectern is powered, forcing the state to cycle
        if (state.method_11654(POWERED) && world instanceof class_3218 serverWorld)
            serverWorld.method_39279(pos, this, 2);

        return super.method_9559(state, direction, neighborState, world, pos, neighborPos);
    }

    @Override
    protected void method_9612(class_2680 state, class_1937 world, class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos, boolean notify) {
        // Compares the current input with TRIGGERED so the hooks fire once per rising and once per
        // falling edge; e.g. a lever switched on gives one onPowered call with its strength, and
        // further updates while it stays on do nothing.
        boolean powered = world.method_49803(pos);
        boolean triggered = state.method_11654(TRIGGERED);
        ArcaneLecternBlockEntity lectern = (ArcaneLecternBlockEntity) world.method_8321(pos);

        if (powered && !triggered) {
            // Flag 2 records the edge for clients without a neighbor update.
            world.method_8652(pos, state.method_11657(TRIGGERED, true), 2);

            // The hook receives the received signal strength, 0 to 15.
            ArcaneBook.lectern$onPowered(lectern, world.method_49804(pos));
        } else if (!powered && triggered) {
            world.method_8652(pos, state.method_11657(TRIGGERED, false), 2);

            ArcaneBook.lectern$onUnpowered(lectern);
        }
    }

    /**
     * Spawns a copy of the book as an item at the block centre, with the default pickup delay,
     * then clears the block entity's book so the lectern does not keep it as well.
     */
    private static void dropBook(class_2680 state, class_1937 world, class_2338 pos) {
        ArcaneLecternBlockEntity lectern = (ArcaneLecternBlockEntity) world.method_8321(pos);
        class_243 centerPos = pos.method_46558();
        class_1799 itemStack = lectern.getBook().method_7972();
        class_1542 itemEntity = new class_1542(world, centerPos.method_10216(), centerPos.method_10214(), centerPos.method_10215(), itemStack);

        itemEntity.method_6988();
        world.method_8649(itemEntity);
        lectern.clearBook();
    }

    /**
     * Places one item from stack on a lectern that has no book, if the book hook allows it;
     * returns true only when placed. player may be null and is passed on to the hooks as is.
     */
    public static boolean putBookIfAllowed(
            @Nullable class_1657 player,
            class_1937 world,
            class_2338 pos,
            class_2680 state,
            class_1799 stack) {

        // A lectern that already has a book rejects the stack without consulting the hook.
        if (!state.method_11654(HAS_BOOK)) {
            ArcaneLecternBlockEntity lectern = (ArcaneLecternBlockEntity) world.method_8321(pos);

            if (ArcaneBook.lectern$canPlace(ItemVariant.of(stack), lectern, player)) {
                putBook(player, world, pos, state, stack);

                return true;
            }
        }

        return false;
    }

    private static void putBook(@Nullable class_1657 player, class_1937 world, class_2338 pos, class_2680 state, class_1799 stack) {
        ArcaneLecternBlockEntity lectern = (ArcaneLecternBlockEntity) world.method_8321(pos);

        // method_7971(1) splits one item off, so the caller's stack shrinks by one: a stack of 3
        // leaves 2.
        lectern.setBook(stack.method_7971(1));
        setHasBook(player, world, pos, state, true);
        world.method_8396(null, pos, class_3417.field_17482, class_3419.field_15245, 1.0f, 1.0f);
        world.method_33596(player, class_5712.field_28733, pos);
        // The placement hook runs after the state change, sound and event, with the book already
        // in place.
        ArcaneBook.lectern$onPlaced(lectern);

        // If a clerk was seated before the book arrived, the book is told about it; this expects
        // getClerkPos to hold a position with an occupied seat, because get() and getOccupant
        // throw otherwise.
        if (state.method_11654(HAS_CLERK)) {
            class_1309 clerk = SeatBlock.getOccupant(
                    world,
                    lectern.getClerkPos().get()
            );

            ArcaneBook.lectern$onEntityAssigned(lectern, clerk);
        }
    }

    private static void setHasBook(@Nullable class_1297 user, class_1937 world, class_2338 pos, class_2680 state, boolean hasBook) {
        class_2680 blockState = state.method_11657(HAS_BOOK, hasBook);

        // Flag 3 both updates neighbors and sends the change to clients.
        world.method_8652(pos, blockState, 3);
        world.method_43276(class_5712.field_28733, pos, class_5712.class_7397.method_43286(user, blockState));
        // Passes the old state's block, which is this same block since only HAS_BOOK changed.
        updateNeighborAlways(world, pos, state);
    }

    /**
     * Updates the neighbors of the block below the lectern, not the neighbors of the lectern
     * itself.
     */
    private static void updateNeighborAlways(class_1937 world, class_2338 pos, class_2680 state) {
        world.method_8452(pos.method_10074(), state.method_26204());
    }
}
