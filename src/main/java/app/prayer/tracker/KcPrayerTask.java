package app.prayer.tracker;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.saradomin.SquireSaraConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.runelite.api.Actor;
import net.runelite.api.Prayer;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.packets.WidgetPackets;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Handling kc prayers", priority = 10)
public class KcPrayerTask extends Task {

    private final NpcTracker npcTracker;

    // Without value: reports whether any listed prayer is off and clicks the ones that are on.
    // With value: clicks every listed prayer. Protect Item is always skipped.
    private boolean activatePrayers(List<Prayer> prayers, boolean value) {
        boolean activated = false;
        for (Prayer prayer : prayers) {
            if (prayer == Prayer.PROTECT_ITEM) {
                continue;
            }

            if (!Prayers.isEnabled(prayer) && !value) {
                if (!Prayers.isEnabled(prayer)) {
                    activated = true;
                }
            } else {
                Widget w = Widgets.get(prayer.getWidgetInfo());
                if (w == null) {
                    continue;
                }
                // A click toggles, so a prayer listed twice is clicked twice per pass and the two
                // clicks cancel out.
                WidgetPackets.widgetFirstOption(w);
            }
        }
        return activated;
    }

    @Override
    public boolean run() {
        if (this.npcTracker.isTrackingAnimating()) {
            return false;
        }

        Actor actor = Players.getLocal().getInteracting();
        // With no interaction target, every active prayer is switched off, Protect Item included,
        // and the task reports false.
        if (actor == null) {
            for (Prayer p : Prayer.values()) {
                if (Prayers.isEnabled(p)) {
                    Prayers.toggle(p);
                }
            }
            return false;
        }

        List<Prayer> prayers = new ArrayList<Prayer>();
        prayers.add(Prayer.PROTECT_FROM_MAGIC);
        prayers.addAll(Arrays.asList(this.config.rangePrayer().getPrayers()));

        // The first pass clicks, and so turns off, the prayers already on, then the second clicks
        // all. Example: magic on, ranged off gives magic off, then both on.
        if (this.activatePrayers(prayers, false)) {
            sleep(1);
        }

        this.activatePrayers(prayers, true);
        return true;
    }

    @Inject
    public KcPrayerTask(NpcTracker npcTracker, final SquireSaraConfig config) {
        this.npcTracker = npcTracker;
        this.config = config;
    }

    private final SquireSaraConfig config;
}
