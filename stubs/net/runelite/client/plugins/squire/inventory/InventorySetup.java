// Stand-in for the game client, for running here: the item ids of a saved inventory, one per slot (-1 for empty).
package net.runelite.client.plugins.squire.inventory;

public class InventorySetup {
    private final int[] ids;

    public InventorySetup(int... ids) {
        this.ids = ids;
    }

    public int[] getIds() {
        return ids;
    }
}
