// Stand-in for Minecraft's LootTable (class_52): generates loot from its pools.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class class_52 {
    private final List<class_55> pools;

    class_52(List<class_55> pools) { this.pools = pools; }

    public static class_52.class_53 method_324() { return new class_53(); }

    /**
     * Runs the pools only, skipping the table-level functions and the splitting of oversized
     * stacks that Minecraft applies to generated loot.
     */
    public void method_320(class_8567 parameters, Consumer<class_1799> out) {
        class_47 context = new class_47(parameters.method_51863().method_8409());
        for (class_55 pool : pools) pool.method_341(out, context);
    }
    public List<class_1799> method_51878(class_8567 parameters) {
        List<class_1799> loot = new ArrayList<>();
        method_320(parameters, loot::add);
        return loot;
    }

    /** Stand-in internal: a builder holding the pools of data/NS/loot_table/PATH.json on the class path (item entries, uniform/constant rolls, random_chance). */
    static class_52.class_53 stand$fromResources(class_2960 id) {
        class_53 builder = method_324();
        URL url = Thread.currentThread().getContextClassLoader().getResource("data/" + id.method_12836() + "/loot_table/" + id.method_12832() + ".json");
        // A table with no file on the class path yields an empty builder, so it drops nothing
        // instead of failing.
        if (url == null) return builder;
        try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            if (root.has("pools")) for (JsonElement p : root.getAsJsonArray("pools")) {
                JsonObject pool = p.getAsJsonObject();
                class_55.class_56 pb = class_55.method_347();
                if (pool.has("rolls")) pb.method_352(number(pool.get("rolls")));
                conditions(pool, pb::method_356);
                for (JsonElement e : pool.getAsJsonArray("entries")) {
                    JsonObject entry = e.getAsJsonObject();
                    if (!entry.get("type").getAsString().endsWith("item")) continue;
                    class_85.class_86<?> eb = class_77.method_411(class_7923.field_41178.method_10223(class_2960.method_60654(entry.get("name").getAsString())));
                    if (entry.has("weight")) eb.method_437(entry.get("weight").getAsInt());
                    conditions(entry, eb::method_356);
                    pb.method_351(eb);
                }
                builder.method_336(pb);
            }
        } catch (Exception e) { throw new IllegalStateException("Bad loot table " + url, e); }
        return builder;
    }
    private static class_5658 number(JsonElement e) {
        if (e.isJsonPrimitive()) return class_44.method_32448(e.getAsFloat());
        JsonObject o = e.getAsJsonObject();
        return o.has("min") ? class_5662.method_32462(o.get("min").getAsFloat(), o.get("max").getAsFloat()) : class_44.method_32448(o.get("value").getAsFloat());
    }
    private static void conditions(JsonObject o, Consumer<class_5341.class_210> add) {
        if (o.has("conditions")) for (JsonElement c : o.getAsJsonArray("conditions")) {
            JsonObject cond = c.getAsJsonObject();
            // Conditions other than random_chance are ignored, so pools and entries guarded only
            // by them always pass.
            if (cond.get("condition").getAsString().endsWith("random_chance")) add.accept(class_219.method_932(cond.get("chance").getAsFloat()));
        }
    }

    public static class class_53 {
        private final List<class_55> pools = new ArrayList<>();

        public class_52.class_53 method_336(class_55.class_56 pool) { pools.add(pool.method_355()); return this; }
        public class_52 method_338() { return new class_52(List.copyOf(pools)); }
    }
}
