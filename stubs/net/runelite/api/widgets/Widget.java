// Stand-in for the game client, for running here: an interface component, known by its packed id.
package net.runelite.api.widgets;

public class Widget {
    private final int id;

    public Widget(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
