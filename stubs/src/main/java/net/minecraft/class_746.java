// Stand-in for Minecraft's ClientPlayerEntity (class_746).
package net.minecraft;

public class class_746 extends class_1657 {
    public class_746(class_638 world, String name) { super(world, name); }
    public class_746(class_638 world) { this(world, "Player"); }

    void stand$closeFromServer() {
        stand$closeHere();
        class_310 client = class_310.stand$instanceIfCreated();
        if (client != null && client.field_1724 == this) client.field_1755 = null;
    }

    /**
     * Closes the linked server player's screen by a direct call, where the game sends a close
     * packet to the server.
     */
    @Override public void method_7346() {
        stand$closeFromServer();
        class_310 client = class_310.stand$instanceIfCreated();
        if (client != null && client.field_1724 == this && client.serverPlayer != null) client.serverPlayer.method_14247();
    }
}
