/*
 * Keeps session state about one named NPC for a Guice singleton that listens on the client event
 * bus. onNpcSpawned and onGameTick fill trackedNpc with a TrackedNpc wrapper, and the tick handler
 * only scans for the nearest match while nothing is held. onNpcDespawned clears the wrapper,
 * stamps the despawn tick and counts despawns seen while the local player stands in trackingArea.
 * getTicksRemaining derives a countdown from that stamp, and the other queries read map regions,
 * varbits and widgets. The static block must run initConstants before initStrings and the final
 * fields, since every lookup indexes constants.
 */
package app.prayer.tracker;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.coords.RectangularArea;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.widgets.Widgets;

@Singleton
public class NpcTracker
{
	/**
	 * Shared lookup table filled once by initConstants; indices, comparisons and boolean results
	 * across the class read from it, so its slots must keep their positions.
	 */
	private static int[] constants;
	private final Client client;
	/**
	 * Incremented only in onNpcDespawned, and only while the local player is inside the area;
	 * nothing in this class resets it.
	 */
	private int despawnCount;
	/**
	 * Bounds are compared against region-local coordinates in isInArea, not against world
	 * coordinates.
	 */
	private static final RectangularArea trackingArea;
	private static String[] strings;
	/**
	 * Tick of the last matching despawn, seeded with the construction tick so a countdown exists
	 * before any despawn.
	 */
	private int lastDespawnTick;
	/**
	 * Null while no matching NPC is held; set by a spawn or a tick scan and cleared on despawn.
	 */
	private TrackedNpc trackedNpc;
	private static final int respawnTicks;

	@Subscribe
	public void onGameTick(GameTick event) {
		// Scanning only while nothing is tracked keeps an NPC set by onNpcSpawned from being
		// replaced every tick.
		if (isNotNull(trackedNpc)) {
			return;
		}
		// Builds a one-name array (constants[1] is one) from strings[constants[2]], a different
		// slot from the names used by the spawn and despawn handlers.
		String[] names = new String[constants[1]];
		names[constants[0]] = strings[constants[2]];
		NPC npc = NPCs.getNearest(names);
		if (isNull(npc)) {
			return;
		}
		trackedNpc = new TrackedNpc(npc);
	}

	private static boolean isNotNull(final Object o) {
		return o != null;
	}

	/**
	 * Base64-decodes the input as UTF-8, then XORs each character with a key character whose index
	 * advances with every character and wraps modulo the key length.
	 */
	private static String xorDecode(String s, final String k) {
		s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] key = k.toCharArray();
		int ki = constants[0];
		final char[] array;
		final int length = (array = s.toCharArray()).length;
		int i = constants[0];
		while (isLessThan(i, length)) {
			final char c = array[i];
			sb.append((char)(c ^ key[ki % key.length]));
			++ki;
			++i;
		}
		return String.valueOf(sb);
	}

	public boolean hasNearbyTarget() {
		// The filter accepts any NPC for which AttackProfile.fromNpc returns a profile, whether or
		// not it is dead.
		return isNotNull(NPCs.getNearest(npc -> {
			final boolean b;
			if (isNotNull(AttackProfile.fromNpc(npc))) {
				b = (constants[1] != 0);
			}
			else {
				b = (constants[0] != 0);
			}
			return b;
		}));
	}

	@Inject
	public NpcTracker(final Client client) {
		this.client = client;
		this.lastDespawnTick = client.getTickCount();
	}

	/**
	 * Hashes the key with MessageDigest to form the cipher key, Base64-decodes the input and
	 * initialises the cipher with constants[2], which equals Cipher.DECRYPT_MODE (two); any
	 * exception is printed and yields null.
	 */
	private static String aesDecrypt(final String encryptedText, final String key) {
		try {
			MessageDigest sha = MessageDigest.getInstance("");
			SecretKeySpec secretKeySpec = new SecretKeySpec(sha.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(constants[2], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A point is rejected without a bounds check when no loaded map region matches, falling to the
	 * same constants[0] result as an out-of-bounds point.
	 */
	public boolean isInArea(final WorldPoint worldPoint) {
		final RegionPoint localPoint = RegionPoint.fromWorld(worldPoint);
		if (isZero(this.isInTargetMapRegion() ? 1 : 0)) {
			return constants[0] != 0;
		}
		final boolean b;
		// Both axes use inclusive bounds, so points on the edge of trackingArea count as inside.
		if (isAtLeast(localPoint.getX(), NpcTracker.trackingArea.getMinX()) && isAtMost(localPoint.getX(), NpcTracker.trackingArea.getMaxX()) && isAtLeast(localPoint.getY(), NpcTracker.trackingArea.getMinY()) && isAtMost(localPoint.getY(), NpcTracker.trackingArea.getMaxY())) {
			b = (constants[1] != 0);
		}
		else {
			b = (constants[0] != 0);
		}
		return b;
	}

	public boolean matchesName(final String name) {
		return constants[0] != 0;
	}

	public boolean isLocalPlayerInArea() {
		return this.isInArea(Players.getLocal().getWorldLocation());
	}

	public boolean isWidgetVisible() {
		return Widgets.isVisible(Widgets.get(constants[16], constants[17]));
	}

	public boolean hasLiveNearbyTarget() {
		return isNotNull(NPCs.getNearest(npc -> {
			final boolean b;
			// Unlike hasNearbyTarget, dead NPCs are excluded before the profile lookup.
			if (isZero(npc.isDead() ? 1 : 0) && isNotNull(AttackProfile.fromNpc(npc))) {
				b = (constants[1] != 0);
			}
			else {
				b = (constants[0] != 0);
			}
			return b;
		}));
	}

	private static boolean intEquals(final int int1, final int int2) {
		return int1 == int2;
	}

	public int getDespawnCount() {
		return this.despawnCount;
	}

	public int getKillcount() {
		// Reads the varbit id held in constants[6] through Vars rather than through the injected
		// client.
		return Vars.getBit(constants[6]);
	}

	private static boolean isLessThan(final int int1, final int int2) {
		return int1 < int2;
	}

	private static boolean isAtMost(final int int1, final int int2) {
		return int1 <= int2;
	}

	public int getTicksRemaining() {
		// a stored tick count of -1 is passed through unchanged
		if (intEquals(this.lastDespawnTick, constants[3])) {
			return constants[3];
		}
		// Example: a despawn at tick 1000 read at tick 1040 gives 1000 + respawnTicks − 1040; the
		// result goes negative once the respawn time has passed.
		return this.lastDespawnTick + NpcTracker.respawnTicks - this.client.getTickCount();
	}

	private static boolean isNonZero(final int n) {
		return n != 0;
	}

	/**
	 * Linear scan of the client's loaded map region ids for the single id in constants[5]; the
	 * first match ends the loop.
	 */
	public boolean isInTargetMapRegion() {
		final int[] array;
		final int length = (array = this.client.getMapRegions()).length;
		int i = constants[0];
		while (isLessThan(i, length)) {
			if (intEquals(array[i], constants[5])) {
				return constants[1] != 0;
			}
			++i;
		}
		return constants[0] != 0;
	}

	/**
	 * Checks four varbits in a fixed order and returns the stage paired with the first one equal
	 * to constants[2] (two); if several equal two the earliest wins, and constants[15] is the
	 * fallback.
	 */
	public int getStage() {
		if (intEquals(this.client.getVarbitValue(constants[7]), constants[2])) {
			return constants[8];
		}
		if (intEquals(this.client.getVarbitValue(constants[9]), constants[2])) {
			return constants[10];
		}
		if (intEquals(this.client.getVarbitValue(constants[11]), constants[2])) {
			return constants[12];
		}
		if (intEquals(this.client.getVarbitValue(constants[13]), constants[2])) {
			return constants[14];
		}
		return constants[15];
	}

	private static boolean isNull(final Object o) {
		return o == null;
	}

	@Subscribe
	public void onNpcDespawned(final NpcDespawned event) {
		// Only despawns whose name equals strings[constants[1]] are handled.
		if (isZero(event.getNpc().getName().equals(NpcTracker.strings[constants[1]]) ? 1 : 0)) {
			return;
		}
		// The counter depends on the player's position, but the timestamp and tracker reset below
		// happen for every matching despawn.
		if (isNonZero(this.isLocalPlayerInArea() ? 1 : 0)) {
			this.despawnCount += constants[1];
		}
		this.lastDespawnTick = this.client.getTickCount();
		// Clearing the wrapper lets onGameTick resume scanning.
		this.trackedNpc = null;
	}

	private static boolean isAtLeast(final int int1, final int int2) {
		return int1 >= int2;
	}

	/**
	 * Fills all 23 slots; it must run before initStrings, xorDecode, aesDecrypt and the static
	 * finals read any of them.
	 */
	private static void initConstants() {
		(constants = new int[23])[0] = ((8 ^ 0x3B) & ~(0x47 ^ 0x74));
		constants[1] = " ".length();
		constants[2] = "  ".length();
		constants[3] = -" ".length();
		constants[4] = 81 + 70 - 7 + 6;
		constants[5] = (~0x5209 & 0x7F5B);
		constants[6] = (~0x5048 & 0x5FCC);
		constants[7] = (~0x4CBA & 0x7EFE);
		constants[8] = 0x33 ^ 0x3C;
		constants[9] = (-(~0x32D0 & 0x3BD5) & (~0x498 & 0x3FDF));
		constants[10] = 109 + 24 - 123 + 175 ^ 143 + 53 - 48 + 12;
		constants[11] = (-(~0x3608 & 0x7E9E) & (~0x120 & 0x7BF7));
		constants[12] = 0xDF ^ 0xC1;
		constants[13] = (~0x41B6 & 0x73F7);
		constants[14] = 0x8B ^ 0xA8;
		constants[15] = 0x8A ^ 0xA2;
		constants[16] = (~0x1629 & 0x17BF);
		constants[17] = (0x53 ^ 0x68 ^ (0x11 ^ 0x3A));
		constants[18] = (0x72 ^ 0x2E ^ (0xF6 ^ 0xAF));
		constants[19] = (3 ^ 6 ^ (0x35 ^ 0x39));
		constants[20] = (2 ^ 0x1E);
		constants[21] = (0x6C ^ 0x4C);
		constants[22] = "   ".length();
	}

	@Subscribe
	public void onNpcSpawned(final NpcSpawned event) {
		// Spawn matching uses strings[constants[0]], and a match replaces any NPC already tracked.
		if (isZero(event.getNpc().getName().equals(NpcTracker.strings[constants[0]]) ? 1 : 0)) {
			return;
		}
		this.trackedNpc = new TrackedNpc(event.getNpc());
	}

	public TrackedNpc getTrackedNpc() {
		return this.trackedNpc;
	}

	private static void initStrings() {
		(strings = new String[constants[22]])[constants[0]] = xorDecode("", "");
		strings[constants[1]] = aesDecrypt("", "");
		strings[constants[2]] = xorDecode("", "");
	}

	public boolean isTrackingAnimating() {
		final boolean b;
		// The null check comes first, so TrackedNpc.isAnimating is called only while an NPC is
		// tracked.
		if (isNotNull(this.trackedNpc) && isNonZero(this.trackedNpc.isAnimating() ? 1 : 0)) {
			b = (constants[1] != 0);
		}
		else {
			b = (constants[0] != 0);
		}
		return b;
	}

	private static boolean isZero(final int n) {
		return n == 0;
	}

	static {
		// Order matters: initStrings, respawnTicks and trackingArea all read constants.
		initConstants();
		initStrings();
		respawnTicks = NpcTracker.constants[4];
		trackingArea = new RectangularArea(NpcTracker.constants[18], NpcTracker.constants[19], NpcTracker.constants[20], NpcTracker.constants[21]);
	}
}
