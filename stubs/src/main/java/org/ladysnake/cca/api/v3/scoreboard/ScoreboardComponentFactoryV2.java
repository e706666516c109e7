// Stand-in for Cardinal Components API's ScoreboardComponentFactoryV2.
package org.ladysnake.cca.api.v3.scoreboard;

import net.minecraft.class_269;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;
import org.ladysnake.cca.api.v3.component.Component;

@FunctionalInterface
public interface ScoreboardComponentFactoryV2<C extends Component> {
    C createForScoreboard(class_269 scoreboard, @Nullable MinecraftServer server);
}
