// Stand-in for Minecraft's VoxelShape (class_265): kept as its list of boxes.
package net.minecraft;

import java.util.List;

public abstract class class_265 {
    public abstract List<class_238> method_1090();

    public boolean method_1110() { return method_1090().isEmpty(); }
    public class_238 method_1107() {
        List<class_238> boxes = method_1090();
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        double x1 = Double.MAX_VALUE, y1 = Double.MAX_VALUE, z1 = Double.MAX_VALUE, x2 = -Double.MAX_VALUE, y2 = -Double.MAX_VALUE, z2 = -Double.MAX_VALUE;
        for (class_238 b : boxes) {
            x1 = Math.min(x1, b.field_1323); y1 = Math.min(y1, b.field_1322); z1 = Math.min(z1, b.field_1321);
            x2 = Math.max(x2, b.field_1320); y2 = Math.max(y2, b.field_1325); z2 = Math.max(z2, b.field_1324);
        }
        return new class_238(x1, y1, z1, x2, y2, z2);
    }
}
