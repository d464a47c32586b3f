/*
 * Predicts which protection prayer to use on upcoming game ticks by watching projectile spawns and
 * NPC animations. Each matching event is looked up as an AttackProfile, and its prayer is filed
 * under the current tick count plus a fixed delay. getPrayer then reads the entry for a tick
 * offset from now, falling back to a default when none is stored. All of this shares one
 * tick-to-prayer map inside a single injected instance.
 */
package app.prayer.tracker;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.HashMap;
import java.util.Map;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class PrayerTracker {

    /**
     * Holds one delay in ticks, shared by both event handlers.
     */
    private static int[] delayTicks;
    /**
     * Keyed by absolute tick count; entries are added or replaced but never removed here.
     */
    private final Map<Integer, Prayer> prayersByTick = new HashMap<>();
    private final Client client;

    static {

        initDelay();
    }

    @Inject
    public PrayerTracker(final Client client){

        this.client = client;
    }

    // An already scheduled magic protection for the same tick is never overwritten.
    private void schedule(final int delay, final Prayer prayer){

        // With the tick count at 100 and the delay of 5, the prayer is filed under tick 105.
        final int tick = client.getTickCount() + delay;

        if(isNonZero(prayersByTick.containsKey(tick) ? 1 : 0)){

            if(isSame(this.prayersByTick.get(tick), Prayer.PROTECT_FROM_MAGIC)){
                return;
            }
        }

        // Any earlier prayer for this tick other than magic protection is replaced, so the latest
        // event wins.
        this.prayersByTick.put(tick, prayer);
    }

    @Subscribe
    public void onProjectileSpawned(final ProjectileSpawned event){

        final AttackProfile attackProfile = AttackProfile.fromProjectile(event.getProjectile());

        if(isNull(attackProfile)){
            return;
        }

        this.schedule(delayTicks[0], attackProfile.getPrayer());
    }

    public Prayer getPrayer(final int ticks, final boolean defMagic){

        // ticks is an offset from the current tick; when nothing is stored there, the result is
        // PROTECT_FROM_MAGIC if defMagic is true and PROTECT_ITEM otherwise.
        return prayersByTick.getOrDefault(client.getTickCount() + ticks, defMagic ? Prayer.PROTECT_FROM_MAGIC : Prayer.PROTECT_ITEM);
    }

    private static boolean isNull(final Object value){
        return value == null;
    }

    @Subscribe
    public void onAnimationChanged(final AnimationChanged event){

        final Actor actor = event.getActor();

        // Player animations are ignored, and every other actor is then cast to NPC.
        if(isNonZero(actor instanceof Player ? 1 : 0)){
            return;
        }

        final AttackProfile attackProfile = AttackProfile.fromNpc((NPC)actor);

        if(isNull(attackProfile)){
            return;
        }

        // The profile is chosen by NPC alone, so this check drops any animation of that NPC other
        // than the profile's attack animation.
        if(notEqual(actor.getAnimation(), attackProfile.getAnimation())){
            return;
        }

        this.schedule(delayTicks[0], attackProfile.getPrayer());
    }

    private static boolean isSame(final Object first, final Object second){
        return first == second;
    }

    private static boolean notEqual(final int first, final int second){
        return first != second;
    }

    private static boolean isNonZero(final int value){
        return value != 0;
    }

    private static void initDelay() {

        delayTicks = new int[1];
        // 0x14 ^ 0x11 is 5, so predictions land five ticks after the event that triggered them.
        delayTicks[0] = (0x14 ^ 0x11);
    }
}
