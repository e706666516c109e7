package dev.bralabex.arcane_repo.event;

import dev.bralabex.arcane_repo.ArcaneRepository;
import dev.bralabex.arcane_repo.item.custom.book.ArcaneBook;
import dev.bralabex.arcane_repo.mixin.client.accessor.HandledScreenAccessor;
import dev.bralabex.arcane_repo.network.ScrollItemPacket;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_465;

@Environment(EnvType.CLIENT)
public class ClientEvents {
    public static void register() {
        // Scroll listeners are per screen instance, so they are attached again each time a screen
        // finishes init.
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (screen instanceof class_465) ScreenMouseEvents.afterMouseScroll(screen).register(ClientEvents::scrollOnBook);
        });
    }

    private static void scrollOnBook(class_437 screen, double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // The cast relies on the accessor mixin being applied to every handled screen, which the
        // instanceof check above guarantees.
        HandledScreenAccessor<?> handledScreen = (HandledScreenAccessor<?>) screen;
        class_1735 focusedSlot = handledScreen.getFocusedSlot();

        // Zero scroll or no slot under the cursor does nothing, so no packet is sent for empty
        // events.
        if(verticalAmount != 0 && focusedSlot != null) {
            class_1799 stack = focusedSlot.method_7677();
            // Only the direction is kept; any positive amount becomes 1 and any negative becomes
            // -1, so fast wheels step one at a time.
            byte scroll = (byte) (verticalAmount > 0 ? 1 : -1);

            // Applied locally first so the client sees the change at once, then the same step is
            // sent for the server to apply.
            // With the server in this process the book's storage is the server's own, which the packet rotates.
            if (ArcaneRepository.SERVER.get().isEmpty())
                ArcaneBook.onInventoryScroll(stack, class_310.method_1551().field_1724, scroll);
            ClientPlayNetworking.send(new ScrollItemPacket(handledScreen.getHandler().field_7763, focusedSlot.field_7874, scroll));
        }
    }
}
