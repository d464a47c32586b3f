package gg.normetro.saradomin;

import com.google.inject.Inject;
import com.google.inject.Provides;

import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.saradomin.overlay.SaraInfoBox;

import app.prayer.tracker.CastBonesToPeaches;
import app.prayer.tracker.ConsumePeaches;
import app.prayer.tracker.HighAlching;
import app.prayer.tracker.LootItemsTask;
import app.prayer.tracker.MinionKillTask;
import app.prayer.tracker.ReturnToStartTask;
import app.prayer.tracker.DrinkRangePotionTask;
import app.prayer.tracker.EquipBowfaTask;
import app.prayer.tracker.PrayerTracker;
import app.prayer.tracker.NpcTracker;
import app.prayer.tracker.RunToggleTask;
import app.prayer.tracker.TeleportOutTask;
import app.prayer.tracker.WalkToGodwarsTask;
import app.prayer.tracker.WithdrawItemsTask;
import app.prayer.tracker.DrinkStaminaTask;
import app.prayer.tracker.EatFoodTask;
import app.prayer.tracker.AttackZilyanaTask;
import app.prayer.tracker.FlickPrayersTask;
import app.prayer.tracker.StuckTileRecoveryTask;
import app.prayer.tracker.NextTileTask;
import app.prayer.tracker.EnteringRoomTask;
import app.prayer.tracker.KillcountTask;
import app.prayer.tracker.KcPrayerTask;

import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;

@PluginDescriptor(
        name = "Squire Saradomin",
        enabledByDefault = false
)
public class SquireSaradomin extends SquirePlugin
{
    @Inject
    private NpcTracker npcTracker;

    @Inject
    private SaraInfoBox overlay;

    @Inject
    private EventBus eventBus;

    @Inject
    private OverlayManager overlayManager;

    @Inject
    private PrayerTracker prayerTracker;

    private boolean enabled = true;

    @Provides
    SquireSaraConfig provideConfig(ConfigManager configManager)
    {
        return configManager.getConfig(SquireSaraConfig.class);
    }

    @Override
    protected void onStart()
    {
        overlayManager.add(overlay);
        eventBus.register(npcTracker);
        eventBus.register(prayerTracker);
        enabled = false;
    }

    @Override
    protected void onStop()
    {
        overlayManager.remove(overlay);
        eventBus.unregister(npcTracker);
        eventBus.unregister(prayerTracker);
    }

    @Override
    protected Class<?>[] tasks()
    {
        Class<?>[] tasks = new Class[21];
        tasks[0] = ReturnToStartTask.class;
        tasks[1] = RunToggleTask.class;
        tasks[2] = EquipBowfaTask.class;
        tasks[3] = DrinkRangePotionTask.class;
        tasks[4] = NextTileTask.class;
        tasks[5] = AttackZilyanaTask.class;
        tasks[6] = FlickPrayersTask.class;
        tasks[7] = MinionKillTask.class;
        tasks[8] = EatFoodTask.class;
        tasks[9] = DrinkStaminaTask.class;
        tasks[10] = KillcountTask.class;
        tasks[11] = KcPrayerTask.class;
        tasks[12] = CastBonesToPeaches.class;
        tasks[13] = ConsumePeaches.class;
        tasks[14] = HighAlching.class;
        tasks[15] = LootItemsTask.class;
        tasks[16] = TeleportOutTask.class;
        tasks[17] = StuckTileRecoveryTask.class;
        tasks[18] = WithdrawItemsTask.class;
        tasks[19] = WalkToGodwarsTask.class;
        tasks[20] = EnteringRoomTask.class;
        return tasks;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enable)
    {
        this.enabled = enable;
    }
}
