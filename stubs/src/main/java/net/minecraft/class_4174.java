// Stand-in for Minecraft's FoodComponent (class_4174).
package net.minecraft;

import java.util.List;
import java.util.Optional;

public record class_4174(int comp_2491, float comp_2492, boolean comp_2493, float comp_2494, Optional<class_1799> comp_2794, List<Object> comp_2495) {
    public int method_58779() { return Math.max(1, (int) (comp_2494 * 20.0F)); }

    public static class class_4175 {
        private int nutrition;
        private float saturationModifier;
        private boolean canAlwaysEat;
        private float eatSeconds = 1.6F;
        private Optional<class_1799> usingConvertsTo = Optional.empty();

        public class_4174.class_4175 method_19238(int nutrition) { this.nutrition = nutrition; return this; }
        public class_4174.class_4175 method_19237(float modifier) { this.saturationModifier = modifier; return this; }
        public class_4174 method_19242() { return new class_4174(nutrition, nutrition * saturationModifier * 2.0F, canAlwaysEat, eatSeconds, usingConvertsTo, List.of()); }
    }
}
