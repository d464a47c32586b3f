// Stand-in for the game client, for running here: a player or NPC in the scene.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public abstract class Actor implements Locatable {
    public String name;
    public WorldPoint worldLocation;
    public int animation = -1;
    public Actor interacting;
    public boolean moving;

    protected Actor(String name, WorldPoint worldLocation) {
        this.name = name;
        this.worldLocation = worldLocation;
    }

    public String getName() {
        return name;
    }

    @Override
    public WorldPoint getWorldLocation() {
        return worldLocation;
    }

    public int getAnimation() {
        return animation;
    }

    public Actor getInteracting() {
        return interacting;
    }

    public boolean isMoving() {
        return moving;
    }

    /**
     * Only appends to the client's action log in this stub; the real client sends the menu action
     * to the game.
     */
    public void interact(String action) {
        Static.getClient().log("interact " + action + " " + name);
    }
}
