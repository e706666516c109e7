// Stand-in for owo-lib braid's AutomaticallyAnimatedWidget.
package io.wispforest.owo.braid.animation;

import io.wispforest.owo.braid.framework.proxy.WidgetState;
import io.wispforest.owo.braid.framework.widget.StatefulWidget;

import java.time.Duration;

import org.jetbrains.annotations.Nullable;

public abstract class AutomaticallyAnimatedWidget extends StatefulWidget {
    public final Duration duration;
    public final Easing easing;

    protected AutomaticallyAnimatedWidget(Duration duration, Easing easing) {
        this.duration = duration;
        this.easing = easing;
    }

    @Override
    public abstract State<?> createState();

    public abstract static class State<T extends AutomaticallyAnimatedWidget> extends WidgetState<T> {
        private Animation animation;

        @Override
        public void init() {
            this.updateLerps();
        }

        /** Retargets the lerps from where they are now, then runs the animation again. */
        @Override
        public void didUpdateWidget(T oldWidget) {
            this.updateLerps();
            this.animation = new Animation(this.widget().easing, this.widget().duration, this::scheduleAnimationCallback, progress -> this.setState(() -> {}), Animation.Target.START);
            this.animation.towards(Animation.Target.END);
        }

        protected abstract void updateLerps();

        protected double animationValue() {
            return this.animation == null ? 1 : this.animation.progress();
        }

        protected <L extends Lerp<V>, V> L visitLerp(@Nullable Lerp<V> previous, V target, Lerp.Factory<L, V> factory) {
            return factory.make(previous == null ? target : previous.compute(this.animationValue()), target);
        }
    }
}
