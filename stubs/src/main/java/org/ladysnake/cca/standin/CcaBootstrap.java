// Stand-in for Cardinal Components API's bootstrap: factory registries, per-provider components, ticking, sync, scoreboard saves.
package org.ladysnake.cca.standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.class_1297;
import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_269;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_638;
import net.minecraft.class_7225;
import net.minecraft.class_9129;
import net.minecraft.server.MinecraftServer;

import org.ladysnake.cca.api.v3.component.Component;
import org.ladysnake.cca.api.v3.component.ComponentFactory;
import org.ladysnake.cca.api.v3.component.ComponentKey;
import org.ladysnake.cca.api.v3.component.sync.AutoSyncedComponent;
import org.ladysnake.cca.api.v3.component.tick.ClientTickingComponent;
import org.ladysnake.cca.api.v3.component.tick.ServerTickingComponent;
import org.ladysnake.cca.api.v3.entity.EntityComponentFactoryRegistry;
import org.ladysnake.cca.api.v3.entity.EntityComponentInitializer;
import org.ladysnake.cca.api.v3.scoreboard.ScoreboardComponentFactoryRegistry;
import org.ladysnake.cca.api.v3.scoreboard.ScoreboardComponentFactoryV2;
import org.ladysnake.cca.api.v3.scoreboard.ScoreboardComponentInitializer;
import org.ladysnake.cca.api.v3.world.WorldComponentFactoryRegistry;
import org.ladysnake.cca.api.v3.world.WorldComponentInitializer;

public final class CcaBootstrap {
    private static final Map<ComponentKey<?>, Function<class_1937, ? extends Component>> WORLD = new LinkedHashMap<>();
    private static final Map<ComponentKey<?>, ScoreboardComponentFactoryV2<?>> SCOREBOARD = new LinkedHashMap<>();
    private static final Map<ComponentKey<?>, List<Map.Entry<Class<?>, Function<class_1297, ? extends Component>>>> ENTITY = new LinkedHashMap<>();
    /** Components per provider object (world, scoreboard, entity), by key. */
    private static final Map<Object, Map<ComponentKey<?>, Component>> COMPONENTS = new WeakHashMap<>();
    private static final Set<MinecraftServer> SERVERS = Collections.newSetFromMap(new WeakHashMap<>());
    private static boolean hooked;

    private CcaBootstrap() {}

    /** The cardinal-components entrypoint: hands the initializer the registries it implements a hook for. */
    @SuppressWarnings("unchecked")
    public static synchronized void run(Object initializer) {
        if (initializer instanceof WorldComponentInitializer world) world.registerWorldComponentFactories(new WorldComponentFactoryRegistry() {
            @Override
            public <C extends Component> void register(ComponentKey<C> key, ComponentFactory<class_1937, ? extends C> factory) {
                WORLD.put(key, factory::createComponent);
            }
        });
        if (initializer instanceof ScoreboardComponentInitializer scoreboard) scoreboard.registerScoreboardComponentFactories(new ScoreboardComponentFactoryRegistry() {
            @Override
            public <C extends Component> void registerScoreboardComponent(ComponentKey<C> key, ScoreboardComponentFactoryV2<? extends C> factory) {
                SCOREBOARD.put(key, factory);
            }
        });
        if (initializer instanceof EntityComponentInitializer entity) entity.registerEntityComponentFactories(new EntityComponentFactoryRegistry() {
            @Override
            public <C extends Component, E extends class_1297> void registerFor(Class<E> target, ComponentKey<C> key, ComponentFactory<E, ? extends C> factory) {
                ENTITY.computeIfAbsent(key, it -> new ArrayList<>()).add(Map.entry(target, e -> factory.createComponent((E) e)));
            }
        });
        if (!hooked) {
            hooked = true;
            MinecraftServer.START_HOOKS.add(CcaBootstrap::load);
            MinecraftServer.TICK_HOOKS.add(CcaBootstrap::serverTick);
            class_310.TICK_HOOKS.add(CcaBootstrap::clientTick);
        }
    }

    private static synchronized void know(MinecraftServer server) {
        SERVERS.add(server);
    }

    /**
     * As the game keeps the scoreboard: a "scoreboard" state in the overworld's data folder, read back when a
     * server starts over that folder and written with the world; its "cardinal_components" hold each component by id.
     */
    private static void load(MinecraftServer server) {
        know(server);
        class_269 scoreboard = server.method_3845();
        server.method_30002().method_17983().method_17924(new class_18.class_8645<>(
            () -> new ScoreboardState(scoreboard), (nbt, registryLookup) -> new ScoreboardState(scoreboard).read(nbt, registryLookup), null), "scoreboard");
    }

    private static final class ScoreboardState extends class_18 {
        private final class_269 scoreboard;

        private ScoreboardState(class_269 scoreboard) { this.scoreboard = scoreboard; }

        private ScoreboardState read(class_2487 nbt, class_7225.class_7874 registryLookup) {
            class_2487 components = nbt.method_10562("cardinal_components");
            for (ComponentKey<?> key : List.copyOf(SCOREBOARD.keySet())) {
                String id = key.getId().toString();
                if (components.method_10545(id)) component(key, scoreboard).readFromNbt(components.method_10562(id), registryLookup);
            }
            return this;
        }

        /** Components keep no dirty flag: the scoreboard is written at every save. */
        @Override
        public boolean method_79() { return true; }

        @Override
        public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registryLookup) {
            class_2487 components = new class_2487();
            for (ComponentKey<?> key : List.copyOf(SCOREBOARD.keySet())) {
                class_2487 tag = new class_2487();
                component(key, scoreboard).writeToNbt(tag, registryLookup);
                components.method_10566(key.getId().toString(), tag);
            }
            nbt.method_10566("cardinal_components", components);
            return nbt;
        }
    }

    /** The provider's component for the key, created on first use; null if no factory applies. */
    public static synchronized Component component(ComponentKey<?> key, Object provider) {
        if (provider == null) return null;
        Map<ComponentKey<?>, Component> components = COMPONENTS.computeIfAbsent(provider, it -> new HashMap<>());
        Component component = components.get(key);
        if (component == null && (component = create(key, provider)) != null) components.put(key, component);
        return component;
    }

    private static Component create(ComponentKey<?> key, Object provider) {
        if (provider instanceof class_1937 world && WORLD.containsKey(key)) {
            if (world instanceof class_3218 && world.method_8503() != null) know(world.method_8503());
            return WORLD.get(key).apply(world);
        }
        if (provider instanceof class_269 scoreboard && SCOREBOARD.containsKey(key)) {
            return SCOREBOARD.get(key).createForScoreboard(scoreboard, serverOf(scoreboard));
        }
        if (provider instanceof class_1297 entity) {
            for (var factory : ENTITY.getOrDefault(key, List.of())) if (factory.getKey().isInstance(entity)) return factory.getValue().apply(entity);
        }
        return null;
    }

    private static MinecraftServer serverOf(class_269 scoreboard) {
        for (MinecraftServer server : SERVERS) if (server.method_3845() == scoreboard) return server;
        return null;
    }

    private static void serverTick(MinecraftServer server) {
        know(server);
        List<Component> ticking = new ArrayList<>();
        for (class_3218 world : server.worlds()) ticking.addAll(all(world, WORLD.keySet()));
        ticking.addAll(all(server.method_3845(), SCOREBOARD.keySet()));
        ticking.addAll(entityComponents(world -> world instanceof class_3218 serverWorld && server.worlds().contains(serverWorld)));
        // All of these run after every world's tick, because TICK_HOOKS follow it in
        // MinecraftServer.tick. The library instead ticks them within each world's or entity's own
        // tick.
        for (Component component : ticking) if (component instanceof ServerTickingComponent tick) tick.serverTick();
    }

    private static void clientTick(class_310 client) {
        class_638 world = client.field_1687;
        if (world == null) return;
        List<Component> ticking = new ArrayList<>(all(world, WORLD.keySet()));
        // A scoreboard that belongs to a server is the server's: it is not ticked as a client one.
        if (world.method_8428() != null && serverOf(world.method_8428()) == null) ticking.addAll(all(world.method_8428(), SCOREBOARD.keySet()));
        ticking.addAll(entityComponents(entityWorld -> entityWorld == world));
        for (Component component : ticking) if (component instanceof ClientTickingComponent tick) tick.clientTick();
    }

    private static List<Component> all(Object provider, Set<ComponentKey<?>> keys) {
        List<Component> components = new ArrayList<>();
        if (provider != null) for (ComponentKey<?> key : List.copyOf(keys)) {
            Component component = component(key, provider);
            if (component != null) components.add(component);
        }
        return components;
    }

    /**
     * This finds only entities whose components were already created. An entity nobody has asked
     * about gets no server or client ticks, whereas the library ticks every entity's components.
     */
    private static synchronized List<Component> entityComponents(Predicate<class_1937> inWorld) {
        List<Component> components = new ArrayList<>();
        for (Map.Entry<Object, Map<ComponentKey<?>, Component>> entry : new ArrayList<>(COMPONENTS.entrySet())) {
            if (entry.getKey() instanceof class_1297 entity && inWorld.test(entity.method_37908())) components.addAll(entry.getValue().values());
        }
        return components;
    }

    /**
     * In one process the only client is class_310's: if the player is its serverPlayer,
     * the component's sync packet is written and applied to the same component of the client's world or scoreboard.
     */
    public static void sync(ComponentKey<?> key, Object provider, class_3222 player) {
        class_310 client = class_310.method_1551();
        if (client == null || client.serverPlayer == null || client.field_1687 == null) return;
        if (player != client.serverPlayer) return;
        // Entities get no counterpart here, so their components are never synced, unlike the
        // library.
        Object counterpart = provider instanceof class_269 ? client.field_1687.method_8428() : provider instanceof class_1937 ? client.field_1687 : null;
        if (counterpart == null || counterpart == provider) return;
        if (!(component(key, provider) instanceof AutoSyncedComponent source) || !source.shouldSyncWith(player)) return;
        if (!(component(key, counterpart) instanceof AutoSyncedComponent target)) return;
        MinecraftServer server = provider instanceof class_269 scoreboard ? serverOf(scoreboard) : ((class_1937) provider).method_8503();
        class_9129 buf = new class_9129(server == null ? null : server.method_30611());
        source.writeSyncPacket(buf, player);
        target.applySyncPacket(buf);
    }
}
