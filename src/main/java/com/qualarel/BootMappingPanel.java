/*
 * Builds the input form that the boot-mapping dialog reads. The top row holds four titled boxes
 * for SPI CLK, CS, MOSI and MISO, each with a port combo and a pin combo filled from
 * decimalLabels. Below them a strip holds the boot-sequence combo, the wake-up opcode field and
 * the serial-speed combo, and a read-only log area fills the rest. The constructor creates every
 * widget once through buildLayout. The getters hand the widgets to the dialog, which reads
 * selected indices from the port and pin combos and selected text from the other two combos.
 */
package com.qualarel;

import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.RoundedTextField;
import com.ralsanex.widget.TitledPanelBorder;
import com.Framework.ToolSettings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.TreeMap;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class BootMappingPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Port and pin combos; the dialog uses each one's selected index, not its text, as a single
	 * hex digit, so it is the position of a choice in decimalLabels that counts.
	 */
	private CustomComboBox spiClkPort;
	private CustomComboBox spiCsPort;
	private CustomComboBox spiCsPin;
	private CustomComboBox spiClkPin;
	/**
	 * Filled with the values of the productMap entries B4 and B6; the dialog maps the chosen text
	 * back to its key.
	 */
	private CustomComboBox bootSequence;
	private CustomComboBox serialSpeed;
	
	private CustomComboBox spiMosiPort;
	private CustomComboBox spiMisoPort;

	private CustomComboBox spiMisoPin;
	private CustomComboBox spiMosiPin;
	
	
	/**
	 * Kept as a field, unlike the other labels, so getSerialSpeedLabel can return it.
	 */
	private DescriptionLabel serialSpeedLabel;
	
	/**
	 * Red, read-only text area; nothing in this class writes to it, and callers reach it through
	 * getLogArea.
	 */
	private JTextArea logArea;
	/**
	 * The dialog accepts exactly two characters here, each found in hexLabels.
	 */
	private RoundedTextField wakeUpOpcode;
	
	
	public BootMappingPanel() {
		buildLayout();
	}
		
	/**
	 * Runs from the constructor, so an override in a subclass runs before that subclass's own
	 * field initializers.
	 */
	protected void buildLayout() {
        setBorder(new EmptyBorder(10, 10, 10, 10));
        setLayout(new BorderLayout(0, 0));

        JPanel bootMappingPanel = new JPanel();
		bootMappingPanel.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "Boot Specific Mapping"));
		add(bootMappingPanel);
		// Four equally weighted columns share the width. Row 2 holds nothing and acts as a
		// 20-pixel spacer, and row 3, the only row with weight, takes all extra height for the log
		// area. The trailing Double.MIN_VALUE entries pad the arrays one past the last real column
		// and row.
		GridBagLayout gbl_bootMappingPanel = new GridBagLayout();
		gbl_bootMappingPanel.columnWidths = new int[] {0, 0, 0, 0, 0};
		gbl_bootMappingPanel.rowHeights = new int[] {0, 0, 20, 69, 0};
		gbl_bootMappingPanel.columnWeights = new double[]{1.0, 1.0, 1.0, 1.0, Double.MIN_VALUE};
		gbl_bootMappingPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		bootMappingPanel.setLayout(gbl_bootMappingPanel);
		
		
		// Each SPI box is a JLayeredPane with its own two-column grid: a fixed label column and a
		// combo column with weight 1 that takes the spare width.
		JLayeredPane spiClkPanel = new JLayeredPane();
		GridBagConstraints gbc_spiClkPanel = new GridBagConstraints();
		gbc_spiClkPanel.fill = GridBagConstraints.BOTH;
		// Bottom and right insets of 5 separate this box from the strip below and from the next
		// box.
		gbc_spiClkPanel.insets = new Insets(0, 0, 5, 5);
		gbc_spiClkPanel.gridx = 0;
		gbc_spiClkPanel.gridy = 0;
		bootMappingPanel.add(spiClkPanel, gbc_spiClkPanel);
		spiClkPanel.setBorder(new TitledPanelBorder("SPI-CLK"));
		
		GridBagLayout gbl_spiClkPanel = new GridBagLayout();
		gbl_spiClkPanel.columnWidths = new int[]{0, 0, 0};
		gbl_spiClkPanel.rowHeights = new int[]{0, 0, 0};
		gbl_spiClkPanel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_spiClkPanel.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		spiClkPanel.setLayout(gbl_spiClkPanel);
		
		DescriptionLabel portNumberLabel = new DescriptionLabel("Port number");
		GridBagConstraints gbc_portNumberLabel = new GridBagConstraints();
		gbc_portNumberLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_portNumberLabel.insets = new Insets(0, 0, 5, 5);
		gbc_portNumberLabel.gridx = 0;
		gbc_portNumberLabel.gridy = 0;
		spiClkPanel.add(portNumberLabel, gbc_portNumberLabel);
		
		// All eight port and pin combos are built from the same decimalLabels array, so they offer
		// identical choices.
		spiClkPort = new CustomComboBox(ToolSettings.decimalLabels);
		GridBagConstraints gbc_spiClkPort = new GridBagConstraints();
		gbc_spiClkPort.fill = GridBagConstraints.BOTH;
		gbc_spiClkPort.insets = new Insets(0, 0, 5, 0);
		gbc_spiClkPort.gridx = 1;
		gbc_spiClkPort.gridy = 0;
		spiClkPanel.add(spiClkPort, gbc_spiClkPort);
		
		
		
		DescriptionLabel pinNumberLabel = new DescriptionLabel("Pin number");
		GridBagConstraints gbc_pinNumberLabel = new GridBagConstraints();
		gbc_pinNumberLabel.fill = GridBagConstraints.HORIZONTAL;
		// The label in the box's last row gets no bottom inset, only the gap before the combo.
		gbc_pinNumberLabel.insets = new Insets(0, 0, 0, 5);
		gbc_pinNumberLabel.gridx = 0;
		gbc_pinNumberLabel.gridy = 1;
		spiClkPanel.add(pinNumberLabel, gbc_pinNumberLabel);
		
		spiClkPin = new CustomComboBox(ToolSettings.decimalLabels);
		GridBagConstraints gbc_spiClkPin = new GridBagConstraints();
		gbc_spiClkPin.fill = GridBagConstraints.BOTH;
		gbc_spiClkPin.gridx = 1;
		gbc_spiClkPin.gridy = 1;
		spiClkPanel.add(spiClkPin, gbc_spiClkPin);
		
		
		
		
		// Same layout as the CLK box, placed in outer column 1.
		JLayeredPane spiCsPanel = new JLayeredPane();
		GridBagConstraints gbc_spiCsPanel = new GridBagConstraints();
		gbc_spiCsPanel.fill = GridBagConstraints.BOTH;
		gbc_spiCsPanel.insets = new Insets(0, 0, 5, 5);
		gbc_spiCsPanel.gridx = 1;
		gbc_spiCsPanel.gridy = 0;
		bootMappingPanel.add(spiCsPanel, gbc_spiCsPanel);
		spiCsPanel.setBorder(new TitledPanelBorder("SPI-CS"));
		
		GridBagLayout gbl_spiCsPanel = new GridBagLayout();
		gbl_spiCsPanel.columnWidths = new int[]{0, 0, 0};
		gbl_spiCsPanel.rowHeights = new int[]{0, 0, 0};
		gbl_spiCsPanel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_spiCsPanel.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		spiCsPanel.setLayout(gbl_spiCsPanel);
		
		DescriptionLabel portNumberCSLabel = new DescriptionLabel("Port number");
		GridBagConstraints gbc_portNumberCSLabel = new GridBagConstraints();
		gbc_portNumberCSLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_portNumberCSLabel.insets = new Insets(0, 0, 5, 5);
		gbc_portNumberCSLabel.gridx = 0;
		gbc_portNumberCSLabel.gridy = 0;
		spiCsPanel.add(portNumberCSLabel, gbc_portNumberCSLabel);
		
		spiCsPort = new CustomComboBox(ToolSettings.decimalLabels);
		GridBagConstraints gbc_spiCsPort = new GridBagConstraints();
		gbc_spiCsPort.fill = GridBagConstraints.BOTH;
		gbc_spiCsPort.insets = new Insets(0, 0, 5, 0);
		gbc_spiCsPort.gridx = 1;
		gbc_spiCsPort.gridy = 0;
		spiCsPanel.add(spiCsPort, gbc_spiCsPort);
		
		
		DescriptionLabel pinNumberCSLabel = new DescriptionLabel("Pin number");
		GridBagConstraints gbc_pinNumberCSLabel = new GridBagConstraints();
		gbc_pinNumberCSLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_pinNumberCSLabel.insets = new Insets(0, 0, 0, 5);
		gbc_pinNumberCSLabel.gridx = 0;
		gbc_pinNumberCSLabel.gridy = 1;
		spiCsPanel.add(pinNumberCSLabel, gbc_pinNumberCSLabel);
		
		spiCsPin = new CustomComboBox(ToolSettings.decimalLabels);
		GridBagConstraints gbc_spiCsPin = new GridBagConstraints();
		gbc_spiCsPin.fill = GridBagConstraints.BOTH;
		gbc_spiCsPin.gridx = 1;
		gbc_spiCsPin.gridy = 1;
		spiCsPanel.add(spiCsPin, gbc_spiCsPin);
		
		
		
		// Same layout again, in outer column 2.
		JLayeredPane spiMosiPanel = new JLayeredPane();
		GridBagConstraints gbc_spiMosiPanel = new GridBagConstraints();
		gbc_spiMosiPanel.fill = GridBagConstraints.BOTH;
		gbc_spiMosiPanel.insets = new Insets(0, 0, 5, 5);
		gbc_spiMosiPanel.gridx = 2;
		gbc_spiMosiPanel.gridy = 0;
		bootMappingPanel.add(spiMosiPanel, gbc_spiMosiPanel);
		spiMosiPanel.setBorder(new TitledPanelBorder("SPI-MOSI"));
		
		GridBagLayout gbl_spiMosiPanel = new GridBagLayout();
		gbl_spiMosiPanel.columnWidths = new int[]{0, 0, 0};
		gbl_spiMosiPanel.rowHeights = new int[]{0, 0, 0};
		gbl_spiMosiPanel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_spiMosiPanel.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		spiMosiPanel.setLayout(gbl_spiMosiPanel);
		
		DescriptionLabel portNumberMosiLabel = new DescriptionLabel("Port number");
		GridBagConstraints gbc_portNumberMosiLabel = new GridBagConstraints();
		gbc_portNumberMosiLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_portNumberMosiLabel.insets = new Insets(0, 0, 5, 5);
		gbc_portNumberMosiLabel.gridx = 0;
		gbc_portNumberMosiLabel.gridy = 0;
		spiMosiPanel.add(portNumberMosiLabel, gbc_portNumberMosiLabel);
		
		spiMosiPort = new CustomComboBox(ToolSettings.decimalLabels);
		GridBagConstraints gbc_spiMosiPort = new GridBagConstraints();
		gbc_spiMosiPort.fill = GridBagConstraints.BOTH;
		gbc_spiMosiPort.insets = new Insets(0, 0, 5, 0);
		gbc_spiMosiPort.gridx = 1;
		gbc_spiMosiPort.gridy = 0;
		spiMosiPanel.add(spiMosiPort, gbc_spiMosiPort);
		
		
		DescriptionLabel pinNumberMosiLabel = new DescriptionLabel("Pin number");
		GridBagConstraints gbc_pinNumberMosiLabel = new GridBagConstraints();
		gbc_pinNumberMosiLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_pinNumberMosiLabel.insets = new Insets(0, 0, 0, 5);
		gbc_pinNumberMosiLabel.gridx = 0;
		gbc_pinNumberMosiLabel.gridy = 1;
		spiMosiPanel.add(pinNumberMosiLabel, gbc_pinNumberMosiLabel);
		
		spiMosiPin = new CustomComboBox(ToolSettings.decimalLabels);
		GridBagConstraints gbc_spiMosiPin = new GridBagConstraints();
		gbc_spiMosiPin.fill = GridBagConstraints.BOTH;
		gbc_spiMosiPin.gridx = 1;
		gbc_spiMosiPin.gridy = 1;
		spiMosiPanel.add(spiMosiPin, gbc_spiMosiPin);
		
		
		
		// Same layout again, in outer column 3.
		JLayeredPane spiMisoPanel = new JLayeredPane();
		GridBagConstraints gbc_spiMisoPanel = new GridBagConstraints();
		gbc_spiMisoPanel.fill = GridBagConstraints.BOTH;
		// The right-most box drops the right inset so it sits flush with the panel edge.
		gbc_spiMisoPanel.insets = new Insets(0, 0, 5, 0);
		gbc_spiMisoPanel.gridx = 3;
		gbc_spiMisoPanel.gridy = 0;
		bootMappingPanel.add(spiMisoPanel, gbc_spiMisoPanel);
		spiMisoPanel.setBorder(new TitledPanelBorder("SPI-MISO"));
		
		GridBagLayout gbl_spiMisoPanel = new GridBagLayout();
		gbl_spiMisoPanel.columnWidths = new int[]{0, 0, 0};
		gbl_spiMisoPanel.rowHeights = new int[]{0, 0, 0};
		gbl_spiMisoPanel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_spiMisoPanel.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		spiMisoPanel.setLayout(gbl_spiMisoPanel);
		
		DescriptionLabel portNumberMisoLabel = new DescriptionLabel("Port number");
		GridBagConstraints gbc_portNumberMisoLabel = new GridBagConstraints();
		gbc_portNumberMisoLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_portNumberMisoLabel.insets = new Insets(0, 0, 5, 5);
		gbc_portNumberMisoLabel.gridx = 0;
		gbc_portNumberMisoLabel.gridy = 0;
		spiMisoPanel.add(portNumberMisoLabel, gbc_portNumberMisoLabel);
		
		spiMisoPort = new CustomComboBox(ToolSettings.decimalLabels);
		GridBagConstraints gbc_spiMisoPort = new GridBagConstraints();
		gbc_spiMisoPort.fill = GridBagConstraints.BOTH;
		gbc_spiMisoPort.insets = new Insets(0, 0, 5, 0);
		gbc_spiMisoPort.gridx = 1;
		gbc_spiMisoPort.gridy = 0;
		spiMisoPanel.add(spiMisoPort, gbc_spiMisoPort);
		
		
		
		DescriptionLabel pinNumberMisoLabel = new DescriptionLabel("Pin number");
		GridBagConstraints gbc_pinNumberMisoLabel = new GridBagConstraints();
		gbc_pinNumberMisoLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_pinNumberMisoLabel.insets = new Insets(0, 0, 0, 5);
		gbc_pinNumberMisoLabel.gridx = 0;
		gbc_pinNumberMisoLabel.gridy = 1;
		spiMisoPanel.add(pinNumberMisoLabel, gbc_pinNumberMisoLabel);
		
		spiMisoPin = new CustomComboBox(ToolSettings.decimalLabels);
		GridBagConstraints gbc_spiMisoPin = new GridBagConstraints();
		gbc_spiMisoPin.fill = GridBagConstraints.BOTH;
		gbc_spiMisoPin.gridx = 1;
		gbc_spiMisoPin.gridy = 1;
		spiMisoPanel.add(spiMisoPin, gbc_spiMisoPin);
		
		// Strip spanning all four outer columns in row 1. Its columns 1 and 3 are empty 20-pixel
		// gaps with no weight, so the controls at columns 0, 2 and 4 split the spare width
		// equally.
		JLayeredPane layeredPane_1 = new JLayeredPane();
		GridBagConstraints gbc_layeredPane_1 = new GridBagConstraints();
		gbc_layeredPane_1.fill = GridBagConstraints.BOTH;
		gbc_layeredPane_1.gridwidth = 4;
		gbc_layeredPane_1.insets = new Insets(0, 0, 5, 0);
		gbc_layeredPane_1.gridx = 0;
		gbc_layeredPane_1.gridy = 1;
		bootMappingPanel.add(layeredPane_1, gbc_layeredPane_1);
		GridBagLayout gbl_layeredPane_1 = new GridBagLayout();
		gbl_layeredPane_1.columnWidths = new int[]{0, 20, 0, 20, 0, 0};
		gbl_layeredPane_1.rowHeights = new int[]{0, 0, 0};
		gbl_layeredPane_1.columnWeights = new double[]{1.0, 0.0, 1.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_layeredPane_1.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		layeredPane_1.setLayout(gbl_layeredPane_1);
		
		DescriptionLabel bootLabel = new DescriptionLabel("Boot");
		GridBagConstraints gbc_bootLabel = new GridBagConstraints();
		gbc_bootLabel.fill = GridBagConstraints.HORIZONTAL;
		// Labels sit in strip row 0, anchored to the top of their cells, with their controls
		// directly below in row 1.
		gbc_bootLabel.anchor = GridBagConstraints.NORTH;
		gbc_bootLabel.insets = new Insets(0, 0, 5, 5);
		gbc_bootLabel.gridx = 0;
		gbc_bootLabel.gridy = 0;
		layeredPane_1.add(bootLabel, gbc_bootLabel);
		
		
		DescriptionLabel wakeUpOpcodeLabel = new DescriptionLabel("Wake up command opcode");
		GridBagConstraints gbc_wakeUpLabel = new GridBagConstraints();
		gbc_wakeUpLabel.anchor = GridBagConstraints.NORTH;
		gbc_wakeUpLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_wakeUpLabel.insets = new Insets(0, 0, 5, 5);
		gbc_wakeUpLabel.gridx = 2;
		gbc_wakeUpLabel.gridy = 0;
		layeredPane_1.add(wakeUpOpcodeLabel, gbc_wakeUpLabel);
		
		
		
		
		serialSpeedLabel = new DescriptionLabel("Serial Speed Selection SPI DIV");
		GridBagConstraints gbc_serialSpeedLabel = new GridBagConstraints();
		gbc_serialSpeedLabel.anchor = GridBagConstraints.NORTH;
		gbc_serialSpeedLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_serialSpeedLabel.insets = new Insets(0, 0, 5, 0);
		gbc_serialSpeedLabel.gridx = 4;
		gbc_serialSpeedLabel.gridy = 0;
		layeredPane_1.add(serialSpeedLabel, gbc_serialSpeedLabel);
		
		
		// Casts the B4 entry to TreeMap, so productMap must hold a TreeMap under that key before
		// the panel is built, or construction throws; items appear in the map's ascending key
		// order.
		bootSequence = new CustomComboBox(((TreeMap) ToolSettings.productMap.get("B4")).values().toArray());
		GridBagConstraints gbc_bootSequence = new GridBagConstraints();
		gbc_bootSequence.fill = GridBagConstraints.BOTH;
		gbc_bootSequence.insets = new Insets(0, 0, 0, 5);
		gbc_bootSequence.gridx = 0;
		gbc_bootSequence.gridy = 1;
		layeredPane_1.add(bootSequence, gbc_bootSequence);
		
		
		wakeUpOpcode = new RoundedTextField();
		GridBagConstraints gbc_wakeUpOpcode = new GridBagConstraints();
		gbc_wakeUpOpcode.fill = GridBagConstraints.BOTH;
		gbc_wakeUpOpcode.insets = new Insets(0, 0, 0, 5);
		gbc_wakeUpOpcode.gridx = 2;
		gbc_wakeUpOpcode.gridy = 1;
		layeredPane_1.add(wakeUpOpcode, gbc_wakeUpOpcode);
		// Two columns match the dialog's rule that the opcode is exactly two characters.
		wakeUpOpcode.setColumns(2);
		
		
		
		// Same rule as the boot-sequence combo, using the B6 entry.
		serialSpeed = new CustomComboBox(((TreeMap) ToolSettings.productMap.get("B6")).values().toArray());
		GridBagConstraints gbc_serialSpeed = new GridBagConstraints();
		gbc_serialSpeed.fill = GridBagConstraints.BOTH;
		gbc_serialSpeed.gridx = 4;
		gbc_serialSpeed.gridy = 1;
		
		layeredPane_1.add(serialSpeed, gbc_serialSpeed);
		
		
		
		
		
		// Placed in outer row 3, the only weighted row, so the log area grows with the dialog's
		// height.
		BorderedScrollPane borderedScrollPane = new BorderedScrollPane();
		borderedScrollPane.setBackgroundMode(true, false);
		
		GridBagConstraints gbc_borderedScrollPane = new GridBagConstraints();
		gbc_borderedScrollPane.fill = GridBagConstraints.BOTH;
		gbc_borderedScrollPane.gridwidth = 4;
		gbc_borderedScrollPane.gridx = 0;
		gbc_borderedScrollPane.gridy = 3;
		bootMappingPanel.add(borderedScrollPane, gbc_borderedScrollPane);
	      
		logArea = new JTextArea();
		borderedScrollPane.setViewportView(logArea);
		logArea.setForeground(Color.RED);
		logArea.setFont(UIManager.getFont("Log.font"));
		logArea.setEditable(false);
	}

	public CustomComboBox getSerialSpeed() {
		return serialSpeed;
	}
	
	public DescriptionLabel getSerialSpeedLabel() {
		return serialSpeedLabel;
	}
	
	public JTextArea getLogArea() {
		return logArea;
	}


	/**
	 * The dialog calls these getters on every Enter press, so they must return the combos that are
	 * on screen.
	 */
	public CustomComboBox getSpiClkPort() {
		return spiClkPort;
	}


	/**
	 * Only the field is replaced: the combo already added to the layout stays on screen, and later
	 * getter calls return the new object instead.
	 */
	public void setSpiClkPort(CustomComboBox spiClkPort) {
		this.spiClkPort = spiClkPort;
	}


	public CustomComboBox getSpiCsPort() {
		return spiCsPort;
	}


	public void setSpiCsPort(CustomComboBox spiCsPort) {
		this.spiCsPort = spiCsPort;
	}


	public CustomComboBox getSpiCsPin() {
		return spiCsPin;
	}


	public void setSpiCsPin(CustomComboBox spiCsPin) {
		this.spiCsPin = spiCsPin;
	}


	public CustomComboBox getSpiClkPin() {
		return spiClkPin;
	}


	public void setSpiClkPin(CustomComboBox spiClkPin) {
		this.spiClkPin = spiClkPin;
	}


	public CustomComboBox getBootSequence() {
		return bootSequence;
	}


	public void setBootSequence(CustomComboBox bootSequence) {
		this.bootSequence = bootSequence;
	}


	public CustomComboBox getSpiMosiPort() {
		return spiMosiPort;
	}


	public void setSpiMisoPort(CustomComboBox spiMisoPort) {
		this.spiMisoPort = spiMisoPort;
	}


	public void setSpiMosiPort(CustomComboBox spiMosiPort) {
		this.spiMosiPort = spiMosiPort;
	}


	public CustomComboBox getSpiMisoPort() {
		return spiMisoPort;
	}


	public CustomComboBox getSpiMisoPin() {
		return spiMisoPin;
	}


	public void setSpiMisoPin(CustomComboBox spiMisoPin) {
		this.spiMisoPin = spiMisoPin;
	}


	public void setSpiMosiPin(CustomComboBox spiMosiPin) {
		this.spiMosiPin = spiMosiPin;
	}


	public CustomComboBox getSpiMosiPin() {
		return spiMosiPin;
	}


	/**
	 * The dialog reads this field's text when Enter is pressed.
	 */
	public RoundedTextField getWakeUpOpcode() {
		return wakeUpOpcode;
	}

	
}
