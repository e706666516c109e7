// Stand-in for Minecraft's MutableText (class_5250).
package net.minecraft;

import java.util.*;

public class class_5250 implements class_2561 {
    private final class_7417 content;
    private final List<class_2561> siblings = new ArrayList<>();
    private final Set<class_124> formatting = EnumSet.noneOf(class_124.class);
    private Integer color;

    class_5250(class_7417 content) { this.content = content; }

    public static class_5250 method_43477(class_7417 content) { return new class_5250(content); }

    public class_7417 method_10851() { return content; }
    public List<class_2561> method_10855() { return siblings; }
    public String getString() {
        StringBuilder sb = new StringBuilder(content.asString());
        for (class_2561 s : siblings) sb.append(s.getString());
        return sb.toString();
    }
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(content);
        copy.siblings.addAll(siblings);
        copy.formatting.addAll(formatting);
        copy.color = color;
        return copy;
    }
    public class_5250 method_10852(class_2561 text) { siblings.add(text); return this; }
    public class_5250 method_27693(String literal) { return method_10852(class_2561.method_43470(literal)); }
    public class_5250 method_27692(class_124 f) {
        if (f == class_124.field_1070) { formatting.clear(); color = null; }
        else if (f.method_543()) { formatting.removeIf(class_124::method_543); formatting.add(f); color = f.method_532(); }
        else formatting.add(f);
        return this;
    }

    /** Stand-in internal: the formattings applied to this text, and its color (RGB) if any. */
    public Set<class_124> formatting() { return Collections.unmodifiableSet(formatting); }
    public Integer color() { return color; }

    @Override public boolean equals(Object o) { return o instanceof class_5250 t && t.content.equals(content) && t.siblings.equals(siblings) && t.formatting.equals(formatting) && Objects.equals(t.color, color); }
    @Override public int hashCode() { return Objects.hash(content, siblings, formatting, color); }
    @Override public String toString() { return "text{" + content + ", siblings=" + siblings + ", formatting=" + formatting + "}"; }
}
