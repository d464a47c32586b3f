/*
 * Uses a named item from the inventory once the player is in the target region, not animating,
 * missing at least constants[1] health, and the shared TickTimer has timed out, provided no live
 * target is nearby. After a successful use it calls markStart, so the next use waits for
 * hasTimedOut again. The constant table must be built before the string table, because both
 * decoders read it.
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
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Consuming peaches", priority = 5, blocking = true)
public class ConsumePeaches extends Task {
    private final NpcTracker npcTracker;
    private final TickTimer consumer;

    @Inject
    public ConsumePeaches(NpcTracker npcTracker, TickTimer consumer) {
        this.npcTracker = npcTracker;
        this.consumer = consumer;
    }

    private static String morgenokri(String encryptedString, String key) {
        try {
            // The digest of the key is cut down to constants[1] bytes to form the DES key. This
            // value is also the health threshold in run, so changing it affects both uses.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[1]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            // constants[3] is 2, matching Cipher.DECRYPT_MODE.
            cipher.init(constants[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String dreister(String encryptedString, String key)
    {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String[] strings;
    private static int[] constants;

    static {
        initConstants();
        initStrings();
    }

    @Override
    public boolean run() {
        if (npcTracker.isInTargetMapRegion() && !npcTracker.isTrackingAnimating()) {
            // Both conditions must hold. When either fails, the outer else returns the skip result
            // without touching the timer.
            if (Combat.getMissingHealth() >= constants[1] && consumer.hasTimedOut())
                if (npcTracker.hasLiveNearbyTarget())
                    return constants[0] != 0;
                else {
                    // The item name is lower-cased before the substring test, so the stored search
                    // text in strings[constants[2]] only matches if it is itself lower case.
                    Item item = Inventory.getFirst(it -> it.getName().toLowerCase().contains(strings[constants[2]]));

                    // If no item is found, the timer is left unchanged, so the next run retries at
                    // once.
                    if (item == null)
                        return constants[0] != 0;

                    item.interact(strings[constants[0]]);
                    // The timer restarts only after an interaction was issued, which spaces
                    // successive uses by the TickTimer's interval.
                    consumer.markStart();
                    return constants[2] != 0;
                }
            else return constants[0] != 0;
        }

        return constants[0] != 0;
    }

    /**
     * constants[2] is 1 and constants[3] is 2; constants[3] doubles as the cipher mode and the
     * size of the strings array.
     */
    private static void initConstants() {
        constants = new int[4];
        constants[0] = (170 + 36 - 71 + 72 ^ 51 + 84 - 102 + 104) & (0x55 ^ 0x20 ^ (0x2b ^ 0x18) ^ -" ".length());
        constants[1] = 22 + 80 - 50 + 79 ^ 72 + 13 - 81 + 135;
        constants[2] = " ".length();
        constants[3] = "  ".length();
    }

    private static void initStrings() {
        strings = new String[constants[3]];
        strings[constants[0]] = dreister("", "");
        strings[constants[2]] = morgenokri("", "");

    }
}
