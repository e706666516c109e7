/*
 * At the start of method_29041 on class_310, sends an AttemptChatInterceptionPacket over the mod's
 * client channel whenever the initial text is blank. The original method then still runs, since
 * the callback is never cancelled.
 */
package dev.bralabex.arcane_repo.mixin.client;

import dev.bralabex.arcane_repo.net.AttemptChatInterceptionPacket;
import dev.bralabex.arcane_repo.net.ModNetworking;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public abstract class MinecraftClientMixin {
    @Inject(method = "method_29041(Ljava/lang/String;)V", at = @At("HEAD"), cancellable = true)
    private void openLecternScreen(String initialText, CallbackInfo ci) {
        // isBlank counts both the empty string and whitespace-only text, so either triggers the
        // packet.
        if (initialText.isBlank())
            ModNetworking.CHANNEL.clientHandle().send(new AttemptChatInterceptionPacket());
    }
}
