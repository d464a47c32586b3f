// Stand-in for the game client, for running here: banks that a walk can head for.
package net.unethicalite.api.movement.pathfinder.model;

import java.util.Arrays;
import java.util.Comparator;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;

public enum BankLocation {
    BURTHORPE(2888, 3536, 0),
    FALADOR_WEST(2946, 3368, 0);

    private final WorldPoint worldPoint;

    BankLocation(int x, int y, int plane) {
        this.worldPoint = new WorldPoint(x, y, plane);
    }

    public WorldPoint getWorldPoint() {
        return worldPoint;
    }

    public static BankLocation getNearestCommon() {
        return Arrays.stream(values())
                .min(Comparator.comparingInt(bank -> bank.worldPoint.distanceTo(Players.getLocal())))
                .orElse(null);
    }
}
