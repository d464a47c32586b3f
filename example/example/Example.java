package example;

import com.google.inject.Guice;
import com.google.inject.Injector;

import gg.normetro.saradomin.SquireSaradomin;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.unethicalite.client.Static;

// Does the client's part: builds the injector, loads and starts the plug-in, and runs its loop once a game tick
public class Example {
    public final Client client = new Client();
    public final EventBus eventBus = new EventBus();
    public final ConfigManager configManager = new ConfigManager();
    public final OverlayManager overlayManager = new OverlayManager();
    public SquireSaradomin plugin;
    public Injector injector;

    public void load() throws ReflectiveOperationException {
        Static.setClient(client);
        Injector parent = Guice.createInjector(binder -> {
            binder.bind(Client.class).toInstance(client);
            binder.bind(EventBus.class).toInstance(eventBus);
            binder.bind(ConfigManager.class).toInstance(configManager);
            binder.bind(OverlayManager.class).toInstance(overlayManager);
        });
        plugin = SquireSaradomin.class.getDeclaredConstructor().newInstance();
        this.injector = parent.createChildInjector(binder -> {
            binder.bind(SquireSaradomin.class).toInstance(plugin);
            binder.install(plugin);
        });
        this.injector.injectMembers(plugin);
        plugin.setInjector(this.injector);
        plugin.startUp();
    }

    public void tick() {
        client.tickCount++;
        eventBus.post(new GameTick());
        plugin.getManager().runTick();
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        Example example = new Example();
        Client client = example.client;
        // Standing on the route's start tile in the boss room, with the boss and a minion about
        client.mapRegions = new int[]{11602};
        client.localPlayer.worldLocation = new WorldPoint(2907, 5272, 0);
        client.levels.put(Skill.HITPOINTS, 99);
        client.inventory.add(new Item(385, "Shark", 1));
        NPC boss = new NPC(2205, "", new WorldPoint(2900, 5265, 0));
        boss.animation = 6964;
        client.npcs.add(boss);
        client.npcs.add(new NPC(2207, "Growler", new WorldPoint(2903, 5268, 0)));

        example.load();
        for (int tick = 1; tick <= 6; tick++) {
            int logged = client.actionLog.size();
            example.tick();
            System.out.println("tick " + tick + ": " + example.plugin.getManager().getCurrentTask()
                    + " " + client.actionLog.subList(logged, client.actionLog.size()));
        }
        for (OverlayPanel overlay : example.overlayManager.getOverlays()) {
            overlay.render(null);
            overlay.getRendered().forEach(System.out::println);
        }
        example.plugin.shutDown();
    }
}
