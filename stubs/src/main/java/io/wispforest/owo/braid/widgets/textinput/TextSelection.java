// Stand-in for owo-lib braid's TextSelection.
package io.wispforest.owo.braid.widgets.textinput;

public record TextSelection(int start, int end) {
    public static TextSelection collapsed(int at) {
        return new TextSelection(at, at);
    }

    public int upper() {
        return Math.max(this.start, this.end);
    }
}
