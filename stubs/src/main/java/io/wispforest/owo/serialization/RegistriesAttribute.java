// Stand-in for owo-lib's RegistriesAttribute: carries the registry manager in a SerializationContext.
package io.wispforest.owo.serialization;

import io.wispforest.endec.SerializationAttribute;
import net.minecraft.class_5455;

public final class RegistriesAttribute implements SerializationAttribute.Instance {
    public static final SerializationAttribute.WithValue<RegistriesAttribute> REGISTRIES = SerializationAttribute.withValue("registries");

    private final class_5455 registryManager;

    private RegistriesAttribute(class_5455 registryManager) { this.registryManager = registryManager; }

    public static RegistriesAttribute of(class_5455 registryManager) { return new RegistriesAttribute(registryManager); }

    public class_5455 registryManager() { return registryManager; }

    @Override public SerializationAttribute attribute() { return REGISTRIES; }

    @Override public Object value() { return this; }
}
