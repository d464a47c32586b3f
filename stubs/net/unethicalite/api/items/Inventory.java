// Stand-in for the game client, for running here: queries over the 28 inventory slots in the client's state.
package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class Inventory {
    public static List<Item> getAll(Predicate<Item> filter) {
        return Static.getClient().inventory.stream().filter(filter).collect(Collectors.toList());
    }

    public static Item getFirst(Predicate<Item> filter) {
        return getAll(filter).stream().findFirst().orElse(null);
    }

    public static Item getFirst(String... names) {
        return getFirst(byName(names));
    }

    public static Item getFirst(int... ids) {
        return getFirst(byId(ids));
    }

    public static boolean contains(Predicate<Item> filter) {
        return getFirst(filter) != null;
    }

    public static boolean contains(String... names) {
        return contains(byName(names));
    }

    public static boolean contains(int... ids) {
        return contains(byId(ids));
    }

    // Slots holding any of the ids
    public static int getCount(int... ids) {
        return getCount(false, ids);
    }

    // With stacks, the summed quantity instead of the slots
    public static int getCount(boolean stacks, int... ids) {
        return getAll(byId(ids)).stream().mapToInt(item -> stacks ? item.getQuantity() : 1).sum();
    }

    public static boolean isFull() {
        return Static.getClient().inventory.size() >= 28;
    }

    private static Predicate<Item> byName(String... names) {
        return item -> Arrays.stream(names).anyMatch(name -> Objects.equals(name, item.getName()));
    }

    private static Predicate<Item> byId(int... ids) {
        return item -> Arrays.stream(ids).anyMatch(id -> id == item.getId());
    }
}
