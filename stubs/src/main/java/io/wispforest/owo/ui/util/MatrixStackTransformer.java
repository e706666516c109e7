// Stand-in for owo-lib's MatrixStackTransformer, injected into DrawContext (class_332); transforms only affect drawing, so they do nothing here.
package io.wispforest.owo.ui.util;

public interface MatrixStackTransformer {
    default MatrixStackTransformer translate(float x, float y, float z) { return this; }

    default MatrixStackTransformer push() { return this; }

    default MatrixStackTransformer pop() { return this; }
}
