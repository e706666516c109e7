// Stand-in for Fabric API's Event: a list of listeners behind an invoker that calls every one of them.
package net.fabricmc.fabric.api.event;

/**
 * Has no listener phases here, unlike Fabric's Event, which can also register by phase.
 */
public abstract class Event<T> {
    protected volatile T invoker;

    public final T invoker() {
        return invoker;
    }

    public abstract void register(T listener);
}
