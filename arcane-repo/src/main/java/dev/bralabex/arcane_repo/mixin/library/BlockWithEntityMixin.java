/*
 * Places class_2237 in the mixin chain, so that mixins of its subclasses can extend this and
 * inherit BlockMixin's hooks.
 */
package dev.bralabex.arcane_repo.mixin.library;

import net.minecraft.class_2237;
import net.minecraft.class_4970;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_2237.class)
public abstract class BlockWithEntityMixin extends BlockMixin {

    public BlockWithEntityMixin(class_4970.class_2251 settings) {
        super(settings);
    }
}
