// Stand-in for owo-lib braid's Trigger (a key).
package io.wispforest.owo.braid.widgets.intents;

public record Trigger(int keyCode) {
    public static Trigger ofKey(int keyCode) {
        return new Trigger(keyCode);
    }
}
