package app.prayer.tracker;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.saradomin.SquireSaraConfig;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Prayer;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.packets.WidgetPackets;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Flicking prayers", priority = 25)
public class FlickPrayersTask extends Task
{
    private final PrayerTracker prayerTracker;
    private final NpcTracker npcTracker;
    private final SquireSaraConfig config;
    private static int[] constants;

    static
    {
        initConstants();
    }

    // Clicks every listed prayer except Protect Item; when not activating, disabled prayers
    // are left alone and only reported through the return value.
    private boolean checkPrayers(List<Prayer> prayerList, boolean activate)
    {
        int result = constants[0];
        for (var p : prayerList)
            if (isSame(p, Prayer.PROTECT_ITEM))
                continue;
            else if (isZero(Prayers.isEnabled(p) ? 1 : 0) && !isNonZero(activate ? 1 : 0))
            {
                if (isZero(Prayers.isEnabled(p) ? 1 : 0))
                    result = constants[1];
            }
            else
            {
                Widget w = Widgets.get(p.getWidgetInfo());
                if (isNull(w))
                    continue;
                WidgetPackets.widgetFirstOption(w);
            }
        return (result & 1) != 0;
    }

    private static void initConstants()
    {
        constants = new int[2];
        constants[0] = (((0xdf ^ 0x97) & (~(0x9b ^ 0x8f))) & (~(0x3f ^ 0x77)));
        constants[1] = "  ".length() - " ".length();
    }

    private static boolean isNonZero(int n)
    {
        return n != 0;
    }

    public boolean run()
    {
        if (isZero(npcTracker.isLocalPlayerInArea() ? 1 : 0))
            return constants[0] != 0;

        Prayer prayer = prayerTracker.getPrayer(constants[0], npcTracker.isTrackingAnimating());
        Prayer nextPrayer = prayerTracker.getPrayer(constants[1], npcTracker.isTrackingAnimating());

        Prayer[] rangePrayers = config.rangePrayer().getPrayers();
        List<Prayer> prayerList = new ArrayList<>(List.of(rangePrayers));
        prayerList.add(nextPrayer);

        if (isNotNull(prayer) && isNotSame(prayer, nextPrayer))
            if (isNonZero(Prayers.isEnabled(prayer) ? 1 : 0))
                WidgetPackets.widgetFirstOption(Widgets.get(prayer.getWidgetInfo()));

        if (isNonZero(checkPrayers(prayerList, constants[0] != 0) ? 1 : 0))
            sleep(constants[1]);

        checkPrayers(prayerList, constants[1] != 0);
        return constants[1] != 0;
    }

    private static boolean isNotNull(Object object)
    {
        return object != null;
    }

    private static boolean isSame(Object object, Object object2)
    {
        return object == object2;
    }

    private static boolean isZero(int n)
    {
        return n == 0;
    }

    private static boolean isNull(Object object)
    {
        return object == null;
    }

    @Inject
    public FlickPrayersTask(NpcTracker npcTracker,
                            PrayerTracker prayerTracker, SquireSaraConfig config)
    {
        this.npcTracker = npcTracker;
        this.prayerTracker = prayerTracker;
        this.config = config;
    }

    private static boolean isNotSame(Object object, Object object2)
    {
        return object != object2;
    }
}
