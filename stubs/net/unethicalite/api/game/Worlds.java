// Stand-in for the game client, for running here: picks a world and hops to it.
package net.unethicalite.api.game;

import java.util.List;
import java.util.Random;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.Client;
import net.runelite.api.World;
import net.unethicalite.client.Static;

public class Worlds {
    private static final Random RANDOM = new Random();

    public static World getRandom(Predicate<World> filter) {
        Client client = Static.getClient();
        List<World> worlds = client.worlds.stream()
                .filter(world -> world.getId() != client.world)
                .filter(filter)
                .collect(Collectors.toList());
        return worlds.isEmpty() ? null : worlds.get(RANDOM.nextInt(worlds.size()));
    }

    public static void hopTo(World world) {
        if (world == null) {
            return;
        }
        Client client = Static.getClient();
        // Only the stored world number changes here; no real hop takes place as in the client.
        client.world = world.getId();
        client.log("hop " + world.getId());
    }
}
