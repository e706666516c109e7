// Stand-in for owo-lib's ServerAccess: what a serverbound handler gets with the message.
package io.wispforest.owo.network;

import net.minecraft.class_3222;

/**
 * This stub holds only the player, while owo-lib's ServerAccess also gives the player's server
 * through runtime().
 */
public record ServerAccess(class_3222 player) {
}
