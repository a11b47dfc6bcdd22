// Stand-in of the host (Minecraft 1.8.9 client) interface GuiYesNoCallback: told which answer a
// GuiYesNo got.
public interface GuiYesNoCallback {
    void confirmClicked(boolean result, int id);
}
