/*
 * While the tracker reports the player inside the target map region and not animating, this task
 * either uses the first inventory item matching one of two ids or casts Bones to Peaches, then
 * sleeps. It holds back when a target is nearby, when the inventory lacks the named items, or when
 * a matching ground item can still be picked up with ticks to spare. Every skip path returns the
 * same constants[0] check, and the acting path returns constants[2]. The static initializer must
 * fill the constant table before the string table, because the decoders read it.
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

import net.runelite.api.Item;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;

@TaskDesc(name = "Casting B2P",priority = 6)
public class CastBonesToPeaches extends Task {

    private final NpcTracker npcTracker;

    @Inject
    public CastBonesToPeaches(NpcTracker npcTracker) {
        this.npcTracker = npcTracker;
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String xorDecode(String encoded, String key) {
        // The input is Base64-decoded and read as UTF-8 text, and the XOR is applied to those
        // characters rather than to the raw bytes.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int index = 0;
        char[] encodedChars = encoded.toCharArray();
        for (char c : encodedChars) {
            // The key repeats by index modulo its length. For example, with a two-character key,
            // the third character reuses keyChars[0]. Each output char is input XOR key char, so
            // 'A' (65) with 'C' (67) gives char 2.
            sb.append((char) (c ^ keyChars[index % keyChars.length]));
            index++;
        }
        return String.valueOf(sb);
    }

    private static String dreister(String encryptedString, String key)
    {
        try {
            // The secret key is the digest of the key string's UTF-8 bytes, not the key bytes
            // themselves.
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            // constants[1] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(constants[1], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure is printed and turned into a null return, so a strings slot filled by
            // this method can hold null.
            e.printStackTrace();
            return null;
        }
    }

    private static String[] strings;
    private static int[] constants;

    static {
        // Order matters: initStrings indexes the constants array, and dreister reads constants[1],
        // so running it first would hit a null array.
        initConstants();
        initStrings();
    }

    @Override
    public boolean run() {
        if (npcTracker.isInTargetMapRegion() && !npcTracker.isTrackingAnimating()) {
            // A nearby target takes precedence, so nothing is used or cast while one is present.
            if (npcTracker.hasNearbyTarget())
                return constants[0] != 0;

            if (!Inventory.contains(strings[constants[0]], strings[constants[2]]))
                return constants[0] != 0;

            // Skip casting while a matching ground item is nearby and there is room to pick it up

            if (TileItems.getNearest(item -> item.getName().toLowerCase().contains(strings[constants[7]])) != null && !Inventory.isFull() && npcTracker.getTicksRemaining() > constants[3])
                return constants[0] != 0;

            // The item is looked up by numeric id, whereas the check above matched by name.
            Item item = Inventory.getFirst(constants[4], constants[5]);

            // An inventory item with one of the two ids is used in preference to casting the
            // spell.
            if (item != null)
                item.interact(strings[constants[1]]);

            else
                Magic.cast(SpellBook.Standard.BONES_TO_PEACHES);

            // Both branches sleep before reporting that they acted.
            sleep(constants[6]);
            return constants[2] != 0;
        }

        return constants[0] != 0;
    }

    /**
     * The entries built from string lengths are plain: constants[2] is 1, constants[1] is 2 and
     * constants[7] is 3.
     */
    private static void initConstants() {
        constants = new int[8];
        constants[0] = (0x74 ^ 0x1b ^ (2 ^ 0x20)) & (0x54 ^ 0x13 ^ (0x31 ^ 0x3b) ^ -" ".length());
        constants[1] = "  ".length();
        constants[2] = " ".length();
        constants[3] = 0x86 ^ 0x8a;
        constants[4] = ~0x6071 & 31615;
        constants[5] = -(~0xa16 & 27319) & (~0x10 & 32767);
        constants[6] = 62 + 59 - 70 + 119 ^ 144 + 162 - 284 + 152;
        constants[7] = "   ".length();
    }

    /**
     * The array is sized by constants[6], and four slots are filled: two by dreister and two by
     * xorDecode.
     */
    private static void initStrings() {
        strings = new String[constants[6]];
        strings[constants[0]] = dreister("", "");
        strings[constants[2]] = dreister("", "");
        strings[constants[1]] = xorDecode("", "");
        strings[constants[7]] = xorDecode("", "");
    }
}
