// Stand-in for the game client, for running here: an overlay line with a left and a right text.
package net.runelite.client.ui.overlay.components;

/**
 * Holds only its two texts and draws nothing, unlike RuneLite, whose line component renders
 * itself.
 */
public class LineComponent {
    private final String left;
    private final String right;

    private LineComponent(String left, String right) {
        this.left = left;
        this.right = right;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getRight() {
        return right;
    }

    @Override
    public String toString() {
        return left + ": " + right;
    }

    public static class Builder {
        private String left;
        private String right;

        public Builder left(String left) {
            this.left = left;
            return this;
        }

        public Builder right(String right) {
            this.right = right;
            return this;
        }

        public LineComponent build() {
            return new LineComponent(left, right);
        }
    }
}
