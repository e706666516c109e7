// Stand-in for Minecraft's DamageSource (class_1282), reduced to its name and whether it burns.
package net.minecraft;

public class class_1282 {
    public static final class_1282 IN_FIRE = new class_1282("inFire", true);
    public static final class_1282 GENERIC = new class_1282("generic", false);
    private final String name;
    private final boolean fire;

    public class_1282(String name, boolean fire) { this.name = name; this.fire = fire; }

    public String method_5525() { return name; }
    public boolean isFire() { return fire; }
}
