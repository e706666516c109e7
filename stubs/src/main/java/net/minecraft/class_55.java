// Stand-in for Minecraft's LootPool (class_55): rolls its entries (weighted) when its conditions hold.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class class_55 {
    private final List<class_79> entries;
    private final List<class_5341> conditions;
    private final class_5658 rolls;

    class_55(List<class_79> entries, List<class_5341> conditions, class_5658 rolls) { this.entries = entries; this.conditions = conditions; this.rolls = rolls; }

    public static class_55.class_56 method_347() { return new class_56(); }

    /**
     * Checks only the pool's own conditions, makes no extra rolls for luck and applies no loot
     * functions, unlike the game; an entry's weight counts even when its own conditions then fail,
     * which leaves that roll empty, whereas the game drops such entries before picking.
     */
    public void method_341(Consumer<class_1799> out, class_47 context) {
        for (class_5341 c : conditions) if (!c.test(context)) return;
        int n = rolls.method_32454(context);
        for (int i = 0; i < n && !entries.isEmpty(); i++) {
            int total = 0;
            for (class_79 e : entries) total += e instanceof class_85 leaf ? leaf.field_995 : 1;
            int pick = context.method_294().method_43048(Math.max(total, 1));
            for (class_79 e : entries) {
                pick -= e instanceof class_85 leaf ? leaf.field_995 : 1;
                if (pick < 0) { e.stand$generate(out, context); break; }
            }
        }
    }

    public static class class_56 implements class_192<class_56> {
        private final List<class_79> entries = new ArrayList<>();
        private final List<class_5341> conditions = new ArrayList<>();
        private class_5658 rolls = class_44.method_32448(1.0F);

        public class_55.class_56 method_351(class_79.class_80<?> entry) { entries.add(entry.method_419()); return this; }
        public class_55.class_56 method_352(class_5658 rolls) { this.rolls = rolls; return this; }
        public class_55.class_56 method_356(class_5341.class_210 condition) { conditions.add(condition.build()); return this; }
        public class_55 method_355() { return new class_55(List.copyOf(entries), List.copyOf(conditions), rolls); }
    }
}
