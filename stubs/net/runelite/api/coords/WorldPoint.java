// Stand-in for the game client, for running here: a tile in the world.
package net.runelite.api.coords;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

import net.runelite.api.Client;
import net.runelite.api.Locatable;

public class WorldPoint implements Locatable {
    private final int x;
    private final int y;
    private final int plane;

    public WorldPoint(int x, int y, int plane) {
        this.x = x;
        this.y = y;
        this.plane = plane;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getPlane() {
        return plane;
    }

    @Override
    public WorldPoint getWorldLocation() {
        return this;
    }

    // Tiles apart along the longer axis; on another plane, as far as can be
    public int distanceTo(WorldPoint other) {
        if (other.plane != plane) {
            return Integer.MAX_VALUE;
        }
        return Math.max(Math.abs(other.x - x), Math.abs(other.y - y));
    }

    public double distanceToHypotenuse(WorldPoint other) {
        return Math.hypot(other.x - x, other.y - y);
    }

    // Outside an instance a point stands only once, as itself
    public static Collection<WorldPoint> toLocalInstance(Client client, WorldPoint point) {
        return List.of(point);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WorldPoint)) {
            return false;
        }
        WorldPoint other = (WorldPoint) o;
        return other.x == x && other.y == y && other.plane == plane;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, plane);
    }

    @Override
    public String toString() {
        return x + "," + y + "," + plane;
    }
}
