/*
 * Ranks items by stack value, which is the per-unit value from a shared name table times the
 * quantity, to choose one ground item and one inventory item. findBestGroundItem keeps only ground
 * items inside the area NpcTracker reports, and it skips names in excludedNames unless the
 * config's alch option is on. findLowestValueInventoryItem picks the cheapest known inventory
 * stack other than one named names[0]. The static block must build constants, then names, then
 * excludedNames and valueTable, since each step reads the one before it.
 */
package app.prayer.tracker;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.saradomin.SquireSaraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;

@Singleton
public class ItemValuer {
    private final NpcTracker npcTracker;
    private final SquireSaraConfig config;
    /**
     * Maps a name to its per-unit value; shared by every instance and filled once in the static
     * block.
     */
    private static final HashMap<String, Integer> valueTable;
    /**
     * Every decoded name except names[0], seven in all; ground items with these names are skipped
     * while config.alch() is false.
     */
    public static final List<String> excludedNames;
    /**
     * Eight decoded names; index 0 is the one never chosen from the inventory and never placed in
     * excludedNames.
     */
    private static String[] names;
    /**
     * Small ints in which each entry is its own index except constants[2], which is -1.
     */
    private static int[] constants;

    /**
     * isZero, isNonNull and isNonZero back the stream filters below, where each boolean is first
     * turned into 1 or 0 and then tested.
     */
    private static boolean isZero(int n) {
        return n == 0;
    }

    private static void initNames() {
        // constants[9] is 8, and the indices below cover 0 through 7.
        names = new String[constants[9]];
        names[constants[0]] = decodeXor("", "");
        names[constants[1]] = decryptDes("", "");
        names[constants[3]] = decodeXor("", "");
        names[constants[4]] = decodeXor("", "");
        names[constants[5]] = decryptDes("", "");
        names[constants[6]] = decryptDes("", "");
        names[constants[7]] = decodeXor("", "");
        names[constants[8]] = decryptCipher("", "");
    }

    private static boolean isNonNull(Object object) {
        return object != null;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    static {
        initConstants();
        initNames();
        // Built after initNames so the list holds the decoded strings; Arrays.asList gives a
        // fixed-size list, so entries cannot be added or removed.
        excludedNames = Arrays.asList(names[constants[1]], names[constants[3]], names[constants[4]], names[constants[5]], names[constants[6]], names[constants[7]], names[constants[8]]);
        valueTable = new NameValueMap();
    }

    @Inject
    public ItemValuer(NpcTracker npcTracker, SquireSaraConfig config) {
        this.npcTracker = npcTracker;
        this.config = config;
    }

    /**
     * A name missing from the table yields 0 instead of throwing.
     */
    public int getValue(TileItem tileItem) {
        return valueTable.getOrDefault(tileItem.getName(), constants[0]);
    }

    /**
     * Checks if the stack of item I is worth less than the stack of item J
     *
     * @param i Inventory item
     * @param j Ground item
     * @return Whether or not I's value times quantity is lower than J's
     */
    public boolean isLessValuable(Item i, TileItem j) {
        // Both names must be keys of valueTable, because get returns null for a missing one and
        // the unboxing then throws NullPointerException. Example: three of a 20-value item (60)
        // against one of a 22-value item (22) gives false.
        return valueTable.get(i.getName()) * i.getQuantity() < valueTable.get(j.getName()) * j.getQuantity();
    }

    /**
     * After the key filter, items named names[0] are removed and the smallest value times quantity
     * wins; when nothing qualifies the result is Optional.empty().
     */
    public Optional<Item> findLowestValueInventoryItem() {
        // Only named items whose name is a table key pass, so the comparator's valueTable.get
        // never meets a missing key.
        return Inventory.getAll(item -> {
            return isNonNull(item.getName()) && isNonZero(valueTable.containsKey(item.getName()) ? 1 : 0);
        }).stream().filter(item -> isZero(item.getName().equals(names[constants[0]]) ? 1 : 0)).min(Comparator.comparingInt(o -> valueTable.get(o.getName()) * o.getQuantity()));
    }

    /**
     * Returns the highest value times quantity. On a tie the nearer item wins, because distance is
     * negated before the max: two stacks worth 44 at distances 2 and 5 compare as -2 and -5, so
     * the one 2 away is returned. The -1 default in the comparator is never reached after the
     * containsKey filter.
     */
    public Optional<TileItem> findBestGroundItem() {
        // The first filter keeps named items in the tracked area whose name is a table key; the
        // second removes excluded names only when config.alch() is false.
        return TileItems.getAll(tileItem -> {
            return isNonZero(this.npcTracker.isInArea(tileItem.getWorldLocation()) ? 1 : 0) && isNonNull(tileItem.getName()) && isNonZero(valueTable.containsKey(tileItem.getName()) ? 1 : 0);
        }).stream().filter(tileItem -> !(!this.config.alch() && excludedNames.contains(tileItem.getName()))).max(Comparator.comparingInt(o -> ((TileItem)o).getQuantity() * valueTable.getOrDefault(((TileItem)o).getName(), constants[2])).thenComparingDouble(o -> -((TileItem)o).getWorldLocation().distanceToHypotenuse(Players.getLocal().getWorldLocation())));
    }

    private static void initConstants() {
        // Ten slots; constants[3] (2) is the mode passed to Cipher.init, and constants[9] (8) is
        // both the names length and the DES key length.
        constants = new int[10];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = -1;
        constants[3] = 2;
        constants[4] = 3;
        constants[5] = 4;
        constants[6] = 5;
        constants[7] = 6;
        constants[8] = 7;
        constants[9] = 8;
    }

    /**
     * Hashes the key, truncates the digest to eight bytes for DES, and decrypts the Base64 input;
     * any exception is printed and null is returned.
     */
    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec secret = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[9]),
                    "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[3], secret);
            byte[] plainTextBytes = cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)));
            return new String(plainTextBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Base64-decodes, then XORs each char with the key char at its position modulo the key length.
     */
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        final StringBuilder result = new StringBuilder();

        final char[] keyChars = key.toCharArray();
        int keyIdx = constants[0]; // 0
        for (final char ch : encoded.toCharArray()) {
            result.append((char) (ch ^ keyChars[keyIdx % keyChars.length]));
            keyIdx++;
        }
        return String.valueOf(result);
    }

    /**
     * Like decryptDes, but keyed by the full digest; returns null on failure.
     */
    private static String decryptCipher(String encoded, String key) {
        try {
            SecretKeySpec secret = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                    "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[3], secret);
            byte[] plainTextBytes = cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)));
            return new String(plainTextBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
