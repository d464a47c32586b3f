// Stand-in for the game client, for running here: anything that stands on a tile.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public interface Locatable {
    WorldPoint getWorldLocation();

    default int distanceTo(Locatable other) {
        return getWorldLocation().distanceTo(other.getWorldLocation());
    }
}
