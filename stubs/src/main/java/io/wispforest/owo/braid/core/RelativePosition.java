// Stand-in for owo-lib braid's RelativePosition.
package io.wispforest.owo.braid.core;

import io.wispforest.owo.braid.framework.BuildContext;

public record RelativePosition(BuildContext context, double x, double y) {}
