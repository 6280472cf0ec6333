/*
 * Builds the Swing controls of an RF test tool panel and exposes each control through a getter.
 * Nothing here adds listeners. initModes, an override of a BaseTxPanel hook, adds these task
 * panes: OTP (left out on DA1459x), Enhanced LE Tx/Rx (inserted at index 2), Miscellaneous, Custom
 * Action, Tx Power Configuration and RF Calibration. The createContinuousPanel override builds the
 * continuous Tx/Rx test pane. Each private create method lays out a GridBag form, assigns its
 * controls to fields and returns the panel. initModes fills a combo box only after the method that
 * creates it has run, so that order must be kept. Several areas are CardLayout pairs, and the
 * first card added is the one shown at start.
 */
package com.ixreno.test.gui;

import com.Framework.ChipFamily;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.ProgrammerHelper;
import com.ixreno.ui.PaddedPanel;
import com.ixreno.tx.BaseTxPanel;
import com.ixreno.hci.CalibrationType;
import com.ixreno.hci.TestMode;
import com.ui.taskpane.TaskPane;
import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.HoverSpinner;
import com.ralsanex.widget.RoundedTextField;
import com.ralsanex.widget.TitledPanelBorder;
import com.ai.configtable.MemoryTable;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.net.URL;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

/**
 * Every control is held in a private field. Each field stays null until the create method that
 * assigns it has run. femFineAttenuationSpinner stays null on DA1459x even after its method runs.
 */
public final class RfTestConfigPanel extends BaseTxPanel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * txPacketPanel and rxPacketPanel are the two cards of the CardLayout built in
	 * createEnhancedTxRxPanel. The Tx card is added first, so it is the card shown until something
	 * switches.
	 */
	private JPanel txPacketPanel;
	private CustomComboBox txFrequencyBox;
	private CustomComboBox txPayloadBox;
	private HoverSpinner txPacketLengthSpinner;
	private CustomComboBox txPhyBox;
	private HoverIconButton txPacketStartButton;
	private HoverIconButton txPacketStopButton;
	private JPanel rxPacketPanel;
	private CustomComboBox rxFrequencyBox;
	private CustomComboBox rxRfStatsBox;
	private CustomComboBox rxPhyBox;
	private HoverSpinner rxModulationIndexSpinner;
	private HoverIconButton rxStartButton;
	private HoverIconButton rxStopButton;
	/**
	 * A help label from ProgrammerHelper.createHelpLabel at the top of the Enhanced LE Tx/Rx form.
	 * otpHeader, miscHeader, txPowerTitle and calibrationTitle are made the same way for their own
	 * panes.
	 */
	private HoverIconButton modeHeader;
	/**
	 * roleBox sits above the Enhanced LE Tx/Rx cards, with Transmitter at index 0. modeBox sits
	 * above the continuous-test cards, with Tx at index 0. They are separate controls in separate
	 * panes, and neither is tied to the other here.
	 */
	private CustomComboBox roleBox;
	private CustomComboBox modeBox;
	/**
	 * These are the cards of the continuous-test CardLayout. createContinuousPanel sets them from
	 * createTxTestPanel and createRxTestPanel, and txModePanel is the card shown first.
	 */
	private JPanel txModePanel;
	private JPanel rxModePanel;	
	private HoverSpinner txTestPacketLengthSpinner;
	private CustomComboBox txTestPhyBox;
	private HoverSpinner txTestIfsSpinner;
	private HoverSpinner txTestPacketCountSpinner;
	/**
	 * Each of the four continuous Tx buttons gets its icon and tooltip from configureTestButton,
	 * keyed by a TestMode constant. They are created without a text argument.
	 */
	private HoverIconButton modulatedInfinitePackButton;
	private HoverIconButton modulatedInfiniteNonPackButton;
	private HoverIconButton unmodulatedInfiniteButton;
	private HoverIconButton modulatedFinitePackButton;
	private HoverSpinner rxTestPacketLengthSpinner;
	private CustomComboBox rxTestPhyBox;
	private HoverSpinner rxTestIfsSpinner;
	private CustomComboBox rxTestFrequencyBox;
	private HoverIconButton rxTestStartButton;
	private HoverIconButton rxTestStopButton;
	private HoverSpinner rxTestFirstWindowSpinner;
	private HoverSpinner rxTestWindowSizeSpinner;
	private HoverIconButton versionButton;
	private HoverIconButton readAdcButton;
	private CustomComboBox spiInterfaceBox;
	private RoundedTextField registerAddressField;
	private RoundedTextField registerDataField;
	/**
	 * This label, the i2cAddressField and the four SPI pin labels below are stored as fields with
	 * getters, so code outside this class can reach them. The other form labels stay local to
	 * their create methods.
	 */
	private DescriptionLabel i2cAddressLabel;
	private RoundedTextField i2cAddressField;
	/**
	 * Despite its name, this is a combo box with two text entries, not a check box. Index 0, "Do
	 * not test GPIO", is the starting selection.
	 */
	private CustomComboBox drdyCheckBox;
	private HoverIconButton voltageReadButton;
	private HoverIconButton voltageWriteButton;
	private CustomComboBox spiClkBox;
	private CustomComboBox spiDiBox;
	private CustomComboBox spiDoBox;
	private CustomComboBox spiCsBox;	
	private CustomComboBox drdyGpioBox;
	private CustomComboBox voltageLevelBox;
	private DescriptionLabel spiDiLabel;
	private DescriptionLabel spiClkLabel;
	private DescriptionLabel spiCsLabel;
	private DescriptionLabel spiDoLabel;
	private RoundedTextField uartLoopField;
	private HoverIconButton uartLoopExecuteButton;
	private CustomComboBox baudrateBox;
	private HoverIconButton baudrateExecuteButton;
	private HoverIconButton externalClockExecuteButton;
	private HoverIconButton temperatureExecuteButton;
	private HoverIconButton otpHeader;
	private HoverIconButton miscHeader;
	private HoverSpinner wordOffsetSpinner;
	/**
	 * Shows "0x0000" when built. This class never changes the text afterwards; the label is
	 * reached through getEquivalentOtpOffsetValue.
	 */
	private DescriptionLabel equivalentOtpOffsetValue;
	private BorderedScrollPane otpScrollPane;
	private HoverSpinner wordCountSpinner;
	private HoverIconButton otpReadButton;
	private HoverIconButton otpWriteButton;
	/**
	 * Null until setOtpTable is called. This class builds no table of its own; it only places the
	 * given one in otpScrollPane.
	 */
	private MemoryTable otpTable;
	/**
	 * Shares its name with the local variable in createPowerIndexPanel. The field is assigned only
	 * in createTxPowerPanel, from that method's return value, and likewise for perAirPowerPanel.
	 */
	private JPanel powerIndexPanel;
	private JPanel perAirPowerPanel;
	private HoverIconButton txPowerTitle;
	/**
	 * The only JCheckBox in the class. It sits in the top strip of the Tx power pane, above the
	 * two power cards.
	 */
	private JCheckBox testModeCheckBox;
	private HoverIconButton powerIndexSetButton;
	/**
	 * Stays null on DA1459x, because createPowerIndexPanel skips building it for that chip family.
	 */
	private HoverSpinner femFineAttenuationSpinner;
	private HoverSpinner coarseAttenuationSpinner;
	/**
	 * This class sets no items on powerIndexBox or on the four per-operation power boxes below.
	 * They are reachable only through their getters.
	 */
	private CustomComboBox powerIndexBox;
	private CustomComboBox advertisingPowerBox;
	private HoverIconButton advertisingSetButton;
	private CustomComboBox scanningPowerBox;
	private HoverIconButton scanningSetButton;
	private CustomComboBox initiationPowerBox;
	private HoverIconButton initiationSetButton;
	private CustomComboBox rfTestPowerBox;
	private HoverIconButton rfTestSetButton;
	private HoverIconButton calibrateButton;
	private HoverIconButton resultsButton;
	private CustomComboBox calibrationTypeBox;
	private HoverIconButton calibrationTitle;
	private RoundedTextField customActionField;
	private HoverIconButton customActionExecuteButton;

	/**
	 * Builds each pane's panel before filling that panel's combo boxes, because the create methods
	 * are what assign the combo fields. Calling setModel on one of them first would throw a
	 * NullPointerException. Panes are appended to the inherited taskPanes in call order, except
	 * Enhanced LE Tx/Rx, which is inserted at index 2.
	 */
	@Override
	protected void initModes() {

		// createOtpPanel runs on every chip family, so its fields exist even when the pane is not
		// shown. That includes otpScrollPane, which setOtpTable uses.
		TaskPane otpPane = new TaskPane("OTP");
		otpPane.add(createOtpPanel());		
		
		// On DA1459x the pane is built but never added to taskPanes, so it is not displayed,
		// though getters still return its live controls.
		if (!AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)) {
			taskPanes.add(otpPane);
		}
		
		TaskPane leTxRxPane = new TaskPane("Enhanced LE Tx/Rx");
		leTxRxPane.add(createEnhancedTxRxPanel());
		// Inserted at index 2 rather than appended. The index counts what taskPanes holds at this
		// point, including the OTP pane when it was added just above, so moving this line changes
		// where the pane lands.
		taskPanes.add(leTxRxPane, 2);
		
		// This must come after createEnhancedTxRxPanel, which assigns roleBox. The array
		// constructor of DefaultComboBoxModel selects item 0, so Transmitter starts selected,
		// matching the Tx card that the CardLayout shows first.
		roleBox.setModel(new DefaultComboBoxModel<String>(new String[] {
			"Transmitter",
			"Receiver"
		}));		
		
		// The list has forty entries in 2 MHz steps, so index i is 2402 + 2·i MHz. For example,
		// index 0 is 2402 MHz (Ch.37), index 12 is 2426 MHz (Ch.38) and index 39 is 2480 MHz
		// (Ch.39). rxFrequencyBox, continuousFrequencyCombo and rxTestFrequencyBox carry the same forty labels
		// in the same order.
		txFrequencyBox.setModel(new DefaultComboBoxModel<String>(new String[] {
			"2.402 GHz (Ch.37)",
			"2.404 GHz",
			"2.406 GHz",
			"2.408 GHz",
			"2.410 GHz",
			"2.412 GHz",
			"2.414 GHz",
			"2.416 GHz",
			"2.418 GHz",
			"2.420 GHz",
			"2.422 GHz",
			"2.424 GHz",
			"2.426 GHz (Ch.38)",
			"2.428 GHz",
			"2.430 GHz",
			"2.432 GHz",
			"2.434 GHz",
			"2.436 GHz",
			"2.438 GHz",
			"2.440 GHz",
			"2.442 GHz",
			"2.444 GHz",
			"2.446 GHz",
			"2.448 GHz",
			"2.450 GHz",
			"2.452 GHz",
			"2.454 GHz",
			"2.456 GHz",
			"2.458 GHz",
			"2.460 GHz",
			"2.462 GHz",
			"2.464 GHz",
			"2.466 GHz",
			"2.468 GHz",
			"2.470 GHz",
			"2.472 GHz",
			"2.474 GHz",
			"2.476 GHz",
			"2.478 GHz",
			"2.480 GHz (Ch.39)",
		}));		
		
		// Eight payload patterns, with "Pseudo Rand 9" as the initial selection. continuousPayloadCombo in
		// createTxTestPanel has the same eight entries in the same order.
		txPayloadBox.setModel(new DefaultComboBoxModel<String>(new String[] {
			"Pseudo Rand 9",
			"11110000",
			"10101010",
			"Pseudo Rand 15",
			"All 1s",
			"All 0s",
			"00001111",
			"01010101"
		}));
		
		// Index 0 is "1 MBps" and index 1 is "2 MBps", and index 0 starts selected. txTestPhyBox
		// and rxTestPhyBox use the same two strings in the same order.
		txPhyBox.setModel(new DefaultComboBoxModel<String>(new String[] {
			"1 MBps",
			"2 MBps"
		}));
		
		// The same forty labels as txFrequencyBox, but in a model of its own. The Tx and Rx packet
		// cards therefore keep independent selections, each starting at 2.402 GHz.
		rxFrequencyBox.setModel(new DefaultComboBoxModel<String>(new String[] {
			"2.402 GHz (Ch.37)",
			"2.404 GHz",
			"2.406 GHz",
			"2.408 GHz",
			"2.410 GHz",
			"2.412 GHz",
			"2.414 GHz",
			"2.416 GHz",
			"2.418 GHz",
			"2.420 GHz",
			"2.422 GHz",
			"2.424 GHz",
			"2.426 GHz (Ch.38)",
			"2.428 GHz",
			"2.430 GHz",
			"2.432 GHz",
			"2.434 GHz",
			"2.436 GHz",
			"2.438 GHz",
			"2.440 GHz",
			"2.442 GHz",
			"2.444 GHz",
			"2.446 GHz",
			"2.448 GHz",
			"2.450 GHz",
			"2.452 GHz",
			"2.454 GHz",
			"2.456 GHz",
			"2.458 GHz",
			"2.460 GHz",
			"2.462 GHz",
			"2.464 GHz",
			"2.466 GHz",
			"2.468 GHz",
			"2.470 GHz",
			"2.472 GHz",
			"2.474 GHz",
			"2.476 GHz",
			"2.478 GHz",
			"2.480 GHz (Ch.39)"
		}));
		
		// The Rx card's PHY box gets its own model with the same two entries as txPhyBox, so the
		// two selections never follow each other.
		rxPhyBox.setModel(new DefaultComboBoxModel<String>(new String[] {
			"1 MBps",
			"2 MBps"
		}));
		
		// Index 0 is "Yes", so "with RF stats" starts selected. Code reading this box gets the
		// string, or an index it must map itself.
		rxRfStatsBox.setModel(new DefaultComboBoxModel<String>(new String[] {
			"Yes",
			"No"
		}));

		// One pin-name array feeds five models below. DefaultComboBoxModel copies the entries into
		// its own list, so each pin box keeps its own selection, starting at the first pin. An
		// empty array leaves every pin box empty with no selection.
		final String[] pins = ProgrammerHelper.getPinNames();
		
		TaskPane miscPane = new TaskPane("Miscellaneous");
		// Must run before the baudrate, interface, DRDY, voltage and pin boxes below get their
		// models, since createMiscPanel is what assigns those fields.
		miscPane.add(createMiscPanel());
		taskPanes.add(miscPane);
		
		// The items are strings, so a caller has to parse the selection to get a number. Index 0
		// (9600) starts selected; index 3 is 115200 and index 4 is 1000000.
		baudrateBox.setModel(new DefaultComboBoxModel<String>(new String[] {
			"9600",
			"19200",
			"57600",
			"115200",
			"1000000"}));
		
		// Index 0 is SPI and index 1 is I2C, and SPI starts selected. Only the strings are set
		// here; no code in this class reacts to the choice.
		spiInterfaceBox.setModel(new DefaultComboBoxModel<String>(new String[] {
			"SPI",
			"I2C"}));
		
		spiClkBox.setModel(new DefaultComboBoxModel<String>(pins));		
		spiDiBox.setModel(new DefaultComboBoxModel<String>(pins));		
		spiDoBox.setModel(new DefaultComboBoxModel<String>(pins));
		spiCsBox.setModel(new DefaultComboBoxModel<String>(pins));		
		// Two text entries whose meaning lives only in their wording. The first, "Do not test
		// GPIO", starts selected.
		drdyCheckBox.setModel(new DefaultComboBoxModel<String>(new String[] {
			"Do not test GPIO",
			"Test GPIO"}));		
		drdyGpioBox.setModel(new DefaultComboBoxModel<String>(pins));
		// "3.3V" at index 0 starts selected and "1.8V" is index 1. The values are strings, not
		// numbers.
		voltageLevelBox.setModel(new DefaultComboBoxModel<String>(new String[] {
			"3.3V",
			"1.8V"}));
		
		TaskPane customActionPane = new TaskPane("Custom Action");
		customActionPane.add(createCustomActionPanel());
		// Custom Action, Tx Power Configuration and RF Calibration are appended after
		// Miscellaneous, so their order in taskPanes follows the order of these calls.
		taskPanes.add(customActionPane);		
		
		TaskPane txPowerPane = new TaskPane("Tx Power Configuration");
		// createTxPowerPanel also assigns the powerIndexPanel and perAirPowerPanel fields, so
		// their getters return null before this line.
		txPowerPane.add(createTxPowerPanel());
		taskPanes.add(txPowerPane);
		
		TaskPane rfCalibrationPane = new TaskPane("RF Calibration");
		rfCalibrationPane.add(createCalibrationPanel());
		taskPanes.add(rfCalibrationPane);
	}

	/**
	 * Returns a two-row form: row 0 holds the help label and the Transmitter/Receiver selector,
	 * and row 1 holds a CardLayout with the Tx packet card followed by the Rx packet card. It only
	 * lays out controls and assigns fields. The models for its combo boxes are set afterwards in
	 * initModes.
	 */
	private PaddedPanel createEnhancedTxRxPanel() {
		
		PaddedPanel enhancedTxRxPanel = new PaddedPanel();
		
		// The cast assumes PaddedPanel's content panel already uses a GridBagLayout. The arrays
		// below tune that existing layout in place; any other layout there would make this line
		// throw a ClassCastException.
		GridBagLayout gbl_enhancedTxRxPanel = (GridBagLayout) enhancedTxRxPanel.getContentPanel().getLayout();
		gbl_enhancedTxRxPanel.columnWidths = new int[] {0, 0, 0};
		gbl_enhancedTxRxPanel.rowHeights = new int[] {0, 0};
		// Column 1, with weight 1.0, takes all the spare width, so column 0, holding the mode
		// panel and card container, stays at its preferred width. The trailing Double.MIN_VALUE
		// entry matches no used column.
		gbl_enhancedTxRxPanel.columnWeights = new double[] {0.0, 1.0, Double.MIN_VALUE};
		// Row 1, which holds the card container, takes all the spare height, so the selector row
		// above keeps its preferred height.
		gbl_enhancedTxRxPanel.rowWeights = new double[] {0.0, 1.0};
		
		JPanel modePanel = new JPanel();
		GridBagConstraints gbc_modePanel = new GridBagConstraints();
		gbc_modePanel.fill = GridBagConstraints.BOTH;
		gbc_modePanel.insets = new Insets(0, 0, 5, 5);
		gbc_modePanel.gridx = 0;
		gbc_modePanel.gridy = 0;
		enhancedTxRxPanel.getContentPanel().add(modePanel, gbc_modePanel);
		
		GridBagLayout gbl_modePanel = new GridBagLayout();
		// The 100 px minimum on column 0 matches the 100 px label column of both packet cards, so
		// the labels line up when a card is shown.
		gbl_modePanel.columnWidths = new int[] {100, 0, 0};
		gbl_modePanel.rowHeights = new int[] {0, 0, 0};
		gbl_modePanel.columnWeights = new double[] {0.0, 1.0, Double.MIN_VALUE};
		gbl_modePanel.rowWeights = new double[] {0.0, 0.0, Double.MIN_VALUE};
		modePanel.setLayout(gbl_modePanel);
		
		modeHeader = ProgrammerHelper.createHelpLabel();		
		GridBagConstraints gbc_modeHeader = new GridBagConstraints();
		gbc_modeHeader.anchor = GridBagConstraints.WEST;
		gbc_modeHeader.fill = GridBagConstraints.VERTICAL;
		gbc_modeHeader.insets = new Insets(0, 0, 5, 5);
		gbc_modeHeader.gridx = 0;
		gbc_modeHeader.gridy = 0;
		modePanel.add(modeHeader, gbc_modeHeader);
		
		DescriptionLabel roleLabel = new DescriptionLabel("Select Mode");
		GridBagConstraints gbc_roleLabel = new GridBagConstraints();
		gbc_roleLabel.fill = GridBagConstraints.VERTICAL;
		gbc_roleLabel.anchor = GridBagConstraints.WEST;
		gbc_roleLabel.insets = new Insets(0, 0, 0, 5);
		gbc_roleLabel.gridx = 0;
		gbc_roleLabel.gridy = 1;
		modePanel.add(roleLabel, gbc_roleLabel);
		
		roleBox = new CustomComboBox();
		GridBagConstraints gbc_roleBox = new GridBagConstraints();
		gbc_roleBox.fill = GridBagConstraints.BOTH;
		gbc_roleBox.gridx = 1;
		gbc_roleBox.gridy = 1;
		modePanel.add(roleBox, gbc_roleBox);
		
		// An empty panel spanning both rows of column 1. It only occupies the weighted column so
		// the real content stays pushed to the left.
		JPanel separator = new JPanel();
		GridBagConstraints gbc_separator = new GridBagConstraints();
		gbc_separator.insets = new Insets(0, 0, 5, 0);
		gbc_separator.fill = GridBagConstraints.BOTH;
		gbc_separator.gridheight = 2;
		gbc_separator.gridx = 1;
		gbc_separator.gridy = 0;
		enhancedTxRxPanel.getContentPanel().add(separator, gbc_separator);
		
		JPanel modePanelContainer = new JPanel();
		GridBagConstraints gbc_modePanelContainer = new GridBagConstraints();
		gbc_modePanelContainer.insets = new Insets(0, 0, 0, 5);
		gbc_modePanelContainer.fill = GridBagConstraints.BOTH;
		gbc_modePanelContainer.gridx = 0;
		gbc_modePanelContainer.gridy = 1;
		enhancedTxRxPanel.getContentPanel().add(modePanelContainer, gbc_modePanelContainer);
		// CardLayout shows the first card added, which is txPacketPanel. The generated card names
		// appear nowhere else in this class, so switching by name from elsewhere needs these exact
		// strings; first or next also work.
		modePanelContainer.setLayout(new CardLayout(0, 0));
		
		txPacketPanel = new JPanel();
		txPacketPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		modePanelContainer.add(txPacketPanel, "name_4047930079575");
		GridBagLayout gbl_txPacketPanel = new GridBagLayout();
		gbl_txPacketPanel.columnWidths = new int[] {100, 0, 0};
		// Row 4 holds no component. Its 20 px minimum height is the gap between the PHY row at 3
		// and the Start/Stop row at 5.
		gbl_txPacketPanel.rowHeights = new int[] {0, 0, 0, 0, 20, 0, 0};
		gbl_txPacketPanel.columnWeights = new double[] {0.0, 1.0, Double.MIN_VALUE};
		gbl_txPacketPanel.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		txPacketPanel.setLayout(gbl_txPacketPanel);
		
		DescriptionLabel basicFrequencyLabel = new DescriptionLabel("Frequency");
		GridBagConstraints gbc_basicFrequencyLabel = new GridBagConstraints();
		gbc_basicFrequencyLabel.anchor = GridBagConstraints.WEST;
		gbc_basicFrequencyLabel.insets = new Insets(0, 0, 5, 5);
		gbc_basicFrequencyLabel.gridx = 0;
		gbc_basicFrequencyLabel.gridy = 0;
		txPacketPanel.add(basicFrequencyLabel, gbc_basicFrequencyLabel);
		
		txFrequencyBox = new CustomComboBox();
		GridBagConstraints gbc_basicFrequencyBox = new GridBagConstraints();
		gbc_basicFrequencyBox.fill = GridBagConstraints.BOTH;
		gbc_basicFrequencyBox.insets = new Insets(0, 0, 5, 0);
		gbc_basicFrequencyBox.gridx = 1;
		gbc_basicFrequencyBox.gridy = 0;
		txPacketPanel.add(txFrequencyBox, gbc_basicFrequencyBox);
		
		DescriptionLabel payloadLabel = new DescriptionLabel("Payload");
		GridBagConstraints gbc_payloadLabel = new GridBagConstraints();
		gbc_payloadLabel.anchor = GridBagConstraints.WEST;
		gbc_payloadLabel.insets = new Insets(0, 0, 5, 5);
		gbc_payloadLabel.gridx = 0;
		gbc_payloadLabel.gridy = 1;
		txPacketPanel.add(payloadLabel, gbc_payloadLabel);
		
		txPayloadBox = new CustomComboBox();
		txPayloadBox.setToolTipText("");
		GridBagConstraints gbc_basicPayloadBox = new GridBagConstraints();
		gbc_basicPayloadBox.fill = GridBagConstraints.BOTH;
		gbc_basicPayloadBox.insets = new Insets(0, 0, 5, 0);
		gbc_basicPayloadBox.gridx = 1;
		gbc_basicPayloadBox.gridy = 1;
		txPacketPanel.add(txPayloadBox, gbc_basicPayloadBox);
		
		DescriptionLabel packetLengthLabel = new DescriptionLabel("Packet Length");
		GridBagConstraints gbc_packetLengthLabel = new GridBagConstraints();
		gbc_packetLengthLabel.anchor = GridBagConstraints.WEST;
		gbc_packetLengthLabel.insets = new Insets(0, 0, 5, 5);
		gbc_packetLengthLabel.gridx = 0;
		gbc_packetLengthLabel.gridy = 2;
		txPacketPanel.add(packetLengthLabel, gbc_packetLengthLabel);
		
		txPacketLengthSpinner = new HoverSpinner();
		// Starts at 37, bounded to 1..255 in steps of 1. getNextValue at 255 returns null, so
		// stepping up stays at 255.
		txPacketLengthSpinner.setModel(new SpinnerNumberModel(37, 1, 255, 1));
		GridBagConstraints gbc_packetLengthSpinner = new GridBagConstraints();
		gbc_packetLengthSpinner.fill = GridBagConstraints.BOTH;
		gbc_packetLengthSpinner.insets = new Insets(0, 0, 5, 0);
		gbc_packetLengthSpinner.gridx = 1;
		gbc_packetLengthSpinner.gridy = 2;
		txPacketPanel.add(txPacketLengthSpinner, gbc_packetLengthSpinner);
		
		DescriptionLabel phyLabel = new DescriptionLabel("PHY");
		GridBagConstraints gbc_phyLabel = new GridBagConstraints();
		gbc_phyLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_phyLabel.insets = new Insets(0, 0, 5, 5);
		gbc_phyLabel.gridx = 0;
		gbc_phyLabel.gridy = 3;
		txPacketPanel.add(phyLabel, gbc_phyLabel);
		
		txPhyBox = new CustomComboBox();
		GridBagConstraints gbc_txPhyBox = new GridBagConstraints();
		gbc_txPhyBox.fill = GridBagConstraints.BOTH;
		gbc_txPhyBox.insets = new Insets(0, 0, 5, 0);
		gbc_txPhyBox.gridx = 1;
		gbc_txPhyBox.gridy = 3;
		txPacketPanel.add(txPhyBox, gbc_txPhyBox);
		
		JPanel basicStartButtonPanel = new JPanel();
		// A fixed preferred size of 130x30 for the Tx Start/Stop row. The Rx row below sets none
		// and takes its buttons' own size.
		basicStartButtonPanel.setPreferredSize(new Dimension(130, 30));
		basicStartButtonPanel.setLayout(new BoxLayout(basicStartButtonPanel, BoxLayout.X_AXIS));
		
		txPacketStartButton = new HoverIconButton("Start");
		basicStartButtonPanel.add(txPacketStartButton);
		
		// The glue between the buttons takes all the spare width, so Start sits at the left edge
		// and Stop at the right.
		basicStartButtonPanel.add(Box.createHorizontalGlue());
		
		txPacketStopButton = new HoverIconButton("Stop");
		basicStartButtonPanel.add(txPacketStopButton);
		GridBagConstraints gbc_basicStartButtonPanel = new GridBagConstraints();
		gbc_basicStartButtonPanel.fill = GridBagConstraints.BOTH;
		gbc_basicStartButtonPanel.gridx = 1;
		gbc_basicStartButtonPanel.gridy = 5;
		txPacketPanel.add(basicStartButtonPanel, gbc_basicStartButtonPanel);
		
		rxPacketPanel = new JPanel();
		rxPacketPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		// Added second, so the Rx card stays hidden until something switches the CardLayout to it.
		modePanelContainer.add(rxPacketPanel, "name_360369829502269");
		rxPacketPanel.setAlignmentY(0.0f);
		rxPacketPanel.setAlignmentX(0.0f);
		GridBagLayout gbl_rxPacketPanel = new GridBagLayout();
		gbl_rxPacketPanel.columnWidths = new int[] {100, 0, 0};
		// Same row plan as the Tx card, with row 4 as the 20 px gap and the buttons at row 5, so
		// both cards keep their rows aligned when switched.
		gbl_rxPacketPanel.rowHeights = new int[] {0, 0, 0, 0, 20, 0, 0};
		gbl_rxPacketPanel.columnWeights = new double[] {0.0, 1.0, Double.MIN_VALUE};
		gbl_rxPacketPanel.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		rxPacketPanel.setLayout(gbl_rxPacketPanel);
		
		DescriptionLabel frequencyLabel = new DescriptionLabel("Frequency");
		GridBagConstraints gbc_frequencyLabel = new GridBagConstraints();
		gbc_frequencyLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_frequencyLabel.insets = new Insets(0, 0, 5, 5);
		gbc_frequencyLabel.gridx = 0;
		gbc_frequencyLabel.gridy = 0;
		rxPacketPanel.add(frequencyLabel, gbc_frequencyLabel);
		
		rxFrequencyBox = new CustomComboBox();
		GridBagConstraints gbc_rxFrequencyBox = new GridBagConstraints();
		gbc_rxFrequencyBox.fill = GridBagConstraints.BOTH;
		gbc_rxFrequencyBox.insets = new Insets(0, 0, 5, 0);
		gbc_rxFrequencyBox.gridx = 1;
		gbc_rxFrequencyBox.gridy = 0;
		rxPacketPanel.add(rxFrequencyBox, gbc_rxFrequencyBox);
		
		DescriptionLabel rxPhyLabel = new DescriptionLabel("PHY");
		GridBagConstraints gbc_rxPhyLabel = new GridBagConstraints();
		gbc_rxPhyLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_rxPhyLabel.insets = new Insets(0, 0, 5, 5);
		gbc_rxPhyLabel.gridx = 0;
		gbc_rxPhyLabel.gridy = 1;
		rxPacketPanel.add(rxPhyLabel, gbc_rxPhyLabel);
		
		rxPhyBox = new CustomComboBox();
		GridBagConstraints gbc_rxPhyBox = new GridBagConstraints();
		gbc_rxPhyBox.fill = GridBagConstraints.BOTH;
		gbc_rxPhyBox.insets = new Insets(0, 0, 5, 0);
		gbc_rxPhyBox.gridx = 1;
		gbc_rxPhyBox.gridy = 1;
		rxPacketPanel.add(rxPhyBox, gbc_rxPhyBox);
		
		DescriptionLabel basicModLabel = new DescriptionLabel("Modulation Index");
		GridBagConstraints gbc_basicModLabel = new GridBagConstraints();
		gbc_basicModLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_basicModLabel.insets = new Insets(0, 0, 5, 5);
		gbc_basicModLabel.gridx = 0;
		gbc_basicModLabel.gridy = 2;
		rxPacketPanel.add(basicModLabel, gbc_basicModLabel);
		
		rxModulationIndexSpinner = new HoverSpinner();
		// Range 0..255, starting at its minimum of 0, unlike the Tx length spinner, which starts
		// at 37.
		rxModulationIndexSpinner.setModel(new SpinnerNumberModel(0, 0, 255, 1));
		GridBagConstraints gbc_basicModulationSpinner = new GridBagConstraints();
		gbc_basicModulationSpinner.fill = GridBagConstraints.BOTH;
		gbc_basicModulationSpinner.insets = new Insets(0, 0, 5, 0);
		gbc_basicModulationSpinner.gridx = 1;
		gbc_basicModulationSpinner.gridy = 2;
		rxPacketPanel.add(rxModulationIndexSpinner, gbc_basicModulationSpinner);
		
		DescriptionLabel statsLabel = new DescriptionLabel("With RF stats");
		GridBagConstraints gbc_statsLabel = new GridBagConstraints();
		gbc_statsLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_statsLabel.insets = new Insets(0, 0, 5, 5);
		gbc_statsLabel.gridx = 0;
		gbc_statsLabel.gridy = 3;
		rxPacketPanel.add(statsLabel, gbc_statsLabel);
		
		rxRfStatsBox = new CustomComboBox();
		GridBagConstraints gbc_rxRfStatsBox = new GridBagConstraints();
		gbc_rxRfStatsBox.fill = GridBagConstraints.BOTH;
		gbc_rxRfStatsBox.insets = new Insets(0, 0, 5, 0);
		gbc_rxRfStatsBox.gridx = 1;
		gbc_rxRfStatsBox.gridy = 3;
		rxPacketPanel.add(rxRfStatsBox, gbc_rxRfStatsBox);
		
		JPanel rxStartButtonPanel = new JPanel();
		rxStartButtonPanel.setLayout(new BoxLayout(rxStartButtonPanel, BoxLayout.X_AXIS));
		
		rxStartButton = new HoverIconButton("Start");
		rxStartButtonPanel.add(rxStartButton);
		
		rxStartButtonPanel.add(Box.createHorizontalGlue());
		
		rxStopButton = new HoverIconButton("Stop");
		rxStartButtonPanel.add(rxStopButton);
		GridBagConstraints gbc_rxStartButtonPanel = new GridBagConstraints();
		gbc_rxStartButtonPanel.fill = GridBagConstraints.BOTH;
		gbc_rxStartButtonPanel.gridx = 1;
		gbc_rxStartButtonPanel.gridy = 5;
		// The Start/Stop strip sits only in column 1, under the input fields, leaving the label
		// column at its left empty.
		rxPacketPanel.add(rxStartButtonPanel, gbc_rxStartButtonPanel);
		
		return enhancedTxRxPanel;
	}
	
	/**
	 * Builds the Tx card for the continuous test. Rows 0 to 5 hold frequency, payload, packet
	 * length, PHY, IFS and packet count; row 6 is a 20 px gap, row 7 the five-button strip, and
	 * row 8 a filler with weight 1.0. Besides its own fields, it assigns continuousFrequencyCombo,
	 * continuousPayloadLabel, continuousPayloadCombo and continuousStopButton, so all of these
	 * stay null until createContinuousPanel calls it.
	 */
	private PaddedPanel createTxTestPanel() {
		
		PaddedPanel txTestPanel = new PaddedPanel();
		// The card sits inside the PaddedPanel built by createContinuousPanel. This zero-width
		// border replaces the content panel's own border.
		txTestPanel.getContentPanel().setBorder(new EmptyBorder(0, 0, 0, 0));
		GridBagLayout gbl_txTestPanel = (GridBagLayout) txTestPanel.getContentPanel().getLayout();
		// The 150 px column 0 matches the label column of the mode row in createContinuousPanel,
		// so labels line up. Column 3, with weight 1.0, takes the spare width.
		gbl_txTestPanel.columnWidths = new int[] {150, 0, 0, 0};
		gbl_txTestPanel.rowHeights = new int[] {0, 0, 0, 0, 0, 0, 20, 0, 0};
		gbl_txTestPanel.columnWeights = new double[] {0.0, 0.0, 0.0, 1.0};
		// Row 8 is empty and has weight 1.0, so spare height collects below the buttons and the
		// form stays at the top.
		gbl_txTestPanel.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		
		DescriptionLabel frequencyLabel = new DescriptionLabel("Frequency");
		GridBagConstraints gbc_frequencyLabel = new GridBagConstraints();
		gbc_frequencyLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_frequencyLabel.insets = new Insets(0, 0, 5, 5);
		gbc_frequencyLabel.gridx = 0;
		gbc_frequencyLabel.gridy = 0;
		txTestPanel.getContentPanel().add(frequencyLabel, gbc_frequencyLabel);
		
		// continuousFrequencyCombo, continuousPayloadLabel, continuousPayloadCombo and continuousStopButton are not declared in this class.
		// These assignments fill fields inherited from BleTestPanel.
		continuousFrequencyCombo = new CustomComboBox();
		GridBagConstraints gbc_basicFrequencyBox = new GridBagConstraints();
		gbc_basicFrequencyBox.fill = GridBagConstraints.BOTH;
		gbc_basicFrequencyBox.insets = new Insets(0, 0, 5, 5);
		gbc_basicFrequencyBox.gridx = 1;
		gbc_basicFrequencyBox.gridy = 0;
		txTestPanel.getContentPanel().add(continuousFrequencyCombo, gbc_basicFrequencyBox);
		
		// Unlike the packet boxes, whose models are filled in initModes, this box gets its forty
		// labels right here, so it is ready as soon as the card exists.
		continuousFrequencyCombo.setModel(new DefaultComboBoxModel<String>(new String[] {
			"2.402 GHz (Ch.37)",
			"2.404 GHz",
			"2.406 GHz",
			"2.408 GHz",
			"2.410 GHz",
			"2.412 GHz",
			"2.414 GHz",
			"2.416 GHz",
			"2.418 GHz",
			"2.420 GHz",
			"2.422 GHz",
			"2.424 GHz",
			"2.426 GHz (Ch.38)",
			"2.428 GHz",
			"2.430 GHz",
			"2.432 GHz",
			"2.434 GHz",
			"2.436 GHz",
			"2.438 GHz",
			"2.440 GHz",
			"2.442 GHz",
			"2.444 GHz",
			"2.446 GHz",
			"2.448 GHz",
			"2.450 GHz",
			"2.452 GHz",
			"2.454 GHz",
			"2.456 GHz",
			"2.458 GHz",
			"2.460 GHz",
			"2.462 GHz",
			"2.464 GHz",
			"2.466 GHz",
			"2.468 GHz",
			"2.470 GHz",
			"2.472 GHz",
			"2.474 GHz",
			"2.476 GHz",
			"2.478 GHz",
			"2.480 GHz (Ch.39)"
		}));		
		
		DescriptionLabel packetLengthLabel = new DescriptionLabel("Packet Length");
		GridBagConstraints gbc_packetLengthLabel = new GridBagConstraints();
		gbc_packetLengthLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_packetLengthLabel.insets = new Insets(0, 0, 5, 5);
		gbc_packetLengthLabel.gridx = 0;
		gbc_packetLengthLabel.gridy = 2;
		txTestPanel.getContentPanel().add(packetLengthLabel, gbc_packetLengthLabel);
		
		txTestPacketLengthSpinner = new HoverSpinner();
		GridBagConstraints gbc_packetLengthSpinner = new GridBagConstraints();
		gbc_packetLengthSpinner.fill = GridBagConstraints.BOTH;
		gbc_packetLengthSpinner.insets = new Insets(0, 0, 5, 5);
		gbc_packetLengthSpinner.gridx = 1;
		gbc_packetLengthSpinner.gridy = 2;
		txTestPanel.getContentPanel().add(txTestPacketLengthSpinner, gbc_packetLengthSpinner);
		// The model is set after the spinner is added, which is harmless for layout. The spinner
		// shows 37 within 1..255.
		txTestPacketLengthSpinner.setModel(new SpinnerNumberModel(37, 1, 255, 1));
		
		DescriptionLabel txPhyLabel = new DescriptionLabel("PHY");
		GridBagConstraints gbc_txPhyLabel = new GridBagConstraints();
		gbc_txPhyLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_txPhyLabel.insets = new Insets(0, 0, 5, 5);
		gbc_txPhyLabel.gridx = 0;
		gbc_txPhyLabel.gridy = 3;
		txTestPanel.getContentPanel().add(txPhyLabel, gbc_txPhyLabel);
		
		txTestPhyBox = new CustomComboBox();
		GridBagConstraints gbc_txTestPhyBox = new GridBagConstraints();
		gbc_txTestPhyBox.fill = GridBagConstraints.BOTH;
		gbc_txTestPhyBox.insets = new Insets(0, 0, 5, 5);
		gbc_txTestPhyBox.gridx = 1;
		gbc_txTestPhyBox.gridy = 3;
		txTestPanel.getContentPanel().add(txTestPhyBox, gbc_txTestPhyBox);
		txTestPhyBox.setModel(new DefaultComboBoxModel<String>(new String[] {
			"1 MBps",
			"2 MBps"
		}));
		
		DescriptionLabel ifsLabel = new DescriptionLabel("IFS (us)");
		GridBagConstraints gbc_ifsLabel = new GridBagConstraints();
		gbc_ifsLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_ifsLabel.insets = new Insets(0, 0, 5, 5);
		gbc_ifsLabel.gridx = 0;
		gbc_ifsLabel.gridy = 4;
		txTestPanel.getContentPanel().add(ifsLabel, gbc_ifsLabel);
		
		txTestIfsSpinner = new HoverSpinner();
		GridBagConstraints gbc_txTestIfsSpinner = new GridBagConstraints();
		gbc_txTestIfsSpinner.fill = GridBagConstraints.BOTH;
		gbc_txTestIfsSpinner.insets = new Insets(0, 0, 5, 5);
		gbc_txTestIfsSpinner.gridx = 1;
		gbc_txTestIfsSpinner.gridy = 4;
		txTestPanel.getContentPanel().add(txTestIfsSpinner, gbc_txTestIfsSpinner);
		// The model starts at 0 and setValue then moves it to 150, so 150 is shown. The range runs
		// from 0 up to Integer.MAX_VALUE.
		txTestIfsSpinner.setModel(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
		txTestIfsSpinner.setValue(150);
		
		DescriptionLabel packetCountLabel = new DescriptionLabel("# packets");
		GridBagConstraints gbc_packetCountLabel = new GridBagConstraints();
		gbc_packetCountLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_packetCountLabel.insets = new Insets(0, 0, 5, 5);
		gbc_packetCountLabel.gridx = 0;
		gbc_packetCountLabel.gridy = 5;
		txTestPanel.getContentPanel().add(packetCountLabel, gbc_packetCountLabel);
		
		txTestPacketCountSpinner = new HoverSpinner();
		GridBagConstraints gbc_txTestPacketCountSpinner = new GridBagConstraints();
		gbc_txTestPacketCountSpinner.fill = GridBagConstraints.BOTH;
		gbc_txTestPacketCountSpinner.insets = new Insets(0, 0, 5, 5);
		gbc_txTestPacketCountSpinner.gridx = 1;
		gbc_txTestPacketCountSpinner.gridy = 5;
		txTestPanel.getContentPanel().add(txTestPacketCountSpinner, gbc_txTestPacketCountSpinner);
		// 0..65535, set to 1 right after, so the field shows 1 while 0 stays reachable by stepping
		// down.
		txTestPacketCountSpinner.setModel(new SpinnerNumberModel(0, 0, 65535, 1));
		txTestPacketCountSpinner.setValue(1);
		
		JPanel startButtonPanel = new JPanel();
		GridBagConstraints gbc_startButtonPanel = new GridBagConstraints();
		gbc_startButtonPanel.fill = GridBagConstraints.BOTH;
		gbc_startButtonPanel.insets = new Insets(0, 0, 5, 5);
		// gridwidth 3 spans columns 0 to 2, so the strip can be wider than the 150 px label column
		// alone.
		gbc_startButtonPanel.gridwidth = 3;
		gbc_startButtonPanel.gridx = 0;
		gbc_startButtonPanel.gridy = 7;
		txTestPanel.getContentPanel().add(startButtonPanel, gbc_startButtonPanel);
		
		// Added after the button strip but placed at gridy 1, so it still appears in row 1 under
		// Frequency. GridBagLayout places components by their constraints, not by the order they
		// are added.
		continuousPayloadLabel = new DescriptionLabel("Payload");
		GridBagConstraints gbc_payloadLabel = new GridBagConstraints();
		gbc_payloadLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_payloadLabel.insets = new Insets(0, 0, 5, 5);
		gbc_payloadLabel.gridx = 0;
		gbc_payloadLabel.gridy = 1;
		txTestPanel.getContentPanel().add(continuousPayloadLabel, gbc_payloadLabel);
		
		continuousPayloadCombo = new CustomComboBox();
		continuousPayloadCombo.setModel(new DefaultComboBoxModel<String>(new String[] {
			"Pseudo Rand 9",
			"11110000",
			"10101010",
			"Pseudo Rand 15",
			"All 1s",
			"All 0s",
			"00001111",
			"01010101"
		}));
		
		GridBagConstraints gbc_payloadBox = new GridBagConstraints();
		gbc_payloadBox.fill = GridBagConstraints.BOTH;
		gbc_payloadBox.insets = new Insets(0, 0, 5, 5);
		gbc_payloadBox.gridx = 1;
		gbc_payloadBox.gridy = 1;
		txTestPanel.getContentPanel().add(continuousPayloadCombo, gbc_payloadBox);

		GridBagLayout gbl_testButtonPanel = new GridBagLayout();
		// Five 80 px columns hold the four mode buttons and Stop. The 23 px row matches the 23 px
		// height that configureTestButton scales each icon to.
		gbl_testButtonPanel.columnWidths = new int[] { 80, 80, 80, 80, 80, 0 };
		gbl_testButtonPanel.rowHeights = new int[] { 23, 0 };
		gbl_testButtonPanel.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		gbl_testButtonPanel.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		startButtonPanel.setLayout(gbl_testButtonPanel);

		modulatedInfinitePackButton = new HoverIconButton();		
		// configureTestButton sets the tooltip and the scaled icon, the only content this class
		// gives the button.
		configureTestButton(modulatedInfinitePackButton, TestMode.MODULATED_INFINITE_PACK_TEST);
		GridBagConstraints gbc_modulatedInfinitePackButton = new GridBagConstraints();
		gbc_modulatedInfinitePackButton.fill = GridBagConstraints.BOTH;
		gbc_modulatedInfinitePackButton.insets = new Insets(0, 0, 0, 5);
		gbc_modulatedInfinitePackButton.gridx = 0;
		gbc_modulatedInfinitePackButton.gridy = 0;
		startButtonPanel.add(modulatedInfinitePackButton, gbc_modulatedInfinitePackButton);

		modulatedInfiniteNonPackButton = new HoverIconButton();
		configureTestButton(modulatedInfiniteNonPackButton, TestMode.MODULATED_INFINITE_NONPACK_TEST);
		GridBagConstraints gbc_modulatedInfiniteNonPackButton = new GridBagConstraints();
		gbc_modulatedInfiniteNonPackButton.fill = GridBagConstraints.BOTH;
		gbc_modulatedInfiniteNonPackButton.insets = new Insets(0, 0, 0, 5);
		gbc_modulatedInfiniteNonPackButton.gridx = 1;
		gbc_modulatedInfiniteNonPackButton.gridy = 0;
		startButtonPanel.add(modulatedInfiniteNonPackButton, gbc_modulatedInfiniteNonPackButton);

		modulatedFinitePackButton = new HoverIconButton();
		configureTestButton(modulatedFinitePackButton, TestMode.MODULATED_FINITE_PACK_TEST);
		GridBagConstraints gbc_modulatedFinitePackButton = new GridBagConstraints();
		gbc_modulatedFinitePackButton.fill = GridBagConstraints.BOTH;
		gbc_modulatedFinitePackButton.insets = new Insets(0, 0, 0, 5);
		gbc_modulatedFinitePackButton.gridx = 2;
		gbc_modulatedFinitePackButton.gridy = 0;
		startButtonPanel.add(modulatedFinitePackButton, gbc_modulatedFinitePackButton);

		unmodulatedInfiniteButton = new HoverIconButton();
		configureTestButton(unmodulatedInfiniteButton, TestMode.UNMODULATED_INFINITE_NONPACK_TEST);
		GridBagConstraints gbc_unmodulatedInfiniteButton = new GridBagConstraints();
		gbc_unmodulatedInfiniteButton.fill = GridBagConstraints.BOTH;
		gbc_unmodulatedInfiniteButton.insets = new Insets(0, 0, 0, 5);
		gbc_unmodulatedInfiniteButton.gridx = 3;
		gbc_unmodulatedInfiniteButton.gridy = 0;
		startButtonPanel.add(unmodulatedInfiniteButton, gbc_unmodulatedInfiniteButton);
		
		continuousStopButton = new HoverIconButton("Stop");
		GridBagConstraints gbc_stopButton = new GridBagConstraints();
		// Stop is anchored NORTH and fills only horizontally, so it keeps its own height at the
		// top of the 23 px row instead of stretching.
		gbc_stopButton.anchor = GridBagConstraints.NORTH;
		gbc_stopButton.fill = GridBagConstraints.HORIZONTAL;
		gbc_stopButton.gridx = 4;
		gbc_stopButton.gridy = 0;
		startButtonPanel.add(continuousStopButton, gbc_stopButton);

		return txTestPanel;
	}

	/**
	 * Gives one continuous-test button an icon loaded from the classpath and an HTML tooltip, then
	 * scales the icon to 65x23 px. Each tooltip begins with the TestMode constant's string form,
	 * so changing that constant's toString changes the shown text. A mode outside the four cases
	 * leaves resource null; each call in this class passes one of the four handled modes.
	 */
	private void configureTestButton(HoverIconButton button, TestMode testMode) {
		URL resource = null;
		switch(testMode) {
		case MODULATED_INFINITE_PACK_TEST:
			// The leading slash makes getResource resolve the path from the classpath root, not
			// relative to ProgrammerMain's package.
			resource = ProgrammerMain.class.getResource("/resources/images/cntTxModInfPack.png");
			// Starting the text with <html> makes Swing render the tooltip as HTML, so <br/>
			// breaks it into two lines.
			button.setToolTipText(
					"<html>" + TestMode.MODULATED_INFINITE_PACK_TEST + ": " +
					"Starts a modulated infinite packetized test.<br/>" +
					"Useful for debugging the TX or a peer RX at a higher communication level." +
					"</html>");
			break;
		case MODULATED_INFINITE_NONPACK_TEST:
			resource = ProgrammerMain.class.getResource("/resources/images/cntTxModInfNoPack.png");
			button.setToolTipText(
					"<html>" + TestMode.MODULATED_INFINITE_NONPACK_TEST + ": " +
					"Starts a modulated infinite non-packetized test.<br/>" +
					"Can be used for type approval testing (ETSI, FCC, ...)." +
					"</html>");
			break;
		case MODULATED_FINITE_PACK_TEST:
			resource = ProgrammerMain.class.getResource("/resources/images/cntTxModFinPack.png");
			button.setToolTipText(
					"<html>" + TestMode.MODULATED_FINITE_PACK_TEST + ": " +
					"Starts a modulated finite packetized test (burst of packets).<br/>" +
					"Useful for more accurate board-to-board PER measurements." +
					"</html>");
			break;
			
		case UNMODULATED_INFINITE_NONPACK_TEST:
			resource = ProgrammerMain.class.getResource("/resources/images/cntTxUnmodulated.png");
			button.setToolTipText(
					"<html>" + TestMode.UNMODULATED_INFINITE_NONPACK_TEST + ": " +
					"Starts an unmodulated infinite non-packetized test.<br/>" +
					"Simple test at the RF level (e.g. debug soldering issues)." +
					"</html>");
			break;
		default:
			break;
		}
		// ImageIcon reads the full image from the URL. Only its Image is kept, for scaling.
		ImageIcon imageIcon = new ImageIcon(resource); 
		Image image = imageIcon.getImage();
		// getScaledInstance returns a new Image rather than changing the original, so the result
		// is reassigned and wrapped in a fresh ImageIcon before being set on the button.
		image = image.getScaledInstance(65, 23, Image.SCALE_SMOOTH);
		button.setIcon(new ImageIcon(image));
	}
	
	/**
	 * Builds the Rx card for the continuous test. Rows 0 to 5 hold frequency, packet length, PHY,
	 * IFS, window size and first window size; row 6 is a 20 px gap, row 7 holds Start/Stop and row
	 * 8 is a filler with weight 1.0. Unlike its Tx counterpart, it assigns only fields declared in
	 * this class.
	 */
	private PaddedPanel createRxTestPanel() {
		
		PaddedPanel rxTestPanel = new PaddedPanel();
		rxTestPanel.getContentPanel().setBorder(new EmptyBorder(0, 0, 0, 0));
		GridBagLayout gbl_rxTestPanel = (GridBagLayout) rxTestPanel.getContentPanel().getLayout();
		// The 150 px column 0 matches the Tx card and the mode row above. Column 2 takes the spare
		// width.
		gbl_rxTestPanel.columnWidths = new int[] {150, 0, 0};
		gbl_rxTestPanel.rowHeights = new int[] {0, 0, 0, 0, 0, 0, 20, 0, 0};
		gbl_rxTestPanel.columnWeights = new double[] {0.0, 0.0, 1.0};
		gbl_rxTestPanel.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		
		DescriptionLabel frequencyLabel = new DescriptionLabel("Frequency");
		GridBagConstraints gbc_frequencyLabel = new GridBagConstraints();
		gbc_frequencyLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_frequencyLabel.insets = new Insets(0, 0, 5, 5);
		gbc_frequencyLabel.gridx = 0;
		gbc_frequencyLabel.gridy = 0;
		rxTestPanel.getContentPanel().add(frequencyLabel, gbc_frequencyLabel);
		
		rxTestFrequencyBox = new CustomComboBox();
		GridBagConstraints gbc_rxTestFrequencyBox = new GridBagConstraints();
		gbc_rxTestFrequencyBox.fill = GridBagConstraints.BOTH;
		gbc_rxTestFrequencyBox.insets = new Insets(0, 0, 5, 5);
		gbc_rxTestFrequencyBox.gridx = 1;
		gbc_rxTestFrequencyBox.gridy = 0;
		rxTestPanel.getContentPanel().add(rxTestFrequencyBox, gbc_rxTestFrequencyBox);
		
		// Filled here rather than in initModes, like continuousFrequencyCombo, so the Rx card
		// carries its own copy of the forty labels and its own selection.
		rxTestFrequencyBox.setModel(new DefaultComboBoxModel<String>(new String[] {
			"2.402 GHz (Ch.37)",
			"2.404 GHz",
			"2.406 GHz",
			"2.408 GHz",
			"2.410 GHz",
			"2.412 GHz",
			"2.414 GHz",
			"2.416 GHz",
			"2.418 GHz",
			"2.420 GHz",
			"2.422 GHz",
			"2.424 GHz",
			"2.426 GHz (Ch.38)",
			"2.428 GHz",
			"2.430 GHz",
			"2.432 GHz",
			"2.434 GHz",
			"2.436 GHz",
			"2.438 GHz",
			"2.440 GHz",
			"2.442 GHz",
			"2.444 GHz",
			"2.446 GHz",
			"2.448 GHz",
			"2.450 GHz",
			"2.452 GHz",
			"2.454 GHz",
			"2.456 GHz",
			"2.458 GHz",
			"2.460 GHz",
			"2.462 GHz",
			"2.464 GHz",
			"2.466 GHz",
			"2.468 GHz",
			"2.470 GHz",
			"2.472 GHz",
			"2.474 GHz",
			"2.476 GHz",
			"2.478 GHz",
			"2.480 GHz (Ch.39)"
		}));		
		
		DescriptionLabel packetLengthLabel = new DescriptionLabel("Packet Length");
		GridBagConstraints gbc_packetLengthLabel = new GridBagConstraints();
		gbc_packetLengthLabel.anchor = GridBagConstraints.WEST;
		gbc_packetLengthLabel.insets = new Insets(0, 0, 5, 5);
		gbc_packetLengthLabel.gridx = 0;
		gbc_packetLengthLabel.gridy = 1;
		rxTestPanel.getContentPanel().add(packetLengthLabel, gbc_packetLengthLabel);
		
		rxTestPacketLengthSpinner = new HoverSpinner();
		GridBagConstraints gbc_rxTestPacketLengthSpinner = new GridBagConstraints();
		gbc_rxTestPacketLengthSpinner.fill = GridBagConstraints.BOTH;
		gbc_rxTestPacketLengthSpinner.insets = new Insets(0, 0, 5, 5);
		gbc_rxTestPacketLengthSpinner.gridx = 1;
		gbc_rxTestPacketLengthSpinner.gridy = 1;
		rxTestPanel.getContentPanel().add(rxTestPacketLengthSpinner, gbc_rxTestPacketLengthSpinner);
		// The upper bound here is 251, while both Tx length spinners stop at 255. All three start
		// at 37.
		rxTestPacketLengthSpinner.setModel(new SpinnerNumberModel(37, 1, 251, 1));
		
		DescriptionLabel phyLabel = new DescriptionLabel("PHY");
		GridBagConstraints gbc_phyLabel = new GridBagConstraints();
		gbc_phyLabel.anchor = GridBagConstraints.WEST;
		gbc_phyLabel.insets = new Insets(0, 0, 5, 5);
		gbc_phyLabel.gridx = 0;
		gbc_phyLabel.gridy = 2;
		rxTestPanel.getContentPanel().add(phyLabel, gbc_phyLabel);
		
		rxTestPhyBox = new CustomComboBox();
		GridBagConstraints gbc_rxTestPhyBox = new GridBagConstraints();
		gbc_rxTestPhyBox.fill = GridBagConstraints.BOTH;
		gbc_rxTestPhyBox.insets = new Insets(0, 0, 5, 5);
		gbc_rxTestPhyBox.gridx = 1;
		gbc_rxTestPhyBox.gridy = 2;
		rxTestPanel.getContentPanel().add(rxTestPhyBox, gbc_rxTestPhyBox);
		rxTestPhyBox.setModel(new DefaultComboBoxModel<String>(new String[] {
			"1 MBps",
			"2 MBps"
		}));
		
		DescriptionLabel ifsLabel = new DescriptionLabel("IFS (us)");
		GridBagConstraints gbc_ifsLabel = new GridBagConstraints();
		gbc_ifsLabel.anchor = GridBagConstraints.WEST;
		gbc_ifsLabel.insets = new Insets(0, 0, 5, 5);
		gbc_ifsLabel.gridx = 0;
		gbc_ifsLabel.gridy = 3;
		rxTestPanel.getContentPanel().add(ifsLabel, gbc_ifsLabel);
		
		rxTestIfsSpinner = new HoverSpinner();
		GridBagConstraints gbc_rxTestIfsSpinner = new GridBagConstraints();
		gbc_rxTestIfsSpinner.fill = GridBagConstraints.BOTH;
		gbc_rxTestIfsSpinner.insets = new Insets(0, 0, 5, 5);
		gbc_rxTestIfsSpinner.gridx = 1;
		gbc_rxTestIfsSpinner.gridy = 3;
		rxTestPanel.getContentPanel().add(rxTestIfsSpinner, gbc_rxTestIfsSpinner);
		// No setValue follows, so the Rx IFS starts at 0, while the Tx card's IFS starts at 150.
		rxTestIfsSpinner.setModel(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
		
		DescriptionLabel windowSizeLabel = new DescriptionLabel("Window size (us)");
		GridBagConstraints gbc_windowSizeLabel = new GridBagConstraints();
		gbc_windowSizeLabel.anchor = GridBagConstraints.WEST;
		gbc_windowSizeLabel.insets = new Insets(0, 0, 5, 5);
		gbc_windowSizeLabel.gridx = 0;
		gbc_windowSizeLabel.gridy = 4;
		rxTestPanel.getContentPanel().add(windowSizeLabel, gbc_windowSizeLabel);
		
		rxTestWindowSizeSpinner = new HoverSpinner();
		GridBagConstraints gbc_rxTestWindowSizeSpinner = new GridBagConstraints();
		gbc_rxTestWindowSizeSpinner.fill = GridBagConstraints.BOTH;
		gbc_rxTestWindowSizeSpinner.insets = new Insets(0, 0, 5, 5);
		gbc_rxTestWindowSizeSpinner.gridx = 1;
		gbc_rxTestWindowSizeSpinner.gridy = 4;
		rxTestPanel.getContentPanel().add(rxTestWindowSizeSpinner, gbc_rxTestWindowSizeSpinner);
		// 1..8171 starting at 1. Per the label, the unit is microseconds.
		rxTestWindowSizeSpinner.setModel(new SpinnerNumberModel(1, 1, 8171, 1));
		
		DescriptionLabel firstWindowSizeLabel = new DescriptionLabel("First window size (slots)");
		GridBagConstraints gbc_firstWindowSizeLabel = new GridBagConstraints();
		gbc_firstWindowSizeLabel.anchor = GridBagConstraints.WEST;
		gbc_firstWindowSizeLabel.insets = new Insets(0, 0, 5, 5);
		gbc_firstWindowSizeLabel.gridx = 0;
		gbc_firstWindowSizeLabel.gridy = 5;
		rxTestPanel.getContentPanel().add(firstWindowSizeLabel, gbc_firstWindowSizeLabel);
		
		rxTestFirstWindowSpinner = new HoverSpinner();
		GridBagConstraints gbc_rxTestFirstWindowSpinner = new GridBagConstraints();
		gbc_rxTestFirstWindowSpinner.fill = GridBagConstraints.BOTH;
		gbc_rxTestFirstWindowSpinner.insets = new Insets(0, 0, 5, 5);
		gbc_rxTestFirstWindowSpinner.gridx = 1;
		gbc_rxTestFirstWindowSpinner.gridy = 5;
		rxTestPanel.getContentPanel().add(rxTestFirstWindowSpinner, gbc_rxTestFirstWindowSpinner);
		// 1..65535 starting at 1. Per its label, this field counts slots, while the window size
		// above is in microseconds.
		rxTestFirstWindowSpinner.setModel(new SpinnerNumberModel(1, 1, 65535, 1));
		
		JPanel rxButtonPanel = new JPanel();
		GridBagConstraints gbc_rxButtonPanel = new GridBagConstraints();
		gbc_rxButtonPanel.insets = new Insets(0, 0, 5, 5);
		gbc_rxButtonPanel.fill = GridBagConstraints.BOTH;
		gbc_rxButtonPanel.gridx = 1;
		// Sits only in column 1, under the input fields, while the Tx card's button strip spans
		// three columns from column 0.
		gbc_rxButtonPanel.gridy = 7;
		rxTestPanel.getContentPanel().add(rxButtonPanel, gbc_rxButtonPanel);
		rxButtonPanel.setLayout(new BoxLayout(rxButtonPanel, BoxLayout.X_AXIS));
		
		rxTestStartButton = new HoverIconButton("Start");
		rxButtonPanel.add(rxTestStartButton);
		
		rxButtonPanel.add(Box.createHorizontalGlue());
		
		rxTestStopButton = new HoverIconButton("Stop");
		rxButtonPanel.add(rxTestStopButton);

		return rxTestPanel;
	}

	/**
	 * Overrides the base hook for the continuous-test pane. Row 0 holds a help label, row 1 the
	 * Tx/Rx selector, row 2 a 20 px gap and row 3 a CardLayout with the Tx card then the Rx card.
	 * Because it calls createTxTestPanel and createRxTestPanel, every field those methods assign
	 * is null until this method has run.
	 */
	@Override
	protected PaddedPanel createContinuousPanel() {

		PaddedPanel basicContTestPanel = new PaddedPanel();
		GridBagLayout gbl_basicContTestPanel = (GridBagLayout) basicContTestPanel.getContentPanel().getLayout();
		gbl_basicContTestPanel.columnWidths = new int[] {0, 0};
		gbl_basicContTestPanel.rowHeights = new int[] {0, 0, 20, 0};
		gbl_basicContTestPanel.columnWeights = new double[] {1.0, Double.MIN_VALUE};
		gbl_basicContTestPanel.rowWeights = new double[] {0.0, 0.0, 0.0, Double.MIN_VALUE};
		
		// continuousHeader is not declared in this class, so this assignment fills an inherited
		// field.
		continuousHeader = ProgrammerHelper.createHelpLabel();
		GridBagConstraints gbc_helpLabelBasicTest = new GridBagConstraints();
		gbc_helpLabelBasicTest.anchor = GridBagConstraints.WEST;
		gbc_helpLabelBasicTest.fill = GridBagConstraints.VERTICAL;
		gbc_helpLabelBasicTest.insets = new Insets(0, 0, 5, 5);
		gbc_helpLabelBasicTest.gridx = 0;
		gbc_helpLabelBasicTest.gridy = 0;
		basicContTestPanel.getContentPanel().add(continuousHeader, gbc_helpLabelBasicTest);
		
		JPanel modePanel = new JPanel();
		GridBagConstraints gbc_modePanel = new GridBagConstraints();
		gbc_modePanel.fill = GridBagConstraints.BOTH;
		gbc_modePanel.insets = new Insets(0, 0, 5, 0);
		gbc_modePanel.gridx = 0;
		gbc_modePanel.gridy = 1;
		basicContTestPanel.getContentPanel().add(modePanel, gbc_modePanel);
		GridBagLayout gbl_modePanel = new GridBagLayout();
		gbl_modePanel.columnWidths = new int[] {150, 100, 0};
		// A single 35 px row. Column 0 is 150 px, the same label width as the two cards below.
		gbl_modePanel.rowHeights = new int[] {35};
		gbl_modePanel.columnWeights = new double[] {0.0, 0.0, Double.MIN_VALUE};
		gbl_modePanel.rowWeights = new double[]{0.0};
		modePanel.setLayout(gbl_modePanel);
		
		DescriptionLabel lblModeOfOperation = new DescriptionLabel("Mode");
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.fill = GridBagConstraints.VERTICAL;
		gbc_label.anchor = GridBagConstraints.WEST;
		gbc_label.insets = new Insets(0, 0, 0, 5);
		gbc_label.gridx = 0;
		gbc_label.gridy = 0;
		modePanel.add(lblModeOfOperation, gbc_label);
		
		modeBox = new CustomComboBox();
		// Tx at index 0 starts selected, matching the Tx card that the CardLayout below shows
		// first. Unlike roleBox, this box gets its model here rather than in initModes.
		modeBox.setModel(new DefaultComboBoxModel<String>(new String[] {"Tx", "Rx"}));
		GridBagConstraints gbc_modeBox = new GridBagConstraints();
		gbc_modeBox.fill = GridBagConstraints.BOTH;
		gbc_modeBox.gridx = 1;
		gbc_modeBox.gridy = 0;
		modePanel.add(modeBox, gbc_modeBox);
		
		JPanel txRxPanelsContainer = new JPanel();
		GridBagConstraints gbc_txRxPanelsContainer = new GridBagConstraints();
		gbc_txRxPanelsContainer.fill = GridBagConstraints.BOTH;
		gbc_txRxPanelsContainer.gridx = 0;
		gbc_txRxPanelsContainer.gridy = 3;
		basicContTestPanel.getContentPanel().add(txRxPanelsContainer, gbc_txRxPanelsContainer);
		// The container sits at row 3, leaving row 2 empty as the 20 px gap set in the row heights
		// above.
		txRxPanelsContainer.setLayout(new CardLayout(0, 0));
		
		txModePanel = createTxTestPanel();
		rxModePanel = createRxTestPanel();
		// The Tx card is added first, so it is shown until the layout is switched to the Rx card.
		txRxPanelsContainer.add(txModePanel, "name_5047930079574");
		txRxPanelsContainer.add(rxModePanel, "name_5047930079575");
		
		return basicContTestPanel;
	}

	/**
	 * Builds the first Tx power card. Row 0 holds the power index, row 1 coarse attenuation, row 2
	 * FEM fine attenuation (families other than DA1459x only), row 3 a 20 px gap and row 4 the Set
	 * button. The local powerIndexPanel hides the field of the same name; createTxPowerPanel
	 * stores the returned panel into that field.
	 */
	private PaddedPanel createPowerIndexPanel() {
		
		PaddedPanel powerIndexPanel = new PaddedPanel();
		GridBagLayout gbl_powerIndexPanel = (GridBagLayout) powerIndexPanel.getContentPanel().getLayout();
		gbl_powerIndexPanel.columnWidths = new int[] {0, 0, 0};
		gbl_powerIndexPanel.rowHeights = new int[] {0, 0, 0, 20, 0, 0};
		gbl_powerIndexPanel.columnWeights = new double[] {0.0, 0.0, 1.0};
		gbl_powerIndexPanel.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		
		DescriptionLabel powerIndexLabel = new DescriptionLabel("Power index");
		GridBagConstraints gbc_powerIndexLabel = new GridBagConstraints();
		gbc_powerIndexLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_powerIndexLabel.insets = new Insets(0, 0, 5, 5);
		gbc_powerIndexLabel.gridx = 0;
		gbc_powerIndexLabel.gridy = 0;
		powerIndexPanel.getContentPanel().add(powerIndexLabel, gbc_powerIndexLabel);
		
		// This class sets no items on this box. Code elsewhere reaches it through
		// getPowerIndexBox.
		powerIndexBox = new CustomComboBox();
		GridBagConstraints gbc_powerIndexBox = new GridBagConstraints();
		gbc_powerIndexBox.fill = GridBagConstraints.BOTH;
		gbc_powerIndexBox.insets = new Insets(0, 0, 5, 5);
		gbc_powerIndexBox.gridx = 1;
		gbc_powerIndexBox.gridy = 0;
		powerIndexPanel.getContentPanel().add(powerIndexBox, gbc_powerIndexBox);
		
		DescriptionLabel coarseAttenuationLabel = new DescriptionLabel("Coarse attenuation");
		GridBagConstraints gbc_coarseAttenuationLabel = new GridBagConstraints();
		gbc_coarseAttenuationLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_coarseAttenuationLabel.insets = new Insets(0, 0, 5, 5);
		gbc_coarseAttenuationLabel.gridx = 0;
		gbc_coarseAttenuationLabel.gridy = 1;
		powerIndexPanel.getContentPanel().add(coarseAttenuationLabel, gbc_coarseAttenuationLabel);

		coarseAttenuationSpinner = new HoverSpinner();
		coarseAttenuationSpinner.setToolTipText("To be used in combination with Power Index 1 (-18 dBm) to create -22 dBm or -26 dBm output level.\r\n"
				+ "Valid input values are 0, 1, 2. ");
		GridBagConstraints gbc_coarseAttenuationSpinner = new GridBagConstraints();
		gbc_coarseAttenuationSpinner.insets = new Insets(0, 0, 5, 5);
		gbc_coarseAttenuationSpinner.fill = GridBagConstraints.BOTH;
		gbc_coarseAttenuationSpinner.gridx = 1;
		gbc_coarseAttenuationSpinner.gridy = 1;
		powerIndexPanel.getContentPanel().add(coarseAttenuationSpinner, gbc_coarseAttenuationSpinner);
		// The model is 0..255 starting at 0, applied after the tooltip and add calls.
		coarseAttenuationSpinner.setModel(new SpinnerNumberModel(0, 0, 255, 1));
		
		powerIndexSetButton = new HoverIconButton("Set");
		GridBagConstraints gbc_powerIndexSetButton = new GridBagConstraints();
		gbc_powerIndexSetButton.fill = GridBagConstraints.HORIZONTAL;
		gbc_powerIndexSetButton.insets = new Insets(0, 0, 5, 5);
		gbc_powerIndexSetButton.gridx = 1;
		// Set sits in column 1 of row 4, under the spinners, after the empty 20 px row 3.
		gbc_powerIndexSetButton.gridy = 4;
		powerIndexPanel.getContentPanel().add(powerIndexSetButton, gbc_powerIndexSetButton);
		
		// On DA1459x, row 2 stays empty and femFineAttenuationSpinner stays null, so callers of
		// getFemFineAttenuationSpinner must handle null on that family.
		if (!AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)) {
			DescriptionLabel femFineAttenuationLabel = new DescriptionLabel("FEM fine attenuation");
			GridBagConstraints gbc_femFineAttenuationLabel = new GridBagConstraints();
			gbc_femFineAttenuationLabel.anchor = GridBagConstraints.WEST;
			gbc_femFineAttenuationLabel.insets = new Insets(0, 0, 5, 5);
			gbc_femFineAttenuationLabel.gridx = 0;
			gbc_femFineAttenuationLabel.gridy = 2;
			powerIndexPanel.getContentPanel().add(femFineAttenuationLabel, gbc_femFineAttenuationLabel);
			
			femFineAttenuationSpinner = new HoverSpinner();
			// 0..6 starting at 0, in steps of 1.
			femFineAttenuationSpinner.setModel(new SpinnerNumberModel(0, 0, 6, 1));
			GridBagConstraints gbc_femFineAttenuationSpinner = new GridBagConstraints();
			gbc_femFineAttenuationSpinner.fill = GridBagConstraints.BOTH;
			gbc_femFineAttenuationSpinner.insets = new Insets(0, 0, 5, 5);
			gbc_femFineAttenuationSpinner.gridx = 1;
			gbc_femFineAttenuationSpinner.gridy = 2;
			powerIndexPanel.getContentPanel().add(femFineAttenuationSpinner, gbc_femFineAttenuationSpinner);
		}
		
		return powerIndexPanel;
	}
	
	/**
	 * Builds the second Tx power card. A caption spans row 0, and rows 1 to 4 each pair an
	 * air-operation label with a power combo box and a Set button, in the order advertising,
	 * scanning, initiation and RF test.
	 */
	private PaddedPanel createPerAirPowerPanel() {
		
		PaddedPanel perAirPowerPanel = new PaddedPanel();
		GridBagLayout gbl_perAirPowerPanel = (GridBagLayout) perAirPowerPanel.getContentPanel().getLayout();
		// Column 2 is a 20 px spacer between the combo boxes in column 1 and the Set buttons in
		// column 3. Column 4, with weight 1.0, takes the spare width.
		gbl_perAirPowerPanel.columnWidths = new int[] {0, 0, 20, 0, 0};
		gbl_perAirPowerPanel.rowHeights = new int[] {35, 0, 0, 0, 0, 0};
		gbl_perAirPowerPanel.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0};
		gbl_perAirPowerPanel.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		
		DescriptionLabel perAirPowerLabel = new DescriptionLabel("Set the power index per air operation type");
		GridBagConstraints gbc_perAirPowerLabel = new GridBagConstraints();
		gbc_perAirPowerLabel.anchor = GridBagConstraints.WEST;
		// gridwidth 5 lets the long caption span every column instead of widening column 0.
		gbc_perAirPowerLabel.gridwidth = 5;
		gbc_perAirPowerLabel.insets = new Insets(0, 0, 5, 5);
		gbc_perAirPowerLabel.gridx = 0;
		gbc_perAirPowerLabel.gridy = 0;
		perAirPowerPanel.getContentPanel().add(perAirPowerLabel, gbc_perAirPowerLabel);
		
		DescriptionLabel advertisingLabel = new DescriptionLabel("Advertising");
		GridBagConstraints gbc_advertisingLabel = new GridBagConstraints();
		gbc_advertisingLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_advertisingLabel.insets = new Insets(0, 0, 5, 5);
		gbc_advertisingLabel.gridx = 0;
		gbc_advertisingLabel.gridy = 1;
		perAirPowerPanel.getContentPanel().add(advertisingLabel, gbc_advertisingLabel);		
		
		// None of the four power boxes in this card gets items in this class. Each is exposed
		// through its own getter.
		advertisingPowerBox = new CustomComboBox();
		GridBagConstraints gbc_advertisingPowerBox = new GridBagConstraints();
		gbc_advertisingPowerBox.fill = GridBagConstraints.BOTH;
		gbc_advertisingPowerBox.insets = new Insets(0, 0, 5, 5);
		gbc_advertisingPowerBox.gridx = 1;
		gbc_advertisingPowerBox.gridy = 1;
		perAirPowerPanel.getContentPanel().add(advertisingPowerBox, gbc_advertisingPowerBox);
		
		advertisingSetButton = new HoverIconButton("Set");
		GridBagConstraints gbc_advertisingSetButton = new GridBagConstraints();
		gbc_advertisingSetButton.fill = GridBagConstraints.BOTH;
		gbc_advertisingSetButton.insets = new Insets(0, 0, 5, 5);
		gbc_advertisingSetButton.gridx = 3;
		gbc_advertisingSetButton.gridy = 1;
		perAirPowerPanel.getContentPanel().add(advertisingSetButton, gbc_advertisingSetButton);
		
		DescriptionLabel scanningLabel = new DescriptionLabel("Scanning");
		GridBagConstraints gbc_scanningLabel = new GridBagConstraints();
		gbc_scanningLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_scanningLabel.insets = new Insets(0, 0, 5, 5);
		gbc_scanningLabel.gridx = 0;
		gbc_scanningLabel.gridy = 2;
		perAirPowerPanel.getContentPanel().add(scanningLabel, gbc_scanningLabel);
		
		scanningPowerBox = new CustomComboBox();
		GridBagConstraints gbc_scanningPowerBox = new GridBagConstraints();
		gbc_scanningPowerBox.fill = GridBagConstraints.BOTH;
		gbc_scanningPowerBox.insets = new Insets(0, 0, 5, 5);
		gbc_scanningPowerBox.gridx = 1;
		gbc_scanningPowerBox.gridy = 2;
		perAirPowerPanel.getContentPanel().add(scanningPowerBox, gbc_scanningPowerBox);
		
		scanningSetButton = new HoverIconButton("Set");		
		GridBagConstraints gbc_scanningSetButton = new GridBagConstraints();
		gbc_scanningSetButton.fill = GridBagConstraints.BOTH;
		gbc_scanningSetButton.insets = new Insets(0, 0, 5, 5);
		gbc_scanningSetButton.gridx = 3;
		gbc_scanningSetButton.gridy = 2;
		perAirPowerPanel.getContentPanel().add(scanningSetButton, gbc_scanningSetButton);
		
		DescriptionLabel initiationLabel = new DescriptionLabel("Initiation");
		GridBagConstraints gbc_initiationLabel = new GridBagConstraints();
		gbc_initiationLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_initiationLabel.insets = new Insets(0, 0, 5, 5);
		gbc_initiationLabel.gridx = 0;
		gbc_initiationLabel.gridy = 3;
		perAirPowerPanel.getContentPanel().add(initiationLabel, gbc_initiationLabel);
		
		initiationPowerBox = new CustomComboBox();
		GridBagConstraints gbc_initiationPowerBox = new GridBagConstraints();
		gbc_initiationPowerBox.fill = GridBagConstraints.BOTH;
		gbc_initiationPowerBox.insets = new Insets(0, 0, 5, 5);
		gbc_initiationPowerBox.gridx = 1;
		gbc_initiationPowerBox.gridy = 3;
		perAirPowerPanel.getContentPanel().add(initiationPowerBox, gbc_initiationPowerBox);
		
		initiationSetButton = new HoverIconButton("Set");
		GridBagConstraints gbc_initiationSetButton = new GridBagConstraints();
		gbc_initiationSetButton.fill = GridBagConstraints.BOTH;
		gbc_initiationSetButton.insets = new Insets(0, 0, 5, 5);
		gbc_initiationSetButton.gridx = 3;
		gbc_initiationSetButton.gridy = 3;		
		perAirPowerPanel.getContentPanel().add(initiationSetButton, gbc_initiationSetButton);
		
		DescriptionLabel rfTestLabel = new DescriptionLabel("RF Test");
		GridBagConstraints gbc_rfTestLabel = new GridBagConstraints();
		gbc_rfTestLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_rfTestLabel.insets = new Insets(0, 0, 5, 5);
		gbc_rfTestLabel.gridx = 0;
		gbc_rfTestLabel.gridy = 4;
		perAirPowerPanel.getContentPanel().add(rfTestLabel, gbc_rfTestLabel);		
		
		rfTestPowerBox = new CustomComboBox();
		GridBagConstraints gbc_rfTestPowerBox = new GridBagConstraints();
		gbc_rfTestPowerBox.fill = GridBagConstraints.BOTH;
		gbc_rfTestPowerBox.insets = new Insets(0, 0, 5, 5);
		gbc_rfTestPowerBox.gridx = 1;
		gbc_rfTestPowerBox.gridy = 4;
		perAirPowerPanel.getContentPanel().add(rfTestPowerBox, gbc_rfTestPowerBox);
		
		rfTestSetButton = new HoverIconButton("Set");
		GridBagConstraints gbc_rfTestSetButton = new GridBagConstraints();
		gbc_rfTestSetButton.insets = new Insets(0, 0, 5, 5);
		gbc_rfTestSetButton.fill = GridBagConstraints.BOTH;
		gbc_rfTestSetButton.gridx = 3;
		gbc_rfTestSetButton.gridy = 4;
		perAirPowerPanel.getContentPanel().add(rfTestSetButton, gbc_rfTestSetButton);
		
		return perAirPowerPanel;
	}
	
	/**
	 * Builds the Tx Power Configuration body: a top strip with the help label and the test-mode
	 * check box, and below it a CardLayout whose first card is the power index panel and second
	 * the per-air-operation panel. It also stores those two cards in the powerIndexPanel and
	 * perAirPowerPanel fields.
	 */
	private JPanel createTxPowerPanel() {
		
		JPanel txPowerPanel = new JPanel();		
		GridBagLayout gbl_txPowerPanel = new GridBagLayout();
		gbl_txPowerPanel.columnWidths = new int[] {0, 0};
		// Row 1, holding the cards, has a 1 px minimum height and weight 1.0, so it takes all the
		// spare height.
		gbl_txPowerPanel.rowHeights = new int[] {0, 1, 0};
		gbl_txPowerPanel.columnWeights = new double[] {1.0, Double.MIN_VALUE};
		gbl_txPowerPanel.rowWeights = new double[] {0.0, 1.0, Double.MIN_VALUE};
		txPowerPanel.setLayout(gbl_txPowerPanel);
		
		JPanel txPowerTopPanel = new JPanel();
		// This is a plain JPanel, not a PaddedPanel, so this border supplies the 20 px top, left
		// and right spacing, with none at the bottom.
		txPowerTopPanel.setBorder(new EmptyBorder(20, 20, 0, 20));
		GridBagLayout gbl_txPowerTopPanel = new GridBagLayout();
		gbl_txPowerTopPanel.columnWidths = new int[] {80, 125, 0};
		gbl_txPowerTopPanel.rowHeights = new int[] {0, 0, 0};
		gbl_txPowerTopPanel.columnWeights = new double[] {0.0, 0.0, Double.MIN_VALUE};
		gbl_txPowerTopPanel.rowWeights = new double[] {0.0, 0.0, Double.MIN_VALUE};
		txPowerTopPanel.setLayout(gbl_txPowerTopPanel);
		
		txPowerTitle = ProgrammerHelper.createHelpLabel();
		GridBagConstraints gbc_txPowerTitle = new GridBagConstraints();
		gbc_txPowerTitle.anchor = GridBagConstraints.WEST;
		gbc_txPowerTitle.fill = GridBagConstraints.VERTICAL;
		gbc_txPowerTitle.insets = new Insets(0, 0, 5, 5);
		gbc_txPowerTitle.gridx = 0;
		gbc_txPowerTitle.gridy = 0;
		txPowerTopPanel.add(txPowerTitle, gbc_txPowerTitle);
		
		GridBagConstraints gbc_txPowerTopPanel = new GridBagConstraints();
		gbc_txPowerTopPanel.anchor = GridBagConstraints.NORTH;
		gbc_txPowerTopPanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_txPowerTopPanel.insets = new Insets(0, 0, 5, 0);
		gbc_txPowerTopPanel.gridx = 0;
		gbc_txPowerTopPanel.gridy = 0;
		txPowerPanel.add(txPowerTopPanel, gbc_txPowerTopPanel);
		
		testModeCheckBox = new JCheckBox("Set in test mode");
		GridBagConstraints gbc_testModeCheckBox = new GridBagConstraints();
		gbc_testModeCheckBox.insets = new Insets(0, 0, 0, 5);
		gbc_testModeCheckBox.fill = GridBagConstraints.BOTH;
		gbc_testModeCheckBox.gridx = 0;
		gbc_testModeCheckBox.gridy = 1;
		txPowerTopPanel.add(testModeCheckBox, gbc_testModeCheckBox);
		
		JPanel txPowerBottomPanel = new JPanel();
		// The returned locals become the field values here, and these fields are what
		// getPowerIndexPanel and getPerAirPowerPanel return.
		powerIndexPanel = createPowerIndexPanel();
		perAirPowerPanel = createPerAirPowerPanel();
		// CardLayout's preferred size is the largest of its cards', so the pane keeps one height
		// whichever card is showing. powerIndexPanel, added first, shows at start.
		txPowerBottomPanel.setLayout(new CardLayout(0, 0));
		txPowerBottomPanel.add(powerIndexPanel, "name_293087040719400");
		txPowerBottomPanel.add(perAirPowerPanel, "name_293087131131800");
		
		GridBagConstraints gbc_txPowerBottomPanel = new GridBagConstraints();
		// Anchored NORTH with horizontal fill only, so the cards stay at the top of the weighted
		// row instead of stretching down.
		gbc_txPowerBottomPanel.anchor = GridBagConstraints.NORTH;
		gbc_txPowerBottomPanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_txPowerBottomPanel.gridx = 0;
		gbc_txPowerBottomPanel.gridy = 1;
		txPowerPanel.add(txPowerBottomPanel, gbc_txPowerBottomPanel);
		
		return txPowerPanel;
	}
	
	/**
	 * Builds the RF Calibration form: a help label in row 0, the calibration-type label and combo
	 * box spanning two columns in rows 1 and 2, a 20 px gap in row 3, and the Calibrate and Get
	 * Results buttons side by side in row 4.
	 */
	private PaddedPanel createCalibrationPanel() {
		
		PaddedPanel calibrationPanel = new PaddedPanel();
		GridBagLayout gbl_calibrationPanel = (GridBagLayout) calibrationPanel.getContentPanel().getLayout();
		gbl_calibrationPanel.columnWidths = new int[] {0, 0, 0};
		gbl_calibrationPanel.rowHeights = new int[] {0, 0, 0, 20, 0, 0};
		gbl_calibrationPanel.columnWeights = new double[] {0.0, 0.0, 1.0};
		gbl_calibrationPanel.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		
		calibrationTitle = ProgrammerHelper.createHelpLabel();
		GridBagConstraints gbc_calibrationTitle = new GridBagConstraints();
		gbc_calibrationTitle.anchor = GridBagConstraints.WEST;
		gbc_calibrationTitle.fill = GridBagConstraints.VERTICAL;
		gbc_calibrationTitle.insets = new Insets(0, 0, 5, 5);
		gbc_calibrationTitle.gridx = 0;
		gbc_calibrationTitle.gridy = 0;
		calibrationPanel.getContentPanel().add(calibrationTitle, gbc_calibrationTitle);
		
		DescriptionLabel calibrationTypeLabel = new DescriptionLabel("Calibration type");
		GridBagConstraints gbc_calibrationTypeLabel = new GridBagConstraints();
		gbc_calibrationTypeLabel.anchor = GridBagConstraints.WEST;
		gbc_calibrationTypeLabel.fill = GridBagConstraints.VERTICAL;
		gbc_calibrationTypeLabel.insets = new Insets(0, 0, 5, 5);
		gbc_calibrationTypeLabel.gridwidth = 2;
		gbc_calibrationTypeLabel.gridx = 0;
		gbc_calibrationTypeLabel.gridy = 1;
		calibrationPanel.getContentPanel().add(calibrationTypeLabel, gbc_calibrationTypeLabel);
		
		calibrationTypeBox = new CustomComboBox();
		GridBagConstraints gbc_calibrationTypeBox = new GridBagConstraints();
		gbc_calibrationTypeBox.fill = GridBagConstraints.BOTH;
		gbc_calibrationTypeBox.insets = new Insets(0, 0, 5, 5);
		gbc_calibrationTypeBox.gridwidth = 2;
		gbc_calibrationTypeBox.gridx = 0;
		gbc_calibrationTypeBox.gridy = 2;
		calibrationPanel.getContentPanel().add(calibrationTypeBox, gbc_calibrationTypeBox);		
		// values() returns the constants in declaration order, and the first one starts selected.
		// getSelectedItem therefore returns a CalibrationType, not a String, and each entry is
		// displayed through the constant's toString.
		calibrationTypeBox.setModel(new DefaultComboBoxModel<>(CalibrationType.values()));
		
		calibrateButton = new HoverIconButton("Calibrate");
		GridBagConstraints gbc_calibrateButton = new GridBagConstraints();
		gbc_calibrateButton.anchor = GridBagConstraints.WEST;
		gbc_calibrateButton.insets = new Insets(0, 0, 5, 5);
		gbc_calibrateButton.gridx = 0;
		gbc_calibrateButton.gridy = 4;
		// Anchored WEST with no fill, so both buttons keep their preferred width in columns 0 and
		// 1.
		calibrationPanel.getContentPanel().add(calibrateButton, gbc_calibrateButton);
		
		resultsButton = new HoverIconButton("Get Results");
		GridBagConstraints gbc_getResultsButton = new GridBagConstraints();
		gbc_getResultsButton.anchor = GridBagConstraints.WEST;
		gbc_getResultsButton.insets = new Insets(0, 0, 5, 5);
		gbc_getResultsButton.gridx = 1;
		gbc_getResultsButton.gridy = 4;
		calibrationPanel.getContentPanel().add(resultsButton, gbc_getResultsButton);
		
		return calibrationPanel;
	}
	
	/**
	 * Builds the OTP form. Row 1 holds the word offset and the read-only equivalent-offset label,
	 * row 2 the word count, row 4 the Read and Write buttons, and row 6 the scroll pane that
	 * setOtpTable fills later. Rows 3 and 5 are 20 px gaps.
	 */
	private PaddedPanel createOtpPanel() {
		
		PaddedPanel otpPanel = new PaddedPanel();
		GridBagLayout gbl_otpPanel = (GridBagLayout) otpPanel.getContentPanel().getLayout();
		// Column 3 is a 20 px spacer between the spinners in columns 1 and 2 and the offset label
		// in column 4. Column 6 takes the spare width.
		gbl_otpPanel.columnWidths = new int[] {0, 0, 0, 20, 0, 0, 0};
		// Row 6 has a 320 px minimum for the table area, and row 7, with weight 1.0, takes any
		// further spare height.
		gbl_otpPanel.rowHeights = new int[] {0, 0, 0, 20, 0, 20, 320, 0};
		gbl_otpPanel.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		gbl_otpPanel.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		
		otpHeader = ProgrammerHelper.createHelpLabel();
		GridBagConstraints gbc_otpHeader = new GridBagConstraints();
		gbc_otpHeader.anchor = GridBagConstraints.WEST;
		gbc_otpHeader.fill = GridBagConstraints.VERTICAL;
		gbc_otpHeader.insets = new Insets(0, 0, 5, 5);
		gbc_otpHeader.gridx = 0;
		gbc_otpHeader.gridy = 0;
		otpPanel.getContentPanel().add(otpHeader, gbc_otpHeader);
		
		DescriptionLabel offsetLabel = new DescriptionLabel("Word offset");
		GridBagConstraints gbc_offsetLabel = new GridBagConstraints();
		gbc_offsetLabel.anchor = GridBagConstraints.WEST;
		gbc_offsetLabel.fill = GridBagConstraints.VERTICAL;
		gbc_offsetLabel.insets = new Insets(0, 0, 5, 5);
		gbc_offsetLabel.gridx = 0;
		gbc_offsetLabel.gridy = 1;
		otpPanel.getContentPanel().add(offsetLabel, gbc_offsetLabel);
		
		// 0..1023 starting at 0, in steps of 1. This class does not tie the value to
		// equivalentOtpOffsetValue.
		wordOffsetSpinner = new HoverSpinner(new SpinnerNumberModel(0, 0, 1023, 1));
		GridBagConstraints gbc_wordOffsetSpinner = new GridBagConstraints();
		gbc_wordOffsetSpinner.fill = GridBagConstraints.BOTH;
		gbc_wordOffsetSpinner.insets = new Insets(0, 0, 5, 5);
		// gridwidth 2 spans columns 1 and 2, so the spinner is as wide as the Read and Write
		// buttons below it together.
		gbc_wordOffsetSpinner.gridwidth = 2;
		gbc_wordOffsetSpinner.gridx = 1;
		gbc_wordOffsetSpinner.gridy = 1;
		otpPanel.getContentPanel().add(wordOffsetSpinner, gbc_wordOffsetSpinner);
		
		DescriptionLabel equivalentOtpOffsetLabel = new DescriptionLabel("Equivalent OTP offset:");		
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.insets = new Insets(0, 0, 5, 5);
		gbc_label.gridx = 4;
		gbc_label.gridy = 1;
		otpPanel.getContentPanel().add(equivalentOtpOffsetLabel, gbc_label);
		
		// Initial text only. The label sits in column 5, just right of its caption in column 4.
		equivalentOtpOffsetValue = new DescriptionLabel("0x0000");
		GridBagConstraints gbc_descriptionLabel = new GridBagConstraints();
		gbc_descriptionLabel.anchor = GridBagConstraints.WEST;
		gbc_descriptionLabel.insets = new Insets(0, 0, 5, 5);
		gbc_descriptionLabel.gridx = 5;
		gbc_descriptionLabel.gridy = 1;
		otpPanel.getContentPanel().add(equivalentOtpOffsetValue, gbc_descriptionLabel);
		
		DescriptionLabel wordCountLabel = new DescriptionLabel("Number of words");
		GridBagConstraints gbc_wordCountLabel = new GridBagConstraints();
		gbc_wordCountLabel.anchor = GridBagConstraints.WEST;
		gbc_wordCountLabel.insets = new Insets(0, 0, 5, 5);
		gbc_wordCountLabel.gridx = 0;
		gbc_wordCountLabel.gridy = 2;
		otpPanel.getContentPanel().add(wordCountLabel, gbc_wordCountLabel);
		
		// Built from Byte values, so getValue returns a Byte, and stepping keeps it a Byte.
		// Casting the value to Integer would throw a ClassCastException. The range is 1..60, and
		// getNextValue at 60 returns null, so the value stays at 60.
		wordCountSpinner = new HoverSpinner(new SpinnerNumberModel(Byte.valueOf((byte) 1), Byte.valueOf((byte) 1),
				Byte.valueOf((byte) 60), Byte.valueOf((byte) 1)));
		GridBagConstraints gbc_wordCountSpinner = new GridBagConstraints();
		gbc_wordCountSpinner.fill = GridBagConstraints.BOTH;
		gbc_wordCountSpinner.insets = new Insets(0, 0, 5, 5);
		gbc_wordCountSpinner.gridwidth = 2;
		gbc_wordCountSpinner.gridx = 1;
		gbc_wordCountSpinner.gridy = 2;
		otpPanel.getContentPanel().add(wordCountSpinner, gbc_wordCountSpinner);
		
		otpReadButton = new HoverIconButton("Read");		
		GridBagConstraints gbc_otpReadButton = new GridBagConstraints();
		gbc_otpReadButton.anchor = GridBagConstraints.WEST;
		gbc_otpReadButton.insets = new Insets(0, 0, 5, 5);
		gbc_otpReadButton.gridx = 1;
		gbc_otpReadButton.gridy = 4;
		// Read in column 1 and Write in column 2 line up under the two columns spanned by the
		// spinners.
		otpPanel.getContentPanel().add(otpReadButton, gbc_otpReadButton);
		
		otpWriteButton = new HoverIconButton("Write");		
		GridBagConstraints gbc_otpWriteButton = new GridBagConstraints();
		gbc_otpWriteButton.anchor = GridBagConstraints.WEST;
		gbc_otpWriteButton.insets = new Insets(0, 0, 5, 5);
		gbc_otpWriteButton.gridx = 2;
		gbc_otpWriteButton.gridy = 4;
		otpPanel.getContentPanel().add(otpWriteButton, gbc_otpWriteButton);
		
		otpScrollPane = new BorderedScrollPane();
		GridBagConstraints gbc_otpScrollPane = new GridBagConstraints();
		gbc_otpScrollPane.fill = GridBagConstraints.BOTH;
		// gridheight 10 runs past the eight declared rows. GridBagLayout adds the extra rows as
		// needed, and gridwidth 6 covers every column except the weighted column 6.
		gbc_otpScrollPane.gridheight = 10;
		gbc_otpScrollPane.gridwidth = 6;
		gbc_otpScrollPane.insets = new Insets(0, 0, 5, 5);
		gbc_otpScrollPane.gridx = 0;
		gbc_otpScrollPane.gridy = 6;
		otpPanel.getContentPanel().add(otpScrollPane, gbc_otpScrollPane);		
		// Keeps the scroll pane's current preferred width and fixes its preferred height at 330
		// px, so the table area does not collapse while it is still empty.
		otpScrollPane.setPreferredSize(new Dimension((int) otpScrollPane.getPreferredSize().getWidth(), 330));
		
		return otpPanel;		
	}
	
	/**
	 * Builds a one-row form: the hex label, a text field that takes the spare width, and an
	 * Execute button. The return type is JPanel, but the value is a PaddedPanel.
	 */
	private JPanel createCustomActionPanel() {
		
		PaddedPanel customActionPanel = new PaddedPanel();
		GridBagLayout gridBagLayout = (GridBagLayout) customActionPanel.getContentPanel().getLayout();
		// A single column with weight 1.0, so the inner panel spans the full width of the pane.
		gridBagLayout.columnWidths = new int[] {100};
		gridBagLayout.rowHeights = new int[] {0};
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.rowWeights = new double[]{1.0};
		
		// Created here but added to the inner panel only further down, once that panel and its
		// layout exist.
		DescriptionLabel customActionLabel = new DescriptionLabel("Custom action (hex)");
		
		JPanel panel = new JPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 0;
		customActionPanel.getContentPanel().add(panel, gbc_panel);
		
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[] {100, 0, 0, 0};
		gbl_panel.rowHeights = new int[] {0, 0};
		// Column 1, holding the text field, takes all spare width, while the 100 px label column
		// and the button column keep their sizes.
		gbl_panel.columnWeights = new double[] {0.0, 1.0, 0.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[] {0.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		
		GridBagConstraints gbc_customActionLabel = new GridBagConstraints();
		gbc_customActionLabel.anchor = GridBagConstraints.WEST;
		gbc_customActionLabel.insets = new Insets(0, 0, 0, 5);
		gbc_customActionLabel.gridx = 0;
		gbc_customActionLabel.gridy = 0;
		panel.add(customActionLabel, gbc_customActionLabel);
		
		customActionField = new RoundedTextField();
		GridBagConstraints gbc_customActionField = new GridBagConstraints();
		gbc_customActionField.fill = GridBagConstraints.BOTH;
		gbc_customActionField.insets = new Insets(0, 0, 0, 5);
		gbc_customActionField.gridx = 1;
		gbc_customActionField.gridy = 0;
		panel.add(customActionField, gbc_customActionField);
		// Starts as the text "0x00". The field holds a plain string, and no parsing is done in
		// this class.
		customActionField.setText("0x00");
		customActionField.setColumns(10);
		
		customActionExecuteButton = new HoverIconButton("Execute");
		GridBagConstraints gbc_customActionExecuteButton = new GridBagConstraints();
		gbc_customActionExecuteButton.fill = GridBagConstraints.BOTH;
		gbc_customActionExecuteButton.gridx = 2;
		gbc_customActionExecuteButton.gridy = 0;
		panel.add(customActionExecuteButton, gbc_customActionExecuteButton);
		
		return customActionPanel;
	}

	/**
	 * Builds the Miscellaneous pane from two bordered blocks under a help label. The first block
	 * has one row each for the firmware version, ADC read, UART loop, baudrate, external clock and
	 * temperature. The second, titled Sensor Action, pairs interface and register fields on the
	 * left with pin selectors on the right, and puts Read and Write buttons at the bottom.
	 */
	private JPanel createMiscPanel() {
		
		PaddedPanel miscPanel = new PaddedPanel();
		GridBagLayout gbl_miscPanel = (GridBagLayout) miscPanel.getContentPanel().getLayout();
		gbl_miscPanel.columnWidths = new int[] {100};
		gbl_miscPanel.rowHeights = new int[] {0, 0, 0, 0};
		gbl_miscPanel.columnWeights = new double[] { 1.0};
		// Row 3 is empty and has weight 1.0, so spare height collects below the sensor block and
		// both blocks stay at the top.
		gbl_miscPanel.rowWeights = new double[] {0.0, 0.0, 0.0, 1.0};
		
		miscHeader = ProgrammerHelper.createHelpLabel();
		GridBagConstraints gbc_miscHeader = new GridBagConstraints();
		gbc_miscHeader.anchor = GridBagConstraints.WEST;
		gbc_miscHeader.fill = GridBagConstraints.VERTICAL;
		gbc_miscHeader.insets = new Insets(0, 0, 5, 0);
		gbc_miscHeader.gridx = 0;
		gbc_miscHeader.gridy = 0;
		miscPanel.getContentPanel().add(miscHeader, gbc_miscHeader);
		
		JPanel miscInnerPanel = new JPanel();
		// A titled border with an empty title, which gives the first block the same frame style as
		// the titled sensor block below.
		miscInnerPanel.setBorder(new TitledPanelBorder(""));
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.insets = new Insets(0, 0, 5, 0);
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 1;
		miscPanel.getContentPanel().add(miscInnerPanel, gbc_panel);
		GridBagLayout gbl_miscInnerPanel = new GridBagLayout();
		gbl_miscInnerPanel.columnWidths = new int[] {100, 0, 0, 0, 0, 0};
		gbl_miscInnerPanel.rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0};
		// Column 3, with weight 1.0, takes the spare width. The UART field, which spans columns 1
		// to 3, is the control that widens with the window.
		gbl_miscInnerPanel.columnWeights = new double[] {0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		gbl_miscInnerPanel.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		miscInnerPanel.setLayout(gbl_miscInnerPanel);
		
		DescriptionLabel firmwareVersionLabel = new DescriptionLabel("Firmware version");
		GridBagConstraints gbc_firmwareVersionLabel = new GridBagConstraints();
		gbc_firmwareVersionLabel.anchor = GridBagConstraints.WEST;
		gbc_firmwareVersionLabel.insets = new Insets(0, 0, 5, 5);
		gbc_firmwareVersionLabel.gridx = 0;
		gbc_firmwareVersionLabel.gridy = 0;
		miscInnerPanel.add(firmwareVersionLabel, gbc_firmwareVersionLabel);
		
		versionButton = new HoverIconButton("Get version");
		GridBagConstraints gbc_versionButton = new GridBagConstraints();
		gbc_versionButton.fill = GridBagConstraints.BOTH;
		gbc_versionButton.insets = new Insets(0, 0, 5, 5);
		gbc_versionButton.gridx = 1;
		gbc_versionButton.gridy = 0;
		miscInnerPanel.add(versionButton, gbc_versionButton);
		
		DescriptionLabel readADCLabel = new DescriptionLabel("Read ADC");
		GridBagConstraints gbc_readADCLabel = new GridBagConstraints();
		gbc_readADCLabel.anchor = GridBagConstraints.WEST;
		gbc_readADCLabel.insets = new Insets(0, 0, 5, 5);
		gbc_readADCLabel.gridx = 0;
		gbc_readADCLabel.gridy = 1;
		miscInnerPanel.add(readADCLabel, gbc_readADCLabel);
		
		readAdcButton = new HoverIconButton("Execute");
		GridBagConstraints gbc_readADCButton = new GridBagConstraints();
		gbc_readADCButton.fill = GridBagConstraints.BOTH;
		gbc_readADCButton.insets = new Insets(0, 0, 5, 5);
		gbc_readADCButton.gridx = 1;
		gbc_readADCButton.gridy = 1;
		miscInnerPanel.add(readAdcButton, gbc_readADCButton);
		
		DescriptionLabel uartLoopLabel = new DescriptionLabel("UART loop (hex)");
		GridBagConstraints gbc_uartLoopLabel = new GridBagConstraints();
		gbc_uartLoopLabel.anchor = GridBagConstraints.WEST;
		gbc_uartLoopLabel.insets = new Insets(0, 0, 5, 5);
		gbc_uartLoopLabel.gridx = 0;
		gbc_uartLoopLabel.gridy = 2;
		miscInnerPanel.add(uartLoopLabel, gbc_uartLoopLabel);
		
		uartLoopField = new RoundedTextField();
		GridBagConstraints gbc_uartLoopField = new GridBagConstraints();
		gbc_uartLoopField.fill = GridBagConstraints.HORIZONTAL;
		// Spans columns 1 to 3 so it can grow into the weighted column. Its Execute button sits
		// alone in column 4.
		gbc_uartLoopField.gridwidth = 3;
		gbc_uartLoopField.insets = new Insets(0, 0, 5, 5);
		gbc_uartLoopField.gridx = 1;
		gbc_uartLoopField.gridy = 2;
		miscInnerPanel.add(uartLoopField, gbc_uartLoopField);
		uartLoopField.setColumns(10);
		
		uartLoopExecuteButton = new HoverIconButton("Execute");
		GridBagConstraints gbc_uartLoopExecuteButton = new GridBagConstraints();
		gbc_uartLoopExecuteButton.insets = new Insets(0, 0, 5, 0);
		// The only inner-panel button without fill and with no right inset, so it keeps its
		// preferred size at the right edge.
		gbc_uartLoopExecuteButton.gridx = 4;
		gbc_uartLoopExecuteButton.gridy = 2;
		miscInnerPanel.add(uartLoopExecuteButton, gbc_uartLoopExecuteButton);
		
		DescriptionLabel baudLabel = new DescriptionLabel("Set Baudrate");
		GridBagConstraints gbc_baudLabel = new GridBagConstraints();
		gbc_baudLabel.anchor = GridBagConstraints.WEST;
		gbc_baudLabel.insets = new Insets(0, 0, 5, 5);
		gbc_baudLabel.gridx = 0;
		gbc_baudLabel.gridy = 3;
		miscInnerPanel.add(baudLabel, gbc_baudLabel);
		
		baudrateBox = new CustomComboBox();
		GridBagConstraints gbc_baudRateBox = new GridBagConstraints();
		gbc_baudRateBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_baudRateBox.insets = new Insets(0, 0, 5, 5);
		gbc_baudRateBox.gridx = 1;
		gbc_baudRateBox.gridy = 3;
		// The baudrate box and its Execute button share row 3, in columns 1 and 2.
		miscInnerPanel.add(baudrateBox, gbc_baudRateBox);
		
		baudrateExecuteButton = new HoverIconButton("Execute");
		GridBagConstraints gbc_baudRateExecuteButton = new GridBagConstraints();
		gbc_baudRateExecuteButton.fill = GridBagConstraints.HORIZONTAL;
		gbc_baudRateExecuteButton.insets = new Insets(0, 0, 5, 5);
		gbc_baudRateExecuteButton.gridx = 2;
		gbc_baudRateExecuteButton.gridy = 3;
		miscInnerPanel.add(baudrateExecuteButton, gbc_baudRateExecuteButton);
		
		DescriptionLabel extClockLabel = new DescriptionLabel("External clock (32KHz)");
		GridBagConstraints gbc_extClockLabel = new GridBagConstraints();
		gbc_extClockLabel.anchor = GridBagConstraints.WEST;
		gbc_extClockLabel.insets = new Insets(0, 0, 5, 5);
		gbc_extClockLabel.gridx = 0;
		gbc_extClockLabel.gridy = 4;
		miscInnerPanel.add(extClockLabel, gbc_extClockLabel);
		
		externalClockExecuteButton = new HoverIconButton("Execute");
		GridBagConstraints gbc_extClockExecuteButton = new GridBagConstraints();
		gbc_extClockExecuteButton.fill = GridBagConstraints.HORIZONTAL;
		gbc_extClockExecuteButton.insets = new Insets(0, 0, 5, 5);
		gbc_extClockExecuteButton.gridx = 1;
		gbc_extClockExecuteButton.gridy = 4;
		miscInnerPanel.add(externalClockExecuteButton, gbc_extClockExecuteButton);
		
		DescriptionLabel temperatureLabel = new DescriptionLabel("Read Temperature");
		GridBagConstraints gbc_temperatureLabel = new GridBagConstraints();
		gbc_temperatureLabel.anchor = GridBagConstraints.WEST;
		// The last row has no bottom inset, unlike the rows above, so the block ends flush with
		// its border.
		gbc_temperatureLabel.insets = new Insets(0, 0, 0, 5);
		gbc_temperatureLabel.gridx = 0;
		gbc_temperatureLabel.gridy = 5;
		miscInnerPanel.add(temperatureLabel, gbc_temperatureLabel);
		
		temperatureExecuteButton = new HoverIconButton("Execute");
		GridBagConstraints gbc_temperatureExecuteButton = new GridBagConstraints();
		gbc_temperatureExecuteButton.fill = GridBagConstraints.HORIZONTAL;
		gbc_temperatureExecuteButton.insets = new Insets(0, 0, 0, 5);
		gbc_temperatureExecuteButton.gridx = 1;
		gbc_temperatureExecuteButton.gridy = 5;
		miscInnerPanel.add(temperatureExecuteButton, gbc_temperatureExecuteButton);
		
		JPanel sensorPanel = new JPanel();
		// A titled border over an empty inner border. The TitledPanelBorder constructor with a
		// border takes the frame from its first argument.
		sensorPanel.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "Sensor Action"));
		GridBagConstraints gbc_sensorPanel = new GridBagConstraints();
		gbc_sensorPanel.insets = new Insets(0, 0, 5, 0);
		gbc_sensorPanel.fill = GridBagConstraints.BOTH;
		gbc_sensorPanel.gridx = 0;
		gbc_sensorPanel.gridy = 2;
		miscPanel.getContentPanel().add(sensorPanel, gbc_sensorPanel);
		GridBagLayout gbl_sensorPanel = new GridBagLayout();
		// Column 3 is a 20 px spacer between the interface and register block (columns 0 to 2) and
		// the pin block (columns 4 and 5). Column 6 takes the spare width.
		gbl_sensorPanel.columnWidths = new int[] {100, 0, 0, 20, 0, 0, 0, 0};
		// Rows 0 to 5 hold the inputs, row 6 is a 20 px gap and row 7 holds the Read and Write
		// buttons.
		gbl_sensorPanel.rowHeights = new int[] {0, 0, 0, 0, 0, 0, 20, 0, 0};
		gbl_sensorPanel.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_sensorPanel.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		sensorPanel.setLayout(gbl_sensorPanel);
		
		DescriptionLabel interfaceLabel = new DescriptionLabel("Interface");
		GridBagConstraints gbc_interfaceLabel = new GridBagConstraints();
		gbc_interfaceLabel.anchor = GridBagConstraints.WEST;
		gbc_interfaceLabel.insets = new Insets(0, 0, 5, 5);
		gbc_interfaceLabel.gridx = 0;
		gbc_interfaceLabel.gridy = 0;
		sensorPanel.add(interfaceLabel, gbc_interfaceLabel);
		
		spiInterfaceBox = new CustomComboBox();
		GridBagConstraints gbc_spiInterfaceBox = new GridBagConstraints();
		gbc_spiInterfaceBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_spiInterfaceBox.insets = new Insets(0, 0, 5, 5);
		gbc_spiInterfaceBox.gridwidth = 2;
		gbc_spiInterfaceBox.gridx = 1;
		gbc_spiInterfaceBox.gridy = 0;
		// The interface box spans columns 1 and 2, like the three hex fields and the DRDY and
		// voltage boxes beneath it.
		sensorPanel.add(spiInterfaceBox, gbc_spiInterfaceBox);
		
		spiClkLabel = new DescriptionLabel("SPI CLK");
		GridBagConstraints gbc_clockLabel = new GridBagConstraints();
		gbc_clockLabel.anchor = GridBagConstraints.WEST;
		gbc_clockLabel.insets = new Insets(0, 0, 5, 5);
		gbc_clockLabel.gridx = 4;
		gbc_clockLabel.gridy = 0;
		sensorPanel.add(spiClkLabel, gbc_clockLabel);
		
		spiClkBox = new CustomComboBox();
		GridBagConstraints gbc_clockBox = new GridBagConstraints();
		gbc_clockBox.insets = new Insets(0, 0, 5, 5);
		gbc_clockBox.gridx = 5;
		gbc_clockBox.gridy = 0;
		// The pin boxes get no fill, so each keeps the width its pin-name model gives it rather
		// than matching its neighbours.
		sensorPanel.add(spiClkBox, gbc_clockBox);
		
		DescriptionLabel registerAddressLabel = new DescriptionLabel("Register address (hex)");
		GridBagConstraints gbc_registerAddressLabel = new GridBagConstraints();
		gbc_registerAddressLabel.anchor = GridBagConstraints.WEST;
		gbc_registerAddressLabel.insets = new Insets(0, 0, 5, 5);
		gbc_registerAddressLabel.gridx = 0;
		gbc_registerAddressLabel.gridy = 1;
		sensorPanel.add(registerAddressLabel, gbc_registerAddressLabel);
		
		registerAddressField = new RoundedTextField();
		GridBagConstraints gbc_registerAddressField = new GridBagConstraints();
		gbc_registerAddressField.fill = GridBagConstraints.HORIZONTAL;
		gbc_registerAddressField.insets = new Insets(0, 0, 5, 5);
		gbc_registerAddressField.gridwidth = 2;
		gbc_registerAddressField.gridx = 1;
		gbc_registerAddressField.gridy = 1;
		sensorPanel.add(registerAddressField, gbc_registerAddressField);
		// The three hex fields start as "0x00". This class does no parsing or range checks on
		// them.
		registerAddressField.setText("0x00");
		registerAddressField.setColumns(10);
		
		spiDiLabel = new DescriptionLabel("SPI DI");
		GridBagConstraints gbc_mosiLabel = new GridBagConstraints();
		gbc_mosiLabel.anchor = GridBagConstraints.WEST;
		gbc_mosiLabel.insets = new Insets(0, 0, 5, 5);
		gbc_mosiLabel.gridx = 4;
		gbc_mosiLabel.gridy = 1;
		sensorPanel.add(spiDiLabel, gbc_mosiLabel);
		
		spiDiBox = new CustomComboBox();
		GridBagConstraints gbc_mosiBox = new GridBagConstraints();
		gbc_mosiBox.insets = new Insets(0, 0, 5, 5);
		gbc_mosiBox.gridx = 5;
		gbc_mosiBox.gridy = 1;
		sensorPanel.add(spiDiBox, gbc_mosiBox);
		
		DescriptionLabel registerDataLabel = new DescriptionLabel("Register data (hex)");
		GridBagConstraints gbc_registerDataLabel = new GridBagConstraints();
		gbc_registerDataLabel.anchor = GridBagConstraints.WEST;
		gbc_registerDataLabel.insets = new Insets(0, 0, 5, 5);
		gbc_registerDataLabel.gridx = 0;
		gbc_registerDataLabel.gridy = 2;
		sensorPanel.add(registerDataLabel, gbc_registerDataLabel);
		
		registerDataField = new RoundedTextField();
		GridBagConstraints gbc_registerDataField = new GridBagConstraints();
		gbc_registerDataField.fill = GridBagConstraints.HORIZONTAL;
		gbc_registerDataField.insets = new Insets(0, 0, 5, 5);
		gbc_registerDataField.gridwidth = 2;
		gbc_registerDataField.gridx = 1;
		gbc_registerDataField.gridy = 2;
		sensorPanel.add(registerDataField, gbc_registerDataField);
		registerDataField.setText("0x00");
		registerDataField.setColumns(10);
		
		spiDoLabel = new DescriptionLabel("SPI DO");
		GridBagConstraints gbc_misoLabel = new GridBagConstraints();
		gbc_misoLabel.anchor = GridBagConstraints.WEST;
		gbc_misoLabel.insets = new Insets(0, 0, 5, 5);
		gbc_misoLabel.gridx = 4;
		gbc_misoLabel.gridy = 2;
		sensorPanel.add(spiDoLabel, gbc_misoLabel);
		
		spiDoBox = new CustomComboBox();
		GridBagConstraints gbc_misoBox = new GridBagConstraints();
		gbc_misoBox.insets = new Insets(0, 0, 5, 5);
		gbc_misoBox.gridx = 5;
		gbc_misoBox.gridy = 2;
		sensorPanel.add(spiDoBox, gbc_misoBox);
		
		// The label text is set as given here. Keeping the label in a field lets code outside
		// reach it through getI2cAddressLabel.
		i2cAddressLabel = new DescriptionLabel("I2C slave adress (hex)");
		GridBagConstraints gbc_i2cAddressLabel = new GridBagConstraints();
		gbc_i2cAddressLabel.anchor = GridBagConstraints.WEST;
		gbc_i2cAddressLabel.insets = new Insets(0, 0, 5, 5);
		gbc_i2cAddressLabel.gridx = 0;
		gbc_i2cAddressLabel.gridy = 3;
		sensorPanel.add(i2cAddressLabel, gbc_i2cAddressLabel);
		
		i2cAddressField = new RoundedTextField();
		GridBagConstraints gbc_i2cAddressField = new GridBagConstraints();
		gbc_i2cAddressField.fill = GridBagConstraints.HORIZONTAL;
		gbc_i2cAddressField.insets = new Insets(0, 0, 5, 5);
		gbc_i2cAddressField.gridwidth = 2;
		gbc_i2cAddressField.gridx = 1;
		gbc_i2cAddressField.gridy = 3;
		sensorPanel.add(i2cAddressField, gbc_i2cAddressField);
		i2cAddressField.setText("0x00");
		i2cAddressField.setColumns(10);
		
		spiCsLabel = new DescriptionLabel("SPI CS");
		GridBagConstraints gbc_csLabel = new GridBagConstraints();
		gbc_csLabel.anchor = GridBagConstraints.WEST;
		gbc_csLabel.insets = new Insets(0, 0, 5, 5);
		gbc_csLabel.gridx = 4;
		gbc_csLabel.gridy = 3;
		sensorPanel.add(spiCsLabel, gbc_csLabel);
		
		spiCsBox = new CustomComboBox();
		GridBagConstraints gbc_csBox = new GridBagConstraints();
		gbc_csBox.insets = new Insets(0, 0, 5, 5);
		gbc_csBox.gridx = 5;
		gbc_csBox.gridy = 3;
		sensorPanel.add(spiCsBox, gbc_csBox);
		
		DescriptionLabel drdyCheckLabel = new DescriptionLabel("DRDY / INT GPIO check");
		GridBagConstraints gbc_drdyCheckLabel = new GridBagConstraints();
		gbc_drdyCheckLabel.anchor = GridBagConstraints.WEST;
		gbc_drdyCheckLabel.insets = new Insets(0, 0, 5, 5);
		gbc_drdyCheckLabel.gridx = 0;
		gbc_drdyCheckLabel.gridy = 4;
		sensorPanel.add(drdyCheckLabel, gbc_drdyCheckLabel);
		
		drdyCheckBox = new CustomComboBox();
		GridBagConstraints gbc_drdyCheckBox = new GridBagConstraints();
		gbc_drdyCheckBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_drdyCheckBox.insets = new Insets(0, 0, 5, 5);
		gbc_drdyCheckBox.gridwidth = 2;
		gbc_drdyCheckBox.gridx = 1;
		gbc_drdyCheckBox.gridy = 4;
		sensorPanel.add(drdyCheckBox, gbc_drdyCheckBox);
		
		DescriptionLabel drdyGpioLabel = new DescriptionLabel("DRDY / INT GPIO");
		GridBagConstraints gbc_drdyGpioLabel = new GridBagConstraints();
		gbc_drdyGpioLabel.anchor = GridBagConstraints.WEST;
		gbc_drdyGpioLabel.insets = new Insets(0, 0, 5, 5);
		gbc_drdyGpioLabel.gridx = 4;
		gbc_drdyGpioLabel.gridy = 4;
		sensorPanel.add(drdyGpioLabel, gbc_drdyGpioLabel);
		
		drdyGpioBox = new CustomComboBox();
		GridBagConstraints gbc_drdyGpioBox = new GridBagConstraints();
		gbc_drdyGpioBox.insets = new Insets(0, 0, 5, 5);
		gbc_drdyGpioBox.gridx = 5;
		gbc_drdyGpioBox.gridy = 4;
		sensorPanel.add(drdyGpioBox, gbc_drdyGpioBox);
		
		DescriptionLabel voltageLevelLabel = new DescriptionLabel("Voltage level");
		GridBagConstraints gbc_voltageLevelLabel = new GridBagConstraints();
		gbc_voltageLevelLabel.anchor = GridBagConstraints.WEST;
		gbc_voltageLevelLabel.insets = new Insets(0, 0, 5, 5);
		gbc_voltageLevelLabel.gridx = 0;
		gbc_voltageLevelLabel.gridy = 5;
		sensorPanel.add(voltageLevelLabel, gbc_voltageLevelLabel);
		
		voltageLevelBox = new CustomComboBox();
		GridBagConstraints gbc_voltageLevelBox = new GridBagConstraints();
		gbc_voltageLevelBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_voltageLevelBox.insets = new Insets(0, 0, 5, 5);
		gbc_voltageLevelBox.gridwidth = 2;
		gbc_voltageLevelBox.gridx = 1;
		gbc_voltageLevelBox.gridy = 5;
		sensorPanel.add(voltageLevelBox, gbc_voltageLevelBox);
		
		voltageReadButton = new HoverIconButton("Read");
		GridBagConstraints gbc_readButton = new GridBagConstraints();
		gbc_readButton.anchor = GridBagConstraints.WEST;
		gbc_readButton.insets = new Insets(0, 0, 0, 5);
		gbc_readButton.gridx = 1;
		gbc_readButton.gridy = 7;
		// Read and Write sit in columns 1 and 2 of row 7, after the empty 20 px row 6, each
		// anchored WEST at its preferred width.
		sensorPanel.add(voltageReadButton, gbc_readButton);
		
		voltageWriteButton = new HoverIconButton("Write");
		GridBagConstraints gbc_writeButton = new GridBagConstraints();
		gbc_writeButton.anchor = GridBagConstraints.WEST;
		gbc_writeButton.insets = new Insets(0, 0, 0, 5);
		gbc_writeButton.gridx = 2;
		gbc_writeButton.gridy = 7;
		sensorPanel.add(voltageWriteButton, gbc_writeButton);
		
		return miscPanel;
	}
	
	/**
	 * Returns null until setOtpTable has been called.
	 */
	public MemoryTable getOtpTable() {
		return otpTable;
	}

	/**
	 * Each call registers the table with ProgrammerMain.getTableList() and makes it the scroll pane's
	 * view. A table set earlier is replaced in the view but is not removed from that list by this
	 * method.
	 */
	public void setOtpTable(MemoryTable otpTable) {
		this.otpTable = otpTable;
		ProgrammerMain.getTableList().add(otpTable);		
		// otpScrollPane exists on every chip family, because initModes always runs createOtpPanel,
		// so this works on DA1459x even though its OTP pane is not displayed.
		otpScrollPane.setViewportView(otpTable);
	}

	public HoverSpinner getWordOffsetSpinner() {
		return wordOffsetSpinner;
	}
	
	public HoverSpinner getWordCountSpinner() {
		// The spinner's value is a Byte between 1 and 60, so read it through Number rather than
		// casting it to Integer.
		return wordCountSpinner;
	}
	
	public HoverIconButton getOtpReadButton() {
		return otpReadButton;
	}
	
	public HoverIconButton getOtpWriteButton() {
		return otpWriteButton;
	}
	
	public HoverIconButton getOtpHeader() {
		return otpHeader;
	}
	
	public RoundedTextField getCustomActionField() {
		return customActionField;
	}

	public HoverIconButton getVersionButton() {
		return versionButton;
	}

	public HoverIconButton getReadAdcButton() {
		return readAdcButton;
	}	

	public HoverSpinner getRxTestFirstWindowSpinner() {
		// Returns the 1..65535 first-window spinner from the Rx card. It is null until
		// createContinuousPanel has run.
		return rxTestFirstWindowSpinner;
	}

	public HoverSpinner getRxTestWindowSizeSpinner() {
		return rxTestWindowSizeSpinner;
	}

	public HoverIconButton getCustomActionExecuteButton() {
		return customActionExecuteButton;
	}

	public HoverIconButton getMiscHeader() {
		return miscHeader;
	}

	public CustomComboBox getSpiInterfaceBox() {
		return spiInterfaceBox;
	}

	public RoundedTextField getRegisterAddressField() {
		return registerAddressField;
	}

	public RoundedTextField getRegisterDataField() {
		return registerDataField;
	}
	
	public DescriptionLabel getI2cAddressLabel() {
		return i2cAddressLabel;
	}

	public RoundedTextField getI2cAddressField() {
		return i2cAddressField;
	}

	public CustomComboBox getDrdyCheckBox() {
		// Returns a two-entry combo box, not a JCheckBox. Index 0 means "Do not test GPIO" and
		// index 1 means "Test GPIO".
		return drdyCheckBox;
	}

	public HoverIconButton getVoltageReadButton() {
		return voltageReadButton;
	}

	public HoverIconButton getVoltageWriteButton() {
		return voltageWriteButton;
	}

	public CustomComboBox getSpiClkBox() {
		return spiClkBox;
	}

	public CustomComboBox getSpiDiBox() {
		return spiDiBox;
	}
	
	public CustomComboBox getSpiDoBox() {
		return spiDoBox;
	}
	
	public CustomComboBox getSpiCsBox() {
		return spiCsBox;
	}

	public CustomComboBox getDrdyGpioBox() {
		return drdyGpioBox;
	}

	public CustomComboBox getVoltageLevelBox() {
		return voltageLevelBox;
	}
	
	public DescriptionLabel getSpiClkLabel() {
		return spiClkLabel;
	}
	
	public DescriptionLabel getSpiDiLabel() {
		return spiDiLabel;
	}

	public RoundedTextField getUartLoopField() {
		return uartLoopField;
	}

	public HoverIconButton getUartLoopExecuteButton() {
		return uartLoopExecuteButton;
	}
	
	public DescriptionLabel getEquivalentOtpOffsetValue() {
		// The label starts as "0x0000". Nothing in this class updates it, so any caller that
		// changes the word offset must set the text itself.
		return equivalentOtpOffsetValue;
	}

	public HoverSpinner getTxTestPacketLengthSpinner() {
		return txTestPacketLengthSpinner;
	}

	public CustomComboBox getTxTestPhyBox() {
		return txTestPhyBox;
	}

	public HoverSpinner getTxTestIfsSpinner() {
		// Starts at 150 within 0..Integer.MAX_VALUE. The Rx card's IFS spinner starts at 0.
		return txTestIfsSpinner;
	}

	public CustomComboBox getModeBox() {
		// Items are "Tx" and "Rx", with Tx selected at start. Null until createContinuousPanel has
		// run.
		return modeBox;
	}

	public JPanel getTxModePanel() {
		// This panel is a card of the continuous-test CardLayout, not a stand-alone pane. Null
		// until createContinuousPanel has run.
		return txModePanel;
	}

	public JPanel getRxModePanel() {
		return rxModePanel;
	}

	public HoverSpinner getRxTestPacketLengthSpinner() {
		return rxTestPacketLengthSpinner;
	}

	public CustomComboBox getRxTestPhyBox() {
		return rxTestPhyBox;
	}

	public HoverSpinner getRxTestIfsSpinner() {
		return rxTestIfsSpinner;
	}

	public CustomComboBox getRxTestFrequencyBox() {
		return rxTestFrequencyBox;
	}

	public HoverIconButton getRxTestStartButton() {
		return rxTestStartButton;
	}

	public HoverIconButton getRxTestStopButton() {
		return rxTestStopButton;
	}

	public JPanel getPowerIndexPanel() {
		// The first card of the Tx power CardLayout, shown at start. Null until initModes has
		// built the Tx Power Configuration pane.
		return powerIndexPanel;
	}

	public JPanel getPerAirPowerPanel() {
		return perAirPowerPanel;
	}

	public HoverIconButton getPowerIndexSetButton() {
		return powerIndexSetButton;
	}

	public HoverSpinner getFemFineAttenuationSpinner() {
		// Returns null on DA1459x, where the FEM fine attenuation row is never built.
		return femFineAttenuationSpinner;
	}

	public HoverSpinner getCoarseAttenuationSpinner() {
		return coarseAttenuationSpinner;
	}

	public JCheckBox getTestModeCheckBox() {
		return testModeCheckBox;
	}

	public HoverIconButton getCalibrateButton() {
		return calibrateButton;
	}

	public CustomComboBox getCalibrationTypeBox() {
		// The items are CalibrationType constants, so getSelectedItem should be cast to
		// CalibrationType, not String.
		return calibrationTypeBox;
	}

	public HoverIconButton getCalibrationTitle() {
		return calibrationTitle;
	}

	public CustomComboBox getPowerIndexBox() {
		return powerIndexBox;
	}

	public HoverIconButton getResultsButton() {
		return resultsButton;
	}

	public DescriptionLabel getSpiCsLabel() {
		return spiCsLabel;
	}

	public DescriptionLabel getSpiDoLabel() {
		return spiDoLabel;
	}

	public HoverSpinner getTxTestPacketCountSpinner() {
		// Starts at 1, though 0 is still reachable by stepping down within 0..65535.
		return txTestPacketCountSpinner;
	}

	public HoverIconButton getModulatedInfinitePackButton() {
		return modulatedInfinitePackButton;
	}

	public HoverIconButton getModulatedInfiniteNonPackButton() {
		return modulatedInfiniteNonPackButton;
	}

	public HoverIconButton getUnmodulatedInfiniteButton() {
		return unmodulatedInfiniteButton;
	}

	public HoverIconButton getModulatedFinitePackButton() {
		return modulatedFinitePackButton;
	}

	public CustomComboBox getAdvertisingPowerBox() {
		return advertisingPowerBox;
	}

	public HoverIconButton getAdvertisingSetButton() {
		return advertisingSetButton;
	}

	public CustomComboBox getScanningPowerBox() {
		return scanningPowerBox;
	}

	public HoverIconButton getScanningSetButton() {
		return scanningSetButton;
	}

	public CustomComboBox getInitiationPowerBox() {
		return initiationPowerBox;
	}

	public HoverIconButton getInitiationSetButton() {
		return initiationSetButton;
	}

	public CustomComboBox getRfTestPowerBox() {
		return rfTestPowerBox;
	}

	public HoverIconButton getRfTestSetButton() {
		return rfTestSetButton;
	}

	public HoverIconButton getTxPowerTitle() {
		return txPowerTitle;
	}
	
	public CustomComboBox getBaudrateBox() {
		// The items are the strings "9600" to "1000000". A caller parses the selected string to
		// get a numeric rate.
		return baudrateBox;
	}
	
	public HoverIconButton getBaudrateExecuteButton() {
		return baudrateExecuteButton;
	}

	public HoverIconButton getExternalClockExecuteButton() {
		return externalClockExecuteButton;
	}
	
	public HoverIconButton getTemperatureExecuteButton() {
		return temperatureExecuteButton;
	}
	
	public JPanel getTxPacketPanel() {
		return txPacketPanel;
	}

	public CustomComboBox getTxFrequencyBox() {
		// The item at index i reads 2.402 + 0.002·i GHz as text; for example, index 19 reads
		// "2.440 GHz". Only the string is stored in the model.
		return txFrequencyBox;
	}

	public CustomComboBox getTxPayloadBox() {
		return txPayloadBox;
	}

	public HoverSpinner getTxPacketLengthSpinner() {
		return txPacketLengthSpinner;
	}

	public HoverIconButton getTxPacketStartButton() {
		return txPacketStartButton;
	}

	public HoverIconButton getTxPacketStopButton() {
		return txPacketStopButton;
	}

	public JPanel getRxPacketPanel() {
		return rxPacketPanel;
	}

	public CustomComboBox getRxFrequencyBox() {
		return rxFrequencyBox;
	}

	public CustomComboBox getRxRfStatsBox() {
		// The items are the strings "Yes" at index 0 and "No" at index 1, with Yes selected at
		// start.
		return rxRfStatsBox;
	}

	public HoverIconButton getRxStartButton() {
		return rxStartButton;
	}

	public HoverIconButton getRxStopButton() {
		return rxStopButton;
	}

	public HoverIconButton getModeHeader() {
		return modeHeader;
	}

	public CustomComboBox getRoleBox() {
		// Index 0 is Transmitter and index 1 is Receiver. The box only holds the choice; this
		// class does not switch the packet cards when it changes.
		return roleBox;
	}
	
	public HoverSpinner getRxModulationIndexSpinner() {
		// 0..255 starting at 0. It sits only on the Rx packet card; the Tx card has no matching
		// spinner.
		return rxModulationIndexSpinner;
	}

	public CustomComboBox getRxPhyBox() {
		return rxPhyBox;
	}

	public CustomComboBox getTxPhyBox() {
		return txPhyBox;
	}
}
