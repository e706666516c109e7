// Stand-in for Minecraft's AbstractFireBlock (class_4770).
package net.minecraft;

public abstract class class_4770 extends class_2248 {
    private final float damage;

    public class_4770(class_4970.class_2251 settings, float damage) { super(settings); this.damage = damage; }

    @Override protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return class_2248.method_9541(0, 0, 0, 16, 1, 16); }

    @Override public void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
        if (!entity.method_5753()) {
            entity.method_20803(entity.method_20802() + 1);
            if (entity.method_20802() == 0) entity.method_5639(8.0F);
        }
        entity.method_5643(class_1282.IN_FIRE, damage);
    }
}
