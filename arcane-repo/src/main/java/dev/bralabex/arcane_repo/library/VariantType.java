/*
 * Describes each kind of transferable resource the library handles and keeps a static registry of
 * them. ITEM and FLUID are anonymous subclasses registered during class initialization. register
 * files a type both by id, which ENDEC uses to write and read types, and by resource class, which
 * get(Class) uses. The abstract methods supply what library code needs per kind: blank checks,
 * names and tooltips, a resource endec, amount formatting, and block storage lookup through the
 * Fabric sided storage APIs.
 */
package dev.bralabex.arcane_repo.library;

import dev.bralabex.arcane_repo.ArcaneRepository;
import dev.bralabex.arcane_repo.util.MathUtil;

import io.wispforest.endec.Endec;
import io.wispforest.owo.serialization.CodecUtils;
import io.wispforest.owo.serialization.endec.MinecraftEndecs;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorage;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariantAttributes;
import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

@SuppressWarnings("UnstableApiUsage")
public abstract class VariantType<T> {
    /**
     * Both maps are declared above ENDEC, ITEM and FLUID because static fields initialize in
     * source order, and ENDEC's REGISTRY::get and register, called while building ITEM and FLUID,
     * need them non-null.
     */
    private static final Map<class_2960, VariantType<?>> REGISTRY = new HashMap<>();
    /**
     * An exact-class table: a second type registered with the same resource class replaces the
     * first here, while both stay in REGISTRY under their different ids.
     */
    private static final Map<Class<?>, VariantType<?>> INDEX = new HashMap<>();

    /**
     * Decoding an id that was never registered yields null from the map.
     * A type is written as its id and read back by looking that id up in REGISTRY, so it must be
     * registered before any data naming it is read.
     */
    public static final Endec<VariantType<?>> ENDEC = MinecraftEndecs.IDENTIFIER.xmap(REGISTRY::get, v -> v.id);

    public static final VariantType<ItemVariant> ITEM = register(
            new VariantType<>(ArcaneRepository.id("item"), ItemVariant.class) {
                @Override
                public boolean isResourceBlank(ItemVariant resource) {
                    return resource.isBlank();
                }

                @Override
                public class_2561 getResourceName(ItemVariant resource) {
                    return class_2561.method_43471(resource.toStack().method_7922());
                }

                @Override
                public List<class_2561> getResourceTooltip(ItemVariant resource, class_1792.class_9635 context, @Nullable class_1657 player, class_1836 type) {
                    return resource.toStack().method_7950(context, player, type);
                }

                @Override
                public class_2960 getStorageId() {
                    return class_2960.method_60656("item");
                }

                @Override
                public Optional<ItemVariant> getBlankResource() {
                    return Optional.of(ItemVariant.blank());
                }

                @Override
                public Endec<ItemVariant> getResourceEndec() {
                    return CodecUtils.toEndec(ItemVariant.CODEC);
                }

                @Override
                public long getEntriesMultiplier() {
                    // Per-entry multiplier for items; FLUID uses the same 64 scaled by 81000.
                    return 64;
                }

                @Override
                public String formatAmount(long amount) {
                    return MathUtil.shortNumberFormat(amount);
                }

                // Returns null when no item storage is exposed at that position and side, as the
                // Fabric lookup does.
                @Override
                public @Nullable Storage<ItemVariant> findBlockStorage(class_1937 world, class_2338 pos, class_2350 direction) {
                    return ItemStorage.SIDED.find(world, pos, direction);
                }
            }
    );

    public static final VariantType<FluidVariant> FLUID = register(
            new VariantType<>(ArcaneRepository.id("fluid"), FluidVariant.class) {
                @Override
                public boolean isResourceBlank(FluidVariant resource) {
                    return resource.isBlank();
                }

                @Override
                public class_2561 getResourceName(FluidVariant resource) {
                    return FluidVariantAttributes.getName(resource);
                }

                @Override
                public List<class_2561> getResourceTooltip(FluidVariant resource, class_1792.class_9635 context, @Nullable class_1657 player, class_1836 type) {
                    return ArcaneRepository.FLUID_TOOLTIP_PROVIDER.apply(resource, type);
                }

                @Override
                public class_2960 getStorageId() {
                    return class_2960.method_60656("fluid");
                }

                @Override
                public Optional<FluidVariant> getBlankResource() {
                    return Optional.of(FluidVariant.blank());
                }

                @Override
                public Endec<FluidVariant> getResourceEndec() {
                    return CodecUtils.toEndec(FluidVariant.CODEC);
                }

                @Override
                public long getEntriesMultiplier() {
                    // 64 × 81000 = 5,184,000: the item multiplier scaled by the same 81000 that
                    // formatAmount divides by.
                    return 64 * 81000;
                }

                @Override
                public String formatAmount(long amount) {
                    // Divides by 81000 before formatting and appends B; for example, 162000 is
                    // passed to metricNumberFormat as 2.0 and then suffixed with B.
                    return String.format("%sB", MathUtil.metricNumberFormat(amount / (double)81000));
                }

                @Override
                public @Nullable Storage<FluidVariant> findBlockStorage(class_1937 world, class_2338 pos, class_2350 direction) {
                    return FluidStorage.SIDED.find(world, pos, direction);
                }
            }
    );

    public final class_2960 id;
    public final Class<T> resourceClass;

    /**
     * Constructing a type does not register it; register adds it to both lookup maps.
     */
    public VariantType(class_2960 id, Class<T> resourceClass) {
        this.id = id;
        this.resourceClass = resourceClass;
    }

    public abstract boolean isResourceBlank(T resource);

    public abstract class_2561 getResourceName(T resource);

    public abstract List<class_2561> getResourceTooltip(T resource, class_1792.class_9635 context, @Nullable class_1657 player, class_1836 type);

    public abstract class_2960 getStorageId();

    public abstract Optional<T> getBlankResource();

    public abstract Endec<T> getResourceEndec();

    public abstract long getEntriesMultiplier();

    public abstract String formatAmount(long amount);

    public abstract @Nullable Storage<T> findBlockStorage(class_1937 world, class_2338 pos, class_2350 direction);

    /**
     * Unlike get(Class), this also accepts subclasses of resourceClass.
     */
    public boolean isInstance(Object obj) {
        return this.resourceClass.isInstance(obj);
    }

    /**
     * Finds the type whose resource class the resource is an instance of, so an implementation
     * class of a registered resource interface finds its type.
     */
    @SuppressWarnings("unchecked")
    public static <T> Optional<VariantType<T>> get(T resource) {
        // Scans the values of REGISTRY, a HashMap, so when more than one type accepts the
        // resource, the map's iteration order decides which one wins. A null resource matches
        // nothing and gives empty.
        return all().stream().filter(type -> type.isInstance(resource)).findFirst().map(type -> (VariantType<T>) type);
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<VariantType<T>> get(Class<T> resourceClass) {
        // Exact match only: a subclass of a registered resource class is not found here, so
        // callers holding a subclass must use get(resource).
        VariantType<?> type = INDEX.get(resourceClass);

        if(type == null) return Optional.empty();
        return Optional.of((VariantType<T>) type);
    }

    public static Collection<VariantType<?>> all() {
        // A live view of the registry map's values, not a copy, so types registered later also
        // appear in it.
        return REGISTRY.values();
    }

    /**
     * A second type with the same id replaces the first in REGISTRY, and a second type with the
     * same resource class replaces the first in INDEX.
     */
    public static <T> VariantType<T> register(VariantType<T> type) {
        REGISTRY.put(type.id, type);
        INDEX.put(type.resourceClass, type);
        return type;
    }
}
