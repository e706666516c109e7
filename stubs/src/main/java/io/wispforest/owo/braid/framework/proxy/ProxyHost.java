// Stand-in for owo-lib braid's ProxyHost (only its animation callback type).
package io.wispforest.owo.braid.framework.proxy;

import java.time.Duration;

public interface ProxyHost {
    @FunctionalInterface
    interface AnimationCallback {
        void run(Duration delta);
    }
}
