// Stand-in for the game client, for running here: queries over the ground items in the client's state.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.TileItem;
import net.unethicalite.client.Static;

public class TileItems {
    public static TileItem getNearest(Predicate<TileItem> filter) {
        return Nearest.of(Static.getClient().tileItems, filter);
    }

    public static List<TileItem> getAll(Predicate<TileItem> filter) {
        return Static.getClient().tileItems.stream().filter(filter).collect(Collectors.toList());
    }
}
