/*
 * A concrete LibraryControllerTypePage whose only change is the color it reports.
 */
package dev.bralabex.arcane_repo.item.custom.page.type;

public class IndexingTypePage extends LibraryControllerTypePage {
    public IndexingTypePage(String name) {
        super(name);
    }

    @Override
    public int getColor() {
        return 0xAA00AA;
    }
}
