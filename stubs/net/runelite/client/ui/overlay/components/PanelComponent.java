// Stand-in for the game client, for running here: the lines of an overlay panel.
package net.runelite.client.ui.overlay.components;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class PanelComponent {
    private final List<Object> children = new ArrayList<>();

    public List<Object> getChildren() {
        return children;
    }

    // Nothing is drawn here, so the border is not kept
    public void setBorder(Rectangle border) {
    }
}
