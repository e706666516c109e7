// Stand-in for Cardinal Components API's ComponentFactory.
package org.ladysnake.cca.api.v3.component;

@FunctionalInterface
public interface ComponentFactory<T, C> {
    C createComponent(T provider);
}
