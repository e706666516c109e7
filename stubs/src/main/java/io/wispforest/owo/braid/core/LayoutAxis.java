// Stand-in for owo-lib braid's LayoutAxis.
package io.wispforest.owo.braid.core;

public enum LayoutAxis {
    HORIZONTAL, VERTICAL
}
