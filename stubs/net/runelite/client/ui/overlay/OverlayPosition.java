// Stand-in for the game client, for running here: where an overlay is drawn.
package net.runelite.client.ui.overlay;

public enum OverlayPosition {
    TOP_LEFT
}
