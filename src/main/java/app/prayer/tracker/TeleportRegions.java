/*
 * Maps the player's tile onto a fixed looped route of 17 points, plus start, altar and house
 * tiles, all in region 11602 on plane 0. Every position test converts a region point through
 * toWorldPoint, which picks the nearest instance copy on the current plane, and compares it with
 * the player's exact tile. The static block fills the route list and the flag map together through
 * addRegion, so list order sets the walk and each point has one flag.
 */
package app.prayer.tracker;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

public class TeleportRegions {

    // Region id shared by every point in this class
    public static final int ORIGIN = 11602;

    /**
     * Start, altar and house tiles are kept apart from the route, and of them only start is ever
     * returned, by getCurrentRegion.
     */
    private static final RegionPoint startRegion = new RegionPoint(27, 24, 0, ORIGIN);

    private static final RegionPoint altarRegion = new RegionPoint(27, 17, 0, ORIGIN);

    private static final RegionPoint houseRegion = new RegionPoint(27, 21, 0, ORIGIN);

    // Flag stored for each point of the route
    private static final HashMap<RegionPoint, Boolean> regionFlags;

    // Points of the route, walked in order and wrapping around
    private static final List<RegionPoint> regionPoints;

    static {
        regionFlags = new HashMap<>();
        regionPoints = new ArrayList<>();

        addRegion(26, 18, true);
        addRegion(26, 17, false);
        addRegion(26, 14, true);
        addRegion(26, 13, false);
        addRegion(26, 10, true);
        addRegion(20, 10, true);
        addRegion(19, 10, false);
        addRegion(16, 10, true);
        addRegion(15, 10, false);
        addRegion(11, 14, true);
        addRegion(9, 19, true);
        addRegion(9, 24, true);
        addRegion(11, 26, false);
        addRegion(15, 27, true);
        addRegion(20, 26, true);
        addRegion(21, 26, false);
        addRegion(24, 24, true);
    }

    private static void addRegion(int x, int y, boolean flagged) {
        RegionPoint region = new RegionPoint(x, y, 0, ORIGIN);
        regionPoints.add(region);
        regionFlags.put(region, flagged);
    }

    public boolean isFlaggedRegion() {

        // The start tile counts as flagged; any tile that is neither on the route nor the start
        // gives false.
        if (isAtStart()) {
            return true;
        }

        RegionPoint current = getCurrentRegion();
        return regionFlags.getOrDefault(current, false);
    }

    /**
     * If toWorldPoint finds no instance copy it yields null, and the equality test is then false.
     */
    public static boolean isAtStart() {
        return Players.getLocal().getWorldLocation().equals(toWorldPoint(startRegion));
    }

    public RegionPoint getNextRegion() {

        // From the start the walk begins at the first point (26, 18); off the route the result is
        // null.
        if (isAtStart()) {
            return regionPoints.get(0);
        }

        RegionPoint current = getCurrentRegion();
        int index = regionPoints.indexOf(current);
        if (index == -1) {
            return null;
        }
        // The modulo wraps the last point (24, 24) at index 16 back to index 0.
        return regionPoints.get((index + 1) % regionPoints.size());
    }

    public boolean isAtAltar() {
        return Players.getLocal().getWorldLocation().equals(toWorldPoint(altarRegion));
    }

    public boolean isAtHouse() {
        return Players.getLocal().getWorldLocation().equals(toWorldPoint(houseRegion));
    }

    public RegionPoint getCurrentRegion() {

        WorldPoint player = Players.getLocal().getWorldLocation();

        // Check if the player stands exactly on one of the route points
        for (RegionPoint regionPoint : regionPoints) {
            if (player.equals(toWorldPoint(regionPoint))) {
                return regionPoint;
            }
        }

        if (player.equals(toWorldPoint(TeleportRegions.startRegion))) {
            return startRegion;
        }

        return null;
    }

    /**
     * Uses the same lookup as getNextRegion but without the start case, so passing the start point
     * gives null.
     */
    public RegionPoint nextRegionAfter(RegionPoint current)
    {
        int index = regionPoints.indexOf(current);
        if (index == -1) {
            return null;
        }
        return regionPoints.get((index + 1) % regionPoints.size());
    }

    public WorldPoint getStartWorld() {
        return toWorldPoint(startRegion);
    }

    public WorldPoint getFirstWorld() {
        return toWorldPoint(regionPoints.get(0));
    }

    public WorldPoint getNearestWorld() {

        RegionPoint nearest = null;
        double best = Double.MAX_VALUE;

        RegionPoint playerRegion = RegionPoint.fromWorld(Players.getLocal().getWorldLocation());

        for (RegionPoint regionPoint : regionPoints) {
            double distance = regionPoint.distanceTo(playerRegion);
            // A strict less-than keeps the earlier point when two distances are equal.
            if (compareDistance(distance, best) < 0) {
                best = distance;
                nearest = regionPoint;
            }
        }

        // The point after the nearest one is returned, so a nearest of (26, 10) at index 4 yields
        // (20, 10).
        return toWorldPoint(nextRegionAfter(nearest));
    }

    private static int compareDistance(double a, double b) {
        return a < b ? -1 : (a == b ? 0 : 1);
    }

    public WorldPoint getAltarWorld() {
        return toWorldPoint(altarRegion);
    }

    // Picks the instance copy of the point on the current plane that is closest to the player
    public static WorldPoint toWorldPoint(RegionPoint regionPoint) {

        Client client = Static.getClient();

        // toLocalInstance may give several copies; those on other planes are dropped, and null is
        // returned when none remain.
        return WorldPoint.toLocalInstance(client, regionPoint.toWorld()).stream()
                .filter(point -> point.getPlane() == client.getPlane())
                .min(Comparator.comparingInt(t -> t.distanceTo(Players.getLocal())))
                .orElse(null);
    }
}
