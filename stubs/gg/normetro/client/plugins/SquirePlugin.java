// Stand-in for the game client, for running here: the framework's plug-in base, which runs the tasks of tasks().
package gg.normetro.client.plugins;

import gg.normetro.client.plugins.fw.TaskManager;

import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.Plugin;

public abstract class SquirePlugin extends Plugin {
    private final TaskManager manager = new TaskManager();
    private boolean paintDisabled;

    protected abstract void onStart();

    protected abstract void onStop();

    protected abstract Class<?>[] tasks();

    @Override
    public void startUp() {
        manager.start(injector, tasks(), injector.getInstance(EventBus.class));
        onStart();
    }

    @Override
    public void shutDown() {
        onStop();
        manager.stop();
    }

    public TaskManager getManager() {
        return manager;
    }

    public boolean isPaintDisabled() {
        return paintDisabled;
    }

    public void setPaintDisabled(boolean paintDisabled) {
        this.paintDisabled = paintDisabled;
    }
}
