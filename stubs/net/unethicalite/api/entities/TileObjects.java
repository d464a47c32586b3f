// Stand-in for the game client, for running here: queries over the objects in the client's state.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.Objects;
import java.util.function.Predicate;

import net.runelite.api.TileObject;
import net.unethicalite.client.Static;

public class TileObjects {
    public static TileObject getNearest(Predicate<TileObject> filter) {
        return Nearest.of(Static.getClient().objects, filter);
    }

    public static TileObject getNearest(String... names) {
        return getNearest(object -> Arrays.stream(names).anyMatch(name -> Objects.equals(name, object.getName())));
    }

    public static TileObject getNearest(int... ids) {
        return getNearest(object -> Arrays.stream(ids).anyMatch(id -> id == object.getId()));
    }
}
