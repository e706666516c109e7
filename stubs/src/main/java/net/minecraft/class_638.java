// Stand-in for Minecraft's ClientWorld (class_638).
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_638 extends class_1937 {
    private final class_269 scoreboard = new class_269();

    public class_638(class_5321<class_1937> key) { super(key, true); }
    public class_638() { this(field_25179); }

    public class_269 method_8428() { return scoreboard; }
    public MinecraftServer method_8503() { return null; }
    public void method_18116() { stand$tick(); }
}
