// Stand-in for Fabric API's PayloadTypeRegistry: the codec registered for each payload id, per direction.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PayloadTypeRegistry<B> {
    /**
     * Only the play directions exist here, where Fabric's also has configuration registries.
     */
    private static final PayloadTypeRegistry<class_9129> PLAY_C2S = new PayloadTypeRegistry<>(), PLAY_S2C = new PayloadTypeRegistry<>();

    /** Stand-in internal: the registered codecs by payload id. */
    public final Map<class_8710.class_9154<?>, class_9139<? super B, ?>> codecs = new LinkedHashMap<>();

    private PayloadTypeRegistry() {
    }

    public static PayloadTypeRegistry<class_9129> playC2S() {
        return PLAY_C2S;
    }

    public static PayloadTypeRegistry<class_9129> playS2C() {
        return PLAY_S2C;
    }

    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        if (codecs.putIfAbsent(id, codec) != null) throw new IllegalArgumentException("Packet type " + id + " is already registered!");
    }

    /** Stand-in internal: the payload as the other side reads it (written and read back through its codec). */
    @SuppressWarnings("unchecked")
    public <T extends class_8710> T transport(T payload) {
        class_9139<class_9129, T> codec = (class_9139<class_9129, T>) (class_9139<?, ?>) codecs.get(payload.method_56479());
        if (codec == null) throw new IllegalArgumentException("Payload type " + payload.method_56479() + " is not registered");
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        return codec.decode(buf);
    }
}
