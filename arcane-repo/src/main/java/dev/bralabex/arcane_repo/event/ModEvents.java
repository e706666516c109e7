/*
 * Connects mod code to Fabric server events. Arcane lecterns are notified as they load and unload
 * in a server world. ArcaneRepository.SERVER points at the running server from start until stop,
 * and afterwards yields empty.
 */
package dev.bralabex.arcane_repo.event;

import dev.bralabex.arcane_repo.ArcaneRepository;
import dev.bralabex.arcane_repo.block.entity.ArcaneLecternBlockEntity;

import java.util.Optional;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerBlockEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_2586;
import net.minecraft.class_3218;

public class ModEvents {
    public static void register() {
        ServerBlockEntityEvents.BLOCK_ENTITY_LOAD.register(ModEvents::onLoadBlockEntity);
        ServerBlockEntityEvents.BLOCK_ENTITY_UNLOAD.register(ModEvents::onUnloadBlockEntity);

        // SERVER holds a supplier, so callers read it through SERVER.get(); it gives the server
        // between these two events.
        ServerLifecycleEvents.SERVER_STARTING.register(server -> ArcaneRepository.SERVER = () -> Optional.of(server));
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> ArcaneRepository.SERVER = Optional::empty);
    }

    /**
     * Only ArcaneLecternBlockEntity instances react; every other block entity passes through
     * untouched.
     */
    private static void onLoadBlockEntity(class_2586 blockEntity, class_3218 world) {
        if(blockEntity instanceof ArcaneLecternBlockEntity lectern) {
            lectern.onLoad();
        }
    }

    private static void onUnloadBlockEntity(class_2586 blockEntity, class_3218 world) {
        if(blockEntity instanceof ArcaneLecternBlockEntity lectern) {
            lectern.onUnload();
        }
    }
}
