/*
 * Keeps a map of libraries by UUID and, separately, the extender markers recorded under each
 * library UUID, attached through the scoreboard component registry in ModServerComponents. Both
 * maps go to and from NBT under "libraries" and "extenders". Sync packets carry only the library
 * map, so a client copy never holds extenders. Lectern code calls markExtender and unmarkExtender
 * to update the marker sets, and gets a library back only when it accepts the change. Range
 * queries filter the library map through Library.isWithinRange.
 */
package dev.bralabex.arcane_repo.cca;

import dev.bralabex.arcane_repo.block.entity.ArcaneLecternBlockEntity;
import dev.bralabex.arcane_repo.item.custom.page.type.LibraryExtenderTypePage.Marker;
import dev.bralabex.arcane_repo.library.Library;
import dev.bralabex.arcane_repo.util.EndecUtil;

import io.wispforest.endec.Endec;
import io.wispforest.endec.SerializationContext;
import io.wispforest.endec.impl.KeyedEndec;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_269;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7225;
import net.minecraft.class_9129;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;
import org.ladysnake.cca.api.v3.component.sync.AutoSyncedComponent;

public class LibraryTrackerComponent implements AutoSyncedComponent {
    /**
     * One endec serves both storage paths: wrapped with a key below for NBT, and used bare for the
     * network buffer.
     */
    private static final Endec<Map<UUID, Library>> LIBRARIES_ENDEC = EndecUtil.map(EndecUtil.UUID, Library.ENDEC);
    private static final KeyedEndec<Map<UUID, Library>> KEYED_LIBRARIES_ENDEC = LIBRARIES_ENDEC.keyed("libraries", HashMap::new);
    private static final KeyedEndec<Map<UUID, Set<Marker>>> KEYED_EXTENDERS_ENDEC = EndecUtil
        .map(EndecUtil.UUID, Marker.ENDEC.setOf())
        .keyed("extenders", HashMap::new);
    private final Optional<MinecraftServer> server;
    private final HashMap<UUID, Library> libraries = new HashMap<>();
    /**
     * Marker sets are keyed by the marker's id, which markExtender and unmarkExtender also use to
     * look up the library, so a set can exist for an id with no registered library.
     */
    private final HashMap<UUID, Set<Marker>> extenders = new HashMap<>();

    public LibraryTrackerComponent(final class_269 scoreboard, final @Nullable MinecraftServer server) {
        this.server = Optional.ofNullable(server);
    }

    @Override
    public void readFromNbt(final class_2487 tag, final class_7225.class_7874 registryLookup) {
        // Clearing first makes the loaded tag the whole contents, so entries absent from the tag
        // do not survive a reload.
        this.libraries.clear();
        this.libraries.putAll(tag.get(KEYED_LIBRARIES_ENDEC));
        this.extenders.clear();
        this.extenders.putAll(tag.get(KEYED_EXTENDERS_ENDEC));
    }

    @Override
    public void writeToNbt(final class_2487 tag, final class_7225.class_7874 registryLookup) {
        tag.put(KEYED_LIBRARIES_ENDEC, this.libraries);
        tag.put(KEYED_EXTENDERS_ENDEC, this.extenders);
    }

    @Override
    public void applySyncPacket(final class_9129 buf) {
        // Only libraries are replaced from the packet; extenders is left as it was, since
        // writeSyncPacket never sends it.
        this.libraries.clear();
        this.libraries.putAll(buf.read(SerializationContext.attributes(EndecUtil.NET_ATTRIBUTE), LIBRARIES_ENDEC));
    }

    @Override
    public void writeSyncPacket(final class_9129 buf, final class_3222 recipient) {
        buf.write(SerializationContext.attributes(EndecUtil.NET_ATTRIBUTE), LIBRARIES_ENDEC, this.libraries);
    }

    public void register(final Library library) {
        // Registering an id that is already present replaces the earlier library.
        this.libraries.put(library.id, library);
    }

    public Optional<Library> deregister(final UUID id) {
        return Optional.ofNullable(this.libraries.remove(id));
    }

    public Optional<Library> get(final UUID id) {
        return Optional.ofNullable(this.libraries.get(id));
    }

    public Optional<Library> getIfInRange(
        final UUID id,
        final class_1937 world,
        final class_243 pos,
        final boolean linked,
        final int altRange
    ) {
        // Yields empty both for an unknown id and for a library that isWithinRange rejects, so
        // callers cannot tell the two apart.
        return Optional.ofNullable(this.libraries.get(id)).flatMap(library -> {
            if (library.isWithinRange(world, pos, linked, altRange)) return Optional.of(library);
            return Optional.empty();
        });
    }

    public Optional<Library> getIfInRange(
        final UUID id,
        final class_1937 world,
        final class_243 pos,
        final boolean linked
    ) {
        return this.getIfInRange(id, world, pos, linked, 0);
    }

    public void forEachInRange(
        final Consumer<Library> f,
        final class_1937 world,
        final class_243 pos,
        final boolean linked,
        final int altRange
    ) {
        // Iterates the live values, so f must not add or remove libraries while it runs, or the
        // HashMap iteration fails.
        for (final Library library : this.libraries.values())
            if (library.isWithinRange(world, pos, linked, altRange)) f.accept(library);
    }

    public void forEachInRange(
        final Consumer<Library> f,
        final class_1937 world,
        final class_243 pos,
        final boolean linked
    ) {
        this.forEachInRange(f, world, pos, linked, 0);
    }

    public Set<Marker> getExtenders(final UUID id) {
        final Set<Marker> set = this.extenders.get(id);

        // An unknown id yields an empty immutable set, and a known one yields an unmodifiable
        // view, so callers see later marks but cannot edit the set.
        if (set == null) return Set.of();
        return Collections.unmodifiableSet(set);
    }

    public Optional<Library> markExtender(final ArcaneLecternBlockEntity lectern) {
        // Only acts when the lectern's method_10997 result is a class_3218; any other case returns
        // empty and records nothing.
        if (lectern.method_10997() instanceof class_3218) {
            return Marker.tryCreate(lectern).flatMap(extender -> {
                // The marker is stored before the library is consulted, so it stays recorded even
                // if no library has this id or tryAddExtender returns false; a duplicate marker
                // leaves the HashSet unchanged.
                Set<Marker> set = this.extenders.get(extender.id());

                if (set == null) {
                    set = new HashSet<>();
                    this.extenders.put(extender.id(), set);
                }

                set.add(extender);

                return this.get(extender.id()).flatMap(library -> {
                    if (library.tryAddExtender(extender)) return Optional.of(library);
                    return Optional.empty();
                });
            });
        }

        return Optional.empty();
    }

    public Optional<Library> unmarkExtender(final ArcaneLecternBlockEntity lectern) {
        if (lectern.method_10997() instanceof class_3218) {
            return Marker.tryCreate(lectern).flatMap(extender -> {
                Set<Marker> set = this.extenders.get(extender.id());

                // Without a marker set for the id, the library is not consulted at all, even if it
                // is registered.
                if (set == null) return Optional.empty();
                // An emptied set stays in the map under its id.
                set.remove(extender);

                return this.get(extender.id()).flatMap(library -> {
                    // As with marking, the library is returned only when removeExtender reports
                    // true.
                    if (library.removeExtender(extender)) return Optional.of(library);
                    return Optional.empty();
                });
            });
        }

        return Optional.empty();
    }
}
