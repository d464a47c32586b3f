// Stand-in for the game client, for running here: a plug-in is a Guice module, installed in its own child injector.
package net.runelite.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Injector;
import com.google.inject.Module;

public abstract class Plugin implements Module {
    protected Injector injector;

    @Override
    public void configure(Binder binder) {
    }

    public void setInjector(Injector injector) {
        this.injector = injector;
    }

    public void startUp() {
    }

    public void shutDown() {
    }
}
