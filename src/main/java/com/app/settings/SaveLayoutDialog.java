/*
 * Non-modal dialog that asks for a name and saves the current docking layout under a key built
 * from the chip family label and that name. Its Save and Cancel buttons go to SaveButtonListener
 * and CancelButtonListener, which read nameField and call saveLayout or dispose. saveLayout
 * rejects blank names, asks before replacing a name the layout manager already lists, and returns
 * whether the dialog should close.
 */
package com.app.settings;

import com.Framework.ChipFamily;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ToolboxMain;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.RoundedTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class SaveLayoutDialog extends JDialog
{
	private static final long serialVersionUID = 1L;
	/**
	 * Package-visible because SaveButtonListener reads its text.
	 */
	RoundedTextField nameField;

	// Default dialog buttons
	private HoverIconButton saveButton;
	private HoverIconButton cancelButton;

	/**
	 * Creating an instance both builds and displays the dialog; being non-modal, the constructor
	 * returns right after showing it.
	 */
	public SaveLayoutDialog()
	{
		// Set dialog properties
		super(AbstractMain.getMainFrame(), "Save view layout");

		// Initialize dialog layout and attach listeners
		initLayout();
		attachListeners();

		// Set dialog visible
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	private void initLayout()
	{
		// The outer grid has a single cell holding the padded inner panel.
		GridBagLayout  gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] {31, 0};
		gridBagLayout.rowHeights = new int[] {20, 0};
		gridBagLayout.columnWeights = new double[]{0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		getContentPane().setLayout(gridBagLayout);

		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 0;
		getContentPane().add(panel, gbc_panel);

		// Panel fields
		GridBagLayout gbl_panel = new GridBagLayout();
		// Column 1 is at least 200 pixels for the name field; row 1 is an empty 20-pixel spacer
		// between the field and the button row.
		gbl_panel.columnWidths = new int[]{0, 200, 0};
		gbl_panel.rowHeights = new int[]{0, 20, 0, 0};
		gbl_panel.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);

		//---- Name ----
		DescriptionLabel name = new DescriptionLabel("Name:");
		GridBagConstraints gbc_name = new GridBagConstraints();
		gbc_name.anchor = GridBagConstraints.WEST;
		gbc_name.insets = new Insets(0, 0, 5, 5);
		gbc_name.gridx = 0;
		gbc_name.gridy = 0;
		panel.add(name, gbc_name);

		nameField = new RoundedTextField();
		GridBagConstraints gbc_nameField = new GridBagConstraints();
		gbc_nameField.anchor = GridBagConstraints.NORTH;
		gbc_nameField.fill = GridBagConstraints.HORIZONTAL;
		gbc_nameField.insets = new Insets(0, 0, 5, 0);
		gbc_nameField.gridx = 1;
		gbc_nameField.gridy = 0;
		panel.add(nameField, gbc_nameField);
		nameField.setColumns(10);

		JPanel panel_2 = new JPanel();
		GridBagConstraints gbc_panel_2 = new GridBagConstraints();
		gbc_panel_2.fill = GridBagConstraints.BOTH;
		gbc_panel_2.gridwidth = 2;
		gbc_panel_2.insets = new Insets(0, 0, 0, 5);
		gbc_panel_2.gridx = 0;
		gbc_panel_2.gridy = 2;
		panel.add(panel_2, gbc_panel_2);
		panel_2.setLayout(new BoxLayout(panel_2, BoxLayout.X_AXIS));

		//---- Save + Cancel buttons ----
		panel_2.add(Box.createHorizontalGlue());
		saveButton = new HoverIconButton("Save");
		panel_2.add(saveButton);
		panel_2.add(Box.createHorizontalStrut(20));
		cancelButton = new HoverIconButton("Cancel");
		panel_2.add(cancelButton);
		panel_2.add(Box.createHorizontalGlue());
	}

	private void attachListeners()
	{
		saveButton.addActionListener(new SaveButtonListener(this));
		cancelButton.addActionListener(new CancelButtonListener(this));
	}

	final boolean saveLayout(String name)
	{
		// Matches zero or more whitespace characters, so an empty field and one of only spaces
		// both count as no name.
		if (name.matches("\\s*"))
		{
			JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "No name has been entered in the name field.", "Empty name", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		//Load the saved layout names and check if this one exists
		boolean oldLayoutExists = false;
		// A null array from the layout manager is treated as no saved layouts.
		String[] oldLayouts = ToolboxMain.getLayoutManager().getLayoutNames();
		if (oldLayouts != null)
		{
			for (int i = 0; i < oldLayouts.length; i++)
			{
				// Exact, case-sensitive comparison; the scan keeps going after a match, which only
				// sets the flag again.
				if (oldLayouts[i].equals(name))
				{
					oldLayoutExists = true;
				}
			}
		}
		// The saved key is "Custom_" plus the family label, "_" and the name, so the same name is
		// stored separately for each chip family.
		ChipFamily chip = AbstractMain.getChipFamily();

		if (oldLayoutExists)
		{
			//Ask for replace confirmation
            String message = "View Layout " + name + " already exists. Do you want to replace it?";
            String title = "Replace Confirmation";
            String[] options = {"Yes", "No"};

			// Answer 0 is the first option, Yes; No and closing the box (-1) both skip saving, yet
			// the method still returns true and the dialog closes.
			int answer = JOptionPane.showOptionDialog(AbstractMain.getMainFrame(), message, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options,options[0]);

			if (answer == 0)
			{
				//Delete old layout and save new
				ToolboxMain.getDockFrontend().delete("Custom_" + chip.getLabel() + "_" + name);
				ToolboxMain.getDockFrontend().save("Custom_" + chip.getLabel() + "_" + name);

			}
		}
		else
		{
			// A new name is saved straight away without asking.
			ToolboxMain.getDockFrontend().save("Custom_" + chip.getLabel() + "_" + name);;
		}
		return true;
	}
}
