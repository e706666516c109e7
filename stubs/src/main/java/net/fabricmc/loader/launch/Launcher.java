// Stand-in for Fabric Loader's launcher: loads the mods on the class path as Fabric would and plays a short game.
package net.fabricmc.loader.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import nl.enjarai.cicada.api.conversation.ConversationManager;
import nl.enjarai.cicada.api.util.CicadaEntrypoint;
import org.ladysnake.cca.standin.CcaBootstrap;

import java.nio.file.Path;
import java.util.*;

public final class Launcher {
    private static final Map<String, Object> INSTANCES = new HashMap<>();
    private static boolean booted;

    private Launcher() {
    }

    /** The entrypoint objects of one key, one instance per class. */
    static List<Object> entrypoints(String key) {
        List<Object> result = new ArrayList<>();
        for (JsonObject mod : MixinAgent.mods()) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(key)) continue;
            for (JsonElement e : entrypoints.getAsJsonArray(key)) {
                // Each value is taken as a class name and built with its no-argument constructor.
                // Fabric's default adapter also accepts Class::field and Class::method references
                // and honours an adapter key, and neither is handled here.
                String name = e.isJsonPrimitive() ? e.getAsString() : e.getAsJsonObject().get("value").getAsString();
                result.add(INSTANCES.computeIfAbsent(name, n -> {
                    try {
                        return Class.forName(n).getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException ex) {
                        throw new IllegalStateException("Cannot create entrypoint " + n, ex);
                    }
                }));
            }
        }
        return result;
    }

    /** Calls every entrypoint once: main, cardinal-components, cicada, client. */
    public static synchronized void boot() {
        if (booted) return;
        booted = true;
        for (Object e : entrypoints("main")) ((ModInitializer) e).onInitialize();
        for (Object e : entrypoints("cardinal-components")) CcaBootstrap.run(e);
        ConversationManager conversations = new ConversationManager();
        for (Object e : entrypoints("cicada")) ((CicadaEntrypoint) e).registerConversations(conversations);
        for (Object e : entrypoints("client")) ((ClientModInitializer) e).onInitializeClient();
    }

    public static void main(String[] args) {
        boot();
        MinecraftServer server = new MinecraftServer(Path.of("world"));
        server.start();
        class_3222 player = server.addPlayer("Player");
        class_310 client = class_310.method_1551();
        client.field_1687 = new class_638();
        client.field_1724 = new class_746(client.field_1687);
        client.serverPlayer = player;
        for (int i = 0; i < 5; i++) {
            server.tick();
            client.tick();
        }
        print("blocks", class_7923.field_41175);
        print("items", class_7923.field_41178);
        print("block entities", class_7923.field_41181);
        print("entities", class_7923.field_41177);
        print("screens", class_7923.field_41187);
        print("data components", class_7923.field_49658);
        print("recipe serializers", class_7923.field_41189);
        System.out.println("packets (client to server): " + PayloadTypeRegistry.playC2S().codecs.keySet().stream().map(id -> id.comp_2242().toString()).toList());
        System.out.println("packets (server to client): " + PayloadTypeRegistry.playS2C().codecs.keySet().stream().map(id -> id.comp_2242().toString()).toList());
        server.stop();
        System.exit(0);
    }

    private static void print(String what, class_2378<?> registry) {
        List<String> ids = new ArrayList<>();
        for (class_2960 id : registry.method_10235())
            if (!id.method_12836().equals("minecraft")) ids.add(id.toString());
        Collections.sort(ids);
        System.out.println(what + " (" + ids.size() + "): " + ids);
    }
}
