// Stand-in for owo-lib braid's Key.
package io.wispforest.owo.braid.framework.widget;

public record Key(String value) {
    public static Key of(String value) {
        return new Key(value);
    }
}
