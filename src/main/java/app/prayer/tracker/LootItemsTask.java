package app.prayer.tracker;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.saradomin.SquireSaraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Looting Items", priority = 5, blocking = true)
public class LootItemsTask extends Task
{
	private static int[] intConstants;
	private final SquireSaraConfig config;
	private static String[] stringConstants;
	private final ItemCountPicker itemFinder;
	private final ItemValuer itemLookup;
	private final NpcTracker npcTracker;

	static
	{
		initIntConstants();
		initStringConstants();
	}

	// Base64-decodes the input and XORs each char with the repeating key
	private static String decodeXor(String encoded, String key)
	{
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = intConstants[0];
		char[] cs = encoded.toCharArray();
		int length = cs.length;
		int index = intConstants[0];

		while (isLess(index, length))
		{
			char c = cs[index];
			sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			"".length();
			++keyIndex;
			++index;
			"".length();
			if (null != null)
			{
				return null;
			}
		}

		return String.valueOf(sb);
	}

	private TileItem findLootTarget()
	{
		TileItem item = itemLookup.findBestGroundItem().orElse(null);
		if (isNotNull(item) && isGreaterOrEqual(itemLookup.getValue(item), intConstants[1]))
		{
			return item;
		}

		TileItem nearest = TileItems.getNearest(tile ->
		{
			int matches;
			if (isNonZero(tile.getName().toLowerCase().contains(stringConstants[intConstants[8]]) ? 1 : 0) && isNonZero(Reachable.isInteractable(tile) ? 1 : 0))
			{
				matches = intConstants[2];
				"".length();
				if ((153 + 12 - 97 + 114 ^ 142 + 85 - 157 + 108) <= 0)
				{
					return ((218 + 116 - 215 + 107 ^ 9 + 129 - 36 + 83) & (194 + 78 - 63 + 20 ^ 36 + 78 - -46 + 30 ^ -" ".length()) & 1) != 0;
				}
			}
			else
			{
				matches = intConstants[0];
			}

			return (matches & 1) != 0;
		});

		if (isNotNull(nearest) && isPositive(Combat.getMissingHealth()))
		{
			return nearest;
		}
		else
		{
			return item;
		}
	}

	private static void initIntConstants()
	{
		intConstants = new int[11];
		intConstants[0] = (0x50 ^ 0x6F) & ~(0x5B ^ 0x64);
		intConstants[1] = ~0 & 0x7FFFFFFE;
		intConstants[2] = " ".length();
		intConstants[3] = 90 + 128 - 92 + 27 ^ 84 + 25 - 0 + 38;
		intConstants[4] = "  ".length();
		intConstants[5] = "   ".length();
		intConstants[6] = 0x13 ^ 0x7A ^ (0xC ^ 0x61);
		intConstants[7] = 0x49 ^ 0x6E ^ (0x46 ^ 0x64);
		intConstants[8] = 0x60 ^ 0x66;
		intConstants[9] = 69 + 42 - 9 + 97 ^ 14 + 16 - -145 + 17;
		intConstants[10] = 0x15 ^ 0x1D;
	}

	private static boolean isLessOrEqual(int a, int b)
	{
		return a <= b;
	}

	private static void initStringConstants()
	{
		stringConstants = new String[intConstants[9]];
		stringConstants[intConstants[0]] = decryptDesTruncated("", "");
		stringConstants[intConstants[2]] = decryptDesTruncated("", "");
		stringConstants[intConstants[4]] = decryptDesTruncated("", "");
		stringConstants[intConstants[5]] = decryptDes("", "");
		stringConstants[intConstants[6]] = decodeXor("", "");
		stringConstants[intConstants[7]] = decryptDesTruncated("", "");
		stringConstants[intConstants[8]] = decryptDes("", "");
	}

	private static boolean isGreaterOrEqual(int a, int b)
	{
		return a >= b;
	}

	public boolean run()
	{
		if (isZero(npcTracker.isLocalPlayerInArea() ? 1 : 0))
		{
			return intConstants[0] != 0;
		}
		else
		{
			TileItem item = findLootTarget();
			if (isNull(item))
			{
				return intConstants[0] != 0;
			}
			else
			{
				int lowValue;
				if (isLess(itemLookup.getValue(item), intConstants[1]))
				{
					lowValue = intConstants[2];
					"".length();
					if (-"   ".length() > 0)
					{
						return ((0x78 ^ 0x5C) & ~(0x52 ^ 0x76)) != 0;
					}
				}
				else
				{
					lowValue = intConstants[0];
				}

				if (isNonZero(npcTracker.isTrackingAnimating() ? 1 : 0) && isNonZero(lowValue))
				{
					return intConstants[0] != 0;
				}
				else if (isNonZero(lowValue) && (!isZero(npcTracker.hasLiveNearbyTarget() ? 1 : 0) || isNonZero(Players.getLocal().isMoving() ? 1 : 0)))
				{
					return intConstants[0] != 0;
				}
				else if (isNonZero(lowValue) && isLessOrEqual(npcTracker.getTicksRemaining(), intConstants[3]))
				{
					return intConstants[0] != 0;
				}
				else
				{
					if (isNonZero(Inventory.isFull() ? 1 : 0))
					{
						int[] ids = new int[intConstants[2]];
						ids[intConstants[0]] = item.getId();
						// Make room unless the item stacks onto one already held
						if (!isNonZero(Inventory.contains(ids) ? 1 : 0) || isZero(item.isStackable() ? 1 : 0))
						{
							String[] names = new String[intConstants[2]];
							names[intConstants[0]] = stringConstants[intConstants[0]];
							Item first = Inventory.getFirst(names);
							if (isNotNull(first))
							{
								first.interact(stringConstants[intConstants[2]]);
								return intConstants[2] != 0;
							}
							else
							{
								Item itemFromFinder = itemFinder.findLeastCountedItem();
								if (isNotNull(itemFromFinder))
								{
									String actionName = stringConstants[intConstants[4]];
									if (isNonZero(itemFromFinder.hasAction(action -> actionName.equals(action)) ? 1 : 0))
									{
										return intConstants[0] != 0;
									}
									else
									{
										itemFromFinder.interact(stringConstants[intConstants[5]]);
										return intConstants[2] != 0;
									}
								}
								else
								{
									Item leastValuable = itemLookup.findLowestValueInventoryItem().orElse(null);
									if (isNull(leastValuable))
									{
										return intConstants[0] != 0;
									}
									else if (isZero(itemLookup.isLessValuable(leastValuable, item) ? 1 : 0))
									{
										return intConstants[0] != 0;
									}
									else
									{
										leastValuable.interact(stringConstants[intConstants[6]]);
									}
								}
							}
						}
					}

					if (isNonZero(Movement.isRunEnabled() ? 1 : 0) && isNonZero(config.turnOffRun() ? 1 : 0))
					{
						Movement.toggleRun();
					}

					item.interact(stringConstants[intConstants[7]]);
					sleep(intConstants[2]);
					return intConstants[2] != 0;
				}
			}
		}
	}

	// Decrypts Base64 DES data with a key taken from the first bytes of the key's digest
	private static String decryptDesTruncated(String data, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[10]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[4], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static boolean isNonZero(int a)
	{
		return a != 0;
	}

	@Inject
	public LootItemsTask(NpcTracker npcTracker, ItemValuer itemLookup, ItemCountPicker itemFinder, SquireSaraConfig config)
	{
		this.npcTracker = npcTracker;
		this.itemLookup = itemLookup;
		this.itemFinder = itemFinder;
		this.config = config;
	}

	private static boolean isNull(Object a)
	{
		return a == null;
	}

	private static boolean isLess(int a, int b)
	{
		return a < b;
	}

	private static boolean isPositive(int a)
	{
		return a > 0;
	}

	private static String decryptDes(String data, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(intConstants[4], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static boolean isZero(int a)
	{
		return a == 0;
	}

	private static boolean isNotNull(Object a)
	{
		return a != null;
	}
}
