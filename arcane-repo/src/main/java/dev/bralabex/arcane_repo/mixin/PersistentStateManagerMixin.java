/*
 * Mixes into class_26 to implement arcane_repo$drop: a state cached in the shadowed field_134 map
 * under the given id gets method_17919 called with its file from method_17922 and the field_48926
 * lookup, and is then removed from the map; ids with no cached state are ignored.
 */
package dev.bralabex.arcane_repo.mixin;

import dev.bralabex.arcane_repo.pond.PersistentStateDropper;

import java.io.File;
import java.util.Map;

import net.minecraft.class_18;
import net.minecraft.class_26;
import net.minecraft.class_7225;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(class_26.class)
public abstract class PersistentStateManagerMixin implements PersistentStateDropper {
    @Shadow @Final Map<String, class_18> field_134;
    @Shadow @Final class_7225.class_7874 field_48926;

    @Shadow abstract File method_17922(String id);

    @Override
    public <T extends class_18> void arcane_repo$drop(String id) {
        final var state = this.field_134.get(id);

        if (state != null) {
            state.method_17919(this.method_17922(id), this.field_48926);
            this.field_134.remove(id);
        }
    }
}
