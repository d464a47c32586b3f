package app.prayer.tracker;

import com.google.inject.Singleton;

import net.unethicalite.client.Static;

@Singleton
public class TickTimer
{
	private static int[] constants;
	private int startTick;
	private int stopTick;
	
	public void markStart() {
		this.startTick = this.currentTick();
	}
	
	public void markStop() {
		this.stopTick = this.currentTick();
	}
	
	public boolean isStalled() {
		final int sinceStart = this.currentTick() - this.startTick;
		return (isAtLeast(this.currentTick() - this.stopTick, TickTimer.constants[0]) && (!intToBool(sinceStart) || isAtLeast(sinceStart, TickTimer.constants[0]))) ? (TickTimer.constants[1] != 0) : (TickTimer.constants[2] != 0);
	}
	
	public boolean hasTimedOut() {
		return isAtLeast(this.currentTick() - Math.max(this.startTick, this.stopTick), TickTimer.constants[0]) ? (TickTimer.constants[1] != 0) : (TickTimer.constants[2] != 0);
	}
	
	private int currentTick() {
		return Static.getClient().getTickCount();
	}
	
	// Evaluates to 4, 1 and 0.
	private static void initConstants() {
		(constants = new int[3])[0] = 0x40 ^ 0x50 ^ (0x46 ^ 0x52);
		TickTimer.constants[1] = " ".length();
		TickTimer.constants[2] = (0xB ^ 0x4 ^ (0x4D ^ 0x53)) & (93 + 34 - -72 + 29 ^ 54 + 79 + 56 + 54 ^ -" ".length());
	}
	
	private static boolean intToBool(final int value) {
		return value != 0;
	}
	
	static {
		initConstants();
	}
	
	private static boolean isAtLeast(final int left, final int right) {
		return left >= right;
	}
}
