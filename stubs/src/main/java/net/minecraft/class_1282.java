// Stand-in for Minecraft's DamageSource (class_1282), reduced to the one source the stand-in deals (fire).
package net.minecraft;

public class class_1282 {
    public static final class_1282 IN_FIRE = new class_1282();
}
