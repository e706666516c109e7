// Stand-in for Minecraft's MinecraftServer: holds its worlds, scoreboard and players, and ticks them.
package net.minecraft.server;

import net.minecraft.*;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class MinecraftServer {
    public static final List<Consumer<MinecraftServer>> START_HOOKS = new CopyOnWriteArrayList<>();
    public static final List<Consumer<MinecraftServer>> TICK_HOOKS = new CopyOnWriteArrayList<>();
    public static final List<Consumer<MinecraftServer>> STOP_HOOKS = new CopyOnWriteArrayList<>();
    private final class_2995 scoreboard = new class_2995();
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager;
    private final class_9383.class_9385 reloadableRegistries = new class_9383.class_9385(this);
    private final class_1863 recipeManager = new class_1863();
    /** Stand-in internal: operator permission levels by player UUID (none by default). */
    public final Map<UUID, Integer> stand$permissionLevels = new HashMap<>();

    static { class_2966.method_12851(); }

    /** A server whose world is saved in (and read back from) the given folder. */
    public MinecraftServer(Path saveDirectory) {
        // Only the overworld is created, so method_3847 gives null for the nether or the end,
        // which the game's server also has.
        worlds.put(class_1937.field_25179, new class_3218(this, class_1937.field_25179, saveDirectory));
        playerManager = new class_3324(this);
    }

    public void start() { for (Consumer<MinecraftServer> hook : START_HOOKS) hook.accept(this); }
    public void tick() {
        for (class_3218 world : worlds.values()) world.method_18765(() -> true);
        for (Consumer<MinecraftServer> hook : TICK_HOOKS) hook.accept(this);
    }
    public void stop() {
        for (Consumer<MinecraftServer> hook : STOP_HOOKS) hook.accept(this);
        for (class_3218 world : worlds.values()) world.method_14176(true);
    }

    public class_3222 addPlayer(String name) {
        class_3222 player = new class_3222(this, method_30002(), name);
        player.method_5814(0.5, 0.0, 0.5);
        method_30002().method_8649(player);
        playerManager.stand$add(player);
        return player;
    }
    public Collection<class_3218> worlds() { return Collections.unmodifiableCollection(worlds.values()); }
    public int stand$permissionLevel(class_3222 player) { return stand$permissionLevels.getOrDefault(player.method_5667(), 0); }

    public class_3324 method_3760() { return playerManager; }
    public class_2995 method_3845() { return scoreboard; }
    public class_3218 method_3847(class_5321<class_1937> key) { return worlds.get(key); }
    public class_3218 method_30002() { return worlds.get(class_1937.field_25179); }
    /**
     * Every server returns the same static registry manager here. The game's server returns its
     * own, built from its loaded data.
     */
    public class_5455.class_6890 method_30611() { return class_5455.field_26733; }
    public class_9383.class_9385 method_58576() { return reloadableRegistries; }
    public class_1863 method_3772() { return recipeManager; }
}
