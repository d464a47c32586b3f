package app.prayer.tracker;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Returning back to starting tile", blocking = true)
public class ReturnToStartTask extends Task
{
	private static int[] constants;
	private final TeleportRegions startTile;
	private final NpcTracker npcTracker;
	private final ItemValuer itemLookup;
	
	@Inject
	public ReturnToStartTask(final NpcTracker npcTracker, final TeleportRegions startTile, final ItemValuer itemLookup) {
		this.npcTracker = npcTracker;
		this.startTile = startTile;
		this.itemLookup = itemLookup;
	}
	
	@Override
	public boolean run() {
		if (isZero(this.npcTracker.isLocalPlayerInArea() ? 1 : 0)) {
			return ReturnToStartTask.constants[0] != 0;
		}
		final TrackedNpc trackedNpc = this.npcTracker.getTrackedNpc();
		if (isNotNull(trackedNpc) && intToBool(trackedNpc.isIdleOrDead() ? 1 : 0)) {
			return ReturnToStartTask.constants[0] != 0;
		}
		if (intToBool(this.npcTracker.isTrackingAnimating() ? 1 : 0)) {
			return ReturnToStartTask.constants[0] != 0;
		}
		if (isGreater(this.npcTracker.getTicksRemaining(), ReturnToStartTask.constants[1]) && (!isZero(this.npcTracker.hasLiveNearbyTarget() ? 1 : 0) || intToBool(this.itemLookup.findBestGroundItem().isPresent() ? 1 : 0))) {
			return ReturnToStartTask.constants[0] != 0;
		}
		final WorldPoint startWorld = this.startTile.getStartWorld();
		if (intToBool(Movement.shouldWalk() ? 1 : 0) && isZero(startWorld.equals(Players.getLocal().getWorldLocation()) ? 1 : 0)) {
			Movement.walk(startWorld);
		}
		return ReturnToStartTask.constants[2] != 0;
	}
	
	// Evaluates to 0, 10 and 1.
	private static void initConstants() {
		(constants = new int[3])[0] = (58 + 67 - 28 + 60 ^ 69 + 172 - 97 + 49) & (59 + 99 - 31 + 93 ^ 24 + 81 - 71 + 94 ^ -" ".length());
		ReturnToStartTask.constants[1] = 0xd7 ^ 0x98 ^ (9 ^ 0x4c);
		ReturnToStartTask.constants[2] = " ".length();
	}
	
	private static boolean isZero(final int value) {
		return value == 0;
	}
	
	private static boolean isNotNull(final Object o) {
		return o != null;
	}
	
	private static boolean intToBool(final int value) {
		return value != 0;
	}
	
	private static boolean isGreater(final int left, final int right) {
		return left > right;
	}
	
	static {
		initConstants();
	}
}
