// Stand-in for the game client, for running here: an object in the scene (door, ladder, altar, bank ...).
package net.runelite.api;

import java.util.Arrays;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class TileObject implements Locatable {
    public final int id;
    public final String name;
    public final WorldPoint worldLocation;
    public final String[] actions;

    public TileObject(int id, String name, WorldPoint worldLocation, String... actions) {
        this.id = id;
        this.name = name;
        this.worldLocation = worldLocation;
        this.actions = actions;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPlane() {
        return worldLocation.getPlane();
    }

    @Override
    public WorldPoint getWorldLocation() {
        return worldLocation;
    }

    public boolean hasAction(String action) {
        return Arrays.asList(actions).contains(action);
    }

    /**
     * Only logs the actions joined by "|"; the real client sends a menu action to the game.
     */
    public void interact(String... actions) {
        Static.getClient().log("interact " + String.join("|", actions) + " " + name);
    }
}
