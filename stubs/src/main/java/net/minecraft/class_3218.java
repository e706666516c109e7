// Stand-in for Minecraft's ServerWorld (class_3218).
package net.minecraft;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerBlockEntityEvents;
import net.minecraft.server.MinecraftServer;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_3215 chunkManager = new class_3215(this);
    private final class_26 persistentStateManager;

    public class_3218(MinecraftServer server, class_5321<class_1937> key, Path saveDirectory) {
        super(key, false);
        this.server = server;
        this.persistentStateManager = new class_26(saveDirectory.resolve("data").toFile(), class_5455.field_26733);
    }

    public MinecraftServer method_8503() { return server; }
    public class_2995 method_14170() { return server.method_3845(); }
    public class_269 method_8428() { return server.method_3845(); }
    public class_26 method_17983() { return persistentStateManager; }

    public List<class_3222> method_18766(Predicate<? super class_3222> predicate) {
        List<class_3222> out = new ArrayList<>();
        for (class_1657 p : method_18456()) if (p instanceof class_3222 sp && predicate.test(sp)) out.add(sp);
        return out;
    }
    @SuppressWarnings("unchecked")
    @Override public List<class_3222> method_18456() { return (List<class_3222>) (List<?>) super.method_18456().stream().filter(p -> p instanceof class_3222).toList(); }

    /** Sends the particles to every player in the world (nothing is drawn); returns how many players got them. */
    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return method_18456().size(); }

    @Override protected boolean stand$shouldTick(class_1923 chunk) { return chunkManager.field_17254.method_38783(chunk); }
    @Override protected void stand$blockEntityLoaded(class_2586 be) { ServerBlockEntityEvents.BLOCK_ENTITY_LOAD.invoker().onLoad(be, this); }
    @Override protected void stand$blockEntityUnloaded(class_2586 be) { ServerBlockEntityEvents.BLOCK_ENTITY_UNLOAD.invoker().onUnload(be, this); }

    /**
     * shouldKeepTicking is ignored; the game passes it on to its chunk ticking.
     */
    public void method_18765(BooleanSupplier shouldKeepTicking) { stand$tick(); }
    /**
     * flush is ignored and only persistent states are written; the game's save also writes chunks.
     */
    public void method_14176(boolean flush) { persistentStateManager.method_125(); }
}
