// Stand-in for Minecraft's PersistentStateManager (class_26): states kept by id, read from and saved to <dir>/<id>.dat.
package net.minecraft;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

public class class_26 {
    private final Map<String, class_18> field_134 = new HashMap<>();
    private final class_7225.class_7874 field_48926;
    private final File field_17664;

    public class_26(File directory, class_7225.class_7874 registryLookup) { this.field_17664 = directory; this.field_48926 = registryLookup; }

    private File method_17922(String id) { return new File(field_17664, id + ".dat"); }

    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        T state = method_20786(type, id);
        if (state != null) return state;
        T created = type.constructor().get();
        method_123(id, created);
        return created;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_20786(class_18.class_8645<T> type, String id) {
        class_18 state = field_134.get(id);
        if (state == null && !field_134.containsKey(id)) {
            state = readFromFile(type, id);
            field_134.put(id, state);
        }
        return (T) state;
    }

    private <T extends class_18> T readFromFile(class_18.class_8645<T> type, String id) {
        File file = method_17922(id);
        if (!file.exists()) return null;
        // A failed read throws here, while the game's manager logs the error and returns null, so
        // the world still loads.
        try { return type.deserializer().apply(class_2507.method_30613(file.toPath()).method_10562("data"), field_48926); }
        catch (IOException e) { throw new UncheckedIOException("Error loading saved data: " + id, e); }
    }

    public void method_123(String id, class_18 state) { field_134.put(id, state); }
    public void method_125() { field_134.forEach((id, s) -> { if (s != null) s.method_17919(method_17922(id), field_48926); }); }
}
