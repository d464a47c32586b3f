// Stand-in for the game client, for running here: run state and walking, each walk written to the action log.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;
import net.unethicalite.client.Static;

public class Movement {
    public static boolean isRunEnabled() {
        return Static.getClient().runEnabled;
    }

    public static void toggleRun() {
        Client client = Static.getClient();
        client.runEnabled = !client.runEnabled;
        client.log("run " + (client.runEnabled ? "on" : "off"));
    }

    public static int getRunEnergy() {
        return Static.getClient().runEnergy;
    }

    public static boolean isStaminaBoosted() {
        return Static.getClient().staminaBoosted;
    }

    // A new step is taken only once the last one is done
    public static boolean shouldWalk() {
        return !Players.getLocal().isMoving();
    }

    public static void walk(WorldPoint destination) {
        Static.getClient().log("walk " + destination);
    }

    public static void walkTo(WorldPoint destination) {
        Static.getClient().log("walkTo " + destination);
    }

    public static void walkTo(BankLocation bank) {
        walkTo(bank.getWorldPoint());
    }
}
