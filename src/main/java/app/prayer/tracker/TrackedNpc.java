/*
 * Wraps one NPC reference and classifies its state against the single animation id held in
 * IDLE_ANIMATION. isAnimating and isIdleOrDead both report false for a null NPC, and a non-null
 * NPC is never reported as both, since one requires a live NPC with a non-idle animation and the
 * other a dead NPC or the idle animation.
 */
package app.prayer.tracker;

import net.runelite.api.NPC;

public class TrackedNpc
{
	public static final int IDLE_ANIMATION;
	private static int[] constants;
	private final NPC npc;

	private static boolean intEquals(final int int1, final int int2) {
		return int1 == int2;
	}

	public NPC getNpc() {
		return this.npc;
	}

	private static boolean isNotNull(final Object o) {
		return o != null;
	}

	public boolean isAnimating() {
		// A dead NPC never counts as animating here, even when its animation differs from the idle
		// id.
		return isNotNull(this.npc) && isZero(this.npc.isDead() ? 1 : 0) && intNotEquals(this.npc.getAnimation(), TrackedNpc.IDLE_ANIMATION);
	}

	private static boolean isZero(final int n) {
		return n == 0;
	}

	public boolean isIdleOrDead() {
		// Death alone is enough for true, whatever animation the NPC reports.
		return isNotNull(this.npc) && (!isZero(this.npc.isDead() ? 1 : 0) || intEquals(this.npc.getAnimation(), TrackedNpc.IDLE_ANIMATION));
	}

	private static void initConstants() {
		(constants = new int[3])[0] = (-(~0x3D26 & 0x7DE7) & (~2 & 0x5BFA));
		TrackedNpc.constants[1] = " ".length();
		TrackedNpc.constants[2] = ((0x2E ^ 0xF) & ~(0xA9 ^ 0x88));
	}

	private static boolean intNotEquals(final int int1, final int int2) {
		return int1 != int2;
	}

	public TrackedNpc(final NPC npc) {
		this.npc = npc;
	}

	static {
		initConstants();
		// IDLE_ANIMATION is copied from constants[0], so initConstants must run first.
		IDLE_ANIMATION = TrackedNpc.constants[0];
	}
}
