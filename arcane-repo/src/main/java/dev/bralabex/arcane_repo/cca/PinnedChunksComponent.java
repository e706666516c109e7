package dev.bralabex.arcane_repo.cca;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_7225;

import org.ladysnake.cca.api.v3.component.tick.ServerTickingComponent;

/**
 * Chunks that keep ticking for a working crafter. A pin lasts a few ticks unless it is renewed,
 * so pins must be renewed every tick. Not saved.
 */
public class PinnedChunksComponent implements ServerTickingComponent {
    private static final int PIN_TICKS = 5;
    /**
     * Chunk to ticks left. The decrement runs before removal, so a pin set to 5 is removed on the
     * fifth serverTick after its last renewal.
     */
    private final Map<class_1923, Integer> pins = new HashMap<>();

    public PinnedChunksComponent(class_1937 world) {
    }

    public void pinChunk(class_1923 pos) {
        // Pinning again resets the count to PIN_TICKS instead of adding to it.
        this.pins.put(pos, PIN_TICKS);
    }

    public boolean isPinned(class_1923 pos) {
        return this.pins.containsKey(pos);
    }

    @Override
    public void serverTick() {
        this.pins.replaceAll((pos, ticks) -> ticks - 1);
        this.pins.values().removeIf(ticks -> ticks <= 0);
    }

    @Override
    public void readFromNbt(class_2487 tag, class_7225.class_7874 registryLookup) {
    }

    @Override
    public void writeToNbt(class_2487 tag, class_7225.class_7874 registryLookup) {
    }
}
