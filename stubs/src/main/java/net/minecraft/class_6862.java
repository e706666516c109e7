// Stand-in for Minecraft's TagKey (class_6862).
package net.minecraft;

import com.mojang.serialization.Codec;
import io.wispforest.endec.Endec;
import net.fabricmc.fabric.api.tag.FabricTagKey;

public record class_6862<T>(class_5321<? extends class_2378<T>> comp_326, class_2960 comp_327) implements FabricTagKey {
    public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registry, class_2960 id) { return new class_6862<>(registry, id); }
    public static <T> Codec<class_6862<T>> method_40093(class_5321<? extends class_2378<T>> registry) { return () -> Endec.STRING.xmap(s -> method_40092(registry, class_2960.method_60654(s)), t -> t.comp_327().toString()); }

    public class_2561 getName() {
        class_2960 r = comp_326.method_29177();
        return class_2561.method_43471("tag." + r.method_12832().replace('/', '.') + "." + comp_327.method_12836() + "." + comp_327.method_12832().replace('/', '.'));
    }
}
