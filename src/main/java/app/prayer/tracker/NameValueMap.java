/*
 * Builds a String-to-Integer lookup table whose keys and values come out of two static tables
 * prepared when the class loads. Class initialization first fills an int table, then a string
 * table whose entries come from three decoding helpers: a repeating-key XOR over Base64 text, a
 * cipher keyed by a message digest, and a DES cipher keyed by a truncated digest. The constructor
 * reads both tables through indices taken from the int table, so initConstants must finish before
 * initStrings or the constructor runs. Both cipher helpers also read the int table for their mode
 * and key length.
 */
package app.prayer.tracker;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Instances come fully populated and otherwise keep plain HashMap behavior, so callers may add,
 * replace or remove entries afterwards.
 */
class NameValueMap extends HashMap<String, Integer> {

    /**
     * Written once during class initialization and read only by the constructor; slots that no
     * index in intConstants reaches stay null.
     */
    private static String[] decodedStrings;
    /**
     * Every other member indexes through this array, including the decoding helpers, so it has to
     * be filled before anything else in the class runs.
     */
    private static int[] intConstants;

    static {

        // initStrings sizes its array from intConstants[47] and calls helpers that read
        // intConstants, so swapping these two calls would fail with a NullPointerException during
        // class initialization.
        initConstants();
        initStrings();
    }

    NameValueMap(){

        // Several keys share one value slot: these four all map to intConstants[1], which is -1
        // masked with 0x7fffffff, giving Integer.MAX_VALUE; if two decoded keys are equal, the
        // later put replaces the earlier value.
        put(decodedStrings[intConstants[0]], intConstants[1]);
        put(decodedStrings[intConstants[2]], intConstants[1]);
        put(decodedStrings[intConstants[3]], intConstants[1]);
        put(decodedStrings[intConstants[4]], intConstants[1]);
        put(decodedStrings[intConstants[5]], intConstants[6]);
        put(decodedStrings[intConstants[7]], intConstants[6]);
        put(decodedStrings[intConstants[8]], intConstants[6]);
        put(decodedStrings[intConstants[9]], intConstants[2]);
        put(decodedStrings[intConstants[10]], intConstants[11]);
        put(decodedStrings[intConstants[12]], intConstants[13]);
        put(decodedStrings[intConstants[14]], intConstants[15]);
        put(decodedStrings[intConstants[16]], intConstants[17]);
        put(decodedStrings[intConstants[18]], intConstants[19]);
        put(decodedStrings[intConstants[20]], intConstants[21]);
        put(decodedStrings[intConstants[22]], intConstants[23]);
        put(decodedStrings[intConstants[24]], intConstants[25]);
        put(decodedStrings[intConstants[26]], intConstants[27]);
        put(decodedStrings[intConstants[28]], intConstants[29]);
        put(decodedStrings[intConstants[30]], intConstants[29]);
        put(decodedStrings[intConstants[31]], intConstants[29]);
        put(decodedStrings[intConstants[32]], intConstants[29]);
        put(decodedStrings[intConstants[33]], intConstants[29]);
        put(decodedStrings[intConstants[34]], intConstants[29]);
        put(decodedStrings[intConstants[35]], intConstants[29]);
        put(decodedStrings[intConstants[36]], intConstants[37]);
        put(decodedStrings[intConstants[38]], intConstants[37]);
        put(decodedStrings[intConstants[39]], intConstants[37]);
        put(decodedStrings[intConstants[40]], intConstants[41]);
        put(decodedStrings[intConstants[42]], intConstants[17]);
        put(decodedStrings[intConstants[43]], intConstants[44]);
        put(decodedStrings[intConstants[45]], intConstants[46]);
    }

    // Key is the digest of the given key string; input is Base64.
    private static String decryptWithHashedKey(String encoded, String key){

        // Any failure, such as bad Base64, an unknown algorithm or bad padding, is printed and
        // turned into null, so the constructor then stores that entry under a null key, which
        // HashMap accepts.
        try{

            final SecretKeySpec keySpec = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");

            final Cipher cipher = Cipher.getInstance("");

            // intConstants[3] is "  ".length(), which is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(intConstants[3], keySpec);

            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

        }catch(Exception e){

            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encoded, String key){

        try{

            // Arrays.copyOf truncates the digest, or pads it with zero bytes, to intConstants[10]
            // bytes; that expression works out to 166 ^ 174 = 8, the key length DES requires.
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[10]), "DES");
            // Naming only "DES" leaves the mode and padding to the provider's defaults, so the
            // input must have been encrypted with those same settings.
            final Cipher cipher = Cipher.getInstance("DES");

            cipher.init(intConstants[3], keySpec);

            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

        } catch (Exception e){

            e.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the input, then XORs it with the repeating key.
    private static String xorDecode(String encoded, String key){

        // The decoded bytes are turned into a UTF-8 string first, so the XOR below works on chars
        // rather than raw bytes.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] chars = key.toCharArray();
        // intConstants[0] is 6 & ~6, which is 0, so the key is applied from its first character.
        int char_index = intConstants[0];

        for (final char ch : encoded.toCharArray()){
            // The index grows once per char and wraps by modulo; with key "ab", input chars 0, 1
            // and 2 are XORed with 'a', 'b' and 'a'.
            sb.append((char)((int)ch ^ (int)chars[char_index ++ % chars.length]));
        }

        return String.valueOf(sb);
    }

    /**
     * Each value comes only from literals and string lengths, never from other slots, so the order
     * of the assignments here does not matter.
     */
    private static void initConstants() {

        intConstants = new int[48];
        intConstants[0] = (0xb6 ^ 0xb0) & ~(0x9d ^ 0x9b);
        // -1 & 0x7fffffff clears only the sign bit, giving 0x7fffffff.
        intConstants[1] = -" ".length() & (~0 & 0x7fffffff);
        intConstants[2] = " ".length();
        intConstants[3] = "  ".length();
        intConstants[4] = "   ".length();
        intConstants[5] = 0x2f ^ 0x2b;
        intConstants[6] = -" ".length() & (~1 & 0x7fffffff);
        intConstants[7] = 0x71 ^ 0x74;
        intConstants[8] = 0xba ^ 0xbc;
        intConstants[9] = 0x77 ^ 0x70;
        intConstants[10] = (105 + 12 - -23 + 26 ^ 156 + 20 - 28 + 26);
        intConstants[11] = ~0x800 & 0xed6;
        intConstants[12] = 0x34 ^ 0x3d;
        intConstants[13] = -(~0xccc & 0x3fef) & (~0x881 & 0x7fff);
        intConstants[14] = (116 + 135 - 155 + 50 ^ 92 + 98 - 69 + 31);
        intConstants[15] = -(~0x5fd4 & 0x7fdd) & (~0x1007 & 0x1fcff);
        intConstants[16] = 0x8e ^ 0x85;
        intConstants[17] = -(~0x46b1 & 0x7ef9) & (~0x400 & 0x1beff);
        intConstants[18] = (0x7c ^ 0x16 ^ (0x47 ^ 0x21));
        intConstants[19] = -(~0x10ec & 0x1aed) & (~0x4103 & 0x16ffb);
        intConstants[20] = (0x63 ^ 9 ^ (0x3b ^ 0x5c));
        intConstants[21] = -(~0x5370 & 0x7b71) & (~0x4180 & 0x98ffff);
        intConstants[22] = (155 + 143 - 218 + 123 ^ 72 + 178 - 202 + 149);
        intConstants[23] = ~0x4981 & 0x98dfff;
        intConstants[24] = (32 + 113 - 45 + 100 ^ 108 + 83 - 40 + 48);
        intConstants[25] = -(~0x22e8 & 0x23e9) & (~0x2882 & 0x98bfff);
        intConstants[26] = 0x75 ^ 0x65;
        intConstants[27] = ~0x2100 & 0x98b77c;
        intConstants[28] = 0xc2 ^ 0xc4 ^ (0x2a ^ 0x3d);
        intConstants[29] = ~0x4949 & 0x1cfe9;
        intConstants[30] = 3 ^ 0x11;
        intConstants[31] = (9 + 57 - 32 + 140 ^ 72 + 45 - 116 + 188);
        intConstants[32] = 0x33 ^ 0x6a ^ (0xcb ^ 0x86);
        intConstants[33] = 0x26 ^ 0x33;
        intConstants[34] = 0xa1 ^ 0xb7;
        intConstants[35] = (15 + 9 - -98 + 38 ^ 62 + 79 - -30 + 12);
        intConstants[36] = 0x38 ^ 0x20;
        intConstants[37] = ~0x21 & 0x1fbf1;
        intConstants[38] = 0x9d ^ 0x84;
        intConstants[39] = "   ".length() ^ (0xb3 ^ 0xaa);
        intConstants[40] = (106 + 112 - 138 + 66 ^ 38 + 81 - 27 + 45);
        intConstants[41] = -(~0x1902 & 0x1f76) & (~0x2080 & 0x1effb);
        intConstants[42] = (166 + 152 - 156 + 25 ^ 72 + 51 - 0 + 44);
        intConstants[43] = 0x65 ^ 0x78;
        intConstants[44] = ~0x11a1 & 0x15da9;
        intConstants[45] = (6 ^ 0x22 ^ (0x76 ^ 0x4c));
        intConstants[46] = ~0x11dd & 0x5ffd;
        intConstants[47] = (0x35 ^ 0x2c ^ (0x49 ^ 0x4f));
    }

    private static void initStrings() {

        // The length from intConstants[47] has to be larger than every index written below and
        // read in the constructor, otherwise class initialization fails with
        // ArrayIndexOutOfBoundsException.
        decodedStrings = new String[intConstants[47]];

        // xorDecode catches nothing, so malformed Base64 in any of these calls stops class
        // initialization with ExceptionInInitializerError, while failures in the two cipher
        // helpers only leave a null entry.
        decodedStrings[intConstants[0]] = xorDecode("", "");
        decodedStrings[intConstants[2]] = xorDecode("", "");
        decodedStrings[intConstants[3]] = xorDecode("", "");
        decodedStrings[intConstants[4]] = xorDecode("", "");
        decodedStrings[intConstants[5]] = decryptWithHashedKey("", "");
        decodedStrings[intConstants[7]] = decryptWithHashedKey("", "");
        decodedStrings[intConstants[8]] = decryptWithHashedKey("", "");
        decodedStrings[intConstants[9]] = decryptWithHashedKey("", "");
        decodedStrings[intConstants[10]] = xorDecode("", "");
        decodedStrings[intConstants[12]] = xorDecode("", "");
        decodedStrings[intConstants[14]] = decryptDes("", "");
        decodedStrings[intConstants[16]] = decryptDes("", "");
        decodedStrings[intConstants[18]] = decryptDes("", "");
        decodedStrings[intConstants[20]] = xorDecode("", "");
        decodedStrings[intConstants[22]] = xorDecode("", "");
        decodedStrings[intConstants[24]] = decryptDes("", "");
        decodedStrings[intConstants[26]] = decryptDes("", "");
        decodedStrings[intConstants[28]] = xorDecode("", "");
        decodedStrings[intConstants[30]] = decryptWithHashedKey("", "");
        decodedStrings[intConstants[31]] = xorDecode("", "");
        decodedStrings[intConstants[32]] = xorDecode("", "");
        decodedStrings[intConstants[33]] = decryptDes("", "");
        decodedStrings[intConstants[34]] = decryptWithHashedKey("", "");
        decodedStrings[intConstants[35]] = decryptDes("", "");
        decodedStrings[intConstants[36]] = decryptWithHashedKey("", "");
        decodedStrings[intConstants[38]] = xorDecode("", "");
        decodedStrings[intConstants[39]] = decryptDes("", "");
        decodedStrings[intConstants[40]] = decryptWithHashedKey("", "");
        decodedStrings[intConstants[42]] = decryptDes("", "");
        decodedStrings[intConstants[43]] = xorDecode("", "");
        decodedStrings[intConstants[45]] = decryptWithHashedKey("", "");
    }
}
