// Stand-in for Cardinal Components API's EntityComponentFactoryRegistry.
package org.ladysnake.cca.api.v3.entity;

import net.minecraft.class_1297;

import org.ladysnake.cca.api.v3.component.Component;
import org.ladysnake.cca.api.v3.component.ComponentFactory;
import org.ladysnake.cca.api.v3.component.ComponentKey;

/**
 * Only registerFor exists; the library also has registerForPlayers.
 */
public interface EntityComponentFactoryRegistry {
    <C extends Component, E extends class_1297> void registerFor(Class<E> target, ComponentKey<C> key, ComponentFactory<E, ? extends C> factory);
}
