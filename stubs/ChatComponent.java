// Stand-in of the host (Minecraft 1.8.9 client) class ChatComponentText: a chat text.
public class ChatComponent {
    private final String text;

    public ChatComponent(String text) {
        this.text = text;
    }

    public String getFormattedText() {
        return text;
    }
}
