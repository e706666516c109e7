// Stand-in for Minecraft's RecipeManager (class_1863): the recipes of data/*/recipe/*.json on the class path, each made by the serializer its "type" names.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;

public class class_1863 {
    private final Map<class_2960, class_8786<?>> recipes = new LinkedHashMap<>();

    /** Reads the recipe files, as the game loads its data packs before the server starts; a recipe id found twice keeps the first. */
    public class_1863() {
        try {
            stand$eachNamespace("data", namespace -> { if (Files.isDirectory(namespace.resolve("recipe"))) read(namespace.getFileName().toString().replace("/", ""), namespace.resolve("recipe")); });
        } catch (Exception e) { throw new IllegalStateException("Cannot read the recipes", e); }
    }

    /** Stand-in internal: visits each ROOT/NAMESPACE folder (ROOT data or assets) of every class path entry, folder or jar. */
    static void stand$eachNamespace(String root, NamespaceVisitor visitor) throws Exception {
        for (URL url : Collections.list(Thread.currentThread().getContextClassLoader().getResources(root))) {
            URI uri = url.toURI();
            try (FileSystem jar = uri.getScheme().equals("jar") ? FileSystems.newFileSystem(uri, Map.of()) : null;
                 DirectoryStream<Path> namespaces = Files.newDirectoryStream(Path.of(uri))) {
                for (Path namespace : namespaces) visitor.visit(namespace);
            }
        }
    }
    interface NamespaceVisitor { void visit(Path namespace) throws Exception; }

    private void read(String namespace, Path dir) throws IOException {
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                String path = dir.relativize(file).toString().replace('\\', '/');
                class_2960 id = class_2960.method_60655(namespace, path.substring(0, path.length() - ".json".length()));
                JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                class_1865<?> serializer = class_7923.field_41189.method_10223(class_2960.method_60654(json.get("type").getAsString()));
                // An unknown type fails the whole load here; the game logs that recipe and skips
                // it.
                if (serializer == null) throw new IllegalStateException("Recipe " + id + " names an unknown type " + json.get("type"));
                recipes.putIfAbsent(id, new class_8786<>(id, serializer.stand$read(json)));
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <I extends class_9695, T extends class_1860<I>> Optional<class_8786<T>> method_8132(class_3956<T> type, I input, class_1937 world) {
        for (class_8786<?> entry : recipes.values())
            if (entry.comp_1933().method_17716() == type && ((T) entry.comp_1933()).method_8115(input, world)) return Optional.of((class_8786<T>) entry);
        return Optional.empty();
    }
}
