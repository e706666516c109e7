// Stand-in for owo-lib braid's Intent.
package io.wispforest.owo.braid.widgets.intents;

public interface Intent {}
