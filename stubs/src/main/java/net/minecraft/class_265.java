// Stand-in for Minecraft's VoxelShape (class_265): kept as its list of boxes.
package net.minecraft;

import java.util.List;

public abstract class class_265 {
    public abstract List<class_238> method_1090();
}
