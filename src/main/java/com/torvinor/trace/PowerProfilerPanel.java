/*
 * Runs a power-measurement capture tool both as a Swing panel and as static runs that need no
 * panel. The constructor loads the accepted USB product/vendor pairs from the application
 * properties, builds the current, digital, CH3 and CH4 traces, and wires the controls to
 * listeners. State methods then switch which buttons are enabled as the device connects,
 * initializes, captures and finishes. Each static runner connects, detects the module version,
 * initializes the shared static FTDIManager, pairs a UsbReaderThread with an AcquisitionThread,
 * then stops, closes the device and writes results. On Linux, enumerateUsbDevices toggles kernel
 * driver binding for matching devices around each open and close.
 */
package com.torvinor.trace;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.DataType;
import com.Framework.SampleRate;
import com.Framework.ToolSettings;
import com.Framework.docking.ToolType;
import com.Framework.help.AlertHandler;
import com.Framework.help.LogMessage;
import com.Framework.help.MessageLevel;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.lorravo.Device;
import com.lorravo.FTDIException;
import com.lorravo.FTDIManager;
import com.v.settings.SettingsDialog;
import com.alletro.trigger.TriggerCondition;
import com.v.settings.PlotItem;
import com.v.settings.MemoryDepth;
import com.brivelio.ui.PlotModel;
import com.brivelio.ui.InputFieldBinder;
import com.brivelio.ui.NumericFieldFilter;
import com.brivelio.ui.IntegerFieldFormatter;
import com.v.acquisition.UsbReaderThread;
import com.v.acquisition.AcquisitionThread;
import com.app.settings.DockableToggleComponent;
import com.app.settings.MenuAction;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.ImageResource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.usb4java.ConfigDescriptor;
import org.usb4java.DeviceDescriptor;
import org.usb4java.DeviceHandle;
import org.usb4java.DeviceList;
import org.usb4java.LibUsb;
import org.usb4java.LibUsbException;

/**
 * State is split between instance fields used by the Swing flow and static fields (ftdiManager,
 * usbIdPairs, calibrationDone) that every static runner rewrites on each call. A static run
 * therefore reassigns the manager reference that the panel also uses.
 */
public final class PowerProfilerPanel extends WriteStatus{
	
	private static final long serialVersionUID = 1L;
	private JCommandButton snapshotButton; 	

	private JCommandButton resetDefaultsButton;

	private JCommandButton offsetCalibrateButton;

	/**
	 * Set from the hibernation-mode combo box whenever a capture begins. It is passed to
	 * CaptureTask only when a version-2 module is detected; otherwise false is passed.
	 */
	private boolean hibernation = false;

	/**
	 * Starts true and is read and written only through isPlotEnabled and setPlotEnabled.
	 */
	private boolean plotEnabled = true;

	/**
	 * Cleared each time setCaptureDoneState shows results; set from outside only through
	 * setDataReady.
	 */
	private boolean dataReady = false;

	/**
	 * Polled every 100 ms by runOffsetCalibration, which resets it to false before waiting. Being
	 * volatile, a write from another thread becomes visible to the polling loop without locking.
	 */
	static volatile boolean calibrationDone = false;

	/**
	 * Holds AbstractMap.SimpleEntry items with a Short product ID as key and a Short vendor ID as
	 * value. loadUsbIds rebuilds it, and enumerateUsbDevices reads it to choose which USB devices
	 * get their kernel driver toggled.
	 */
	private static ArrayList usbIdPairs = new ArrayList(); 

	/**
	 * Only one statistics task is kept; startStatisticsTask cancels the previous one before
	 * replacing it.
	 */
	SwitchPowerModeTask statisticsTask;	

	/**
	 * The current capture. startCapture cancels an earlier one before replacing it, and
	 * isCapturing, pauseCapture and resumeCapture query it.
	 */
	CaptureTask captureTask;

	/**
	 * Created in the constructor after the channels and added to plotPanel without a constraint,
	 * so BorderLayout places it in the centre. Snapshots and graph hiding go through it.
	 */
	PlotModel chartPanel;	

	/**
	 * Holds the user settings. applySettings loads it from a map, and most getters near the end of
	 * the class delegate straight to it.
	 */
	SettingsDialog settings;

	/**
	 * The primary traces receive live data through CaptureTask. The secondary traces are built
	 * alongside them with the same plot types and are only exposed through getters in this class.
	 */
	AbstractCurrentTrace currentChannel;	

	AbstractCurrentTrace secondaryCurrentChannel;	

	AbstractCurrentTrace digitalChannel;	

	AbstractCurrentTrace ch3Channel;	 

	AbstractCurrentTrace ch4Channel;

	AbstractCurrentTrace secondaryDigitalChannel;

	AbstractCurrentTrace secondaryCh3Channel;

	AbstractCurrentTrace secondaryCh4Channel;
	
	/**
	 * Shared by the panel and the static runners. The constructor and each static runner reassign
	 * it from ProgrammerMain.getFtdiManager, so it must be set before initComponents calls
	 * isDriverIntalled on it.
	 */
	static FTDIManager ftdiManager; 
 
	ProjectPathListener refreshListener;

	/**
	 * Points at this instance; the constructor and initComponents use it to reach the panel's
	 * inherited fields and the settings dialog.
	 */
	PowerProfilerPanel self;

	/**
	 * Kept alongside the settings dialog's CSV path. setSavePath writes both, but getSavePath
	 * returns only this field.
	 */
	private String savePath;

	/**
	 * True only between a successful pauseCapture and the next resumeCapture.
	 */
	boolean paused = false;
	
	/**
	 * Rebuilds usbIdPairs from scratch: the default pair first, then each PID./VID. property pair
	 * whose key suffixes match ignoring case and whose values both parse to non-negative shorts.
	 * Values may be decimal or 0x-prefixed hex. For example, PID.board=0x1234 with
	 * VID.board=0x0ABC adds the entry (0x1234, 0x0ABC).
	 */
	@SuppressWarnings("unchecked")
	private static void loadUsbIds(){
		usbIdPairs = new ArrayList();

		//add default PID-VID combination
		AbstractMap.SimpleEntry entry = new AbstractMap.SimpleEntry((short) 0x6010, (short) 0x0403);	
		// The default pair is added unconditionally, so the list holds at least one pair even when
		// no property matches.
		usbIdPairs.add(entry);

		// Each key is cast to String. Only keys starting with PID., pid., VID. or vid. are
		// collected, so a mixed form such as Pid. is ignored.
		Object[] propertiesKeys = AbstractMain.getProperties().getProperties().keySet().toArray();
		ArrayList vid = new ArrayList();
		ArrayList pid = new ArrayList();
		for(int i = 0; i < propertiesKeys.length; i++){
			if (((String)propertiesKeys[i]).startsWith("VID.") || ((String)propertiesKeys[i]).startsWith("vid.")){
				vid.add((String)propertiesKeys[i]);
			}
			if (((String)propertiesKeys[i]).startsWith("PID.") || ((String)propertiesKeys[i]).startsWith("pid.")){
				pid.add((String)propertiesKeys[i]);
			}
		}
		for(int i = 0 ; i < pid.size(); i++){
			// Everything after the first dot becomes the pairing suffix, and extra dot-separated
			// parts are joined without dots. PID.a.b therefore yields suffix ab and pairs with
			// VID.ab as well as with VID.a.b.
			String pidKeys[] = (((String)pid.get(i)).split("\\."));
			String pidPair[] = new String[]{pidKeys[0], pidKeys[1]};
			if(pidKeys.length > 2){
				String temp = new String();
				for(int x = 1; x < pidKeys.length; x++){
					temp += pidKeys[x];
				}
				pidPair[1] = temp;
			}
			String pidStr = pidPair[1];
			for(int j = 0; j < vid.size(); j++){
				String vidKeys[] = (((String)vid.get(j)).split("\\."));
				String vidPair[] = new String[]{vidKeys[0], vidKeys[1]};
				if(vidKeys.length > 2){
					String temp = new String();
					for(int x = 1; x < vidKeys.length; x++){
						temp += vidKeys[x];
					}
					vidPair[1] = temp;
				}
				// Every PID key is compared with every VID key, and the suffix comparison ignores
				// case, so PID.Board pairs with vid.board.
				if(pidStr.equalsIgnoreCase(vidPair[1])){
					String pidVal = AbstractMain.getProperties().getProperties().getProperty((String)pid.get(i));
					String vidVal = AbstractMain.getProperties().getProperties().getProperty((String)vid.get(j));
					// -1 marks a value that failed to parse. Short.parseShort rejects anything
					// above 32767 (0x7FFF), so IDs in the upper half of the 16-bit range never
					// pass the non-negative check below, and neither do explicitly negative
					// values.
					short pidToAdd = -1;
					short vidToAdd = -1;
					try{
						// All whitespace is stripped before the prefix test, so " 0x 1234" parses
						// as hex 0x1234, which is 4660.
						pidVal = pidVal.replaceAll("\\s+","");
						if(pidVal.startsWith("0x") || pidVal.startsWith("0X")){
							pidToAdd = Short.parseShort(pidVal.substring(2), 16);
						}else{
							pidToAdd = Short.parseShort(pidVal);
						}
					}catch(NumberFormatException e){
						//pair will not be added
					}
					try{
						vidVal = vidVal.replaceAll("\\s+","");
						if(vidVal.startsWith("0x") || vidVal.startsWith("0X")){
							vidToAdd = Short.parseShort(vidVal.substring(2), 16);
						}else{
							vidToAdd = Short.parseShort(vidVal);
						}
					}catch(NumberFormatException e){
						//pair will not be added
					}
					// Both values must have parsed. SimpleEntry equality compares key and value,
					// so a repeated pair, including one equal to the default, is stored only once.
					if(pidToAdd  >= 0 && vidToAdd >= 0){
						entry = new AbstractMap.SimpleEntry(pidToAdd, vidToAdd);
						//if PID-VID pair was not added yet 
						if(!usbIdPairs.contains(entry)){
							usbIdPairs.add(entry);
						}
					}
				}
			}
		}            
	}

	/**
	 * Builds the panel in a fixed order. The USB ID list and the settings dialog come first, then
	 * field registration and createChannels, then the version-dependent panel visibility.
	 * PlotModel receives this panel only after createChannels, so the channel getters already
	 * return traces by then.
	 */
	public PowerProfilerPanel() {
		loadUsbIds();		
		self = this;

		// The dialog must exist before the visibility branch below, which calls getPmm2Panel and
		// getPmm1Panel on it.
		settings = new SettingsDialog(AbstractMain.getMainFrame(), self, true);		

		// These fields and check boxes are registered in ProgrammerMain's shared list of input
		// fields.
		ProgrammerMain.getFilterFields().add(self.chargeField);
		ProgrammerMain.getFilterFields().add(self.intervalField);
		ProgrammerMain.getFilterFields().add(self.thresholdField);
		ProgrammerMain.getFilterFields().add(self.peakCurrentField);
		ProgrammerMain.getFilterFields().add(self.sleepModeField);
		ProgrammerMain.getFilterFields().add(self.autoStopBox);
		ProgrammerMain.getFilterFields().add(self.autoTriggerBox);

		createChannels();	

		// With a version-2 module, the charge panel and the version-2 settings section are shown
		// and the version-1 section is hidden; otherwise the reverse.
		if(ProgrammerMain.isPmm2Detected()){
			self.chargePanel.setVisible(true);
			settings.getPmm2Panel().setVisible(true);
			settings.getPmm1Panel().setVisible(false);

		}
		else{
			self.chargePanel.setVisible(false);
			settings.getPmm2Panel().setVisible(false);
			settings.getPmm1Panel().setVisible(true);

		}	

		// ProgrammerMain is asked for the manager here and again at the start of every static
		// runner, each time overwriting the shared static field.
		ftdiManager = ProgrammerMain.getFtdiManager();

		chartPanel = new PlotModel(self);	
		self.plotPanel.setLayout(new BorderLayout());
		self.plotPanel.add(chartPanel);			


		// The refresh button and the threshold and interval fields are wired unconditionally. The
		// low-pass toggle may be absent from the north panel's command buttons, so its listener is
		// added only when the lookup returns a component.
		this.refreshButton.addActionListener(new ProjectPathListener(this));
		this.thresholdField.addFocusListener(new ParamFocusListener(this));
		this.intervalField.addFocusListener(new IntFocusListener(this)); 
		DockableToggleComponent lowPassAction = (DockableToggleComponent)ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PP_lowPassFilter);				
		if(lowPassAction != null){
			JCheckBox lowPassBox = lowPassAction.getToggleBox();
			lowPassBox.addActionListener(new PulseModeListener(this, lowPassBox));  
		}

	}

	private void createChannels(){		
		// Created at the 105k rate, then reconfigured below. The rate actually used depends on
		// ProgrammerMain.isPowerModuleV2: 128k when it is true, 105k otherwise.
		currentChannel = AbstractCurrentTrace.createTrace(AbstractMain.getChipFamily(), "Current", SettingsDialog.DEFAULT_SAMPLING_TIME, SampleRate._105kSamples);		
		currentChannel.setSignalType(DataType.Current);
		currentChannel.setPlotType(PlotItem.Current1);

		if(ProgrammerMain.isPowerModuleV2()) {
			currentChannel.configure(SettingsDialog.DEFAULT_SAMPLING_TIME, SampleRate._128kSamples);	


		} else {
			currentChannel.configure(SettingsDialog.DEFAULT_SAMPLING_TIME, SampleRate._105kSamples);
		}
		// Unlike the primary current trace, this one takes its rate from isPmm2Detected rather
		// than isPowerModuleV2, so the two can use different rates.
		secondaryCurrentChannel = AbstractCurrentTrace.createTrace(AbstractMain.getChipFamily(), "Secondary Current Data", SettingsDialog.DEFAULT_SAMPLING_TIME, SampleRate._105kSamples);		
		secondaryCurrentChannel.setSignalType(DataType.Current);
		secondaryCurrentChannel.setPlotType(PlotItem.Current1);		

		if(ProgrammerMain.isPmm2Detected()) {
			secondaryCurrentChannel.configure(SettingsDialog.DEFAULT_SAMPLING_TIME, SampleRate._128kSamples);				
		} else {
			secondaryCurrentChannel.configure(SettingsDialog.DEFAULT_SAMPLING_TIME, SampleRate._105kSamples);
		}
		// CH3, CH4 and both digital traces always use 128k here. Only the digital pair gets
		// DataType.Digital; the CH3/CH4 traces get no signal type in this method.
		ch3Channel = AbstractCurrentTrace.createTrace(AbstractMain.getChipFamily(),"CH3", SettingsDialog.DEFAULT_SAMPLING_TIME, SampleRate._128kSamples);		
		ch3Channel.configure(SettingsDialog.DEFAULT_SAMPLING_TIME, SampleRate._128kSamples);
		ch3Channel.setPlotType(PlotItem.Plot_ch3);

		secondaryCh3Channel = AbstractCurrentTrace.createTrace(AbstractMain.getChipFamily(),"Secondary CH3 data", SettingsDialog.DEFAULT_SAMPLING_TIME, SampleRate._128kSamples);		
		secondaryCh3Channel.configure(SettingsDialog.DEFAULT_SAMPLING_TIME, SampleRate._128kSamples);
		secondaryCh3Channel.setPlotType(PlotItem.Plot_ch3);

		ch4Channel = AbstractCurrentTrace.createTrace(AbstractMain.getChipFamily(), "CH4", SettingsDialog.DEFAULT_SAMPLING_TIME, SampleRate._128kSamples);		
		ch4Channel.configure(SettingsDialog.DEFAULT_SAMPLING_TIME, SampleRate._128kSamples);
		ch4Channel.setPlotType(PlotItem.Plot_ch4);

		secondaryCh4Channel = AbstractCurrentTrace.createTrace(AbstractMain.getChipFamily(), "Secondary CH4 data", SettingsDialog.DEFAULT_SAMPLING_TIME, SampleRate._128kSamples);		
		secondaryCh4Channel.configure(SettingsDialog.DEFAULT_SAMPLING_TIME, SampleRate._128kSamples);
		secondaryCh4Channel.setPlotType(PlotItem.Plot_ch4);

		digitalChannel = AbstractCurrentTrace.createTrace(AbstractMain.getChipFamily(), "Digital", SettingsDialog.DEFAULT_SAMPLING_TIME, SampleRate._128kSamples);		
		digitalChannel.configure(SettingsDialog.DEFAULT_SAMPLING_TIME, SampleRate._128kSamples);
		digitalChannel.setPlotType(PlotItem.Digital);
		digitalChannel.setSignalType(DataType.Digital);

		secondaryDigitalChannel = AbstractCurrentTrace.createTrace(AbstractMain.getChipFamily(), "Secondary Digital Data", SettingsDialog.DEFAULT_SAMPLING_TIME, SampleRate._128kSamples);		
		secondaryDigitalChannel.configure(SettingsDialog.DEFAULT_SAMPLING_TIME, SampleRate._128kSamples);
		secondaryDigitalChannel.setPlotType(PlotItem.Digital);
		secondaryDigitalChannel.setSignalType(DataType.Digital);
	}

	/**
	 * Initialize any component that needs more complex functionality like ActionListeners
	 */
	protected final void initComponents() {		
		//set icons
		initButton.setIcon(ImageResource.PowerProfilerInitialize.getIcon());
		// Each button's icons are the plain image plus the Active, Disable and Hover variants,
		// passed in that order.
		initButton.setIcons(ImageResource.PowerProfilerInitializeActive.getIcon(),ImageResource.PowerProfilerInitializeDisable.getIcon(),ImageResource.PowerProfilerInitializeHover.getIcon());

		startButton.setIcon(ImageResource.PowerProfilerStart.getIcon());
		startButton.setIcons(ImageResource.PowerProfilerStartActive.getIcon(),ImageResource.PowerProfilerStartDisable.getIcon(),ImageResource.PowerProfilerStartHover.getIcon());

		stopButton.setIcon(ImageResource.PowerProfilerStop.getIcon());	
		stopButton.setIcons(ImageResource.PowerProfilerStopActive.getIcon(),ImageResource.PowerProfilerStopDisable.getIcon(),ImageResource.PowerProfilerStopHover.getIcon());


		selectMoveButton.setIcon(ImageResource.PowerProfilerSelect.getIcon());
		selectMoveButton.setStateIcons(ImageResource.PowerProfilerSelectActive.getIcon(),ImageResource.PowerProfilerSelectDisable.getIcon(),ImageResource.PowerProfilerSelectHover.getIcon());		

		measureButton.setIcon(ImageResource.PowerProfilerMeasure.getIcon());
		measureButton.setStateIcons(ImageResource.PowerProfilerMeasureActive.getIcon(),ImageResource.PowerProfilerMeasureDisable.getIcon(),ImageResource.PowerProfilerMeasureHover.getIcon());

		markerButton.setIcon(ImageResource.PowerProfilerTimeMarker.getIcon());
		markerButton.setStateIcons(ImageResource.PowerProfilerTimeMarkerActive.getIcon(),ImageResource.PowerProfilerTimeMarkerDisable.getIcon(),ImageResource.PowerProfilerTimeMarkerHover.getIcon());

		selectMoveButton.setHorizontalAlignment(SwingConstants.LEFT);
		measureButton.setHorizontalAlignment(SwingConstants.LEFT);
		markerButton.setHorizontalAlignment(SwingConstants.LEFT);

		selectMoveButton.setActionCommand("Select");
		measureButton.setActionCommand("Measure");
		markerButton.setActionCommand("AddTimeMarker");
		// A fresh ButtonGroup makes the select, measure and marker buttons mutually exclusive, so
		// selecting one deselects the others.
		self.buttonGroup = new ButtonGroup();

		self.buttonGroup.add(selectMoveButton);
		self.buttonGroup.add(measureButton);
		self.buttonGroup.add(markerButton);	

		// With the driver present, the panel starts connected, with only init and snapshot
		// enabled. Without it, the panel starts disconnected, the manager's source is set to PP
		// and an error is logged.
		if(ftdiManager.isDriverIntalled()) {

			setConnectedState();
		} else {

			setDisconnectedState();
			ftdiManager.setSource("PP");	
			LogBuffer.logMessage("PP",Severity.Error,"D2XX driver not found");
		}

		initButton.addActionListener(new ProcessActionListener(this));
		startButton.addActionListener(new StartActionListener(this));
		
		// Listens only to the start button's enabled property and forwards each change through
		// PropertyChangeForwarder.
		startButton.addPropertyChangeListener("enabled", new PropertyChangeForwarder(this));
		stopButton.addActionListener(new StopActionListener(this));
		// snapshotButton is used without a null check, so it must be set before this runs. The
		// reset-defaults and offset-calibrate buttons are optional.
		snapshotButton.addActionListener(new ShowPanelListener(this));
		
		if(resetDefaultsButton != null){			
			this.resetDefaultsButton.addActionListener(new ResetDefaultsListener(this));			
		}

		if(offsetCalibrateButton != null){			
			this.offsetCalibrateButton.addActionListener(new OffsetCalibrateListener(this));				
		}

	}


	/**
	 * Apply persisted settings to UI and internal state.
	 *
	 * @param values settings map
	 * @param triggerMarkers trigger markers
	 */
	public void applySettings(HashMap values, ArrayList triggerMarkers){
		// Settings are loaded into the dialog first, so the threshold, interval and sleep-mode
		// values written to the fields below come from this map, not from the dialog's earlier
		// state.
		settings.loadSettings(values);			

		settings.setMarkers(triggerMarkers);		

		// pathField is filled from the DebugTcpPort entry of the map.
		this.pathField.setText((String)values.get("DebugTcpPort"));
	
		// Filters are bound before values are written. The threshold field gets a numeric filter
		// built with arguments 5 and 2 and made non-negative; the interval field gets an integer
		// formatter.
		InputFieldBinder.bind(this.thresholdField, new NumericFieldFilter(5, 2).setNonNegative());
		InputFieldBinder.bind(this.intervalField, new IntegerFieldFormatter().usePossessivePattern());
		InputFieldBinder.setDouble(this.thresholdField,  settings.getThreshold());
		InputFieldBinder.setInteger(this.intervalField,  settings.getTimeInterval());

		// The sleep mode is written as raw text. For version-2 modules the field also gets a
		// tooltip saying the setting is not available.
		InputFieldBinder.setRawText(this.sleepModeField, getSleepMode().toString());
		
		if(ProgrammerMain.isPmm2Detected()) {
			this.sleepModeField.setToolTipText("Not available for Power management module v2");
		}

		try{			
			// Boolean.valueOf gives true only for the text true in any letter case, and false for
			// null or anything else. A missing AutoStop entry therefore unticks the box.
			this.autoStopBox.setSelected(Boolean.valueOf((String)values.get("AutoStop")));
		} catch (NumberFormatException exception) {

		}catch (NullPointerException exception) {

		}

		try{			
			// Same rule as AutoStop: only a case-insensitive true ticks the auto-trigger box.
			this.autoTriggerBox.setSelected(Boolean.valueOf((String)values.get("AutoTrigger")));
		}
		catch (NumberFormatException exception) {

		}catch (NullPointerException exception) {

		}
	}

	/**
	 * Change UI to disconnected state.
	 */
	protected void setDisconnectedState()  {						
		// Disconnected: the control panel and its direct children stay enabled while init, start,
		// stop and snapshot are all disabled.
		setPanelEnabled(this.controlPanel, true);

		initButton.setEnabled(false);
		startButton.setEnabled(false);
		stopButton.setEnabled(false);
		snapshotButton.setEnabled(false);
	}

	/**
	 * Change UI to connected state.
	 */
	protected void setConnectedState()  {
		// Connected but not yet initialized: only init and snapshot are enabled; start stays off
		// until setCaptureReadyState runs.
		setPanelEnabled(this.controlPanel, true);

		initButton.setEnabled(true);
		startButton.setEnabled(false);
		stopButton.setEnabled(false);
		snapshotButton.setEnabled(true);
	}

	/**
	 * Begin statistics collection.
	 */
	protected void beginStatistics() {
		// Every control is disabled before the statistics task starts, so no capture can be
		// started from the panel while the task is launched.
		setIdleState();
		startStatisticsTask();
	}

	/**
	 * Disable controls.
	 */
	protected void setIdleState() {
		// The control panel's direct children and all four buttons are disabled.
		setPanelEnabled(this.controlPanel, false);					

		initButton.setEnabled(false);
		startButton.setEnabled(false);
		stopButton.setEnabled(false);
		snapshotButton.setEnabled(false);
	}

	/**
	 * Change UI to ready-to-capture state.
	 */
	protected void setCaptureReadyState() {
		// Ready: init, start and snapshot are enabled and stop is disabled. The calibrate menu
		// entry is enabled when it is registered, and graph visibility is refreshed from the
		// current mode selection.
		setPanelEnabled(this.controlPanel, true);


		initButton.setEnabled(true);		
		startButton.setEnabled(true);
		stopButton.setEnabled(false);
		snapshotButton.setEnabled(true);

		if (ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PP_Calibrate) != null)
			((JComponent)ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PP_Calibrate)).setEnabled(true);

		updateGraphVisibility();
	}

	/**
	 * Switch UI to capturing state and start capture.
	 *
	 * @param enabled whether zero offset is enabled
	 */
	protected void beginCapture(boolean enabled) {
		// Only stop stays enabled during a capture. The hibernation flag is refreshed from the
		// mode combo box before startCapture reads it; if the mode control is absent, the previous
		// value is kept.
		setPanelEnabled(this.controlPanel, false);
	
		initButton.setEnabled(false);
		startButton.setEnabled(false);
		stopButton.setEnabled(true);
		snapshotButton.setEnabled(false);

		DockableToggleComponent modeAction = (DockableToggleComponent)ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PP_Hibernation_Mode);
		if(modeAction != null){
			if(((String)modeAction.getComboBox().getSelectedItem()).equalsIgnoreCase("Hibernation")){
				hibernation = true;			
			}else {
				hibernation = false;
			}
		}

		startCapture(enabled);
	}

	/**
	 * Restore controls after capture and show the captured statistics.
	 */	
	protected void setCaptureDoneState() {
		// Re-enables controls as in the ready state, then fills the statistics fields from the
		// current trace. Peak, charge and average current get five decimals, and the two averaged
		// sums get seven.
		setPanelEnabled(this.controlPanel, true);

		initButton.setEnabled(true);		
		startButton.setEnabled(true);
		stopButton.setEnabled(false);
		snapshotButton.setEnabled(true);		

		updateGraphVisibility();

		dataReady = false;

		InputFieldBinder.setDoubleFormatted(peakCurrentField, currentChannel.getPeak(), "%.5f");
		InputFieldBinder.setDoubleFormatted(chargeField, currentChannel.getCharge(), "%.5f");
		InputFieldBinder.setDoubleFormatted(avgCurrentField, currentChannel.getAverageCharge(), "%.5f");
		InputFieldBinder.setDoubleFormatted(avgCh1Field, currentChannel.getAverageSumX(), "%.7f");
		InputFieldBinder.setDoubleFormatted(avgCh2Field, currentChannel.getAverageSumY(), "%.7f");

		// A US-locale formatter with pattern #0.0000 always gives at least one integer digit and
		// exactly four decimals. For example, 1.23456 becomes 1.2346 and 0.5 becomes 0.5000. It is
		// used for the two interval fields below.
		NumberFormat formatter = NumberFormat.getInstance(Locale.US);
		if (formatter instanceof DecimalFormat) {
			((DecimalFormat)formatter).applyLocalizedPattern( "#0.0000" );
		}

		// The panel returned by getSlaPanel is updated only when it exists. Its mode label shows
		// Deep when the sleep mode, read back through the panel context, equals MemoryDepth.Deep,
		// and shows Extended for any other value.
		if ( ToolboxMain.getPanelContext().getSlaPanel() != null) {
			String text = ToolboxMain.getPanelContext().getPpPanel().getPanel().getSleepMode() == MemoryDepth.Deep ? "Deep" : "Extended";
			ToolboxMain.getPanelContext().getSlaPanel().getView().getPowerProfilerModeLabel().setText(text);

			//set min,max
			DataPoint averageValues = currentChannel.getRiseAverage();
			// The rise average supplies active time and charge as raw doubles. The list average is
			// written as formatted text into the connection and charge interval fields.
			double activeTime = averageValues.getTime();
			ToolboxMain.getPanelContext().getSlaPanel().setActiveTime(activeTime);
			double activeCharge = averageValues.getCharge();
			ToolboxMain.getPanelContext().getSlaPanel().setActiveCharge(activeCharge);

			DataPoint averageValuesList = currentChannel.getRiseAverageList();
			ToolboxMain.getPanelContext().getSlaPanel().getView().getConnectionIntervalField().setText(formatter.format(averageValuesList.getTime()));
			ToolboxMain.getPanelContext().getSlaPanel().getView().getChargeIntervalField().setText(formatter.format(averageValuesList.getCharge())) ;


		}
	}

	/**
	 * Hide the graphs not used in hibernation mode, otherwise disable the low-pass filter option.
	 */
	private void updateGraphVisibility() {

		// Does nothing if the mode control is absent. In hibernation, the second and third current
		// graphs are hidden; in any other mode, the low-pass toggle is disabled and the graphs are
		// left as they are.
		DockableToggleComponent modeAction = (DockableToggleComponent)ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PP_Hibernation_Mode);
		if(modeAction != null){
			if(((String)modeAction.getComboBox().getSelectedItem()).equalsIgnoreCase("Hibernation")){
				chartPanel.hideGraph(MenuAction.PP_Current2Graph);
				chartPanel.hideGraph(MenuAction.PP_Current3Graph);
			}
			else{
				DockableToggleComponent lowPassAction = (DockableToggleComponent)ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PP_lowPassFilter);
				if(lowPassAction != null){
					lowPassAction.getToggleBox().setEnabled(false);
				}

			}
		}
	}

	/**
	 * Only the panel and its direct children are switched; components nested inside child
	 * containers keep their own enabled state.
	 */
	public static void setPanelEnabled(JPanel p, boolean isEnabled) {        
		p.setEnabled(isEnabled);

		Component[] components = p.getComponents();
		for(int i = 0; i < components.length; i++) {
			components[i].setEnabled(isEnabled);
		}
	}

	/**
	 * Private methods
	 */

	/**
	 * Start statistics task.
	 */
	private void startStatisticsTask() {
		// cancel(true) is called only when a previous task exists and is not yet cancelled. The
		// new task then replaces the field and starts at once.
		if (statisticsTask != null && ! statisticsTask.isCancelled())
			statisticsTask.cancel(true);

		statisticsTask = new SwitchPowerModeTask(this, ftdiManager);
		statisticsTask.execute();
	}	

	/**
	 * Start or restart CaptureTask.
	 *
	 * @param zeroOffset whether zero offset is enabled
	 */
	private void startCapture(boolean zeroOffset) {
		// Each trigger marker is reset to not started, stopped, done or paused and loses its
		// timer, so the new capture evaluates triggers from a clean state. A null marker list
		// skips the reset.
		if (getMarkers() != null){
			ArrayList markers = getMarkers();
			for(int i = 0; i < markers.size(); i++){
				TriggerCondition marker = (TriggerCondition)markers.get(i);
				marker.setStarted(false);
				marker.setStopped(false);
				marker.setDone(false);
				marker.setPaused(false);
				marker.setTimer((Timer)null);

			}
		}

		// if the previous task is still running, cancel it
		if ( captureTask != null && ! captureTask.isCancelled())
			captureTask.cancel(true);

		//disable/enable zero offset
		ftdiManager.setZeroOffset(zeroOffset);
		// Zero offset is set on the manager before the task is built. A version-2 module gets the
		// digital, CH3 and CH4 traces plus the hibernation flag; a version-1 module gets only the
		// current trace with hibernation off.
		if(ProgrammerMain.isPmm2Detected()) {
			captureTask = new CaptureTask(this, currentChannel, digitalChannel, ch3Channel, ch4Channel, ftdiManager, hibernation);
		}
		else
			captureTask = new CaptureTask(this, currentChannel, null, null, null, ftdiManager, false);
		
		captureTask.execute();

	}


	/**
	 * Static methods
	 */

	/**
	 * Connect to selected COM port on Windows.
	 *
	 * @param source COM port name
	 * @param logSuccess whether to log the result
	 * @return true if connected
	 */
	private static boolean connectWindowsDevice(String source, boolean logSuccess) {
		// Parses the port number from the COM name, so COM7 gives 7; a name without a numeric tail
		// leaves 0. Candidates are listed devices whose location ID equals the port detector's
		// index for this port and whose serial number is exactly B. Each candidate is opened in
		// turn and kept only if the manager reports the same port number; otherwise it is closed
		// and the next one is tried.
		Integer windowsPort = 0;
		String portDigits = source.replace("COM","");
		try{
			windowsPort = Integer.parseInt(portDigits);
		}catch(NumberFormatException e){

		}

		boolean isConnected = false;
		int locationId = ProgrammerMain.getFramework().getPortDetector().getPortIndex(source);
		ArrayList devicePosition = new ArrayList();
		Device[] devices = null;
		try {			
			// If listing throws, devices stays null and no candidate is recorded, so the loop
			// below opens nothing and the method returns false.
			devices = ftdiManager.listDevices("PP");
			for (int deviceNumber = 0; deviceNumber < devices.length; deviceNumber++  ) {	
				if(Integer.valueOf(devices[deviceNumber].getLocId()) == locationId  &&  devices[deviceNumber].getSerialNumber().equals("B")){
					devicePosition.add(deviceNumber);					
				}				
			}			
		} catch (FTDIException ftdiException) {

		}	
		if(devicePosition.size() >= 0){

			for (int deviceNumber = 0; deviceNumber < devicePosition.size(); deviceNumber++  ) {	
				int deviceIndex = (int)devicePosition.get(deviceNumber);
				try {		
					// An FTDIException while opening or closing one candidate marks the attempt
					// failed and moves on to the next candidate.
					ftdiManager.open(devices[deviceIndex], "PP", logSuccess);				
					if(windowsPort == ftdiManager.getPortNumber()){
						isConnected = true;
						break;
					} else {
						ftdiManager.close();
					}
				}catch (FTDIException ftdiException) {			
					isConnected = false;

				}	
			}
		}	
		// The number in the log is read back from the manager after the loop, not taken from the
		// COM name.
		int portNumber = ftdiManager.getPortNumber();
		if(logSuccess) {
			if (isConnected) {
				LogBuffer.log(ToolType.PP, Severity.Info,  "Connection to" + " " + source + "("+portNumber+")" +" port has successfully opened.");
			} else {
				LogBuffer.log(ToolType.PP,  Severity.Error, "Failed connecting to port" + " " + source + "("+portNumber+")" + ".");
			}
		}
		return isConnected;

	}


	/**
	 * Close connection  to the device
	 *
	 */
	public static void closeWindowsDevice() {

		// An FTDIException from closing is printed and not rethrown, so callers always continue.
		try {
			ftdiManager.close();

		} catch (FTDIException e) {			
			e.printStackTrace();
		}
	}

	/**
	 * Connect to the device on Linux. 
	 * 
	 * @param source COM port name
	 * @param logSuccess whether to log the result
	 * @return true if connected
	 */
	private static boolean connectLinuxDevice(String source, boolean logSuccess){
		// Re-enumerates USB devices first, which toggles kernel driver binding for matching IDs;
		// if that throws, the method returns false without logging. It then opens entry 1 of the
		// listed devices with logging on, whatever logSuccess says. Only an FTDIException counts
		// as failure, and the source name appears only in the log text.
		boolean deviceFound = true;
		String port;
		try {
			enumerateUsbDevices();
			port = source;

		} catch (Exception e) {

			return false;
		} 
		Device[] devices;
		try {
			devices = ftdiManager.listDevices("PP");
			ftdiManager.open(devices[1], "PP", true);

		} catch (FTDIException e) {		
			deviceFound = false;
		}
		if(logSuccess) {
			if (deviceFound) {
				LogBuffer.log(ToolType.PP, Severity.Info,  "Connection to" + " " + port + " " + "port has successfully opened.");
			} else {
				LogBuffer.log(ToolType.PP,  Severity.Error, "Failed connecting to port" + " " + port + ".");
			}
		}
		return deviceFound;

	}

	/**
	 * Close connection to the device.
	 */
	public static void closeLinuxDevice(){
		// Closes the device, then runs enumerateUsbDevices again. That method detaches an active
		// kernel driver and attaches an inactive one, so this pass reverses the binding change
		// made when connecting, provided nothing else changed it. Failures of either step are
		// swallowed.
		try {
			ftdiManager.close();
		} catch (FTDIException e) {
			e.printStackTrace();

		}
		try {
			PowerProfilerPanel.enumerateUsbDevices();
		} catch (Exception e1) {

		}
	}

	/**
	 * Close device for current platform.
	 */
	public static void closeDeviceForPlatform() {
		// Platform names are compared exactly as windows or linux; any other value closes nothing.
		if(AbstractMain.getPlatform().equals("windows")) {
			closeWindowsDevice(); 
		} else if(AbstractMain.getPlatform().equals("linux")) {
			closeLinuxDevice();		   
		}
	}

	/**
	 * Connect to device for current platform.
	 *
	 * @param port COM port name
	 * @param logSuccess whether to log the result
	 * @return true if connected
	 */
	public static boolean connectDevice(String port, boolean logSuccess) {
		// On a platform other than windows or linux, no connection is attempted and false is
		// returned.
		boolean connected = false;
		if(AbstractMain.getPlatform().equals("windows")) {
			connected = connectWindowsDevice(port, logSuccess);
		}
		else if(AbstractMain.getPlatform().equals("linux"))	{
			connected = connectLinuxDevice(port, logSuccess);	  
		}
		return connected;
	}


	/**
	 * Forwards every connection event straight to handleStatus.
	 */
	@Override
	public void onConnectionEvent(ConnectResult status) {
		handleStatus(status);

	}
	/**
	 * Reconfigures traces for the detected module. Version 2 uses 128k for current, digital, CH3
	 * and CH4; version 1 reconfigures only the current trace, at 105k. ConnectResult.OK moves the
	 * panel to the ready state; any other result moves it to the connected state. The device is
	 * then closed in every case, and when a port detector exists its connection checker is
	 * re-enabled and its thread started.
	 */
	public void handleStatus(ConnectResult result){

		if(ProgrammerMain.isPmm2Detected()) {
			currentChannel.configure(settings.getMaxSamplingTime(), SampleRate._128kSamples);	
			if(AbstractMain.isChipDetectEnabled()) {
				SettingsDialog.use128kSamples = true;

				// With chip detection on, the sample-rate combo box gets a fresh model each time.
				// Version 2 offers 128k, 85k and 64k and also sets use128kSamples; version 1
				// offers 105k and 52k.
				self.settings.getSampleRateComboBox().setModel(new DefaultComboBoxModel<>  (new Object[] {SampleRate._128kSamples, SampleRate._85kSamples, SampleRate._64kSamples}));

			}

			digitalChannel.configure(settings.getMaxSamplingTime(), SampleRate._128kSamples);

			ch3Channel.configure(settings.getMaxSamplingTime(), SampleRate._128kSamples);

			ch4Channel.configure(settings.getMaxSamplingTime(), SampleRate._128kSamples); 

		}
		else{
			currentChannel.configure(settings.getMaxSamplingTime(), SampleRate._105kSamples);	
			if(AbstractMain.isChipDetectEnabled()) {
				self.settings.getSampleRateComboBox().setModel(new DefaultComboBoxModel<>  (new Object[] {SampleRate._105kSamples, SampleRate._52kSamples }));

			}
		}

		if(result == ConnectResult.OK ) {
			setCaptureReadyState();
		} else {
			setConnectedState();
		}

		closeDeviceForPlatform();
		if( ProgrammerMain.getFramework().getPortDetector() != null){
			ProgrammerMain.getFramework().getPortDetector().enableConnectionStatusChecker();
			ProgrammerMain.getFramework().getPortDetector().initConectionStatusCheckerThread();
		}


	}

	public AbstractCurrentTrace getSecondaryDigitalChannel() {
		return secondaryDigitalChannel;
	}

	public AbstractCurrentTrace getSecondaryCh3Channel() {
		return secondaryCh3Channel;
	}

	public AbstractCurrentTrace getSecondaryCh4Channel() {
		return secondaryCh4Channel;
	}

	/**
	 * With chip detection on, CH3 takes the current-2 graph's selection unless the voltage-1
	 * toggle is ticked, in which case the voltage-1 selection wins. CH4 follows the same rule with
	 * the current-3 graph and the voltage-2 toggle. These four controls are used without null
	 * checks, so they must be registered whenever chip detection is on.
	 */
	static void configureManager(FTDIManager ftdi) {

		boolean hibernation = false;
		String ch3Input = "";
		String ch4Input = "";
		
		if(AbstractMain.isChipDetectEnabled()) {
			//read selected channel inputs
			DockableToggleComponent ch2Graph = (DockableToggleComponent)ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PP_Current2Graph);
			DockableToggleComponent volt1Graph = (DockableToggleComponent)ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PP_Voltage1Graph);

			ch3Input = (String)ch2Graph.getComboBox().getSelectedItem();
			if(volt1Graph.getToggleBox().isSelected()){
				ch3Input = (String)volt1Graph.getComboBox().getSelectedItem();
			}

			DockableToggleComponent ch3Graph = (DockableToggleComponent)ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PP_Current3Graph);
			DockableToggleComponent volt2Graph = (DockableToggleComponent)ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PP_Voltage2Graph);

			ch4Input = (String)ch3Graph.getComboBox().getSelectedItem();

			if(volt2Graph.getToggleBox().isSelected()){
				ch4Input = (String)volt2Graph.getComboBox().getSelectedItem();
			}

			DockableToggleComponent modeAction = (DockableToggleComponent)ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PP_Hibernation_Mode);

			if(modeAction != null){

				JComboBox modeBox = modeAction.getComboBox();
				if(modeBox != null) {
					if(((String)modeBox.getSelectedItem()).equalsIgnoreCase("Hibernation")){
						hibernation = true;
					}
				}
			}

			// Hibernation is true only when the mode combo reads Hibernation in any letter case.
			// It is written only in this branch; the other branch leaves the manager's existing
			// setting.
			ftdi.setHibernationMode(hibernation);
		} else {

			//use the configured channel inputs
			ch3Input = ftdi.getCh3Input().toUpperCase();
			ch4Input = ftdi.getCh4Input().toUpperCase();
		}

		// Both branches end by storing the chosen inputs as the selected CH3/CH4 inputs. In the
		// fallback branch these are the configured inputs in upper case, so abc becomes ABC.
		ftdi.setSelectedInputCh3(ch3Input);
		ftdi.setSelectedInputCh4(ch4Input);


	}

	/**
	 * Initializes libusb's default context and walks every device and each of its configurations.
	 * For a device whose vendor and product IDs match a usbIdPairs entry, it opens the device and,
	 * for each interface of that configuration, detaches the kernel driver if one is active or
	 * attaches it otherwise. Failing to init, list or read a descriptor throws; failures during
	 * per-device handling are printed and the walk continues.
	 */
	public static void enumerateUsbDevices(){
		final int result = LibUsb.init(null);
		if (result != LibUsb.SUCCESS) throw new LibUsbException(
				"Unable to initialize libusb.", result);

		DeviceList list = new DeviceList();
		int r = LibUsb.getDeviceList(null, list);
		if (r < 0) throw new RuntimeException(
				"Unable to get device list. Result=" + r);

		for (org.usb4java.Device device: list)
		{
			DeviceDescriptor deviceDescriptor = new DeviceDescriptor();
			r = LibUsb.getDeviceDescriptor(device, deviceDescriptor);
			if (r < 0) throw new RuntimeException(
					"Unable to read device descriptor. Result=" + r);

			// Matching and toggling run once per configuration, each time with a new handle and
			// that configuration's interface count.
			for(int i = 0; i < deviceDescriptor.bNumConfigurations(); i++){

				ConfigDescriptor descriptor = new ConfigDescriptor();

				r = LibUsb.getConfigDescriptor(device, (byte)i, descriptor);
				if (r < 0) throw new LibUsbException(
						"Unable to read config descriptor", r);

				try
				{
					DeviceHandle handle = new DeviceHandle();
					try
					{
						for(int index = 0; index < usbIdPairs.size(); index++){
							Map.Entry idPair = (Map.Entry)usbIdPairs.get(index);
							short pid = (Short)idPair.getKey();
							short vid = (Short)idPair.getValue();
							// IDs are compared as shorts. Because loadUsbIds keeps only
							// non-negative entries, only devices with IDs up to 0x7FFF can match.
							if(deviceDescriptor.idVendor() == vid && deviceDescriptor.idProduct() == pid){
								//handle devices with given vid-pid pair
								r = LibUsb.open(device, handle);
								if (r != LibUsb.SUCCESS) throw new LibUsbException("Unable to open USB device", r);

								for(int iface  = 0 ; iface  < descriptor.bNumInterfaces(); iface++ ){
									int kernelDriverActive = LibUsb.kernelDriverActive(handle, iface);
									// kernelDriverActive returns 1 when a driver is bound; 0 and
									// negative error codes both lead to the attach branch. Results
									// of not supported or not found are tolerated in either
									// branch.
									if (kernelDriverActive == 1) {
										r = LibUsb.detachKernelDriver(handle, iface);
										if (r != LibUsb.SUCCESS && r != LibUsb.ERROR_NOT_SUPPORTED && r != LibUsb.ERROR_NOT_FOUND) throw new LibUsbException(
												"Unable to detach kernel driver", r);
									} else {

										r = LibUsb.attachKernelDriver(handle, iface);
										if (r != LibUsb.SUCCESS && r != LibUsb.ERROR_NOT_SUPPORTED && r != LibUsb.ERROR_NOT_FOUND) throw new LibUsbException(
												"Unable to re-attach kernel driver", r);
									}
								}
							}
						}

					}
					catch(Exception e){

						e.printStackTrace();

					}
					finally
					{
						// The handle is closed only when opening set its pointer. The config
						// descriptor is freed in the outer finally even when handling failed.
						if(handle.getPointer() != 0)
							LibUsb.close(handle);
					}
				}
				finally
				{

					LibUsb.freeConfigDescriptor(descriptor);
				}
			}

		}

		// Passing true also unreferences the listed devices as the list is freed.
		LibUsb.freeDeviceList(list, true);	

	}

	/**
	 * Builds snapshot_<timestamp>.png in the configured snapshot folder. The timestamp is a
	 * two-digit year, month and day, then hours, minutes, seconds and milliseconds. Backslashes
	 * become slashes and a missing trailing slash is added, so C:\shots becomes C:/shots/. A
	 * failed save is logged, not thrown.
	 */
	public void saveSnapshot() {			

		String dateString;
		SimpleDateFormat formatter;

		String folderPath;
		String filePath;
		formatter = new SimpleDateFormat("yyMMdd_HHmmss_S");
		folderPath = settings.getSnapshotFilePath();
		folderPath = folderPath.replaceAll("\\\\","/");
		folderPath = folderPath.endsWith("/") ? folderPath : folderPath + "/";

		dateString = formatter.format(new Date());
		filePath = folderPath + "snapshot_" + dateString + ".png";	

		try {						
			if(ProgrammerMain.isPmm2Detected()) {
				// Version-2 modules save the multi-channel image; version-1 modules save the
				// single chart image.
				chartPanel.saveMultiChannelImage(filePath);
			} else {
				chartPanel.saveImage(filePath);
			}

			LogBuffer.log(ToolType.PP, Severity.Info, "Chart snapshot " + filePath + " saved successfully.");
		} catch (IOException e) {

			LogBuffer.log(ToolType.PP, Severity.Error, "Chart snapshot " + filePath + " save failed. " + e.getMessage());
		}
	}

	/**
	 * True only while a capture task exists and reports that it is running.
	 */
	public boolean isCapturing() {
		if(captureTask != null && captureTask.isRunning()){
			return true;
		} 
		return false;
	}

	/**
	 * Does nothing when already paused or when no task is running. Otherwise it stops the task and
	 * records the pause, so that resumeCapture knows to restart.
	 */
	public void pauseCapture() {
		if(paused || captureTask == null || ! captureTask.isRunning()) 
			return;

		captureTask.stop();
		paused = true;
	}

	/**
	 * Restarts only if a pause was recorded and the task is not running. It goes through
	 * beginCapture with zero offset off, which disables the controls and builds a new CaptureTask.
	 * paused is cleared in every case, so a call with no prior pause only clears the flag.
	 */
	public void resumeCapture() {
		if(paused && ! captureTask.isRunning()) {
			beginCapture(false);
		}
		paused = false;
	}

	public AbstractCurrentTrace getCurrentChannel() {
		return currentChannel;
	}

	public AbstractCurrentTrace getDigitalChannel() {
		return digitalChannel;
	}

	public AbstractCurrentTrace getCh3Channel() {
		return ch3Channel;
	}

	public AbstractCurrentTrace getCh4Channel() {
		return ch4Channel;
	}

	public AbstractCurrentTrace getSecondaryCurrentChannel() {
		return secondaryCurrentChannel;
	}
	/**
	 * Chip names beginning with the prefix tested here get a multiplier of 10, every other name
	 * 100. Each static runner passes this value to the manager before connecting.
	 */
	private static double getMultiplier() {
		if(AbstractMain.getChipName().startsWith("DA1458")){
			return 10;
		} else {
			return 100;
		}
	}
	
	/**
	 * Runs a complete capture without the panel and writes CSV and summary files. It returns false
	 * only when connecting or initialization fails; once acquisition has started it returns true
	 * even if some files could not be written. It waits for the acquisition thread to end, so it
	 * blocks its caller for the whole capture.
	 */
	public static boolean runFullCapture(final int limitTime,  final double preSampleTime, final double stopThreshold, final int minPulseLength,
			final double delay, final int maxPulseCounter, final boolean lowPassFilter, String tempCsvConfigurationFilePath,
			String tempSummaryConfigurationFilePath, double threshold, boolean isCh3Enabled, String ch3Input, boolean isCh4Enabled, 
			String ch4Input, boolean isDigitalEnabled, boolean isHibernation, boolean isPulseMode, double ch1Offset, double ch2Offset){ 

		loadUsbIds();
		ftdiManager = ProgrammerMain.getFtdiManager();

		 UsbReaderThread usbReader = null;
		 AcquisitionThread acquisition = null;
		 AbstractCurrentTrace ch4Tr = null;
		 AbstractCurrentTrace ch3Tr = null;
		 AbstractCurrentTrace digitalTrace = null;

		 // The trace starts at 105k and is reconfigured after version detection. Stop-on-threshold
		 // is enabled with the given limit, pulse, delay and pre-sample values, plus a fixed
		 // activity level of 50.0 and extended and normal factors of 1.2 and 0.55.
		 AbstractCurrentTrace standardTrace = AbstractCurrentTrace.createTrace(AbstractMain.getChipFamily(), "Current", SettingsDialog.DEFAULT_SAMPLING_TIME, SampleRate._105kSamples);			
		 standardTrace.reset();

		 standardTrace.setStopEnabled(true);
		 standardTrace.setThresholdEnabled(true);
		 standardTrace.setLimitTime(limitTime);
		 standardTrace.setAverageWindow(1);
		 standardTrace.setStopThreshold(stopThreshold);
		 standardTrace.setMinPulseLength(minPulseLength);
		 standardTrace.setDelay(delay);
		 standardTrace.setMaxPulseCount(maxPulseCounter);
		 standardTrace.setPreSampleTime(preSampleTime);				
		 standardTrace.setTimeMode(SettingsDialog.DEFAULT_SLEEP_MODE);
		 standardTrace.setActivityLevel(50.0);
		 standardTrace.setExtendedFactor(1.2);
		 standardTrace.setNormalFactor(0.55);		 

		 standardTrace.setFilterEnabled(lowPassFilter);
		 standardTrace.setPulseMode(isPulseMode);

		 // Manager settings are applied before connecting. The threshold argument becomes the
		 // manager's offset, the two channel offsets are set separately, and zero offset is turned
		 // off.
		 ftdiManager.setMultiplier(getMultiplier());	
		 ftdiManager.setOffset(threshold);		
		 ftdiManager.setOffsetCh1(ch1Offset); 
		 ftdiManager.setOffsetCh2(ch2Offset);

		 ftdiManager.setCh3Input(ch3Input);
		 ftdiManager.setCh4Input(ch4Input);
		 ftdiManager.setHibernationMode(isHibernation);
		 ftdiManager.setZeroOffset(false);

		 // A connection failure returns false before any device initialization.
		 if ( ! connectToPort()) {
			 return false;
		 }

		 // Detection runs after connecting and decides both the clock divisor and the rate the
		 // trace is reconfigured to.
		 detectPmmVersion();

		 if(ProgrammerMain.isPmm2Detected()) {
			 ftdiManager.setClockDivisor(SampleRate._128kSamples.getFactor());
		 }
		 else {
			 ftdiManager.setClockDivisor(SampleRate._105kSamples.getFactor());
		 }

		 if(ProgrammerMain.isPmm2Detected()) {
			 standardTrace.configure(SettingsDialog.DEFAULT_SAMPLING_TIME, SampleRate._128kSamples);						

		 }
		 else {
			 standardTrace.configure(SettingsDialog.DEFAULT_SAMPLING_TIME, SampleRate._105kSamples);
		 }

		 // Version 1 uses initialize. Version 2 first copies channel inputs and hibernation into
		 // the manager through configureManager, then calls initializePMM2 at 128k. Either failure
		 // logs, closes the device and returns false.
		 try {
			 if(!ProgrammerMain.isPmm2Detected()){
				 ftdiManager.initialize();
			 }else{
				 configureManager(ftdiManager);
				 if(!ftdiManager.initializePMM2(SampleRate._128kSamples)){
					 LogBuffer.log(ToolType.PP,  Severity.Error, "Failed on initialization process.");
					 closeDeviceForPlatform();
					 return false;
				 }
			 }
		 } catch (FTDIException e) {
			 LogBuffer.log(ToolType.PP,  Severity.Error, "Failed on initialization process.");
			 closeDeviceForPlatform();
			 return false;

		 }

		 // The reader is built after initialization. For version 2 the acquisition thread feeds
		 // four traces; for version 1 it feeds only the current trace.
		 usbReader = new UsbReaderThread(ftdiManager);

		 if(ProgrammerMain.isPmm2Detected()) {
			 standardTrace.setPlotType(PlotItem.Current1);
			 standardTrace.setSignalType(DataType.Current);

			 digitalTrace = AbstractCurrentTrace.createTrace(AbstractMain.getChipFamily(), "Digital",SettingsDialog.DEFAULT_SAMPLING_TIME ,SampleRate._128kSamples );			 
			 digitalTrace.setPlotType(PlotItem.Digital);
			 digitalTrace.setSignalType(DataType.Digital);
			 digitalTrace.configure(SettingsDialog.DEFAULT_SAMPLING_TIME, SampleRate._128kSamples);

			 ch3Tr = AbstractCurrentTrace.createTrace(AbstractMain.getChipFamily(), "CH3", SettingsDialog.DEFAULT_SAMPLING_TIME, SampleRate._128kSamples);
			 ch3Tr.setPlotType(PlotItem.Plot_ch3);
			 ch3Tr.configure(SettingsDialog.DEFAULT_SAMPLING_TIME, SampleRate._128kSamples);

			 // CH3's signal type is set only when CH3 is enabled and its input name appears in the
			 // configured current or voltage lists. The voltage loop runs second, so a name found
			 // in both lists ends as voltage; a name found in neither keeps the type createTrace
			 // gave it.
			 if(isCh3Enabled) {
				 for(String type: ToolSettings.getValuesByType("CH3", DataType.Current)){
					 if(type.equalsIgnoreCase(ch3Input)){
						 ch3Tr.setSignalType(DataType.Current);
						 break;
					 }
				 }
				 for(String type: ToolSettings.getValuesByType("CH3", DataType.Voltage)){
					 if(type.equalsIgnoreCase(ch3Input)){
						 ch3Tr.setSignalType(DataType.Voltage);
						 break;
					 }
				 }
			 }

			 ch4Tr = AbstractCurrentTrace.createTrace(AbstractMain.getChipFamily(), "CH4", SettingsDialog.DEFAULT_SAMPLING_TIME, SampleRate._128kSamples);			 
			 ch4Tr.setPlotType(PlotItem.Plot_ch4);
			 ch4Tr.configure(SettingsDialog.DEFAULT_SAMPLING_TIME, SampleRate._128kSamples);


			 // CH4 uses the same rule as CH3, with voltage winning when a name appears in both
			 // lists.
			 if(isCh4Enabled) {
				 for(String type: ToolSettings.getValuesByType("CH4", DataType.Current)){
					 if(type.equalsIgnoreCase(ch4Input)){
						 ch4Tr.setSignalType(DataType.Current);
						 break;
					 }
				 }
				 for(String type: ToolSettings.getValuesByType("CH4", DataType.Voltage)){
					 if(type.equalsIgnoreCase(ch4Input)){
						 ch4Tr.setSignalType(DataType.Voltage);
						 break;
					 }
				 }
			 }

			 acquisition = new AcquisitionThread(standardTrace, digitalTrace, ch3Tr , ch4Tr, ftdiManager, isHibernation);

		 } else {
			 acquisition = new AcquisitionThread(standardTrace, null, null , null, ftdiManager, false);
		 }		 
		 // Both threads start together. After a 50 ms sleep the start is logged, and join then
		 // blocks until the acquisition thread ends.
		 usbReader.start();
		 acquisition.start();			

		 try {
			 Thread.sleep(50);
		 } catch (InterruptedException ignore) {
		 }

		 LogBuffer.log(ToolType.PP, Severity.Info, "Capturing data process enabled at " + (ProgrammerMain.isPmm2Detected() ? SampleRate._128kSamples : SampleRate._105kSamples) + "/s");
		 try {
			 acquisition.join();
		 } catch (InterruptedException ignore) {
		 }

		 // After the join, stop is requested on both threads, the ADC is stopped for version 2,
		 // and a further 50 ms passes before the device is closed.
		 usbReader.requestStop();
		 acquisition.requestStop();
		 if(ProgrammerMain.isPmm2Detected()) {
			 ftdiManager.stopADC();
		 }
		 try {
			 Thread.sleep(50);
		 } catch (InterruptedException ignore) {
		 }

		 LogBuffer.log(ToolType.PP, Severity.Info, "Capturing data process terminated. " + standardTrace.size() + " samples collected.");
		 closeDeviceForPlatform();

		 String tempCsvFilePath  = "";

		 // Version 2 writes into the folder given by tempCsvConfigurationFilePath. CH1_CH2
		 // Current.csv is always written, CH3 and CH4 files are named by signal type when enabled,
		 // and Digital.csv is written when digital is enabled. A channel with no signal type goes
		 // to a bare name such as CH3 data.csv, relative to the working directory.
		 if(ProgrammerMain.isPmm2Detected()) {
			 //PMM2
			 tempCsvFilePath = tempCsvConfigurationFilePath + ToolSettings.fileSeparator + "CH1_CH2 Current.csv";			 

			 try {	   
				 standardTrace.saveData(tempCsvFilePath);
				 LogBuffer.log(ToolType.PP,  Severity.Info, tempCsvFilePath + " created successfully");

			 } catch (IOException e) {
				 LogBuffer.log(ToolType.PP,  Severity.Error, "Error while trying to save data to file " + tempCsvFilePath + ":" + e.getMessage());
			 }	
			 if(isCh3Enabled) {
				 DataType ch3Type = ch3Tr.getSignalType();
				 if(ch3Type != null) {
					 if(ch3Type.equals(DataType.Current)) {
						 tempCsvFilePath = tempCsvConfigurationFilePath + ToolSettings.fileSeparator + "CH3 Current.csv";
					 } else {
						 tempCsvFilePath = tempCsvConfigurationFilePath + ToolSettings.fileSeparator + "CH3 Voltage.csv";

					 }
				 } else {
					 tempCsvFilePath = "CH3 data.csv";	
				 }

				 try {	   
					 ch3Tr.saveData(tempCsvFilePath);
					 LogBuffer.log(ToolType.PP,  Severity.Info, tempCsvFilePath + " created successfully");

				 } catch (IOException e) {
					 LogBuffer.log(ToolType.PP,  Severity.Error, "Error while trying to save data to file " + tempCsvFilePath + ":" + e.getMessage());
				 }
			 }
			 if(isCh4Enabled) {
				 DataType ch4Type = ch4Tr.getSignalType();
				 if(ch4Type != null) {
					 if(ch4Type.equals(DataType.Current)) {
						 tempCsvFilePath = tempCsvConfigurationFilePath + ToolSettings.fileSeparator + "CH4 Current.csv";
					 } else {
						 tempCsvFilePath = tempCsvConfigurationFilePath + ToolSettings.fileSeparator + "CH4 Voltage.csv";

					 }
				 } else {
					 tempCsvFilePath = "Ch4 Data.csv";	
				 }
				 try {	   
					 ch4Tr.saveData(tempCsvFilePath);
					 LogBuffer.log(ToolType.PP, Severity.Info,  tempCsvFilePath + " created successfully");

				 } catch (IOException e) {
					 LogBuffer.log(ToolType.PP,  Severity.Error, "Error while trying to save data to file " + tempCsvFilePath + ":" + e.getMessage());
				 }
			 }
			 if (isDigitalEnabled) {

				 tempCsvFilePath = tempCsvConfigurationFilePath + ToolSettings.fileSeparator + "Digital.csv";
				 try {	   
					 digitalTrace.saveData(tempCsvFilePath);
					 LogBuffer.log(ToolType.PP,  Severity.Info, tempCsvFilePath + " created successfully");

				 } catch (IOException e) {
					 LogBuffer.log(ToolType.PP,  Severity.Error, "Error while trying to save data to file " + tempCsvFilePath + ":" + e.getMessage());
				 }	
			 }

		 } else {
			 // Version 1 treats tempCsvConfigurationFilePath as the full file path rather than as
			 // a folder.
			 tempCsvFilePath = tempCsvConfigurationFilePath;
			 try {	   
				 standardTrace.saveData(tempCsvFilePath);
				 LogBuffer.log(ToolType.PP, Severity.Info, tempCsvFilePath + " created successfully");					

			 } catch (IOException e) {					
				 LogBuffer.log(ToolType.PP,  Severity.Error, "Error while trying to save data to file " + tempCsvFilePath + ":" + e.getMessage());					
			 }	
		 }
		 String summaryFilePath = tempSummaryConfigurationFilePath;
		 try {
			 // A summary is appended to the trace before all summaries are saved to the given
			 // path; a write failure is only logged.
			 standardTrace.addSummary();
			 standardTrace.saveSummaries(summaryFilePath);
			 LogBuffer.log(ToolType.PP, Severity.Info,  summaryFilePath + " created successfully");
		 } catch (IOException e) {
			 LogBuffer.log(ToolType.PP,  Severity.Error, "Error while trying to save statistics to file " + summaryFilePath + ":" + e.getMessage());
		 }	

		 return true;

	 }

	 /**
	  * Works like runFullCapture but with stopping and thresholds off and a limit time of 100.0,
	  * and it writes only the summaries file. A PollingTask runs first after samplingInterval
	  * seconds and then every samplingInterval seconds, so 5 gives a 5000 ms delay and period. The
	  * product is an int, so samplingInterval must be between 1 and 2,147,483 for Timer to accept
	  * it.
	  */
	 public static boolean runStatisticsCapture(final int samplingWindow, final int samplingInterval, String tempFilePath, double threshold, double ch1Offset, double ch2Offset){
		 loadUsbIds();
		 ftdiManager = ProgrammerMain.getFtdiManager();

		 AbstractCurrentTrace standardTrace = AbstractCurrentTrace.createTrace(AbstractMain.getChipFamily(), "Current", SettingsDialog.DEFAULT_SAMPLING_TIME, SampleRate._128kSamples);					
		 standardTrace.reset();
		 standardTrace.setStopEnabled(false);
		 standardTrace.setThresholdEnabled(false);
		 standardTrace.setLimitTime(100.0);
		 standardTrace.setAverageWindow(1);
		 standardTrace.setStopThreshold(0.0);
		 standardTrace.setMinPulseLength(0);
		 standardTrace.setPreSampleTime(0.0);						
		 standardTrace.setTimeMode(SettingsDialog.DEFAULT_SLEEP_MODE);
		 standardTrace.setActivityLevel(50.0);
		 standardTrace.setExtendedFactor(1.2);
		 standardTrace.setNormalFactor(0.55);
		 standardTrace.setFilterEnabled(false);

		 ftdiManager.setMultiplier(getMultiplier());
		 ftdiManager.setOffset(threshold);
		 ftdiManager.setOffsetCh1(ch1Offset);
		 ftdiManager.setOffsetCh2(ch2Offset);
		 ftdiManager.setZeroOffset(false);
		 if ( ! connectToPort()) {
			 return false;
		 }

		 detectPmmVersion();

		 if(ProgrammerMain.isPmm2Detected()) {
			 ftdiManager.setClockDivisor(SampleRate._128kSamples.getFactor());
		 } else {
			 ftdiManager.setClockDivisor(SampleRate._105kSamples.getFactor());
		 }

		 if(ProgrammerMain.isPmm2Detected()) {
			 standardTrace.configure(SettingsDialog.DEFAULT_SAMPLING_TIME, SampleRate._128kSamples);						
		 } else {
			 standardTrace.configure(SettingsDialog.DEFAULT_SAMPLING_TIME, SampleRate._105kSamples);
		 }
		 // For version 2, the CH3/CH4 inputs are set to the first configured values. When chip
		 // detection is off, configureManager reads them back in upper case as the selected
		 // inputs.
		 if(ProgrammerMain.isPmm2Detected()){
			 ftdiManager.setCh3Input(ToolSettings.getFirstValue("CH3"));
			 ftdiManager.setCh4Input(ToolSettings.getFirstValue("CH4"));
		 }

		 try {
			 if(!ProgrammerMain.isPmm2Detected()){
				 ftdiManager.initialize();
			 }else{
				 configureManager(ftdiManager);
				 if(!ftdiManager.initializePMM2(SampleRate._128kSamples)){
					 LogBuffer.log(ToolType.PP,  Severity.Error, "Failed on initialization process.");
					 closeDeviceForPlatform();
					 return false;
				 }
			 }
		 } catch (FTDIException e) {
			 LogBuffer.log(ToolType.PP,  Severity.Error, "Failed on initialization process.");
			 closeDeviceForPlatform();
			 return false;
		 }
		 UsbReaderThread usbReader = new UsbReaderThread(ftdiManager);
		 AcquisitionThread acquisition = new AcquisitionThread(standardTrace, null, null, null, ftdiManager, false);

		 usbReader.start();
		 acquisition.start();	


		 try {
			 Thread.sleep(50);
		 } catch (InterruptedException ignore) {
		 }

		 // The start time and samplingWindow go to the polling task together with the acquisition
		 // thread and the timer itself.
		 long startTime = new Date().getTime();

		 Timer timer = new Timer();
		 timer.scheduleAtFixedRate(new PollingTask(standardTrace, startTime,samplingWindow, acquisition, timer),samplingInterval*1000,samplingInterval*1000);

		 LogBuffer.log(ToolType.PP, Severity.Info, "Capturing statistics process enabled");
		 try {
			 acquisition.join();
		 } catch (InterruptedException ignore) {
		 }

		 usbReader.requestStop();
		 acquisition.requestStop();
		 if(ProgrammerMain.isPmm2Detected()){
			 ftdiManager.stopADC();
		 }

		 try {
			 Thread.sleep(50);
		 } catch (InterruptedException ignore) {
		 }
		 // The logged count is the number of summaries, not of raw samples.
		 LogBuffer.log(ToolType.PP, Severity.Info, "Capturing statistics process terminated. " + standardTrace.summaryCount() + " samples collected");

		 closeDeviceForPlatform();	

		 try {
			 standardTrace.saveSummaries(tempFilePath);
			 LogBuffer.log(ToolType.PP, Severity.Info,  tempFilePath + " created successfully");

		 } catch (IOException e) {
			 LogBuffer.log(ToolType.PP,  Severity.Error, "Error while trying to save statistics to file " + tempFilePath + ":" + e.getMessage());

		 }

		 return true;

	 }
	 /**
	  * Tries connectDevice on the framework's SPI port up to ToolSettings.maxConnectAttempts
	  * times, with per-attempt logging off, then logs once. With three attempts and success on the
	  * second, counter ends at 2 and the third attempt is skipped. A limit of zero or less tries
	  * nothing and returns false.
	  */
	 static boolean connectToPort() {
		 boolean isDeviceOpen = false;
		 int counter = 0; 
		 String port = ProgrammerMain.getFramework().getSpiPort();
		 while(!isDeviceOpen && counter < ToolSettings.maxConnectAttempts){

			 isDeviceOpen = connectDevice(port, false);

			 counter++;
		 }
		 if (isDeviceOpen) {
			 LogBuffer.log(ToolType.PP, Severity.Info,  "Connection to" + " " + port + " " + "port has successfully opened.");
			 return isDeviceOpen;
		 } else {
			 LogBuffer.log(ToolType.PP,  Severity.Error, "Failed connecting to port" + " " + port + ".");
			 return false;
		 }
	 } 

	 /**
	  * The user's version-2 setting takes precedence over hardware detection; if neither applies,
	  * version 1 is assumed. Each branch stores the result through setPmm2, so later
	  * isPmm2Detected calls follow it. Every runner calls this after connectToPort.
	  */
	 private static void detectPmmVersion() {
		 if(ProgrammerMain.isPowerModuleV2()) {
			 ProgrammerMain.setPmm2(true);
			 LogBuffer.log(ToolType.PP, Severity.Info,  "Power Measurement Module version set to 2.0 by user");

		 } else if (ftdiManager.detectPmm2()) {
			 ProgrammerMain.setPmm2(true);
			 LogBuffer.log(ToolType.PP, Severity.Info,  "Detected Power Measurement Module version 2.0");
		 } else  {
			 ProgrammerMain.setPmm2(false);
			 LogBuffer.log(ToolType.PP, Severity.Info,  "Cannot detect Power Measurement Module version. Assuming v1.0");
		 }
	 }
	 /**
	  * Asks the user to confirm, then samples for about ten seconds with zero offset on. It does
	  * not set the channel offsets and only logs the resulting values. It returns false on cancel,
	  * connection failure or initialization failure, and true otherwise.
	  */
	 public static boolean runOffsetCalibration(){

		 String [] options = {"Ok", "Cancel"};		
		 // A false result from showDialog logs the cancellation and returns before any device is
		 // opened.
		 if(!AlertHandler.showDialog("showOptionDialog", "<html>Please remove your daughterboard and then press ok to continue with offset calibration or q to cancel the procedure.</html>", "", JOptionPane.OK_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE, null, options, "Ok")) {			
			 AlertHandler.printLine(new LogMessage(MessageLevel.INFO, "Offset Calibration canceled by user."));
			 return false;
		 }
		 loadUsbIds();
		 ftdiManager = ProgrammerMain.getFtdiManager();

		 AbstractCurrentTrace standardTrace = AbstractCurrentTrace.createTrace(AbstractMain.getChipFamily(), "Current", SettingsDialog.DEFAULT_SAMPLING_TIME, SampleRate._128kSamples);					
		 standardTrace.reset();
		 standardTrace.setStopEnabled(false);
		 standardTrace.setThresholdEnabled(false);
		 standardTrace.setLimitTime(100.0);
		 standardTrace.setAverageWindow(1);
		 standardTrace.setStopThreshold(0.0);
		 standardTrace.setMinPulseLength(0);
		 standardTrace.setPreSampleTime(0.0);						
		 standardTrace.setTimeMode(SettingsDialog.DEFAULT_SLEEP_MODE);
		 standardTrace.setActivityLevel(50.0);
		 standardTrace.setExtendedFactor(1.2);
		 standardTrace.setNormalFactor(0.55);
		 standardTrace.setFilterEnabled(false);


		 ftdiManager.setMultiplier(getMultiplier());
		 // Zero offset is turned on here, whereas the capture runners turn it off.
		 ftdiManager.setZeroOffset(true);


		 if ( ! connectToPort()) {
			 return false;
		 }

		 detectPmmVersion();


		 if(ProgrammerMain.isPmm2Detected()) {
			 ftdiManager.setClockDivisor(SampleRate._128kSamples.getFactor());
		 } else {
			 ftdiManager.setClockDivisor(SampleRate._105kSamples.getFactor());
		 }

		 if(ProgrammerMain.isPmm2Detected()) {
			 standardTrace.configure(SettingsDialog.DEFAULT_SAMPLING_TIME, SampleRate._128kSamples);						
		 } else {
			 standardTrace.configure(SettingsDialog.DEFAULT_SAMPLING_TIME, SampleRate._105kSamples);
		 }
		 if(ProgrammerMain.isPmm2Detected()){
			 ftdiManager.setCh3Input(ToolSettings.getFirstValue("CH3"));
			 ftdiManager.setCh4Input(ToolSettings.getFirstValue("CH4"));
		 }

		 try {
			 if(!ProgrammerMain.isPmm2Detected()){
				 ftdiManager.initialize();
			 }else{
				 configureManager(ftdiManager);
				 if(!ftdiManager.initializePMM2(SampleRate._128kSamples)){
					 LogBuffer.log(ToolType.PP,  Severity.Error, "Failed on initialization process.");
					 closeDeviceForPlatform();
					 return false;
				 }
			 }
		 } catch (FTDIException e) {
			 LogBuffer.log(ToolType.PP,  Severity.Error, "Failed on initialization process.");
			 closeDeviceForPlatform();
			 return false;
		 }
		 UsbReaderThread usbReader = new UsbReaderThread(ftdiManager);
		 AcquisitionThread acquisition = new AcquisitionThread(standardTrace, null, null, null, ftdiManager, false);

		 usbReader.start();
		 acquisition.start();	


		 try {
			 Thread.sleep(50);
		 } catch (InterruptedException ignore) {
		 }


		 LogBuffer.log(ToolType.PP, Severity.Info, "Offset calibration is starting. It will take around 10 seconds.");

		 // The flag is reset before the one-shot task is scheduled 10000 ms ahead, so a true left
		 // over from an earlier run cannot end the wait at once. The loop checks every 100 ms and
		 // ignores interrupts, so it ends only when another thread sets the flag.
		 calibrationDone = false;
		 Timer resetTimer = new Timer();
		 resetTimer.schedule(new FlagResetTask(resetTimer), 10000);

		 while (!calibrationDone){

			 try {
				 Thread.sleep(100);
			 } catch (InterruptedException e) {			
			 }
		 }

		 usbReader.requestStop();
		 acquisition.requestStop();
		 if(ProgrammerMain.isPmm2Detected()){
			 ftdiManager.stopADC();
		 }	 

		 try {
			 Thread.sleep(50);
		 } catch (InterruptedException ignore) {
		 }
		 closeDeviceForPlatform();

		 String valueMessage = "";

		 // Version 2 reports the averaged X and Y sums as the channel 1 and channel 2 offsets.
		 // Version 1 reports the average charge negated, so an average of -0.0000125 is logged as
		 // 0.0000125.
		 if(ProgrammerMain.isPmm2Detected()) {
			 valueMessage = String.format("Ch1 (low) offset value is: %.7f. Ch2 (high) offset value is: %.7f", standardTrace.getAverageSumX(),standardTrace.getAverageSumY());
		 } else {
			 valueMessage = String.format("Offset value is: %.7f.", (-1.0 * standardTrace.getAverageCharge()));
		 }
		 LogBuffer.log(ToolType.PP, Severity.Info, "Ofsset calibration completed. " + valueMessage  );

		 return true;
	 }



	 public CaptureTask getCaptureTask() {
		 return captureTask;
	 }

	 public String getSavePath() {
		 return savePath;
	 }

	 /**
	  * Updates both this field and the dialog's CSV path; getSavePath reads only this field.
	  */
	 public void setSavePath( String path) {
		 savePath = path;
		 settings.setCsvFilePath(path);

	 }

	 /**
	  * Returns the JVM's user.dir system property, the directory the process started in.
	  */
	 public String getWorkingDirectory() {
		 return System.getProperty("user.dir");
	 }

	 /**
	  * Resolves through ProgrammerMain's class. A path without a leading slash is relative to that
	  * class's package; one with a slash starts at the classpath root. A missing resource gives
	  * null.
	  */
	 public URL getResource(String relativePath) {
		 return ProgrammerMain.class.getResource(relativePath);
	 }

	 /**
	  * Same lookup rules as getResource, but returns an open stream, or null when nothing is
	  * found.
	  */
	 public InputStream getResourceStream(String relativePath) {
		 return ProgrammerMain.class.getResourceAsStream(relativePath);
	 }

	 public PlotModel getChartPanel() {
		 return chartPanel;
	 }

	 /**
	  * Return value of autoStopBox.
	  */
	 public boolean isAutoStopSelected() {
		 return this.autoStopBox.isSelected();
	 }

	 /**
	  * Return numeric value of intervalField.
	  */
	 public int getIntervalValue() {
		 // Passes 1500 to InputFieldBinder as the default for when the field yields no integer.
		 return InputFieldBinder.parseIntegerOrDefault(this.intervalField, 1500);
	 }


	 /**
	  * Return TimeInterval user setting.
	  */
	 public int getTimeInterval() {
		 return settings.getTimeInterval();
	 }

	 /**
	  * Return value of autoTriggerBox.
	  */
	 public boolean isAutoTriggerSelected() {
		 return this.autoTriggerBox.isSelected();
	 }

	 /**
	  * Return numeric value of thresholdField.
	  */
	 public double getThresholdValue() {
		 // Passes 0.0003 to InputFieldBinder as the default for when the field yields no number.
		 return InputFieldBinder.parseDoubleOrDefault(this.thresholdField, 0.0003);
	 }

	 /**
	  * Return Threshold user setting.
	  */
	 public double getThreshold() {
		 return settings.getThreshold();
	 }

	 /**
	  * Return Voltage user setting.
	  */
	 public double getVoltage() {
		 return settings.getVoltage();
	 }

	 /**
	  * Return Multiplier user setting.
	  */
	 public double getMultiplierSetting() {
		 return settings.getMultiplier();
	 }

	 /**
	  * Return OffsetCh1 user setting.
	  */
	 public double getOffsetCh1() {
		 return settings.getOffsetCh1();
	 }

	 /**
	  * Return Offset user setting.
	  */
	 public double getOffset() {
		 return settings.getOffset();
	 }	

	 /**
	  * Return OffsetCh2 user setting.
	  */
	 public double getOffsetCh2() {
		 return settings.getOffsetCh2();
	 }
	 
	 /**
	  * Return AutoScaling user setting for the given plot item.
	  */
	 public boolean isAutoScaling(PlotItem plotItem) {
		 return settings.isAutoScaling(plotItem);
	 }

	 /**
	  * Return ParseUart user setting.
	  */
	 public boolean isParseUart() {
		 return settings.isParseUart();
	 }


	 /**
	  * Return CreateMarkerOnMaxValue user setting.
	  */
	 public boolean isCreateMarkerOnMaxValue() {
		 return settings.isCreateMarkerOnMaxValue();
	 }

	 /**
	  * Return EnableLod user setting.
	  */
	 public boolean isEnableLod() {       
		 return settings.isEnableLod();
	 }

	 /**
	  * Return CurrentTooltip user setting.
	  */
	 public boolean isCurrentTooltip() {        
		 return settings.isCurrentTooltip();
	 }

	 /**
	  * Return MaxSamplingTime user setting.
	  */
	 public int getMaxSamplingTime() {         
		 return settings.getMaxSamplingTime();
	 } 

	 /**
	  * Return MaxSamplesToDraw user setting.
	  */
	 public int getMaxSamplesToDraw() {
		 return settings.getMaxSamplesToDraw();
	 }

	 /**
	  * Return lower scale bound for the given plot item.
	  */
	 public double getScaleMinimum(PlotItem plotItem) {
		 return settings.getAxisMin(plotItem);
	 }

	 /**
	  * Return upper scale bound for the given plot item.
	  */
	 public double getScaleMaximum(PlotItem plotItem) {
		 return settings.getAxisMax(plotItem);
	 }

	 public int getSamplesOfSwCursor() {
		 return settings.getSamplesOfSwCursor();
	 }

	 public int getSwCursorsToStop() {
		 return settings.getSwCursorsToStop();
	 }

	 /**
	  * Return CsvFilePath user setting.
	  */
	 public String getCsvFilePath() {
		 return settings.getCsvFilePath();        
	 }

	 /**
	  * Return SnapshotFilePath user setting.
	  */
	 public String getSnapshotFilePath() {        
		 return settings.getSnapshotFilePath();
	 }

	 /**
	  * Return TimeOffsetOfSwCursor user setting.
	  */
	 public double getTimeOffsetOfSwCursor() {        
		 return settings.getTimeOffsetOfSwCursor();
	 }

	 /**
	  * Return PreTriggerSamplingTime user setting.
	  */
	 public double getPreTriggerSamplingTime() {
		 return settings.getPreTriggerSamplingTime();        
	 }

	 /**
	  * Return SleepMode user setting.
	  */
	 public MemoryDepth getSleepMode() {
		 return settings.getSleepMode();
	 }

	 /**
	  * Return SleepModeThreshold user setting.
	  */
	 public double getSleepModeThreshold() {
		 return settings.getSleepModeThreshold();        
	 }

	 /**
	  * Return SleepModeExtended user setting.
	  */
	 public double getSleepModeExtended() {        
		 return settings.getSleepModeExtended();
	 }

	 /**
	  * Return SleepModeDeep user setting.
	  */
	 public double getSleepModeDeep() {
		 return settings.getSleepModeDeep();        
	 }

	 /**
	  * Return SwCursorTolerance user setting.
	  */
	 public double getSwCursorTolerance() {
		 return settings.getSwCursorTolerance();       
	 }

	 /**
	  * Return SampleRate user setting.
	  */
	 public SampleRate getSampleRateSetting() {
		 return settings.getSampleRate();
	 }

	 /**
	  * Return MultiplierIsDefault user setting.
	  */
	 public boolean isMultiplierIsDefault() {        
		 return settings.isMultiplierIsDefault();
	 }

	 /**
	  * Return Markers user setting.
	  */
	 public ArrayList getMarkers() {        
		 // startCapture iterates this list and casts each item to TriggerCondition, so every
		 // element must be one.
		 return settings.getMarkers();
	 }

	 /**
	  * Return FilterA2DPattern user setting.
	  */
	 public boolean isFilterA2DPattern() {        
		 return settings.isFilterA2DPattern();
	 }
	 
	 public HoverIconButton getInitButton(){
		 return initButton;
	 }

	 public HoverIconButton getStartButton(){
		 return startButton;
	 }

	 public HoverIconButton getStopButton(){
		 return stopButton;
	 }

	 public JCommandButton getSnapshotButton(){
		 return snapshotButton;
	 }

	 public JCommandButton getResetDefaultsButton(){
		 return resetDefaultsButton;
	 }

	 /**
	  * The reset-defaults listener is attached only inside initComponents, so a button assigned
	  * after that runs stays unwired.
	  */
	 public void setResetDefaultsButton(JCommandButton button){
		 resetDefaultsButton = button;
	 }

	 protected void setSnapshotButton(JCommandButton button){
		 snapshotButton = button;
	 }

	 public JCommandButton getOffsetCalibrateButton(){
		 return offsetCalibrateButton;
	 }

	 /**
	  * Like the reset-defaults button, this one gets its listener only if it is assigned before
	  * initComponents runs.
	  */
	 public void setOffsetCalibrateButton(JCommandButton button){
		 offsetCalibrateButton = button;
	 }

	 public boolean isPlotEnabled() {
		 return plotEnabled;
	 }

	 public void setPlotEnabled(boolean state) {
		 plotEnabled = state;
	 }

	 public boolean isHibernation() {
		 return hibernation;
	 }

	 /**
	  * A value set here is overwritten by beginCapture whenever the hibernation-mode control
	  * exists.
	  */
	 public void setHibernation(boolean hibernation) {
		 this.hibernation = hibernation;
	 }

	 /**
	  * Cleared by setCaptureDoneState and set only through setDataReady.
	  */
	 public boolean isDataReady() {
		 return dataReady;
	 }

	 public void setDataReady(boolean dataReady) {
		 this.dataReady = dataReady;
	 }

}
