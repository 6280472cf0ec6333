/*
 * Modal dialog listing detected devices, one DeviceInfoPanel per entry of the map it is given,
 * with the entries ordered by sorted key. Every panel's radio button joins a single ButtonGroup
 * and is mapped to its UploadEntry in radioToDevice. OkListener scans that map to apply the
 * selected device, and RefreshListener disposes this dialog and opens a new DetectionDialog. The
 * constructor order matters: buildLayout creates listPanel and the buttons, populate fills
 * listPanel, bindListeners attaches to the buttons, and pack runs last so the window fits every
 * row.
 */
package com.app.dialogs.device;

import com.Framework.Main.AbstractMain;
import com.Framework.DeviceUtils;
import com.dorvaza.upload.UploadEntry;
import com.ralsanex.widget.DescriptionLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

/**
 * This class prompts the user for the device they want to configure.
 *
 */
public class DeviceSelectionDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Raw map: populate casts each key to String and each value to UploadEntry, so other types
	 * fail there with a ClassCastException.
	 */
	private final HashMap devices;
	/**
	 * Maps each JRadioButton to its UploadEntry; the shared ButtonGroup ensures at most one of
	 * these keys is selected.
	 */
	final HashMap radioToDevice = new HashMap();
	private JPanel listPanel;
	JButton okButton;
	private JButton refreshButton;
	private Component leftGlue;
	private Component rightGlue;
	private Component strut;

	/**
	 * Create the dialog.
	 */
	public DeviceSelectionDialog(HashMap devices) {

		super(AbstractMain.getMainFrame(), "Detected Device Info", true);
		DeviceUtils.registerEscapeAction(this, null);
		this.devices = devices;
		this.buildLayout();
		// Needs listPanel, which buildLayout creates, so the two calls cannot be swapped.
		this.populate();
		this.bindListeners();


		// Packing after populate sizes the dialog to the full list of device rows.
		this.pack();
		this.setResizable(false);

		this.setLocationRelativeTo(null);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}

	/**
	 * This method builds the layout of the dialog.
	 */
	private void buildLayout() {

		JPanel rootPanel = new JPanel();
		rootPanel.setBorder(new EmptyBorder(10,10,10,10));
		this.getContentPane().add(rootPanel,BorderLayout.CENTER);

		GridBagLayout gbl_rootPanel = new GridBagLayout();
		gbl_rootPanel.columnWidths = new int[]{0, 0};
		gbl_rootPanel.rowHeights = new int[]{0, 0, 20, 18, 0};
		gbl_rootPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_rootPanel.rowWeights = new double[]{0.0, 1.0, 1.0, 0.0};
		rootPanel.setLayout(gbl_rootPanel);

		JLabel lblPleaseSelectA = new JLabel("Please select a device to configure:");
		GridBagConstraints gbc_lblPleaseSelectA = new GridBagConstraints();
		gbc_lblPleaseSelectA.anchor = GridBagConstraints.WEST;
		gbc_lblPleaseSelectA.insets = new Insets(0, 0, 5, 5);
		gbc_lblPleaseSelectA.gridx = 0;
		gbc_lblPleaseSelectA.gridy = 0;
		rootPanel.add(lblPleaseSelectA, gbc_lblPleaseSelectA);


		this.listPanel = new JPanel();
		GridBagConstraints gbc_listPanel = new GridBagConstraints();
		gbc_listPanel.insets = new Insets(0, 0, 5, 5);
		gbc_listPanel.fill = GridBagConstraints.BOTH;
		gbc_listPanel.gridx = 0;
		gbc_listPanel.gridy = 1;
		rootPanel.add(this.listPanel, gbc_listPanel);

		GridBagLayout gbl_listPanel = new GridBagLayout();
		gbl_listPanel.columnWidths = new int[]{0, 0};
		gbl_listPanel.rowHeights = new int[]{0, 0, 0, 0};
		gbl_listPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_listPanel.rowWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		this.listPanel.setLayout(gbl_listPanel);

		JPanel buttonPanel_1 = new JPanel();
		buttonPanel_1.setLayout(new BoxLayout(buttonPanel_1, BoxLayout.X_AXIS));

		JPanel buttonPanel = new JPanel();
		GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
		gbc_buttonPanel.gridwidth = 3;
		gbc_buttonPanel.insets = new Insets(0, 0, 5, 5);
		gbc_buttonPanel.fill = GridBagConstraints.BOTH;
		gbc_buttonPanel.gridx = 0;
		gbc_buttonPanel.gridy = 2;
		rootPanel.add(buttonPanel, gbc_buttonPanel);
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

		// Glue on both sides centres the Ok and Refresh buttons, with a 10 px strut between them.
		this.leftGlue = Box.createHorizontalGlue();
		buttonPanel.add(this.leftGlue);

		this.okButton = new JButton("Ok");
		buttonPanel.add(this.okButton);

		this.strut = Box.createHorizontalStrut(10);
		buttonPanel.add(this.strut);

		this.refreshButton = new JButton("Refresh");
		buttonPanel.add(this.refreshButton);

		this.rightGlue = Box.createHorizontalGlue();
		buttonPanel.add(this.rightGlue);
	}
	/**
	 * This method renders the devices on the panel.
	 */
	private void populate() {

		ButtonGroup group = new ButtonGroup();

		// Tracks the widest preferred width seen in each value column: family or UART, device or
		// JTAG, and power profiler.
		int[] titleLengths = new int[3]; //Widest label of each column
		for(int i = 0; i < titleLengths.length; i ++){
			titleLengths[i] = 0;
		}

		ArrayList labels = new ArrayList();
		// Sorting gives a stable row order for each detection; the keys must be mutually
		// comparable, which holds for the String keys cast below.
		ArrayList serials = new ArrayList(this.devices.keySet());
		Collections.sort(serials);

		for(int i = 0; i < serials.size(); i ++){
			String unit = (String) serials.get(i);
			UploadEntry entry = (UploadEntry) devices.get(unit); //Cache the entry reference

			DeviceInfoPanel panel = new DeviceInfoPanel();
			JRadioButton button = panel.getRadioButton();
			// The first sorted row starts selected, so Ok applies a device without further input;
			// an empty map adds no rows, and OkListener then finds no selected button.
			if(i == 0) {
				panel.getRadioButton().setSelected(true);
			}
			this.radioToDevice.put(button, entry);
			group.add(button);


			this.setLabelText(panel.getCoreId(), entry.getId());
			this.setLabelText(panel.getDevice(), entry.getDevice());
			// Unlike the other fields, the family must be non-null, because getLabel is called on
			// it before setLabelText can substitute the dash.
			this.setLabelText(panel.getFamily(), entry.getFamily().getLabel());
			this.setLabelText(panel.getUart(), entry.getSerial());
			this.setLabelText(panel.getJtag(), entry.getJtagIndex());
			this.setLabelText(panel.getSpi(), entry.getName());

			
			// If this is the M0 display some more info
			if(entry.getLabel() != null) {
				// A non-null label marks an entry with a sensor node controller, the only case
				// where row 3 is shown.
				panel.getSncM0().setVisible(true);
				panel.getSnc().setVisible(true);
				// Passed through setLabelText, so a blank label still shows "  -  ".
				this.setLabelText(panel.getSnc(),entry.getLabel());
			}
			else {
				panel.getSncM0().setVisible(false);				
				panel.getSnc().setVisible(false);
			}
			
			// Example: a family label 60 px wide and a UART label 80 px wide raise column 0 to 80
			// unless an earlier panel was wider.
			titleLengths[0] = Math.max(titleLengths[0], Math.max(
					panel.getFamily().getPreferredSize().width, panel.getUart().getPreferredSize().width)); //First column

			titleLengths[1] = Math.max(titleLengths[1], Math.max(
					panel.getDevice().getPreferredSize().width, panel.getJtag().getPreferredSize().width)); //Second column

			titleLengths[2] = Math.max(titleLengths[2], 
					panel.getSpi().getPreferredSize().width); //Third column

			GridBagConstraints gbc_panel = new GridBagConstraints();
			gbc_panel.insets = new Insets(0, 0, 10, 0); //Bottom pad
			gbc_panel.fill = GridBagConstraints.BOTH;
			gbc_panel.gridx = 0;
			// gridy = i stacks the panels one per grid row, in sorted key order.
			gbc_panel.gridy = i;

			this.listPanel.add(panel, gbc_panel); //Add to panel

			labels.add(panel);
		}

	}

	/**
	 * Helper function that checks the provided string is not null or blank. If it is, set the label text to "  -  ".
	 * @param label The label to modify
	 * @param value The text or value to insert
	 */
	private void setLabelText(DescriptionLabel label, String value){

		// isBlank also treats whitespace as empty, so a value of "   " displays as "  -  ", the
		// same as null.
		if(value == null || value.isBlank()){
			label.setText("  -  ");
		}
		else{
			label.setText(value);
		}
	}


	/**
	 * This method binds interface elements to action listeners.
	 */
	private void bindListeners() {

	  // Listeners are attached only after buildLayout has created both buttons.
	  this.okButton.addActionListener(new OkListener(this));
	  this.refreshButton.addActionListener(new RefreshListener(this));
	}

}
