// Stand-in for the game client, for running here: the game state as plain public fields, set by a run or a test.
package net.runelite.api;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.runelite.api.coords.WorldPoint;

public class Client {
    public int tickCount;
    public int plane;
    public int[] mapRegions = new int[0];
    public boolean instanced;
    public final Map<Integer, Integer> varbits = new HashMap<>();
    // Packed widget ids (group << 16 | child) that are shown
    public final Set<Integer> visibleWidgets = new HashSet<>();
    public Player localPlayer = new Player("Player", new WorldPoint(0, 0, 0));
    public final List<Player> players = new ArrayList<>();
    public final List<NPC> npcs = new ArrayList<>();
    public final List<TileItem> tileItems = new ArrayList<>();
    public final List<TileObject> objects = new ArrayList<>();
    // At most 28 items; an item's slot is its index
    public final List<Item> inventory = new ArrayList<>();
    public final List<Item> bank = new ArrayList<>();
    public boolean bankOpen;
    public final Set<Prayer> prayers = EnumSet.noneOf(Prayer.class);
    public final Map<Skill, Integer> levels = new EnumMap<>(Skill.class);
    public final Map<Skill, Integer> boostedLevels = new EnumMap<>(Skill.class);
    public int specEnergy = 100;
    public boolean specEnabled;
    public int runEnergy = 100;
    public boolean runEnabled;
    public boolean staminaBoosted;
    public final List<World> worlds = new ArrayList<>();
    public int world = 301;
    // Every action that reaches the client, in order
    public final List<String> actionLog = new ArrayList<>();

    public int getTickCount() {
        return tickCount;
    }

    public int getPlane() {
        return plane;
    }

    public int[] getMapRegions() {
        return mapRegions;
    }

    public boolean isInInstancedRegion() {
        return instanced;
    }

    public int getVarbitValue(int varbit) {
        return varbits.getOrDefault(varbit, 0);
    }

    public void log(String action) {
        actionLog.add(action);
    }
}
