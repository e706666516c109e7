/*
 * Keeps a book stack, a per-book state object and an optional seat position for a lectern, saved
 * under the keys "book", "state" and "clerk_pos". The state has two forms, a live object and its
 * NBT: loading fills only the NBT, getState decodes it on first use, and saving re-encodes the
 * live object into the NBT. The static tick runs the subclass tick, then ArcaneBook hooks gated by
 * HAS_BOOK, redstone power and HAS_CLERK, and then counts the tick. Setting a book whose type page
 * differs discards both forms of the state.
 */
package dev.bralabex.arcane_repo.block.entity;

import dev.bralabex.arcane_repo.block.custom.ArcaneLecternBlock;
import dev.bralabex.arcane_repo.block.custom.SeatBlock;
import dev.bralabex.arcane_repo.item.custom.book.ArcaneBook;
import dev.bralabex.arcane_repo.item.custom.page.TypePageItem;
import dev.bralabex.arcane_repo.util.ProxiedStackStorage;

import io.wispforest.endec.SerializationAttributes;
import io.wispforest.endec.SerializationContext;
import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.KeyedEndec;
import io.wispforest.owo.serialization.CodecUtils;
import io.wispforest.owo.serialization.endec.MinecraftEndecs;
import io.wispforest.owo.serialization.format.nbt.NbtDeserializer;
import io.wispforest.owo.serialization.format.nbt.NbtSerializer;

import java.util.Optional;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

import org.jetbrains.annotations.Nullable;

public abstract class ArcaneLecternBlockEntity extends class_2586 {
    public static final KeyedEndec<class_1799> KEYED_BOOK_ENDEC =
        MinecraftEndecs.ITEM_STACK.keyed("book", class_1799.field_8037);
    public static final KeyedEndec<Optional<class_2487>> KEYED_STATE_ENDEC = CodecUtils.
        toEndec(class_2487.field_25128).
        optionalOf().
        keyed("state", Optional.empty());
    public static final KeyedEndec<Optional<class_2338>> KEYED_CLERK_ENDEC =
        MinecraftEndecs.BLOCK_POS.
        optionalOf().
        keyed("clerk_pos", Optional.empty());

    private class_1799 book = class_1799.field_8037;
    /**
     * state is the decoded cache of stateNbt; when state is present it is the newer form and
     * overwrites stateNbt on the next save.
     */
    private Optional<class_2487> stateNbt = Optional.empty();
    private Optional<State> state = Optional.empty();
    private Optional<class_2338> clerkPos = Optional.empty();
    /**
     * tick is never written to NBT, so it restarts at 0 whenever this object is created.
     */
    private long tick = 0;

    public ArcaneLecternBlockEntity(class_2591<?> type, class_2338 pos, class_2680 state) {
        super(type, pos, state);
    }

    // Instance methods
    public class_1799 getBook() {
        return book;
    }

    public void setBook(class_1799 book) {
        // Type pages are compared by reference, so putting in another book with the same type page
        // keeps the existing state, while a different one clears it and the next getState starts
        // from its default.
        TypePageItem prevTypePage = ArcaneBook.getTypePage(ItemVariant.of(this.book));
        TypePageItem currTypePage = ArcaneBook.getTypePage(ItemVariant.of(book));

        if (currTypePage != prevTypePage) {
            this.stateNbt = Optional.empty();
            this.state = Optional.empty();
        }

        this.book = book;

        method_5431();
    }

    public void clearBook() {
        setBook(class_1799.field_8037);
    }

    public long getTick() {
        return tick;
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11007(nbt, registryLookup);

        // The live state is encoded first and cached in stateNbt, so a state that was never
        // decoded since loading is written back exactly as it was read.
        nbt.put(KEYED_BOOK_ENDEC, book);

        this.state.ifPresent(state -> {
            class_2487 stateNbt = (class_2487) state.getEndec()
                .encodeFully(SerializationContext.attributes(SerializationAttributes.HUMAN_READABLE), NbtSerializer::of, state);
            this.stateNbt = Optional.of(stateNbt);
        });

        nbt.put(KEYED_STATE_ENDEC, this.stateNbt);

        nbt.put(KEYED_CLERK_ENDEC, this.clerkPos);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11014(nbt, registryLookup);

        this.book = nbt.get(KEYED_BOOK_ENDEC);
        this.stateNbt = nbt.get(KEYED_STATE_ENDEC);
        // state is cleared so the next getState decodes the freshly read NBT rather than returning
        // an object from before the load; a missing key yields the keyed default, such as an empty
        // Optional for state and clerk_pos.
        this.state = Optional.empty();
        this.clerkPos = nbt.get(KEYED_CLERK_ENDEC);
    }

    @Nullable
    @Override
    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registryLookup) {
        return method_38244(registryLookup);
    }

    public boolean assignClerk(class_2338 seatPos, class_1309 entity) {
        // Only one clerk per lectern: a call while HAS_CLERK is true returns false and leaves
        // clerkPos as it was.
        if (method_11010().method_11654(ArcaneLecternBlock.HAS_CLERK)) {
            return false;
        }

        if (method_11010().method_11654(ArcaneLecternBlock.HAS_BOOK)) {
            // The book hook runs before HAS_CLERK and clerkPos are updated, so during the hook the
            // lectern still shows no clerk.
            ArcaneBook.lectern$onEntityAssigned(this, entity);
        }

        method_10997().method_8501(method_11016(), method_11010().method_11657(ArcaneLecternBlock.HAS_CLERK, true));
        clerkPos = Optional.of(seatPos);
        method_5431();

        return true;
    }

    public ContainerItemContext getContainerItemContext() {
        // A new single-slot storage is made on each call; its getter and setter are getBook and
        // setBook, so transfers through the context also reset the state when the type page
        // changes.
        ProxiedStackStorage slot = new ProxiedStackStorage(this::getBook, this::setBook);
        ContainerItemContext context = ContainerItemContext.ofSingleSlot(slot);

        return context;
    }

    public void triggerRedstonePulse() {
        // The block state is read from the world rather than the cached one, so properties changed
        // since caching are kept; this method only sets POWERED to true and never sets it back.
        field_11863.method_8501(
            method_11016(),
            field_11863.method_8320(method_11016()).method_11657(ArcaneLecternBlock.POWERED, true)
        );
    }

    public void onLoad() {
        ArcaneBook.lectern$onLoad(this);
    }

    public void onUnload() {
        ArcaneBook.lectern$onUnload(this);
    }

    /**
     * Callers must ask for the same type T on a given lectern, since a cached state is cast to T
     * without a check; the endec and default are used only when nothing is cached.
     */
    public <T extends State> T getState(StructEndec<T> endec, Supplier<T> defaultValue) {
        // Prefer the live state, then the stored NBT, then the default; the result is cached
        return this.state
            .<T>map(n -> (T) n)
            .or(() -> this.stateNbt.map(stateNbt -> {
                T state = endec.decodeFully(
                    SerializationContext.attributes(SerializationAttributes.HUMAN_READABLE),
                    NbtDeserializer::of, stateNbt
                );

                // Caching the decoded object lets later calls skip decoding and lets method_11007
                // save any changes made to it.
                this.state = Optional.of(state);
                return state;
            }))
            .orElseGet(() -> {
                T state = defaultValue.get();
                this.state = Optional.of(state);
                return state;
            });
    }

    public Optional<class_2338> getClerkPos() {
        return this.clerkPos;
    }

    public abstract class_243 getBasePos();

    public abstract class_243 getIOPos();

    public abstract class_243 getFacingVector();

    public abstract class_2338 getAttachedPos();

    public abstract class_2350 getAttachedDirection();

    public abstract void tick(class_1937 world, class_2338 pos, class_2680 state);

    // Static methods
    public static void tick(class_1937 world, class_2338 pos, class_2680 state, class_2586 blockEntity) {
        if (blockEntity instanceof ArcaneLecternBlockEntity lectern) {
            // The subclass tick runs before any book hook, on every call, with or without a book.
            lectern.tick(world, pos, state);

            Boolean hasBook = state.method_11654(ArcaneLecternBlock.HAS_BOOK);

            if (hasBook) {
                ArcaneBook.lectern$tick(lectern);

                int power = world.method_49804(pos);

                // Power is passed on only when above 0; for example a level of 7 reaches
                // lectern$whilePowered as 7.
                if (power > 0) {
                    ArcaneBook.lectern$whilePowered(lectern, power);
                }
            }

            if (state.method_11654(ArcaneLecternBlock.HAS_CLERK)) {
                class_2338 clerkPos;

                // The clerk is kept only while clerkPos is present and its seat is occupied;
                // otherwise, as after loading without "clerk_pos", HAS_CLERK is cleared, clerkPos
                // is emptied and the book is told once.
                if (lectern.clerkPos.isPresent() && SeatBlock.isSeatOccupied(world, clerkPos = lectern.clerkPos.get())) {
                    if (hasBook) {
                        class_1309 occupant = SeatBlock.getOccupant(world, clerkPos);
                        ArcaneBook.lectern$whileEntityAssigned(lectern, occupant);
                    }
                } else {
                    if (hasBook) {
                        ArcaneBook.lectern$onEntityUnassigned(lectern);
                    }

                    world.method_8501(pos, state.method_11657(ArcaneLecternBlock.HAS_CLERK, false));
                    lectern.clerkPos = Optional.empty();
                    lectern.method_5431();
                }
            }

            // tick counts every call, even without a book or clerk, so during the first call the
            // hooks read getTick() as 0.
            lectern.tick += 1;
        }
    }

    public interface State {
        /**
         * method_11007 encodes a live state with this endec, and getState later decodes the result
         * with the endec its caller passes, so the two must agree.
         */
        StructEndec<State> getEndec();
    }
}
