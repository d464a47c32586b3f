// Stand-in for the game client, for running here: gives the one Client that the host set.
package net.unethicalite.client;

import net.runelite.api.Client;

public class Static {
    private static Client client;

    public static Client getClient() {
        return client;
    }

    public static void setClient(Client client) {
        Static.client = client;
    }
}
