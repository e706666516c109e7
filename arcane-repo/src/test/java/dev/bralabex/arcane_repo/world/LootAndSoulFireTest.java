/*
 * Checks the mod's loot additions and what happens to items dropped into fire, in a live TestHost
 * world. The loot test rolls whole tables many times through roll and bounds the totals, so each
 * range is wide enough to pass on chance alone. The fire tests place a fire block at FIRE, spawn
 * stacks there with drop, advance the world by ticks, and then check the removed flags, the
 * processing-state component and the shards that items finds.
 */
package dev.bralabex.arcane_repo.world;

import dev.bralabex.arcane_repo.TestHost;
import dev.bralabex.arcane_repo.cca.ItemEntityProcessingStateComponent;
import dev.bralabex.arcane_repo.cca.ModEntityComponents;
import dev.bralabex.arcane_repo.item.ModItems;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1542;
import net.minecraft.class_173;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_39;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_8567;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Extra loot, shards from destroyed pearls, pearls in soul fire. */
class LootAndSoulFireTest {
    /**
     * Shared fire position; drop adds 0.5 to its x and z so that spawned entities stand in the
     * middle of the fire block rather than on its corner.
     */
    static final class_2338 FIRE = new class_2338(5, 0, 5);

    /** The counts of the item in each of n rolls of the table. */
    static int[] roll(TestHost host, class_5321<class_52> key, class_1792 item, int n) {
        // The table is taken from the running server's registries, so it includes whatever the mod
        // adds to the vanilla tables.
        class_52 table = host.server.method_58576().method_58295(key);
        // One context built from the world is reused for every roll, and each generation still
        // draws fresh random results.
        class_8567 context = new class_8567.class_8568(host.world).method_51875(class_173.field_1175);
        int[] counts = new int[n];
        for (int i = 0; i < n; i++)
            for (class_1799 stack : table.method_51878(context)) if (stack.method_31574(item)) counts[i] += stack.method_7947();
        return counts;
    }

    static class_1542 drop(TestHost host, class_1792 item) {
        // The zero velocity keeps the entity from drifting off the fire before any ticks run.
        class_1542 entity = new class_1542(host.world, FIRE.method_10263() + 0.5, FIRE.method_10264(), FIRE.method_10260() + 0.5, new class_1799(item), 0, 0, 0);
        host.world.method_8649(entity);
        return entity;
    }

    static List<class_1542> items(TestHost host, class_1792 item) {
        // Scans every entity in the world and keeps the item entities whose stack matches the
        // item; toList gives an unmodifiable list.
        return host.world.stand$entities().stream().filter(e -> e instanceof class_1542 i && i.method_6983().method_31574(item)).map(e -> (class_1542) e).toList();
    }

    @Test
    void zombiesChestsAndEndermenGetTheirPoolsOnce() {
        try (TestHost host = TestHost.start()) {
            // 2000 zombie rolls at about 10% expect 200 pages, and the window of 120 to 280 allows
            // for random spread.
            int[] zombie = roll(host, class_1299.field_6051.method_16351(), ModItems.TATTERED_PAGE, 2000);
            int dropped = 0;
            for (int c : zombie) {
                assertTrue(c <= 1, "one roll, one page at most");
                dropped += c;
            }
            assertTrue(dropped > 120 && dropped < 280, "about 10% drop a page: " + dropped);

            // 400 chest rolls at about one in two expect 200 filled chests, checked against 140 to
            // 260.
            int[] chest = roll(host, class_39.field_683, ModItems.TATTERED_PAGE, 400);
            int filled = 0;
            for (int c : chest) {
                assertTrue(c == 0 || c >= 5 && c <= 15, "0 or 5 to 15 pages: " + c);
                if (c > 0) filled++;
            }
            assertTrue(filled > 140 && filled < 260, "about half the chests: " + filled);

            // Worked expectation: 600 rolls x 1/2 x 2/3 = 200 rolls with shards, inside the window
            // of 130 to 270.
            int[] enderman = roll(host, class_1299.field_6091.method_16351(), ModItems.ENDER_PEARL_SHARD, 600);
            int withShards = 0;
            for (int c : enderman) {
                assertTrue(c <= 2, "0 to 2 shards: " + c);
                if (c > 0) withShards++;
            }
            // Half the rolls pass the chance and two thirds of those give at least one shard.
            assertTrue(withShards > 130 && withShards < 270, "about a third drop shards: " + withShards);
        }
    }

    @Test
    void aPearlBurntInFireDropsAShard() {
        try (TestHost host = TestHost.start()) {
            host.set(FIRE, class_2246.field_10036.method_9564());
            class_1542 pearl = drop(host, class_1802.field_8634);
            // 5 ticks burn the pearl; the shard it leaves would burn in 5 more.
            host.tick(6);

            // Six ticks is one past the pearl's burn time, so the pearl is gone while its single
            // shard still lies at FIRE.
            assertTrue(pearl.method_31481());
            List<class_1542> shards = items(host, ModItems.ENDER_PEARL_SHARD);
            assertEquals(1, shards.size());
            assertEquals(1, shards.getFirst().method_6983().method_7947());
            assertEquals(FIRE, shards.getFirst().method_24515());
        }
    }

    @Test
    void soulFireInfusesPearlsSparesShardsAndBurnsOtherItems() {
        try (TestHost host = TestHost.start()) {
            host.set(FIRE, class_2246.field_22089.method_9564());
            class_1542 pearl = drop(host, class_1802.field_8634);
            class_1542 shard = drop(host, ModItems.ENDER_PEARL_SHARD);
            class_1542 stick = drop(host, class_1802.field_8600);
            // After 131 ticks the stick should have burnt, while the pearl and the shard are still
            // present.
            host.tick(131);

            assertFalse(pearl.method_31481());
            assertFalse(shard.method_31481());
            ItemEntityProcessingStateComponent.State state = ModEntityComponents.ITEM_ENTITY_PROCESSING_STATE.get(pearl).getState().orElseThrow();
            // Integer division by 60 counts completed 60-tick steps: 2 means 120 to 179 ticks have
            // passed since the pearl's processing began.
            assertEquals(2, (host.world.method_8510() - state.startTime()) / 60);

            assertTrue(stick.method_31481());
            // The stick burnt without ever getting a processing state.
            assertTrue(ModEntityComponents.ITEM_ENTITY_PROCESSING_STATE.get((class_1297) stick).getState().isEmpty());
            // The only shard left is the one dropped on purpose, so burning the stick produced no
            // shard.
            assertEquals(List.of(shard), items(host, ModItems.ENDER_PEARL_SHARD), "a burnt stick drops nothing");

            // Out of the fire the progress lapses.
            pearl.method_5814(20.5, 0, 20.5);
            // Moved well away from the fire, the pearl loses its recorded state within 25 ticks.
            host.tick(25);
            assertTrue(ModEntityComponents.ITEM_ENTITY_PROCESSING_STATE.get(pearl).getState().isEmpty());
        }
    }
}
