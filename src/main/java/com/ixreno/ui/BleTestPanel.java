/*
 * Builds the Swing panel for a Bluetooth LE radio test screen, hands out its controls, and uses a
 * chip family to pick which concrete subclass is created. The static factory create stores the
 * family in a shared static field and then constructs the subclass, whose inherited constructor
 * runs buildPanels; that method reads the stored family to choose pane titles, so the family must
 * be set before any construction. buildPanels adds two task panes (Tx/Rx and continuous) to the
 * container, builds the unmodulated and sleep panes without adding them, fills the combo models,
 * and calls the subclass hook initModes last. Callers wire behaviour through the getters, since
 * this class attaches no listeners to any control.
 */
package com.ixreno.ui;

import com.Framework.ChipFamily;
import com.ProgrammerHelper;
import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.HoverSpinner;
import com.ui.taskpane.TaskPane;
import com.ui.taskpane.TaskPaneContainer;
import com.ixreno.txrx.continuous.TxPowerTab;
import com.ixreno.rftest.channel.ChannelSpinnerPanel;
import com.ixreno.rftest.mode.ModePanel;
import com.ixreno.tx.transmit.TransmitPanel;
import com.ixreno.test.gui.RfTestConfigPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.JXTaskPaneContainer;

/**
 * Abstract base whose constructor builds the shared controls; subclasses supply initModes and may
 * override createUnmodPanel and createContinuousPanel, both of which run while this class is still
 * being constructed.
 */
public abstract class BleTestPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	// Installs a formatter factory built from the given format on the spinner's text field
	public void setSpinnerFormat(HoverSpinner spinner, String str)
	{
		// The cast assumes the spinner's editor is a JSpinner.DefaultEditor, the kind Swing builds
		// for number, date and list models; any other editor type throws ClassCastException here.
		JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor) spinner.getEditor();
		JFormattedTextField jtf = editor.getTextField();
		TypedFormatterFactory tff = new TypedFormatterFactory(str);            
		// The factory is set on the current editor's text field, so call this once the spinner's
		// model and editor are final; an editor created later starts without it.
		jtf.setFormatterFactory(tff);
	}

	/**
	 * Static, so all panels share it and it holds the family from the most recent create call;
	 * buildPanels calls equals on it during construction and throws NullPointerException if it was
	 * never set.
	 */
	protected static ChipFamily chipModel;
	// Picks the panel implementation for the given chip family; null if the family is not supported
	public static BleTestPanel create(ChipFamily af)
	{
		// Stored before the checks so the chosen subclass's constructor already sees the family;
		// it is stored even when the method ends up returning null. A null argument throws
		// NullPointerException at the first equals below.
		chipModel = af;
		if(af.equals(ChipFamily.DA1468x))
		{
			return new TransmitPanel();
		}
		// DA1459x, DA1469x and DA1470x all map to the same panel class, and each call still builds
		// a new instance.
		if(af.equals(ChipFamily.DA1459x))
		{
			return new RfTestConfigPanel();
		}
		if(af.equals(ChipFamily.DA1469x))
		{
			return new RfTestConfigPanel();
		}
		if(af.equals(ChipFamily.DA1470x))
		{
			return new RfTestConfigPanel();
		}
		if(af.equals(ChipFamily.DA1458x))
		{
			return new ChannelSpinnerPanel();
		}
		if(af.equals(ChipFamily.DA14585_586))
		{
			return new ModePanel();
		}
		if(af.equals(ChipFamily.DA1453x))
		{
			return new TxPowerTab();
		}
		// Any other family yields null, so callers must check the result before adding it to a
		// container.
		return null;
	}

		
	/**
	 * Called from buildPanels after every control and combo model exists, so an implementation may
	 * use the getters. Because it runs inside this class's constructor, the subclass's own field
	 * initializers and constructor body have not yet run when it executes.
	 */
	protected abstract void initModes();
	
	// Swing controls
	protected final TaskPaneContainer taskPanes = new TaskPaneContainer();
	private HoverSpinner packetCountSpinner;
	private CustomComboBox modeCombo;
	/**
	 * txRxPanel and rfStatsPanel are the two cards of one CardLayout in the Tx/Rx pane; txRxPanel
	 * is added first, so it is the card shown at start.
	 */
	private JPanel txRxPanel;
	private JPanel rfStatsPanel;
	private HoverIconButton txStartButton;
	private HoverIconButton txStopButton;
	/**
	 * Each of the four frequency combos receives its own model instance, so a selection in one
	 * does not move the others.
	 */
	private CustomComboBox txFrequencyCombo;
	private CustomComboBox txPayloadCombo;
	private HoverSpinner packetLengthSpinner;
	private HoverIconButton rfStartButton;
	private CustomComboBox rfFrequencyCombo;
	private CustomComboBox txModeCombo;
	private CustomComboBox rfStatsCombo;
	private HoverIconButton rfStopButton;
	/**
	 * Starts hidden together with packetCountSpinner, so row 4 of the transmit card stays empty
	 * until other code shows both.
	 */
	private DescriptionLabel packetsLabel;
	private CustomComboBox unmodModeCombo;
	private CustomComboBox sleepModeCombo;
	private HoverSpinner sleepMinutesSpinner;
	private HoverSpinner sleepSecondsSpinner;
	private HoverIconButton sleepExecuteButton;
	/**
	 * The header buttons come from ProgrammerHelper.createHelpLabel and sit in the top-left cell
	 * of each pane; this class adds no action to them.
	 */
	private HoverIconButton txRxHeader;
	private HoverIconButton sleepHeader;
	/**
	 * sleepPane and unmodPane are built but not added to taskPanes here and are reachable only
	 * through their getters; continuousPane is added as the second pane.
	 */
	private TaskPane sleepPane;
	private TaskPane unmodPane;
	private TaskPane continuousPane;
	/**
	 * The protected fields from here on are assigned in the overridable createUnmodPanel and
	 * createContinuousPanel, so a subclass override is able to assign them itself.
	 */
	protected HoverIconButton unmodStartButton;
	protected HoverIconButton unmodStopButton;
	protected CustomComboBox unmodFrequencyCombo;
	protected CustomComboBox patternCombo;
	protected CustomComboBox continuousFrequencyCombo;
	protected DescriptionLabel continuousPayloadLabel;
	protected CustomComboBox continuousPayloadCombo;
	protected HoverIconButton continuousStartButton;
	protected HoverIconButton continuousStopButton;
	protected HoverIconButton unmodHeader;
	protected HoverIconButton continuousHeader;
	
	/**
	 * The whole UI is built here, so every getter returns a built control once construction
	 * finishes. The exception is patternCombo, which this class never
	 * assigns.
	 */
	protected BleTestPanel()
	{
		buildPanels();
	}
	
	/**
	 * Order matters: each builder call assigns the fields that the following getter-based setModel
	 * calls use, and initModes runs last so it sees complete models. Moving a setModel above its
	 * builder would dereference a null field.
	 */
	private void buildPanels()
	{
		// First pane in the container; it holds the mode selector and the two Tx/Rx cards.
		final TaskPane mPane0 = new TaskPane("LE Tx/Rx");
		final PaddedPanel p0 = createTxRxPanel();
		mPane0.add(p0);
		taskPanes.add(mPane0);
		
		// Index 0 is Transmitter and 1 is Receiver; the unmodulated mode combo lists Rx before Tx,
		// so the same index means opposite directions in the two combos.
		getModeCombo().setModel(new DefaultComboBoxModel<>(
				new String[] {"Transmitter", "Receiver"}));
		
		// Forty entries spaced 2 MHz apart: index i is 2.402 + 0.002 × i GHz, so index 12 is 2.426
		// GHz and index 39 is 2.480 GHz, the three tagged entries being indexes 0, 12 and 39. The
		// same list is repeated for the receive, continuous and unmodulated frequency combos, so a
		// change here should be mirrored in all four.
		getTxFrequencyCombo().setModel(new DefaultComboBoxModel<>(
				new String[] {"2.402 GHz (Ch.37)", "2.404 GHz", "2.406 GHz", "2.408 GHz", "2.410 GHz", "2.412 GHz", "2.414 GHz", "2.416 GHz", "2.418 GHz", "2.420 GHz", "2.422 GHz", "2.424 GHz", "2.426 GHz (Ch.38)", "2.428 GHz", "2.430 GHz", "2.432 GHz", "2.434 GHz", "2.436 GHz", "2.438 GHz", "2.440 GHz", "2.442 GHz", "2.444 GHz", "2.446 GHz", "2.448 GHz", "2.450 GHz", "2.452 GHz", "2.454 GHz", "2.456 GHz", "2.458 GHz", "2.460 GHz", "2.462 GHz", "2.464 GHz", "2.466 GHz", "2.468 GHz", "2.470 GHz", "2.472 GHz", "2.474 GHz", "2.476 GHz", "2.478 GHz", "2.480 GHz (Ch.39)"}));
		// Eight payload choices, in the same order as the continuous payload combo below, so an
		// index means the same payload in both.
		getTxPayloadCombo().setModel(new DefaultComboBoxModel<>(
				new String[] {"Pseudo Rand 9", "11110000", "10101010", "Pseudo Rand 15", "All 1s", "All 0s", "00001111", "01010101"}));
		getRfFrequencyCombo().setModel(new DefaultComboBoxModel<>(
				new String[] {"2.402 GHz (Ch.37)", "2.404 GHz", "2.406 GHz", "2.408 GHz", "2.410 GHz", "2.412 GHz", "2.414 GHz", "2.416 GHz", "2.418 GHz", "2.420 GHz", "2.422 GHz", "2.424 GHz", "2.426 GHz (Ch.38)", "2.428 GHz", "2.430 GHz", "2.432 GHz", "2.434 GHz", "2.436 GHz", "2.438 GHz", "2.440 GHz", "2.442 GHz", "2.444 GHz", "2.446 GHz", "2.448 GHz", "2.450 GHz", "2.452 GHz", "2.454 GHz", "2.456 GHz", "2.458 GHz", "2.460 GHz", "2.462 GHz", "2.464 GHz", "2.466 GHz", "2.468 GHz", "2.470 GHz", "2.472 GHz", "2.474 GHz", "2.476 GHz", "2.478 GHz", "2.480 GHz (Ch.39)"}));
		// Index 0 is Yes and 1 is No.
		getRfStatsCombo().setModel(new DefaultComboBoxModel<>(
				new String[] {"Yes", "No"}));
		
		// The title depends on the stored family: DA1453x gets Unmodulated Tx and every other
		// family Unmodulated Tx/Rx.
		final String uns = chipModel.equals(ChipFamily.DA1453x) ? "Unmodulated Tx" : "Unmodulated Tx/Rx";
		unmodPane = new TaskPane(uns);
		unmodPane.add(createUnmodPanel());
		
		// DA1469x, DA1459x, DA1470x and DA1453x get Continuous Tx/Rx; the rest, such as DA1468x or
		// DA1458x, get Continuous Tx.
		final String str = (chipModel.equals(ChipFamily.DA1469x) || chipModel.equals(ChipFamily.DA1459x)
				|| chipModel.equals(ChipFamily.DA1470x) || chipModel.equals(ChipFamily.DA1453x)) ? "Continuous Tx/Rx" : "Continuous Tx";
		// Assigned to both a local and the field, so getContinuousPane returns this same pane.
		final TaskPane mPane3 = continuousPane = new TaskPane(str);
		final PaddedPanel p3 = createContinuousPanel();
		mPane3.add(p3);
		// Added after the Tx/Rx pane, so the container shows it second.
		taskPanes.add(mPane3);
		
		// Runs after createContinuousPanel, so an overriding createContinuousPanel must still
		// assign continuousFrequencyCombo and continuousPayloadCombo, or these calls throw
		// NullPointerException.
		getContinuousFrequencyCombo().setModel(new DefaultComboBoxModel<>(
				new String[] {"2.402 GHz (Ch.37)", "2.404 GHz", "2.406 GHz", "2.408 GHz", "2.410 GHz", "2.412 GHz", "2.414 GHz", "2.416 GHz", "2.418 GHz", "2.420 GHz", "2.422 GHz", "2.424 GHz", "2.426 GHz (Ch.38)", "2.428 GHz", "2.430 GHz", "2.432 GHz", "2.434 GHz", "2.436 GHz", "2.438 GHz", "2.440 GHz", "2.442 GHz", "2.444 GHz", "2.446 GHz", "2.448 GHz", "2.450 GHz", "2.452 GHz", "2.454 GHz", "2.456 GHz", "2.458 GHz", "2.460 GHz", "2.462 GHz", "2.464 GHz", "2.466 GHz", "2.468 GHz", "2.470 GHz", "2.472 GHz", "2.474 GHz", "2.476 GHz", "2.478 GHz", "2.480 GHz (Ch.39)"}));
		getContinuousPayloadCombo().setModel(new DefaultComboBoxModel<>(
				new String[] {"Pseudo Rand 9", "11110000", "10101010", "Pseudo Rand 15", "All 1s", "All 0s", "00001111", "01010101"}));
		
		// Built and stored, but like unmodPane it is not added to taskPanes in this method.
		sleepPane = new TaskPane("Sleep");
		final PaddedPanel p2 = createSleepPanel();
		sleepPane.add(p2);
		
		// The subclass hook runs only after all four panes and every combo model set in this class
		// exist.
		initModes();
		
		// The BorderLayout center lets the task pane container take all of this panel's space.
		setLayout(new BorderLayout());
		add(taskPanes, BorderLayout.CENTER);
	}
	
	/**
	 * Lays the Tx/Rx pane out as a two-column grid: the mode selector at top-left, an empty filler
	 * panel spanning the right column, and below the selector a CardLayout holding the transmit
	 * card and the receive-with-stats card.
	 */
	private PaddedPanel createTxRxPanel()
	{
		PaddedPanel root = new PaddedPanel();
		
		// Assumes PaddedPanel's inner panel already uses GridBagLayout, otherwise the cast throws
		// ClassCastException; the arrays below tune that existing layout rather than replace it.
		GridBagLayout gridBagLayout = (GridBagLayout)root.getPanel().getLayout();
		gridBagLayout.columnWidths = new int[]{0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0};
		// Weight 1.0 on column 1 and row 1 sends all extra width to the right filler and all extra
		// height to the card row, so the left column stays at its preferred width.
		gridBagLayout.columnWeights = new double[]{0.0, 1.0};
		gridBagLayout.rowWeights = new double[]{0.0, 1.0};
		
		JPanel panelUpLeft = new JPanel();
		GridBagConstraints gbc_panelUpLeft = new GridBagConstraints();
		gbc_panelUpLeft.fill = GridBagConstraints.BOTH;
		gbc_panelUpLeft.insets = new Insets(0, 0, 5, 5);
		gbc_panelUpLeft.gridx = 0;
		gbc_panelUpLeft.gridy = 0;
		root.getPanel().add(panelUpLeft, gbc_panelUpLeft);
			GridBagLayout gbl_panelUpLeft = new GridBagLayout();
			// Column 0 has a 100-pixel minimum for labels and column 1 stretches; the trailing
			// Double.MIN_VALUE weights belong to an extra column and row and are tiny but
			// non-zero.
			gbl_panelUpLeft.columnWidths = new int[]{100, 0, 0};
			gbl_panelUpLeft.rowHeights = new int[]{0, 0, 0};
			gbl_panelUpLeft.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
			gbl_panelUpLeft.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
			panelUpLeft.setLayout(gbl_panelUpLeft);
			
			// The header sits in row 0, above the Select Mode row.
			txRxHeader = ProgrammerHelper.createHelpLabel();
			GridBagConstraints gbc_txRxHeader = new GridBagConstraints();
			gbc_txRxHeader.anchor = GridBagConstraints.WEST;
			gbc_txRxHeader.fill = GridBagConstraints.VERTICAL;
			gbc_txRxHeader.insets = new Insets(0, 0, 5, 5);
			gbc_txRxHeader.gridx = 0;
			gbc_txRxHeader.gridy = 0;
			panelUpLeft.add(txRxHeader, gbc_txRxHeader);
			
			DescriptionLabel lblSelectMode = new DescriptionLabel("Select Mode");
			GridBagConstraints gbc_lblSelectMode1 = new GridBagConstraints();
			gbc_lblSelectMode1.fill = GridBagConstraints.VERTICAL;
			gbc_lblSelectMode1.anchor = GridBagConstraints.WEST;
			gbc_lblSelectMode1.insets = new Insets(0, 0, 0, 5);
			gbc_lblSelectMode1.gridx = 0;
			gbc_lblSelectMode1.gridy = 1;
			panelUpLeft.add(lblSelectMode, gbc_lblSelectMode1);
			
			modeCombo = new CustomComboBox();
			GridBagConstraints gbc_modeCombo = new GridBagConstraints();
			gbc_modeCombo.fill = GridBagConstraints.BOTH;
			gbc_modeCombo.gridx = 1;
			gbc_modeCombo.gridy = 1;
			panelUpLeft.add(modeCombo, gbc_modeCombo);
		
		JPanel panelUpRight = new JPanel();
		GridBagConstraints gbc_panelUpRight = new GridBagConstraints();
		gbc_panelUpRight.insets = new Insets(0, 0, 5, 0);
		gbc_panelUpRight.fill = GridBagConstraints.BOTH;
		// Spans both rows with fill BOTH but holds no controls, so it only absorbs the spare width
		// given to column 1.
		gbc_panelUpRight.gridheight = 2;
		gbc_panelUpRight.gridx = 1;
		gbc_panelUpRight.gridy = 0;
		root.getPanel().add(panelUpRight, gbc_panelUpRight);
		
		JPanel panelDown = new JPanel();
		GridBagConstraints gbc_panelDown = new GridBagConstraints();
		gbc_panelDown.insets = new Insets(0, 0, 0, 5);
		gbc_panelDown.fill = GridBagConstraints.BOTH;
		gbc_panelDown.gridx = 0;
		gbc_panelDown.gridy = 1;
		root.getPanel().add(panelDown, gbc_panelDown);
		
		// CardLayout shows one child at a time; the string passed with each add is that card's
		// name, and show on this layout needs the exact string to switch cards.
		panelDown.setLayout(new CardLayout(0, 0));
			
		txRxPanel = new JPanel();
		txRxPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		// First card added, so it stays visible until the layout is told to switch.
		panelDown.add(txRxPanel, "name_4047930079575");
		
		GridBagLayout gbl_txRxPanel = new GridBagLayout();
		gbl_txRxPanel.columnWidths = new int[]{100, 0, 0};
		// Rows 0 to 4 hold frequency, payload, length, mode and packet count; row 5 is an empty
		// 20-pixel gap, row 6 holds the Start/Stop buttons, and row 7 takes the spare height so
		// the controls stay packed at the top.
		gbl_txRxPanel.rowHeights = new int[]{0, 0, 0, 0, 0, 20, 0, 0, 0};
		gbl_txRxPanel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_txRxPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		txRxPanel.setLayout(gbl_txRxPanel);
		
		DescriptionLabel lblFrequency = new DescriptionLabel("Frequency");
		GridBagConstraints gbc_lblFrequency = new GridBagConstraints();
		gbc_lblFrequency.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblFrequency.insets = new Insets(0, 0, 5, 5);
		gbc_lblFrequency.gridx = 0;
		gbc_lblFrequency.gridy = 0;
		txRxPanel.add(lblFrequency, gbc_lblFrequency);
		
		txFrequencyCombo = new CustomComboBox();
		GridBagConstraints gbc_txFrequencyCombo = new GridBagConstraints();
		gbc_txFrequencyCombo.fill = GridBagConstraints.BOTH;
		gbc_txFrequencyCombo.insets = new Insets(0, 0, 5, 0);
		gbc_txFrequencyCombo.gridx = 1;
		gbc_txFrequencyCombo.gridy = 0;
		txRxPanel.add(txFrequencyCombo, gbc_txFrequencyCombo);
		
		DescriptionLabel lblPayload = new DescriptionLabel("Payload");
		GridBagConstraints gbc_lblPayload = new GridBagConstraints();
		gbc_lblPayload.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblPayload.insets = new Insets(0, 0, 5, 5);
		gbc_lblPayload.gridx = 0;
		gbc_lblPayload.gridy = 1;
		txRxPanel.add(lblPayload, gbc_lblPayload);
		
		txPayloadCombo = new CustomComboBox();
		txPayloadCombo.setToolTipText("");
		GridBagConstraints gbc_txPayloadCombo = new GridBagConstraints();
		gbc_txPayloadCombo.fill = GridBagConstraints.BOTH;
		gbc_txPayloadCombo.insets = new Insets(0, 0, 5, 0);
		gbc_txPayloadCombo.gridx = 1;
		gbc_txPayloadCombo.gridy = 1;
		txRxPanel.add(txPayloadCombo, gbc_txPayloadCombo);
		
		DescriptionLabel lblPacketLength = new DescriptionLabel("Packet Length");
		GridBagConstraints gbc_lblPacketLength = new GridBagConstraints();
		gbc_lblPacketLength.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblPacketLength.insets = new Insets(0, 0, 5, 5);
		gbc_lblPacketLength.gridx = 0;
		gbc_lblPacketLength.gridy = 2;
		txRxPanel.add(lblPacketLength, gbc_lblPacketLength);
		
		packetLengthSpinner = new HoverSpinner();
		// Default 37 within 1 to 255 in steps of 1; 255 is the largest unsigned byte value.
		packetLengthSpinner.setModel(new SpinnerNumberModel(37, 1, 255, 1));
		GridBagConstraints gbc_packetLengthSpinner = new GridBagConstraints();
		gbc_packetLengthSpinner.fill = GridBagConstraints.BOTH;
		gbc_packetLengthSpinner.insets = new Insets(0, 0, 5, 0);
		gbc_packetLengthSpinner.gridx = 1;
		gbc_packetLengthSpinner.gridy = 2;
		txRxPanel.add(packetLengthSpinner, gbc_packetLengthSpinner);
		
		DescriptionLabel lblMode = new DescriptionLabel("Mode");
		GridBagConstraints gbc_lblMode = new GridBagConstraints();
		gbc_lblMode.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblMode.insets = new Insets(0, 0, 5, 5);
		gbc_lblMode.gridx = 0;
		gbc_lblMode.gridy = 3;
		txRxPanel.add(lblMode, gbc_lblMode);
		
		txModeCombo = new CustomComboBox();
		GridBagConstraints gbc_txModeCombo = new GridBagConstraints();
		gbc_txModeCombo.fill = GridBagConstraints.BOTH;
		gbc_txModeCombo.insets = new Insets(0, 0, 5, 0);
		gbc_txModeCombo.gridx = 1;
		gbc_txModeCombo.gridy = 3;
		txRxPanel.add(txModeCombo, gbc_txModeCombo);
		
		// The label and the spinner below start hidden, leaving row 4 empty until other code shows
		// both.
		packetsLabel = new DescriptionLabel("# packets");
		packetsLabel.setVisible(false);
		GridBagConstraints gbc_packetsLabel = new GridBagConstraints();
		gbc_packetsLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_packetsLabel.insets = new Insets(0, 0, 5, 5);
		gbc_packetsLabel.gridx = 0;
		gbc_packetsLabel.gridy = 4;
		txRxPanel.add(packetsLabel, gbc_packetsLabel);
		
		packetCountSpinner = new HoverSpinner();
		// Default 1 within 1 to 65535, the largest unsigned 16-bit value, so zero packets cannot
		// be entered.
		packetCountSpinner.setModel(new SpinnerNumberModel(1, 1, 65535, 1));
		packetCountSpinner.setVisible(false);
		GridBagConstraints gbc_packetCountSpinner = new GridBagConstraints();
		gbc_packetCountSpinner.fill = GridBagConstraints.BOTH;
		gbc_packetCountSpinner.insets = new Insets(0, 0, 5, 0);
		gbc_packetCountSpinner.gridx = 1;
		gbc_packetCountSpinner.gridy = 4;
		txRxPanel.add(packetCountSpinner, gbc_packetCountSpinner);
		
		// Fixed preferred size of 130 by 30 pixels; the receive card's button strip sets none.
		JPanel btnTxPanel = new JPanel();
		btnTxPanel.setPreferredSize(new Dimension(130, 30));
		btnTxPanel.setLayout(new BoxLayout(btnTxPanel, BoxLayout.X_AXIS));
		
		txStartButton = new HoverIconButton("Start");
		btnTxPanel.add(txStartButton);
		
		// The glue between Start and Stop takes all spare width, pushing Stop to the right edge of
		// the strip.
		Component horizontalGlue = Box.createHorizontalGlue();
		btnTxPanel.add(horizontalGlue);
		
		txStopButton = new HoverIconButton("Stop");
		btnTxPanel.add(txStopButton);
		
		// Places the transmit Start/Stop strip in column 1, row 6, under the value column; the
		// same variable is reused for the receive strip below.
		GridBagConstraints gbc_rfStopButton = new GridBagConstraints();
		gbc_rfStopButton.insets = new Insets(0, 0, 5, 0);
		gbc_rfStopButton.fill = GridBagConstraints.BOTH;
		gbc_rfStopButton.gridx = 1;
		gbc_rfStopButton.gridy = 6;
		txRxPanel.add(btnTxPanel, gbc_rfStopButton);
		
		rfStatsPanel = new JPanel();
		rfStatsPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		panelDown.add(rfStatsPanel, "name_360369829502269");
		rfStatsPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		rfStatsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		GridBagLayout gbl_rfStatsPanel = new GridBagLayout();
		gbl_rfStatsPanel.columnWidths = new int[]{100, 0, 0};
		// Row 0 holds frequency, row 1 the stats choice, row 2 a 20-pixel gap and row 3 the
		// Start/Stop strip, while row 4 (at least 33 pixels) absorbs the spare height.
		gbl_rfStatsPanel.rowHeights = new int[]{0, 0, 20, 0, 33, 0};
		gbl_rfStatsPanel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_rfStatsPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		rfStatsPanel.setLayout(gbl_rfStatsPanel);
		
		DescriptionLabel lblFrequency_2 = new DescriptionLabel("Frequency");
		GridBagConstraints gbc_lblFrequency_2 = new GridBagConstraints();
		gbc_lblFrequency_2.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblFrequency_2.insets = new Insets(0, 0, 5, 5);
		gbc_lblFrequency_2.gridx = 0;
		gbc_lblFrequency_2.gridy = 0;
		rfStatsPanel.add(lblFrequency_2, gbc_lblFrequency_2);
		
		rfFrequencyCombo = new CustomComboBox();
		GridBagConstraints gbc_rfFrequencyCombo = new GridBagConstraints();
		gbc_rfFrequencyCombo.fill = GridBagConstraints.BOTH;
		gbc_rfFrequencyCombo.insets = new Insets(0, 0, 5, 0);
		gbc_rfFrequencyCombo.gridx = 1;
		gbc_rfFrequencyCombo.gridy = 0;
		rfStatsPanel.add(rfFrequencyCombo, gbc_rfFrequencyCombo);
		
		DescriptionLabel lblWithRfStats = new DescriptionLabel("With RF stats");
		GridBagConstraints gbc_lblWithRfStats = new GridBagConstraints();
		gbc_lblWithRfStats.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblWithRfStats.insets = new Insets(0, 0, 5, 5);
		gbc_lblWithRfStats.gridx = 0;
		gbc_lblWithRfStats.gridy = 1;
		rfStatsPanel.add(lblWithRfStats, gbc_lblWithRfStats);
		
		rfStatsCombo = new CustomComboBox();
		GridBagConstraints gbc_rfStatsCombo = new GridBagConstraints();
		gbc_rfStatsCombo.fill = GridBagConstraints.BOTH;
		gbc_rfStatsCombo.insets = new Insets(0, 0, 5, 0);
		gbc_rfStatsCombo.gridx = 1;
		gbc_rfStatsCombo.gridy = 1;
		rfStatsPanel.add(rfStatsCombo, gbc_rfStatsCombo);
		
		JPanel btnRfPanel = new JPanel();
		
		btnRfPanel.setLayout(new BoxLayout(btnRfPanel, BoxLayout.X_AXIS));
		
		rfStartButton = new HoverIconButton("Start");
		btnRfPanel.add(rfStartButton);
		
		// The glue variable from the transmit strip is reused for a fresh glue component, since
		// one component can sit in only one container.
		horizontalGlue = Box.createHorizontalGlue();
		btnRfPanel.add(horizontalGlue);
		
		rfStopButton = new HoverIconButton("Stop");
		btnRfPanel.add(rfStopButton);
		
		// A fresh constraints object places the receive strip in column 1, row 3.
		gbc_rfStopButton = new GridBagConstraints();
		gbc_rfStopButton.insets = new Insets(0, 0, 5, 0);
		gbc_rfStopButton.fill = GridBagConstraints.BOTH;
		gbc_rfStopButton.gridx = 1;
		gbc_rfStopButton.gridy = 3;
		rfStatsPanel.add(btnRfPanel, gbc_rfStopButton);
		
		return root;
	}
	
	/**
	 * Protected so a subclass can replace the unmodulated pane's content; an override runs during
	 * this class's constructor and must assign the protected unmod fields itself for their getters
	 * to return controls.
	 */
	protected PaddedPanel createUnmodPanel()
	{
		PaddedPanel root = new PaddedPanel();
		
		// Three columns: labels in 0, controls in 1, and an empty column 2 with weight 1.0 that
		// takes the extra width so the controls keep their preferred width. Row 3 is a 20-pixel
		// gap before the buttons in row 4, and row 5 takes the spare height.
		GridBagLayout gridBagLayout = (GridBagLayout)root.getPanel().getLayout();
		gridBagLayout.columnWidths = new int[]{0, 0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0, 0, 20, 0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 1.0};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0};

		unmodHeader = ProgrammerHelper.createHelpLabel();
		GridBagConstraints gbc_unmodHeader = new GridBagConstraints();
		gbc_unmodHeader.anchor = GridBagConstraints.WEST;
		gbc_unmodHeader.fill = GridBagConstraints.VERTICAL;
		gbc_unmodHeader.insets = new Insets(0, 0, 5, 5);
		gbc_unmodHeader.gridx = 0;
		gbc_unmodHeader.gridy = 0;
		root.getPanel().add(unmodHeader, gbc_unmodHeader);
		
		DescriptionLabel lblMode_2 = new DescriptionLabel("Mode");
		GridBagConstraints gbc_lblMode_2 = new GridBagConstraints();
		gbc_lblMode_2.anchor = GridBagConstraints.WEST;
		gbc_lblMode_2.insets = new Insets(0, 0, 5, 5);
		gbc_lblMode_2.gridx = 0;
		gbc_lblMode_2.gridy = 1;
		root.getPanel().add(lblMode_2, gbc_lblMode_2);
		
		// unmodModeCombo is private, so a subclass that overrides this method cannot assign it,
		// and getUnmodModeCombo then returns null.
		unmodModeCombo = new CustomComboBox();
		GridBagConstraints gbc_unmodModeCombo = new GridBagConstraints();
		gbc_unmodModeCombo.fill = GridBagConstraints.BOTH;
		gbc_unmodModeCombo.insets = new Insets(0, 0, 5, 5);
		gbc_unmodModeCombo.gridx = 1;
		gbc_unmodModeCombo.gridy = 1;
		root.getPanel().add(unmodModeCombo, gbc_unmodModeCombo);
		
		// Unlike the Tx/Rx mode combo, this model is set inside the builder, with Rx at index 0
		// and Tx at index 1.
		unmodModeCombo.setModel(new DefaultComboBoxModel<>(
			new String[] {"Rx", "Tx"}));
		
		DescriptionLabel lblFrequency_1 = new DescriptionLabel("Frequency");
		GridBagConstraints gbc_lblFrequency_1 = new GridBagConstraints();
		gbc_lblFrequency_1.anchor = GridBagConstraints.WEST;
		gbc_lblFrequency_1.insets = new Insets(0, 0, 5, 5);
		gbc_lblFrequency_1.gridx = 0;
		gbc_lblFrequency_1.gridy = 2;
		root.getPanel().add(lblFrequency_1, gbc_lblFrequency_1);
		
		unmodFrequencyCombo = new CustomComboBox();
		GridBagConstraints gbc_unmodFrequencyCombo = new GridBagConstraints();
		gbc_unmodFrequencyCombo.fill = GridBagConstraints.BOTH;
		gbc_unmodFrequencyCombo.insets = new Insets(0, 0, 5, 5);
		gbc_unmodFrequencyCombo.gridx = 1;
		gbc_unmodFrequencyCombo.gridy = 2;
		root.getPanel().add(unmodFrequencyCombo, gbc_unmodFrequencyCombo);		
		
		// Same forty-entry list as the Tx/Rx frequency combo, so index i again maps to 2.402 +
		// 0.002 × i GHz; for example index 19 gives 2.440 GHz.
		unmodFrequencyCombo.setModel(new DefaultComboBoxModel<>(
			new String[] {"2.402 GHz (Ch.37)", "2.404 GHz", "2.406 GHz", "2.408 GHz", "2.410 GHz", "2.412 GHz", "2.414 GHz", "2.416 GHz", "2.418 GHz", "2.420 GHz", "2.422 GHz", "2.424 GHz", "2.426 GHz (Ch.38)", "2.428 GHz", "2.430 GHz", "2.432 GHz", "2.434 GHz", "2.436 GHz", "2.438 GHz", "2.440 GHz", "2.442 GHz", "2.444 GHz", "2.446 GHz", "2.448 GHz", "2.450 GHz", "2.452 GHz", "2.454 GHz", "2.456 GHz", "2.458 GHz", "2.460 GHz", "2.462 GHz", "2.464 GHz", "2.466 GHz", "2.468 GHz", "2.470 GHz", "2.472 GHz", "2.474 GHz", "2.476 GHz", "2.478 GHz", "2.480 GHz (Ch.39)"}));
			
		// Start and Stop sit in a horizontal strip with glue between them, placed in column 1, row
		// 4.
		JPanel btnContinuousPanel = new JPanel();
		GridBagConstraints gbc_btnContinuousPanel = new GridBagConstraints();
		gbc_btnContinuousPanel.insets = new Insets(0, 0, 5, 5);
		gbc_btnContinuousPanel.fill = GridBagConstraints.BOTH;
		gbc_btnContinuousPanel.gridx = 1;
		gbc_btnContinuousPanel.gridy = 4;
		root.getPanel().add(btnContinuousPanel, gbc_btnContinuousPanel);
		btnContinuousPanel.setLayout(new BoxLayout(btnContinuousPanel, BoxLayout.X_AXIS));
		
		unmodStartButton = new HoverIconButton("Start");
		btnContinuousPanel.add(unmodStartButton);
			
		Component horizontalGlue_1 = Box.createHorizontalGlue();
		btnContinuousPanel.add(horizontalGlue_1);
		
		unmodStopButton = new HoverIconButton("Stop");
		btnContinuousPanel.add(unmodStopButton);
	
		return root;
	}
	
	/**
	 * Same grid as the unmodulated pane but with a payload row in place of the mode row: frequency
	 * in row 1, payload in row 2, a 20-pixel gap in row 3 and Start/Stop in row 4. Its combos are
	 * left without models here; buildPanels installs them after this returns.
	 */
	protected PaddedPanel createContinuousPanel()
	{
		PaddedPanel root = new PaddedPanel();
		
		GridBagLayout gridBagLayout = (GridBagLayout)root.getPanel().getLayout();
		gridBagLayout.columnWidths = new int[]{0, 0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0, 0, 20, 0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 1.0};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		
		continuousHeader = ProgrammerHelper.createHelpLabel();
		GridBagConstraints gbc_continuousHeader = new GridBagConstraints();
		gbc_continuousHeader.anchor = GridBagConstraints.WEST;
		gbc_continuousHeader.fill = GridBagConstraints.VERTICAL;
		gbc_continuousHeader.insets = new Insets(0, 0, 5, 5);
		gbc_continuousHeader.gridx = 0;
		gbc_continuousHeader.gridy = 0;
		root.getPanel().add(continuousHeader, gbc_continuousHeader);
		
		DescriptionLabel lblFrequency_3 = new DescriptionLabel("Frequency");
		GridBagConstraints gbc_lblFrequency_3 = new GridBagConstraints();
		gbc_lblFrequency_3.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblFrequency_3.insets = new Insets(0, 0, 5, 5);
		gbc_lblFrequency_3.gridx = 0;
		gbc_lblFrequency_3.gridy = 1;
		root.getPanel().add(lblFrequency_3, gbc_lblFrequency_3);
		
		continuousFrequencyCombo = new CustomComboBox();
		GridBagConstraints gbc_continuousFrequencyCombo = new GridBagConstraints();
		gbc_continuousFrequencyCombo.fill = GridBagConstraints.BOTH;
		gbc_continuousFrequencyCombo.insets = new Insets(0, 0, 5, 5);
		gbc_continuousFrequencyCombo.gridx = 1;
		gbc_continuousFrequencyCombo.gridy = 1;
		root.getPanel().add(continuousFrequencyCombo, gbc_continuousFrequencyCombo);
		
		// Unlike the other labels, this one is kept in a protected field with a getter, so code
		// outside the builder can reach it.
		continuousPayloadLabel = new DescriptionLabel("Payload");
		GridBagConstraints gbc_continuousPayloadLabel = new GridBagConstraints();
		gbc_continuousPayloadLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_continuousPayloadLabel.insets = new Insets(0, 0, 5, 5);
		gbc_continuousPayloadLabel.gridx = 0;
		gbc_continuousPayloadLabel.gridy = 2;
		root.getPanel().add(continuousPayloadLabel, gbc_continuousPayloadLabel);
		
		continuousPayloadCombo = new CustomComboBox();
		GridBagConstraints gbc_continuousPayloadCombo = new GridBagConstraints();
		gbc_continuousPayloadCombo.fill = GridBagConstraints.BOTH;
		gbc_continuousPayloadCombo.insets = new Insets(0, 0, 5, 5);
		gbc_continuousPayloadCombo.gridx = 1;
		gbc_continuousPayloadCombo.gridy = 2;
		root.getPanel().add(continuousPayloadCombo, gbc_continuousPayloadCombo);
		
		JPanel btnContinuousPanel = new JPanel();
		GridBagConstraints gbc_btnContinuousPanel = new GridBagConstraints();
		gbc_btnContinuousPanel.insets = new Insets(0, 0, 5, 5);
		gbc_btnContinuousPanel.fill = GridBagConstraints.BOTH;
		gbc_btnContinuousPanel.gridx = 1;
		gbc_btnContinuousPanel.gridy = 4;
		root.getPanel().add(btnContinuousPanel, gbc_btnContinuousPanel);
		btnContinuousPanel.setLayout(new BoxLayout(btnContinuousPanel, BoxLayout.X_AXIS));
		
		continuousStartButton = new HoverIconButton("Start");
		btnContinuousPanel.add(continuousStartButton);
		
		Component horizontalGlue_2 = Box.createHorizontalGlue();
		btnContinuousPanel.add(horizontalGlue_2);
		
		continuousStopButton = new HoverIconButton("Stop");
		btnContinuousPanel.add(continuousStopButton);
		
		return root;
	}
	
	/**
	 * Builds the sleep pane: mode, minutes and seconds rows, a 20-pixel gap in row 4, the Execute
	 * button in row 5, and a row 6 that takes the spare height.
	 */
	private PaddedPanel createSleepPanel()
	{
		PaddedPanel root = new PaddedPanel();
		
		GridBagLayout gridBagLayout = (GridBagLayout)root.getPanel().getLayout();
		gridBagLayout.columnWidths = new int[]{0, 0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0, 0, 0, 20, 0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 1.0};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		
		sleepHeader = ProgrammerHelper.createHelpLabel();
		GridBagConstraints gbc_sleepHeader = new GridBagConstraints();
		gbc_sleepHeader.anchor = GridBagConstraints.WEST;
		gbc_sleepHeader.fill = GridBagConstraints.VERTICAL;
		gbc_sleepHeader.insets = new Insets(0, 0, 5, 5);
		gbc_sleepHeader.gridx = 0;
		gbc_sleepHeader.gridy = 0;
		root.getPanel().add(sleepHeader, gbc_sleepHeader);
		
		DescriptionLabel lblNewLabel = new DescriptionLabel("Sleep Mode");
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 1;
		root.getPanel().add(lblNewLabel, gbc_lblNewLabel);
		
		sleepModeCombo = new CustomComboBox();
		GridBagConstraints gbc_sleepModeCombo = new GridBagConstraints();
		gbc_sleepModeCombo.fill = GridBagConstraints.BOTH;
		gbc_sleepModeCombo.insets = new Insets(0, 0, 5, 5);
		gbc_sleepModeCombo.gridx = 1;
		gbc_sleepModeCombo.gridy = 1;
		root.getPanel().add(sleepModeCombo, gbc_sleepModeCombo);
		
		// Index 0 is None, 1 Extended and 2 Deep.
		sleepModeCombo.setModel(new DefaultComboBoxModel<>(
			new String[] {"None", "Extended", "Deep"}));

		DescriptionLabel lblMinutes = new DescriptionLabel("Minutes");
		GridBagConstraints gbc_lblMinutes = new GridBagConstraints();
		gbc_lblMinutes.anchor = GridBagConstraints.WEST;
		gbc_lblMinutes.insets = new Insets(0, 0, 5, 5);
		gbc_lblMinutes.gridx = 0;
		gbc_lblMinutes.gridy = 2;
		root.getPanel().add(lblMinutes, gbc_lblMinutes);
		
		sleepMinutesSpinner = new HoverSpinner();
		GridBagConstraints gbc_sleepMinutesSpinner = new GridBagConstraints();
		gbc_sleepMinutesSpinner.fill = GridBagConstraints.BOTH;
		gbc_sleepMinutesSpinner.insets = new Insets(0, 0, 5, 5);
		gbc_sleepMinutesSpinner.gridx = 1;
		gbc_sleepMinutesSpinner.gridy = 2;
		root.getPanel().add(sleepMinutesSpinner, gbc_sleepMinutesSpinner);
		// The model is set after the spinner is added; minutes range from 0 to 255, starting at 0.
		sleepMinutesSpinner.setModel(new SpinnerNumberModel(0, 0, 255, 1));
		
		DescriptionLabel lblSeconds = new DescriptionLabel("Seconds");
		GridBagConstraints gbc_lblSeconds = new GridBagConstraints();
		gbc_lblSeconds.anchor = GridBagConstraints.WEST;
		gbc_lblSeconds.insets = new Insets(0, 0, 5, 5);
		gbc_lblSeconds.gridx = 0;
		gbc_lblSeconds.gridy = 3;
		root.getPanel().add(lblSeconds, gbc_lblSeconds);
		
		sleepSecondsSpinner = new HoverSpinner();
		GridBagConstraints gbc_sleepSecondsSpinner = new GridBagConstraints();
		gbc_sleepSecondsSpinner.fill = GridBagConstraints.BOTH;
		gbc_sleepSecondsSpinner.insets = new Insets(0, 0, 5, 5);
		gbc_sleepSecondsSpinner.gridx = 1;
		gbc_sleepSecondsSpinner.gridy = 3;
		root.getPanel().add(sleepSecondsSpinner, gbc_sleepSecondsSpinner);
		// Seconds range from 0 to 59, so the largest duration the two spinners can express is 255
		// × 60 + 59 = 15359 seconds; both may be zero at once, and nothing here rejects that.
		sleepSecondsSpinner.setModel(new SpinnerNumberModel(0, 0, 59, 1));
		
		// Fill HORIZONTAL with no anchor makes the button as wide as column 1 while it keeps its
		// preferred height.
		sleepExecuteButton = new HoverIconButton("Execute");
		GridBagConstraints gbc_sleepExecuteButton = new GridBagConstraints();
		gbc_sleepExecuteButton.fill = GridBagConstraints.HORIZONTAL;
		gbc_sleepExecuteButton.insets = new Insets(0, 0, 5, 5);
		gbc_sleepExecuteButton.gridx = 1;
		gbc_sleepExecuteButton.gridy = 5;
		root.getPanel().add(sleepExecuteButton, gbc_sleepExecuteButton);
		
		return root;
	}

	/**
	 * Returns the pane built in buildPanels; this class never adds it to taskPanes, so a caller
	 * that wants it on screen must add it.
	 */
	public TaskPane getSleepPane()
	{
		return sleepPane;
	}

	/**
	 * Its title was fixed from the family stored when the panel was built, and like the sleep pane
	 * it is not added to taskPanes here.
	 */
	public TaskPane getUnmodPane() 
	{
		return unmodPane;
	}

	/**
	 * Returns the pane already added to taskPanes as its second entry.
	 */
	public TaskPane getContinuousPane()
	{
		return continuousPane;
	}

	/**
	 * The receive card of the Tx/Rx CardLayout; its parent is the panel that holds both cards.
	 */
	public JPanel getRfStatsPanel()
	{
		return rfStatsPanel;
	}

	/**
	 * Hidden until other code shows it; its model allows values from 1 to 65535.
	 */
	public HoverSpinner getPacketCountSpinner()
	{
		return packetCountSpinner;
	}

	public CustomComboBox getModeCombo() 
	{
		return modeCombo;
	}

	public JPanel getTxRxPanel() 
	{
		return txRxPanel;
	}

	public HoverIconButton getTxStartButton()
	{
		return txStartButton;
	}

	public HoverIconButton getTxStopButton()
	{
		return txStopButton;
	}

	public CustomComboBox getTxFrequencyCombo() 
	{
		return txFrequencyCombo;
	}

	public CustomComboBox getTxPayloadCombo()
	{
		return txPayloadCombo;
	}

	public HoverSpinner getPacketLengthSpinner()
	{
		return packetLengthSpinner;
	}

	public HoverIconButton getRfStartButton() 
	{
		return rfStartButton;
	}

	public CustomComboBox getRfFrequencyCombo()
	{
		return rfFrequencyCombo;
	}

	/**
	 * This class installs no model on this combo, unlike the other Tx/Rx combos.
	 */
	public CustomComboBox getTxModeCombo()
	{
		return txModeCombo;
	}

	public CustomComboBox getRfStatsCombo()
	{
		return rfStatsCombo;
	}

	public HoverIconButton getRfStopButton()
	{
		return rfStopButton;
	}

	/**
	 * Pair it with getPacketCountSpinner when showing or hiding the packet count row, so the label
	 * and the value appear together.
	 */
	public DescriptionLabel getPacketCountLabel()
	{
		return packetsLabel;
	}

	public HoverIconButton getUnmodStartButton()
	{
		return unmodStartButton;
	}

	public CustomComboBox getUnmodModeCombo()
	{
		return unmodModeCombo;
	}

	public HoverIconButton getUnmodStopButton()
	{
		return unmodStopButton;
	}

	public CustomComboBox getUnmodFrequencyCombo() 
	{
		return unmodFrequencyCombo;
	}

	public CustomComboBox getContinuousFrequencyCombo() 
	{
		return continuousFrequencyCombo;
	}

	public CustomComboBox getContinuousPayloadCombo()
	{
		return continuousPayloadCombo;
	}

	public HoverIconButton getContinuousStartButton() 
	{
		return continuousStartButton;
	}

	public HoverIconButton getContinuousStopButton()
	{
		return continuousStopButton;
	}

	public CustomComboBox getSleepModeCombo() 
	{
		return sleepModeCombo;
	}

	public HoverSpinner getSleepMinutesSpinner() 
	{
		return sleepMinutesSpinner;
	}

	public HoverSpinner getSleepSecondsSpinner() 
	{
		return sleepSecondsSpinner;
	}

	public HoverIconButton getSleepExecuteButton()
	{
		return sleepExecuteButton;
	}

	public HoverIconButton getTxRxHeader() 
	{
		return txRxHeader;
	}

	public HoverIconButton getUnmodHeader()
	{
		return unmodHeader;
	}

	public HoverIconButton getContinuousHeader()
	{
		return continuousHeader;
	}

	public HoverIconButton getSleepHeader()
	{
		return sleepHeader;
	}

	/**
	 * The field is declared as TaskPaneContainer and returned as JXTaskPaneContainer, which
	 * compiles only because the former is a subtype of the latter.
	 */
	public JXTaskPaneContainer getTaskPanes()
	{
		return taskPanes;
	}

	public DescriptionLabel getContinuousPayloadLabel()
	{
		return continuousPayloadLabel;
	}

	public CustomComboBox getPatternCombo()
	{
		return patternCombo;
	}
}
