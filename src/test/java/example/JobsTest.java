package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.prayer.tracker.ConsumePeaches;
import app.prayer.tracker.DrinkRangePotionTask;
import app.prayer.tracker.DrinkStaminaTask;
import app.prayer.tracker.EnteringRoomTask;
import app.prayer.tracker.EquipBowfaTask;
import app.prayer.tracker.LootItemsTask;
import app.prayer.tracker.NextTileTask;
import app.prayer.tracker.NpcTracker;
import app.prayer.tracker.PrayerTracker;
import app.prayer.tracker.RunToggleTask;
import app.prayer.tracker.TeleportOutTask;

import gg.normetro.saradomin.RangePrayer;
import gg.normetro.saradomin.SquireSaraConfig;
import gg.normetro.saradomin.overlay.SaraInfoBox;

import java.util.EnumSet;
import java.util.List;
import java.util.stream.Collectors;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.World;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadoutSelection;
import net.runelite.client.plugins.squire.inventory.InventorySetup;
import net.runelite.client.ui.overlay.components.LineComponent;

import org.junit.jupiter.api.Test;

// One test a job, through the plug-in as the client loads and runs it
class JobsTest {
    private static final String GROUP = "squiresaradomin";

    @Test
    void startAndStop() throws Exception {
        Game game = new Game(Game.OUTSIDE).start();
        EventBus bus = game.host.eventBus;
        NextTileTask nextTile = game.task(NextTileTask.class);
        assertEquals(1, game.host.overlayManager.getOverlays().size());
        assertTrue(bus.isRegistered(game.get(NpcTracker.class)));
        assertTrue(bus.isRegistered(game.get(PrayerTracker.class)));
        assertEquals(21, game.host.plugin.getManager().getTasks().size());
        assertTrue(game.host.plugin.getManager().getTasks().get(0) instanceof TeleportOutTask);
        assertTrue(bus.isRegistered(nextTile));
        assertTrue(bus.isRegistered(game.task(EnteringRoomTask.class)));
        assertFalse(bus.isRegistered(game.task(RunToggleTask.class)));

        game.host.plugin.shutDown();
        assertTrue(game.host.overlayManager.getOverlays().isEmpty());
        assertFalse(bus.isRegistered(game.get(NpcTracker.class)));
        assertFalse(bus.isRegistered(game.get(PrayerTracker.class)));
        assertFalse(bus.isRegistered(nextTile));
    }

    @Test
    void settingsHaveDefaultsAndReachTheirTask() throws Exception {
        Game game = Game.inRoom();
        game.client.boostedLevels.put(Skill.HITPOINTS, 60);
        // The food's eat option is hidden: "" at run time
        game.client.inventory.add(new Item(2, "Food", 1, ""));
        game.client.tickCount = 10;
        game.start();
        SquireSaraConfig config = game.get(SquireSaraConfig.class);
        assertNull(config.bankLoadout().getSelected());
        assertEquals(50, config.eatFoodAt());
        assertEquals(RangePrayer.RIGOUR, config.rangePrayer());
        assertFalse(config.useBlowpipe() || config.turnOffRun() || config.kcSpirituals() || config.alch() || config.altarTeleport());

        game.tick(3);
        assertFalse(game.logged("interact null Food"));
        game.host.configManager.setConfiguration(GROUP, "eatFoodAt", 70);
        game.tick(3);
        assertTrue(game.logged("interact null Food"));
    }

    @Test
    void infoOverlayShowsTheStateAndHidesWhenPaintIsOff() throws Exception {
        Game game = Game.inRoom();
        game.boss(6964);
        game.start().tick(1);
        SaraInfoBox overlay = (SaraInfoBox) game.host.overlayManager.getOverlays().get(0);
        overlay.render(null);
        List<String> right = overlay.getRendered().stream().skip(1)
                .map(line -> ((LineComponent) line).getRight()).collect(Collectors.toList());
        assertEquals(6, overlay.getRendered().size());
        assertEquals(List.of("true", "true", "0", game.current(), "false"), right);

        game.host.plugin.setPaintDisabled(true);
        assertNull(overlay.render(null));
    }

    @Test
    void tracksTheBossTheRoomAndTheKillCount() throws Exception {
        Game game = Game.inRoom();
        NPC boss = game.boss(6968);
        game.client.visibleWidgets.add(406 << 16 | 16);
        game.client.varbits.put(3972, 12);
        game.client.varbits.put(12866, 2);
        game.start().tick(1);
        NpcTracker tracker = game.get(NpcTracker.class);
        assertSame(boss, tracker.getTrackedNpc().getNpc());
        NPC respawned = new NPC(2205, "", new WorldPoint(2900, 5265, 0));
        game.host.eventBus.post(new NpcSpawned(respawned));
        assertSame(respawned, tracker.getTrackedNpc().getNpc());
        assertEquals(149, tracker.getTicksRemaining());
        assertTrue(tracker.isLocalPlayerInArea());
        assertEquals(12, tracker.getKillcount());
        assertEquals(30, tracker.getStage());
        assertTrue(tracker.isWidgetVisible());
    }

    @Test
    void aMinionsAttackSchedulesItsProtectionFiveTicksAhead() throws Exception {
        Game game = Game.inRoom().start();
        PrayerTracker tracker = game.get(PrayerTracker.class);
        game.host.eventBus.post(new ProjectileSpawned(new Projectile(1190)));
        assertEquals(Prayer.PROTECT_FROM_MISSILES, tracker.getPrayer(5, false));
        assertEquals(Prayer.PROTECT_ITEM, tracker.getPrayer(4, false));
    }

    @Test
    void flicksThePredictedAndRangePrayersEachTick() throws Exception {
        Game game = Game.inRoom();
        game.boss(6964);
        game.start().tick(1);
        assertEquals(EnumSet.of(Prayer.PROTECT_FROM_MAGIC, Prayer.RIGOUR), game.client.prayers);
        game.client.actionLog.clear();
        game.tick(2);
        List<String> prayers = game.client.actionLog.stream().filter(a -> a.startsWith("prayer")).collect(Collectors.toList());
        assertEquals(List.of("prayer RIGOUR off", "prayer PROTECT_FROM_MAGIC off",
                "prayer RIGOUR on", "prayer PROTECT_FROM_MAGIC on"), prayers);
    }

    @Test
    void killCountPrayersFollowTheTarget() throws Exception {
        Game game = new Game(Game.OUTSIDE);
        game.client.localPlayer.interacting = game.npc(1, "Goblin", Game.OUTSIDE);
        game.start().tick(1);
        assertEquals(EnumSet.of(Prayer.PROTECT_FROM_MAGIC, Prayer.RIGOUR), game.client.prayers);
        game.client.localPlayer.interacting = null;
        game.tick(2);
        assertTrue(game.client.prayers.isEmpty());
    }

    @Test
    void teleportsOutWhenOutOfSupplies() throws Exception {
        Game game = Game.inRoom();
        game.client.inventory.clear();
        game.start().tick(1);
        assertTrue(game.logged("cast TELEPORT_TO_HOUSE"));
        assertTrue(game.host.plugin.isEnabled());
        assertEquals("Teleporting out", game.current());
    }

    @Test
    void attacksTheBossFromAnAttackTile() throws Exception {
        Game game = Game.inRoom();
        game.client.localPlayer.worldLocation = Game.START;
        game.boss(6964);
        game.start().tick(1);
        assertTrue(game.logged("run on"));
        // The attack option is hidden: null at run time
        assertTrue(game.logged("interact null "));
        assertEquals("Attacking Zilyana", game.current());
    }

    @Test
    void walksTheRouteFromTheStartAndWaitsOnEvents() throws Exception {
        Game game = new Game(new WorldPoint(2912, 5300, 0));
        game.client.mapRegions = new int[]{11602};
        Player me = game.client.localPlayer;
        me.interacting = game.boss(6964);
        game.start().tick(1);
        me.worldLocation = Game.IN_ROOM;
        game.tick(1);
        assertTrue(game.logged("walkTo 2907,5272,0"));

        me.worldLocation = Game.START;
        game.tick(2);
        assertEquals(1, count(game, "walkTo 2906,5266,0"));
        // The boss's spawn frees the start: the next pass waits there instead of walking
        game.host.eventBus.post(new NpcSpawned(new NPC(2205, "", new WorldPoint(2900, 5265, 0))));
        game.tick(2);
        assertEquals(1, count(game, "walkTo 2906,5266,0"));

        // After the bow's animation it holds on an attack tile while the boss is far
        me.worldLocation = new WorldPoint(2906, 5266, 0);
        me.animation = 426;
        game.host.eventBus.post(new AnimationChanged(me));
        game.tick(5);
        assertFalse(game.logged("walkTo 2906,5265,0"));
        // A chat message (its text is hidden: "") moves it on
        game.host.eventBus.post(new ChatMessage(""));
        game.tick(1);
        assertTrue(game.logged("walkTo 2906,5265,0"));
    }

    @Test
    void recoversFromATileOffTheRoute() throws Exception {
        Game game = Game.inRoom();
        game.client.localPlayer.worldLocation = new WorldPoint(2889, 5268, 0);
        game.boss(6964);
        game.start().tick(1);
        assertTrue(game.logged("walkTo 2889,5272,0"));
    }

    @Test
    void returnsToStartWhenNothingIsLeftOrTheRespawnIsNear() throws Exception {
        Game game = Game.inRoom();
        game.npc(2206, "Starlight", new WorldPoint(2896, 5268, 0));
        game.start().tick(1);
        assertFalse(game.logged("walk 2907,5272,0"));
        game.client.tickCount = 140;
        game.tick(3);
        assertTrue(game.logged("walk 2907,5272,0"));
        assertEquals("Returning back to starting tile", game.current());
    }

    @Test
    void turnsRunOnUnlessHeldOffBetweenKills() throws Exception {
        Game game = new Game(Game.OUTSIDE);
        game.host.configManager.setConfiguration(GROUP, "turnOffRun", true);
        game.start().tick(1);
        assertFalse(game.client.runEnabled);
        game.client.tickCount = 145;
        game.tick(1);
        assertTrue(game.logged("run on"));
    }

    @Test
    void equipsTheBowOnlyWithTheBlowpipeSetting() throws Exception {
        Game game = new Game(Game.OUTSIDE).start();
        EquipBowfaTask task = game.task(EquipBowfaTask.class);
        assertFalse(task.run());
        game.host.configManager.setConfiguration(GROUP, "useBlowpipe", true);
        // The bow's name is hidden (null at run time): the lookup it reaches can't match an item
        assertThrows(NullPointerException.class, task::run);
    }

    @Test
    void drinksARangingPotionOnlyNearTheRespawn() throws Exception {
        Game game = Game.inRoom().start();
        DrinkRangePotionTask task = game.task(DrinkRangePotionTask.class);
        assertFalse(task.run());
        game.client.tickCount = 135;
        // The potion's name is hidden (null at run time): the lookup it reaches can't match an item
        assertThrows(NullPointerException.class, task::run);
    }

    @Test
    void killsStarlightThenGrowlerThenBree() throws Exception {
        Game game = Game.inRoom();
        NPC starlight = game.npc(2206, "Starlight", new WorldPoint(2896, 5268, 0));
        NPC growler = game.npc(2207, "Growler", new WorldPoint(2895, 5269, 0));
        game.npc(2208, "Bree", new WorldPoint(2895, 5267, 0));
        game.start().tick(1);
        assertTrue(game.logged("interact null Starlight"));
        starlight.dead = true;
        game.tick(3);
        assertTrue(game.logged("interact null Growler"));
        growler.dead = true;
        game.tick(3);
        assertTrue(game.logged("interact null Bree"));
    }

    @Test
    void eatsFoodAtTheSettingWhenTheTimerAllows() throws Exception {
        Game game = Game.inRoom();
        game.client.boostedLevels.put(Skill.HITPOINTS, 40);
        game.client.inventory.add(new Item(2, "Food", 1, ""));
        game.client.tickCount = 10;
        game.start().tick(1);
        assertEquals(1, count(game, "interact null Food"));
        game.tick(3);
        assertEquals(1, count(game, "interact null Food"));
        game.tick(1);
        assertEquals(2, count(game, "interact null Food"));
    }

    @Test
    void drinksStaminaOnlyOnLowRunEnergy() throws Exception {
        Game game = Game.inRoom().start();
        DrinkStaminaTask task = game.task(DrinkStaminaTask.class);
        assertFalse(task.run());
        game.client.runEnergy = 10;
        // The potion's name is hidden (null at run time): the lookup it reaches can't match an item
        assertThrows(NullPointerException.class, task::run);
    }

    @Test
    void getsKillCountByWalkingAttackingAndHopping() throws Exception {
        Game game = new Game(Game.OUTSIDE);
        game.client.visibleWidgets.add(406 << 16 | 16);
        game.client.worlds.add(new World(302, true, true));
        game.start().tick(1);
        assertTrue(game.logged("walkTo 2905,5301,2"));
        game.client.localPlayer.worldLocation = new WorldPoint(2905, 5301, 2);
        // The mob's name is hidden: "" at run time
        NPC mob = game.npc(1, "", new WorldPoint(2906, 5302, 2));
        game.tick(1);
        assertTrue(game.logged("interact null "));
        mob.dead = true;
        game.tick(3);
        assertTrue(game.logged("hop 302"));
        assertEquals(302, game.client.world);
    }

    @Test
    void castsBonesToPeachesWithBonesHeld() throws Exception {
        Game game = Game.inRoom();
        // The bones' names are hidden: null at run time
        game.client.inventory.add(new Item(526, null, 1));
        game.start().tick(1);
        assertTrue(game.logged("cast BONES_TO_PEACHES"));
    }

    @Test
    void eatsPeachesOnlyWithHealthMissingAndNothingAttacking() throws Exception {
        Game game = Game.inRoom();
        game.client.boostedLevels.put(Skill.HITPOINTS, 80);
        game.client.tickCount = 10;
        NPC bree = game.npc(2208, "Bree", new WorldPoint(2896, 5268, 0));
        game.start();
        ConsumePeaches task = game.task(ConsumePeaches.class);
        assertFalse(task.run());
        bree.dead = true;
        // The peach's name is hidden (null at run time): the lookup it reaches can't match an item
        assertThrows(NullPointerException.class, task::run);
    }

    @Test
    void highAlchsAnAlchableItemWithTheSetting() throws Exception {
        Game game = Game.inRoom();
        // The alchable names are hidden: "" or null at run time
        game.client.inventory.add(new Item(1333, "", 1));
        game.host.configManager.setConfiguration(GROUP, "alch", true);
        game.start().tick(1);
        assertTrue(game.logged("cast HIGH_LEVEL_ALCHEMY"));
        assertTrue(game.logged("interact 0,58,1,9764864 "));
        assertEquals("High alching", game.current());
    }

    @Test
    void looksForLootInTheRoom() throws Exception {
        Game game = Game.inRoom().start();
        LootItemsTask task = game.task(LootItemsTask.class);
        assertFalse(task.run());
        game.client.tileItems.add(new TileItem(995, "Coins", 100, true, new WorldPoint(2894, 5268, 0)));
        // The fallback lookup's name is hidden (null at run time): it can't match a ground item
        assertThrows(NullPointerException.class, task::run);
    }

    @Test
    void restocksTheLoadoutFromTheBank() throws Exception {
        Game game = new Game(Game.OUTSIDE);
        game.client.inventory.clear();
        game.client.bank.add(new Item(385, "Shark", 10));
        game.client.bank.add(new Item(2434, "Prayer potion", 4));
        select(game, new InventorySetup(385, 385, 2434, -1));
        // Out of supplies outside the room, teleporting out switches the plug-in on
        game.start().tick(1);
        assertTrue(game.host.plugin.isEnabled());
        assertTrue(game.logged("walkTo 2888,3536,0"));
        game.client.objects.add(new TileObject(10583, "Booth", new WorldPoint(2912, 5301, 2), "Bank"));
        game.tick(1);
        assertEquals(List.of(385, 385, 2434), game.client.inventory.stream().map(Item::getId).collect(Collectors.toList()));
        game.tick(1);
        assertFalse(game.host.plugin.isEnabled());
    }

    @Test
    void walksToTheDungeonWithTheLoadoutComplete() throws Exception {
        Game game = new Game(new WorldPoint(2900, 3700, 0));
        select(game, new InventorySetup(1));
        game.start().tick(1);
        assertTrue(game.logged("walkTo 2915,3746,0"));
        game.client.objects.add(new TileObject(26419, "Entrance", new WorldPoint(2910, 3710, 0)));
        game.tick(1);
        assertTrue(game.client.actionLog.get(game.client.actionLog.size() - 1).endsWith(" Entrance"));
    }

    @Test
    void entersTheRoomByTheLadderOnceTheKillCountIsReached() throws Exception {
        Game game = new Game(Game.OUTSIDE);
        // The ladder's name and option are hidden: "" and null at run time
        game.client.objects.add(new TileObject(26502, "", new WorldPoint(2912, 5298, 2), (String) null));
        game.client.varbits.put(3972, 39);
        game.start().tick(1);
        assertFalse(game.logged("interact  "));
        game.client.varbits.put(3972, 40);
        game.tick(1);
        assertTrue(game.logged("interact  "));
        assertEquals("Entering room", game.current());
    }

    private static void select(Game game, InventorySetup setup) {
        game.host.configManager.setConfiguration(GROUP, "bankLoadout",
                new BankLoadoutSelection(new BankLoadout("Zilyana kit", setup)));
    }

    private static long count(Game game, String action) {
        return game.client.actionLog.stream().filter(action::equals).count();
    }
}
