package app.prayer.tracker;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.saradomin.SquireSaraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Worlds;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.client.Static;

@TaskDesc(name = "Getting Killcount", priority = 5)
public class KillcountTask extends Task
{
    private static final String SPIRITUAL_NAME = decodeXor("", "");
    private static final String OTHER_SPIRITUAL_NAME = decodeXor("", "");
    private static final String REGULAR_MOB_NAME = decodeXor("", "");
    private static final String ATTACK = decodeCipher("", "");

    private static final WorldPoint killcountSpot = new WorldPoint(2905, 5301, 2);

    // Farther than this, walk back to the killcount spot
    private static final int THRESHOLD = 6;
    // Within this distance and with no target, hop worlds
    private static final int NEARBY_TILE_RANGE = 10;

    private final NpcTracker npcTracker;
    private final SquireSaraConfig config;
    private final Client client;

    @Inject
    public KillcountTask(NpcTracker npcTracker, SquireSaraConfig config)
    {
        this.npcTracker = npcTracker;
        this.config = config;
        this.client = Static.getClient();
    }

    @Override
    public boolean run()
    {
        if (!npcTracker.isWidgetVisible()) {
            return false;
        }

        if (npcTracker.isLocalPlayerInArea()) {
            return false;
        }

        if (npcTracker.getKillcount() >= npcTracker.getStage()) {
            return false;
        }

        Player localPlayer = Players.getLocal();

        if (localPlayer.getInteracting() != null) {
            return false;
        }

        List<String> mobs = (config.kcSpirituals() ? List.of(SPIRITUAL_NAME, OTHER_SPIRITUAL_NAME) : List.of(REGULAR_MOB_NAME)
        );

        NPC mobToAttack = NPCs.getNearest(npc -> !npc.isDead() && mobs.contains(npc.getName()));

        if (localPlayer.distanceTo(killcountSpot) > THRESHOLD) {
            Movement.walkTo(killcountSpot);
            return true;
        }

        if (mobToAttack == null)
        {
            if (localPlayer.distanceTo(killcountSpot) <= NEARBY_TILE_RANGE) {
                Worlds.hopTo(Worlds.getRandom(w -> w.isMembers() && w.isNormal()));
                sleep(4);
                return true;
            }
            return false;
        }

        mobToAttack.interact(ATTACK);
        sleep(2);

        return true;
    }

    private static String decodeCipher(String encoded, String key)
    {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decodeXor(String encoded, String key)
    {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }
}
