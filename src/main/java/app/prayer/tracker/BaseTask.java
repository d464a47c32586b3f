/*
 * Provides the checks shared by the tasks in this package: one compares the inventory against the
 * selected bank loadout, one tests whether a usable loadout is selected, and one looks for a
 * region id among the client's loaded map regions. The config, plugin and client objects come in
 * through the injected constructor and are read on every call; the class keeps no mutable instance
 * state. The static block fills the int table before it decrypts the string table. That order is
 * required because the decryption reads its key length and cipher mode from the int table.
 */
package app.prayer.tracker;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.saradomin.SquireSaraConfig;
import gg.normetro.saradomin.SquireSaradomin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.inventory.InventorySetup;
import net.unethicalite.api.items.Inventory;

public abstract class BaseTask extends Task
{
	/**
	 * Read on each call rather than cached, so a loadout selected after construction is picked up
	 * on the next check.
	 */
	protected final SquireSaraConfig config;
	protected final SquireSaradomin saradomin;
	protected final Client client;

	@Inject
	public BaseTask(
		SquireSaraConfig config,
		SquireSaradomin saradomin,
		Client client
	)
	{
		this.config = config;
		this.saradomin = saradomin;
		this.client = client;
	}

	/**
	 * True when the inventory holds fewer of some item than the selected loadout's inventory setup asks for.
	 */
	protected boolean isLoadoutMissing()
	{
		// With no typed selection there is nothing to compare against, so the method reports
		// nothing missing (constants[0] is 0).
		final BankLoadout selected = config.bankLoadout().selected(BankLoadout.class);
		if (isNull(selected))
		{
			return BaseTask.constants[0] != 0;
		}

		final InventorySetup setup = selected.getInventorySetup();
		// Tallies how many slots name each id. For example, setup ids {995, 995, -1} give {995: 2,
		// -1: 1}.
		final Map<Integer, Integer> countByRequiredId = new HashMap<>();
		final int[] ids = setup.getIds();
		final int length = ids.length;
		int i = BaseTask.constants[0];
		while (isLessThan(i, length))
		{
			final int id = ids[i];
			final int count = countByRequiredId.getOrDefault(id, BaseTask.constants[0]);
			// constants[1] is 1, so each slot that lists the id adds one to its required count.
			countByRequiredId.put(id, count + BaseTask.constants[1]);
			"".length();
			i++;
			"".length();
			if (-" ".length() >= " ".length())
			{
				return (" ".length() & (" ".length() ^ -" ".length()) & 1) != 0;
			}
		}
		// Walks distinct ids only, so an item that fills several slots is checked once against its
		// summed count.
		final Iterator<Integer> iterator = countByRequiredId.keySet().iterator();
		while (isNonZero(iterator.hasNext() ? 1 : 0))
		{
			final int requiredId = iterator.next();
			// empty slots are stored as -1
			if (isEqual(requiredId, BaseTask.constants[2]))
			{
				"".length();
				if (((95 + 73 - 42 + 11 ^ 95 + 53 - 11 + 48) & (0x67 ^ 0x25 ^ (0x52 ^ 0x20) ^ -" ".length())) != 0)
				{
					return ((0xc8 ^ 0xa4 ^ (0x6d ^ 0x19)) & (9 ^ 0x67 ^ (0xb7 ^ 0xc1) ^ -" ".length()) & 1) != 0;
				}
				continue;
			}
			final int count = countByRequiredId.get(requiredId);
			// Inventory.getCount takes an id array, so the single id is wrapped in a one-element
			// array.
			final int[] itemIds = new int[BaseTask.constants[1]];
			itemIds[BaseTask.constants[0]] = requiredId;
			// Returns true at the first short id. With 2 required and 1 held, 1 < 2 gives true.
			// HashMap order is unspecified, but the result does not depend on it.
			if (isLessThan(Inventory.getCount(itemIds), count))
			{
				return BaseTask.constants[1] != 0;
			}
			"".length();
			if (-"  ".length() > 0)
			{
				return ((0x32 ^ 0x5d ^ (0x38 ^ 0x6a)) & (0x16 ^ 0x5d ^ (0x33 ^ 0x45) ^ -" ".length()) & 1) != 0;
			}
		}
		// Reached when every required id is held in at least its tallied count, including when the
		// setup has no ids.
		return BaseTask.constants[0] != 0;
	}

	/**
	 * True when a loadout is selected and it is not the excluded entry.
	 */
	protected boolean hasLoadout()
	{
		// Holds 1 or 0, and only its low bit decides the returned boolean.
		int result;
		// The null check must run first because equals is then called on the same selection. The
		// value is compared with the decrypted strings[0]; if decryption failed that slot is null,
		// equals(null) is false, and any non-null selection then passes.
		if (isNotNull(config.bankLoadout().getSelected())
			&& isZero(config.bankLoadout().getSelected().equals(BaseTask.strings[BaseTask.constants[0]]) ? 1 : 0))
		{
			result = BaseTask.constants[1];
			"".length();
			if ((6 ^ 0x32 ^ (0x1f ^ 0x2f)) != (0x39 ^ 0x42 ^ 43 + 54 - 46 + 76))
			{
				return ((0x54 ^ 0x3b ^ (0x14 ^ 0x2b)) & (5 ^ 0x16 ^ (0x34 ^ 0x77) ^ -" ".length()) & 1) != 0;
			}
		}
		else
		{
			result = BaseTask.constants[0];
		}
		return (result & 1) != 0;
	}

	protected boolean isInMapRegion(final int region)
	{
		// An empty region array skips the loop and gives false.
		final int[] mapRegions = client.getMapRegions();
		final int length = mapRegions.length;
		int i = BaseTask.constants[0];
		while (isLessThan(i, length))
		{
			// Stops at the first match, so repeated region ids do not matter.
			if (isEqual(mapRegions[i], region))
			{
				return BaseTask.constants[1] != 0;
			}
			++i;
			"".length();
			if (((214 + 142 - 267 + 146 ^ 125 + 123 - 102 + 42)
				& (237 + 96 - 220 + 137 ^ 43 + 65 - 95 + 160 ^ -" ".length())) >= "   ".length())
			{
				return ((0x4d ^ 0x56 ^ (7 ^ 0x20)) & (0x1c ^ 0x68 ^ (0x1d ^ 0x55) ^ -" ".length()) & 1) != 0;
			}
		}
		return BaseTask.constants[0] != 0;
	}

	private static boolean isNotNull(final Object o)
	{
		return o != null;
	}

	private static boolean isEqual(final int n, final int n2)
	{
		return n == n2;
	}

	private static boolean isZero(final int n)
	{
		return n == 0;
	}

	private static boolean isNull(final Object o)
	{
		return o == null;
	}

	private static boolean isLessThan(final int n, final int n2)
	{
		return n < n2;
	}

	private static boolean isNonZero(final int n)
	{
		return n != 0;
	}

	/**
	 * Decodes a Base64 DES ciphertext using the first bytes of the key's MD5 digest.
	 */
	private static String decryptDes(final String encrypted, final String s) {
        try {
            // The digest of s is cut to constants[3] = 8 bytes, the key length DES expects, before
            // the key spec is built.
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance(new String(new byte[] { 77, 68, 53 })).digest(s.getBytes(StandardCharsets.UTF_8)), BaseTask.constants[3]), new String(new byte[] { 68, 69, 83 }));
            final Cipher instance = Cipher.getInstance(new String(new byte[] { 68, 69, 83 }));
            instance.init(BaseTask.constants[4], keySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
	
	/**
	 * The table has one slot (constants[1] is 1), which hasLoadout compares against.
	 */
	private static void initStrings() {
        (BaseTask.strings = new String[BaseTask.constants[1]])[BaseTask.constants[0]] = decryptDes("c8KtiILkq0Q=", "nfAOm");
    }
	
	private static void initConstants() {
        (BaseTask.constants = new int[5])[0] = 0;
        BaseTask.constants[1] = 1;
        BaseTask.constants[2] = -1;
        // DES key length in bytes
        BaseTask.constants[3] = 8;
        // Cipher.DECRYPT_MODE
        BaseTask.constants[4] = 2;
    }
	
	private static String[] strings;
    private static int[] constants;
    
    static {
        // Must run before initStrings, whose key length and cipher mode come from this table.
        initConstants();
        initStrings();
    }
}
