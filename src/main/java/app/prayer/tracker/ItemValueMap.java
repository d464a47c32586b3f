/*
 * Holds a fixed table from item name to a per-unit value, filled in the constructor of each
 * instance. The ten names are produced once in the static initializer by three string decoders and
 * stored in names: Base64 with a repeating-key XOR, a DES decrypt, and a digest-keyed cipher
 * decrypt. The constructor then pairs each name with its value. The same constants array supplies
 * both the array indices and the stored values, so initConstants must run before initNames.
 */
package app.prayer.tracker;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class ItemValueMap extends HashMap<String, Integer> {
    /**
     * Ten decoded names, indexed 0 to 9 through constants; shared by all instances and read only
     * by the constructor.
     */
    private static String[] names;
    /**
     * Small ints in which each entry equals its own index, so constants[14] is 8 and serves as a
     * DES key length, an array index and a stored value.
     */
    private static int[] constants;

    /**
     * Base64-decodes the input as UTF-8, then XORs each char with the key char at the same
     * position modulo the key length; with a three-char key the fifth char (position 4) uses key
     * char 1.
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

    final ItemCountPicker picker;

    /**
     * Hashes the key, keeps the first constants[14] (8) bytes because a DES key is eight bytes
     * long, and decrypts the Base64 input; on any exception it prints the stack trace and returns
     * null.
     */
    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec secret = new SecretKeySpec(
                    Arrays.copyOf(
                            MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                            constants[14]),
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
     * Same flow as decryptDes, but the whole digest is used as the key material; failures likewise
     * yield null.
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

    static {
        // Order matters: initNames and all three decoders read constants, which stays null until
        // initConstants runs.
        initConstants();
        initNames();
    }

    private static void initConstants() {
        constants = new int[17];
        constants[0] = 0;
        constants[1] = 22;
        constants[2] = 1;
        constants[3] = 2;
        constants[4] = 3;
        constants[5] = 20;
        constants[6] = 4;
        constants[7] = 18;
        constants[8] = 5;
        constants[9] = 16;
        constants[10] = 6;
        constants[11] = 14;
        constants[12] = 7;
        constants[13] = 11;
        constants[14] = 8;
        constants[15] = 9;
        constants[16] = 10;
    }

    private static void initNames() {
        // constants[16] is 10, one slot per name; the index expressions below resolve to 0 through
        // 9 with none skipped.
        names = new String[constants[16]];
        names[constants[0]] = decodeXor("", "");
        names[constants[2]] = decryptCipher("", "");
        names[constants[3]] = decryptCipher("", "");
        names[constants[4]] = decodeXor("", "");
        names[constants[6]] = decryptDes("", "");
        names[constants[8]] = decryptCipher("", "");
        names[constants[10]] = decodeXor("", "");
        names[constants[12]] = decryptDes("", "");
        names[constants[14]] = decodeXor("", "");
        names[constants[15]] = decodeXor("", "");
    }

    /**
     * Keeps the given picker and fills the map; if two names decoded to the same string, HashMap
     * would keep only the later value.
     */
    ItemValueMap(ItemCountPicker picker) {
        this.picker = picker;
        // Item name to value per unit
        put(names[constants[0]], constants[1]);
        put(names[constants[2]], constants[1]);
        put(names[constants[3]], constants[1]);
        put(names[constants[4]], constants[5]);
        put(names[constants[6]], constants[7]);
        put(names[constants[8]], constants[9]);
        put(names[constants[10]], constants[11]);
        put(names[constants[12]], constants[13]);
        put(names[constants[14]], constants[14]);
        put(names[constants[15]], constants[14]);
    }
}
