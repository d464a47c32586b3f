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
import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Killing minions")
public class MinionKillTask extends Task
{
	private final NpcTracker npcTracker;
	private final SquireSaraConfig config;
	private static String[] stringConstants;
	private static int[] intConstants;

	static
	{
		initIntConstants();
		initStringConstants();
	}

	private static void initIntConstants()
	{
		intConstants = new int[7];
		intConstants[0] = (5 ^ 0x53) & ~(0xB ^ 0x5D);
		intConstants[1] = " ".length();
		intConstants[2] = 136 + 103 - 147 + 61 ^ 32 + 100 - 34 + 73;
		intConstants[3] = 73 + 90 - 74 + 92 ^ 101 + 18 - -59 + 13;
		intConstants[4] = "  ".length();
		intConstants[5] = "   ".length();
		intConstants[6] = 0x60 ^ 0x68;
	}

	@Inject
	public MinionKillTask(NpcTracker npcTracker, SquireSaraConfig config)
	{
		this.npcTracker = npcTracker;
		this.config = config;
	}

	private static boolean isZero(int n)
	{
		return n == 0;
	}

	// Targets Starlight first, then Growler, then Bree
	private NPC findMinion()
	{
		NPC nearestStarlight = NPCs.getNearest(new int[]{SaradominMinion.STARLIGHT.getNpcId()});
		if (isNotNull(nearestStarlight) && isZero(nearestStarlight.isDead() ? 1 : 0))
		{
			return nearestStarlight;
		}
		else
		{
			NPC nearestGrowler = NPCs.getNearest(new int[]{SaradominMinion.GROWLER.getNpcId()});
			if (isNotNull(nearestGrowler) && isZero(nearestGrowler.isDead() ? 1 : 0))
			{
				return nearestGrowler;
			}
			else
			{
				return NPCs.getNearest(npc ->
				{
					int matches;
					if (isZero(npc.isDead() ? 1 : 0) && isEqual(npc.getId(), SaradominMinion.BREE.getNpcId()))
					{
						matches = intConstants[1];
						"".length();
						if ("  ".length() == ((0xF ^ 0x36 ^ (0x61 ^ 0x65)) & (198 + 6 - -16 + 31 ^ 20 + 11 - 13 + 180 ^ -" ".length())))
						{
							return ((1 + 108 - 97 + 192 ^ 134 + 38 - 127 + 95) & (0x7C ^ 0x3A ^ (0x9A ^ 0x9C) ^ -" ".length()) & 1) != 0;
						}
					}
					else
					{
						matches = intConstants[0];
					}

					return (matches & 1) != 0;
				});
			}
		}
	}

	public boolean run()
	{
		if (isNonZero(npcTracker.isLocalPlayerInArea() ? 1 : 0) && !isNonZero(npcTracker.isTrackingAnimating() ? 1 : 0))
		{
			NPC npc = findMinion();
			if (isNull(npc))
			{
				return intConstants[0] != 0;
			}
			else if (isNotNull(Players.getLocal().getInteracting()))
			{
				return intConstants[0] != 0;
			}
			else
			{
				if (isNonZero(config.useBlowpipe() ? 1 : 0))
				{
					String[] names = new String[intConstants[1]];
					names[intConstants[0]] = stringConstants[intConstants[0]];
					Item first = Inventory.getFirst(names);
					if (isNotNull(first))
					{
						first.interact(stringConstants[intConstants[1]]);
						return intConstants[1] != 0;
					}

					if (isZero(Combat.isSpecEnabled() ? 1 : 0) && isGreaterOrEqual(Combat.getSpecEnergy(), intConstants[2]) && isGreater(Combat.getMissingHealth(), intConstants[3]))
					{
						Combat.toggleSpec();
					}
				}

				npc.interact(stringConstants[intConstants[4]]);
				sleep(intConstants[4]);
				return intConstants[1] != 0;
			}
		}
		else
		{
			return intConstants[0] != 0;
		}
	}

	private static void initStringConstants()
	{
		stringConstants = new String[intConstants[5]];
		stringConstants[intConstants[0]] = decodeXor("", "");
		stringConstants[intConstants[1]] = decryptDes("", "");
		stringConstants[intConstants[4]] = decryptDes("", "");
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
			int c = cs[index];
			sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			"".length();
			++keyIndex;
			++index;
			"".length();
			if (-" ".length() > 0)
			{
				return null;
			}
		}

		return String.valueOf(sb);
	}

	private static boolean isNonZero(int a)
	{
		return a != 0;
	}

	private static boolean isLess(int a, int b)
	{
		return a < b;
	}

	private static boolean isEqual(int a, int b)
	{
		return a == b;
	}

	private static boolean isGreaterOrEqual(int a, int b)
	{
		return a >= b;
	}

	private static boolean isNull(Object a)
	{
		return a == null;
	}

	private static boolean isNotNull(Object a)
	{
		return a != null;
	}

	private static boolean isGreater(int a, int b)
	{
		return a > b;
	}

	// Decrypts Base64 DES data with a key taken from the first bytes of the key's digest
	private static String decryptDes(String data, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[6]), "DES");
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
}
