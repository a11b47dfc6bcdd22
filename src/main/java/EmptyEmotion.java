/*
 * A placeholder entry of type "empty" that draws an "X" as its icon and lists one fixed name.
 */
import java.util.Collections;
import java.util.List;

public class EmptyEmotion extends EmptyModelBridge {

    /**
     * This is a shared single instance.
     */
    public static EmptyModelBridge EMPTY = new EmptyEmotion();

    @Override
    String getType() {
        return "empty";
    }

    @Override
    void drawIcon(int slot) {
        Game.getInstance().fontRenderer.drawString("X", 0, 0, -1);
    }

    @Override
    List<String> getModelNames() {
        return Collections.singletonList("Пусто");
    }
}
