// Stand-in for Fabric API's WorldRenderContext (nothing fires render events here; a test may pass its own).
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import org.jetbrains.annotations.Nullable;

public interface WorldRenderContext {
    @Nullable
    class_4587 matrixStack();

    @Nullable
    class_4597 consumers();

    class_4184 camera();
}
