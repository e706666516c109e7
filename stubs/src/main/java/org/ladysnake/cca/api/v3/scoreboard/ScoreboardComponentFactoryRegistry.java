// Stand-in for Cardinal Components API's ScoreboardComponentFactoryRegistry.
package org.ladysnake.cca.api.v3.scoreboard;

import org.ladysnake.cca.api.v3.component.Component;
import org.ladysnake.cca.api.v3.component.ComponentKey;

/**
 * Lacks the library's registerTeamComponent.
 */
public interface ScoreboardComponentFactoryRegistry {
    <C extends Component> void registerScoreboardComponent(ComponentKey<C> key, ScoreboardComponentFactoryV2<? extends C> factory);
}
