/*
 * Client-to-server notice that the player scrolled over a slot in an open screen. The server
 * applies it to an arcane book in that slot. `readPacket` decodes the sync id and scroll as bytes
 * and the slot as a short. `handle` rejects packets that don't match the player's current screen,
 * name a slot it rejects, or point at a stack that is not `ModItems.ARCANE_BOOK`. Only then does
 * it pass the direction to `ArcaneBook.onInventoryScroll`.
 */
package dev.bralabex.arcane_repo.network;

import dev.bralabex.arcane_repo.ArcaneRepository;
import dev.bralabex.arcane_repo.item.ModItems;
import dev.bralabex.arcane_repo.item.custom.book.ArcaneBook;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ScrollItemPacket(int syncId, int slotId, byte scroll) implements class_8710 {
    public static final class_8710.class_9154<ScrollItemPacket> ID = new class_8710.class_9154<>(ArcaneRepository.id("scroll_item"));
    public static final class_9139<class_9129, ScrollItemPacket> PACKET_CODEC = class_8710.method_56484(
            (packet, buf) -> packet.writePacket(buf),
            buf -> readPacket(buf)
    );

    public void writePacket(class_9129 buf) {
        buf.method_52997(syncId);
        buf.method_52998(slotId);
        buf.method_52997(scroll);
    }

    /**
     * `syncId` comes back as a signed byte, so a sync id of 200 arrives as -56 and then fails the
     * check in `handle`.
     */
    public static ScrollItemPacket readPacket(class_9129 buf) {
        return new ScrollItemPacket(
                buf.readByte(),
                buf.readShort(),
                (byte) (buf.readByte() > 0 ? 1 : -1)
        );
    }

    public void handle(ServerPlayNetworking.Context context) {
        class_3222 player = context.player();
        class_1703 screen = player.field_7512;

        // A stale packet for a screen that has since closed carries an old sync id and is dropped
        // here.
        if(screen.field_7763 != syncId) return;
        // The slot index is checked with `method_40442` before `method_7611` looks it up, so a bad
        // index returns early.
        if(!screen.method_40442(slotId)) return;

        class_1735 slot = screen.method_7611(slotId);
        class_1799 stack = slot.method_7677();

        if(!stack.method_31574(ModItems.ARCANE_BOOK)) return;

        ArcaneBook.onInventoryScroll(stack, player, scroll);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
