package dev.bralabex.arcane_repo;

import dev.bralabex.arcane_repo.item.ModRecipes;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.fabricmc.loader.launch.Launcher;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

/**
 * The one test fixture: boots the mod once through the stand-in launcher (as the start does) and
 * hands out a fresh stand-in server, overworld, server player and client player per test.
 */
public final class TestHost implements AutoCloseable {
    public final MinecraftServer server;
    public final class_3218 world;
    public final class_3222 player;
    public final class_310 client;

    /**
     * Order matters. The launcher boots before the server is built, the server starts before its
     * overworld and player are read, and the client gets its world before its player, which is
     * built from that world.
     */
    private TestHost(Path saveDirectory) {
        Launcher.boot();
        this.server = new MinecraftServer(saveDirectory);
        this.server.start();
        this.world = this.server.method_30002();
        this.player = this.server.addPlayer("Player");
        this.client = class_310.method_1551();
        this.client.method_1507(null);
        this.client.field_1687 = new class_638();
        this.client.field_1724 = new class_746(this.client.field_1687);
        // This links the client to this host's player; close resets it to null.
        this.client.serverPlayer = this.player;
    }

    public static TestHost start() {
        try {
            // Each call makes a new temporary folder, so this start never sees saved state. A
            // restart needs start(Path) with the earlier folder.
            return new TestHost(Files.createTempDirectory("stand-in-server"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A server over the given save folder: starting one over a folder a stopped one saved in is a restart. */
    public static TestHost start(Path saveDirectory) {
        return new TestHost(saveDirectory);
    }

    public void tick(int times) {
        for (int i = 0; i < times; i++) {
            this.server.tick();
            this.client.tick();
        }
    }

    public void set(class_2338 pos, class_2680 state) {
        this.world.method_8501(pos, state);
    }

    /** Puts the stack in the player's main hand. */
    public class_1799 hold(class_1799 stack) {
        this.player.method_6122(class_1268.field_5808, stack);
        return stack;
    }

    /** A right-click on the block's top face with the main hand, as the game runs it. */
    public class_1269 use(class_2338 pos) {
        class_3965 hit = new class_3965(class_243.method_24953(pos), class_2350.field_11036, pos, false);
        return this.player.field_13974.method_14262(this.player, this.world, this.player.method_6047(), class_1268.field_5808, hit);
    }

    /** A right-click in the air with the main hand. */
    public class_1269 useItem() {
        return this.player.field_13974.method_14256(this.player, this.world, this.player.method_6047(), class_1268.field_5808);
    }

    /** Breaking a block by hand. */
    public boolean breakBlock(class_2338 pos) {
        return this.player.field_13974.method_14266(pos);
    }

    /** Pages bound into a book by the book recipe. */
    public static class_1799 book(class_1792... pages) {
        return ModRecipes.craft(Arrays.stream(pages).map(class_1799::new).toList());
    }

    /** A vanilla lectern at pos, right-clicked with the book (it turns arcane if the book may go there); its block entity. */
    @SuppressWarnings("unchecked")
    public <T extends class_2586> T lectern(class_2338 pos, class_1799 book) {
        set(pos, class_2246.field_16330.method_9564());
        // The lectern is placed before the book is held and used, so the use lands on it. The cast
        // is unchecked: callers choose T, and a wrong choice fails only where the result is used.
        hold(book);
        use(pos);
        return (T) this.world.method_8321(pos);
    }

    /** A plain mob standing at pos (the host has no concrete mob class). */
    @SuppressWarnings("unchecked")
    public class_1308 mob(class_2338 pos) {
        class_1308 mob = new class_1308((class_1299<? extends class_1308>) (class_1299<?>) class_1299.field_6051, this.world) {};
        mob.method_5814(pos.method_10263() + 0.5, pos.method_10264() + 0.375, pos.method_10260() + 0.5);
        this.world.method_8649(mob);
        return mob;
    }

    /** Inserts (a negative amount extracts) in one committed transaction; returns how much moved. */
    public static long insert(Storage<ItemVariant> storage, class_1792 item, long amount) {
        try (Transaction t = Transaction.openOuter()) {
            // The sign of amount picks the operation, and the count returned is never negative.
            // For example, an amount of -2 that extracts two reports 2. An amount of 0 inserts
            // nothing.
            long moved = amount < 0 ? storage.extract(ItemVariant.of(item), -amount, t) : storage.insert(ItemVariant.of(item), amount, t);
            t.commit();
            return moved;
        }
    }

    public static long amount(Storage<ItemVariant> storage, class_1792 item) {
        long sum = 0;
        // Only views equal to the plain variant of item count, so a stack carrying an extra
        // component is skipped.
        for (var view : storage) if (view.getResource().equals(ItemVariant.of(item))) sum += view.getAmount();
        return sum;
    }

    @Override
    public void close() {
        this.server.stop();
        this.client.serverPlayer = null;
    }
}
