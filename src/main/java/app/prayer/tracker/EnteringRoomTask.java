package app.prayer.tracker;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Worlds;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.client.Static;

@TaskDesc(name = "Entering room", register = true)
public class EnteringRoomTask extends Task
{
    // Item id of coins
    private static final int COINS = 995;
    private static final int MIN_COINS = 150000;

    private static final String PAID_ENTRY_OPTION = decodeXor("", "");
    private static final String PAID_ENTRY_ACTION = decodeDes("", "");
    private static final String FALLBACK_ACTION = decodeXor("", "");
    private static final String ALTERNATE_ACTION = decodeDes("", "");
    private static final String ENTER_ACTION = decodeXor("", "");
    private static final String TRIGGER_MESSAGE = decodeDes("", "");
    private static final String OTHER_ENTRANCE_NAME = decodeDes("", "");
    private static final String ENTRANCE_ACTION = decodeDes("", "");
    private static final String ENTRANCE_NAME = decodeXor("", "");

    private final NpcTracker npcTracker;

    @Inject
    public EnteringRoomTask(NpcTracker npcTracker)
    {
        this.npcTracker = npcTracker;
    }

    private boolean pendingHop;

    @Subscribe
    public void onChatMessage(ChatMessage msg)
    {
        if (msg.getMessage().contains(TRIGGER_MESSAGE))
        {
            this.pendingHop = true;
        }
    }

    // Hop when flagged by chat or when other players are in the area
    private boolean shouldHop()
    {
        if (!this.pendingHop && Players.getAll(player -> npcTracker.isInArea(player.getWorldLocation())).isEmpty())
        {
            return false;
        }
        return true;
    }

    @Override
    public boolean run()
    {
        if (npcTracker.isLocalPlayerInArea())
            return false;

        if (npcTracker.getKillcount() < npcTracker.getStage())
            return false;

        TileObject ladder = TileObjects.getNearest(object -> object.hasAction(ENTRANCE_ACTION)
                && object.getName().equals(ENTRANCE_NAME)
                && object.getPlane() == Static.getClient().getPlane()
                && Reachable.isInteractable(object));

        if (ladder == null) {
            TileObject otherEntrance = TileObjects.getNearest(object -> object.getName().equals(OTHER_ENTRANCE_NAME)
                    && Reachable.isInteractable(object)
                    && object.getPlane() == Static.getClient().getPlane());

            if (otherEntrance != null) {
                if (shouldHop()) {
                    Worlds.hopTo(Worlds.getRandom(w -> w.isNormal() && w.isMembers()));
                    this.pendingHop = false;
                    return true;
                }

                if (otherEntrance.hasAction(PAID_ENTRY_OPTION) && Inventory.getCount(true, COINS) > MIN_COINS) {
                    otherEntrance.interact(PAID_ENTRY_ACTION);
                    return true;
                }

                otherEntrance.interact(FALLBACK_ACTION, ALTERNATE_ACTION);
                return true;
            }
            return false;
        }

        ladder.interact(ENTER_ACTION);
        return true;
    }

    private static String decodeDes(String encoded, String key)
    {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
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
