import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

/**
 * Holds transform settings for both the normal and the GUI rendering mode
 * and builds an editor that shows both sections side by side.
 */
@AllArgsConstructor
@NoArgsConstructor
public class DualModePanel implements Labeled, ComponentEditor<Void> {
    /**
     * Settings for the normal mode.
     */
    public PetTransform normalSettings = new PetTransform();
    
    /**
     * Settings for the GUI mode.
     */
    public PetTransform guiSettings = new PetTransform();

    @Override
    public String label() {
        return String.format("{\"normal\":%s,\"gui\":%s}", normalSettings.label(), guiSettings.label());
    }

    /**
     * Creates a UI component for editing both normal and GUI mode transform settings.
     * The component shows controls for both modes in separate sections, followed by
     * a text area with the combined JSON.
     * 
     * @param callback Change callback (not used by this editor)
     * @return A JComponent containing the dual mode settings UI
     */
    @Override
    public JComponent createComponent(Consumer<Void> callback) {
        JTextArea current = new JTextArea(2, 10);
        // Refreshes the JSON display whenever either section changes
        Consumer<Void> combinedCallback = v -> {
            // Update the display
            current.setText(label());
        };
        
        JComponent normal = normalSettings.createComponent(combinedCallback);
        JComponent gui = guiSettings.createComponent(combinedCallback);

        JPanel panel = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        panel.setLayout(layout);

        // Add normal settings
        JPanel normalPanel = new JPanel();
        normalPanel.setBorder(BorderFactory.createTitledBorder("Normal"));
        GridBagLayout normalLayout = new GridBagLayout();
        GridBagConstraints normalConstraints = new GridBagConstraints();
        normalPanel.setLayout(normalLayout);
        normalLayout.setConstraints(normal, normalConstraints);
        normalPanel.add(normal);

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1f;
        constraints.weighty = 0;
        constraints.anchor = GridBagConstraints.NORTH;
        layout.setConstraints(normalPanel, constraints);
        panel.add(normalPanel);

        // Add GUI settings
        JPanel guiPanel = new JPanel();
        guiPanel.setBorder(BorderFactory.createTitledBorder("Gui"));
        GridBagLayout guiLayout = new GridBagLayout();
        GridBagConstraints guiConstraints = new GridBagConstraints();
        guiPanel.setLayout(guiLayout);
        guiLayout.setConstraints(gui, guiConstraints);
        guiPanel.add(gui);

        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1f;
        constraints.weighty = 0;
        constraints.anchor = GridBagConstraints.NORTH;
        layout.setConstraints(guiPanel, constraints);
        panel.add(guiPanel);

        // Add JSON display text area
        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.gridwidth = 1;
        constraints.gridheight = 2;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1f;
        constraints.weighty = 1f;
        constraints.anchor = GridBagConstraints.NORTH;
        layout.setConstraints(current, constraints);
        panel.add(current);

        // Initial update
        combinedCallback.accept(null);
        panel.setSize(808, 314);
        return panel;
    }

    /**
     * Saves the settings that belong to the given mode.
     * 
     * @param mode The mode (NORMAL or GUI)
     */
    public void applyMode(PlayerMode mode) {
        switch(mode){
            case GUI:
                guiSettings.save();
                break;
            case NORMAL:
                normalSettings.save();
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + mode);
        }
    }
}
