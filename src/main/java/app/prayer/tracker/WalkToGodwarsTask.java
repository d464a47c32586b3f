/*
 * Decides whether to walk toward the destination or interact with a nearby object. The run method
 * reports true only when it issued an action, and false when it stood aside. It relies on
 * BaseTask's hasLoadout and on the tracker's widget flag, and otherwise reads only live client
 * state. Its static block fills the int table first and then decrypts the action text. OBJECT_ID
 * and destination are then derived from that table, so they depend on the int table being filled
 * first.
 */
package app.prayer.tracker;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.saradomin.SquireSaraConfig;
import gg.normetro.saradomin.SquireSaradomin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

/**
 * Walks toward a fixed destination, using the nearest object with the id OBJECT_ID when it
 * can be reached.
 */
@TaskDesc(name = "Walking to Godwars")
public class WalkToGodwarsTask extends BaseTask
{
	/**
	 * Set to constants[3] in the static block, after initConstants has run.
	 */
	private static final int OBJECT_ID;
	/**
	 * Built from constants[4] and constants[5] on plane constants[0], which is 0.
	 */
	private static final WorldPoint destination;
	/**
	 * Consulted only for widget visibility, which makes run stand aside.
	 */
	private final NpcTracker npcTracker;
    
	@Inject
    public WalkToGodwarsTask(final SquireSaraConfig squireSaraConfig, final SquireSaradomin saradomin, final NpcTracker npcTracker, final Client client) {
        super(squireSaraConfig, saradomin, client);
        this.npcTracker = npcTracker;
    }
    
    /**
     * Decodes a Base64 Blowfish ciphertext using the key's MD5 digest.
     */
    private static String decryptBlowfish(final String encrypted, final String s) {
        try {
            // Unlike the DES helper in BaseTask, the whole digest is used as the key, since
            // Blowfish accepts variable key lengths.
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance(new String(new byte[] { 77, 68, 53 })).digest(s.getBytes(StandardCharsets.UTF_8)), new String(new byte[] { 66, 108, 111, 119, 102, 105, 115, 104 }));
            final Cipher instance = Cipher.getInstance(new String(new byte[] { 66, 108, 111, 119, 102, 105, 115, 104 }));
            // constants[1] is both the cipher mode here and the plane that run() refuses to act
            // on, so changing it changes both.
            instance.init(WalkToGodwarsTask.constants[1], keySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public boolean run() {
        // Acts only when a loadout is selected, the plugin is off, the tracker widget is hidden,
        // the player is outside instances and not on plane 2.
        if (isZero(this.hasLoadout() ? 1 : 0)) {
            return WalkToGodwarsTask.constants[0] != 0;
        }
        if (isNonZero(this.saradomin.isEnabled() ? 1 : 0)) {
            return WalkToGodwarsTask.constants[0] != 0;
        }
        if (isNonZero(this.npcTracker.isWidgetVisible() ? 1 : 0)) {
            return WalkToGodwarsTask.constants[0] != 0;
        }
        if (isNonZero(this.client.isInInstancedRegion() ? 1 : 0)) {
            return WalkToGodwarsTask.constants[0] != 0;
        }
        if (isEqual(this.client.getPlane(), WalkToGodwarsTask.constants[1])) {
            return WalkToGodwarsTask.constants[0] != 0;
        }
        // A one-element id array holding only OBJECT_ID.
        final int[] objectIds = new int[WalkToGodwarsTask.constants[2]];
        objectIds[WalkToGodwarsTask.constants[0]] = OBJECT_ID;
        // Null when no object with that id is loaded nearby, which sends control to the walking
        // branch.
        final TileObject nearest = TileObjects.getNearest(objectIds);
        // The object must be both present and interactable; otherwise the task falls back to
        // walking.
        if (isNotNull(nearest) && !isZero(Reachable.isInteractable(nearest) ? 1 : 0)) {
            // The action text is strings[0], which is null if its decryption failed.
            nearest.interact(WalkToGodwarsTask.strings[WalkToGodwarsTask.constants[0]]);
            // constants[2] is 1, so this reports that an action was taken.
            return WalkToGodwarsTask.constants[2] != 0;
        }
        // Used when no reachable object was found. Each run issues one more walk step toward the
        // fixed point.
        Movement.walkTo(destination);
        "".length();
        return WalkToGodwarsTask.constants[2] != 0;
    }

    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }
    
    private static boolean isZero(final int n) {
        return n == 0;
    }
    
    private static boolean isNonZero(final int n) {
        return n != 0;
    }
    
    private static boolean isNotNull(final Object o) {
        return o != null;
    }
    
    static {
        // Must precede initStrings and the two derived fields, which all read the int table.
        initConstants();
        initStrings();
        OBJECT_ID = WalkToGodwarsTask.constants[3];
        destination = new WorldPoint(WalkToGodwarsTask.constants[4], WalkToGodwarsTask.constants[5], WalkToGodwarsTask.constants[0]);
    }
    
    private static void initStrings() {
        (WalkToGodwarsTask.strings = new String[WalkToGodwarsTask.constants[2]])[WalkToGodwarsTask.constants[0]] = decryptBlowfish(new String(new byte[] { 102, 68, 80, 107, 82, 68, 51, 75, 75, 105, 107, 43, 74, 88, 80, 89, 115, 78, 56, 48, 111, 119, 61, 61 }), new String(new byte[] { 121, 110, 67, 106, 108 }));
    }
    
    private static void initConstants() {
        (WalkToGodwarsTask.constants = new int[6])[0] = 0;
        WalkToGodwarsTask.constants[1] = 2;
        WalkToGodwarsTask.constants[2] = 1;
        WalkToGodwarsTask.constants[3] = 26419;
        WalkToGodwarsTask.constants[4] = 2915;
        WalkToGodwarsTask.constants[5] = 3746;
    }
    
    private static String[] strings;
    private static int[] constants;
}
