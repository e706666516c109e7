// Stand-in for owo-lib braid's Transform.
package io.wispforest.owo.braid.widgets.basic;

import org.joml.Matrix4f;

import io.wispforest.owo.braid.framework.widget.Widget;

public class Transform extends Widget {
    public final Matrix4f matrix;

    public Transform(Matrix4f matrix, Widget child) {
        super(child);
        this.matrix = matrix;
    }
}
