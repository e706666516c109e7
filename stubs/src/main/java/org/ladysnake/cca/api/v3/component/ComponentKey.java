// Stand-in for Cardinal Components API's ComponentKey.
package org.ladysnake.cca.api.v3.component;

import java.util.NoSuchElementException;
import java.util.Optional;

import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.ladysnake.cca.standin.CcaBootstrap;

public final class ComponentKey<C extends Component> {
    private final class_2960 id;
    private final Class<C> componentClass;

    ComponentKey(class_2960 id, Class<C> componentClass) {
        this.id = id;
        this.componentClass = componentClass;
    }

    public class_2960 getId() {
        return this.id;
    }

    public Class<C> getComponentClass() {
        return this.componentClass;
    }

    /** The provider's component, created by the registered factory on first use. */
    public <V> C get(V provider) {
        return this.maybeGet(provider).orElseThrow(() -> new NoSuchElementException(this.id + " is not attached to " + provider));
    }

    public Optional<C> maybeGet(Object provider) {
        return Optional.ofNullable(this.componentClass.cast(CcaBootstrap.component(this, provider)));
    }

    /**
     * Sends no packet. It only copies the data to the in-process client's matching component, when
     * that player is the client's own.
     */
    public void syncWith(class_3222 player, ComponentProvider provider) {
        CcaBootstrap.sync(this, provider, player);
    }

    @Override
    public String toString() {
        return "ComponentKey[" + this.id + "]";
    }
}
