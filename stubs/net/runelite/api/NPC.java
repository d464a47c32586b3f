// Stand-in for the game client, for running here: a non-player character.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class NPC extends Actor {
    public final int id;
    public boolean dead;

    public NPC(int id, String name, WorldPoint worldLocation) {
        super(name, worldLocation);
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public boolean isDead() {
        return dead;
    }
}
