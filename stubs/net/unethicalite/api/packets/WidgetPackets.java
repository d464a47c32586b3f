// Stand-in for the game client, for running here: a click on a component's first option; on a prayer it switches the prayer.
package net.unethicalite.api.packets;

import net.runelite.api.Prayer;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

public class WidgetPackets {
    public static void widgetFirstOption(Widget widget) {
        Static.getClient().log("click " + widget.getId());
        for (Prayer prayer : Prayer.values()) {
            if (prayer.getWidgetInfo().getId() == widget.getId()) {
                Prayers.toggle(prayer);
            }
        }
    }
}
