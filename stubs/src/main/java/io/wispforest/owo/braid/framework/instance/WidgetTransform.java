// Stand-in for owo-lib braid's WidgetTransform.
package io.wispforest.owo.braid.framework.instance;

public record WidgetTransform(double x, double y, double width, double height) {}
