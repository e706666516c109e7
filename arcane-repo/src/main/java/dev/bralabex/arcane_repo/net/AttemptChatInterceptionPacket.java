/*
 * Handles the client's request to intercept chat by opening a screen for the sending player on the
 * server. The first source that yields a screen wins. It tries `ArcaneBook.getScreen` on the stack
 * in hand `field_5808`, then on the stack in hand `field_5810`. Failing both, it tries each
 * lectern from `LibraryUtil.getInterceptingLecterns`. When nothing yields a screen, nothing is
 * opened.
 */
package dev.bralabex.arcane_repo.net;

import dev.bralabex.arcane_repo.block.entity.ArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.item.custom.book.ArcaneBook;
import dev.bralabex.arcane_repo.library.LibraryUtil;
import dev.bralabex.arcane_repo.util.ArrayUtil;

import io.wispforest.owo.network.ServerAccess;

import java.util.Optional;

import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_1268;
import net.minecraft.class_3222;
import net.minecraft.class_3908;

public record AttemptChatInterceptionPacket() {
    public void handle(ServerAccess access) {
        class_3222 player = access.player();

        // `Optional.or` only calls a fallback when the earlier result is empty, so the second hand
        // and the lectern scan run only if the hand before them produced nothing.
        ArcaneBook.getScreen(ItemVariant.of(player.method_5998(class_1268.field_5808)),
                ContainerItemContext.ofPlayerHand(player, class_1268.field_5808), player)
                .or(() -> ArcaneBook.getScreen(ItemVariant.of(player.method_5998(class_1268.field_5810)),
                ContainerItemContext.ofPlayerHand(player, class_1268.field_5810), player))
                .or(() -> {
                    ArcaneLecternBlockEntity[] lecterns =
                            LibraryUtil.getInterceptingLecterns(player).toArray(new ArcaneLecternBlockEntity[0]);

                    // nearest lecterns first
                    ArrayUtil.sort(lecterns, it ->
                            (int) (10d *  it.method_11016().method_46558().method_1025(player.method_19538())));

                    // The loop returns the first lectern whose `lectern$getScreen` is present, so
                    // later lecterns are never queried.
                    for(int i = 0; i < lecterns.length; i++) {
                        ArcaneLecternBlockEntity lectern = lecterns[i];
                        Optional<class_3908> maybeLecternScreen =
                                ArcaneBook.lectern$getScreen(lectern, player);

                        if(maybeLecternScreen.isPresent()) return maybeLecternScreen;
                    }

                    return Optional.empty();
                }).ifPresent(player::method_17355);
    }
}
