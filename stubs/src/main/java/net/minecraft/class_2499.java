// Stand-in for Minecraft's NbtList (class_2499).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2499 extends class_2483<class_2520> {
    private final List<class_2520> values = new ArrayList<>();

    public byte method_10711() { return field_33259; }
    public byte method_10601() { return values.isEmpty() ? field_33250 : values.get(0).method_10711(); }
    public class_2499 method_10612() { class_2499 copy = new class_2499(); for (class_2520 e : values) copy.values.add(e.method_10707()); return copy; }
    public class_2520 method_10707() { return method_10612(); }

    public class_2520 get(int i) { return values.get(i); }
    public int size() { return values.size(); }
    /**
     * set and add take any tag type; Minecraft throws UnsupportedOperationException for one unlike
     * the list's held type.
     */
    public class_2520 set(int i, class_2520 e) { return values.set(i, e); }
    public void add(int i, class_2520 e) { values.add(i, e); }
    public class_2520 remove(int i) { return values.remove(i); }

    public class_2487 method_10602(int i) { return i >= 0 && i < size() && get(i) instanceof class_2487 c ? c : new class_2487(); }
}
