// Stand-in for Fabric API's ItemVariantImpl: keeps a one-item copy of the stack it was made from.
package net.fabricmc.fabric.api.transfer.v1.item;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_9323;

final class ItemVariantImpl implements ItemVariant {
    static final ItemVariantImpl BLANK = new ItemVariantImpl(class_1799.field_8037);

    private final class_1799 prototype;

    private ItemVariantImpl(class_1799 prototype) {
        this.prototype = prototype;
    }

    static ItemVariant of(class_1799 stack) {
        if (stack == null || stack.method_7960()) return BLANK;
        class_1799 copy = stack.method_7972();
        copy.method_7939(1);
        return new ItemVariantImpl(copy);
    }

    @Override
    public boolean isBlank() {
        return this == BLANK;
    }

    @Override
    public class_1792 getObject() {
        return prototype.method_7909();
    }

    @Override
    public class_9323 getComponentMap() {
        return prototype.method_57353();
    }

    @Override
    public class_1799 toStack(int count) {
        if (isBlank()) return class_1799.field_8037;
        class_1799 stack = prototype.method_7972();
        stack.method_7939(count);
        return stack;
    }

    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof ItemVariantImpl other && !isBlank() && !other.isBlank()
                && class_1799.method_31577(prototype, other.prototype);
    }

    @Override
    public int hashCode() {
        return getObject().hashCode();
    }

    @Override
    public String toString() {
        return "ItemVariant{" + prototype + "}";
    }
}
