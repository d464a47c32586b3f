// Stand-in for the game client, for running here: the type every settings interface extends.
package net.runelite.client.config;

public interface Config {
}
