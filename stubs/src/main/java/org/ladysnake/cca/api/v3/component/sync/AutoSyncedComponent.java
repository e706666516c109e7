// Stand-in for Cardinal Components API's AutoSyncedComponent.
package org.ladysnake.cca.api.v3.component.sync;

import net.minecraft.class_3222;
import net.minecraft.class_9129;

import org.ladysnake.cca.api.v3.component.Component;

public interface AutoSyncedComponent extends Component {
    default boolean shouldSyncWith(class_3222 player) {
        return true;
    }

    /**
     * This is abstract here, while the library's default writes the component's NBT.
     */
    void writeSyncPacket(class_9129 buf, class_3222 recipient);

    void applySyncPacket(class_9129 buf);
}
