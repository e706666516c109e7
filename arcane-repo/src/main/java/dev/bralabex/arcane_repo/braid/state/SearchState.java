/*
 * Client-side shared state carrying the search text, empty until set, plus two coordinates, soupX
 * and soupY.
 */
package dev.bralabex.arcane_repo.braid.state;

import io.wispforest.owo.braid.widgets.sharedstate.ShareableState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class SearchState extends ShareableState {
    public String searchString = "";
    public double soupX;
    public double soupY;
}
