// Stand-in for owo-lib braid's ShareableState.
package io.wispforest.owo.braid.widgets.sharedstate;

import io.wispforest.owo.braid.framework.BuildContext;

public abstract class ShareableState {
    /** The SharedState node holding this state (set when built). */
    public BuildContext owner;

    /** Runs the change, then rebuilds everything below the SharedState that holds this state. */
    public void setState(Runnable change) {
        BuildContext.batch(() -> {
            change.run();
            if (this.owner != null) this.owner.markDirty();
        });
    }
}
