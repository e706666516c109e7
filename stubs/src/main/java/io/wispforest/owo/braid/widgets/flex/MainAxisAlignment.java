// Stand-in for owo-lib braid's MainAxisAlignment.
package io.wispforest.owo.braid.widgets.flex;

public enum MainAxisAlignment {
    START, END, SPACE_AROUND
}
