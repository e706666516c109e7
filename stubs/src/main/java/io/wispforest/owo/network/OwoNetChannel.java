// Stand-in for owo-lib's OwoNetChannel, delivered in process: a message is encoded with its endec to the endec
// tree, decoded, and handed to the other side's handler. Client to server goes to the client singleton's
// serverPlayer; server to client reaches the client only for the player that is the client's serverPlayer.
package io.wispforest.owo.network;

import io.wispforest.endec.Endec;
import io.wispforest.endec.SerializationContext;
import io.wispforest.endec.StructEndec;
import io.wispforest.endec.format.edm.EdmDeserializer;
import io.wispforest.endec.format.edm.EdmSerializer;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;

import java.lang.reflect.RecordComponent;
import java.util.*;

public class OwoNetChannel {
    private final Map<Class<?>, Message<?>> serverbound = new HashMap<>(), clientbound = new HashMap<>();

    private OwoNetChannel() {}

    /**
     * The id is ignored in this stub, whereas owo-lib's OwoNetChannel.create uses it as the
     * channel's network identifier, under which its messages travel as packets.
     */
    public static OwoNetChannel create(class_2960 id) { return new OwoNetChannel(); }

    public <R extends Record> void registerServerbound(Class<R> messageClass, ChannelHandler<R, ServerAccess> handler) {
        serverbound.put(messageClass, new Message<>(reflectiveEndec(messageClass), handler));
    }

    public <R extends Record> void registerServerbound(Class<R> messageClass, StructEndec<R> endec, ChannelHandler<R, ServerAccess> handler) {
        serverbound.put(messageClass, new Message<>(endec, handler));
    }

    public <R extends Record> void registerClientbound(Class<R> messageClass, StructEndec<R> endec, ChannelHandler<R, ClientAccess> handler) {
        clientbound.put(messageClass, new Message<>(endec, handler));
    }

    /** Registers the message now; its client handler comes later through registerClientbound. */
    public <R extends Record> void registerClientboundDeferred(Class<R> messageClass, StructEndec<R> endec) {
        clientbound.putIfAbsent(messageClass, new Message<>(endec, null));
    }

    public ClientHandle clientHandle() { return new ClientHandle(); }

    public ServerHandle serverHandle(Collection<class_3222> targets) { return new ServerHandle(List.copyOf(targets)); }

    public class ClientHandle {
        @SuppressWarnings("unchecked")
        public <R extends Record> void send(R message) {
            Message<R> entry = lookup(serverbound, message);
            class_310 client = class_310.method_1551();
            if (client == null || client.serverPlayer == null) return;
            ((ChannelHandler<R, ServerAccess>) entry.handler).handle(entry.copy(message), new ServerAccess(client.serverPlayer));
        }
    }

    public class ServerHandle {
        private final List<class_3222> targets;

        private ServerHandle(List<class_3222> targets) { this.targets = targets; }

        @SuppressWarnings("unchecked")
        public <R extends Record> void send(R message) {
            Message<R> entry = lookup(clientbound, message);
            class_310 client = class_310.method_1551();
            if (client == null || entry.handler() == null) return;
            for (class_3222 target : targets) {
                if (target == client.serverPlayer) ((ChannelHandler<R, ClientAccess>) entry.handler).handle(entry.copy(message), new ClientAccess());
            }
        }
    }

    @FunctionalInterface
    public interface ChannelHandler<R extends Record, E> {
        void handle(R message, E access);
    }

    @SuppressWarnings("unchecked")
    private static <R extends Record> Message<R> lookup(Map<Class<?>, Message<?>> registry, R message) {
        var entry = (Message<R>) registry.get(message.getClass());
        if (entry == null) throw new IllegalStateException("Message class '" + message.getClass().getName() + "' is not registered");
        return entry;
    }

    private record Message<R extends Record>(Endec<?> endec, ChannelHandler<R, ?> handler) {
        @SuppressWarnings("unchecked")
        R copy(R message) {
            var endec = (Endec<R>) this.endec;
            return EdmDeserializer.decode(SerializationContext.empty(), endec, EdmSerializer.encode(SerializationContext.empty(), endec, message));
        }
    }

    /** Without an endec, a message is passed on (in process only) as a copy made through the record's canonical constructor. */
    public static <R extends Record> Endec<R> reflectiveEndec(Class<R> messageClass) {
        RecordComponent[] components = messageClass.getRecordComponents();
        return Endec.of((ctx, serializer, message) -> {
            Object[] values = new Object[components.length];
            try {
                for (int i = 0; i < components.length; i++) {
                    var accessor = components[i].getAccessor();
                    accessor.setAccessible(true);
                    values[i] = accessor.invoke(message);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            serializer.writeValue(values);
        }, (ctx, deserializer) -> {
            try {
                var constructor = messageClass.getDeclaredConstructor(Arrays.stream(components).map(RecordComponent::getType).toArray(Class<?>[]::new));
                constructor.setAccessible(true);
                return constructor.newInstance((Object[]) deserializer.readValue());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
