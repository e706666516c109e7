// Stand-in for Fabric API's BlockApiLookup: providers kept per block entity type.
package net.fabricmc.fabric.api.lookup.v1.block;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

public interface BlockApiLookup<A, C> {
    static <A, C> BlockApiLookup<A, C> create() {
        return new Impl<>();
    }

    @Nullable
    A find(class_1937 world, class_2338 pos, C context);

    <T extends class_2586> void registerForBlockEntity(BiFunction<? super T, C, @Nullable A> provider, class_2591<T> blockEntityType);

    final class Impl<A, C> implements BlockApiLookup<A, C> {
        private final Map<class_2591<?>, BiFunction<class_2586, C, A>> byBlockEntityType = new HashMap<>();

        @Override
        public @Nullable A find(class_1937 world, class_2338 pos, C context) {
            class_2586 blockEntity = world.method_8321(pos);
            BiFunction<class_2586, C, A> provider = blockEntity == null ? null : byBlockEntityType.get(blockEntity.method_11017());
            return provider == null ? null : provider.apply(blockEntity, context);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends class_2586> void registerForBlockEntity(BiFunction<? super T, C, @Nullable A> provider, class_2591<T> blockEntityType) {
            // A second provider for the same type throws here; Fabric API only logs a warning and
            // keeps the first.
            if (byBlockEntityType.putIfAbsent(blockEntityType, (be, ctx) -> provider.apply((T) be, ctx)) != null)
                throw new IllegalArgumentException("A provider is already registered for " + blockEntityType);
        }
    }
}
