package dev.bralabex.arcane_repo.item.custom.page.type;

import dev.bralabex.arcane_repo.block.entity.ArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.cca.LibraryTrackerComponent;
import dev.bralabex.arcane_repo.cca.ModWorldComponents;

import net.minecraft.class_1799;
import net.minecraft.class_3218;

public class LibraryExtenderTypePage extends LibraryInterfaceTypePage {
    public LibraryExtenderTypePage(String id) {
        super(id);
    }

    @Override
    public int getColor() {
        return 0x1E5957;
    }

    @Override
    public boolean mixColor(class_1799 stack) {
        return true;
    }

    @Override
    public void lectern$onPlaced(ArcaneLecternBlockEntity lectern) {
        // Tracking only happens when method_10997() is a class_3218. The inherited placement hook
        // still runs either way, and it runs after the lectern is marked, so that hook sees it as
        // an extender.
        if (lectern.method_10997() instanceof class_3218 world) {
            LibraryTrackerComponent tracker = ModWorldComponents.LIBRARY_TRACKER.get(world);
            tracker.markExtender(lectern);
        }

        super.lectern$onPlaced(lectern);
    }

    @Override
    public void lectern$onRemoved(ArcaneLecternBlockEntity lectern) {
        // This is the reverse order of placement: the inherited removal hook runs while the
        // lectern is still marked, and the lectern is unmarked afterwards.
        super.lectern$onRemoved(lectern);

        if (lectern.method_10997() instanceof class_3218 world) {
            LibraryTrackerComponent tracker = ModWorldComponents.LIBRARY_TRACKER.get(world);
            tracker.unmarkExtender(lectern);
        }
    }
}
