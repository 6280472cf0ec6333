/*
 * Modal dialog that asks the user to tie a JTAG to one device ID chosen from a combo box. The
 * choices are built once per class load: an "Undetected" entry followed by the active names from
 * the device database. The constructor builds and packs the dialog but does not show it; the
 * caller shows it and, after it closes, reads isConfirmed and getSelectedDevice. Only the OK
 * button, through ConfirmDeviceListener, sets confirmed, so closing the window with its close
 * control leaves it false.
 */
package com.app.dialogs;

import com.Framework.DeviceUtils;
import com.Framework.Main.ProgrammerMain;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class DeviceTypeDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Static, so it is filled once when the class is first used; devices that become active later
	 * don't appear in dialogs built afterwards.
	 */
	private static final ArrayList<String> deviceIds = buildDeviceList();
	private final String jtagName;
	private final String message = "Please accociate this JTAG with one of the following supported device IDs below:";
	/**
	 * Package-private so ConfirmDeviceListener can set it before disposing the dialog.
	 */
	boolean confirmed = false;
	private JLabel jtagLabel;
	private JButton okButton;
	private JComboBox deviceCombo;

	public DeviceTypeDialog(JFrame mainFrame, String jtagName) {
		super(mainFrame, "Select Device Type - JTAG "+jtagName, true);
		this.jtagName = jtagName;
		initialize();
	}

	/**
	 * A detected ID that isn't in the list is ignored, and the combo keeps its first entry,
	 * "Undetected".
	 */
	public DeviceTypeDialog(JFrame mainFrame, String jtagName, String detectedDeviceId) {
		super(mainFrame, "Select Device Type - JTAG "+jtagName, true);
		this.jtagName = jtagName;
		initialize();
		if(deviceIds.contains(detectedDeviceId))
			deviceCombo.setSelectedItem(detectedDeviceId);
	}

	/**
	 * Order matters: buildLayout creates okButton before addListeners attaches to it, and pack
	 * must follow the layout so setLocationRelativeTo(null) centres the final size on screen.
	 */
	private void initialize() {
		DeviceUtils.setDialogIcon(this, null);
		buildLayout();
		addListeners();
		pack();
		setResizable(false);
		setLocationRelativeTo(null);			
	}

	private void buildLayout() {
		getContentPane().setLayout(new BorderLayout(0, 0));
		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));
		getContentPane().add(panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{0, 0, 0, 0, 0};
		gbl_panel.rowHeights = new int[]{0, 0, 0, 0};
		gbl_panel.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		
		// The plain %1s specifiers take arguments in turn with a minimum width of one, so 220
		// becomes the body width "220px" and the message then fills the body.
		JLabel lblNewLabel_1 = new JLabel(String.format("<html><body style='width: %1spx; text-align: justify; text-justify: inter-word;'>%1s", 220, "<html>"+message+"</html>"));
		GridBagConstraints gbc_lblNewLabel_1 = new GridBagConstraints();
		gbc_lblNewLabel_1.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel_1.insets = new Insets(0, 0, 5, 0);
		gbc_lblNewLabel_1.gridwidth = 4;
		gbc_lblNewLabel_1.gridx = 0;
		gbc_lblNewLabel_1.gridy = 0;
		panel.add(lblNewLabel_1, gbc_lblNewLabel_1);
		
		// This local caption shadows the jtagLabel field, which is assigned the JTAG name label
		// just below.
		JLabel jtagLabel = new JLabel("JTAG");
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 1;
		panel.add(jtagLabel, gbc_lblNewLabel);
		
		this.jtagLabel = new JLabel(jtagName);
		GridBagConstraints gbc_lblNewLabel_2 = new GridBagConstraints();
		gbc_lblNewLabel_2.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_2.gridx = 1;
		gbc_lblNewLabel_2.gridy = 1;
		panel.add(this.jtagLabel, gbc_lblNewLabel_2);
		
		JLabel lblNewLabel_3 = new JLabel(": ");
		GridBagConstraints gbc_lblNewLabel_3 = new GridBagConstraints();
		gbc_lblNewLabel_3.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel_3.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_3.gridx = 2;
		gbc_lblNewLabel_3.gridy = 1;
		panel.add(lblNewLabel_3, gbc_lblNewLabel_3);
		
		// toArray gives the model its own array, and DefaultComboBoxModel selects its first
		// element, so "Undetected" is the default choice.
		deviceCombo = new JComboBox<String>(new DefaultComboBoxModel<String>(deviceIds.toArray(new String[0])));
		GridBagConstraints gbc_deviceCombo = new GridBagConstraints();
		gbc_deviceCombo.fill = GridBagConstraints.HORIZONTAL;
		gbc_deviceCombo.insets = new Insets(0, 0, 5, 0);
		gbc_deviceCombo.gridx = 3;
		gbc_deviceCombo.gridy = 1;
		panel.add(deviceCombo, gbc_deviceCombo);
		
		okButton = new JButton("OK");
		GridBagConstraints gbc_okButton = new GridBagConstraints();
		gbc_okButton.gridwidth = 4;
		gbc_okButton.gridx = 0;
		gbc_okButton.gridy = 2;
		panel.add(okButton, gbc_okButton);
	}

	private void addListeners() {
		okButton.addActionListener(new ConfirmDeviceListener(this));
	}
	
	/**
	 * The raw getActiveNames result is cast to Set<String> for its keys, and their order follows
	 * that map's key set.
	 */
	private static ArrayList<String> buildDeviceList(){
		ArrayList<String> deviceIds = new ArrayList<String>();
		deviceIds.add("Undetected");//entry that stands for an undetected device
		for(String k: (Set<String>) ProgrammerMain.getDeviceDb().getActiveNames().keySet())
			deviceIds.add(k);
		return deviceIds;
	}

	/**
	 * String.valueOf would turn a null selection into the text "null", but the list always holds
	 * "Undetected", so a selection exists.
	 */
	public String getSelectedDevice() {
		return String.valueOf(deviceCombo.getSelectedItem());
	}

	public boolean isConfirmed() {
		return confirmed;
	}

}
