// Stand-in for owo-lib braid's CrossAxisAlignment.
package io.wispforest.owo.braid.widgets.flex;

public enum CrossAxisAlignment {
    START, CENTER, STRETCH
}
