// Stand-in for the game client, for running here: an overlay that lays out a panel; nothing is drawn, the rendered lines are kept.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import net.runelite.client.ui.overlay.components.PanelComponent;

public abstract class OverlayPanel {
    protected final PanelComponent panelComponent = new PanelComponent();
    private List<Object> rendered = new ArrayList<>();

    // Nothing is drawn here, so the position is not kept
    public void setPosition(OverlayPosition position) {
    }

    // Keeps what the panel holds as the last rendered lines, then clears it for the next frame
    public Dimension render(Graphics2D graphics) {
        rendered = new ArrayList<>(panelComponent.getChildren());
        panelComponent.getChildren().clear();
        return new Dimension(0, rendered.size());
    }

    public List<Object> getRendered() {
        return rendered;
    }
}
