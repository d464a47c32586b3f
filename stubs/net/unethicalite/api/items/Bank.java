// Stand-in for the game client, for running here: opens a bank object that stands within reach.
package net.unethicalite.api.items;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.client.Static;

public class Bank {
    private static final int REACH = 10;

    public static boolean open() {
        Client client = Static.getClient();
        TileObject booth = TileObjects.getNearest(object -> object.hasAction("Bank"));
        if (booth == null || booth.distanceTo(Players.getLocal()) > REACH) {
            return false;
        }
        booth.interact("Bank");
        client.bankOpen = true;
        return true;
    }

    public static boolean isOpen() {
        return Static.getClient().bankOpen;
    }
}
