// Stand-in for the game client, for running here: reads a varbit.
package net.unethicalite.api.game;

import net.unethicalite.client.Static;

public class Vars {
    public static int getBit(int varbit) {
        return Static.getClient().getVarbitValue(varbit);
    }
}
