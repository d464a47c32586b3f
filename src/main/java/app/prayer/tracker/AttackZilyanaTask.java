/*
 * Attacks the NPC held by the NpcTracker, but only when the player is in the tracker's target
 * region and area and TeleportRegions reports a flagged region. run() checks these gates in order,
 * turns run on, and returns false while the local player is already interacting with something.
 * The action label comes from a one-entry string table that the static initializer builds.
 */
package app.prayer.tracker;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Attacking Zilyana", priority = 10)
public class AttackZilyanaTask extends Task {

	private final NpcTracker npcTracker;
	private final TeleportRegions navigationState;

	public boolean run() {
		if (!npcTracker.isInTargetMapRegion()) {
			return false;
		}
		if (!npcTracker.isLocalPlayerInArea()) {
			return false;
		}
		if (!navigationState.isFlaggedRegion()) {
			return false;
		}
		// Run is switched on before the interaction check, so it happens even on calls that then
		// return false because the player is busy.
		if (!Movement.isRunEnabled()) {
			Movement.toggleRun();
		}

		if (Players.getLocal().getInteracting() != null) {
			return false;
		}

		npcTracker.getTrackedNpc().getNpc().interact(strings[0]);

		sleep(3);
		return true;
	}

	private static String[] strings;

	private static int[] constants;

	static {
		// initConstants must run first, because initStrings sizes the table from constants[2] (1)
		// and indexes it with constants[0], and decryptBlowfish reads constants[3].
		AttackZilyanaTask.initConstants();
		AttackZilyanaTask.initStrings();
	}

    @Inject
	public AttackZilyanaTask(NpcTracker npcTracker, TeleportRegions navigationState) {
		this.npcTracker = npcTracker;
		this.navigationState = navigationState;
	}

    private static void initStrings() {
		AttackZilyanaTask.strings = new String[AttackZilyanaTask.constants[2]];
		AttackZilyanaTask.strings[AttackZilyanaTask.constants[0]] = AttackZilyanaTask
				.decryptBlowfish("", "");
	}

    private static void initConstants() {
		AttackZilyanaTask.constants = new int[4];
		// The two operands come to 45 and its complement (129 ^ 172 = 45, then ^ -1), so the AND
		// gives 0, the index of the only string.
		AttackZilyanaTask.constants[0] = (0xb ^ 0x28 ^ (0x93 ^ 0x9d))
				& (111 + 53 - 88 + 53 ^ 148 + 19 - 166 + 171 ^ -" ".length());
		AttackZilyanaTask.constants[1] = "   ".length();
		AttackZilyanaTask.constants[2] = " ".length();
		AttackZilyanaTask.constants[3] = "  ".length();
	}

    private static String decryptBlowfish(String cipherText,
            String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            // constants[3] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(constants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
