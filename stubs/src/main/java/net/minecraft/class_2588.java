// Stand-in for Minecraft's TranslatableTextContent (class_2588): its key resolved through the English language files, with its arguments.
package net.minecraft;

import com.google.gson.JsonParser;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class class_2588 implements class_7417 {
    private final String key, fallback;
    private final Object[] args;

    public class_2588(String key, String fallback, Object[] args) { this.key = key; this.fallback = fallback; this.args = args; }

    public String method_11022() { return key; }
    public Object[] method_11023() { return args; }
    /** The language's text for the key (else the fallback, else the key) with the arguments in its %s and %1$s places. */
    public String asString() {
        Matcher m = ARG.matcher(Language.ENTRIES.getOrDefault(key, fallback != null ? fallback : key));
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            int i = m.group(2).equals("%") ? -1 : m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            // An argument index past the array leaves that placeholder as written; Minecraft
            // instead shows the whole untranslated template when an index is out of range.
            String arg = i < 0 ? "%" : i < args.length ? (args[i] instanceof class_2561 text ? text.getString() : String.valueOf(args[i])) : m.group();
            m.appendReplacement(out, Matcher.quoteReplacement(arg));
        }
        return m.appendTail(out).toString();
    }
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

    /** Stand-in internal: the English language, every assets/NAMESPACE/lang/en_us.json on the class path merged. */
    private static final class Language {
        static final Map<String, String> ENTRIES = new HashMap<>();
        static {
            try {
                class_1863.stand$eachNamespace("assets", namespace -> {
                    Path file = namespace.resolve("lang/en_us.json");
                    if (Files.isRegularFile(file)) try (Reader reader = Files.newBufferedReader(file)) {
                        JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(e -> ENTRIES.put(e.getKey(), e.getValue().getAsString()));
                    }
                });
            } catch (Exception e) { throw new IllegalStateException("Bad language file", e); }
        }
    }

    @Override public boolean equals(Object o) { return o instanceof class_2588 t && t.key.equals(key) && Objects.equals(t.fallback, fallback) && Arrays.equals(t.args, args); }
    @Override public int hashCode() { return Objects.hash(key, fallback, Arrays.hashCode(args)); }
    @Override public String toString() { return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}"; }
}
