// Stand-in for the game client, for running here: an item in the inventory or the bank.
package net.runelite.api;

import java.util.Arrays;
import java.util.Objects;
import java.util.function.Predicate;

import net.unethicalite.client.Static;

public class Item {
    public final int id;
    public final String name;
    public int quantity;
    public final String[] actions;

    public Item(int id, String name, int quantity, String... actions) {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.actions = actions;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getSlot() {
        return Static.getClient().inventory.indexOf(this);
    }

    public boolean hasAction(String action) {
        return hasAction(option -> Objects.equals(action, option));
    }

    public boolean hasAction(Predicate<String> filter) {
        return Arrays.stream(actions).anyMatch(filter);
    }

    /**
     * Only appends to the client's action log here; the real client sends the menu action to the
     * game.
     */
    public void interact(String action) {
        Static.getClient().log("interact " + action + " " + name);
    }

    /**
     * Likewise only logged.
     */
    public void interact(int identifier, int opcode, int param0, int param1) {
        Static.getClient().log("interact " + identifier + "," + opcode + "," + param0 + "," + param1 + " " + name);
    }
}
