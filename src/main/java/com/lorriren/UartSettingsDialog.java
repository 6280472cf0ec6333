/*
 * Shows a modal dialog of five combo boxes for baud rate, parity, data bits, stop bits and flow
 * control, and keeps the last confirmed choice as five indices in settings. OkButtonListener
 * copies the selected indices into settings. HiddenListener copies them back into the boxes on
 * every hide, so closing the dialog any way other than Ok drops unsaved choices. getSettingsString
 * and setSettings turn settings into a space-separated text form and back. The get methods map the
 * selected item text to jssc SerialPort constants and return -1 for text they do not list.
 */
package com.lorriren;

import com.Framework.Main.AbstractMain;
import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class UartSettingsDialog extends JDialog
{
	private static final long serialVersionUID = 1L;
	/**
	 * The connection that owns this dialog; Ok calls its disconnect after saving the new settings.
	 */
	final UartConnection listener;
	
	/**
	 * Confirmed selections stored as combo box indices, from slot 0 for baud rate to slot 4 for
	 * flow control. All slots start at 0, which is the first entry of each list: 57600, none, 8,
	 * 1, none.
	 */
	int[] settings = new int[5];
	/**
	 * Package-private so that OkButtonListener can read the selected indices directly.
	 */
	CustomComboBox baudRateBox;
	CustomComboBox parityBox;
	CustomComboBox dataBitsBox;
	CustomComboBox stopBitsBox;
	CustomComboBox flowControlBox;
	private HoverIconButton okButton;

	public UartSettingsDialog(UartConnection listener)
	{
		// Modal and owned by the application's main frame, so setVisible(true) blocks the caller
		// until the dialog is hidden again.
		super(AbstractMain.getMainFrame(), "UART port settings", true);
		this.listener = listener;
		
		initComponents();
		bindListeners();
		
		// pack must run first so the size is known; setLocationRelativeTo(null) then centers the
		// sized dialog on the screen.
		pack();
		setLocationRelativeTo(null);
		setResizable(false);
	}

	protected final void initComponents() 
	{
		getContentPane().setLayout(new BorderLayout(0, 0));
		
		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));
		GridBagLayout gbLayout = new GridBagLayout();
		gbLayout.columnWidths = new int[]{0, 0, 0};
		// Row 5 is an empty 20-pixel spacer between the flow control row and the Ok button on row
		// 6.
		gbLayout.rowHeights = new int[]{0, 0, 0, 0, 0, 20, 0, 0};
		gbLayout.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		gbLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		panel.setLayout(gbLayout);
		DescriptionLabel baudRateLabel = new DescriptionLabel("Baud rate");
		GridBagConstraints gbc_baudRateLabel = new GridBagConstraints();
		gbc_baudRateLabel.anchor = GridBagConstraints.EAST;
		gbc_baudRateLabel.insets = new Insets(0, 0, 5, 5);
		gbc_baudRateLabel.gridx = 0;
		gbc_baudRateLabel.gridy = 0;
		panel.add(baudRateLabel, gbc_baudRateLabel);
		baudRateBox = new CustomComboBox();
		// The entry order of each model fixes the index stored in settings, so reordering entries
		// changes what a saved settings string means.
		baudRateBox.setModel(new DefaultComboBoxModel<String>(new String[] {"57600", "9600", "115200"}));
		GridBagConstraints gbc_baudRateBox = new GridBagConstraints();
		gbc_baudRateBox.fill = GridBagConstraints.BOTH;
		gbc_baudRateBox.insets = new Insets(0, 0, 5, 0);
		gbc_baudRateBox.gridwidth = 1;
		gbc_baudRateBox.gridx = 1;
		gbc_baudRateBox.gridy = 0;
		panel.add(baudRateBox, gbc_baudRateBox);
		DescriptionLabel parityLabel = new DescriptionLabel("Parity");
		GridBagConstraints gbc_parityLabel = new GridBagConstraints();
		gbc_parityLabel.anchor = GridBagConstraints.EAST;
		gbc_parityLabel.insets = new Insets(0, 0, 5, 5);
		gbc_parityLabel.gridx = 0;
		gbc_parityLabel.gridy = 1;
		panel.add(parityLabel, gbc_parityLabel);
		parityBox = new CustomComboBox();
		parityBox.setModel(new DefaultComboBoxModel<String>(new String[] {"none", "even", "mark", "odd", "space"}));
		GridBagConstraints gbc_parityBox = new GridBagConstraints();
		gbc_parityBox.fill = GridBagConstraints.BOTH;
		gbc_parityBox.insets = new Insets(0, 0, 5, 0);
		gbc_parityBox.gridwidth = 1;
		gbc_parityBox.gridx = 1;
		gbc_parityBox.gridy = 1;
		panel.add(parityBox, gbc_parityBox);
		DescriptionLabel dataBitsLabel = new DescriptionLabel("Data Bits");
		GridBagConstraints gbc_dataBitsLabel = new GridBagConstraints();
		gbc_dataBitsLabel.anchor = GridBagConstraints.EAST;
		gbc_dataBitsLabel.insets = new Insets(0, 0, 5, 5);
		gbc_dataBitsLabel.gridx = 0;
		gbc_dataBitsLabel.gridy = 2;
		panel.add(dataBitsLabel, gbc_dataBitsLabel);		
		dataBitsBox = new CustomComboBox();
		dataBitsBox.setModel(new DefaultComboBoxModel<String>(new String[] {"8", "7", "6", "5"}));
		GridBagConstraints gbc_dataBitsBox = new GridBagConstraints();
		gbc_dataBitsBox.fill = GridBagConstraints.BOTH;
		gbc_dataBitsBox.insets = new Insets(0, 0, 5, 0);
		gbc_dataBitsBox.gridx = 1;
		gbc_dataBitsBox.gridy = 2;
		panel.add(dataBitsBox, gbc_dataBitsBox);
		DescriptionLabel stopBitsLabel = new DescriptionLabel("Stop Bits");
		GridBagConstraints gbc_stopBitsLabel = new GridBagConstraints();
		gbc_stopBitsLabel.anchor = GridBagConstraints.EAST;
		gbc_stopBitsLabel.insets = new Insets(0, 0, 5, 5);
		gbc_stopBitsLabel.gridx = 0;
		gbc_stopBitsLabel.gridy = 3;
		panel.add(stopBitsLabel, gbc_stopBitsLabel);		
		
		stopBitsBox = new CustomComboBox();
		stopBitsBox.setModel(new DefaultComboBoxModel<String>(new String[] {"1", "1.5", "2"}));
		GridBagConstraints gbc_stopBitsBox = new GridBagConstraints();
		gbc_stopBitsBox.fill = GridBagConstraints.BOTH;
		gbc_stopBitsBox.insets = new Insets(0, 0, 5, 0);
		gbc_stopBitsBox.gridx = 1;
		gbc_stopBitsBox.gridy = 3;
		panel.add(stopBitsBox, gbc_stopBitsBox);		
		DescriptionLabel flowControlLabel = new DescriptionLabel("Flow Control");
		GridBagConstraints gbc_flowControlLabel = new GridBagConstraints();
		gbc_flowControlLabel.anchor = GridBagConstraints.EAST;
		gbc_flowControlLabel.insets = new Insets(0, 0, 5, 5);
		gbc_flowControlLabel.gridx = 0;
		gbc_flowControlLabel.gridy = 4;
		panel.add(flowControlLabel, gbc_flowControlLabel);		
		flowControlBox = new CustomComboBox();
		flowControlBox.setModel(new DefaultComboBoxModel<String>(new String[] {"none", "RTS/CTS in", "RTS/CTS out", "XON/XOFF in", "XON/XOFF out"}));
		GridBagConstraints gbc_flowControlBox = new GridBagConstraints();
		gbc_flowControlBox.fill = GridBagConstraints.BOTH;
		gbc_flowControlBox.insets = new Insets(0, 0, 5, 0);
		gbc_flowControlBox.gridwidth = 1;
		gbc_flowControlBox.gridx = 1;
		gbc_flowControlBox.gridy = 4;
		panel.add(flowControlBox, gbc_flowControlBox);	
		okButton = new HoverIconButton("Ok");
		GridBagConstraints gbc_okButton = new GridBagConstraints();
		gbc_okButton.gridwidth = 2;
		gbc_okButton.gridx = 0;
		gbc_okButton.gridy = 6;
		panel.add(okButton, gbc_okButton);
		
		getContentPane().add(panel);
	}
	
	private void bindListeners() 
	{
		okButton.addActionListener(new OkButtonListener(this));
		addComponentListener(new HiddenListener(this));
	}

	/**
	 * Values come straight from settings, so anything setSettings parsed is passed to
	 * setSelectedIndex as it is. An example is 3 for the three-entry baud rate list.
	 */
	final void restoreSelection()
	{
		baudRateBox.setSelectedIndex(settings[0]);
		parityBox.setSelectedIndex(settings[1]);
		dataBitsBox.setSelectedIndex(settings[2]);
		stopBitsBox.setSelectedIndex(settings[3]);
		flowControlBox.setSelectedIndex(settings[4]);
	}
	
	/**
	 * Enables or disables the Ok button and all five boxes together.
	 */
	public final void setControlsEnabled(boolean enabled)
	{
		okButton.setEnabled(enabled);
		baudRateBox.setEnabled(enabled);
		parityBox.setEnabled(enabled);
		dataBitsBox.setEnabled(enabled);
		stopBitsBox.setEnabled(enabled);
		stopBitsBox.setEnabled(enabled);
		flowControlBox.setEnabled(enabled);
	}
	
	public final String getSettingsString()
	{
		// Arrays.toString gives "[0, 2, 0, 1, 0]", and removing brackets and commas leaves "0 2 0
		// 1 0". That is the exact form setSettings splits on single spaces.
		return Arrays.toString(settings).replaceAll("\\[|\\]|,", "");
	}
	
	/**
	 * Parses the form made by getSettingsString. A null string, or any token count other than
	 * five, leaves both settings and the boxes untouched.
	 */
	public final void setSettings(String settingsString)
	{
		if(settingsString != null)
		{
			String[] values = settingsString.split(" ");
			if(values.length == 5)
			{
				// Integer.parseInt throws NumberFormatException on a non-numeric token. Slots
				// parsed before that token keep their new values, and restoreSelection is skipped.
				settings[0] = Integer.parseInt(values[0]);
				settings[1] = Integer.parseInt(values[1]);
				settings[2] = Integer.parseInt(values[2]);
				settings[3] = Integer.parseInt(values[3]);
				settings[4] = Integer.parseInt(values[4]);
				// Shows the loaded values at once instead of waiting for the next hide.
				restoreSelection();
			}
		}
	}
	
	/**
	 * Reads the box's current text, not settings, so before Ok it reflects an unconfirmed
	 * selection; after a hide both agree again.
	 */
	public final int getBaudRate()
	{
		switch(baudRateBox.getSelectedItem().toString())
		{
		case "57600": return jssc.SerialPort.BAUDRATE_57600;
		case "9600": return jssc.SerialPort.BAUDRATE_9600;
		case "115200": return jssc.SerialPort.BAUDRATE_115200;
		}
		
		// Returned for any text not matched above.
		return -1;
	}
	
	public final int getParity()
	{
		switch(parityBox.getSelectedItem().toString())
		{
		case "none": return jssc.SerialPort.PARITY_NONE;
		case "even": return jssc.SerialPort.PARITY_EVEN;
		case "mark": return jssc.SerialPort.PARITY_MARK;
		case "odd": return jssc.SerialPort.PARITY_ODD;
		case "space": return jssc.SerialPort.PARITY_SPACE;
		}
		
		return -1;
	}
	
	public final int getDataBits()
	{
		switch(dataBitsBox.getSelectedItem().toString())
		{
		case "8": return jssc.SerialPort.DATABITS_8;
		case "7": return jssc.SerialPort.DATABITS_7;
		case "6": return jssc.SerialPort.DATABITS_6;
		case "5": return jssc.SerialPort.DATABITS_5;
		}
		
		return -1;
	}
	
	/**
	 * Matching is on the exact item text, so "1.5" must stay spelled as in the stop bits model.
	 */
	public final int getStopBits()
	{
		switch(stopBitsBox.getSelectedItem().toString())
		{
		case "1": return jssc.SerialPort.STOPBITS_1;
		case "1.5": return jssc.SerialPort.STOPBITS_1_5;
		case "2": return jssc.SerialPort.STOPBITS_2;
		}
		
		return -1;
	}
	
	public final int getFlowControl()
	{
		switch(flowControlBox.getSelectedItem().toString())
		{
		case "none": return jssc.SerialPort.FLOWCONTROL_NONE;
		case "RTS/CTS in": return jssc.SerialPort.FLOWCONTROL_RTSCTS_IN;
		case "RTS/CTS out": return jssc.SerialPort.FLOWCONTROL_RTSCTS_OUT;
		case "XON/XOFF in": return jssc.SerialPort.FLOWCONTROL_XONXOFF_IN;
		case "XON/XOFF out": return jssc.SerialPort.FLOWCONTROL_XONXOFF_OUT;
		}
		
		return -1;
	}
}
