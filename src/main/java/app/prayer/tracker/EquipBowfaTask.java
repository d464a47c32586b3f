package app.prayer.tracker;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.saradomin.SquireSaraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Equipping Bowfa")
public class EquipBowfaTask extends Task
{
	private static String[] strings;
	private static int[] constants;
	private final SquireSaraConfig config;
	private final NpcTracker npcTracker;
	
	@Inject
	public EquipBowfaTask(final SquireSaraConfig config, final NpcTracker npcTracker) {
		this.config = config;
		this.npcTracker = npcTracker;
	}
	
	@Override
	public boolean run() {
		if (isZero(this.config.useBlowpipe() ? 1 : 0)) {
			return EquipBowfaTask.constants[0] != 0;
		}
		if (intToBool(this.npcTracker.hasLiveNearbyTarget() ? 1 : 0) && isZero(this.npcTracker.isTrackingAnimating() ? 1 : 0) && isGreater(this.npcTracker.getTicksRemaining(), EquipBowfaTask.constants[1])) {
			return EquipBowfaTask.constants[0] != 0;
		}
		if (isNotNull(this.npcTracker.getTrackedNpc()) && intToBool(this.npcTracker.getTrackedNpc().isIdleOrDead() ? 1 : 0)) {
			return EquipBowfaTask.constants[0] != 0;
		}
		final Item weapon = Inventory.getFirst(item -> item.getName().contains(EquipBowfaTask.strings[EquipBowfaTask.constants[2]]));
		if (isNotNull(weapon)) {
			weapon.interact(EquipBowfaTask.strings[EquipBowfaTask.constants[0]]);
			return EquipBowfaTask.constants[2] != 0;
		}
		return EquipBowfaTask.constants[0] != 0;
	}
	
	private static boolean isGreater(final int left, final int right) {
		return left > right;
	}
	
	// Base64-decodes the text and XORs it with the key.
	private static String decodeXor(String encoded, final String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyIndex = EquipBowfaTask.constants[0];
		final char[] encodedChars = encoded.toCharArray();
		final int length = encodedChars.length;
		int i = EquipBowfaTask.constants[0];
		while (isLess(i, length)) {
			sb.append((char)(encodedChars[i] ^ keyChars[keyIndex % keyChars.length]));
			"".length();
			++keyIndex;
			++i;
			"".length();
			if ("   ".length() == 0) {
				return null;
			}
		}
		return String.valueOf(sb);
	}
	
	// Decrypts Base64 DES text with a key taken from the digest of the given key.
	private static String decodeDes(final String encoded, final String key) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), EquipBowfaTask.constants[4]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(EquipBowfaTask.constants[3], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	private static boolean isZero(final int value) {
		return value == 0;
	}
	
	private static void initStrings() {
		strings = new String[constants[3]];
		EquipBowfaTask.strings[EquipBowfaTask.constants[0]] = decodeXor("", "");
		EquipBowfaTask.strings[EquipBowfaTask.constants[2]] = decodeDes("", "");
	}
	
	private static boolean isLess(final int left, final int right) {
		return left < right;
	}
	
	private static boolean isNotNull(final Object o) {
		return o != null;
	}
	
	private static boolean intToBool(final int value) {
		return value != 0;
	}
	
	// Evaluates to 0, 10, 1, 2 and 8.
	private static void initConstants() {
		(constants = new int[5])[0] = (0xf3 ^ 0xa7 ^ (0xdd ^ 0x9d)) & (61 + 62 - 64 + 132 ^ 75 + 169 - 161 + 88 ^ -" ".length());
		EquipBowfaTask.constants[1] = 0x57 ^ 0x15 ^ (0xe4 ^ 0xac);
		EquipBowfaTask.constants[2] = " ".length();
		EquipBowfaTask.constants[3] = "  ".length();
		EquipBowfaTask.constants[4] = (0x3D ^ 0x37 ^ "  ".length());
	}
	
	static {
		initConstants();
		initStrings();
	}
}
