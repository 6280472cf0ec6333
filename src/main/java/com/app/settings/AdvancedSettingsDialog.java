/*
 * Shows a modal dialog of check boxes for the tool options in ToolRegistry.toolCatalog that apply
 * to the current chip family, and restores each box's ticked state from the saved properties. The
 * constructor's steps depend on their order: buildLayout creates toolsPanel,
 * populateToolCheckBoxes fills it and checkBoxes, and loadSavedSettings reads those boxes. Tool
 * boxes start disabled. The top check box, ticked by hand or from a saved EnableHiddenTools value,
 * enables the boxes that some role in ToolRegistry.roleFeatures lists for the current family.
 */
package com.app.settings;

import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.Main.AbstractMain;
import com.Framework.docking.EnableOption;
import com.Framework.docking.ToolType;
import com.velverex.SettingKey;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class AdvancedSettingsDialog extends JDialog {
	private static final long serialVersionUID = 0x1L;
	/**
	 * Option-to-box map that holds only the options shown for the current chip family, so lookups
	 * for filtered options return null.
	 */
	final HashMap checkBoxes;
	private JPanel toolsPanel;
	JCheckBox enableHiddenToolsBox;
	private JButton applyButton;
	JButton deselectAllButton;
	JButton selectAllButton;
	private JLabel titleLabel;

	public AdvancedSettingsDialog(JFrame jframe) {
		super(jframe, "Advanced Settings Menu", true);
		checkBoxes = new HashMap();
		DeviceUtils.registerEscapeAction(this, null);
		buildLayout();
		populateToolCheckBoxes();
		loadSavedSettings();
		addListeners();
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
		// Closing only hides the dialog.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
	}

	private void buildLayout() {
		JPanel jpanel = new JPanel();
		jpanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		getContentPane().add(jpanel, "Center");
		GridBagLayout gridbaglayout = new GridBagLayout();
		// Column 1 is at least 150 pixels wide; the empty trailing column with weight
		// Double.MIN_VALUE takes any extra width, so the two used columns keep their size.
		gridbaglayout.columnWidths = new int[] { 0, 150, 0 };
		gridbaglayout.rowHeights = new int[5];
		gridbaglayout.columnWeights = (new double[] { 0.0D, 0.0D, Double.MIN_VALUE });
		// Row 2, the tools panel, has weight 1.0 and takes all extra height.
		gridbaglayout.rowWeights = (new double[] { 0.0D, 0.0D, 1.0D, 0.0D, Double.MIN_VALUE });
		jpanel.setLayout(gridbaglayout);
		titleLabel = new JLabel("Advanced user");
		GridBagConstraints gridbagconstraints = new GridBagConstraints();
		gridbagconstraints.insets = new Insets(0, 0, 5, 5);
		gridbagconstraints.gridx = 0;
		gridbagconstraints.gridy = 0;
		jpanel.add(titleLabel, gridbagconstraints);
		enableHiddenToolsBox = new JCheckBox("");
		GridBagConstraints gridbagconstraints1 = new GridBagConstraints();
		// The box sits flush left.
		gridbagconstraints1.anchor = GridBagConstraints.WEST;
		gridbagconstraints1.insets = new Insets(0, 0, 5, 0);
		gridbagconstraints1.gridx = 1;
		gridbagconstraints1.gridy = 0;
		jpanel.add(enableHiddenToolsBox, gridbagconstraints1);
		JLabel jlabel = new JLabel("Please select the tools to be activated:");
		GridBagConstraints gridbagconstraints2 = new GridBagConstraints();
		gridbagconstraints2.anchor = GridBagConstraints.WEST;
		gridbagconstraints2.gridwidth = 2;
		gridbagconstraints2.insets = new Insets(0, 0, 5, 0);
		gridbagconstraints2.gridx = 0;
		gridbagconstraints2.gridy = 1;
		jpanel.add(jlabel, gridbagconstraints2);
		toolsPanel = new JPanel();
		GridBagConstraints gridbagconstraints3 = new GridBagConstraints();
		gridbagconstraints3.insets = new Insets(0, 0, 5, 0);
		// The tools panel fills its cell.
		gridbagconstraints3.fill = GridBagConstraints.BOTH;
		gridbagconstraints3.gridwidth = 2;
		gridbagconstraints3.gridx = 0;
		gridbagconstraints3.gridy = 2;
		jpanel.add(toolsPanel, gridbagconstraints3);
		GridBagLayout gridbaglayout1 = new GridBagLayout();
		// Check boxes added later at higher gridy values create further rows beyond these two
		// sized entries.
		gridbaglayout1.columnWidths = new int[2];
		gridbaglayout1.rowHeights = new int[2];
		gridbaglayout1.columnWeights = (new double[] { 0.0D, Double.MIN_VALUE });
		gridbaglayout1.rowWeights = (new double[] { 0.0D, Double.MIN_VALUE });
		toolsPanel.setLayout(gridbaglayout1);
		JPanel jpanel1 = new JPanel();
		GridBagConstraints gridbagconstraints4 = new GridBagConstraints();
		gridbagconstraints4.fill = GridBagConstraints.BOTH;
		gridbagconstraints4.gridwidth = 2;
		gridbagconstraints4.gridx = 0;
		gridbagconstraints4.gridy = 3;
		jpanel.add(jpanel1, gridbagconstraints4);
		// The buttons are laid out in a row.
		jpanel1.setLayout(new BoxLayout(jpanel1, BoxLayout.X_AXIS));
		selectAllButton = new JButton("Select All");
		// Stays disabled until hidden tools are turned on, either by loadSavedSettings or by
		// HiddenToolsToggleListener.
		selectAllButton.setEnabled(false);
		jpanel1.add(selectAllButton);
		deselectAllButton = new JButton("Deselect All");
		deselectAllButton.setEnabled(false);
		jpanel1.add(deselectAllButton);
		// The glue takes the spare width, pushing Apply to the right end.
		jpanel1.add(Box.createHorizontalGlue());
		applyButton = new JButton("Apply");
		jpanel1.add(applyButton);
	}

	private void populateToolCheckBoxes() {
		ChipFamily chipfamily = AbstractMain.getChipFamily();
		ArrayList descriptions = new ArrayList();
		// Descriptions come from every catalog entry, even options skipped below for this chip
		// family, so row numbers span the whole catalog.
		for (EnableOption enableoption : (Set<EnableOption>) ToolRegistry.toolCatalog.keySet())
			descriptions.add(enableoption.getDescription().trim());

		// rows are ordered alphabetically by tool description
		Collections.sort(descriptions);
		// Maps each description to its sorted index; descriptions b, a, c give a=0, b=1, c=2.
		HashMap rowByDescription = new HashMap();
		for (int i = 0; i < descriptions.size(); i++)
			rowByDescription.put(descriptions.get(i), Integer.valueOf(i));

		for (EnableOption enableoption : (Set<EnableOption>) ToolRegistry.toolCatalog.keySet()) {
			// An empty chip list means the option applies to every family; otherwise the list must
			// contain the current family.
			if (enableoption.getChips().size() != 0 && !enableoption.getChips().contains(chipfamily))
				continue;
			String description = enableoption.getDescription().trim();
			JCheckBox jcheckbox = new JCheckBox(description);
			jcheckbox.setEnabled(false);
			GridBagConstraints gridbagconstraints = new GridBagConstraints();
			gridbagconstraints.anchor = GridBagConstraints.WEST;
			gridbagconstraints.insets = new Insets(0, 0, 5, 0);
			gridbagconstraints.gridx = 0;
			// A skipped option leaves its row empty, and a row that holds no component and has no
			// minimum height gets zero height in GridBagLayout; if b is skipped, a and c sit in
			// rows 0 and 2 with no visible gap.
			gridbagconstraints.gridy = ((Integer) rowByDescription.get(description)).intValue();
			toolsPanel.add(jcheckbox, gridbagconstraints);
			checkBoxes.put(enableoption, jcheckbox);
		}
	}

	private void addListeners() {
		enableHiddenToolsBox.addActionListener(new HiddenToolsToggleListener(this));
		applyButton.addActionListener(new SaveOptionsListener(this));
		selectAllButton.addActionListener(new SelectAllListener(this));
		deselectAllButton.addActionListener(new ClearAllListener(this));
	}

	private void loadSavedSettings() {
		for (EnableOption enableoption : (Set<EnableOption>) ToolRegistry.toolCatalog.keySet()) {
			// A missing property, or any value other than true ignoring case, leaves the box
			// unticked.
			boolean selected = false;
			if (AbstractMain.getProperties().getValue(((SettingKey) ToolRegistry.toolCatalog.get(enableoption))) != null)
				selected = "true"
						.equalsIgnoreCase(((String) AbstractMain.getProperties().getValue(((SettingKey) ToolRegistry.toolCatalog.get(enableoption)))));
			// Options filtered out for this chip family have no box and are skipped.
			if (checkBoxes.get(enableoption) != null)
				((JCheckBox) checkBoxes.get(enableoption)).setSelected(selected);
		}

		// If this test fails, the tool boxes and both bulk buttons stay disabled as created.
		if (AbstractMain.getProperties().getValue(SettingKey.EnableHiddenTools) != null
				&& "true".equalsIgnoreCase(((String) AbstractMain.getProperties().getValue(SettingKey.EnableHiddenTools)))) {
			enableHiddenToolsBox.setSelected(true);
			selectAllButton.setEnabled(true);
			deselectAllButton.setEnabled(true);
			setToolsEnabled(enableHiddenToolsBox.isSelected());
		}
	}

	// Only tools that some role supports on the current chip family are toggled.
	final void setToolsEnabled(boolean enabled) {
		// For each role and each tool type it lists, a box changes state when its option's
		// peripheral equals that type and the role's list for the type holds the current family;
		// for example, an OP option follows the Programmer role's OP list. Boxes matched by no
		// role keep their disabled state.
		for (UserRole userrole : (Set<UserRole>) ToolRegistry.roleFeatures.keySet()) {
			for (ToolType tooltype : (Set<ToolType>) ((HashMap) ToolRegistry.roleFeatures.get(userrole)).keySet()) {
				for (EnableOption enableoption : (Set<EnableOption>) checkBoxes.keySet()) {
					if (enableoption.getPeripheral().equals(tooltype)
							&& ((ArrayList) ((HashMap) ToolRegistry.roleFeatures.get(userrole)).get(tooltype)).contains(AbstractMain.getChipFamily())
							&& checkBoxes.get(enableoption) != null) {
						((JCheckBox) checkBoxes.get(enableoption)).setEnabled(enabled);
					}
				}
			}
		}
	}
}
