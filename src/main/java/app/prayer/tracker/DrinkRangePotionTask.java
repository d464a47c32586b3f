package app.prayer.tracker;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Drinking range potion")
public class DrinkRangePotionTask extends Task
{
	private static String[] strings;
	private static int[] constants;
	private final NpcTracker npcTracker;
	
	@Inject
	public DrinkRangePotionTask(final NpcTracker npcTracker) {
		this.npcTracker = npcTracker;
	}
	
	@Override
	public boolean run() {
		if (intToBool(this.npcTracker.isLocalPlayerInArea() ? 1 : 0) && !intToBool(this.npcTracker.isTrackingAnimating() ? 1 : 0)) {
			if (isGreater(this.npcTracker.getTicksRemaining(), DrinkRangePotionTask.constants[1])) {
				return DrinkRangePotionTask.constants[0] != 0;
			}
			if (isNotNull(this.npcTracker.getTrackedNpc()) && intToBool(this.npcTracker.getTrackedNpc().isIdleOrDead() ? 1 : 0)) {
				return DrinkRangePotionTask.constants[0] != 0;
			}
			final Item potion = Inventory.getFirst(item -> ((isZero(item.getName().toLowerCase().contains(DrinkRangePotionTask.strings[DrinkRangePotionTask.constants[3]]) ? 1 : 0) && !intToBool(item.getName().toLowerCase().contains(DrinkRangePotionTask.strings[DrinkRangePotionTask.constants[4]]) ? 1 : 0)) ? DrinkRangePotionTask.constants[0] : DrinkRangePotionTask.constants[3]) != 0);
			if (isNull(potion)) {
				return DrinkRangePotionTask.constants[0] != 0;
			}
			if (isGreater(Skills.getBoostedLevel(Skill.RANGED) - Skills.getLevel(Skill.RANGED), DrinkRangePotionTask.constants[2])) {
				return DrinkRangePotionTask.constants[0] != 0;
			}
			potion.interact(DrinkRangePotionTask.strings[DrinkRangePotionTask.constants[0]]);
			return DrinkRangePotionTask.constants[3] != 0;
		}
		else {
			return DrinkRangePotionTask.constants[0] != 0;
		}
	}
	
	private static void initStrings() {
		(strings = new String[DrinkRangePotionTask.constants[5]])[DrinkRangePotionTask.constants[0]] = decodeXor("", "");
		DrinkRangePotionTask.strings[DrinkRangePotionTask.constants[3]] = decodeDes("", "");
		DrinkRangePotionTask.strings[DrinkRangePotionTask.constants[4]] = decodeXor("", "");
	}
	
	private static boolean isZero(final int value) {
		return value == 0;
	}
	
	private static boolean intToBool(final int value) {
		return value != 0;
	}
	
	// Evaluates to 0, 20, 6, 1, 2, 3 and 8.
	private static void initConstants() {
		(constants = new int[7])[0] = (0x84 ^ 0x95) & ~(4 ^ 0x15);
		DrinkRangePotionTask.constants[1] = 43 + 16 - -81 + 7 ^ 84 + 108 - 89 + 32;
		DrinkRangePotionTask.constants[2] = 0x80 ^ 0x86;
		DrinkRangePotionTask.constants[3] = " ".length();
		DrinkRangePotionTask.constants[4] = "  ".length();
		DrinkRangePotionTask.constants[5] = "   ".length();
		DrinkRangePotionTask.constants[6] = 0x98 ^ 0x90;
	}
	
	private static boolean isNull(final Object o) {
		return o == null;
	}
	
	private static boolean isNotNull(final Object o) {
		return o != null;
	}
	
	// Decrypts Base64 DES text with a key taken from the digest of the given key.
	private static String decodeDes(final String encoded, final String key) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), DrinkRangePotionTask.constants[6]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(DrinkRangePotionTask.constants[4], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	private static boolean isGreater(final int left, final int right) {
		return left > right;
	}
	
	// Base64-decodes the text and XORs it with the key.
	private static String decodeXor(String encoded, final String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyIndex = DrinkRangePotionTask.constants[0];
		final char[] encodedChars = encoded.toCharArray();
		final int length = encodedChars.length;
		int i = DrinkRangePotionTask.constants[0];
		while (isLess(i, length)) {
			sb.append((char)(encodedChars[i] ^ keyChars[keyIndex % keyChars.length]));
			"".length();
			++keyIndex;
			++i;
			"".length();
			if (" ".length() < 0) {
				return null;
			}
		}
		return String.valueOf(sb);
	}
	
	private static boolean isLess(final int left, final int right) {
		return left < right;
	}
	
	static {
		initConstants();
		initStrings();
	}
}
