/*
 * Builds a Swing form for editing a pose and sending it to the shared motion tracker. The offset,
 * position and velocity objects each build their own sub-editor. A slider from 0 to 20 sets the
 * weight. Move passes the held objects and the current weight to the tracker with a sine ease-out
 * Tween. Reset sends an all-zero target with weight 0. The only outward notification is the
 * listener call made on slider changes.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.function.Consumer;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * The listener carries no value; it is always called with null as a change signal.
 */
public class PosePanelFactory implements ComponentEditor<Void> {
	private final Vector3f position;
	private final Angle3f trackedPosition;
	private final Angle3f trackedVelocity;
	/**
	 * Mutable because the slider writes it and the Move button reads it.
	 */
	private float weight;

	public PosePanelFactory(Vector3f position, Angle3f trackedPosition, Angle3f trackedVelocity, 
			float weight) {
		this.position = position;
		this.trackedPosition = trackedPosition;
		this.trackedVelocity = trackedVelocity;
		this.weight = weight;
	}

	@Override
	public JComponent createComponent(Consumer<Void> listener) {
		// The sub-editors' change callbacks do nothing, so their edits trigger no listener call
		// here.
		JComponent componentForm = position.createComponent(newValue -> {});
		JComponent trackedPositionComponent = trackedPosition.createComponent(newValue -> {});
		JComponent trackedVelocityComponent = trackedVelocity.createComponent(newValue -> {});
		// The float weight is truncated, so 7.9 becomes 7. DefaultBoundedRangeModel throws
		// IllegalArgumentException if that value is outside 0 to 20.
		JSlider weightSlider = new JSlider(new DefaultBoundedRangeModel((int) weight, 0, 0, 20));
		JButton moveButton = new JButton();
		JButton resetButton = new JButton();

		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		((GridBagLayout) panel.getLayout()).columnWidths = new int[] {0, 0, 0};
		((GridBagLayout) panel.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0};
		((GridBagLayout) panel.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
		((GridBagLayout) panel.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};
		// The first four rows span both columns, with a 5-pixel gap below each.
		panel.add(componentForm, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		panel.add(trackedPositionComponent, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		panel.add(trackedVelocityComponent, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		panel.add(weightSlider, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		moveButton.setText("Move");
		// Move and Reset share row 4, and Move's right inset puts 5 pixels between them.
		panel.add(moveButton, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
		resetButton.setText("Reset");
		panel.add(resetButton, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		weightSlider.addChangeListener(e -> {
			// The slider's int is stored back as a float, so the weight only ever holds whole
			// values from 0 to 20.
			this.weight = weightSlider.getValue();
			listener.accept(null);
		});
		moveButton.addActionListener(e -> {
			// The tracker copies these values with copyFrom, so later edits to the objects do not
			// change a target already set. A click that repeats the current target is ignored by
			// the tracker.
			ServiceHolder.getInstance().motionTracker.setTarget(position, trackedPosition,
				trackedVelocity, this.weight, new Tween(Easings::sineEaseOut, 1.0));
		});
		resetButton.addActionListener(e -> {
			// Zero targets with weight 0 satisfy the tracker's isAtRest once this tween is done.
			ServiceHolder.getInstance().motionTracker.setTarget(new Vector3f(), new Angle3f(), new Angle3f(),
				0.0f, new Tween(Easings::sineEaseOut, 1.0));
		});

		panel.setSize(231, 289);
		return panel;
	}
}
