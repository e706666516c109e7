// Stand-in for owo-lib's screen handler messaging and properties (OwoScreenHandler, injected into ScreenHandler
// class_1703, which keeps one of these). Paired server and client handlers pass messages and property values
// to each other in process, encoded with their endecs to the endec tree and decoded on the other side.
package io.wispforest.owo.client.screens;

import io.wispforest.endec.Endec;
import io.wispforest.endec.SerializationContext;
import io.wispforest.endec.format.edm.EdmDeserializer;
import io.wispforest.endec.format.edm.EdmSerializer;
import io.wispforest.owo.network.OwoNetChannel;
import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_3222;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class OwoScreenHandlerStandin {
    private final Map<Class<?>, Message<?>> serverbound = new HashMap<>(), clientbound = new HashMap<>();
    private final List<SyncedProperty<?>> properties = new ArrayList<>();
    private @Nullable class_1657 player;
    private @Nullable OwoScreenHandlerStandin peer;

    public OwoScreenHandlerStandin(class_1703 handler) {}

    public class_1657 player() { return player; }

    /** Binds the handler to its player; a class_3222 makes it the server side. */
    public void attach(class_1657 player) { this.player = player; }

    /** Pairs a server-side handler with its client-side twin (which may be null when no client shows it). */
    public static void pair(class_1703 serverSide, class_1657 serverPlayer, @Nullable class_1703 clientSide, @Nullable class_1657 clientPlayer) {
        var server = serverSide.owo$standin;
        server.attach(serverPlayer);
        if (clientSide == null) return;
        var client = clientSide.owo$standin;
        client.attach(clientPlayer);
        server.peer = client;
        client.peer = server;
    }

    /** Sends each property changed since the last sync, its latest value once (the server handler's syncState and sendContentUpdates). */
    public void syncDirty() {
        for (SyncedProperty<?> property : properties) {
            if (!property.dirty) continue;
            property.dirty = false;
            sync(property);
        }
    }

    public <R extends Record> void addServerboundMessage(Class<R> messageClass, Consumer<R> handler) {
        addServerboundMessage(messageClass, OwoNetChannel.reflectiveEndec(messageClass), handler);
    }

    public <R extends Record> void addServerboundMessage(Class<R> messageClass, Endec<R> endec, Consumer<R> handler) {
        serverbound.put(messageClass, new Message<>(endec, handler));
    }

    public <R extends Record> void addClientboundMessage(Class<R> messageClass, Consumer<R> handler) {
        addClientboundMessage(messageClass, OwoNetChannel.reflectiveEndec(messageClass), handler);
    }

    public <R extends Record> void addClientboundMessage(Class<R> messageClass, Endec<R> endec, Consumer<R> handler) {
        clientbound.put(messageClass, new Message<>(endec, handler));
    }

    /** From the client side a serverbound message, from the server side a clientbound one; dropped while unpaired. */
    @SuppressWarnings("unchecked")
    public <R extends Record> void sendMessage(R message) {
        if (player == null) throw new IllegalStateException("This screen handler is not attached to a player yet");
        var registry = player instanceof class_3222 ? clientbound : serverbound;
        if (!registry.containsKey(message.getClass())) {
            throw new IllegalStateException("Message class '" + message.getClass().getName() + "' is not registered for this side");
        }
        if (peer == null) return;
        var target = (Message<R>) (player instanceof class_3222 ? peer.clientbound : peer.serverbound).get(message.getClass());
        // Unlike owo-lib, which sends a packet, the peer's handler runs here on the calling
        // thread, before sendMessage returns unless another delivery is already running.
        if (target != null) { R copied = copy(target.endec, message); deliver(() -> target.handler.accept(copied)); }
    }

    public <T> SyncedProperty<T> createProperty(Class<T> clazz, Endec<T> endec, T initial) {
        var property = new SyncedProperty<>(properties.size(), endec, initial);
        properties.add(property);
        return property;
    }

    /** Server side: gives the client twin's property of the same index a decoded copy of the value. */
    @SuppressWarnings("unchecked")
    private <T> void sync(SyncedProperty<T> property) {
        if (peer == null || !(player instanceof class_3222) || peer.properties.size() <= property.index()) return;
        var twin = (SyncedProperty<T>) peer.properties.get(property.index());
        T value = property.get(), copied = value == null ? null : copy(property.endec(), value);
        deliver(() -> twin.set(copied));
    }

    private static final ArrayDeque<Runnable> PENDING = new ArrayDeque<>();
    private static boolean delivering;

    /** Hands a packet to the other side; one sent while another is being handled waits until that one is done, as over the network. */
    private static void deliver(Runnable delivery) {
        PENDING.add(delivery);
        if (delivering) return;
        delivering = true;
        try {
            for (Runnable next; (next = PENDING.poll()) != null; ) next.run();
        } finally {
            delivering = false;
            PENDING.clear();
        }
    }

    private static <T> T copy(Endec<T> endec, T value) {
        var ctx = SerializationContext.empty();
        return EdmDeserializer.decode(ctx, endec, EdmSerializer.encode(ctx, endec, value));
    }

    private record Message<R>(Endec<R> endec, Consumer<R> handler) {}
}
