// Stand-in for Minecraft's Text (class_2561).
package net.minecraft;

import java.util.List;

public interface class_2561 {
    class_7417 method_10851();
    List<class_2561> method_10855();
    String getString();
    class_5250 method_27661();

    static class_5250 method_43470(String literal) { return class_5250.method_43477(new class_8828.class_2585(literal)); }
    static class_5250 method_43471(String key) { return class_5250.method_43477(new class_2588(key, null, new Object[0])); }
    static class_5250 method_43469(String key, Object... args) { return class_5250.method_43477(new class_2588(key, null, args)); }
    static class_5250 method_43473() { return class_5250.method_43477(class_8828.class_2585.EMPTY); }
}
