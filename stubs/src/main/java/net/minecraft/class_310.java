// Stand-in for Minecraft's MinecraftClient (class_310): the client singleton with its world, player and open screen.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class class_310 {
    public static final List<Consumer<class_310>> TICK_HOOKS = new CopyOnWriteArrayList<>();
    private static class_310 instance;
    public class_638 field_1687;
    public class_746 field_1724;
    public class_437 field_1755;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public class_239 field_1765;
    private final class_918 itemRenderer = new class_918();
    private final class_4599 bufferBuilders = new class_4599();
    /** The server-side twin of the client player (set by the launcher or a test fixture). */
    public class_3222 serverPlayer;

    static { class_2966.method_12851(); }

    protected class_310() {}

    public static synchronized class_310 method_1551() { if (instance == null) instance = new class_310(); return instance; }
    static class_310 stand$instanceIfCreated() { return instance; }

    public void tick() {
        if (field_1755 != null) field_1755.method_25393();
        if (field_1687 != null) field_1687.method_18116();
        for (Consumer<class_310> hook : TICK_HOOKS) hook.accept(this);
    }

    public void method_1507(class_437 screen) {
        if (field_1755 != null && field_1755 != screen) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) {
            // Screens always get a fixed 320 by 240 size and only AFTER_INIT fires; the game uses
            // the window size and opens the title or death screen when given null.
            screen.method_25423(this, 320, 240);
            net.fabricmc.fabric.api.client.screen.v1.ScreenEvents.AFTER_INIT.invoker().afterInit(this, screen, 320, 240);
        }
    }

    public class_918 method_1480() { return itemRenderer; }
    public class_4599 method_22940() { return bufferBuilders; }

    public void method_29041(String text) { method_1507(new class_408(text)); }
}
