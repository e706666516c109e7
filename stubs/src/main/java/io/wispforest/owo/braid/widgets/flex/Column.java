// Stand-in for owo-lib braid's Column.
package io.wispforest.owo.braid.widgets.flex;

import io.wispforest.owo.braid.core.LayoutAxis;
import io.wispforest.owo.braid.framework.widget.Widget;

import java.util.ArrayList;
import java.util.List;

public class Column extends Flex {
    public Column(Widget... children) {
        this(MainAxisAlignment.START, CrossAxisAlignment.START, List.of(children));
    }

    public Column(Widget first, List<? extends Widget> rest) {
        this(MainAxisAlignment.START, CrossAxisAlignment.START, prepend(first, rest));
    }

    public Column(MainAxisAlignment mainAxisAlignment, CrossAxisAlignment crossAxisAlignment, List<? extends Widget> children) {
        super(LayoutAxis.VERTICAL, mainAxisAlignment, crossAxisAlignment, children);
    }

    private static List<Widget> prepend(Widget first, List<? extends Widget> rest) {
        List<Widget> all = new ArrayList<>(rest.size() + 1);
        all.add(first);
        all.addAll(rest);
        return all;
    }
}
