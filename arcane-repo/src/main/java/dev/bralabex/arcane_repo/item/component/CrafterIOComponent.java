/*
 * Keeps a crafter book's access points as a list encoded under the accessPoints key; every change
 * goes through a copied list.
 */
package dev.bralabex.arcane_repo.item.component;

import dev.bralabex.arcane_repo.library.recipe.CrafterAccessPoint;

import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.StructEndecBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The crafter book's access points, in the order they were added. Immutable; with and without
 * return new components.
 */
public record CrafterIOComponent(List<CrafterAccessPoint> accessPoints) {
    public static final StructEndec<CrafterIOComponent> ENDEC = StructEndecBuilder.of(
            CrafterAccessPoint.ENDEC.listOf().fieldOf("accessPoints", CrafterIOComponent::accessPoints),
            CrafterIOComponent::new
    );
    /**
     * One shared empty value; sharing it is fine because its list cannot change.
     */
    public static final CrafterIOComponent DEFAULT = new CrafterIOComponent(List.of());

    public CrafterIOComponent {
        // The copy also covers lists decoded by ENDEC and the lists built in with and without.
        accessPoints = List.copyOf(accessPoints);
    }

    public CrafterIOComponent with(CrafterAccessPoint accessPoint) {
        List<CrafterAccessPoint> list = new ArrayList<>(this.accessPoints);
        list.add(accessPoint);

        return new CrafterIOComponent(list);
    }

    public CrafterIOComponent without(CrafterAccessPoint accessPoint) {
        List<CrafterAccessPoint> list = new ArrayList<>(this.accessPoints);
        // List.remove with an object drops only the first entry equal to it; if none matches, the
        // new component holds the same points as before.
        list.remove(accessPoint);

        return new CrafterIOComponent(list);
    }
}
