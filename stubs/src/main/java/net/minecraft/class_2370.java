// Stand-in for Minecraft's SimpleRegistry (class_2370).
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Lifecycle;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.stream.Stream;

public class class_2370<T> implements class_2385<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final List<class_6880.class_6883<T>> entries = new ArrayList<>();
    private final Map<class_2960, class_6880.class_6883<T>> byId = new LinkedHashMap<>();
    private final Map<T, class_6880.class_6883<T>> byValue = new IdentityHashMap<>();
    private final Map<class_6862<T>, Set<T>> boundTags = new HashMap<>();
    private final Map<class_6862<T>, class_6885.class_6888<T>> tags = new HashMap<>();

    public class_2370(class_5321<? extends class_2378<T>> key, Lifecycle lifecycle) { this.key = key; }

    public class_6880.class_6883<T> add(class_5321<T> key, T value) {
        // Minecraft also rejects an already registered value and any add after freezing; here a
        // repeated value just rebinds byValue to the newer entry.
        if (byId.containsKey(key.method_29177())) throw new IllegalStateException("Adding duplicate key '" + key + "' to registry");
        class_6880.class_6883<T> entry = new class_6880.class_6883<>(this, key, value);
        entries.add(entry);
        byId.put(key.method_29177(), entry);
        byValue.put(value, entry);
        return entry;
    }

    /** Stand-in internal: binds a value to a tag (tags otherwise come from data/NS/tags/REGISTRY/PATH.json on the class path). */
    public void addToTag(class_6862<T> tag, T value) { boundTags.computeIfAbsent(tag, t -> new LinkedHashSet<>()).add(value); }

    public class_5321<? extends class_2378<T>> method_30517() { return key; }
    public class_2960 method_10221(T value) { class_6880.class_6883<T> e = byValue.get(value); return e == null ? null : e.method_40237().method_29177(); }
    public Optional<class_5321<T>> method_29113(T value) { return Optional.ofNullable(byValue.get(value)).map(class_6880.class_6883::method_40237); }
    public T method_10223(class_2960 id) { class_6880.class_6883<T> e = id == null ? null : byId.get(id); return e == null ? null : e.comp_349(); }
    public T method_29107(class_5321<T> key) { return key == null || !key.method_41185().equals(this.key.method_29177()) ? null : method_10223(key.method_29177()); }
    public Set<class_2960> method_10235() { return Collections.unmodifiableSet(byId.keySet()); }
    public class_6880<T> method_47983(T value) { class_6880.class_6883<T> e = byValue.get(value); return e != null ? e : class_6880.method_40223(value); }
    public class_6885.class_6888<T> method_40260(class_6862<T> tag) { return tags.computeIfAbsent(tag, t -> new class_6885.class_6888<>(() -> resolve(t, new HashSet<>()))); }
    public Optional<class_6885.class_6888<T>> method_40266(class_6862<T> tag) {
        return tags.containsKey(tag) || boundTags.containsKey(tag) || !tagFiles(tag).isEmpty() ? Optional.of(method_40260(tag)) : Optional.empty();
    }
    public Stream<class_6862<T>> method_40273() {
        Set<class_6862<T>> all = new LinkedHashSet<>(boundTags.keySet());
        all.addAll(tags.keySet());
        return all.stream();
    }
    public Iterator<T> iterator() { return entries.stream().map(class_6880.class_6883::comp_349).iterator(); }

    boolean isIn(T value, class_6862<T> tag) {
        for (class_6880<T> e : method_40260(tag)) if (e.comp_349() == value) return true;
        return false;
    }
    Stream<class_6862<T>> tagsOf(T value) { return method_40273().filter(t -> isIn(value, t)); }

    private List<URL> tagFiles(class_6862<T> tag) {
        try {
            String path = "data/" + tag.comp_327().method_12836() + "/tags/" + key.method_29177().method_12832() + "/" + tag.comp_327().method_12832() + ".json";
            return Collections.list(Thread.currentThread().getContextClassLoader().getResources(path));
        } catch (Exception e) { return List.of(); }
    }

    private List<class_6880<T>> resolve(class_6862<T> tag, Set<class_6862<T>> seen) {
        Set<T> values = new LinkedHashSet<>();
        if (seen.add(tag)) {
            values.addAll(boundTags.getOrDefault(tag, Set.of()));
            for (URL url : tagFiles(tag)) {
                try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    for (JsonElement el : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                        String id = el.isJsonObject() ? el.getAsJsonObject().get("id").getAsString() : el.getAsString();
                        // Minecraft fails on unknown required entries and on cycles, and honours
                        // the required and replace fields; this stub silently drops unknown ids,
                        // ignores both fields, merges every matching class-path file, and skips a
                        // tag already seen.
                        if (id.startsWith("#")) resolve(class_6862.method_40092(key, class_2960.method_60654(id.substring(1))), seen).forEach(e -> values.add(e.comp_349()));
                        else if (method_10223(class_2960.method_60654(id)) != null) values.add(method_10223(class_2960.method_60654(id)));
                    }
                } catch (Exception e) { throw new IllegalStateException("Bad tag file " + url, e); }
            }
        }
        List<class_6880<T>> out = new ArrayList<>();
        for (T v : values) out.add(method_47983(v));
        return out;
    }
}
