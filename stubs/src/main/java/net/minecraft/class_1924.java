// Stand-in for Minecraft's EntityView (class_1924).
package net.minecraft;

import java.util.List;
import java.util.function.Predicate;

public interface class_1924 {
    List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate);
    <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate);
    List<? extends class_1657> method_18456();

    default class_1657 method_18459(double x, double y, double z, double maxDistance, boolean ignoreCreative) {
        return method_18457(x, y, z, maxDistance, e -> e instanceof class_1657 p && !p.method_7325() && !(ignoreCreative && p.method_7337()));
    }
    default class_1657 method_18457(double x, double y, double z, double maxDistance, Predicate<class_1297> predicate) {
        class_1657 best = null;
        double bestDistance = -1;
        for (class_1657 p : method_18456()) {
            // A null predicate throws here; the game treats it as accepting every player.
            if (!predicate.test(p)) continue;
            double d = p.method_5649(x, y, z);
            if ((maxDistance < 0 || d < maxDistance * maxDistance) && (bestDistance == -1 || d < bestDistance)) { best = p; bestDistance = d; }
        }
        return best;
    }
}
