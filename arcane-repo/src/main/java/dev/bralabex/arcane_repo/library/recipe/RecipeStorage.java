/*
 * Keeps resource amounts in two pools, one map per variant type and one per recipe node, each map
 * going from a resource to a long amount. getForType and getForNode wrap these maps as MapStorage
 * views whose write callback puts the updated map back into the field, so all state lives in the
 * two fields. getForEverything groups every view by variant type into a CombinedStorage, and
 * defaultedSupplier picks the node or type pool for a given type. ENDEC and clone rebuild
 * instances through the private constructor.
 */
package dev.bralabex.arcane_repo.library.recipe;

import dev.bralabex.arcane_repo.library.VariantType;
import dev.bralabex.arcane_repo.library.recipe.node.RecipeNode;
import dev.bralabex.arcane_repo.util.EndecUtil;
import dev.bralabex.arcane_repo.util.MapStorage;

import io.wispforest.endec.Endec;
import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.StructEndecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.base.CombinedStorage;

import org.jetbrains.annotations.Nullable;

public class RecipeStorage {
    /**
     * relationalMap picks each value's endec from its key: the type's own resource endec, or the
     * resource endec of the node's variant type, with amounts encoded as longs.
     */
    public static final StructEndec<RecipeStorage> ENDEC = StructEndecBuilder.of(
            EndecUtil.relationalMap(VariantType.ENDEC, variantType -> EndecUtil.map(variantType.getResourceEndec(), Endec.LONG)).fieldOf("typeStorages", r -> r.typeStorages),
            EndecUtil.relationalMap(RecipeNode.ENDEC, node -> EndecUtil.map(node.type().variantType().getResourceEndec(), Endec.LONG)).fieldOf("nodeStorages", r -> r.nodeStorages),
            RecipeStorage::new
    );

    private final Map<VariantType, Map<Object, Long>> typeStorages;
    private final Map<RecipeNode, Map<Object, Long>> nodeStorages;

    /**
     * Stores the given maps directly without copying, so the new instance owns whatever maps ENDEC
     * or clone hand it.
     */
    private RecipeStorage(Map<VariantType, Map<Object, Long>> typeStorages, Map<RecipeNode, Map<Object, Long>> nodeStorages) {
        this.typeStorages = typeStorages;
        this.nodeStorages = nodeStorages;
    }

    public RecipeStorage() {
        this(new HashMap<>(), new HashMap<>());
    }

    /**
     * A type that appears only through node keys still gets a list here. Each list holds the type
     * pool first, then that type's node pools.
     */
    public Map<VariantType, CombinedStorage> getForEverything() {
        Map<VariantType, List<Storage>> lists = new HashMap<>();

        for(VariantType type : typeStorages.keySet()) {
            List<Storage> list = lists.get(type);

            if(list == null) {
                list = new ArrayList<>();
                lists.put(type, list);
            }

            list.add(getForType(type));
        }

        for(RecipeNode node : nodeStorages.keySet()) {
            List<Storage> list = lists.get(node.type().variantType());

            if(list == null) {
                list = new ArrayList<>();
                lists.put(node.type().variantType(), list);
            }

            list.add(getForNode(node));
        }

        Map<VariantType, CombinedStorage> storages = new HashMap<>();

        for(Map.Entry<VariantType, List<Storage>> entry : lists.entrySet()) {
            storages.put(entry.getKey(), new CombinedStorage(entry.getValue()));
        }

        return storages;
    }

    public <T> MapStorage<T> getForType(VariantType<T> variantType) {
        // When the type has no entry, the reader yields a fresh empty map and stores nothing, so
        // an entry appears only once the write callback runs.
        return new MapStorage<>(() -> (Map) Optional.ofNullable(typeStorages.get(variantType)).orElseGet(HashMap::new), updated -> typeStorages.put(variantType, updated));
    }

    public <T> MapStorage<T> getForNode(RecipeNode<T> node) {
        // Reads and writes are keyed by the node with access point -1 and amount 0, so the
        // caller's access point and amount do not choose the pool.
        RecipeNode<T> genericNode = node.withAccessPoint(-1).withAmount(0L);
        return new MapStorage<>(() -> (Map) Optional.ofNullable(nodeStorages.get(genericNode)).orElseGet(HashMap::new), updated -> nodeStorages.put(genericNode, updated));
    }

    public Function<VariantType, Storage> defaultedSupplier(@Nullable RecipeNode node) {
        return variantType -> {
            // A node-specific pool is returned only for the node's own variant type. Every other
            // type falls back to the shared type pool, as does a null node or the untyped empty
            // placeholder.
            if(node != null && node.type() != null && node.type().variantType().equals(variantType)) return getForNode(node);

            return getForType(variantType);
        };
    }

    /**
     * Only positive amounts count, so pools holding just zero or negative entries still report
     * empty.
     */
    public boolean isEmpty() {
        for(Map<Object, Long> storage : typeStorages.values()) {
            for(long amount : storage.values()) {
                if(amount > 0) return false;
            }
        }

        for(Map<Object, Long> storage : nodeStorages.values()) {
            for(long amount : storage.values()) {
                if(amount > 0) return false;
            }
        }

        return true;
    }

    @Override
    public RecipeStorage clone() {
        Map<VariantType, Map<Object, Long>> typeStorages = new HashMap<>();
        Map<RecipeNode, Map<Object, Long>> nodeStorages = new HashMap<>();

        for(Map.Entry<VariantType, Map<Object, Long>> entry : this.typeStorages.entrySet()) {
            typeStorages.put(entry.getKey(), new HashMap<>(entry.getValue()));
        }

        for(Map.Entry<RecipeNode, Map<Object, Long>> entry : this.nodeStorages.entrySet()) {
            nodeStorages.put(entry.getKey(), new HashMap<>(entry.getValue()));
        }

        return new RecipeStorage(typeStorages, nodeStorages);
    }
}
