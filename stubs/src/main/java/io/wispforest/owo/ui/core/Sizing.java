// Stand-in for owo-lib's Sizing: how a component's size is chosen.
package io.wispforest.owo.ui.core;

public class Sizing {
    public enum Method { CONTENT, FILL }

    public final Method method;
    public final int value;

    protected Sizing(int value, Method method) {
        this.method = method;
        this.value = value;
    }

    public static Sizing content() { return new Sizing(0, Method.CONTENT); }

    public static Sizing fill(int percent) { return new Sizing(percent, Method.FILL); }
}
