// Stand-in for the game client, for running here: a tile given by its region and its place in that region.
package net.unethicalite.api.coords;

import java.util.Objects;

import net.runelite.api.coords.WorldPoint;

public class RegionPoint {
    private final int x;
    private final int y;
    private final int plane;
    private final int regionId;

    public RegionPoint(int x, int y, int plane, int regionId) {
        this.x = x;
        this.y = y;
        this.plane = plane;
        this.regionId = regionId;
    }

    public static RegionPoint fromWorld(WorldPoint point) {
        int regionId = (point.getX() >> 6) << 8 | (point.getY() >> 6);
        return new RegionPoint(point.getX() & 63, point.getY() & 63, point.getPlane(), regionId);
    }

    public WorldPoint toWorld() {
        return new WorldPoint(((regionId >> 8) << 6) + x, ((regionId & 255) << 6) + y, plane);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public double distanceTo(RegionPoint other) {
        return toWorld().distanceToHypotenuse(other.toWorld());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RegionPoint)) {
            return false;
        }
        RegionPoint other = (RegionPoint) o;
        return other.x == x && other.y == y && other.plane == plane && other.regionId == regionId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, plane, regionId);
    }

    @Override
    public String toString() {
        return regionId + ":" + x + "," + y + "," + plane;
    }
}
