// Stand-in for Minecraft's ServerPlayerEntity (class_3222).
package net.minecraft;

import net.minecraft.server.MinecraftServer;
import io.wispforest.owo.client.screens.OwoScreenHandlerStandin;
import java.util.OptionalInt;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    public final class_3225 field_13974 = new class_3225(this);
    private int screenHandlerSyncId;

    public class_3222(MinecraftServer server, class_3218 world, String name) { super(world, name); this.field_13995 = server; }

    @Override public boolean method_5687(int level) { return field_13995.stand$permissionLevel(this) >= level; }

    public void method_14235(class_1703 screenHandler) { screenHandler.method_34252(); }

    @Override public OptionalInt method_17355(class_3908 factory) {
        if (factory == null) return OptionalInt.empty();
        if (field_7512 != field_7498) method_7346();
        screenHandlerSyncId = screenHandlerSyncId % 100 + 1;
        class_1703 handler = factory.method_17357(screenHandlerSyncId, method_31548(), this);
        // A null handler just gives empty; the game also tells a spectator the container can't be
        // opened.
        if (handler == null) return OptionalInt.empty();
        // As the game sends the open-screen packet first: the client twin opens, then the server side is set up.
        class_310 client = class_310.stand$instanceIfCreated();
        if (client != null && client.serverPlayer == this && client.field_1724 != null) {
            class_1703 clientHandler = null;
            try { clientHandler = handler.method_17358().method_17390(handler.field_7763, client.field_1724.method_31548()); }
            catch (UnsupportedOperationException ignored) {}
            OwoScreenHandlerStandin.pair(handler, this, clientHandler, client.field_1724);
            if (clientHandler != null) {
                client.field_1724.field_7512 = clientHandler;
                class_437 screen = class_3929.stand$create(handler.method_17358(), clientHandler, client.field_1724.method_31548(), factory.method_5476());
                if (screen != null) client.method_1507(screen);
            }
        } else OwoScreenHandlerStandin.pair(handler, this, null, null);
        method_14235(handler);
        field_7512 = handler;
        return OptionalInt.of(screenHandlerSyncId);
    }

    public void method_14247() { stand$closeHere(); }

    @Override public void method_7346() {
        stand$closeHere();
        class_310 client = class_310.stand$instanceIfCreated();
        if (client != null && client.serverPlayer == this && client.field_1724 != null) client.field_1724.stand$closeFromServer();
    }

    @Override public void method_5773() {
        field_7512.method_7623();
        if (!field_7512.method_7597(this)) method_7346();
        super.method_5773();
    }
}
