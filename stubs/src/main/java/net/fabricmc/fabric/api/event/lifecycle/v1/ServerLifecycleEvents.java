// Stand-in for Fabric API's ServerLifecycleEvents, fired from the stand-in MinecraftServer's start and stop hooks.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleEvents {
    public static final Event<ServerStarting> SERVER_STARTING = EventFactory.createArrayBacked(ServerStarting.class, listeners -> server -> {
        for (ServerStarting listener : listeners) listener.onServerStarting(server);
    });

    public static final Event<ServerStopped> SERVER_STOPPED = EventFactory.createArrayBacked(ServerStopped.class, listeners -> server -> {
        for (ServerStopped listener : listeners) listener.onServerStopped(server);
    });

    static {
        MinecraftServer.START_HOOKS.add(server -> SERVER_STARTING.invoker().onServerStarting(server));
        MinecraftServer.STOP_HOOKS.add(server -> SERVER_STOPPED.invoker().onServerStopped(server));
    }

    private ServerLifecycleEvents() {
    }

    @FunctionalInterface
    public interface ServerStarting {
        void onServerStarting(MinecraftServer server);
    }

    @FunctionalInterface
    public interface ServerStopped {
        void onServerStopped(MinecraftServer server);
    }
}
