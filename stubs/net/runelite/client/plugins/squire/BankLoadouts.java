// Stand-in for the game client, for running here: withdraws a loadout from the open bank into the inventory.
package net.runelite.client.plugins.squire;

import java.util.Arrays;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

public class BankLoadouts {
    // Tries up to the given number of times; answers whether every item of the loadout is held
    public static Boolean withdrawWithRetries(BankLoadout loadout, int retries) {
        for (int attempt = 0; attempt < retries && !isHeld(loadout); attempt++) {
            for (int id : loadout.getInventorySetup().getIds()) {
                withdraw(id, loadout);
            }
        }
        return isHeld(loadout);
    }

    private static void withdraw(int id, BankLoadout loadout) {
        Client client = Static.getClient();
        Item stack = client.bank.stream().filter(item -> item.getId() == id).findFirst().orElse(null);
        if (id == -1 || !client.bankOpen || stack == null || Inventory.getCount(id) >= wanted(loadout, id) || Inventory.isFull()) {
            return;
        }
        client.inventory.add(new Item(id, stack.getName(), 1, stack.actions));
        if (--stack.quantity == 0) {
            client.bank.remove(stack);
        }
        client.log("withdraw " + stack.getName());
    }

    private static boolean isHeld(BankLoadout loadout) {
        return Arrays.stream(loadout.getInventorySetup().getIds())
                .allMatch(id -> id == -1 || Inventory.getCount(id) >= wanted(loadout, id));
    }

    private static long wanted(BankLoadout loadout, int id) {
        return Arrays.stream(loadout.getInventorySetup().getIds()).filter(i -> i == id).count();
    }
}
