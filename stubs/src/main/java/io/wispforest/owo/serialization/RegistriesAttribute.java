// Stand-in for owo-lib's RegistriesAttribute: marks a SerializationContext as carrying the registry manager
// (nothing here reads the manager back, so only the attribute's presence is kept).
package io.wispforest.owo.serialization;

import io.wispforest.endec.SerializationAttribute;
import net.minecraft.class_5455;

public final class RegistriesAttribute implements SerializationAttribute.Instance {
    public static final SerializationAttribute.WithValue<RegistriesAttribute> REGISTRIES = SerializationAttribute.withValue("registries");

    private RegistriesAttribute() {}

    public static RegistriesAttribute of(class_5455 registryManager) { return new RegistriesAttribute(); }

    @Override public SerializationAttribute attribute() { return REGISTRIES; }
}
