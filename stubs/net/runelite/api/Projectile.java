// Stand-in for the game client, for running here: a projectile in flight.
package net.runelite.api;

public class Projectile {
    public final int id;

    public Projectile(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
