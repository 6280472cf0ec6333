/*
 * Builds the RF test tab on top of BaseTxTab by casting the inherited model to RfTestConfigPanel
 * and wiring each section's controls to small listener classes. Each listener keeps a
 * back-reference to this panel and reads its ui field directly. The package-level methods
 * startTest, sendBitWrite and sendConfig read controls, pack the values into bytes and pass them
 * to ProgrammerHelper's state listener. Each of them first checks
 * ProgrammerHelper.startProgramming(type) and returns without effect if it fails. Tx power labels
 * come from a power_levels XML resource that is parsed while the layout is built.
 */
package com.ixreno.test.gui;

import com.Framework.BundledFile;
import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.HexValidator;
import com.Framework.Main.AbstractMain;
import com.ProgrammerHelper;
import com.ixreno.tx.BaseTxTab;
import com.ixreno.hci.GapRole;
import com.ixreno.hci.TestMode;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.ai.configtable.MemoryTable;

import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;
import javax.swing.text.JTextComponent;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class RfTestPanel extends BaseTxTab
{
	// Instance of GUI controls
	RfTestConfigPanel ui;
	
	
	/**
	 * refreshControls runs before initPanel because the setup methods reach every control through
	 * ui, which refreshControls assigns from model.
	 */
	public RfTestPanel(ChipFamily chip)
	{
		super(chip);
		refreshControls();
		initPanel();
	}

	@Override
	protected void refreshControls()
	{
		// ui and model are the same object after this cast; it throws ClassCastException if the
		// inherited model is not an RfTestConfigPanel.
		ui = (RfTestConfigPanel) model;		
	}

	/********************************************************************************************
	 **	Generic
	 ********************************************************************************************/
	
	@Override
	protected void initTransmitControls()
	{
		// Populate mode box
		model.getTxModeCombo().setModel(new DefaultComboBoxModel<String>(new String[]{"Continuous Tx"}));
		// The combo holds a single entry, so index 0 is the only valid selection.
		model.getTxModeCombo().setSelectedIndex(0);
		
		// Delegate functionality to listener class
		ui.getTxStartButton().addActionListener(new StartTxAction(this));
	}
	
	/**
	 * Wires the packet Tx and Rx start and stop buttons. Both stop buttons start disabled. The
	 * start and stop listeners swap the enabled state of their pair once their command is sent.
	 */
	private void initExpandCollapse()
	{
		// Help action of the mode header
		ui.getModeHeader().addActionListener(new EnhancedLeHelpAction(this));
		ui.getTxPacketStopButton().setEnabled(false);
		ui.getRxStopButton().setEnabled(false);
		
		// Role box selection listener
		ui.getRoleBox().addActionListener(new ModeToggleRxAction(this));
		// The listener is attached before this call, and JComboBox fires an action event on every
		// setSelectedIndex, so ModeToggleRxAction runs once for the initial selection.
		ui.getRoleBox().setSelectedIndex(0);
		
		// Start and stop buttons
		ui.getTxPacketStartButton().addActionListener(new ContinuousTxStartListener(this));
		ui.getTxPacketStopButton().addActionListener(new StopTxListener(this));
		ui.getRxStartButton().addActionListener(new ContinuousRxStartListener(this));
		ui.getRxStopButton().addActionListener(new StopRxListener(this));
		
		// Track the start buttons in the shared component list
		components.add(ui.getTxPacketStartButton());
		components.add(ui.getRxStartButton());
	}
	
	/**
	 * Listeners are removed from the continuous stop button and its header before new ones are
	 * added, so repeated calls do not stack duplicate handlers on those two controls.
	 */
	@Override
	protected void initContinuousControls()
	{
		// Remove old listeners from Stop and Help buttons

		for (final ActionListener listener : ui.getContinuousStopButton().getActionListeners())
			ui.getContinuousStopButton().removeActionListener(listener);
		for (final ActionListener listener : ui.getContinuousHeader().getActionListeners())
			ui.getContinuousHeader().removeActionListener(listener);
		ui.getContinuousHeader().addActionListener(new ContinuousHelpAction(this));
		
		// Disabling
		ui.getContinuousStopButton().setEnabled(false);
		// Both stop buttons stay disabled until a test starts; startTest enables the continuous
		// stop button after sending.
		ui.getRxTestStopButton().setEnabled(false);
		
		// Mode box selection listener
		ui.getModeBox().addActionListener(new ModeToggleTxAction(this));
		// Set after the listener is attached, so ModeToggleTxAction runs once for index 0.
		ui.getModeBox().setSelectedIndex(0);
		
		// Delegate button actions to listener classes
		ui.getModulatedInfinitePackButton().addActionListener(new ModulatedInfinitePackListener(this));
		ui.getModulatedInfiniteNonPackButton().addActionListener(new ModulatedInfiniteNonPackListener(this));
		ui.getModulatedFinitePackButton().addActionListener(new ModulatedFinitePackListener(this));
		ui.getUnmodulatedInfiniteButton().addActionListener(new UnmodulatedInfiniteListener(this));
		// These four test buttons are the ones startTest disables once a test has been sent.
		components.add(ui.getModulatedInfinitePackButton());
		components.add(ui.getModulatedInfiniteNonPackButton());
		components.add(ui.getModulatedFinitePackButton());
		components.add(ui.getUnmodulatedInfiniteButton());
		
		// Delegate
		ui.getRxTestStartButton().addActionListener(new StartRxAction(this));
		ui.getContinuousStopButton().addActionListener(new StopContinuousAction(this));
		ui.getRxTestStopButton().addActionListener(new StopRxAction(this));
	}
	
	/**
	 * Reads the Tx test fields, checks them against the chosen test type and sends debugTxTestEnh.
	 * Nothing is sent if programming cannot start, if IFS is below 150 us for the infinite
	 * packetized test, or if the packet count is 0 for the finite test.
	 */
	void startTest(TestMode testType)
	{
		// Ensure that we are ready to program it
		if (!ProgrammerHelper.startProgramming(type))
			return;
		
		// Read configuration parameters
		final int mode = ui.getContinuousFrequencyCombo().getSelectedIndex();
		// Frequency and payload are sent as combo indexes, not as item text; the frequency index
		// becomes the mode byte.
		final int coding = ui.getContinuousPayloadCombo().getSelectedIndex();
		final Integer packetLength = (Integer) ui.getTxTestPacketLengthSpinner().getValue();
		final String PHY = (String) ui.getTxTestPhyBox().getSelectedItem(); 
		// IFS and packet count are unboxed here and checked per test type below; IFS is later
		// passed as a full int, without masking.
		final int IFS = (Integer) ui.getTxTestIfsSpinner().getValue();
		final int packetCount = (Integer) ui.getTxTestPacketCountSpinner().getValue();
		
		// Prepare all configuration parameters
		byte txTestMode = (byte) (mode & 0xFF);
		byte txTestCoding = (byte) (coding & 0xFF);
		byte txTestPacketLen = (byte) (packetLength.intValue() & 0xFF);
		// Any PHY text containing the character 1 gives 1; all other text gives 2.
		byte txTestPhy = (byte) (PHY.contains("1") ? 1 : 2);
		// Only the low 16 bits of the count are kept: 70000 becomes 70000 - 65536 = 4464.
		short txTestNumberOfPackets = (short) (packetCount & 0xFFFF);
		
		// Print appropriate warning according to test mode
		switch (testType)
		{
			// An IFS of 149 logs an error and sends nothing; 150 passes. A non-zero packet count
			// only adds a warning.
			case MODULATED_INFINITE_PACK_TEST:
				if (IFS < 150)
				{
					LogBuffer.log(type, Severity.Error, "IFS should be greater or equal to 150 us to start a modulated infinite packetized test.");
					return;
				}
				else if (packetCount > 0)
					LogBuffer.log(type, Severity.Warning, "Number of packets is not applicable in modulated infinite packetized test. "
							+ "Its value will be ignored.");
				LogBuffer.log(type, Severity.Info, "Started a modulated infinite packetized test.");
				break;
			case MODULATED_INFINITE_NONPACK_TEST:
				// These warnings do not change the values. All parameters are still passed to
				// debugTxTestEnh unchanged.
				if (IFS > 0)
					LogBuffer.log(type, Severity.Warning, "IFS is not applicable in modulated infinite non-packetized test. "
							+ "Its value will be ignored");
				if (packetCount > 0)
					LogBuffer.log(type, Severity.Warning, "Number of packets is not applicable in modulated infinite non-packetized test. "
							+ "Its value will be ignored.");
				LogBuffer.log(type, Severity.Warning, "Packet length is not applicable in modulated infinite non-packetized test. "
						+ "Its value will be ignored.");
				LogBuffer.log(type, Severity.Info, "Started a modulated infinite non-packetized test.");
				break;
			case MODULATED_FINITE_PACK_TEST:
				// Only an exact zero is rejected here; any other count is sent.
				if (packetCount == 0)
				{
					LogBuffer.log(type, Severity.Error, "Number of packets should be greater than 0 to start a modulated finite packetized test.");
					return;
				}
				LogBuffer.log(type, Severity.Info, "Started a modulated finite packetized test.");
				break;
			case UNMODULATED_INFINITE_NONPACK_TEST:
				LogBuffer.log(type, Severity.Warning, "Only frequency is used in unmodulated infinite non-packetized test. "
						+ "The rest of the values will be ignored.");
				LogBuffer.log(type, Severity.Info, "Started an unmodulated infinite non-packetized test.");
				break;
			// Any other TestMode value logs nothing but still sends the command.
			default:
				break;
		}
		
		// Start the test
		ProgrammerHelper.getStateListener().debugTxTestEnh(testType.getValue(), txTestMode, txTestPacketLen, txTestCoding, txTestPhy, IFS, txTestNumberOfPackets);
		
		// Disable/Enable buttons to allow only the Stop Test button once started
		ui.getContinuousStopButton().setEnabled(true);
		// The test buttons are disabled only after debugTxTestEnh has been called; the early
		// returns above leave them enabled so the values can be corrected.
		ui.getModulatedInfinitePackButton().setEnabled(false);
		ui.getModulatedInfiniteNonPackButton().setEnabled(false);
		ui.getModulatedFinitePackButton().setEnabled(false);
		ui.getUnmodulatedInfiniteButton().setEnabled(false);
	}
	
	@Override
	protected void initLayout()
	{
		// hideAdvanced runs after the OTP and misc sections are wired. Hiding their headers does
		// not detach those listeners, so the controls work if the headers are shown again.
		collapseTaskPanes();
		bindTransmitControls();
		bindReceiveControls();
		setupCalibration();
		initExpandCollapse();
		
		// Hide advanced items
		hideAdvanced();		
	}
	
	/**
	 * Creates a 60-row, 3-column OTP table through setTableData, then wires the word offset
	 * spinner and the OTP header, read and write buttons.
	 */
	private void collapseTaskPanes()
	{
		// Initializing OTP table before populateTable
		setTableData(new String[60][3]);
		
		// Register change listener
		ui.getWordOffsetSpinner().addChangeListener(new IfsDisplayListener(this));
		
		// Delegate to listener classes
		ui.getOtpHeader().addActionListener(new OtpHelpAction(this));
		ui.getOtpReadButton().addActionListener(new OtpReadAction(this));
		ui.getOtpWriteButton().addActionListener(new SendOtpListAction(this));
	}

	/**
	 * Attaches a HexValidator and a FieldVerifyListener to the column 1 editor of each row, for
	 * data.length rows. Only the length of data is used. The table needs at least that many rows,
	 * and each column 1 editor must be a JTextComponent, or the loop throws.
	 */
	public void populateTable(MemoryTable table, Object[][] data)
	{
        JTextComponent[] fchewleats = new JTextComponent[data.length];
        // Value column
        int col = 1;
        for (int i=0; i<data.length;i++)
        {
        	fchewleats[i] = (JTextComponent) table.getCellEditor(i, col).getTableCellEditorComponent(table, 
        			table.getValueAt(i, col), false, i, col);

        	fchewleats[i].setInputVerifier(new HexValidator(fchewleats[i], null, 8));

        	final JTextComponent flt = fchewleats[i];
    		flt.getDocument().addDocumentListener(
                new FieldVerifyListener(this, flt)
            );
        }
    }
	
    /**
     * Replaces the table held by ui with a new MemoryTable built from data.
     */
    public void setTableData(Object[][] data)
    {
    	ui.setOtpTable(MemoryTable.createTable(data, this));
    }
    
	/********************************************************************************************
	 **	Misc
	 ********************************************************************************************/
    
	private void bindTransmitControls()
	{
		// Delegate events to listener classes
		ui.getMiscHeader().addActionListener(new MiscHelpAction(this));
		
		// Set up field verifiers
		ui.getCustomActionField().setInputVerifier(new HexValidator(ui.getCustomActionField(), null, 0x02));
		ui.getUartLoopField().setInputVerifier(new HexValidator(ui.getUartLoopField(), null, 0xFF));
		ui.getRegisterAddressField().setInputVerifier(new HexValidator(ui.getRegisterAddressField(), null, 0x02));
		ui.getRegisterDataField().setInputVerifier(new HexValidator(ui.getRegisterDataField(), null, 0x02));
		// sendConfig later calls getInputVerifier().verify on the register address, register data
		// and I2C address fields without a null check, so these verifiers must be set before any
		// config is sent.
		ui.getI2cAddressField().setInputVerifier(new HexValidator(ui.getI2cAddressField(), null, 0x02));

		// Delegate the rest
		ui.getVersionButton().addActionListener(new FirmwareVersionAction(this));
		ui.getReadAdcButton().addActionListener(new ReadAdcAction(this));
		ui.getCustomActionExecuteButton().addActionListener(new CustomActionExecuteAction(this));
		ui.getUartLoopExecuteButton().addActionListener(new UartLoopAction(this));
		ui.getBaudrateExecuteButton().addActionListener(new SetBaudrateAction(this));		
		ui.getExternalClockExecuteButton().addActionListener(new Ext32kHzTestAction(this));
		ui.getTemperatureExecuteButton().addActionListener(new DieTemperatureAction(this));
		ui.getVoltageReadButton().addActionListener(new VoltageReadListener(this));
		ui.getVoltageWriteButton().addActionListener(new VoltageWriteListener(this));
		ui.getSpiInterfaceBox().addActionListener(new BusSelectListener(this));
		// BusSelectListener is attached before this call, so selecting index 0 runs it once and
		// shows the SPI layout from the start.
		ui.getSpiInterfaceBox().setSelectedIndex(0);
	}
	
	/********************************************************************************************
	 **	Tx Power
	 ********************************************************************************************/

	private void bindReceiveControls()
	{
		ui.getTxPowerTitle().addActionListener(new TxPowerHelpListener(this));
		
		// Default to the power index panel
		ui.getPowerIndexPanel().setVisible(true);
		// These defaults match the state ModeToggleListener sets for a checked box. setSelected
		// does not fire an action event, and that listener is only added below anyway.
		ui.getPerAirPowerPanel().setVisible(false);
		ui.getTestModeCheckBox().setSelected(true);
		
		// Power levels read from XML
		String[] sleepLevels = bindSleepControls();
		
		// The power index box only lists the first 16 levels
		final String[] values = Arrays.copyOfRange(sleepLevels, 0, 16);
		// copyOfRange pads with null when fewer than 16 levels were parsed; a failed parse yields
		// 16 null entries. PowerLevelItemListener and TxPowerSetListener treat a null selection as
		// index 0.
		ui.getPowerIndexBox().setModel(new DefaultComboBoxModel<String>(values));
		ui.getPowerIndexBox().addItemListener(new PowerLevelItemListener(this));
		ui.getTestModeCheckBox().addActionListener(new ModeToggleListener(this));
		ui.getPowerIndexSetButton().addActionListener(new TxPowerSetListener(this));
		
		// All power levels from XML file
		ui.getAdvertisingPowerBox().setModel(new DefaultComboBoxModel<String>(sleepLevels));
		// All four role boxes share one label array, but each gets its own model and so its own
		// selection.
		ui.getScanningPowerBox().setModel(new DefaultComboBoxModel<String>(sleepLevels));
		ui.getInitiationPowerBox().setModel(new DefaultComboBoxModel<String>(sleepLevels));
		ui.getRfTestPowerBox().setModel(new DefaultComboBoxModel<String>(sleepLevels));
		
		// Register Set buttons
		ui.getAdvertisingSetButton().addActionListener(new AdvertisingSetListener(this));
		ui.getScanningSetButton().addActionListener(new ScanningSetListener(this));
		ui.getInitiationSetButton().addActionListener(new InitiationSetListener(this));
		ui.getRfTestSetButton().addActionListener(new RfTestSetListener(this));
	}
	
	/**
	 * Returns one label per power_level element: the index left-aligned to width 3, then the value
	 * and unit in parentheses. For example, index 7, value V and unit U give "7   (V U)". A
	 * missing child prints as null. If the file cannot be parsed or read, the error is logged and
	 * an empty array is returned.
	 */
	private String[] bindSleepControls()
	{
		// Parse the XML and extract all power levels
		String power_levels_path = AbstractMain.getResourcePath(BundledFile.power_levels.getFileName(), AbstractMain.getChipFamily(), AbstractMain.getChipName());
		ArrayList<String> bindings = new ArrayList<String>();
		Document doc;
	    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    try
	    {
	    	// Do not resolve external entities
	    	factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    	factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    }
	    catch (ParserConfigurationException e) // Feature not supported by the parser
	    {
	    	
	    }
	    try
	    {
	    	doc = factory.newDocumentBuilder().parse(power_levels_path);
	    	doc.getDocumentElement().normalize();

	    	// Populate elements from their children tags
	    	Element documentElement = doc.getDocumentElement();
	    	if (documentElement != null)
	    	{
		    	Node tag;
		    	// getElementsByTagName matches power_level elements at any depth, in document
		    	// order, and that order becomes the order of the combo entries.
		    	NodeList power_level_nodes = documentElement.getElementsByTagName("power_level");
		    	if (power_level_nodes != null)
		    	{
			    	for (int i=0; i<power_level_nodes.getLength(); i++)
			    	{
			    		tag = power_level_nodes.item(i);
			    		String index = null, value = null, unit = null;
			    		if (tag.getNodeType() == Node.ELEMENT_NODE)
			    		{
			    			Element powerLevelElement = (Element) tag;
				    		NodeList indexList = powerLevelElement.getElementsByTagName("index");
				    		if (indexList != null && indexList.getLength() > 0)
				    			index = indexList.item(0).getTextContent().replaceAll("\\s+","");
				    		NodeList valueList = powerLevelElement.getElementsByTagName("value");
				    		if (valueList != null && valueList.getLength() > 0)
				    			value = valueList.item(0).getTextContent().replaceAll("\\s+","");
				    		NodeList unitList = powerLevelElement.getElementsByTagName("unit");
				    		if (unitList != null && unitList.getLength() > 0)
				    			unit = unitList.item(0).getTextContent().replaceAll("\\s+","");
				    		bindings.add(String.format("%-3s (%s %s)", index, value, unit));
			    		}
			    	}
		    	}
	    	}
	    }
	    catch (ParserConfigurationException | SAXException | IOException e)
	    {
	    	LogBuffer.log(type, Severity.Error, "Error while parsing power_levels.xml file.");
	    }
	    
	    return bindings.toArray(new String[bindings.size()]);
	}
	
	// Sends the index parsed from the selected item for the given role
	void sendBitWrite(GapRole role, String selectedState)
	{
		// Ensure ready to send
		if (!ProgrammerHelper.startProgramming(type))
			return;
		
		// Prepare the corresponding bitmsg
		byte bitmsg = (byte) (0x00 | ((1 << role.getIndex()) & 0xFF));
		// bitmsg has one bit set at the role's index: index 2 gives 0x04, and index 8 or more
		// leaves 0 after the 0xFF mask. state stays 0 when the first word of selectedState is not
		// a number or selectedState is null.
		int state = 0;
		
		// Extract state from key-value pair of string
		try
		{
			// For "12   (V U)" the first word is 12. The value is cast to byte when sent, so 300
			// would go out as 44.
			state = Integer.parseInt(selectedState.split("\\s+")[0]);
		}
		catch (NumberFormatException e) // Ignored
		{
			
		}
		catch (Exception e)	// Ignored
		{
			
		}
		
		// Send the message
		ProgrammerHelper.getStateListener().setTxPw((byte) state, bitmsg);
	}
	
	/********************************************************************************************
	 **	Calibrate
	 ********************************************************************************************/
	
	private void setupCalibration()
	{
		// Delegate to listener classes
		ui.getCalibrateButton().addActionListener(new CalibrateListener(this));
		ui.getResultsButton().addActionListener(new CalibrationResultsListener(this));
		ui.getCalibrationTitle().addActionListener(new CalibrationHelpListener(this));
	}
	
	/********************************************************************************************
	 **	Interface Configuration
	 ********************************************************************************************/
	
	void sendConfig(byte mode)
	{
		// Verify the state of the application
		if (!ProgrammerHelper.startProgramming(type))
			return;
		
		// Get config from boxes
		byte type = (byte) ui.getSpiInterfaceBox().getSelectedIndex();
		// From here, type is the local interface index (0 for SPI, 1 for I2C), which shadows the
		// panel field used by startProgramming above. Each parsePortPin result is read at [0] and
		// [1], so it must hold at least two bytes.
		byte[] clk = ProgrammerHelper.parsePortPin((String) ui.getSpiClkBox().getSelectedItem());
		byte di[] = ProgrammerHelper.parsePortPin((String) ui.getSpiDiBox().getSelectedItem());
		// For I2C, DO and CS keep {0, 0}.
		byte[] do_ = {0, 0}, cs = {0, 0};
		// Write DO and CS only if SPI
		if (type == 0)
		{
			do_ = ProgrammerHelper.parsePortPin((String) ui.getSpiDoBox().getSelectedItem());
			cs = ProgrammerHelper.parsePortPin((String) ui.getSpiCsBox().getSelectedItem());
		}
		// Register address, register data and I2C address stay 0 when their field fails
		// verification or does not parse.
		byte reg_addr = 0, reg_data = 0, i2c_addr = 0;
		byte drdy = (byte) ui.getDrdyCheckBox().getSelectedIndex();
		byte gpio[] = ProgrammerHelper.parsePortPin((String) ui.getDrdyGpioBox().getSelectedItem());
		byte voltage = (byte) ui.getVoltageLevelBox().getSelectedIndex();
		// Parse Register Address
		if (ui.getRegisterAddressField().getInputVerifier().verify(ui.getRegisterAddressField()))
		{
			try
			{
				// "0x1A" is stripped to 1A and parses to 26. Values above 0x7F wrap when cast, so
				// FF is sent as -1.
				reg_addr = (byte) Integer.parseUnsignedInt(DeviceUtils.stripHexPrefix(ui.getRegisterAddressField().getText()), 16);
			}
			catch (NumberFormatException e) // Ignored
			{
				
			}
		}
		// Parse Register Data
		if (mode == 0x01 && ui.getRegisterDataField().getInputVerifier().verify(ui.getRegisterDataField()))
		{
			// Register data is read only for mode 0x01; every other mode sends 0.
			try
			{
				reg_data = (byte) Integer.parseUnsignedInt(DeviceUtils.stripHexPrefix(ui.getRegisterDataField().getText()), 16);
			}
			catch (NumberFormatException e) // Ignored
			{
				
			}
		}
		// Parse I2C Address
		if (type == 1 && ui.getI2cAddressField().getInputVerifier().verify(ui.getI2cAddressField()))
		{
			// The I2C address is read only when the interface index is 1.
			try
			{
				i2c_addr = (byte) Integer.parseUnsignedInt(DeviceUtils.stripHexPrefix(ui.getI2cAddressField().getText()), 16);
			}
			catch (NumberFormatException e) // Ignored
			{
				
			}
		}
		
		// Write full configuration
		ProgrammerHelper.getStateListener().sensorAction(type, mode, clk[0], clk[1], di[0], di[1],
				do_[0], do_[1], cs[0], cs[1], reg_addr, reg_data, i2c_addr, drdy, gpio[0], gpio[1], voltage);
	}
	
	/********************************************************************************************
	 **	Other
	 ********************************************************************************************/

	// Hide the OTP and Misc sections
	private void hideAdvanced()
	{
		ui.getOtpHeader().setVisible(false);
		ui.getMiscHeader().setVisible(false);
	}
	
}
