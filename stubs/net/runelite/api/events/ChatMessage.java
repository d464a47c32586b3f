// Stand-in for the game client, for running here: the ChatMessage event.
package net.runelite.api.events;

public class ChatMessage {
    private final String message;

    public ChatMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
