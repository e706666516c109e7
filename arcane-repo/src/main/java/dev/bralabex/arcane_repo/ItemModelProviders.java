package dev.bralabex.arcane_repo;

import dev.bralabex.arcane_repo.item.ModItems;
import dev.bralabex.arcane_repo.item.custom.book.ArcaneBook;
import dev.bralabex.arcane_repo.item.custom.page.PageItem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public class ItemModelProviders {
    /**
     * Tint of each page and of the book by tint index, registered with Fabric API's colour
     * providers. -1 leaves the texture as it is.
     */
    public static void register() {
        // Walks the registry at call time. Any PageItem registered after this call gets no colour
        // provider.
        for (class_1792 item : class_7923.field_41178) {
            if (item instanceof PageItem page) ColorProviderRegistry.ITEM.register((stack, tintIndex) -> tint(page, stack, tintIndex), item);
        }

        // The book is tinted like the page returned by getTypePage. When that is null, tint
        // returns -1 and the book stays untinted.
        ColorProviderRegistry.ITEM.register((stack, tintIndex) -> tint(ArcaneBook.getTypePage(ItemVariant.of(stack)), stack, tintIndex), ModItems.ARCANE_BOOK);
    }

    /**
     * The first layer takes the page's colour; a page that mixes its colour shows it halfway to
     * white.
     */
    private static int tint(@Nullable PageItem page, class_1799 stack, int tintIndex) {
        if (page == null || tintIndex != 0) return -1;

        int color = page.getColor();

        // The mask clears the bit that shifts in from the neighbouring channel, and adding 0x80 to
        // at most 0x7F cannot overflow. Example: 0x336699 >> 1 = 0x19B34C, masked to 0x19334C,
        // plus 0x808080 gives 0x99B3CC. Alpha is always forced to 0xFF.
        return 0xFF000000 | (page.mixColor(stack) ? (color >> 1 & 0x7F7F7F) + 0x808080 : color);
    }
}
