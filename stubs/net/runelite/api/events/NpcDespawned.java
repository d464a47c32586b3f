// Stand-in for the game client, for running here: the NpcDespawned event.
package net.runelite.api.events;

import net.runelite.api.NPC;

public class NpcDespawned {
    private final NPC npc;

    public NpcDespawned(NPC npc) {
        this.npc = npc;
    }

    public NPC getNpc() {
        return npc;
    }
}
