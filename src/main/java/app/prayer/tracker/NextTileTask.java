package app.prayer.tracker;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.client.Static;

@Singleton
@TaskDesc(name = "Moving to next tile", priority = 9, register = true)
public class NextTileTask extends Task
{
    private static int[] constants;
    private int lastActionTick = NextTileTask.constants[0];
    private boolean blocked = NextTileTask.constants[1] != 0;
    private static String[] strings;
    private boolean awaitingArrival;
    private final NpcTracker npcTracker;
    private final TeleportRegions navigationState;

    static
    {
        initConstants();
        initStrings();
    }

    private static void initConstants()
    {
        constants = new int[7];
        constants[0] = -" ".length();
        constants[1] = " ".length();
        constants[2] = (((0xf2 ^ 0x9b) & (~(0x40 ^ 0x74))) & (~(0xec ^ 0xa5)));
        constants[3] = "   ".length();
        constants[4] = 0x57 ^ 0x53;
        constants[5] = (0x1ff ^ 0x55);
        constants[6] = "  ".length();
    }

    @Subscribe
    public void onChatMessage(ChatMessage event)
    {
        if (isNonZero(event.getMessage().contains(strings[constants[1]]) ? 1 : 0))
            lastActionTick = Static.getClient().getTickCount() + constants[3];

        if (isNonZero(event.getMessage().contains(strings[constants[6]]) ? 1 : 0))
            blocked = constants[2] != 0;
    }

    public boolean run()
    {
        if (isZero(npcTracker.isLocalPlayerInArea() ? 1 : 0))
        {
            awaitingArrival = constants[1] != 0;
            blocked = constants[1] != 0;
            return constants[2] != 0;
        }

        if (isZero(npcTracker.isTrackingAnimating() ? 1 : 0))
            return constants[2] != 0;

        WorldPoint startWorld = navigationState.getStartWorld();
        if (isNonZero(awaitingArrival ? 1 : 0) && isZero(startWorld.equals(Players.getLocal().getWorldLocation()) ? 1 : 0))
        {
            blocked = constants[1] != 0;
            Movement.walkTo(startWorld);
            return constants[1] != 0;
        }

        RegionPoint nextRegionPoint = navigationState.getNextRegion();
        if (isNull(nextRegionPoint))
            return constants[2] != 0;

        if (isNull(Players.getLocal().getInteracting()))
            if (isNonZero(navigationState.isFlaggedRegion() ? 1 : 0))
                return constants[2] != 0;

        WorldPoint nextTile = TeleportRegions.toWorldPoint(nextRegionPoint);
        if (isNull(nextTile))
            return constants[2] != 0;

        int currentTick = Static.getClient().getTickCount();
        int tickDiff = npcTracker.getTrackedNpc().getNpc().distanceTo(Players.getLocal()) > constants[3]
                ? constants[1] : constants[2];
        if (isGreater(currentTick - lastActionTick, constants[1]) && isNotEqual(lastActionTick, constants[0]) && isNonZero(tickDiff) && isNonZero(navigationState.isFlaggedRegion() ? 1 : 0))
            return constants[2] != 0;

        if (isNonZero(TeleportRegions.isAtStart() ? 1 : 0) && isZero(blocked ? 1 : 0))
        {
            blocked = constants[1] != 0;
            sleep(constants[4]);
            return constants[1] != 0;
        }
        if (isNonZero(blocked ? 1 : 0) && isNonZero(awaitingArrival ? 1 : 0))
            awaitingArrival = constants[2] != 0;
        Movement.walkTo(nextTile);
        sleep(constants[1]);
        return constants[1] != 0;
    }

    @Subscribe
    public void onAnimationChanged(AnimationChanged event)
    {
        if (isNotSame(event.getActor(), Players.getLocal()))
            return;
        if (isEqual(event.getActor().getAnimation(), constants[5]))
            lastActionTick = Static.getClient().getTickCount();
    }

    private static boolean isZero(int n)
    {
        return n == 0;
    }

    @Inject
    public NextTileTask(NpcTracker npcTracker, TeleportRegions navigationState)
    {
        this.npcTracker = npcTracker;
        this.navigationState = navigationState;
    }

    private static String xorDecode(String encodedString, String encodeKey)
    {
        encodedString = new String(Base64.getDecoder()
                .decode(encodedString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] charArray = encodeKey.toCharArray();
        int n = constants[2];
        char[] charArray2 = encodedString.toCharArray();
        int length = charArray2.length;
        int n2 = constants[2];
        while (isLess(n2, length))
        {
            char c = charArray2[n2];
            stringBuilder.append((char) (c ^ charArray[n % charArray.length]));
            ++n;
            ++n2;
        }
        return String.valueOf(stringBuilder);
    }

    private static boolean isNonZero(int n)
    {
        return n != 0;
    }

    private static boolean isNull(Object object)
    {
        return object == null;
    }

    private static boolean isLess(int n, int n2)
    {
        return n < n2;
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned event)
    {
        if (isZero(event.getNpc().getName().equals(strings[constants[2]]) ? 1 : 0))
            return;
        blocked = constants[2] != 0;
    }

    private static void initStrings()
    {
        strings = new String[constants[3]];
        strings[constants[2]] = xorDecode("", "");
        strings[constants[1]] = xorDecode("", "");
        strings[constants[6]] = aesDecrypt("", "");
    }

    private static boolean isNotSame(Object object, Object object2)
    {
        return object != object2;
    }

    private static boolean isGreater(int n, int n2)
    {
        return n > n2;
    }

    private static boolean isNotEqual(int n, int n2)
    {
        return n != n2;
    }

    private static String aesDecrypt(String encryptedText, String encryptionKey)
    {
        try
        {
            MessageDigest sha256 = MessageDigest.getInstance("");
            SecretKeySpec secretKeySpec = new SecretKeySpec(
                    sha256.digest(encryptionKey.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[6], secretKeySpec);
            byte[] decodedCipher = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decodedCipher), StandardCharsets.UTF_8);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    private static boolean isEqual(int n, int n2)
    {
        return n == n2;
    }
}
