// Stand-in for endec's StructEndecBuilder: builds a struct endec from fields and a constructor.
package io.wispforest.endec.impl;

import io.wispforest.endec.StructEndec;

import java.util.function.BiFunction;
import java.util.function.Function;

public final class StructEndecBuilder {

    private StructEndecBuilder() {}

    public static <S, F1> StructEndec<S> of(StructField<S, F1> f1, Function<F1, S> constructor) {
        return StructEndec.of((ctx, s, struct, v) -> { f1.encodeField(ctx, s, struct, v); },
            (ctx, d, struct) -> constructor.apply(f1.decodeField(ctx, d, struct)));
    }

    public static <S, F1, F2> StructEndec<S> of(StructField<S, F1> f1, StructField<S, F2> f2, BiFunction<F1, F2, S> constructor) {
        return StructEndec.of((ctx, s, struct, v) -> { f1.encodeField(ctx, s, struct, v); f2.encodeField(ctx, s, struct, v); },
            (ctx, d, struct) -> constructor.apply(f1.decodeField(ctx, d, struct), f2.decodeField(ctx, d, struct)));
    }

    public static <S, F1, F2, F3> StructEndec<S> of(StructField<S, F1> f1, StructField<S, F2> f2, StructField<S, F3> f3, Function3<F1, F2, F3, S> constructor) {
        return StructEndec.of((ctx, s, struct, v) -> { f1.encodeField(ctx, s, struct, v); f2.encodeField(ctx, s, struct, v); f3.encodeField(ctx, s, struct, v); },
            (ctx, d, struct) -> constructor.apply(f1.decodeField(ctx, d, struct), f2.decodeField(ctx, d, struct), f3.decodeField(ctx, d, struct)));
    }

    public static <S, F1, F2, F3, F4> StructEndec<S> of(StructField<S, F1> f1, StructField<S, F2> f2, StructField<S, F3> f3, StructField<S, F4> f4, Function4<F1, F2, F3, F4, S> constructor) {
        return StructEndec.of((ctx, s, struct, v) -> { f1.encodeField(ctx, s, struct, v); f2.encodeField(ctx, s, struct, v); f3.encodeField(ctx, s, struct, v); f4.encodeField(ctx, s, struct, v); },
            (ctx, d, struct) -> constructor.apply(f1.decodeField(ctx, d, struct), f2.decodeField(ctx, d, struct), f3.decodeField(ctx, d, struct), f4.decodeField(ctx, d, struct)));
    }

    public static <S, F1, F2, F3, F4, F5> StructEndec<S> of(StructField<S, F1> f1, StructField<S, F2> f2, StructField<S, F3> f3, StructField<S, F4> f4, StructField<S, F5> f5, Function5<F1, F2, F3, F4, F5, S> constructor) {
        return StructEndec.of((ctx, s, struct, v) -> { f1.encodeField(ctx, s, struct, v); f2.encodeField(ctx, s, struct, v); f3.encodeField(ctx, s, struct, v); f4.encodeField(ctx, s, struct, v); f5.encodeField(ctx, s, struct, v); },
            (ctx, d, struct) -> constructor.apply(f1.decodeField(ctx, d, struct), f2.decodeField(ctx, d, struct), f3.decodeField(ctx, d, struct), f4.decodeField(ctx, d, struct), f5.decodeField(ctx, d, struct)));
    }

    public static <S, F1, F2, F3, F4, F5, F6> StructEndec<S> of(StructField<S, F1> f1, StructField<S, F2> f2, StructField<S, F3> f3, StructField<S, F4> f4, StructField<S, F5> f5, StructField<S, F6> f6, Function6<F1, F2, F3, F4, F5, F6, S> constructor) {
        return StructEndec.of((ctx, s, struct, v) -> { f1.encodeField(ctx, s, struct, v); f2.encodeField(ctx, s, struct, v); f3.encodeField(ctx, s, struct, v); f4.encodeField(ctx, s, struct, v); f5.encodeField(ctx, s, struct, v); f6.encodeField(ctx, s, struct, v); },
            (ctx, d, struct) -> constructor.apply(f1.decodeField(ctx, d, struct), f2.decodeField(ctx, d, struct), f3.decodeField(ctx, d, struct), f4.decodeField(ctx, d, struct), f5.decodeField(ctx, d, struct), f6.decodeField(ctx, d, struct)));
    }

    public static <S, F1, F2, F3, F4, F5, F6, F7> StructEndec<S> of(StructField<S, F1> f1, StructField<S, F2> f2, StructField<S, F3> f3, StructField<S, F4> f4, StructField<S, F5> f5, StructField<S, F6> f6, StructField<S, F7> f7, Function7<F1, F2, F3, F4, F5, F6, F7, S> constructor) {
        return StructEndec.of((ctx, s, struct, v) -> { f1.encodeField(ctx, s, struct, v); f2.encodeField(ctx, s, struct, v); f3.encodeField(ctx, s, struct, v); f4.encodeField(ctx, s, struct, v); f5.encodeField(ctx, s, struct, v); f6.encodeField(ctx, s, struct, v); f7.encodeField(ctx, s, struct, v); },
            (ctx, d, struct) -> constructor.apply(f1.decodeField(ctx, d, struct), f2.decodeField(ctx, d, struct), f3.decodeField(ctx, d, struct), f4.decodeField(ctx, d, struct), f5.decodeField(ctx, d, struct), f6.decodeField(ctx, d, struct), f7.decodeField(ctx, d, struct)));
    }

    public static <S, F1, F2, F3, F4, F5, F6, F7, F8> StructEndec<S> of(StructField<S, F1> f1, StructField<S, F2> f2, StructField<S, F3> f3, StructField<S, F4> f4, StructField<S, F5> f5, StructField<S, F6> f6, StructField<S, F7> f7, StructField<S, F8> f8, Function8<F1, F2, F3, F4, F5, F6, F7, F8, S> constructor) {
        return StructEndec.of((ctx, s, struct, v) -> { f1.encodeField(ctx, s, struct, v); f2.encodeField(ctx, s, struct, v); f3.encodeField(ctx, s, struct, v); f4.encodeField(ctx, s, struct, v); f5.encodeField(ctx, s, struct, v); f6.encodeField(ctx, s, struct, v); f7.encodeField(ctx, s, struct, v); f8.encodeField(ctx, s, struct, v); },
            (ctx, d, struct) -> constructor.apply(f1.decodeField(ctx, d, struct), f2.decodeField(ctx, d, struct), f3.decodeField(ctx, d, struct), f4.decodeField(ctx, d, struct), f5.decodeField(ctx, d, struct), f6.decodeField(ctx, d, struct), f7.decodeField(ctx, d, struct), f8.decodeField(ctx, d, struct)));
    }

    @FunctionalInterface public interface Function3<F1, F2, F3, R> { R apply(F1 f1, F2 f2, F3 f3); }
    @FunctionalInterface public interface Function4<F1, F2, F3, F4, R> { R apply(F1 f1, F2 f2, F3 f3, F4 f4); }
    @FunctionalInterface public interface Function5<F1, F2, F3, F4, F5, R> { R apply(F1 f1, F2 f2, F3 f3, F4 f4, F5 f5); }
    @FunctionalInterface public interface Function6<F1, F2, F3, F4, F5, F6, R> { R apply(F1 f1, F2 f2, F3 f3, F4 f4, F5 f5, F6 f6); }
    @FunctionalInterface public interface Function7<F1, F2, F3, F4, F5, F6, F7, R> { R apply(F1 f1, F2 f2, F3 f3, F4 f4, F5 f5, F6 f6, F7 f7); }
    @FunctionalInterface public interface Function8<F1, F2, F3, F4, F5, F6, F7, F8, R> { R apply(F1 f1, F2 f2, F3 f3, F4 f4, F5 f5, F6 f6, F7 f7, F8 f8); }
}
