/*
 * Holds client-side shared UI state: the last mouse position, where a drag began, and whether a
 * drag is in progress.
 */
package dev.bralabex.arcane_repo.braid.state;

import io.wispforest.owo.braid.widgets.sharedstate.ShareableState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class RootState extends ShareableState {
    public double mouseX;
    public double mouseY;
    public double draggingStartX;
    public double draggingStartY;
    public boolean dragging;
}
