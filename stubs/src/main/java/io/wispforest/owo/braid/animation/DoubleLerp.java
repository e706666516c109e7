// Stand-in for owo-lib braid's DoubleLerp.
package io.wispforest.owo.braid.animation;

public class DoubleLerp extends Lerp<Double> {
    public DoubleLerp(double start, double end) {
        super(start, end);
    }

    @Override
    public Double compute(double t) {
        return this.start + (this.end - this.start) * t;
    }
}
