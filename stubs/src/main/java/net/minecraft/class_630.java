// Stand-in for Minecraft's ModelPart (class_630): a model with nothing to draw.
package net.minecraft;

public final class class_630 {}
