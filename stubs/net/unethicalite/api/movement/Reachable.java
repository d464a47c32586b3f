// Stand-in for the game client, for running here: what the local player can interact with.
package net.unethicalite.api.movement;

import net.runelite.api.Locatable;
import net.unethicalite.api.entities.Players;

public class Reachable {
    public static boolean isInteractable(Locatable target) {
        return target.getWorldLocation().getPlane() == Players.getLocal().getWorldLocation().getPlane();
    }
}
