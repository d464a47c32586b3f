// Stand-in for the game client, for running here: the settings value that picks one saved loadout, or none.
package net.runelite.client.plugins.squire.bankloadouts;

public class BankLoadoutSelection {
    private final BankLoadout selected;

    public BankLoadoutSelection(BankLoadout selected) {
        this.selected = selected;
    }

    public String getSelected() {
        return selected == null ? null : selected.getName();
    }

    public <T> T selected(Class<T> type) {
        return type.cast(selected);
    }
}
