// Stand-in for owo-lib's ConfigWrapper: keeps an instance of the model and loads/saves its public fields as JSON
// in ./config/<name>.json5 (name from the model's @Config). No annotation processing: the wrapper is hand-written.
package io.wispforest.owo.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import io.wispforest.owo.config.annotation.Config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;

public abstract class ConfigWrapper<T> {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    protected final String name;
    protected final Class<T> modelClass;
    protected T instance;

    protected ConfigWrapper(Class<T> modelClass) {
        this.modelClass = modelClass;
        this.name = modelClass.getAnnotation(Config.class).name();
        try {
            this.instance = modelClass.getDeclaredConstructor().newInstance();
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            throw new IllegalStateException("Config model " + modelClass.getName() + " needs a public no-arg constructor", e);
        }
    }

    public Path fileLocation() { return Path.of("config", name + ".json5"); }

    /** Reads the file if it exists (a file that cannot be read keeps the defaults), then writes it back. */
    public void load() {
        Path file = fileLocation();
        if (Files.exists(file)) {
            try {
                T loaded = GSON.fromJson(Files.readString(file), modelClass);
                if (loaded != null) instance = loaded;
            } catch (Exception ignored) {
            }
        }
        save();
    }

    public void save() {
        try {
            Files.createDirectories(fileLocation().getParent());
            Files.writeString(fileLocation(), GSON.toJson(instance));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
