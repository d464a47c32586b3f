// Stand-in for the game client, for running here: a game world to hop to.
package net.runelite.api;

public class World {
    public final int id;
    public final boolean members;
    public final boolean normal;

    public World(int id, boolean members, boolean normal) {
        this.id = id;
        this.members = members;
        this.normal = normal;
    }

    public int getId() {
        return id;
    }

    public boolean isMembers() {
        return members;
    }

    public boolean isNormal() {
        return normal;
    }
}
