// Stand-in for Fabric API's FakePlayer: a server player that no client controls.
package net.fabricmc.fabric.api.entity;

import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class FakePlayer extends class_3222 {
    /**
     * Takes a plain name, where Fabric's constructor takes a GameProfile.
     */
    protected FakePlayer(class_3218 world, String name) {
        super(world.method_8503(), world, name);
    }
}
