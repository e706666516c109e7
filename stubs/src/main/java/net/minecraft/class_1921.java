// Stand-in for Minecraft's RenderLayer (class_1921): a named layer.
package net.minecraft;

public abstract class class_1921 {
    private final String name;

    protected class_1921(String name) { this.name = name; }

    /**
     * A new layer per call; the game shares them.
     */
    private static class_1921 of(String name) { return new class_1921(name) {}; }
    public static class_1921 method_23572(class_2960 texture) { return of("entity_solid[" + texture + "]"); }
    public static class_1921 method_23581() { return of("cutout"); }
    @Override public String toString() { return name; }
}
