/*
 * Decides on each run whether to leave the area and, if so, teleports out. Six strings are decoded
 * once into TEXTS when the class loads. run() matches inventory item names and actions against
 * them to spot a missing required item, or a missing item with a given action while health is
 * below the eat-food setting or a fixed 23. teleport() then uses an altar or an inventory item,
 * and casts the house teleport spell when neither is found.
 */
package app.prayer.tracker;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.saradomin.SquireSaraConfig;
import gg.normetro.saradomin.SquireSaradomin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;

@TaskDesc(name = "Teleporting out", priority = 100, blocking = true)
public class TeleportOutTask extends Task {

    private final NpcTracker npcTracker;
    private final SquireSaraConfig config;
    private final SquireSaradomin plugin;
    /**
     * Indexes 0 to 3 feed teleport(), and 4 and 5 feed the inventory checks in run(); an entry is
     * null if its decode failed.
     */
    private static final String[] TEXTS;

    static {
        TEXTS = new String[6];
        TEXTS[0] = xorDecode("", "");
        TEXTS[1] = cipherDecode("", "");
        TEXTS[2] = cipherDecode("", "");
        TEXTS[3] = xorDecode("", "");
        TEXTS[4] = cipherDecode("", "");
        TEXTS[5] = xorDecode("", "");
    }

    @Inject
    public TeleportOutTask(NpcTracker npcTracker, SquireSaraConfig config, SquireSaradomin plugin) {
        this.npcTracker = npcTracker;
        this.config = config;
        this.plugin = plugin;
    }

    // Teleports out when a required item is missing, or when an item with the checked action
    // is missing and health is below the threshold
    @Override
    public boolean run() {
        boolean teleportRequired = false;

        boolean lacksRequiredItem = !Inventory.contains(item -> item.getName().startsWith(TEXTS[5]));

        if (lacksRequiredItem) {
            teleportRequired = true;
        }

        boolean lacksActionItem = !Inventory.contains(item -> item.hasAction(action -> TEXTS[4].equals(action)));

        if (lacksActionItem) {
            // While the NPC animates, the limit is the eat-food setting; otherwise it is 23, so
            // health 22 triggers the teleport and 23 does not.
            if (npcTracker.isTrackingAnimating() && Combat.getCurrentHealth() < config.eatFoodAt()) {
                teleportRequired = true;
            } else if (!npcTracker.isTrackingAnimating() && Combat.getCurrentHealth() < 23) {
                teleportRequired = true;
            }
        }

        if (!teleportRequired) return false;

        // Outside the tracked area nothing is cast, yet the plugin is still set enabled and false
        // is returned.
        if (!npcTracker.isLocalPlayerInArea()) {
            plugin.setEnabled(true);
            return false;
        }

        teleport();
        plugin.setEnabled(true);
        return true;
    }

    private void teleport() {
        if (config.altarTeleport()) {
            TileObject altar = TileObjects.getNearest(TEXTS[0]);
            // When no altar is found nearby, the house teleport spell is cast instead.
            if (altar == null) {

                Magic.cast(SpellBook.Standard.TELEPORT_TO_HOUSE);

            } else {

                altar.interact(TEXTS[1]);
            }
        } else {

            // The item is found by the action in TEXTS[3] but used with the action in TEXTS[2].
            Item teleportItem = Inventory.getFirst(e -> e.hasAction(TEXTS[3]));
            if (teleportItem == null) {
                Magic.cast(SpellBook.Standard.TELEPORT_TO_HOUSE);
            } else {
                teleportItem.interact(TEXTS[2]);
            }
        }
    }

    // Base64-decodes the text and XORs it with the repeating key
    private static String xorDecode(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray()) {
            // The key index wraps by key length, so a five-character text with a two-character key
            // uses key characters 0, 1, 0, 1, 0.
            out.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(out);
    }

    // Decrypts Base64 text with a key built from a digest of the given key
    private static String cipherDecode(String data, String key) {
        try {
            // The key bytes are the digest of the key string's UTF-8 bytes, not the key bytes
            // themselves.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure in lookup, init or decryption is printed and yields null rather than
            // stopping class loading.
            e.printStackTrace();
            return null;
        }
    }
}
