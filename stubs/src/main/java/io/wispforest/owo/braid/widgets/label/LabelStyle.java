// Stand-in for owo-lib braid's LabelStyle.
package io.wispforest.owo.braid.widgets.label;

import io.wispforest.owo.braid.core.Alignment;
import io.wispforest.owo.braid.core.Color;

import org.jetbrains.annotations.Nullable;

public record LabelStyle(Alignment textAlignment, @Nullable Color baseColor, @Nullable Double textScale, boolean shadow) {}
