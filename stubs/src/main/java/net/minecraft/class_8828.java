// Stand-in for Minecraft's PlainTextContent (class_8828).
package net.minecraft;

public interface class_8828 extends class_7417 {
    String comp_737();

    default String asString() { return comp_737(); }

    public record class_2585(String comp_737) implements class_8828 {
        static final class_2585 EMPTY = new class_2585("");
    }
}
