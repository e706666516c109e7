// Stand-in for Minecraft's LootPoolEntry (class_79).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public abstract class class_79 {
    protected final List<class_5341> field_988;

    protected class_79(List<class_5341> conditions) { this.field_988 = conditions; }

    protected final boolean method_414(class_47 context) { return field_988.stream().allMatch(c -> c.test(context)); }
    public abstract void stand$generate(Consumer<class_1799> out, class_47 context);

    public abstract static class class_80<T extends class_80<T>> implements class_192<T> {
        private final List<class_5341> conditions = new ArrayList<>();

        protected abstract T method_418();
        public T method_356(class_5341.class_210 condition) { conditions.add(condition.build()); return method_418(); }
        protected List<class_5341> method_420() { return List.copyOf(conditions); }
        public abstract class_79 method_419();
    }
}
