// Stand-in for Minecraft's StackReference (class_5630).
package net.minecraft;

import java.util.function.Supplier;
import java.util.function.Consumer;

public interface class_5630 {
    class_1799 method_32327();
    boolean method_32332(class_1799 stack);

    static class_5630 of(Supplier<class_1799> getter, Consumer<class_1799> setter) {
        return new class_5630() {
            public class_1799 method_32327() { return getter.get(); }
            public boolean method_32332(class_1799 stack) { setter.accept(stack); return true; }
        };
    }
    static class_5630 method_32328(class_1263 inventory, int slot) { return of(() -> inventory.method_5438(slot), s -> inventory.method_5447(slot, s)); }
}
