// Stand-in for owo-lib's FlowLayout: keeps its children; sizing, algorithm and alignment only affect layout, which does not happen here.
package io.wispforest.owo.ui.container;

import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.HorizontalAlignment;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.core.VerticalAlignment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlowLayout implements Component {
    protected final List<Component> children = new ArrayList<>();

    protected FlowLayout(Sizing horizontalSizing, Sizing verticalSizing, Algorithm algorithm) {
    }

    public FlowLayout child(Component child) {
        children.add(child);
        return this;
    }

    public List<Component> children() { return Collections.unmodifiableList(children); }

    public FlowLayout alignment(HorizontalAlignment horizontalAlignment, VerticalAlignment verticalAlignment) {
        return this;
    }

    /** How children are placed. */
    public interface Algorithm {
        Algorithm LTR_TEXT = new Algorithm() {};
    }
}
