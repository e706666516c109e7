// Stand-in for owo-lib braid's Grid.
package io.wispforest.owo.braid.widgets.grid;

import io.wispforest.owo.braid.core.LayoutAxis;
import io.wispforest.owo.braid.framework.widget.Widget;

import java.util.List;

public class Grid extends Widget {
    public final LayoutAxis mainAxis;
    public final int crossAxisCells;
    public final CellFit cellFit;

    /**
     * No layout here: crossAxisCells and cellFit are only stored.
     */
    public Grid(LayoutAxis mainAxis, int crossAxisCells, CellFit cellFit, List<? extends Widget> children) {
        super(children);
        this.mainAxis = mainAxis;
        this.crossAxisCells = crossAxisCells;
        this.cellFit = cellFit;
    }

    public enum CellFit {
        TIGHT;

        public static CellFit tight() {
            return TIGHT;
        }
    }
}
