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

    public class_2561 method_25440() { return field_22785; }
    public void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_25426();
    }
    protected void method_25426() {}
    public void method_25410(class_310 client, int width, int height) { method_25423(client, width, height); }
    public void method_25432() {}
    public void method_25393() {}
    public void method_25419() { field_22787.method_1507(null); }
    public boolean method_25421() { return true; }
    public boolean method_25422() { return true; }
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {}
    public boolean method_25402(double mouseX, double mouseY, int button) { return false; }
    public boolean method_25406(double mouseX, double mouseY, int button) { return false; }
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) { return false; }
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) { return false; }
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && method_25422()) { method_25419(); return true; }
        return false;
    }
    public boolean method_16803(int keyCode, int scanCode, int modifiers) { return false; }
    public boolean method_25400(char chr, int modifiers) { return false; }
}
