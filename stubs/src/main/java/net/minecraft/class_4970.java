// Stand-in for Minecraft's AbstractBlock (class_4970).
package net.minecraft;

import com.mojang.serialization.MapCodec;
import java.util.Map;

public abstract class class_4970 {
    protected final class_4970.class_2251 field_23155;

    public class_4970(class_4970.class_2251 settings) { this.field_23155 = settings; }

    protected abstract MapCodec<? extends class_4970> method_53969();

    public boolean method_9498(class_2680 state) { return false; }
    public int method_9572(class_2680 state, class_1937 world, class_2338 pos) { return 0; }
    protected boolean method_9506(class_2680 state) { return false; }
    protected int method_9524(class_2680 state, class_1922 world, class_2338 pos, class_2350 direction) { return 0; }
    /**
     * Always false in this stub; Minecraft's default lets land and air navigation pass any block
     * that isn't a full cube, and water navigation pass water.
     */
    protected boolean method_9516(class_2680 state, class_10 type) { return false; }
    protected boolean method_9526(class_2680 state) { return false; }
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return class_259.method_1077(); }
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return field_23155.collidable ? method_9530(state, world, pos, context) : class_259.method_1073(); }
    protected class_265 method_9571(class_2680 state, class_1922 world, class_2338 pos) { return method_9530(state, world, pos, class_3726.method_16194()); }
    public class_3610 method_9545(class_2680 state) { return class_3612.field_15906.method_15785(); }
    protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) { return state; }
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) { return state; }
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) { return state; }
    protected class_2464 method_9604(class_2680 state) { return class_2464.field_11458; }

    protected void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {}
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        if (state.method_31709() && !state.method_27852(newState.method_26204())) world.method_8544(pos);
    }
    protected void method_9612(class_2680 state, class_1937 world, class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos, boolean notify) {}
    protected void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {}
    public void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {}
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) { return class_9062.field_47731; }
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) { return class_1269.field_5811; }

    /** Block settings; strength and sounds are not modelled. */
    public static class class_2251 {
        boolean collidable = true, air, dropsNothing;

        public static class_4970.class_2251 method_9637() { return new class_2251(); }

        public class_4970.class_2251 method_9626(class_2498 group) { return this; }
        public class_4970.class_2251 method_9632(float strength) { return this; }
        public class_4970.class_2251 method_9629(float hardness, float resistance) { return this; }
        public class_4970.class_2251 method_9618() { return this; }
        /**
         * Only clears collidable; Minecraft's noCollision also marks the block as not opaque,
         * which these settings don't track.
         */
        public class_4970.class_2251 method_9634() { collidable = false; return this; }
        public class_4970.class_2251 method_42327() { dropsNothing = true; return this; }
        public class_4970.class_2251 method_26250() { air = true; return this; }
    }

    public static abstract class class_4971 extends class_2688<class_2248, class_2680> {
        protected class_4971(class_2248 block, Map<class_2769<?>, Comparable<?>> entries) { super(block, entries); }

        private class_2680 self() { return (class_2680) this; }
        public class_2248 method_26204() { return field_24739; }
        public boolean method_27852(class_2248 block) { return field_24739 == block; }
        public boolean method_26215() { return field_24739.field_23155.air; }
        public boolean method_31709() { return field_24739 instanceof class_2343; }
        public class_3610 method_26227() { return field_24739.method_9545(self()); }
        public class_2680 method_26186(class_2470 rotation) { return field_24739.method_9598(self(), rotation); }
        public int method_26195(class_1922 world, class_2338 pos, class_2350 direction) { return field_24739.method_9524(self(), world, pos, direction); }
        public int method_26176(class_1937 world, class_2338 pos) { return field_24739.method_9572(self(), world, pos); }
        public class_9062 method_55780(class_1799 stack, class_1937 world, class_1657 player, class_1268 hand, class_3965 hit) { return field_24739.method_55765(stack, self(), world, hit.method_17777(), player, hand, hit); }
        public class_1269 method_55781(class_1937 world, class_1657 player, class_3965 hit) { return field_24739.method_55766(self(), world, hit.method_17777(), player, hit); }
        public void method_26178(class_1937 world, class_2338 pos, class_1297 entity) { field_24739.method_9548(self(), world, pos, entity); }
    }
}
