package dev.bralabex.arcane_repo.cca;

import java.util.Optional;

import net.minecraft.class_1542;
import net.minecraft.class_2487;
import net.minecraft.class_7225;

import org.ladysnake.cca.api.v3.component.tick.ClientTickingComponent;
import org.ladysnake.cca.api.v3.component.tick.ServerTickingComponent;

/**
 * How long an item entity has been processed, e.g. a pearl in soul fire. The state lapses unless
 * its expiry timer is reset every tick. Not saved.
 */
public class ItemEntityProcessingStateComponent implements ServerTickingComponent, ClientTickingComponent {
    private Optional<State> state = Optional.empty();

    /**
     * The entity is not used. The parameter fits the ItemEntityProcessingStateComponent::new
     * factory in ModEntityComponents.
     */
    public ItemEntityProcessingStateComponent(class_1542 entity) {
    }

    public Optional<State> getState() {
        return this.state;
    }

    public void setState(State state) {
        this.state = Optional.of(state);
    }

    /**
     * Drops the state instead of letting the timer reach 0. A state set with 20 survives 19 ticks
     * and is gone on the 20th unless it is reset.
     */
    private void tick() {
        this.state = this.state
                .filter(state -> state.expiryTimer() > 1)
                .map(state -> new State(state.startTime(), state.expiryTimer() - 1));
    }

    @Override
    public void serverTick() {
        this.tick();
    }

    @Override
    public void clientTick() {
        this.tick();
    }

    @Override
    public void readFromNbt(class_2487 tag, class_7225.class_7874 registryLookup) {
    }

    @Override
    public void writeToNbt(class_2487 tag, class_7225.class_7874 registryLookup) {
    }

    /**
     * startTime is the world time processing began; expiryTimer the ticks left before it lapses.
     */
    public record State(long startTime, int expiryTimer) {
        private static final int EXPIRY_TICKS = 20;

        public static State of(long startTime) {
            return new State(startTime, EXPIRY_TICKS);
        }

        public State resetExpiryTimer() {
            return new State(this.startTime, EXPIRY_TICKS);
        }
    }
}
