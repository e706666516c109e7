// Stand-in for owo-lib's NbtDeserializer: reads the Minecraft stand-in's NBT elements as the endec tree.
package io.wispforest.owo.serialization.format.nbt;

import io.wispforest.endec.Deserializer;
import net.minecraft.class_2479;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2514;
import net.minecraft.class_2519;
import net.minecraft.class_2520;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class NbtDeserializer implements Deserializer<class_2520> {
    private final Object value;

    protected NbtDeserializer(class_2520 element) { this.value = toTree(element); }

    public static NbtDeserializer of(class_2520 element) { return new NbtDeserializer(element); }

    @Override public Object readValue() { return value; }

    /** NBT to tree: numbers keep their boxed type, NbtList becomes a List, NbtCompound a Map. */
    public static Object toTree(class_2520 element) {
        return switch (element) {
            case class_2487 compound -> {
                java.util.Map<String, Object> map = new LinkedHashMap<>();
                for (String key : compound.method_10541()) map.put(key, toTree(compound.method_10580(key)));
                yield map;
            }
            case class_2499 nbt -> {
                List<Object> list = new ArrayList<>(nbt.size());
                for (class_2520 e : nbt) list.add(toTree(e));
                yield list;
            }
            case class_2514 number -> number.method_10702();
            case class_2519 string -> string.method_10714();
            case class_2479 bytes -> bytes.method_10521().clone();
            default -> throw new IllegalArgumentException("Cannot read NBT element " + element);
        };
    }
}
