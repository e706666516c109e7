// Stand-in for cicada's JsonSource: a JSON document that may be missing.
package nl.enjarai.cicada.api.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

@FunctionalInterface
public interface JsonSource {
    Optional<JsonElement> get();

    /** No network here: a URL source yields nothing. */
    static JsonSource fromUrl(String url) {
        return Optional::empty;
    }

    /** Reads the class-path resource at that path, if present. */
    static JsonSource fromResource(String path) {
        return () -> {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            try (InputStream in = (loader != null ? loader : JsonSource.class.getClassLoader()).getResourceAsStream(path)) {
                if (in == null) return Optional.empty();
                return Optional.of(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        };
    }

    default JsonSource or(JsonSource fallback) {
        return () -> this.get().or(fallback::get);
    }
}
