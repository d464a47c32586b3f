package example;

import gg.normetro.client.plugins.fw.Task;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;

// A game on the stand-in client with the plug-in loaded as the client loads it
public class Game {
    public static final WorldPoint START = new WorldPoint(2907, 5272, 0);
    // In the boss room, off the kiting route
    public static final WorldPoint IN_ROOM = new WorldPoint(2895, 5268, 0);
    public static final WorldPoint OUTSIDE = new WorldPoint(2912, 5300, 2);

    public final Example host = new Example();
    public final Client client = host.client;

    // Healthy, holding one supply that has no options, standing at the given tile
    public Game(WorldPoint at) {
        client.localPlayer.worldLocation = at;
        client.plane = at.getPlane();
        client.levels.put(Skill.HITPOINTS, 99);
        client.levels.put(Skill.MAGIC, 99);
        client.inventory.add(new Item(1, "Supply", 1));
    }

    public static Game inRoom() {
        Game game = new Game(IN_ROOM);
        game.client.mapRegions = new int[]{11602};
        return game;
    }

    public Game start() throws ReflectiveOperationException {
        host.load();
        return this;
    }

    public Game tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            host.tick();
        }
        return this;
    }

    // The boss: its name is the tracker's hidden one, "" at run time
    public NPC boss(int animation) {
        NPC boss = new NPC(2205, "", new WorldPoint(2900, 5265, 0));
        boss.animation = animation;
        client.npcs.add(boss);
        return boss;
    }

    public NPC npc(int id, String name, WorldPoint at) {
        NPC npc = new NPC(id, name, at);
        client.npcs.add(npc);
        return npc;
    }

    public <T> T get(Class<T> type) {
        return host.injector.getInstance(type);
    }

    // The plug-in's own instance of a task, as its loop runs it
    public <T extends Task> T task(Class<T> type) {
        return host.plugin.getManager().getTasks().stream()
                .filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    public boolean logged(String action) {
        return client.actionLog.contains(action);
    }

    public String current() {
        return host.plugin.getManager().getCurrentTask();
    }
}
