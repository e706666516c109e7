// Stand-in for Minecraft's SimpleParticleType (class_2400).
package net.minecraft;

public class class_2400 extends class_2396<class_2400> implements class_2394 {
    public class_2400(boolean alwaysShow) { super(alwaysShow); }

    public class_2400 method_10295() { return this; }
    @Override public String toString() { return String.valueOf(class_7923.field_41180.method_10221(this)); }
}
