// Stand-in for Minecraft's World (class_1937): block states, block entities and entities kept by position / in a list.
package net.minecraft;

import java.util.*;
import java.util.function.Predicate;

public abstract class class_1937 implements class_1936, class_8235 {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("overworld"));
    public final class_5819 field_9229 = class_5819.method_43047();
    public final boolean field_9236;
    private final class_5321<class_1937> registryKey;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();
    private final List<class_1297> entities = new ArrayList<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private long time;

    private record ScheduledTick(class_2338 pos, Object type, long triggerTime) {}

    protected class_1937(class_5321<class_1937> registryKey, boolean isClient) { this.registryKey = registryKey; this.field_9236 = isClient; }

    public class_5321<class_1937> method_27983() { return registryKey; }
    public boolean method_8608() { return field_9236; }
    public class_5819 method_8409() { return field_9229; }
    public long method_8510() { return time; }
    public class_5455 method_30349() { return class_5455.field_26733; }
    public abstract class_269 method_8428();

    /**
     * A position with no stored state reads as air at any height; the game gives void air outside
     * its build height.
     */
    public class_2680 method_8320(class_2338 pos) { return blocks.getOrDefault(pos, class_2246.field_10124.method_9564()); }
    public class_3610 method_8316(class_2338 pos) { return method_8320(pos).method_26227(); }
    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }
    public void method_8438(class_2586 be) {
        be.method_31662(this);
        be.method_10996();
        class_2586 old = blockEntities.put(be.method_11016(), be);
        if (old != null && old != be) old.method_11012();
        stand$blockEntityLoaded(be);
    }
    public void method_8544(class_2338 pos) {
        class_2586 be = blockEntities.remove(pos);
        if (be != null) { be.method_11012(); stand$blockEntityUnloaded(be); }
    }
    protected void stand$blockEntityLoaded(class_2586 be) {}
    protected void stand$blockEntityUnloaded(class_2586 be) {}

    public boolean method_8501(class_2338 pos, class_2680 state) { return method_8652(pos, state, 3); }
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) { return method_30092(pos, state, flags, 512); }
    /**
     * Unlike the game, there is no build-height check, lighting or client sync here: only flags 1,
     * 16, 32 and 64 are read.
     */
    public boolean method_30092(class_2338 pos, class_2680 state, int flags, int maxUpdateDepth) {
        pos = pos.method_10062();
        class_2680 old = method_8320(pos);
        if (old == state) return false;
        class_2248 block = state.method_26204();
        if (state.method_26215()) blocks.remove(pos); else blocks.put(pos, state);
        boolean moved = (flags & 64) != 0;
        if (!field_9236) old.method_26204().method_9536(old, this, pos, state, moved);
        else if (!old.method_27852(block) && old.method_31709()) method_8544(pos);
        if (!method_8320(pos).method_27852(block)) return true;
        if (!field_9236) block.method_9615(state, this, pos, old, moved);
        if (state.method_31709()) {
            class_2586 be = method_8321(pos);
            if (be == null || !be.method_11017().method_20526(state)) {
                be = ((class_2343) block).method_10123(pos, state);
                if (be != null) method_8438(be);
            } else be.method_31664(state);
        }
        if (method_8320(pos) != state) return true;
        if ((flags & 1) != 0) method_8452(pos, old.method_26204());
        if ((flags & 16) == 0 && maxUpdateDepth > 0) {
            int f = flags & -34;
            for (class_2350 d : new class_2350[] {class_2350.field_11039, class_2350.field_11034, class_2350.field_11043, class_2350.field_11035, class_2350.field_11033, class_2350.field_11036}) {
                class_2338 n = pos.method_10093(d);
                class_2680 ns = method_8320(n);
                class_2680 updated = ns.method_26204().method_9559(ns, d.method_10153(), state, this, n, pos);
                if (updated != ns) {
                    if (updated.method_26215()) { if (!field_9236) method_30093(n, (f & 32) == 0, null, maxUpdateDepth - 1); }
                    else method_30092(n, updated, f & -33, maxUpdateDepth - 1);
                }
            }
        }
        return true;
    }
    public boolean method_8650(class_2338 pos, boolean move) { return method_8652(pos, method_8316(pos).method_15759(), 3 | (move ? 64 : 0)); }
    public boolean method_30093(class_2338 pos, boolean drop, class_1297 breakingEntity, int maxUpdateDepth) {
        class_2680 state = method_8320(pos);
        if (state.method_26215()) return false;
        // The game also shows the block's break particles and sound here; this stub does not.
        if (drop) class_2248.method_9511(state, this, pos, method_8321(pos), breakingEntity, class_1799.field_8037);
        boolean done = method_30092(pos, method_8316(pos).method_15759(), 3, maxUpdateDepth);
        if (done) method_43276(class_5712.field_28738, pos, class_5712.class_7397.method_43286(breakingEntity, state));
        return done;
    }

    /**
     * Neighbours are updated at once, in enum order; the game queues updates and runs them west,
     * east, down, up, north, south.
     */
    public void method_8452(class_2338 pos, class_2248 sourceBlock) { for (class_2350 d : class_2350.values()) method_8492(pos.method_10093(d), sourceBlock, pos); }
    public void method_8408(class_2338 pos, class_2248 block) { method_8452(pos, block); }
    public void method_8492(class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos) {
        if (field_9236) return;
        class_2680 s = method_8320(pos);
        s.method_26204().method_9612(s, this, pos, sourceBlock, sourcePos, false);
    }
    /** Stand-in internal: the positions whose comparators were told of a change (the stand-in has no comparator blocks to update). */
    public final List<class_2338> stand$comparatorUpdates = new ArrayList<>();
    public void method_8455(class_2338 pos, class_2248 block) { stand$comparatorUpdates.add(pos.method_10062()); }

    /**
     * A duplicate tick for the same position and block is added again; the game drops it.
     */
    public void method_39279(class_2338 pos, class_2248 block, int delay) { scheduledTicks.add(new ScheduledTick(pos.method_10062(), block, time + delay)); }
    public void method_39281(class_2338 pos, class_3611 fluid, int delay) { scheduledTicks.add(new ScheduledTick(pos.method_10062(), fluid, time + delay)); }

    public boolean method_8649(class_1297 entity) {
        if (entity.method_31481() || entities.contains(entity)) return false;
        entity.method_51502(this);
        entities.add(entity);
        return true;
    }
    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        List<class_1297> out = new ArrayList<>();
        for (class_1297 e : entities) if (e != except && !e.method_31481() && e.method_5829().method_994(box) && predicate.test(e)) out.add(e);
        return out;
    }
    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : entities) if (type.isInstance(e) && !e.method_31481() && e.method_5829().method_994(box) && predicate.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }
    public List<? extends class_1657> method_18456() {
        List<class_1657> out = new ArrayList<>();
        for (class_1297 e : entities) if (e instanceof class_1657 p && !p.method_31481()) out.add(p);
        return out;
    }
    /** Stand-in internal: every entity of this world that is not removed. */
    public List<class_1297> stand$entities() { return entities.stream().filter(e -> !e.method_31481()).toList(); }

    public void method_8466(class_2394 effect, boolean alwaysSpawn, double x, double y, double z, double vx, double vy, double vz) {}
    /**
     * Plays nothing, where the game plays the sound.
     */
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {}

    /** Whether the chunk at pos takes part in this world's tick. */
    protected boolean stand$shouldTick(class_1923 chunk) { return true; }

    /** One game tick: time, due scheduled ticks, block entity tickers, entities. */
    protected void stand$tick() {
        time++;
        for (ScheduledTick t : List.copyOf(scheduledTicks)) {
            if (t.triggerTime() > time || !stand$shouldTick(new class_1923(t.pos()))) continue;
            scheduledTicks.remove(t);
            class_2680 s = method_8320(t.pos());
            // A due fluid tick is only removed here, never run.
            if (t.type() instanceof class_2248 b && s.method_27852(b) && this instanceof class_3218 sw) b.method_9588(s, sw, t.pos(), field_9229);
        }
        // Block entities tick before entities here; the game ticks entities first.
        for (class_2586 be : List.copyOf(blockEntities.values())) {
            if (be.method_11015() || !stand$shouldTick(new class_1923(be.method_11016()))) continue;
            class_2680 s = method_8320(be.method_11016());
            if (s.method_26204() instanceof class_2343 p && be.method_11017().method_20526(s)) tickBlockEntity(p, s, be);
        }
        for (class_1297 e : List.copyOf(entities)) {
            if (e.method_31481() || !(e instanceof class_1657) && !stand$shouldTick(new class_1923(e.method_24515()))) continue;
            e.method_5773();
        }
        entities.removeIf(class_1297::method_31481);
    }

    @SuppressWarnings("unchecked")
    private <T extends class_2586> void tickBlockEntity(class_2343 provider, class_2680 state, T be) {
        class_5558<T> ticker = provider.method_31645(this, state, (class_2591<T>) be.method_11017());
        if (ticker != null) ticker.tick(this, be.method_11016(), state, be);
    }
}
