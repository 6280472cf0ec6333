/*
 * Modal dialog that shows the fields of one UploadEntry as labels in a DeviceInfoPanel, with two
 * buttons that each close it. The constructor builds the components, fills them from the entry,
 * wires the buttons, then sizes and centres the window; the order matters because the later steps
 * use components created by buildLayout. "Refresh" goes through InfoRefreshListener, which opens a
 * DetectionDialog. "JTAG Info" goes through RefreshActionListener to refreshDevices, which starts
 * a DeviceDetectTask on a new thread.
 */
package com.app.dialogs.device;

import com.Framework.ByteUtils;
import com.Framework.Main.AbstractMain;
import com.dorvaza.upload.UploadEntry;
import com.ralsanex.widget.DescriptionLabel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Class that displays the Device Info Dialog
 *
 */
public class DeviceInfoDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * May be null; populate then shows a dash in every field.
	 */
	private final UploadEntry device;
	private JButton refreshButton;
	private JButton jtagInfoButton;
	private DeviceInfoPanel infoPanel;
	private JLabel hintLabel;

	/**
	 * Creates the DeviceInfoDialog.
	 */
	public DeviceInfoDialog(UploadEntry device) {
		// Modal and owned by the main frame, so the main window is blocked while this dialog is
		// open.
		super(AbstractMain.getMainFrame(), "Device Info", true);
		ByteUtils.setDialogIcon(this, null);
		this.device = device;
		// buildLayout must run first, because populate and registerListeners dereference infoPanel
		// and the buttons it creates.
		buildLayout();
		populate();
		registerListeners();

		// pack comes after populate so the window size fits the filled-in label texts.
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	private void buildLayout() {
		JPanel contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		gbl_contentPanel.columnWidths = new int[]{0, 0};
		// Rows 2 and 4 are fixed 10-pixel spacers, and row 3 holds the info panel; it is the only
		// row with weight, so it takes any extra height.
		gbl_contentPanel.rowHeights = new int[]{20, 20, 10, 80, 10, 20, 0};
		gbl_contentPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
		contentPanel.setLayout(gbl_contentPanel);

		hintLabel = new JLabel(
				"Please click on \u201cRefresh\u201d button to sync/update the visualized information accordingly.");
		GridBagConstraints gbc_hintLabel = new GridBagConstraints();
		gbc_hintLabel.anchor = GridBagConstraints.WEST;
		gbc_hintLabel.insets = new Insets(0, 0, 5, 0);
		gbc_hintLabel.gridx = 0;
		gbc_hintLabel.gridy = 0;
		contentPanel.add(hintLabel, gbc_hintLabel);

		JLabel lblYouCanAlso = new JLabel("You can also review separately the connected JTAG information.");
		GridBagConstraints gbc_lblYouCanAlso = new GridBagConstraints();
		gbc_lblYouCanAlso.anchor = GridBagConstraints.WEST;
		gbc_lblYouCanAlso.insets = new Insets(0, 0, 5, 0);
		gbc_lblYouCanAlso.gridx = 0;
		gbc_lblYouCanAlso.gridy = 1;
		contentPanel.add(lblYouCanAlso, gbc_lblYouCanAlso);

		infoPanel = new DeviceInfoPanel();
		GridBagConstraints gbc_infoPanel = new GridBagConstraints();
		gbc_infoPanel.insets = new Insets(0, 0, 5, 0);
		gbc_infoPanel.fill = GridBagConstraints.BOTH;
		gbc_infoPanel.gridx = 0;
		gbc_infoPanel.gridy = 3;
		contentPanel.add(infoPanel, gbc_infoPanel);

		JPanel buttonPanel = new JPanel();
		GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
		gbc_buttonPanel.fill = GridBagConstraints.BOTH;
		gbc_buttonPanel.gridx = 0;
		gbc_buttonPanel.gridy = 5;
		contentPanel.add(buttonPanel, gbc_buttonPanel);
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

		buttonPanel.add(Box.createHorizontalGlue());
		refreshButton = new JButton("Refresh");
		buttonPanel.add(refreshButton);
		buttonPanel.add(Box.createHorizontalGlue());
		jtagInfoButton = new JButton("JTAG Info");
		buttonPanel.add(jtagInfoButton);
		buttonPanel.add(Box.createHorizontalGlue());
	}

	private void populate() {
		// The radio button of the shared panel has no role in this single-device view.
		infoPanel.getRadioButton().setVisible(false);
		if (device != null) {
			setLabelText(infoPanel.getCoreId(), device.getId());
			setLabelText(infoPanel.getDevice(), device.getDevice());
			setLabelText(infoPanel.getFamily(), device.getFamily().getLabel());
			setLabelText(infoPanel.getUart(), device.getSerial());
			setLabelText(infoPanel.getJtag(), device.getJtagIndex());
			setLabelText(infoPanel.getSpi(), device.getName());
			// The SNC pair of labels appears only when the entry has a label; the null-device
			// branch below leaves their visibility untouched.
			if ((device.getLabel()) != null) {
				infoPanel.getSncM0().setVisible(true);
				infoPanel.getSnc().setVisible(true);
				setLabelText(infoPanel.getSnc(), device.getLabel());
			} else {
				infoPanel.getSncM0().setVisible(false);
				infoPanel.getSnc().setVisible(false);
			}

		} else {
			setLabelText(infoPanel.getCoreId(), null);
			setLabelText(infoPanel.getDevice(), null);
			setLabelText(infoPanel.getFamily(), null);
			setLabelText(infoPanel.getUart(), null);
			setLabelText(infoPanel.getJtag(), null);
			setLabelText(infoPanel.getSpi(), null);
		}
	}

	private void setLabelText(DescriptionLabel label, String text) {
		// Null, empty and whitespace-only text all become the dash placeholder, so no label is
		// ever left blank.
		if (text == null || text.isBlank()) {
			label.setText("  -  ");
		} else {
			label.setText(text);
		}
	}

	private void registerListeners() {
		// The button texts and listener class names do not line up: "Refresh" opens detection via
		// InfoRefreshListener, and "JTAG Info" runs refreshDevices.
		refreshButton.addActionListener(new InfoRefreshListener(this));
		jtagInfoButton.addActionListener(new RefreshActionListener(this));
	}

	final void refreshDevices() {
		// The dialog is disposed before detection starts, so the results appear in a separate
		// message box and not here.
		dispose();
		new Thread(new DeviceDetectTask(this)).start();
	}

}
