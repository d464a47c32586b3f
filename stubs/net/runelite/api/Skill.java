// Stand-in for the game client, for running here: the skills the plug-in reads.
package net.runelite.api;

public enum Skill {
    HITPOINTS,
    RANGED,
    MAGIC
}
