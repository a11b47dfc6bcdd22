/*
 * Holds a translation, rotation and scale, and builds a Swing editor for them. createComponent
 * asks each part for its own editor and wraps each in a titled panel in the top grid row, with a
 * text area below showing label(). An edit in any part refreshes that text and then notifies the
 * caller's callback. label() renders the three parts as one JSON-like object, and save applies
 * translation, then rotation, then scale.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class PetTransform implements Labeled, ComponentEditor<Void> {
    public Vector3f translate = new Vector3f();
    public Angle3f rotate = new Angle3f();
    public Vector3f scale = new Vector3f();

    /**
     * Builds a new transform from each part's copy() result, and clone() returns this as well.
     */
    public PetTransform copy() {
        return new PetTransform(this.translate.copy(), this.rotate.copy(), this.scale.copy());
    }

    @Override
    public JComponent createComponent(Consumer<Void> onChanged) {
        JTextArea dbg = new JTextArea(2, 10);
        // Shared by all three editors: it refreshes the text first, then forwards null because the
        // callback type is Void.
        Consumer<Void> o = v -> {
            dbg.setText(label());
            onChanged.accept(null);
        };

        // These locals shadow the fields and hold the editor components, not the values.
        JComponent translate = this.translate.createComponent(o);
        JComponent rotate = this.rotate.createComponent(o);
        JComponent scale = this.scale.createComponent(o);

        JPanel root = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        root.setLayout(layout);

        JPanel translateHolder = new JPanel();
        translateHolder.setBorder(BorderFactory.createTitledBorder("Translate Before"));

        GridBagLayout translateLayout = new GridBagLayout();
        GridBagConstraints translateConstraints = new GridBagConstraints();
        translateHolder.setLayout(translateLayout);
        translateLayout.setConstraints(translate, translateConstraints);
        translateHolder.add(translate);

        // One constraints object is reused for every panel. Each field is set again before each
        // setConstraints call, and GridBagLayout stores its own copy of the constraints.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1;
        constraints.weighty = 0;
        constraints.anchor = GridBagConstraints.NORTH;

        layout.setConstraints(translateHolder, constraints);
        root.add(translateHolder);

        JPanel rotateHolder = new JPanel();
        rotateHolder.setBorder(BorderFactory.createTitledBorder("Rotate"));

        GridBagLayout rotateLayout = new GridBagLayout();
        GridBagConstraints rotateConstraints = new GridBagConstraints();
        rotateHolder.setLayout(rotateLayout);
        rotateLayout.setConstraints(rotate, rotateConstraints);
        rotateHolder.add(rotate);

        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1;
        constraints.weighty = 0;
        constraints.anchor = GridBagConstraints.NORTH;

        layout.setConstraints(rotateHolder, constraints);
        root.add(rotateHolder);

        JPanel scaleHolder = new JPanel();
        scaleHolder.setBorder(BorderFactory.createTitledBorder("Scale"));

        GridBagLayout scaleLayout = new GridBagLayout();
        GridBagConstraints scaleConstraints = new GridBagConstraints();
        scaleHolder.setLayout(scaleLayout);
        scaleLayout.setConstraints(scale, scaleConstraints);
        scaleHolder.add(scale);

        // Column 2 is skipped here, and no single-column component occupies it.
        constraints.gridx = 3;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1;
        constraints.weighty = 0;
        constraints.anchor = GridBagConstraints.NORTH;

        layout.setConstraints(scaleHolder, constraints);
        root.add(scaleHolder);

        // The text area spans columns 0 to 3 so it sits under all three panels. Its weighty of 1
        // gives it all extra height, while the top row has weighty 0 and keeps its preferred
        // height.
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 4;
        constraints.gridheight = 2;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.anchor = GridBagConstraints.NORTH;

        layout.setConstraints(dbg, constraints);
        root.add(dbg);

        // Fills the text at once, because the listener only runs after an edit.
        dbg.setText(label());
        root.setSize(808, 115);

        return root;
    }

    public void save() {
        this.translate.applyTranslation();
        this.rotate.applyRotation();
        this.scale.applyScale();
    }

    @Override
    public String label() {
        // Inserts each part's label unquoted. The result reads
        // {"location":…,"rotation":…,"scale":…} and is valid JSON only if those labels are.
        return String.format("{\"location\":%s,\"rotation\":%s,\"scale\":%s}",
                this.translate.label(),
                this.rotate.label(),
                this.scale.label()
        );
    }

    public PetTransform(Vector3f translate, Angle3f rotate, Vector3f scale) {
        this.translate = translate;
        this.rotate = rotate;
        this.scale = scale;
    }

    /**
     * Keeps the field initializers, so each part starts as a freshly constructed default object.
     */
    public PetTransform() {
    }

    /**
     * Returns copy() instead of calling Object.clone, so no Cloneable check applies.
     */
    @Override
    public Object clone() {
        return copy();
    }
}
