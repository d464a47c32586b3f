/*
 * Casts High Level Alchemy on the first inventory item whose name is in ItemValuer.excludedNames.
 * It acts only when the alch config flag is on and the tracker reports the target region, no
 * animation and no live nearby target. The spell is selected first and then aimed at the item's
 * inventory slot. Each skip returns the constants[0] check, and a cast returns constants[1].
 */
package app.prayer.tracker;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.saradomin.SquireSaraConfig;

import net.runelite.api.Item;
import net.runelite.api.MenuAction;
import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;

@TaskDesc(name = "High alching", priority = 5, blocking = true)
public class HighAlching extends Task {
    private final NpcTracker npcTracker;
    private final SquireSaraConfig config;

    @Inject
    public HighAlching(NpcTracker npcTracker, SquireSaraConfig config) {
        this.npcTracker = npcTracker;
        this.config = config;
    }
    private static int[] constants;

    static {
        initConstants();
    }
    @Override
    public boolean run() {
        // The config flag is checked first, so nothing else is queried while alching is disabled.
        if(!config.alch()) return constants[0] != 0;

        if(npcTracker.isInTargetMapRegion() && !npcTracker.isTrackingAnimating() && !npcTracker.hasLiveNearbyTarget()) {
            Item itm = Inventory.getFirst(item -> ItemValuer.excludedNames.contains(item.getName()));

            if(itm == null) return constants[0] != 0;

            SpellBook.Standard spell = SpellBook.Standard.HIGH_LEVEL_ALCHEMY;

            // canCast gates the cast, so nothing is selected when the spell cannot be cast.
            if(!spell.canCast()) return constants[0] != 0;

            Magic.cast(spell);
            // This call must come after Magic.cast: it targets the selected spell onto the item by
            // its slot inside the inventory widget.
            itm.interact(constants[0], MenuAction.WIDGET_TARGET_ON_WIDGET.getId(), itm.getSlot(), WidgetInfo.INVENTORY.getId());

            return constants[1] != 0;
        }

        return constants[0] != 0;
    }

    /**
     * constants[1] is 1 from the string length.
     */
    private static void initConstants() {
        constants = new int[2];
        constants[0] = (197 + 166 - 166 + 40 ^ 43 + 25 - 21 + 122) & (0x59 ^ 0xb ^ (0x3f ^ 0x29) ^ -" ".length());
        constants[1] = " ".length();
    }
}
