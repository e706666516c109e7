// Stand-in for Minecraft's Item (class_1792).
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class class_1792 implements class_1935 {
    public static final Map<class_2248, class_1792> field_8003 = new HashMap<>();
    private final class_9323 components;
    private String translationKey;

    public class_1792(class_1792.class_1793 settings) { this.components = settings.components.method_57838(); }

    public static class_1792 method_7867(class_2248 block) { return field_8003.getOrDefault(block, class_1802.field_8162); }

    public class_1792 method_8389() { return this; }
    public class_9323 method_57347() { return components; }
    @SuppressWarnings("unchecked")
    public class_6880.class_6883<class_1792> method_40131() { return (class_6880.class_6883<class_1792>) class_7923.field_41178.method_47983(this); }

    protected String method_7869() {
        if (translationKey == null) translationKey = class_156.method_646("item", class_7923.field_41178.method_10221(this));
        return translationKey;
    }
    public String method_7876() { return method_7869(); }
    public String method_7866(class_1799 stack) { return method_7876(); }
    public class_2561 method_7848() { return class_2561.method_43471(method_7876()); }
    public class_2561 method_7864(class_1799 stack) { return class_2561.method_43471(method_7866(stack)); }
    public class_1799 method_7854() { return new class_1799(this); }
    public int method_7882() { return components.method_57830(class_9334.field_50071, 1); }
    public boolean method_31568() { return true; }

    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        class_4174 food = stack.method_57824(class_9334.field_50075);
        if (food != null) {
            if (!user.method_7332(food.comp_2493())) return class_1271.method_22431(stack);
            user.method_6019(hand);
            return class_1271.method_22428(stack);
        }
        return class_1271.method_22430(stack);
    }
    public class_1269 method_7884(class_1838 context) { return class_1269.field_5811; }
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        class_4174 food = stack.method_57824(class_9334.field_50075);
        return food != null ? user.method_18866(world, stack, food) : stack;
    }
    public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {}
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {}
    public class_1839 method_7853(class_1799 stack) { return stack.method_57826(class_9334.field_50075) ? class_1839.field_8950 : class_1839.field_8952; }
    public int method_7881(class_1799 stack, class_1309 user) { class_4174 food = stack.method_57824(class_9334.field_50075); return food != null ? food.method_58779() : 0; }
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {}
    public Optional<class_5632> method_32346(class_1799 stack) { return Optional.empty(); }
    public void method_33261(class_1542 entity) {}
    public boolean method_31565(class_1799 stack, class_1735 slot, class_5536 clickType, class_1657 player) { return false; }
    public boolean method_31566(class_1799 stack, class_1799 otherStack, class_1735 slot, class_5536 clickType, class_1657 player, class_5630 cursorStackReference) { return false; }

    @Override public String toString() { return String.valueOf(class_7923.field_41178.method_10221(this)); }

    public static class class_1793 {
        /**
         * Only the stack size and rarity defaults are set here; Minecraft's default item
         * components also include lore, enchantments, repair cost and attribute modifiers.
         */
        final class_9323.class_9324 components = class_9323.method_57827().method_57840(class_9334.field_50071, 64).method_57840(class_9334.field_50073, class_1814.field_8906);

        public <T> class_1792.class_1793 method_57349(class_9331<T> type, T value) { components.method_57840(type, value); return this; }
        public class_1792.class_1793 method_7889(int maxCount) { return method_57349(class_9334.field_50071, maxCount); }
        public class_1792.class_1793 method_7894(class_1814 rarity) { return method_57349(class_9334.field_50073, rarity); }
        public class_1792.class_1793 method_19265(class_4174 food) { return method_57349(class_9334.field_50075, food); }
    }

    public interface class_9635 {
        class_1792.class_9635 field_51353 = new class_9635() {};

        static class_1792.class_9635 method_59528(class_1937 world) { return world == null ? field_51353 : new class_9635() {}; }
    }
}
