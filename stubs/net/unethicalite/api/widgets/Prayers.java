// Stand-in for the game client, for running here: which prayers are on, and switching them.
package net.unethicalite.api.widgets;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.unethicalite.client.Static;

public class Prayers {
    public static boolean isEnabled(Prayer prayer) {
        return Static.getClient().prayers.contains(prayer);
    }

    public static void toggle(Prayer prayer) {
        Client client = Static.getClient();
        if (!client.prayers.remove(prayer)) {
            client.prayers.add(prayer);
        }
        client.log("prayer " + prayer + " " + (isEnabled(prayer) ? "on" : "off"));
    }
}
