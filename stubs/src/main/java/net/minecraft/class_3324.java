// Stand-in for Minecraft's PlayerManager (class_3324).
package net.minecraft;

import net.minecraft.server.MinecraftServer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();

    public class_3324(MinecraftServer server) { this.server = server; }

    public void stand$add(class_3222 player) { players.add(player); }
    public void method_14611(class_3222 player) { players.remove(player); player.method_5650(class_1297.class_5529.field_27001); }

    public MinecraftServer method_14561() { return server; }
    public List<class_3222> method_14571() { return Collections.unmodifiableList(players); }
    public int method_14574() { return players.size(); }
    public class_3222 method_14602(UUID uuid) { for (class_3222 p : players) if (p.method_5667().equals(uuid)) return p; return null; }
    public class_3222 method_14566(String name) { for (class_3222 p : players) if (p.stand$name().equalsIgnoreCase(name)) return p; return null; }
}
