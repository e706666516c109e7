/*
 * A waterloggable, dyeable seat block whose occupants ride a SeatEntity spawned at the block. A
 * player sits by using the block, or seats a mob leashed to them within 10 blocks instead.
 * Unleashed mobs sit down on their own when they land on a free seat, while other entities bounce.
 * sitDown also offers the seated entity as clerk to an adjacent arcane lectern, and the lectern
 * code reads it back through getOccupant.
 */
package dev.bralabex.arcane_repo.block.custom;

import dev.bralabex.arcane_repo.block.ModBlocks;
import dev.bralabex.arcane_repo.block.entity.ArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.entity.SeatEntity;

import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.entity.FakePlayer;
import net.minecraft.class_10;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1606;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1767;
import net.minecraft.class_1769;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2498;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_3610;
import net.minecraft.class_3612;
import net.minecraft.class_3726;
import net.minecraft.class_3737;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_9062;

import org.jetbrains.annotations.Nullable;

public class SeatBlock extends class_2248 implements class_3737 {
    public static final class_2746 WATERLOGGED;

    /**
     * The outline is half a block high (8/16) and the collision box 6/16; both span the full
     * width.
     */
    public static final class_265 SEAT;
    public static final class_265 SEAT_COLLISION;

    protected final class_1767 color;

    public SeatBlock(class_1767 color) {
        super(class_4970.class_2251.method_9637()
                .method_9632(1.5F)
                .method_9626(class_2498.field_11547)
        );

        this.color = color;

        // Seats start dry; method_9605 decides waterlogging on placement.
        method_9590(method_9564().method_11657(WATERLOGGED, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        super.method_9515(builder.method_11667(WATERLOGGED));
    }

    @Override
    public @Nullable class_2680 method_9605(class_1750 ctx) {
        // Waterlogged only if the fluid at the placement spot is water; any other fluid leaves the
        // seat dry.
        return method_9564().method_11657(WATERLOGGED, ctx.method_8045().method_8316(ctx.method_8037()).method_15772() == class_3612.field_15910);
    }

    @Override
    public class_2680 method_9559(
            class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 currentPos, class_2338 neighborPos
    ) {
        // A waterlogged seat schedules a water tick at its own position so nearby water keeps
        // flowing; the state itself comes back unchanged whatever the neighbor.
        if (state.method_11654(WATERLOGGED))
            world.method_39281(currentPos, class_3612.field_15910, class_3612.field_15910.method_15789(world));

        return state;
    }

    @Override
    public class_3610 method_9545(class_2680 state) {
        return state.method_11654(WATERLOGGED) ? class_3612.field_15910.method_15729(false) : super.method_9545(state);
    }

    @Override
    public void method_9554(class_1937 world, class_2680 state, class_2338 pos, class_1297 entity, float fallDistance) {
        // The fall distance is halved before normal handling: landing after 10 blocks counts as 5.
        super.method_9554(world, state, pos, entity, fallDistance * 0.5f);
    }

    @Override
    public void method_9502(class_1922 world, class_1297 entity) {
        class_2338 blockPos = entity.method_24515();

        // Players, non-living entities, shulkers and anything landing on an occupied seat get
        // bounce handling instead of being seated.
        if (entity instanceof class_1657 || !(entity instanceof class_1309) || !canBePickedUp(entity) ||
                isSeatOccupied(entity.method_37908(), blockPos)) {
            // Entities for which method_21750 holds skip the bounce and get the default landing.
            if (entity.method_21750()) {
                super.method_9502(world, entity);
            } else {
                class_243 velocity = entity.method_18798();

                if (velocity.field_1351 < 0.0) {
                    // The downward speed is reflected at 66%, and at a further 0.8 for non-living
                    // entities: falling at -1.0, a mob rebounds at 0.66 and an item at about 0.53.
                    double factor = entity instanceof class_1309 ? 1.0D : 0.8D;

                    entity.method_18800(velocity.field_1352, -velocity.field_1351 * 0.66F * factor, velocity.field_1350);
                }
            }
        } else {
            // Seating happens only if the block at the entity's own block position is this seat;
            // otherwise nothing happens.
            if (world.method_8320(blockPos).method_26204() != this)
                return;

            // Only unleashed mobs sit down on their own
            if (entity instanceof class_1308 mob && mob.method_60952() == null)
                sitDown(mob.method_37908(), blockPos, mob);
        }
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return SeatBlock.SEAT;
    }

    @Override
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return SEAT_COLLISION;
    }

    @Override
    protected class_265 method_9571(class_2680 state, class_1922 world, class_2338 pos) {
        return class_259.method_1073();
    }

    @Override
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // Sneaking players and fake players fall through to the default interaction.
        if (player.method_5715() || player instanceof FakePlayer)
            return class_9062.field_47731;

        // Any dye recolors the seat by swapping in the registered seat of that color while keeping
        // waterlogging; the client only reports success and the server makes the change.
        if (stack.method_7909() instanceof class_1769 dye) {
            class_1767 color = dye.method_7802();

            if (world.method_8608())
                return class_9062.field_47728;

            class_2680 newState = ModBlocks.SEATS.get(color).method_9564().method_11657(
                    WATERLOGGED,
                    state.method_11654(WATERLOGGED)
            );

            world.method_8501(pos, newState);

            return class_9062.field_47728;
        }

        // Seat entities are searched in the block's unit box, and only the first one found is
        // used.
        List<SeatEntity> seats = world.method_8390(SeatEntity.class, new class_238(pos), e -> true);

        if (!seats.isEmpty()) {
            SeatEntity seatEntity = seats.getFirst();
            List<class_1297> passengers = seatEntity.method_5685();

            // A seat held by a player cannot be taken over; a non-player occupant is removed from
            // the seat on the server.
            if (!passengers.isEmpty() && passengers.getFirst() instanceof class_1657)
                return class_9062.field_47731;

            if (!world.method_8608())
                seatEntity.method_5772();
        } else {
            // With no seat entity yet, a mob leashed to the player is seated if there is one, else
            // the player sits.
            Optional<class_1309> entity = getLeashed(world, player);

            sitDown(world, pos, entity.orElse(player));
        }

        return class_9062.field_47728;
    }

    public static boolean isSeatOccupied(class_1937 world, class_2338 pos) {
        List<SeatEntity> found = world.method_8390(
                SeatEntity.class, new class_238(pos), e -> true
        );

        // Occupied means that a seat entity exists in the block's box and has at least one
        // passenger; a seat entity with no passenger counts as free.
        return !found.isEmpty() && !found.getFirst().method_5685().isEmpty();
    }

    /**
     * Callers must know the seat is occupied, for example through isSeatOccupied: with no seat
     * entity or no passenger getFirst throws, and a non-living passenger fails the cast.
     */
    public static class_1309 getOccupant(class_1937 world, class_2338 pos) {
        return (class_1309) world.method_8390(
                SeatEntity.class, new class_238(pos), e -> true
        ).getFirst().method_5685().getFirst();
    }

    public static Optional<class_1309> getLeashed(class_1937 world, class_1657 player) {
        // Searches the player's box grown by 10 blocks each way, in the player's own world rather
        // than the world argument.
        List<class_1297> entities = player.method_37908().method_8333(
                null, player.method_5829().method_1014(10.0D), e -> true
        );

        // Returns the first entity in list order that is a mob leashed to this player and able to
        // be seated.
        for (class_1297 entity : entities) {
            if (entity instanceof class_1308
                    && ((class_1308) entity).method_60952() == player
                    && canBePickedUp(entity))
                return Optional.of((class_1309) entity);
        }

        return Optional.empty();
    }

    /**
     * Shulkers and players never qualify, non-living entities never do, and every other living
     * entity does.
     */
    public static boolean canBePickedUp(class_1297 passenger) {
        if (passenger instanceof class_1606)
            return false;

        if (passenger instanceof class_1657)
            return false;

        return passenger instanceof class_1309;
    }

    public static void sitDown(class_1937 world, class_2338 blockPos, class_1309 entity) {
        // Only the server spawns seats; on the client this does nothing.
        if (world.method_8608())
            return;

        SeatEntity seatEntity = new SeatEntity(world);

        // The seat entity goes to the bottom centre of the block: for block (4, 64, -3) it lands
        // at (4.5, 64, -2.5).
        seatEntity.method_5814(
                blockPos.method_10263() + 0.5D,
                blockPos.method_10264(),
                blockPos.method_10260() + 0.5D
        );

        world.method_8649(seatEntity);
        // The mount is forced, so the entity is seated even if it would normally refuse to ride.
        entity.method_5873(seatEntity, true);

        // Only the four horizontal neighbors are checked, in the order north, south, west, east;
        // the first lectern whose assignClerk accepts stops the loop, so one seat gives a clerk to
        // at most one lectern.
        for (class_2350 direction : class_2350.values()) {
            if (direction.method_10166().method_10178())
                continue;

            class_2586 blockEntity = world.method_8321(blockPos.method_10093(direction));

            if (blockEntity instanceof ArcaneLecternBlockEntity lectern && lectern.assignClerk(blockPos, entity))
                break;
        }
    }

    public class_1767 getColor() {
        return this.color;
    }

    @Override
    protected boolean method_9516(class_2680 state, class_10 type) {
        // Mobs never path through a seat.
        return false;
    }

    static {
        WATERLOGGED = class_2741.field_12508;

        SEAT = class_2248.method_9541(
                0.0f, 0.0f, 0.0f, 16.0f, 8.0f, 16.0f
        );

        SEAT_COLLISION = class_2248.method_9541(
                0.0f, 0.0f, 0.0f, 16.0f, 6.0f, 16.0f
        );
    }
}
