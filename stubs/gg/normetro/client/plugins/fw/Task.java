// Stand-in for the game client, for running here: a unit of the plug-in's loop, run once a tick.
package gg.normetro.client.plugins.fw;

public abstract class Task {
    TaskManager manager;

    // True when the task acted on this tick
    public abstract boolean run();

    // Idles the whole loop for the given number of ticks
    protected void sleep(int ticks) {
        manager.idle(ticks);
    }
}
