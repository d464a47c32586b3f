package app.prayer.tracker;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Recovering from getting stuck on a tile", priority = 10)
public class StuckTileRecoveryTask extends Task
{
    private static int[] constants;
    private final NpcTracker npcTracker;
    private final TeleportRegions navigationState;

    static
    {
        initConstants();
    }

    private static boolean isNonZero(int n)
    {
        return n != 0;
    }

    public boolean run()
    {
        if (isZero(npcTracker.isLocalPlayerInArea() ? 1 : 0))
            return constants[0] != 0;

        if (isZero(npcTracker.isTrackingAnimating() ? 1 : 0))
            return constants[0] != 0;

        if (isNull(navigationState.getCurrentRegion()) &&
                !isNonZero(Players.getLocal().isMoving() ? 1 : 0))
        {
            WorldPoint worldPoint = navigationState.getNearestWorld();
            if (isNull(worldPoint))
                return constants[0] != 0;
            Movement.walkTo(worldPoint);
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    private static boolean isNull(Object object)
    {
        return object == null;
    }

    private static boolean isZero(int n)
    {
        return n == 0;
    }

    @Inject
    public StuckTileRecoveryTask(NpcTracker npcTracker, TeleportRegions navigationState)
    {
        this.npcTracker = npcTracker;
        this.navigationState = navigationState;
    }

    private static void initConstants()
    {
        constants = new int[2];
        constants[0] = (((0x8e ^ 0xb5) & (~(0x68 ^ 0x53))) & (~((0x32 ^ 0x74) & (~(0x4f ^ 0x9)))));
        constants[1] = "  ".length() - " ".length();
    }
}
