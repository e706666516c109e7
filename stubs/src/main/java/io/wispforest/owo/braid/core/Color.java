// Stand-in for owo-lib braid's Color.
package io.wispforest.owo.braid.core;

public record Color(int argb) {}
