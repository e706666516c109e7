// Stand-in for Minecraft's Screen (class_437): keeps its client, size and title; nothing is drawn.
package net.minecraft;

public abstract class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789, field_22790;

    protected class_437(class_2561 title) { this.field_22785 = title; }
    /** Stand-in addition: a screen without a title (used by library screens that pass none). */
    protected class_437() { this(class_2561.method_43473()); }

    public void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_25426();
    }
    protected void method_25426() {}
    public void method_25432() {}
    public void method_25393() {}
    public void method_25419() { field_22787.method_1507(null); }
    public boolean method_25421() { return true; }
}
