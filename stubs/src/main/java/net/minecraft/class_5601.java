// Stand-in for Minecraft's EntityModelLayer (class_5601).
package net.minecraft;

public final class class_5601 {
    private final class_2960 id;
    private final String name;

    public class_5601(class_2960 id, String name) { this.id = id; this.name = name; }

    public class_2960 method_35743() { return id; }
    public String method_35744() { return name; }
}
