// Stand-in for Cardinal Components API's WorldComponentInitializer.
package org.ladysnake.cca.api.v3.world;

public interface WorldComponentInitializer {
    void registerWorldComponentFactories(WorldComponentFactoryRegistry registry);
}
