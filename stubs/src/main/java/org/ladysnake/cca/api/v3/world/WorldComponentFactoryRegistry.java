// Stand-in for Cardinal Components API's WorldComponentFactoryRegistry.
package org.ladysnake.cca.api.v3.world;

import net.minecraft.class_1937;

import org.ladysnake.cca.api.v3.component.Component;
import org.ladysnake.cca.api.v3.component.ComponentFactory;
import org.ladysnake.cca.api.v3.component.ComponentKey;

/**
 * There is no overload taking a world class, unlike the library.
 */
public interface WorldComponentFactoryRegistry {
    <C extends Component> void register(ComponentKey<C> key, ComponentFactory<class_1937, ? extends C> factory);
}
