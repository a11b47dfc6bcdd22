/*
 * Extends the text field with server-supplied completions. Edits that change the text length send
 * a "/tbc 0" chat packet carrying the current text, and setCompletions stores the returned list
 * and shows its first entry as the grey suggestion.
 */
import org.lwjgl.input.Keyboard;

public class AutoCompleteTextField extends TextField {

    private int index = 0;
    private String[] completions;

    public AutoCompleteTextField(String hint, String suffix) {
        super(hint, suffix);
    }

    /**
     * Up and down cycle the stored completions with wraparound: with three entries, up from index
     * 2 gives 0 and down from index 0 gives 2. All other keys go to the text box, and unlike the
     * parent this never runs onChange.
     */
    @Override
    public void keyTyped(char typedChar, int keyCode) {
        // right arrow or tab accepts the current suggestion
        if ((keyCode == Keyboard.KEY_RIGHT || keyCode == Keyboard.KEY_TAB) && !suggestion.isEmpty())
            textField.setText(suggestion);
        else if (keyCode == Keyboard.KEY_UP && !suggestion.isEmpty())
            selectCompletion((index + 1) % completions.length);
        else if (keyCode == Keyboard.KEY_DOWN && !suggestion.isEmpty())
            selectCompletion(Math.max(0, (index == 0 ? completions.length : index) - 1));
        else {
            String old = textField.getText();
            // A request goes out only when the length changed, so cursor moves and same-length
            // edits send nothing, while an emptied field just drops the suggestion.
            if (textField.textboxKeyTyped(typedChar, keyCode)) {
                String text = textField.getText();
                if (text.isEmpty()) {
                    suggestion = "";
                } else if (old.length() != text.length())
                    Game.getInstance().player.netHandler.sendPacket(new ChatPacket("/tbc 0 " + text));
            }
        }
    }

    public void selectCompletion(int index) {
        this.index = index;
        this.suggestion = completions[this.index];
        String text = textField.getText();
        if (suggestion.toLowerCase().startsWith(text.toLowerCase())) {
            // take the completion's casing for the part already typed
            char[] t = text.toCharArray();
            // Typing "he" with completion "Hello" turns the field into "He"; only the typed length
            // is copied, so the rest stays drawn as suggestion.
            System.arraycopy(suggestion.toCharArray(), 0, t, 0, t.length);
            textField.setText(new String(t));
        }
    }

    @Override
    public void setCompletions(String... completions) {
        index = 0;
        // An empty result clears only the suggestion and leaves the stored array and its contents
        // as they were.
        if (completions.length == 0)
            suggestion = "";
        else {
            this.completions = completions;
            selectCompletion(index);
        }
    }
}
