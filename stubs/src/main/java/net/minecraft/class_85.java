// Stand-in for Minecraft's LeafEntry (class_85).
package net.minecraft;

import java.util.List;
import java.util.function.Consumer;

public abstract class class_85 extends class_79 {
    protected final int field_995;

    protected class_85(int weight, List<class_5341> conditions) { super(conditions); this.field_995 = weight; }

    protected abstract void method_433(Consumer<class_1799> out, class_47 context);
    /**
     * Drops go out without any item functions applied; the game passes each leaf entry's drops
     * through its functions.
     */
    public void stand$generate(Consumer<class_1799> out, class_47 context) { if (method_414(context)) method_433(out, context); }

    public abstract static class class_86<T extends class_86<T>> extends class_79.class_80<T> {
        protected int field_996 = 1;

        public T method_437(int weight) { field_996 = weight; return method_418(); }
    }
}
