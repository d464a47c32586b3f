/*
 * Eats food when current hitpoints fall to the configured eatFoodAt() level or below and the
 * TickTimer reports hasTimedOut(). It acts only inside the tracker's target region, and it skips
 * the call when the player is in the area while a next teleport region is pending, so outside that
 * area it eats regardless of navigation. Food is chosen in two passes, and each successful eat
 * calls markStart() on the timer. A four-entry string table filled by three decoders supplies
 * every name and action.
 */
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
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Eating food", priority = 8)
public class EatFoodTask extends Task {

	private final NpcTracker npcTracker;
	private final TeleportRegions navigationState;

	private final SquireSaraConfig config;

	private final TickTimer consumableState;

	public boolean run() {
		if (!npcTracker.isInTargetMapRegion()) {
			return false;
		}
		// Both conditions must hold to skip, so a player outside the area still eats with a next
		// region set.
		if (npcTracker.isLocalPlayerInArea() && navigationState.getNextRegion() != null) {
			return false;
		}
		int eatAt = config.eatFoodAt();
		int hp = Combat.getCurrentHealth();
		// Equal values count, so with eatFoodAt() at 40 a player at exactly 40 HP eats.
		if (hp <= eatAt && consumableState.hasTimedOut()) {
			// The first pass takes any item that has action stringArray[3] and is not named
			// stringArray[2]. The second pass falls back to an item named exactly stringArray[0].
			Item food = Inventory.getFirst(item -> !item.getName().equals(stringArray[constants[2]])
                    && item.hasAction(action -> stringArray[constants[3]].equals(action)));
			if (food == null) {
				food = Inventory.getFirst(stringArray[constants[0]]);
			}
			if (food == null) {
				// With no food found the call returns fallbackResult(), which is false, so the
				// task reports that it did nothing.
				return fallbackResult();
			}
			food.interact(stringArray[constants[1]]);
			// markStart() comes after the click, so hasTimedOut() decides when the next eat can
			// happen.
			consumableState.markStart();
			return true;
		}
		return false;
	}

    private static String decryptDigestKey(String cipherText,
            String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(EatFoodTask.constants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String cipherText,
            String key) {
        try {
            // Same scheme as the other decoders, except the digest is cut to constants[5] (8)
            // bytes for a DES key. Mode constants[2] is 2, DECRYPT_MODE. Failures print a trace
            // and give null.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), constants[5]),
                    "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(EatFoodTask.constants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean fallbackResult() {
		// constants[0] is 0, so this always yields false.
		return constants[0] != 0;
	}

    @Inject
	public EatFoodTask(NpcTracker npcTracker, TeleportRegions navigationState, TickTimer consumableState,
			SquireSaraConfig config) {
		this.npcTracker = npcTracker;
		this.navigationState = navigationState;
		this.consumableState = consumableState;
		this.config = config;
	}

	private static String[] stringArray;

	private static int[] constants;

	static {
		// initStrings reads constants for the array size (4) and each index, so this order is
		// required.
		EatFoodTask.initConstants();
		EatFoodTask.initStrings();
	}

    private static String decryptXor(String cipherText,
            String key) {
        StringBuilder decrypted = new StringBuilder();

        // The input is Base64-decoded to UTF-8 text, and then each char is XORed with the key char
        // at keyIdx modulo the key length. keyIdx starts at constants[0] (0), so the key repeats
        // from its first char.
        cipherText = new String(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        char[] keys = key.toCharArray();
        int keyIdx = EatFoodTask.constants[0];
        for (char c : cipherText.toCharArray()) {
            decrypted.append((char) (c ^ keys[keyIdx % keys.length]));
            ++keyIdx;
        }
        return String.valueOf(decrypted);
    }

    private static void initStrings() {
		EatFoodTask.stringArray = new String[EatFoodTask.constants[4]];
		EatFoodTask.stringArray[EatFoodTask.constants[0]] = EatFoodTask
				.decryptDes("", "");
		EatFoodTask.stringArray[EatFoodTask.constants[1]] = EatFoodTask
				.decryptDigestKey("", "");
		EatFoodTask.stringArray[EatFoodTask.constants[2]] = EatFoodTask
				.decryptDes("", "");
		EatFoodTask.stringArray[EatFoodTask.constants[3]] = EatFoodTask
				.decryptXor("", "");
	}

    private static void initConstants() {
		EatFoodTask.constants = new int[6];
		// 0x9c ^ 0x86 and 0xda ^ 0xc0 both equal 0x1a, so x & ~x gives 0.
		EatFoodTask.constants[0] = (0x9c ^ 0x86) & ~(0xda ^ 0xc0);
		EatFoodTask.constants[1] = " ".length();
		EatFoodTask.constants[2] = "  ".length();
		EatFoodTask.constants[3] = "   ".length();
		// 0x08 ^ 0x0c is 4, the size of the string table.
		EatFoodTask.constants[4] = 0xb6 ^ 0xbe ^ (0xcc ^ 0xc0);
		// 0xee ^ 0x99 is 119, and 104 + 63 - 116 + 76 is 127. 119 ^ 127 is 8.
		EatFoodTask.constants[5] = 0xee ^ 0x99 ^ 104 + 63 - 116 + 76;
	}

}
