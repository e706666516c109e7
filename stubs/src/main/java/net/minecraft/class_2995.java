// Stand-in for Minecraft's ServerScoreboard (class_2995).
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_2995 extends class_269 {
    private final MinecraftServer server;

    public class_2995(MinecraftServer server) { this.server = server; }

    public MinecraftServer stand$server() { return server; }
}
