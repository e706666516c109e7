// Stand-in for Minecraft's Uuids (class_4844).
package net.minecraft;

import com.mojang.serialization.Codec;
import io.wispforest.endec.Endec;
import java.util.UUID;

public class class_4844 {
    /**
     * UUIDs are encoded as strings here; Minecraft's codec uses an array of four ints.
     */
    public static final Codec<UUID> field_40825 = () -> Endec.STRING.xmap(UUID::fromString, UUID::toString);
}
