/*
 * Switches the plugin on or off based on whether the inventory still lacks part of the selected
 * loadout, and while it is on, banks to restock. When the plugin flag is off, the run method only
 * turns it on, provided items are missing and a named object is nearby and reachable. When the
 * flag is on and nothing is missing, it turns the flag off. Otherwise it walks to a cached bank
 * location, opens the bank and withdraws the loadout with retries. The int table is filled before
 * the three decrypted strings, and both helpers read their key length and mode from that table.
 */
package app.prayer.tracker;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import gg.normetro.saradomin.SquireSaraConfig;
import gg.normetro.saradomin.SquireSaradomin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.CompletableFuture;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.BankLoadouts;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;

@TaskDesc(name = "Withdrawing items")
public class WithdrawItemsTask extends BaseTask
{
	private final NpcTracker npcTracker;
	private CompletableFuture<Boolean> pendingWithdraw;
	/**
	 * Cached the first time the bank is not open and then reused on later runs. It is never reset
	 * here, so the task keeps walking to that first bank.
	 */
	private BankLocation bankLocation;
	private int withdrawn;
	
	@Inject
	public WithdrawItemsTask(
		SquireSaraConfig config,
		SquireSaradomin saradomin,
		Client client,
		NpcTracker npcTracker
	)
	{
		super(config, saradomin, client);
		this.npcTracker = npcTracker;
	}

	private static boolean isNotNull(final Object o)
	{
		return o != null;
	}
	
	/**
	 * Decodes a Base64 DES ciphertext using the first bytes of the key's MD5 digest.
	 */
	private static String decryptDes2(final String encrypted, final String s) {
        try {
            // The digest is truncated to constants[6] = 8 bytes to form the DES key.
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance(new String(new byte[] { 77, 68, 53 })).digest(s.getBytes(StandardCharsets.UTF_8)), WithdrawItemsTask.constants[6]), new String(new byte[] { 68, 69, 83 }));
            final Cipher instance = Cipher.getInstance(new String(new byte[] { 68, 69, 83 }));
            // constants[1] is 2, which is the value of Cipher.DECRYPT_MODE.
            instance.init(WithdrawItemsTask.constants[1], keySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
	
	/**
	 * Decodes a Base64 Blowfish ciphertext using the key's MD5 digest.
	 */
	private static String decryptBlowfish(final String encrypted, final String s) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance(new String(new byte[] { 77, 68, 53 })).digest(s.getBytes(StandardCharsets.UTF_8)), new String(new byte[] { 66, 108, 111, 119, 102, 105, 115, 104 }));
            final Cipher instance = Cipher.getInstance(new String(new byte[] { 66, 108, 111, 119, 102, 105, 115, 104 }));
            instance.init(WithdrawItemsTask.constants[1], keySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
	
	private static boolean isZero(final int n)
	{
		return n == 0;
	}
	
	private static boolean isNull(final Object o)
	{
		return o == null;
	}
	
	private static boolean isNonZero(final int n)
	{
		return n != 0;
	}
	
	private static void initStrings() {
        (WithdrawItemsTask.strings = new String[WithdrawItemsTask.constants[5]])[WithdrawItemsTask.constants[0]] = decryptBlowfish("YWoWFP9W4+j9bmy2veQzUQ==", "wetnc");
        WithdrawItemsTask.strings[WithdrawItemsTask.constants[2]] = decryptDes2("+Mrcaav8rd5ujYPVwu+SdA==", "qfBfB");
        WithdrawItemsTask.strings[WithdrawItemsTask.constants[1]] = decryptDes2("F3MUxq4ro//kYqFXybGpmAEWI/Bxgm6p+wMmwtWnbw4WOw7N1AOBv+L+k5mEHIpXsdUPMIzBctUG+qHrc26pmYL9tPvpTM2M", "jqALe");
    }
	
	private static void initConstants() {
        (WithdrawItemsTask.constants = new int[7])[0] = 0;
        WithdrawItemsTask.constants[1] = 2;
        WithdrawItemsTask.constants[2] = 1;
        WithdrawItemsTask.constants[3] = 15;
        WithdrawItemsTask.constants[4] = 26419;
        WithdrawItemsTask.constants[5] = 3;
        // DES key length in bytes
        WithdrawItemsTask.constants[6] = 8;
    }
	
	public boolean run() {
        // Without a usable selected loadout, the task does nothing and never touches the plugin
        // flag.
        if (isZero(this.hasLoadout() ? 1 : 0)) {
            return WithdrawItemsTask.constants[0] != 0;
        }
        if (isNonZero(this.npcTracker.isWidgetVisible() ? 1 : 0)) {
            return WithdrawItemsTask.constants[0] != 0;
        }
        // With the flag off, this branch can only switch it on, and it always returns false, so
        // the withdrawal happens on a later run.
        if (isZero(this.saradomin.isEnabled() ? 1 : 0)) {
            if (isNonZero(this.isLoadoutMissing() ? 1 : 0)) {
                // Matches objects carrying either decrypted name; a null entry is possible if that
                // decryption failed.
                final TileObject nearest = TileObjects.getNearest(new String[] { WithdrawItemsTask.strings[WithdrawItemsTask.constants[0]], WithdrawItemsTask.strings[WithdrawItemsTask.constants[2]] });
                if (isNotNull(nearest) && isNonZero(Reachable.isInteractable(nearest) ? 1 : 0)) {
                    this.saradomin.setEnabled(WithdrawItemsTask.constants[2] != 0);
                }
            }
            return WithdrawItemsTask.constants[0] != 0;
        }
        // Once nothing is missing the flag is cleared, which stops further banking until a later
        // shortage.
        if (isZero(this.isLoadoutMissing() ? 1 : 0)) {
            this.saradomin.setEnabled(WithdrawItemsTask.constants[0] != 0);
            return WithdrawItemsTask.constants[0] != 0;
        }
        // The typed selection can still be null even when hasLoadout passed, for example when the
        // entry is not a BankLoadout.
        final BankLoadout loadout = this.config.bankLoadout().selected(BankLoadout.class);
        if (isNull(loadout)) {
            return WithdrawItemsTask.constants[0] != 0;
        }
        // When Movement.shouldWalk is false, the task waits and reports no action for this run.
        if (isZero(Movement.shouldWalk() ? 1 : 0)) {
            return WithdrawItemsTask.constants[0] != 0;
        }
        // A false result from Bank.open means the bank could not be opened from here, so the task
        // walks to the cached bank instead.
        if (isZero(Bank.open() ? 1 : 0)) {
            if (isNull(this.bankLocation)) {
                this.bankLocation = BankLocation.getNearestCommon();
            }
            Movement.walkTo(this.bankLocation);
            "".length();
            return WithdrawItemsTask.constants[2] != 0;
        }
        // Covers the case where open succeeded but the bank interface is not yet showing; opening
        // is asked for again and the withdrawal waits for the next run.
        if (isZero(Bank.isOpen() ? 1 : 0)) {
            Bank.open();
            "".length();
            return WithdrawItemsTask.constants[2] != 0;
        }
        // Allows up to 15 attempts (constants[3]). On failure the message in strings[2] is
        // logged and false returned.
        if (isZero(BankLoadouts.withdrawWithRetries(loadout, WithdrawItemsTask.constants[3]).booleanValue() ? 1 : 0)) {
            Log.info(WithdrawItemsTask.strings[WithdrawItemsTask.constants[1]]);
            return WithdrawItemsTask.constants[0] != 0;
        }
        // Reached only after withdrawWithRetries reports success.
        return WithdrawItemsTask.constants[2] != 0;
    }
	
	private static final int OBJECT_ID;
	private static String[] strings;
	private static int[] constants;
	
	static {
        // Runs first because initStrings and OBJECT_ID both read the int table.
        initConstants();
        initStrings();
        OBJECT_ID = WithdrawItemsTask.constants[4];
    }
}
