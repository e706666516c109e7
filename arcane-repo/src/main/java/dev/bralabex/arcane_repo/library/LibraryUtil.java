/*
 * Scans a cube of positions around a center for block entities of one kind and hands each match to
 * a callback. forEachIndexable feeds LibraryIndex's area collection. forEachLectern backs
 * getInterceptingLecterns, which adds a second, narrower distance test on top of the cube scan.
 */
package dev.bralabex.arcane_repo.library;

import dev.bralabex.arcane_repo.block.entity.ArcaneLecternBlockEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;

public class LibraryUtil {
    /**
     * Does nothing when the block entity at pos is not indexable; otherwise f builds the
     * per-library callback from that block entity, so the callback can refer to it.
     */
    public static void forEachLibraryInRange(class_1937 world, class_2338 pos, Function<IndexableBlockEntity, Consumer<Library>> f) {
        if(world.method_8321(pos) instanceof IndexableBlockEntity indexable) {
            indexable.arcane_repo$forEachLibraryInRange(f.apply(indexable));
        }
    }

    /**
     * Bounds are inclusive on both sides, giving (2 × maxRange + 1)³ lookups: maxRange 4 checks
     * 729 positions, 0 checks only the center, and a negative range checks none.
     */
    public static void forEachIndexable(class_1937 world, class_2338 centerPos, int maxRange, Consumer<IndexableBlockEntity> f) {
        for(int x = -maxRange; x < maxRange + 1; x++) {
            for(int y = -maxRange; y < maxRange + 1; y++) {
                for(int z = -maxRange; z < maxRange + 1; z++) {
                    class_2338 pos = new class_2338(
                            centerPos.method_10263() + x,
                            centerPos.method_10264() + y,
                            centerPos.method_10260() + z
                    );
                    class_2586 be = world.method_8321(pos);

                    if(be instanceof IndexableBlockEntity indexable) {
                        f.accept(indexable);
                    }
                }
            }
        }
    }

    /**
     * Same cube walk as forEachIndexable, matching ArcaneLecternBlockEntity instead.
     */
    public static void forEachLectern(class_1937 world, class_2338 centerPos, int maxRange, Consumer<ArcaneLecternBlockEntity> f) {
        for(int x = -maxRange; x < maxRange + 1; x++) {
            for(int y = -maxRange; y < maxRange + 1; y++) {
                for(int z = -maxRange; z < maxRange + 1; z++) {
                    class_2338 pos = new class_2338(
                            centerPos.method_10263() + x,
                            centerPos.method_10264() + y,
                            centerPos.method_10260() + z
                    );
                    class_2586 be = world.method_8321(pos);

                    if(be instanceof ArcaneLecternBlockEntity lectern) {
                        f.accept(lectern);
                    }
                }
            }
        }
    }

    /**
     * The player's coordinates become the center of a cube with range 4, the same lookup
     * forEachLectern performs for any caller.
     */
    public static List<ArcaneLecternBlockEntity> getInterceptingLecterns(class_1657 player) {
        ArrayList<ArcaneLecternBlockEntity> lecterns = new ArrayList<>();
        forEachLectern(
                player.method_37908(),
                class_2338.method_49637(
                        player.method_19538().method_10216(),
                        player.method_19538().method_10214(),
                        player.method_19538().method_10215()
                ),
                4,
                lectern -> {
                    // A second filter: a lectern is kept only if method_1025 between its
                    // method_46558 point and the player's position is at most 4.0, so the result
                    // can be smaller than the cube scan.
                    if(lectern.method_11016().method_46558().method_1025(
                            player.method_19538()
                    ) <= 4.0) {
                        lecterns.add(lectern);
                    }
                }
        );

        return lecterns;
    }
}
