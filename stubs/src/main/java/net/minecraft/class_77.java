// Stand-in for Minecraft's ItemEntry (class_77).
package net.minecraft;

import java.util.List;
import java.util.function.Consumer;

public class class_77 extends class_85 {
    private final class_1792 item;

    private class_77(class_1792 item, int weight, List<class_5341> conditions) { super(weight, conditions); this.item = item; }

    protected void method_433(Consumer<class_1799> out, class_47 context) { out.accept(new class_1799(item)); }

    public static class_85.class_86<?> method_411(class_1935 item) {
        return new Builder(item.method_8389());
    }

    private static class Builder extends class_85.class_86<Builder> {
        private final class_1792 item;

        Builder(class_1792 item) { this.item = item; }

        protected Builder method_418() { return this; }
        /**
         * The built entry keeps only weight and conditions; the game's entries also carry quality
         * and item functions.
         */
        public class_79 method_419() { return new class_77(item, field_996, method_420()); }
    }
}
