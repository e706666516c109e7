// Stand-in for owo-lib's UI Component (nothing is drawn).
package io.wispforest.owo.ui.core;

public interface Component {
}
