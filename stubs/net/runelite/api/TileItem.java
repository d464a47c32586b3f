// Stand-in for the game client, for running here: an item lying on the ground.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class TileItem implements Locatable {
    public final int id;
    public final String name;
    public final int quantity;
    public final boolean stackable;
    public final WorldPoint worldLocation;

    public TileItem(int id, String name, int quantity, boolean stackable, WorldPoint worldLocation) {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.stackable = stackable;
        this.worldLocation = worldLocation;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public boolean isStackable() {
        return stackable;
    }

    @Override
    public WorldPoint getWorldLocation() {
        return worldLocation;
    }

    /**
     * Only appends to the client's action log here; the real client sends the menu action.
     */
    public void interact(String action) {
        Static.getClient().log("interact " + action + " " + name);
    }
}
