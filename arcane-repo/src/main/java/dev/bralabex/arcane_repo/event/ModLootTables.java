/*
 * Adds mod loot in two ways. A custom loot table key for ender pearl shards is created and
 * registered when the class loads. On Fabric's loot table modify event, one extra pool is appended
 * to each of five matched tables: two entity loot tables and three class_39 keys. Each pool holds
 * a single mod item with its own count range and chance value, and every other table is left as it
 * was.
 */
package dev.bralabex.arcane_repo.event;

import dev.bralabex.arcane_repo.ArcaneRepository;
import dev.bralabex.arcane_repo.item.ModItems;
import dev.bralabex.arcane_repo.mixin.accessor.LootTablesAccessor;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.class_1299;
import net.minecraft.class_219;
import net.minecraft.class_225;
import net.minecraft.class_39;
import net.minecraft.class_52;
import net.minecraft.class_55;
import net.minecraft.class_5662;
import net.minecraft.class_5321;
import net.minecraft.class_77;
import net.minecraft.class_7924;

public class ModLootTables {
    /**
     * Rolled when an ender pearl item entity is destroyed (EnderPearlItemMixin).
     */
    public static final class_5321<class_52> DROP_ENDER_PEARL_SHARDS = registerLootTable("drop_ender_pearl_shards");

    /**
     * Adds the key to the vanilla set of known loot tables, as vanilla's own tables are.
     */
    private static class_5321<class_52> registerLootTable(String id) {
        // The key sits in the loot table registry under the mod's namespace, so the id passed in
        // is only the path.
        class_5321<class_52> key = class_5321.method_29179(class_7924.field_50079, ArcaneRepository.id(id));
        LootTablesAccessor.getLootTableRegistry().add(key);
        return key;
    }

    public static void register() {
        LootTableEvents.MODIFY.register((key, builder, source, wrapperLookup) -> {
            // The branches form an else-if chain, so a table receives at most one added pool.
            if (class_1299.field_6051.method_16351().equals(key)) {
                // Tattered page with no count function, gated by a class_225 condition built from
                // the registry lookup with 0.1 and 0.05.
                class_55.class_56 poolBuilder = class_55.method_347()
                        .method_351(class_77.method_411(ModItems.TATTERED_PAGE))
                        .method_356(class_225.method_953(wrapperLookup, 0.1f, 0.05f));
                builder.method_336(poolBuilder);
            } else if (class_1299.field_6091.method_16351().equals(key)) {
                // Ender pearl shards with a class_5662 count from 0 to 2 and a class_219 condition
                // at 0.5.
                class_55.class_56 poolBuilder = class_55.method_347()
                        .method_351(class_77.method_411(ModItems.ENDER_PEARL_SHARD))
                        .method_352(class_5662.method_32462(0, 2))
                        .method_356(class_219.method_932(0.5f));
                builder.method_336(poolBuilder);
            } else if (class_39.field_683.equals(key)) {
                // The widest range here: 5 to 15 pages, with the same 0.5 condition.
                class_55.class_56 poolBuilder = class_55.method_347()
                        .method_351(class_77.method_411(ModItems.TATTERED_PAGE))
                        .method_352(class_5662.method_32462(5, 15))
                        .method_356(class_219.method_932(0.5f));
                builder.method_336(poolBuilder);
            } else if (class_39.field_472.equals(key)) {
                // This branch and the next both give 2 to 8 pages and differ only in the condition
                // value, 0.2 here against 0.3.
                class_55.class_56 poolBuilder = class_55.method_347()
                        .method_351(class_77.method_411(ModItems.TATTERED_PAGE))
                        .method_352(class_5662.method_32462(2, 8))
                        .method_356(class_219.method_932(0.2f));
                builder.method_336(poolBuilder);
            } else if (class_39.field_356.equals(key)) {
                class_55.class_56 poolBuilder = class_55.method_347()
                        .method_351(class_77.method_411(ModItems.TATTERED_PAGE))
                        .method_352(class_5662.method_32462(2, 8))
                        .method_356(class_219.method_932(0.3f));
                builder.method_336(poolBuilder);
            }
        });
    }
}
