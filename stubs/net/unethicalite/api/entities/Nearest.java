// Stand-in for the game client, for running here: picks what stands nearest to the local player.
package net.unethicalite.api.entities;

import java.util.Collection;
import java.util.Comparator;
import java.util.function.Predicate;

import net.runelite.api.Locatable;

class Nearest {
    static <T extends Locatable> T of(Collection<T> all, Predicate<? super T> filter) {
        return all.stream()
                .filter(filter)
                .min(Comparator.comparingInt(t -> t.distanceTo(Players.getLocal())))
                .orElse(null);
    }
}
