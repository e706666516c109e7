// Stand-in for owo-lib braid's StatefulWidget.
package io.wispforest.owo.braid.framework.widget;

import io.wispforest.owo.braid.framework.proxy.WidgetState;

public abstract class StatefulWidget extends Widget {
    public abstract WidgetState<?> createState();
}
