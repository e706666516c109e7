// Stand-in for Minecraft's Entity (class_1297).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class class_1297 implements class_5568 {
    private static int nextId;
    private final class_1299<?> type;
    private class_1937 world;
    private final int id = ++nextId;
    private UUID uuid = UUID.randomUUID();
    private class_243 pos = class_243.field_1353, velocity = class_243.field_1353;
    private float yaw, pitch;
    private boolean sneaking;
    private int fireTicks = -1;
    private class_1297.class_5529 removalReason;
    private class_1297 vehicle;
    private final List<class_1297> passengers = new ArrayList<>();
    public int field_6012;

    public class_1297(class_1299<?> type, class_1937 world) { this.type = type; this.world = world; method_5693(new class_2945.class_9222(this)); }

    public class_1937 method_37908() { return world; }
    public void method_51502(class_1937 world) { this.world = world; }
    public UUID method_5667() { return uuid; }
    public void method_5826(UUID uuid) { this.uuid = uuid; }

    public double method_23317() { return pos.field_1352; }
    public double method_23318() { return pos.field_1351; }
    public double method_23321() { return pos.field_1350; }
    public class_243 method_19538() { return pos; }
    public void method_5814(double x, double y, double z) { pos = new class_243(x, y, z); }
    public void method_33574(class_243 p) { method_5814(p.field_1352, p.field_1351, p.field_1350); }
    public class_2338 method_24515() { return class_2338.method_49638(pos); }
    public float method_17681() { return type.method_17685(); }
    public float method_17682() { return type.method_17686(); }
    public float method_5751() { return method_17682() * 0.85F; }
    public double method_23320() { return pos.field_1351 + method_5751(); }
    public class_243 method_33571() { return new class_243(pos.field_1352, method_23320(), pos.field_1350); }
    public class_238 method_5829() {
        double w = method_17681() / 2.0;
        return new class_238(pos.field_1352 - w, pos.field_1351, pos.field_1350 - w, pos.field_1352 + w, pos.field_1351 + method_17682(), pos.field_1350 + w);
    }
    public double method_5649(double x, double y, double z) { return pos.method_1028(x, y, z); }
    public double method_5707(class_243 v) { return pos.method_1025(v); }

    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 v) { velocity = v; }
    public void method_18800(double x, double y, double z) { velocity = new class_243(x, y, z); }

    public void method_36456(float yaw) { this.yaw = yaw; }
    public class_2350 method_5735() { return class_2350.method_10150(yaw); }
    public class_243 method_5720() {
        float f = pitch * (float) (Math.PI / 180.0), g = -yaw * (float) (Math.PI / 180.0);
        double h = Math.cos(g), i = Math.sin(g), j = Math.cos(f), k = Math.sin(f);
        return new class_243(i * j, -k, h * j);
    }

    public boolean method_5715() { return sneaking; }
    public void method_5660(boolean sneaking) { this.sneaking = sneaking; }
    public boolean method_21823() { return sneaking; }
    public boolean method_21750() { return sneaking; }

    public boolean method_5753() { return type.method_19946(); }
    public int method_20802() { return fireTicks; }
    public void method_20803(int ticks) { fireTicks = ticks; }
    public void method_5639(float seconds) { fireTicks = Math.max(fireTicks, (int) (seconds * 20)); }
    public boolean method_5643(class_1282 source, float amount) { return false; }
    public boolean method_5687(int level) { return false; }

    public boolean method_31481() { return removalReason != null; }
    public boolean method_5805() { return !method_31481(); }
    public void method_5650(class_1297.class_5529 reason) { if (removalReason == null) removalReason = reason; method_5772(); method_5848(); }
    public void method_31472() { method_5650(class_5529.field_26999); }

    /**
     * The force flag is ignored here: riding is refused only for the entity itself, its current
     * vehicle or a loop, while Minecraft, unless forced, also asks both entities whether the ride
     * is allowed.
     */
    public boolean method_5873(class_1297 entity, boolean force) {
        if (entity == this || entity == vehicle) return false;
        for (class_1297 e = entity.vehicle; e != null; e = e.vehicle) if (e == this) return false;
        method_5848();
        vehicle = entity;
        entity.passengers.add(this);
        return true;
    }
    public void method_5848() { if (vehicle != null) { vehicle.passengers.remove(this); vehicle = null; } }
    public void method_5772() { for (class_1297 p : List.copyOf(passengers)) p.method_5848(); }
    public List<class_1297> method_5685() { return List.copyOf(passengers); }
    public class_1297 method_5854() { return vehicle; }

    public class_2561 method_5477() { return type.method_5897(); }
    /**
     * Plain name here, where Minecraft adds the team's decoration, a hover event and the UUID as
     * insertion text.
     */
    public class_2561 method_5476() { return method_5477(); }

    public void method_5773() { method_5670(); }
    public void method_5670() {
        field_6012++;
        // Burning only counts down here, where Minecraft also deals fire damage every 20 ticks and
        // counts down by four for fire-immune entities.
        if (fireTicks > 0) fireTicks--;
        class_238 box = method_5829();
        class_2338 min = class_2338.method_49637(box.field_1323 + 1.0E-7, box.field_1322 + 1.0E-7, box.field_1321 + 1.0E-7);
        class_2338 max = class_2338.method_49637(box.field_1320 - 1.0E-7, box.field_1325 - 1.0E-7, box.field_1324 - 1.0E-7);
        for (class_2338 p : class_2338.method_10097(min, max)) {
            if (method_31481()) return;
            class_2680 state = world.method_8320(p);
            if (!state.method_26215()) state.method_26178(world, p, this);
        }
    }

    protected void method_5693(class_2945.class_9222 builder) {}
    protected void method_5749(class_2487 nbt) {}
    protected void method_5652(class_2487 nbt) {}

    @Override public String toString() { return getClass().getSimpleName() + "['" + method_5477().getString() + "'/" + id + ", x=" + pos.field_1352 + ", y=" + pos.field_1351 + ", z=" + pos.field_1350 + "]"; }

    public enum class_5529 { field_26998, field_26999, field_27000, field_27001, field_27002 }
}
