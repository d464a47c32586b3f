// Stand-in for the game client, for running here: the GameTick event.
package net.runelite.api.events;

public class GameTick {
}
