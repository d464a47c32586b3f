/*
 * Drinks a dose from the first inventory item whose name starts with strings[1]. This happens only
 * when the player is in the tracker's target region and area, no next teleport region is pending,
 * run energy is under the threshold and no stamina boost is active. The TickTimer gates it: the
 * drink needs isStalled() and is followed by markStop(). The two-entry string table and the
 * constants table are filled in the static initializer.
 */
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
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Drinking stamina dose", priority = 8)
public class DrinkStaminaTask extends Task {

	private final NpcTracker npcTracker;
	private final TeleportRegions navigationState;
	private final TickTimer consumableState;
	public boolean run() {
		if (!npcTracker.isInTargetMapRegion()) {
			return false;
		}
		if (!npcTracker.isLocalPlayerInArea()) {
			return false;
		}
		if (navigationState.getNextRegion() != null) {
			return false;
		}
		// constants[1] is 0x55 ^ 0x4b = 30, so the task only acts at run energy 0 to 29 and with
		// no current boost.
		if (Movement.getRunEnergy() >= constants[1] || Movement.isStaminaBoosted()) {
			return false;
		}

		Item staminaPot = Inventory.getFirst(item -> item.getName().startsWith(strings[1]));
		// A missing pot and a timer that is not stalled both end the call with no action. The pot
		// lookup runs first either way.
		if (staminaPot == null || !consumableState.isStalled()) {
			return false;
		}
		staminaPot.interact(strings[0]);
		// markStop() is called right after the drink is clicked, which ties the next drink to the
		// timer state isStalled() checks.
		consumableState.markStop();
		sleep(3);
		return true;
	}

	@Inject
	public DrinkStaminaTask(NpcTracker npcTracker, TeleportRegions navigationState, TickTimer consumableState) {
		this.npcTracker = npcTracker;
		this.navigationState = navigationState;
		this.consumableState = consumableState;
	}

	private static String[] strings;

	private static int[] constants;

	static {
		// Constants must exist before initStrings, which sizes the table with constants[4] (2) and
		// indexes it with constants[0] (0) and constants[3] (1).
		DrinkStaminaTask.initConstants();
		DrinkStaminaTask.initStrings();
	}

    private static String decryptDes(String cipherText,
            String key) {
        try {
            // The digest of the key is cut to constants[5] bytes (8), the key length DES takes.
            // The input is Base64-decoded, decrypted in mode constants[4] (2, DECRYPT_MODE) and
            // read as UTF-8. Any exception is printed and null is returned.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), DrinkStaminaTask.constants[5]),
                    "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(DrinkStaminaTask.constants[4], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDigestKey(String cipherText,
            String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(DrinkStaminaTask.constants[4], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
		DrinkStaminaTask.strings = new String[DrinkStaminaTask.constants[4]];
		DrinkStaminaTask.strings[DrinkStaminaTask.constants[0]] = DrinkStaminaTask.decryptDigestKey("",
				"");
		DrinkStaminaTask.strings[DrinkStaminaTask.constants[3]] = DrinkStaminaTask.decryptDes("",
				"");
	}

    private static void initConstants() {
		DrinkStaminaTask.constants = new int[6];
		// 2 & ~2 is 0.
		DrinkStaminaTask.constants[0] = "  ".length() & ~"  ".length();
		DrinkStaminaTask.constants[1] = 0x55 ^ 0x4b;
		DrinkStaminaTask.constants[2] = "   ".length();
		DrinkStaminaTask.constants[3] = " ".length();
		DrinkStaminaTask.constants[4] = "  ".length();
		// 191 ^ 183 evaluates to 8.
		DrinkStaminaTask.constants[5] = 30 + 165 - 92 + 88 ^ 63 + 83 - 67
				+ 104;
	}

}
