/*
 * Turns run on when it is off, unless the turn-off-run option is set, the tracked NPC is not
 * animating and more than 10 ticks remain.
 */
package app.prayer.tracker;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.saradomin.SquireSaraConfig;

import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Enabling run", priority = 10)
public class RunToggleTask extends Task {
    private final SquireSaraConfig config;
    private final NpcTracker npcTracker;

    @Inject
    public RunToggleTask(SquireSaraConfig config, NpcTracker npcTracker) {
        this.config = config;
        this.npcTracker = npcTracker;
    }

    @Override
    public boolean run() {

        if (Movement.isRunEnabled()) return false;

        if (config.turnOffRun()) {
            // With the option set, 11 ticks and no animation keep run off, while 10 ticks or an
            // animation fall through to the toggle.
            if (!npcTracker.isTrackingAnimating() &&
                    npcTracker.getTicksRemaining() > 10) {
                return false;
            }
        }

        Movement.toggleRun();
        return true;
    }
}
