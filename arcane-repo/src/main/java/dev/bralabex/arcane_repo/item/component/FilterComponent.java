/*
 * A filter selection as two registry lists, items and fluids, encoded by id through owo endecs and
 * also offered as a Mojang codec.
 */
package dev.bralabex.arcane_repo.item.component;

import com.mojang.serialization.Codec;

import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.StructEndecBuilder;
import io.wispforest.owo.serialization.CodecUtils;
import io.wispforest.owo.serialization.endec.MinecraftEndecs;

import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_3611;
import net.minecraft.class_7923;

/**
 * A filter page's selection. Whether it blocks or allows is decided by the page it sits on.
 */
public record FilterComponent(List<class_1792> items, List<class_3611> fluids) {
    public static final StructEndec<FilterComponent> ENDEC = StructEndecBuilder.of(
            MinecraftEndecs.ofRegistry(class_7923.field_41178).listOf().fieldOf("items", FilterComponent::items),
            MinecraftEndecs.ofRegistry(class_7923.field_41173).listOf().fieldOf("fluids", FilterComponent::fluids),
            FilterComponent::new
    );
    /**
     * Built from ENDEC, so the codec and the endec use the same field names and encoding.
     */
    public static final Codec<FilterComponent> CODEC = CodecUtils.toCodec(ENDEC);
    /**
     * Selects nothing, with both lists empty. Unlike the other components here, the record has no
     * constructor that copies its lists.
     */
    public static final FilterComponent EMPTY = new FilterComponent(List.of(), List.of());
}
