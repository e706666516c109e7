// Stand-in for owo-lib's NbtSerializer: turns the endec tree into the Minecraft stand-in's NBT elements.
package io.wispforest.owo.serialization.format.nbt;

import io.wispforest.endec.Serializer;
import net.minecraft.class_2479;
import net.minecraft.class_2481;
import net.minecraft.class_2487;
import net.minecraft.class_2489;
import net.minecraft.class_2494;
import net.minecraft.class_2497;
import net.minecraft.class_2499;
import net.minecraft.class_2503;
import net.minecraft.class_2516;
import net.minecraft.class_2519;
import net.minecraft.class_2520;

import java.util.List;

/**
 * Keeps only the last value written and converts the whole tree to NBT when result() is called,
 * whereas owo-lib's NbtSerializer builds NBT elements as each write call arrives.
 */
public class NbtSerializer implements Serializer<class_2520> {
    private Object value;

    public static NbtSerializer of() { return new NbtSerializer(); }

    @Override public void writeValue(Object value) { this.value = value; }

    @Override public class_2520 result() { return toNbt(value); }

    /** Tree to NBT: booleans become bytes, lists NbtList, maps NbtCompound. */
    public static class_2520 toNbt(Object tree) {
        return switch (tree) {
            case Boolean b -> class_2481.method_23234(b);
            case Byte b -> class_2481.method_23233(b);
            case Short s -> class_2516.method_23254(s);
            case Integer i -> class_2497.method_23247(i);
            case Long l -> class_2503.method_23251(l);
            case Float f -> class_2494.method_23244(f);
            case Double d -> class_2489.method_23241(d);
            case String s -> class_2519.method_23256(s);
            case byte[] b -> new class_2479(b);
            case List<?> list -> {
                class_2499 nbt = new class_2499();
                list.forEach(e -> nbt.add(toNbt(e)));
                yield nbt;
            }
            case java.util.Map<?, ?> map -> {
                class_2487 nbt = new class_2487();
                map.forEach((k, e) -> nbt.method_10566((String) k, toNbt(e)));
                yield nbt;
            }
            default -> throw new IllegalArgumentException("Cannot write " + tree + " as NBT");
        };
    }
}
