// Stand-in for Fabric API's ScreenMouseEvents: one event per screen (fired by the stand-in screen's mouse scroll).
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_437;

import java.util.Map;
import java.util.WeakHashMap;

public final class ScreenMouseEvents {
    private static final Map<class_437, Event<AfterMouseScroll>> AFTER_MOUSE_SCROLL = new WeakHashMap<>();

    private ScreenMouseEvents() {
    }

    public static Event<AfterMouseScroll> afterMouseScroll(class_437 screen) {
        return AFTER_MOUSE_SCROLL.computeIfAbsent(screen, s -> EventFactory.createArrayBacked(AfterMouseScroll.class, listeners -> (sc, mouseX, mouseY, horizontalAmount, verticalAmount) -> {
            for (AfterMouseScroll listener : listeners) listener.afterMouseScroll(sc, mouseX, mouseY, horizontalAmount, verticalAmount);
        }));
    }

    @FunctionalInterface
    public interface AfterMouseScroll {
        void afterMouseScroll(class_437 screen, double mouseX, double mouseY, double horizontalAmount, double verticalAmount);
    }
}
