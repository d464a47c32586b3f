// Stand-in for the game client, for running here: builds a plug-in's tasks and runs them, one pass a game tick.
package gg.normetro.client.plugins.fw;

import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.runelite.client.eventbus.EventBus;

public class TaskManager {
    private final List<Task> tasks = new ArrayList<>();
    private EventBus eventBus;
    private String currentTask;
    private int idleTicks;

    // Creates the tasks through the injector, highest priority first, array order on ties
    public void start(Injector injector, Class<?>[] classes, EventBus eventBus) {
        this.eventBus = eventBus;
        for (Class<?> type : classes) {
            Task task = (Task) injector.getInstance(type);
            task.manager = this;
            tasks.add(task);
            if (describe(task).register()) {
                eventBus.register(task);
            }
        }
        tasks.sort(Comparator.comparingInt((Task task) -> describe(task).priority()).reversed());
    }

    public void stop() {
        for (Task task : tasks) {
            eventBus.unregister(task);
        }
        tasks.clear();
    }

    // One pass: a task that acts becomes the current task and, if blocking, ends the pass
    public void runTick() {
        if (idleTicks > 0) {
            idleTicks--;
            return;
        }
        for (Task task : tasks) {
            try {
                if (task.run()) {
                    currentTask = describe(task).name();
                    if (describe(task).blocking()) {
                        return;
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    void idle(int ticks) {
        idleTicks = ticks;
    }

    public List<Task> getTasks() {
        return tasks;
    }

    public String getCurrentTask() {
        return currentTask;
    }

    private static TaskDesc describe(Task task) {
        return task.getClass().getAnnotation(TaskDesc.class);
    }
}
