// Stand-in for Minecraft's ReloadableRegistries (class_9383).
package net.minecraft;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableSource;
import net.minecraft.server.MinecraftServer;
import java.util.HashMap;
import java.util.Map;

public class class_9383 {
    public static class class_9385 {
        private final MinecraftServer server;
        private final Map<class_5321<class_52>, class_52> tables = new HashMap<>();

        public class_9385(MinecraftServer server) { this.server = server; }

        /** Loads the table on first use: its resource (if any), then every LootTableEvents.MODIFY listener. */
        public class_52 method_58295(class_5321<class_52> key) {
            // Each table is built on its first lookup and then kept. The game builds every table
            // at reload, which is when Fabric fires MODIFY.
            return tables.computeIfAbsent(key, k -> {
                class_52.class_53 builder = class_52.stand$fromResources(k.method_29177());
                LootTableSource source = k.method_29177().method_12836().equals("minecraft") ? LootTableSource.VANILLA : LootTableSource.MOD;
                LootTableEvents.MODIFY.invoker().modifyLootTable(k, builder, source, server.method_30611());
                return builder.method_338();
            });
        }
    }
}
