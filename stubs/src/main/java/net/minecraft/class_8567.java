// Stand-in for Minecraft's LootContextParameterSet (class_8567).
package net.minecraft;

public class class_8567 {
    private final class_3218 world;

    class_8567(class_3218 world) { this.world = world; }

    public class_3218 method_51863() { return world; }

    public static class class_8568 {
        private final class_3218 world;

        public class_8568(class_3218 world) { this.world = world; }

        /**
         * The context type is ignored; the game checks its required parameters and throws when one
         * is missing.
         */
        public class_8567 method_51875(class_176 type) { return new class_8567(world); }
    }
}
