/*
 * Shows the latest project's name and path from ProjectRegistry and an editable description kept
 * in the configuration cache under SettingKey.Description. The constructor builds the layout,
 * attaches the OK listener, fills the labels, packs, and only then loads the description. The
 * overridden dispose writes the pane's text back to the cache before releasing the window, so the
 * edit is stored whether the user presses OK or closes the window.
 */
package com.app.dialogs;

import com.Framework.Main.AbstractMain;
import com.Framework.docking.SettingKey;
import com.Framework.DeviceUtils;
import com.m.project.ProjectRegistry;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.BorderedScrollPane;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

public class ProjectInfoDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	
	private HoverIconButton okButton;
	private JTextPane descriptionPane;
	
	private DescriptionLabel pathField;
	private DescriptionLabel nameField;
	
	public ProjectInfoDialog() {
		super(AbstractMain.getMainFrame(), "Project Info", true);
		DeviceUtils.registerEscapeAction(this, null);
		initComponents();
		initListeners();
		populateFields();
		pack();
		// Set after pack(), so a long description does not change the packed size; the scroll
		// pane, given a 150-pixel minimum row height, shows it instead.
		descriptionPane.setText((String) AbstractMain.getConfigCache().getValues().get(SettingKey.Description));
		setLocationRelativeTo(null);
		// DISPOSE_ON_CLOSE makes closing the window call the overridden dispose, so the
		// description is saved just as it is with OK.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}

	private void initComponents() {
		JPanel contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 1 is at least 400 wide, and row 3, the description, takes all extra height
		// through its weight of 1.0.
		gridBagLayout.columnWidths = new int[]{0, 400, 0};
		gridBagLayout.rowHeights = new int[]{0, 0, 0, 150, 10, 0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
		contentPanel.setLayout(gridBagLayout);
		
		DescriptionLabel nameLabel = new DescriptionLabel("Project Name:");
		GridBagConstraints gbc_nameLabel = new GridBagConstraints();
		gbc_nameLabel.anchor = GridBagConstraints.WEST;
		gbc_nameLabel.insets = new Insets(0, 0, 5, 5);
		gbc_nameLabel.gridx = 0;
		gbc_nameLabel.gridy = 0;
		contentPanel.add(nameLabel, gbc_nameLabel);
		
		// Placeholder text until populateFields replaces it with the registry values.
		nameField = new DescriptionLabel("<name>");
		GridBagConstraints gbc_nameField = new GridBagConstraints();
		gbc_nameField.anchor = GridBagConstraints.WEST;
		gbc_nameField.insets = new Insets(0, 0, 5, 0);
		gbc_nameField.gridx = 1;
		gbc_nameField.gridy = 0;
		contentPanel.add(nameField, gbc_nameField);
		
		DescriptionLabel pathLabel = new DescriptionLabel("Project Path:");
		GridBagConstraints gbc_pathLabel = new GridBagConstraints();
		gbc_pathLabel.anchor = GridBagConstraints.WEST;
		gbc_pathLabel.insets = new Insets(0, 0, 5, 5);
		gbc_pathLabel.gridx = 0;
		gbc_pathLabel.gridy = 1;
		contentPanel.add(pathLabel, gbc_pathLabel);
		
		pathField = new DescriptionLabel("<path>");
		GridBagConstraints gbc_pathField = new GridBagConstraints();
		gbc_pathField.anchor = GridBagConstraints.WEST;
		gbc_pathField.insets = new Insets(0, 0, 5, 0);
		gbc_pathField.gridx = 1;
		gbc_pathField.gridy = 1;
		contentPanel.add(pathField, gbc_pathField);
		
		DescriptionLabel descriptionLabel = new DescriptionLabel("Project Description:");
		GridBagConstraints gbc_descriptionLabel = new GridBagConstraints();
		gbc_descriptionLabel.insets = new Insets(0, 0, 5, 5);
		gbc_descriptionLabel.anchor = GridBagConstraints.WEST;
		gbc_descriptionLabel.gridwidth = 2;
		gbc_descriptionLabel.gridx = 0;
		gbc_descriptionLabel.gridy = 2;
		contentPanel.add(descriptionLabel, gbc_descriptionLabel);
		
		BorderedScrollPane scrollPane = new BorderedScrollPane();
		scrollPane.setBackgroundMode(true, false);
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridwidth = 2;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 3;
		contentPanel.add(scrollPane, gbc_scrollPane);
		
		// The only editable field; its text is what dispose stores.
		descriptionPane = new JTextPane();
		scrollPane.setViewportView(descriptionPane);
		
		okButton = new HoverIconButton("Ok");
		GridBagConstraints gbc_okButton = new GridBagConstraints();
		gbc_okButton.gridwidth = 2;
		gbc_okButton.gridx = 0;
		gbc_okButton.gridy = 5;
		contentPanel.add(okButton, gbc_okButton);
	}
	
	private void initListeners() {
		// OK is the only button, and its listener disposes the dialog.
		okButton.addActionListener(new ProjectInfoCloseListener(this));
	}
	
	@Override
	public void dispose() {
		// Must run before super.dispose(); it overwrites any earlier description in the shared
		// cache map, including with an empty string.
		AbstractMain.getConfigCache().getValues().put(SettingKey.Description, descriptionPane.getText());
		super.dispose();
	}
	
	private void populateFields() {
		// getLatest() returns the name shown and is also the key passed to getProjectPath, so both
		// labels describe the same project.
		ProjectRegistry registry = ProjectRegistry.getInstance();
		nameField.setText(registry.getLatest());
		pathField.setText(registry.getProjectPath(registry.getLatest()));
	}
}
