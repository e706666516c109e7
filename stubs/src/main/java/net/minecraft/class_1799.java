// Stand-in for Minecraft's ItemStack (class_1799).
package net.minecraft;

import com.mojang.serialization.Codec;
import io.wispforest.endec.Endec;
import io.wispforest.endec.SerializationContext;
import io.wispforest.owo.serialization.format.nbt.NbtDeserializer;
import io.wispforest.owo.serialization.format.nbt.NbtSerializer;
import java.util.*;

public final class class_1799 implements class_9322 {
    public static final class_1799 field_8037 = new class_1799((Void) null);
    public static final Codec<class_1799> field_24671 = () -> Endec.of((ctx, s, v) -> s.writeValue(v.toTree(ctx)), (ctx, d) -> fromTree(ctx, d.readValue()));
    public static final Codec<class_1799> field_49266 = field_24671;
    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    private class_1799(Void empty) { this.item = null; }
    public class_1799(class_1935 item) { this(item, 1); }
    public class_1799(class_1935 item, int count) {
        this.item = item.method_8389();
        this.count = count;
        class_9323 defaults = this.item.method_57347();
        for (class_9331<?> t : defaults.method_57831()) components.put(t, defaults.method_57829(t));
    }
    public class_1799(class_6880<class_1792> entry) { this(entry.comp_349(), 1); }
    public class_1799(class_6880<class_1792> entry, int count) { this(entry.comp_349(), count); }
    public class_1799(class_6880<class_1792> entry, int count, class_9326 changes) { this(entry.comp_349(), count); method_57365(changes); }

    public boolean method_7960() { return item == null || item == class_1802.field_8162 || count <= 0; }
    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }
    public class_6880<class_1792> method_41409() { return method_7909().method_40131(); }
    public boolean method_31574(class_1792 item) { return method_7909() == item; }
    public boolean method_31573(class_6862<class_1792> tag) { return method_41409().method_40220(tag); }
    public int method_7947() { return method_7960() ? 0 : count; }
    public void method_7939(int count) { this.count = count; }
    public void method_7933(int amount) { method_7939(count + amount); }
    public void method_7934(int amount) { method_7933(-amount); }
    public void method_57008(int amount, class_1309 entity) { if (!(entity instanceof class_1657 p && p.method_7337())) method_7934(amount); }
    public int method_7914() { return method_57825(class_9334.field_50071, 1); }
    /**
     * The game also refuses to stack a damaged item that can take damage; this stub checks only
     * the maximum count.
     */
    public boolean method_7946() { return method_7914() > 1; }
    public class_1799 method_7971(int amount) { int n = Math.min(amount, method_7947()); class_1799 s = method_46651(n); method_7934(n); return s; }
    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.components.clear();
        copy.components.putAll(components);
        return copy;
    }
    public class_1799 method_46651(int count) { if (method_7960()) return field_8037; class_1799 c = method_7972(); c.method_7939(count); return c; }

    public class_9323 method_57353() { return method_7960() ? class_9323.field_49584 : class_9323.of(components); }
    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) { return value == null ? (T) components.remove(type) : (T) components.put(type, value); }
    public class_9326 method_57380() {
        if (method_7960()) return class_9326.field_49588;
        class_9323 defaults = item.method_57347();
        Map<class_9331<?>, Optional<?>> changes = new LinkedHashMap<>();
        components.forEach((t, v) -> { if (!v.equals(defaults.method_57829(t))) changes.put(t, Optional.of(v)); });
        for (class_9331<?> t : defaults.method_57831()) if (!components.containsKey(t)) changes.put(t, Optional.empty());
        return changes.isEmpty() ? class_9326.field_49588 : new class_9326(changes);
    }
    public void method_57365(class_9326 changes) {
        for (Map.Entry<class_9331<?>, Optional<?>> e : changes.method_57846()) {
            if (e.getValue().isPresent()) components.put(e.getKey(), e.getValue().get());
            else components.remove(e.getKey());
        }
    }

    public static boolean method_7984(class_1799 a, class_1799 b) { return a.method_7909() == b.method_7909(); }
    public static boolean method_31577(class_1799 a, class_1799 b) {
        if (!method_7984(a, b)) return false;
        return a.method_7960() && b.method_7960() || a.method_57353().equals(b.method_57353());
    }

    public String method_7922() { return method_7909().method_7866(this); }
    public class_2561 method_7964() { class_2561 name = method_57824(class_9334.field_49631); return name != null ? name : method_7909().method_7864(this); }
    /**
     * The game's tooltip also lists components such as enchantments and, when advanced, durability
     * and the component count; this stub gives only the name, the item's own lines and the id.
     */
    public List<class_2561> method_7950(class_1792.class_9635 context, class_1657 player, class_1836 type) {
        List<class_2561> lines = new ArrayList<>();
        lines.add(method_7964().method_27661().method_27692(method_57825(class_9334.field_50073, class_1814.field_8906).method_58413()));
        method_7909().method_7851(this, context, lines, type);
        if (type.method_8035()) lines.add(class_2561.method_43470(String.valueOf(class_7923.field_41178.method_10221(method_7909()))).method_27692(class_124.field_1063));
        return lines;
    }

    public class_1271<class_1799> method_7913(class_1937 world, class_1657 user, class_1268 hand) { return method_7909().method_7836(world, user, hand); }
    public class_1269 method_7981(class_1838 context) { return method_7909().method_7884(context); }
    public class_1799 method_7910(class_1937 world, class_1309 user) { return method_7909().method_7861(this, world, user); }
    public void method_7917(class_1937 world, class_1297 entity, int slot, boolean selected) { if (!method_7960()) method_7909().method_7888(this, world, entity, slot, selected); }
    public int method_7935(class_1309 user) { return method_7909().method_7881(this, user); }
    public Optional<class_5632> method_32347() { return method_7909().method_32346(this); }

    /**
     * The registries argument is unused here; the game encodes through registry-aware ops.
     */
    public class_2520 method_57358(class_7225.class_7874 registries) {
        if (method_7960()) throw new IllegalStateException("Cannot encode empty ItemStack");
        return NbtSerializer.toNbt(toTree(SerializationContext.empty()));
    }
    public static Optional<class_1799> method_57360(class_7225.class_7874 registries, class_2520 nbt) {
        class_1799 s = fromTree(SerializationContext.empty(), NbtDeserializer.toTree(nbt));
        return s.method_7960() ? Optional.empty() : Optional.of(s);
    }
    public static class_1799 method_57359(class_7225.class_7874 registries, class_2487 nbt) { return nbt.method_33133() ? field_8037 : method_57360(registries, nbt).orElse(field_8037); }

    private Map<String, Object> toTree(SerializationContext ctx) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (method_7960()) return map;
        map.put("id", class_7923.field_41178.method_10221(item).toString());
        map.put("count", count);
        Map<String, Object> changes = method_57380().toTree(ctx);
        if (!changes.isEmpty()) map.put("components", changes);
        return map;
    }
    private static class_1799 fromTree(SerializationContext ctx, Object tree) {
        if (!(tree instanceof Map<?, ?> map) || !(map.get("id") instanceof String id)) return field_8037;
        class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(id));
        // Any count is accepted, and a missing one reads as 1; the game's codec also limits the
        // count to 1 through 99.
        class_1799 s = new class_1799(item, map.get("count") instanceof Number n ? n.intValue() : 1);
        if (map.get("components") != null) s.method_57365(class_9326.fromTree(ctx, map.get("components")));
        return s;
    }

    @Override public String toString() { return method_7947() + " " + method_7909(); }
}
