// Stand-in for cicada's ConversationManager: keeps the registered sources and reads them on demand.
package nl.enjarai.cicada.api.conversation;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import nl.enjarai.cicada.api.util.JsonSource;

public class ConversationManager {
    /** Each source with the logger its conversation lines go to. */
    public final Map<JsonSource, Consumer<String>> sources = new LinkedHashMap<>();

    public void registerSource(JsonSource source, Consumer<String> logger) {
        this.sources.put(source, logger);
    }

    /** Stand-in helper: the JSON documents the registered sources yield now. */
    public List<JsonElement> load() {
        List<JsonElement> loaded = new ArrayList<>();
        for (JsonSource source : this.sources.keySet()) source.get().ifPresent(loaded::add);
        return loaded;
    }
}
