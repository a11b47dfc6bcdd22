/*
 * Holds three public floats that can be copied, compared, sent to GlState as a translation or a
 * scale, and edited live in Swing. createComponent builds one spinner per component, and each
 * spinner's listener writes the new value into its field through a setter lambda and then calls
 * onChanged. Because the spinners write straight into this object, anything holding the same
 * instance sees edits at once. equals compares the three floats with ==, and hashCode hashes the
 * same three fields.
 */
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * A mutable float triple: a translation or a scale of a model or of the camera.
 */
public class Vector3f implements Labeled, ComponentEditor<Void> {
    public float x;
    public float y;
    public float z;

    public Vector3f() {
    }

    public Vector3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3f copy() {
        return new Vector3f(this.x, this.y, this.z);
    }

    public void copyFrom(Vector3f other) {
        this.x = other.x;
        this.y = other.y;
        this.z = other.z;
    }

    public void set(double x, double y, double z) {
        this.x = (float) x;
        this.y = (float) y;
        this.z = (float) z;
    }

    public boolean isZero() {
        return this.x == 0.0F && this.y == 0.0F && this.z == 0.0F;
    }

    public void applyTranslation() {
        GlState.translate(this.x, this.y, this.z);
    }

    public void applyScale() {
        GlState.scale(this.x, this.y, this.z);
    }

    @Override
    public String label() {
        // Uses Java's float-to-string for each part, so (1, 0.5, 0) reads [1.0,0.5,0.0].
        return "[" + this.x + "," + this.y + "," + this.z + "]";
    }

    @Override
    public JComponent createComponent(Consumer<Void> onChanged) {
        JPanel panel = new JPanel();
        panel.add(this.spinner(this.x, v -> this.x = v, onChanged));
        panel.add(this.spinner(this.y, v -> this.y = v, onChanged));
        panel.add(this.spinner(this.z, v -> this.z = v, onChanged));
        return panel;
    }

    private JSpinner spinner(float value, Consumer<Float> setter, Consumer<Void> onChanged) {
        // The float start value widens to double, so the model holds Doubles in the range -1000 to
        // 1000 with a step of 0.05; the listener narrows each value back to float.
        JSpinner spinner = new JSpinner(new SpinnerNumberModel(value, -1000.0, 1000.0, 0.05));
        spinner.addChangeListener(e -> {
            setter.accept(((Number) spinner.getValue()).floatValue());
            // onChanged runs after the field is written, so a callback that redraws sees the new
            // value; it gets null because its type is Void.
            onChanged.accept(null);
        });
        return spinner;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Vector3f other = (Vector3f) o;
        return this.x == other.x && this.y == other.y && this.z == other.z;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(this.x, this.y, this.z);
    }
}
