// Stand-in for owo-lib braid's Animation.
package io.wispforest.owo.braid.animation;

import io.wispforest.owo.braid.framework.proxy.ProxyHost;

import java.time.Duration;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;

public class Animation {
    private final Easing easing;
    private final Duration duration;
    private final Consumer<ProxyHost.AnimationCallback> scheduler;
    private final DoubleConsumer listener;
    private Target target;
    private double linear;

    public Animation(Easing easing, Duration duration, Consumer<ProxyHost.AnimationCallback> scheduler, DoubleConsumer listener, Target startFrom) {
        this.easing = easing;
        this.duration = duration;
        this.scheduler = scheduler;
        this.listener = listener;
        this.target = startFrom;
        this.linear = startFrom == Target.END ? 1 : 0;
    }

    public double progress() {
        return this.easing.apply(this.linear);
    }

    public void towards(Target target) {
        this.target = target;
        if (this.linear != this.goal()) this.scheduler.accept(this::step);
    }

    private double goal() {
        return this.target == Target.END ? 1 : 0;
    }

    private void step(Duration delta) {
        double by = this.duration.isZero() ? 1 : (double) delta.toNanos() / this.duration.toNanos();
        this.linear = this.target == Target.END ? Math.min(1, this.linear + by) : Math.max(0, this.linear - by);
        this.listener.accept(this.progress());
        if (this.linear != this.goal()) this.scheduler.accept(this::step);
    }

    public enum Target {
        START, END
    }
}
