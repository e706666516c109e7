// Stand-in for endec's MapCarrier, which owo-lib injects into NbtCompound (class_2487): keyed endec values in a compound.
package io.wispforest.endec.util;

import io.wispforest.endec.SerializationContext;
import io.wispforest.endec.impl.KeyedEndec;
import io.wispforest.owo.serialization.format.nbt.NbtDeserializer;
import io.wispforest.owo.serialization.format.nbt.NbtSerializer;
import net.minecraft.class_2487;

public interface MapCarrier {

    private class_2487 nbt() { return (class_2487) this; }

    /** Reads the value under the key; the key's default when it is absent or cannot be decoded. */
    default <T> T get(SerializationContext ctx, KeyedEndec<T> key) {
        try {
            if (!nbt().method_10545(key.key())) return key.defaultValue();
            return key.endec().decodeFully(ctx, NbtDeserializer::of, nbt().method_10580(key.key()));
        } catch (Exception e) {
            return key.defaultValue();
        }
    }

    default <T> T get(KeyedEndec<T> key) { return get(SerializationContext.empty(), key); }

    default <T> void put(SerializationContext ctx, KeyedEndec<T> key, T value) {
        nbt().method_10566(key.key(), key.endec().encodeFully(ctx, NbtSerializer::of, value));
    }

    default <T> void put(KeyedEndec<T> key, T value) { put(SerializationContext.empty(), key, value); }
}
