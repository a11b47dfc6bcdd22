/*
 * Shows a Swing window that edits three Vector3f values and displays their combined JSON. Each
 * vector's editor gets the same callback, which rewrites the text area from label(), so the text
 * follows every edit. Each showEditor call opens a new frame over the same three vectors.
 */
import java.awt.GridLayout;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Developer editor of a shop card camera (a Swing window): scale, translation and rotation are
 * edited in place, and the JSON of the camera is shown for the catalogue.
 */
public class Dialog {
    private final Vector3f scale;
    private final Vector3f translate;
    private final Vector3f rotate;

    public Dialog(Vector3f scale, Vector3f translate, Vector3f rotate) {
        this.scale = scale;
        this.translate = translate;
        this.rotate = rotate;
    }

    /**
     * Joins each vector's own label into one object of the form
     * {"scale":S,"translate":T,"rotate":R}, where S, T and R are whatever Vector3f.label returns.
     */
    public String label() {
        return "{\"scale\":" + this.scale.label() + ",\"translate\":" + this.translate.label() + ",\"rotate\":" + this.rotate.label() + "}";
    }

    public void showEditor() {
        JTextArea json = new JTextArea(2, 30);
        json.setText(this.label());
        // The callback ignores its argument and re-reads all three vectors, so a change to any one
        // of them refreshes the whole text.
        Consumer<Void> onChanged = v -> json.setText(this.label());
        JPanel root = new JPanel(new GridLayout(0, 1));
        root.add(this.titled("Scale", this.scale.createComponent(onChanged)));
        root.add(this.titled("Translate", this.translate.createComponent(onChanged)));
        root.add(this.titled("Rotate", this.rotate.createComponent(onChanged)));
        root.add(json);
        JFrame frame = new JFrame("Camera");
        frame.add(root);
        frame.pack();
        frame.setVisible(true);
    }

    private JComponent titled(String title, JComponent component) {
        JPanel holder = new JPanel();
        holder.setBorder(BorderFactory.createTitledBorder(title));
        holder.add(component);
        return holder;
    }
}
