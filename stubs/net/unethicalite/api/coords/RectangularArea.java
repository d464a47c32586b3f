// Stand-in for the game client, for running here: a rectangle of tiles, bounds included.
package net.unethicalite.api.coords;

public class RectangularArea {
    private final int minX;
    private final int minY;
    private final int maxX;
    private final int maxY;

    public RectangularArea(int minX, int minY, int maxX, int maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    public int getMinX() {
        return minX;
    }

    public int getMinY() {
        return minY;
    }

    public int getMaxX() {
        return maxX;
    }

    public int getMaxY() {
        return maxY;
    }
}
