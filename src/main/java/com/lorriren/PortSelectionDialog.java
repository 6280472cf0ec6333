package com.lorriren;

import com.Framework.Main.AbstractMain;
import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * PortSelectionDialog chooses between multiple ports to communicate with the target.
 *
 */
public class PortSelectionDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private final String[] ports;
	private HoverIconButton okButton;
	private HoverIconButton cancelButton;
	CustomComboBox portComboBox;
	String selectedPort = null;

	public PortSelectionDialog(String[] ports) {
		// The dialog is modal, so setVisible(true) blocks until it closes and the caller can then
		// read getSelectedPort.
		super(AbstractMain.getMainFrame(), "Uart port selection", true);
		this.ports = ports;

		// Must run before addListeners and setModel, which use the buttons and combo box created
		// here.
		buildLayout();
		addListeners();

		portComboBox.setModel(new DefaultComboBoxModel(this.ports));
		// An empty ports array leaves nothing selected, so OK then stores null.
		if (ports.length > 0) {
			portComboBox.setSelectedIndex(0);
		}
		pack();
		// A null component centres the dialog on the screen.
		setLocationRelativeTo(null);
	}

	/**
	 * Build the layout for the dialog.
	 */
	private void buildLayout() {
		getContentPane().setLayout(new BorderLayout(0, 0));

		JPanel outerPanel = new JPanel();
		outerPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		getContentPane().add(outerPanel);

		GridBagLayout outerPanelLayout = new GridBagLayout();
		// The trailing 0 and Double.MIN_VALUE entries add an empty column and row that take spare
		// space. Row 2 stays empty as a 20 px gap above the buttons.
		outerPanelLayout.columnWidths = new int[] { 188, 0 };
		outerPanelLayout.rowHeights = new int[] { 28, 22, 20, 23, 0 };
		outerPanelLayout.columnWeights = new double[] { 0, Double.MIN_VALUE };
		outerPanelLayout.rowWeights = new double[] { 0, 0, 0, 0, Double.MIN_VALUE };
		outerPanel.setLayout(outerPanelLayout);

		DescriptionLabel descriptionLabel = new DescriptionLabel("Please select the uart port to use for communication");
		GridBagConstraints gbcdescriptionLabel = new GridBagConstraints();
		gbcdescriptionLabel.insets = new Insets(0, 0, 5, 0);
		gbcdescriptionLabel.gridx = 0;
		gbcdescriptionLabel.gridy = 0;
		outerPanel.add(descriptionLabel, gbcdescriptionLabel);

		portComboBox = new CustomComboBox();
		GridBagConstraints gbcCustomComboBox = new GridBagConstraints();
		gbcCustomComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbcCustomComboBox.insets = new Insets(0, 0, 5, 0);
		gbcCustomComboBox.gridx = 0;
		gbcCustomComboBox.gridy = 1;
		outerPanel.add(portComboBox, gbcCustomComboBox);

		JPanel buttonsPanel = new JPanel();
		GridBagConstraints gbcButtonsPanel = new GridBagConstraints();
		gbcButtonsPanel.fill = GridBagConstraints.HORIZONTAL;
		gbcButtonsPanel.gridx = 0;
		gbcButtonsPanel.gridy = 3;
		outerPanel.add(buttonsPanel, gbcButtonsPanel);

		buttonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		okButton = new HoverIconButton("OK");
		buttonsPanel.add(okButton);

		cancelButton = new HoverIconButton("Cancel");
		buttonsPanel.add(cancelButton);
	}


	private void addListeners() {
		cancelButton.addActionListener(new CancelListener(this));
		okButton.addActionListener(new OkListener(this));	
	}

	public HoverIconButton getOkButton() {
		return this.okButton;
	}

	public HoverIconButton getCancelButton() {
		return this.cancelButton;
	}

	public CustomComboBox getPortComboBox() {
		return this.portComboBox;
	}

	/**
	 * Answer the port name selected by the user. For a selection to be
	 * considered valid, the user needs to close the dialog by clicking the OK
	 * button. Answers <code>null</code> if the user closes the dialog using the
	 * close box or by clicking the Cancel button. Answers <code>null</code> if
	 * the portComboBox was not populated.
	 * 
	 * @return the selected port name, or <code>null</code>
	 */
	public String getSelectedPort() {
		// Set only by OkListener; Cancel and the close box leave it null.
		return selectedPort;
	}

}
