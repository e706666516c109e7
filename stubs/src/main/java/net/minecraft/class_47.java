// Stand-in for Minecraft's LootContext (class_47): the world and random a loot roll uses.
package net.minecraft;

public class class_47 {
    private final class_8567 parameters;
    private final class_5819 random;

    public class_47(class_8567 parameters, class_5819 random) { this.parameters = parameters; this.random = random; }

    public class_5819 method_294() { return random; }
    public class_3218 method_299() { return parameters.method_51863(); }
}
