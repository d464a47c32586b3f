package gg.normetro.saradomin;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadoutSelection;

@ConfigGroup("squiresaradomin")
public interface SquireSaraConfig extends Config {

    @ConfigItem(keyName = "bankLoadout", name = "Bank loadout")
    default BankLoadoutSelection bankLoadout() {
        return new BankLoadoutSelection(null);
    }

    @ConfigItem(keyName = "eatFoodAt", name = "Eat food at")
    default int eatFoodAt() {
        return 50;
    }

    @ConfigItem(keyName = "useBlowpipe", name = "Use blowpipe")
    default boolean useBlowpipe() {
        return false;
    }

    @ConfigItem(keyName = "rangePrayer", name = "Range prayer")
    default RangePrayer rangePrayer() {
        return RangePrayer.RIGOUR;
    }

    @ConfigItem(keyName = "turnOffRun", name = "Turn off run")
    default boolean turnOffRun() {
        return false;
    }

    @ConfigItem(keyName = "kcSpirituals", name = "Kill count on spirituals")
    default boolean kcSpirituals() {
        return false;
    }

    @ConfigItem(keyName = "alch", name = "High alchemy")
    default boolean alch() {
        return false;
    }

    @ConfigItem(keyName = "altarTeleport", name = "Teleport by altar")
    default boolean altarTeleport() {
        return false;
    }
}
