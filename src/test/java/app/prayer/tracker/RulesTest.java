package app.prayer.tracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.Game;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadoutSelection;
import net.runelite.client.plugins.squire.inventory.InventorySetup;
import net.unethicalite.api.coords.RegionPoint;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

// The rules the jobs rest on, each part on the plug-in as the client loads it
class RulesTest {
    private static final String GROUP = "squiresaradomin";

    private static WorldPoint local(int x, int y) {
        return new RegionPoint(x, y, 0, TeleportRegions.ORIGIN).toWorld();
    }

    @Nested
    class Route {
        @Test
        void nextPointStartsAtTheFirstAndWrapsRound() throws Exception {
            Game game = Game.inRoom().start();
            TeleportRegions route = game.get(TeleportRegions.class);
            game.client.localPlayer.worldLocation = Game.START;
            assertEquals(new RegionPoint(26, 18, 0, TeleportRegions.ORIGIN), route.getNextRegion());
            game.client.localPlayer.worldLocation = local(24, 24);
            assertEquals(new RegionPoint(24, 24, 0, TeleportRegions.ORIGIN), route.getCurrentRegion());
            assertEquals(new RegionPoint(26, 18, 0, TeleportRegions.ORIGIN), route.getNextRegion());
            game.client.localPlayer.worldLocation = Game.IN_ROOM;
            assertNull(route.getCurrentRegion());
            assertNull(route.getNextRegion());
        }

        @Test
        void attackTilesAreTheFlaggedPointsAndTheStart() throws Exception {
            Game game = Game.inRoom().start();
            TeleportRegions route = game.get(TeleportRegions.class);
            game.client.localPlayer.worldLocation = local(26, 18);
            assertTrue(route.isFlaggedRegion());
            game.client.localPlayer.worldLocation = local(26, 17);
            assertFalse(route.isFlaggedRegion());
            game.client.localPlayer.worldLocation = Game.START;
            assertTrue(route.isFlaggedRegion());
        }
    }

    @Nested
    class Room {
        @Test
        void theRoomIsTheAreaInsideTheLoadedRegion() throws Exception {
            Game game = Game.inRoom().start();
            NpcTracker tracker = game.get(NpcTracker.class);
            assertTrue(tracker.isInArea(local(5, 9)));
            assertTrue(tracker.isInArea(local(28, 32)));
            assertFalse(tracker.isInArea(local(4, 9)));
            assertFalse(tracker.isInArea(local(5, 8)));
            assertFalse(tracker.isInArea(local(29, 32)));
            assertFalse(tracker.isInArea(local(28, 33)));
            game.client.mapRegions = new int[]{11601};
            assertFalse(tracker.isInArea(local(15, 20)));
        }

        @Test
        void theRequiredKillCountComesFromTheFirstSetVarbit() throws Exception {
            Game game = Game.inRoom().start();
            NpcTracker tracker = game.get(NpcTracker.class);
            assertEquals(40, tracker.getStage());
            game.client.varbits.put(12865, 2);
            assertEquals(35, tracker.getStage());
            game.client.varbits.put(12867, 2);
            assertEquals(25, tracker.getStage());
            game.client.varbits.put(12868, 2);
            assertEquals(15, tracker.getStage());
            game.client.varbits.put(12868, 1);
            assertEquals(25, tracker.getStage());
        }

        @Test
        void aDyingMinionIsNearbyButNotLive() throws Exception {
            Game game = Game.inRoom().start();
            NpcTracker tracker = game.get(NpcTracker.class);
            game.npc(1, "Goblin", Game.IN_ROOM);
            assertFalse(tracker.hasNearbyTarget());
            NPC bree = game.npc(2208, "Bree", Game.IN_ROOM);
            bree.dead = true;
            assertTrue(tracker.hasNearbyTarget());
            assertFalse(tracker.hasLiveNearbyTarget());
        }

        @Test
        void theBossAnimatesOnlyAliveAndOffItsIdleAnimation() throws Exception {
            Game game = Game.inRoom();
            NPC boss = game.boss(6968);
            game.start().tick(1);
            NpcTracker tracker = game.get(NpcTracker.class);
            assertFalse(tracker.isTrackingAnimating());
            boss.animation = 6964;
            assertTrue(tracker.isTrackingAnimating());
            boss.dead = true;
            assertFalse(tracker.isTrackingAnimating());
            assertTrue(tracker.getTrackedNpc().isIdleOrDead());
        }
    }

    @Nested
    class PrayerSchedule {
        @Test
        void aMagicProtectionIsNeverOverwritten() throws Exception {
            Game game = Game.inRoom().start();
            PrayerTracker tracker = game.get(PrayerTracker.class);
            game.host.eventBus.post(new ProjectileSpawned(new Projectile(1190)));
            game.host.eventBus.post(new ProjectileSpawned(new Projectile(1183)));
            assertEquals(Prayer.PROTECT_FROM_MAGIC, tracker.getPrayer(5, false));
            game.host.eventBus.post(new ProjectileSpawned(new Projectile(1190)));
            assertEquals(Prayer.PROTECT_FROM_MAGIC, tracker.getPrayer(5, false));
        }

        @Test
        void onlyAMinionsAttackAnimationCounts() throws Exception {
            Game game = Game.inRoom().start();
            PrayerTracker tracker = game.get(PrayerTracker.class);
            NPC starlight = game.npc(2206, "Starlight", Game.IN_ROOM);
            starlight.animation = 6375;
            game.host.eventBus.post(new AnimationChanged(starlight));
            game.client.localPlayer.animation = 6376;
            game.host.eventBus.post(new AnimationChanged(game.client.localPlayer));
            assertEquals(Prayer.PROTECT_ITEM, tracker.getPrayer(5, false));
            starlight.animation = 6376;
            game.host.eventBus.post(new AnimationChanged(starlight));
            assertEquals(Prayer.PROTECT_FROM_MELEE, tracker.getPrayer(5, false));
        }

        @Test
        void withNothingScheduledMagicWhileTheBossFightsElseProtectItem() throws Exception {
            Game game = Game.inRoom().start();
            PrayerTracker tracker = game.get(PrayerTracker.class);
            assertEquals(Prayer.PROTECT_FROM_MAGIC, tracker.getPrayer(0, true));
            assertEquals(Prayer.PROTECT_ITEM, tracker.getPrayer(0, false));
        }
    }

    @Nested
    class Timer {
        @Test
        void aDrinkMayFollowAMealOnTheSameTickOnly() throws Exception {
            Game game = Game.inRoom().start();
            TickTimer timer = game.get(TickTimer.class);
            game.client.tickCount = 10;
            timer.markStart();
            assertTrue(timer.isStalled());
            game.client.tickCount = 11;
            assertFalse(timer.isStalled());
            game.client.tickCount = 14;
            assertTrue(timer.isStalled());
            timer.markStop();
            game.client.tickCount = 17;
            assertFalse(timer.isStalled());
        }

        @Test
        void eatingWaitsFourTicksAfterAMealOrADrink() throws Exception {
            Game game = Game.inRoom().start();
            TickTimer timer = game.get(TickTimer.class);
            game.client.tickCount = 10;
            timer.markStart();
            game.client.tickCount = 13;
            assertFalse(timer.hasTimedOut());
            game.client.tickCount = 14;
            assertTrue(timer.hasTimedOut());
            timer.markStop();
            game.client.tickCount = 17;
            assertFalse(timer.hasTimedOut());
            game.client.tickCount = 18;
            assertTrue(timer.hasTimedOut());
        }
    }

    @Nested
    class Loadout {
        @Test
        void aShortfallOfAnySlotCountsAndEmptySlotsDoNot() throws Exception {
            Game game = new Game(Game.OUTSIDE).start();
            WithdrawItemsTask task = game.task(WithdrawItemsTask.class);
            assertFalse(task.isLoadoutMissing());
            assertFalse(task.hasLoadout());
            game.host.configManager.setConfiguration(GROUP, "bankLoadout",
                    new BankLoadoutSelection(new BankLoadout("Zilyana kit", new InventorySetup(5, 5, -1, 7))));
            assertTrue(task.hasLoadout());
            game.client.inventory.clear();
            game.client.inventory.add(new Item(5, "Shark", 1));
            game.client.inventory.add(new Item(7, "Potion", 1));
            assertTrue(task.isLoadoutMissing());
            game.client.inventory.add(new Item(5, "Shark", 1));
            assertFalse(task.isLoadoutMissing());
        }
    }

    @Nested
    class Values {
        @Test
        void aStackIsLessValuableByValueTimesQuantity() throws Exception {
            Game game = Game.inRoom().start();
            ItemValuer valuer = game.get(ItemValuer.class);
            // The valued names are hidden: "" and null at run time, with different values
            assertTrue(valuer.isLessValuable(new Item(1, "", 1), new TileItem(1, "", 2, true, Game.IN_ROOM)));
            assertFalse(valuer.isLessValuable(new Item(1, "", 2), new TileItem(1, "", 2, true, Game.IN_ROOM)));
            assertTrue(valuer.isLessValuable(new Item(1, null, 1), new TileItem(1, "", 1, true, Game.IN_ROOM)));
            assertFalse(valuer.isLessValuable(new Item(1, "", 1), new TileItem(1, null, 1, true, Game.IN_ROOM)));
        }

        @Test
        void theBestGroundItemIsTheDearestStackInTheRoomThenTheNearest() throws Exception {
            Game game = Game.inRoom().start();
            ItemValuer valuer = game.get(ItemValuer.class);
            TileItem far = new TileItem(1, "", 1, true, local(20, 20));
            TileItem near = new TileItem(1, "", 1, true, local(16, 20));
            TileItem outside = new TileItem(1, "", 5, true, local(30, 20));
            game.client.tileItems.add(far);
            game.client.tileItems.add(near);
            game.client.tileItems.add(outside);
            // The hidden names are also the alchables, looted only with the high alchemy setting
            assertTrue(valuer.findBestGroundItem().isEmpty());
            game.host.configManager.setConfiguration(GROUP, "alch", true);
            assertSame(near, valuer.findBestGroundItem().orElseThrow());
            TileItem stack = new TileItem(1, "", 2, true, local(25, 25));
            game.client.tileItems.add(stack);
            assertSame(stack, valuer.findBestGroundItem().orElseThrow());
        }
    }

    @Nested
    class Tasks {
        @Test
        void teleportsOnLowHealthBySettingWhileTheBossFightsAndUsesTheAltarBySetting() throws Exception {
            Game game = Game.inRoom();
            NPC boss = game.boss(6964);
            game.client.boostedLevels.put(Skill.HITPOINTS, 45);
            // The altar's name and option are hidden: "" and null at run time
            game.client.objects.add(new TileObject(1, "", Game.START));
            game.host.configManager.setConfiguration(GROUP, "eatFoodAt", 40);
            game.start().tick(1);
            assertFalse(game.host.plugin.isEnabled());
            game.host.configManager.setConfiguration(GROUP, "eatFoodAt", 50);
            game.host.configManager.setConfiguration(GROUP, "altarTeleport", true);
            game.tick(2);
            assertTrue(game.host.plugin.isEnabled());
            assertTrue(game.logged("interact null "));
            game.host.plugin.setEnabled(false);
            boss.animation = 6968;
            game.tick(1);
            assertFalse(game.host.plugin.isEnabled());
            game.client.boostedLevels.put(Skill.HITPOINTS, 22);
            game.tick(1);
            assertTrue(game.host.plugin.isEnabled());
        }

        @Test
        void wieldsTheBlowpipeThenUsesTheSpecialWithTheSetting() throws Exception {
            Game game = Game.inRoom();
            game.npc(2208, "Bree", new WorldPoint(2896, 5268, 0));
            game.client.boostedLevels.put(Skill.HITPOINTS, 85);
            // The blowpipe's name is hidden: "" at run time
            Item blowpipe = new Item(12926, "", 1);
            game.client.inventory.add(blowpipe);
            game.host.configManager.setConfiguration(GROUP, "useBlowpipe", true);
            game.start().tick(1);
            assertTrue(game.logged("interact null "));
            assertFalse(game.client.specEnabled);
            game.client.inventory.remove(blowpipe);
            game.tick(2);
            assertTrue(game.client.specEnabled);
            assertTrue(game.logged("interact null Bree"));
        }

        @Test
        void bonesToPeachesPrefersTheTabletAndWaitsForBonesOnTheGround() throws Exception {
            Game game = Game.inRoom();
            game.client.inventory.add(new Item(526, null, 1));
            game.client.inventory.add(new Item(8015, "Tablet", 1));
            game.client.tileItems.add(new TileItem(526, "Bones", 1, false, Game.IN_ROOM));
            game.start().tick(1);
            assertFalse(game.logged("interact  Tablet"));
            game.client.tileItems.clear();
            game.tick(2);
            assertTrue(game.logged("interact  Tablet"));
            assertFalse(game.logged("cast BONES_TO_PEACHES"));
        }

        @Test
        void highAlchemyNeedsTheMagicLevel() throws Exception {
            Game game = Game.inRoom();
            game.client.inventory.add(new Item(1333, "", 1));
            game.client.levels.put(Skill.MAGIC, 54);
            game.host.configManager.setConfiguration(GROUP, "alch", true);
            game.start().tick(2);
            assertFalse(game.logged("cast HIGH_LEVEL_ALCHEMY"));
            game.client.levels.put(Skill.MAGIC, 55);
            game.tick(1);
            assertTrue(game.logged("cast HIGH_LEVEL_ALCHEMY"));
        }

        @Test
        void restockLogsAndStopsWhenTheBankLacksAnItem() throws Exception {
            Game game = new Game(Game.OUTSIDE);
            game.client.inventory.clear();
            game.client.objects.add(new TileObject(10583, "Booth", Game.OUTSIDE, "Bank"));
            game.host.configManager.setConfiguration(GROUP, "bankLoadout",
                    new BankLoadoutSelection(new BankLoadout("Zilyana kit", new InventorySetup(385))));
            game.start().tick(1);
            assertTrue(game.client.actionLog.stream().anyMatch(action -> action.startsWith("log ")));
            assertTrue(game.client.inventory.isEmpty());
        }
    }
}
