// Stand-in for Fabric API's ClientPlayNetworking: payloads travel in process to the client's server-side player.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_8710;

import java.util.HashMap;
import java.util.Map;

public final class ClientPlayNetworking {
    /** Stand-in internal: the client receivers by payload id. */
    public static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    public static void send(class_8710 payload) {
        // This stub makes no in-game check, unlike Fabric API, whose send throws
        // IllegalStateException when the client is not in game.
        ServerPlayNetworking.receive(PayloadTypeRegistry.playC2S().transport(payload), class_310.method_1551().serverPlayer);
    }

    /** Stand-in internal: hands a payload that arrived from the server to its receiver. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
        class_310 client = class_310.method_1551();
        if (handler != null) handler.receive(payload, () -> client);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    @FunctionalInterface
    public interface Context {
        class_310 client();
    }
}
