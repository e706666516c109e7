// Stand-in for owo-lib's OwoComponentTypeBuilder, injected into ComponentType.Builder (class_9331.class_9332).
package io.wispforest.owo.serialization;

import io.wispforest.endec.Endec;
import net.minecraft.class_9331;

public interface OwoComponentTypeBuilder<T> {
    /** Sets the component's codec to one carrying the endec. */
    @SuppressWarnings("unchecked")
    default class_9331.class_9332<T> endec(Endec<T> endec) {
        return ((class_9331.class_9332<T>) this).method_57881(CodecUtils.toCodec(endec));
    }
}
