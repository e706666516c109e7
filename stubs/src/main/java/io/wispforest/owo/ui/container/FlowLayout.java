// Stand-in for owo-lib's FlowLayout: keeps its sizing, algorithm, alignment and children; lays out and draws nothing.
package io.wispforest.owo.ui.container;

import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.HorizontalAlignment;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.core.VerticalAlignment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlowLayout implements Component {
    protected final Sizing horizontalSizing, verticalSizing;
    protected final Algorithm algorithm;
    protected final List<Component> children = new ArrayList<>();
    protected HorizontalAlignment horizontalAlignment = HorizontalAlignment.LEFT;
    protected VerticalAlignment verticalAlignment = VerticalAlignment.TOP;

    protected FlowLayout(Sizing horizontalSizing, Sizing verticalSizing, Algorithm algorithm) {
        this.horizontalSizing = horizontalSizing;
        this.verticalSizing = verticalSizing;
        this.algorithm = algorithm;
    }

    public FlowLayout child(Component child) {
        children.add(child);
        return this;
    }

    public List<Component> children() { return Collections.unmodifiableList(children); }

    public FlowLayout alignment(HorizontalAlignment horizontalAlignment, VerticalAlignment verticalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
        this.verticalAlignment = verticalAlignment;
        return this;
    }

    public HorizontalAlignment horizontalAlignment() { return horizontalAlignment; }

    public VerticalAlignment verticalAlignment() { return verticalAlignment; }

    /** How children are placed; layout does not happen here. */
    public interface Algorithm {
        Algorithm HORIZONTAL = new Algorithm() {}, VERTICAL = new Algorithm() {}, LTR_TEXT = new Algorithm() {};
    }
}
