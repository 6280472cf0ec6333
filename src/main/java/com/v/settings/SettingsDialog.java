/*
 * Holds the profiler's settings in plain fields, fills them from a map of stored strings, and
 * moves them between those fields and the inherited dialog widgets. loadSettings reads each key
 * with a default as fallback, snaps sampling values to combo entries, and enables or disables
 * controls by chip. updateControls then writes the fields into the widgets, and applyControls
 * reads the widgets back into the fields. Each folder chooser sets its path in place. The CSV path
 * is also passed on to the plotter. Autoscale and axis limits are kept per channel in
 * channelSettings, keyed by PlotItem, while the other settings are single fields read through
 * getters.
 */
package com.v.settings;

import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.SmartSnippetsTool;
import com.Framework.SampleRate;
import com.torvinor.trace.Pmm2Panel;
import com.torvinor.trace.PowerProfilerPanel;
import com.alletro.trigger.RuleTableModel;
import com.alletro.trigger.TriggerCondition;
import com.brivelio.ui.InputChangeListener;
import com.brivelio.ui.InputFieldBinder;
import com.brivelio.ui.IntegerFieldFormatter;
import com.brivelio.ui.NumericFieldFilter;
import com.ralsanex.widget.CustomComboBox;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

import org.jfree.ui.RefineryUtilities;

/**
 * Getters return the last values set by loadSettings, applyControls or a folder chooser, never
 * unsaved edits still in the widgets.
 */
public class SettingsDialog extends ConfigurationDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Tooltip set on each control that updateControls disables when ProgrammerMain.isPmmV2() is
	 * true.
	 */
	public static final String NOT_AVAILABLE_MESSAGE  = "Not available for Power management module v2";

	/**
	 * loadSettings and the folder choosers treat a path equal to EMPTY_TEXT like a missing one and
	 * use the workspace directory instead.
	 */
	public static final String EMPTY_TEXT = "";
	public static final String EMPTY_VALUE = "";

	public static final boolean DEFAULT_AUTO_SCALING = true;
	public static final boolean DEFAULT_CURRENT_TOOLTIP = true;
	public static final boolean DEFAULT_ENABLE_LOD = false;
	public static final boolean DEFAULT_CREATE_MARKER_ON_MAX_VALUE = true;

	public static final int LONG_SAMPLING_TIME = 60000;
	/**
	 * Evaluated once when the class loads: LONG_SAMPLING_TIME (60000) when the running product
	 * equals the product constant tested, otherwise 10000.
	 */
	public static final int DEFAULT_SAMPLING_TIME = AbstractMain.getProduct()
			.equals(SmartSnippetsTool.WiFi_IoT_Power_Profiler) ? LONG_SAMPLING_TIME : 10000;
	public static final int DEFAULT_MAX_SAMPLES_TO_DRAW = 5000;
	public static final double DEFAULT_AXIS_MAX = 1.0;
	public static final double DEFAULT_AXIS_MIN = 0.0;
	public static final double DEFAULT_CURRENT_MIN_LIMIT = 0.0;
	public static final double DEFAULT_CURRENT_LIMIT = 10000.0;
	public static final double DEFAULT_VOLTAGE = 3.0;
	public static final double DEFAULT_SCALE = 10.0;
	public static final double DEFAULT_MULTIPLIER = 100.0;
	public static final double DEFAULT_THRESHOLD = 0.0003;
	public static final int DEFAULT_TIME_INTERVAL = 1500;
	public static final int DEFAULT_SAMPLES_OF_SW_CURSOR = 5;
	public static final int DEFAULT_SW_CURSORS_TO_STOP = 0;
	public static final double DEFAULT_PRE_TRIGGER_TIME = 0.05;
	public static final double DEFAULT_SW_CURSOR_TIME_OFFSET = 0.36;
	/**
	 * Used when the stored SleepMode is missing or is the text "null", and forced by loadSettings
	 * for chips matched by isDA1458x583.
	 */
	public static final MemoryDepth DEFAULT_SLEEP_MODE = MemoryDepth.Extended;
	public static final double DEFAULT_SLEEP_MODE_THRESHOLD = 50.0;
	public static final double DEFAULT_SLEEP_MODE_EXTENDED = 1.2;
	public static final double DEFAULT_SLEEP_MODE_DEEP = 0.55;
	public static final double DEFAULT_SW_CURSOR_TOLERANCE = 0.0;
	public static final boolean DEFAULT_FILTER_A2D_PATTERN = false;

	public static final boolean DEFAULT_PARSE_UART_PROTO = false;
	public static final double DEFAULT_OFFSET_CH1 = 0.0000189;
	public static final double DEFAULT_OFFSET_CH2 = -0.0005;	
	
	/**
	 * Receives the CSV save path whenever loadSettings or applyControls sets it, and its chart
	 * panel is refreshed on apply.
	 */
	PowerProfilerPanel plotter;

	/**
	 * Private, unlike the other settings; besides setCsvFilePath, chooseCsvFolder also writes it
	 * directly when a folder is approved.
	 */
	private String csvFilePath;
	String snapshotFilePath;
	boolean parseUart;

	boolean createMarkerOnMaxValue;
	boolean enableLod;
	boolean currentTooltip;
	int maxSamplingTime;
	int maxSamplesToDraw;
	double voltage;
	double multiplier;
	double offset;
	double offsetCh1;
	double offsetCh2;
	SampleRate sampleRate;
	double threshold;
	int timeInterval;
	int samplesOfSwCursor;
	int swCursorsToStop;
	double timeOffsetOfSwCursor;
	double preTriggerSamplingTime;
	MemoryDepth sleepMode;
	double sleepModeThreshold, sleepModeExtended, sleepModeDeep;
	double swCursorTolerance;
	/**
	 * Static, so it is shared by every dialog instance; loadSettings sets it to true when
	 * isPmmV2() holds and to false otherwise.
	 */
	public static boolean use128kSamples = false;

	/**
	 * When true, loadSettings ignores the stored Multiplier and uses the chip-dependent default;
	 * applyControls never changes this flag.
	 */
	boolean multiplierIsDefault = true;	
	boolean autoRefresh = false;

	/**
	 * The channel whose autoscale flag and axis limits the fit radios and min/max fields show;
	 * updateControls and applyControls read and write only this channel's entry.
	 */
	PlotItem selectedChannel = PlotItem.Current1;
	/**
	 * Maps each PlotItem to its ChannelConfig. Only the five items put in the constructor have
	 * entries, and the axis getters and setters cast the looked-up value directly, so only those
	 * five keys may be passed to them.
	 */
	HashMap channelSettings = new HashMap<PlotItem, ChannelConfig>();

	ActionListener channelChangeListener;
	InputChangeListener valueListener;
	
	boolean filterA2DPattern;
	
	/**
	 * Trigger rules, read as TriggerCondition items by updateControls to fill the rule table, and
	 * replaced in applyControls by the panel's current rules.
	 */
	ArrayList markers;

	/**
	 * Wires the listeners and input filters onto the inherited widgets and creates one
	 * ChannelConfig per channel. No settings are loaded here, so the plain fields keep Java
	 * defaults (0, false, null) until loadSettings runs.
	 */
	public SettingsDialog(Frame owner, PowerProfilerPanel observer, boolean modal) {
		super(owner, modal);
		plotter = observer;

		applyButton.addActionListener(new OkActionListener(this));

		csvBrowseButton.addActionListener(new CsvFolderListener(this));
		snapshotBrowseButton.addActionListener(new SnapshotFolderListener(this));

		RefineryUtilities.centerFrameOnScreen(this);
		this.addComponentListener(new PanelShownListener(this));

		multiplicationFactorField.addKeyListener(new KeyEditListener(this));

		channelChangeListener = new ModeToggleListener(this);
		fitToMaxRadio.addActionListener(channelChangeListener);
		fitToRangeRadio.addActionListener(channelChangeListener);

		// The selection is set before ItemSelectListener is added, so this initial selection is
		// not delivered to that listener.
		plotCombo.setSelectedItem(selectedChannel);
		plotCombo.addActionListener(new ItemSelectListener(this));

		// The max/min fields get non-negative filters here; updateControls rebinds them without
		// setNonNegative when isPmmV2() holds.
		InputFieldBinder.bind(maxField, new NumericFieldFilter(5, 4).setNonNegative());
		InputFieldBinder.bind(minField, new NumericFieldFilter(5, 4).setNonNegative());
		
		InputFieldBinder.bind(voltageField, new NumericFieldFilter(1, 2).setMinimum(1.0).setMaximum(4.3));
		// ScaleUpdater listens to voltageField; updateControls and applyControls detach it while
		// they write or read that field themselves.
		valueListener = new ScaleUpdater(this);
		InputFieldBinder.getBinder(voltageField).addListener(valueListener);
		InputFieldBinder.bind(multiplicationFactorField, new NumericFieldFilter(5, 4).setNonNegative());
		InputFieldBinder.getBinder(multiplicationFactorField).addListener(new FieldParser(this));
		
		InputFieldBinder.bind(calibrationOffsetField, new NumericFieldFilter(5, 7));
		InputFieldBinder.bind(ch1OffsetField, new NumericFieldFilter(5, 7));
		InputFieldBinder.bind(ch2OffsetField, new NumericFieldFilter(5, 7));

		InputFieldBinder.bind(autoTriggerThresholdField, new NumericFieldFilter(5, 2).setNonNegative());
		InputFieldBinder.bind(autoStopSamplingTimeField, new IntegerFieldFormatter().usePossessivePattern());

		InputFieldBinder.bind(swSamplesField, new IntegerFieldFormatter().usePossessivePattern());
		InputFieldBinder.bind(swCursorsToStopField, new IntegerFieldFormatter().usePossessivePattern());
		InputFieldBinder.bind(swCursorTimeOffsetField, new NumericFieldFilter(1, 4));

		InputFieldBinder.bind(preTriggerSamplingTimeField, new NumericFieldFilter(2, 4).setNonNegative());

		InputFieldBinder.bind(sleepModeThresholdField, new NumericFieldFilter(4, 2).setNonNegative());
		InputFieldBinder.bind(sleepModeExtendedField, new NumericFieldFilter(3, 2).setNonNegative());
		InputFieldBinder.bind(sleepModeDeepField, new NumericFieldFilter(3, 2).setNonNegative());
		InputFieldBinder.bind(swCursorToleranceField, new NumericFieldFilter(3, 4).setNonNegative());

		// One ChannelConfig per plottable channel; loadSettings fills them from the keys suffixed
		// 1 to 5, in this order.
		channelSettings.put(PlotItem.Current1, new ChannelConfig(this));
		channelSettings.put(PlotItem.Current2, new ChannelConfig(this));
		channelSettings.put(PlotItem.Plot_ch3, new ChannelConfig(this));
		channelSettings.put(PlotItem.Plot_ch4, new ChannelConfig(this));
		channelSettings.put(PlotItem.Digital, new ChannelConfig(this));
	}

	/**
	 * Picks 10 when the chip name starts with the tested prefix and 100 otherwise. It is the
	 * fallback whenever no stored or entered multiplier is used, and it is always used by
	 * loadSettings while multiplierIsDefault is true.
	 */
	private double getDefaultMultiplier() {
		if (AbstractMain.getChipName().startsWith("DA1458"))
		{	
			return 10;
		}
		else
		{
			return 100;
		}

	}	
	
	/**
	 * Selects the maxAllowedSamplingTimeCombo entry nearest to maxSamplingTime by reading the
	 * entries as integers in list order. It stops at the first entry whose midpoint to the next
	 * larger entry is not below the value. With entries 10000 and 60000 the midpoint is 35000, so
	 * 30000 selects 10000 while 40000 falls through to 60000. This gives the nearest entry only
	 * when the entries ascend.
	 */
	private void selectSamplingTime() {
		for (int i = 0; i < maxAllowedSamplingTimeCombo.getItemCount(); ++i) {
			String item = (String) maxAllowedSamplingTimeCombo.getItemAt(i);
			int itemInt = 0;
			try {
				itemInt = Integer.parseInt(item);
			} catch (NumberFormatException e) {
				// Non-numeric entries are skipped and never selected.
				continue;
			}

			int diffInt = -1;
			if (i < maxAllowedSamplingTimeCombo.getItemCount() - 1) {
				String nextItem = (String) maxAllowedSamplingTimeCombo.getItemAt(i+1);
				int nextItemInt = 0;
				try {
					nextItemInt = Integer.parseInt(nextItem);
				} catch (NumberFormatException e) {
				}
				// An unparsable next entry counts as 0, which makes the difference negative, so
				// the current entry is handled like the last one.
				diffInt = nextItemInt - itemInt;
			}
			if (diffInt > 0) {
				// diffInt/2 truncates, and a value exactly on the midpoint picks the lower entry.
				if (getMaxSamplingTime() <= itemInt + diffInt/2) {
					maxAllowedSamplingTimeCombo.setSelectedIndex(i);
					return;
				}
			} else {
				// For the last entry, or when the next entry is not larger, the entry is selected
				// and the scan continues; a value above every midpoint therefore ends on the last
				// such entry.
				maxAllowedSamplingTimeCombo.setSelectedIndex(i);
			}
		}
	}

	/**
	 * Fills every settings field from a map of stored strings, each key falling back to its
	 * DEFAULT_ constant or to a chip-dependent default. It then enables or disables the
	 * chip-specific widgets and selects the matching combo entries. Sampling time and
	 * samples-to-draw are replaced by combo entries instead of being kept as stored.
	 */
	public void loadSettings(HashMap props) {
		// Current1
		boolean currentAutoScaling1 = (props.get("AutoScaling1") == null) ? DEFAULT_AUTO_SCALING
				: Boolean.valueOf((String) props.get("AutoScaling1")).booleanValue();
		// Axis limits are stored as text and parsed with DEFAULT_AXIS_MAX and DEFAULT_AXIS_MIN as
		// fallbacks.
		double axisMax1 = InputFieldBinder
				.parseDoubleOrDefault((String) props.get("AxisCurrentMax1"), DEFAULT_AXIS_MAX).doubleValue();
		double axisMin1 = InputFieldBinder
				.parseDoubleOrDefault((String) props.get("AxisCurrentMin1"), DEFAULT_AXIS_MIN).doubleValue();
		setAutoScaling(PlotItem.Current1, currentAutoScaling1);
		setAxisMax(PlotItem.Current1, axisMax1);
		setAxisMin(PlotItem.Current1, axisMin1);

		// Current2
		boolean currentAutoScaling2 = (props.get("AutoScaling2") == null) ? DEFAULT_AUTO_SCALING
				: Boolean.valueOf((String) props.get("AutoScaling2")).booleanValue();
		double axisMax2 = InputFieldBinder
				.parseDoubleOrDefault((String) props.get("AxisCurrentMax2"), DEFAULT_AXIS_MAX).doubleValue();
		double axisMin2 = InputFieldBinder
				.parseDoubleOrDefault((String) props.get("AxisCurrentMin2"), DEFAULT_AXIS_MIN).doubleValue();
		setAutoScaling(PlotItem.Current2, currentAutoScaling2);
		setAxisMax(PlotItem.Current2, axisMax2);
		setAxisMin(PlotItem.Current2, axisMin2);

		// Plot_ch3
		boolean currentAutoScaling3 = (props.get("AutoScaling3") == null) ? DEFAULT_AUTO_SCALING
				: Boolean.valueOf((String) props.get("AutoScaling3")).booleanValue();
		double axisMax3 = InputFieldBinder
				.parseDoubleOrDefault((String) props.get("AxisCurrentMax3"), DEFAULT_AXIS_MAX).doubleValue();
		double axisMin3 = InputFieldBinder
				.parseDoubleOrDefault((String) props.get("AxisCurrentMin3"), DEFAULT_AXIS_MIN).doubleValue();
		setAutoScaling(PlotItem.Plot_ch3, currentAutoScaling3);
		setAxisMax(PlotItem.Plot_ch3, axisMax3);
		setAxisMin(PlotItem.Plot_ch3, axisMin3);

		// Plot_ch4
		boolean currentAutoScaling4 = (props.get("AutoScaling4") == null) ? DEFAULT_AUTO_SCALING
				: Boolean.valueOf((String) props.get("AutoScaling4")).booleanValue();
		double axisMax4 = InputFieldBinder
				.parseDoubleOrDefault((String) props.get("AxisCurrentMax4"), DEFAULT_AXIS_MAX).doubleValue();
		double axisMin4 = InputFieldBinder
				.parseDoubleOrDefault((String) props.get("AxisCurrentMin4"), DEFAULT_AXIS_MIN).doubleValue();
		setAutoScaling(PlotItem.Plot_ch4, currentAutoScaling4);
		setAxisMax(PlotItem.Plot_ch4, axisMax4);
		setAxisMin(PlotItem.Plot_ch4, axisMin4);

		// Digital
		boolean currentAutoScaling5 = (props.get("AutoScaling5") == null) ? DEFAULT_AUTO_SCALING
				: Boolean.valueOf((String) props.get("AutoScaling5")).booleanValue();
		double axisMax5 = InputFieldBinder
				.parseDoubleOrDefault((String) props.get("AxisCurrentMax5"), DEFAULT_AXIS_MAX).doubleValue();
		double axisMin5 = InputFieldBinder
				.parseDoubleOrDefault((String) props.get("AxisCurrentMin5"), DEFAULT_AXIS_MIN).doubleValue();
		setAutoScaling(PlotItem.Digital, currentAutoScaling5);
		setAxisMax(PlotItem.Digital, axisMax5);
		setAxisMin(PlotItem.Digital, axisMin5);

		// Same rule as the AutoScaling keys: a missing key gives the default, and present text
		// counts as true only when Boolean.valueOf accepts it, that is "true" in any letter case.
		parseUart = (props.get("ParseUartProto") == null) ? DEFAULT_PARSE_UART_PROTO
				: Boolean.valueOf((String) props.get("ParseUartProto")).booleanValue();

		createMarkerOnMaxValue = (props.get("CreateMarkerOnMaxValue") == null) ? DEFAULT_CREATE_MARKER_ON_MAX_VALUE
				: Boolean.valueOf((String) props.get("CreateMarkerOnMaxValue")).booleanValue();

		enableLod = (props.get("EnableLOD") == null) ? DEFAULT_ENABLE_LOD
				: Boolean.valueOf((String) props.get("EnableLOD")).booleanValue();

		currentTooltip = (props.get("CurrentTooltip") == null) ? DEFAULT_CURRENT_TOOLTIP
				: Boolean.valueOf((String) props.get("CurrentTooltip")).booleanValue();

		maxSamplingTime = InputFieldBinder
				.parseIntegerOrDefault((String) props.get("MaxSamplingTime"), DEFAULT_SAMPLING_TIME).intValue();
		// The stored time only chooses the nearest combo entry, and the next line replaces
		// maxSamplingTime with that entry. With entries 10000 and 60000, a stored 30000 becomes
		// 10000.
		selectSamplingTime();
		setMaxSamplingTime(parseComboInt(maxAllowedSamplingTimeCombo, DEFAULT_SAMPLING_TIME));
		maxSamplesToDraw = InputFieldBinder
				.parseIntegerOrDefault((String) props.get("MaxSamplesToDraw"), DEFAULT_MAX_SAMPLES_TO_DRAW).intValue();
		// Sorts the stored count into one of four combo indices: the default 5000 is above 3750
		// and at most 6250, so index 1. The count is then replaced by that entry's number.
		if (getMaxSamplesToDraw() <= 3750) {
			maxSamplesCombo.setSelectedIndex(0);
		} else if (getMaxSamplesToDraw() <= 6250 ) {
			maxSamplesCombo.setSelectedIndex(1);
		} else if (getMaxSamplesToDraw() <= 8750 ) {
			maxSamplesCombo.setSelectedIndex(2);
		} else {
			maxSamplesCombo.setSelectedIndex(3);
		}
		setMaxSamplesToDraw(parseComboInt(maxSamplesCombo, DEFAULT_MAX_SAMPLES_TO_DRAW));


		// Unlike the boolean keys above, only the exact lowercase text "true" sets this flag; a
		// missing key gives false.
		multiplierIsDefault = (props.get("MultiplierIsDefault") == null) ? false : ((String) props.get("MultiplierIsDefault")).equals("true");
		voltage = InputFieldBinder.parseDoubleOrDefault((String) props.get("Voltage"), DEFAULT_VOLTAGE).doubleValue();
		// With the flag set, the stored Multiplier is ignored and the chip default is parsed back
		// from its own string.
		if (multiplierIsDefault) {
			multiplier = InputFieldBinder
					.parseDoubleOrDefault(Double.valueOf(getDefaultMultiplier()).toString(), getDefaultMultiplier())
					.doubleValue();
		} else {
			multiplier = InputFieldBinder
					.parseDoubleOrDefault((String) props.get("Multiplier"), getDefaultMultiplier()).doubleValue();
		}
		// The Offset fallback depends on the chip family (see getDefaultOffset), while the two
		// channel offsets use fixed constants.
		offset = InputFieldBinder.parseDoubleOrDefault((String) props.get("Offset"), getDefaultOffset()).doubleValue();
		offsetCh1 = InputFieldBinder
				.parseDoubleOrDefault((String) props.get("OffsetCh1"), DEFAULT_OFFSET_CH1)
				.doubleValue();		
		offsetCh2 = InputFieldBinder
				.parseDoubleOrDefault((String) props.get("OffsetCh2"), DEFAULT_OFFSET_CH2)
				.doubleValue();				
		samplesOfSwCursor = InputFieldBinder
				.parseIntegerOrDefault((String) props.get("SamplesOfSwCursor"), DEFAULT_SAMPLES_OF_SW_CURSOR).intValue();
		swCursorsToStop = InputFieldBinder
				.parseIntegerOrDefault((String) props.get("SwCursorsToStop"), DEFAULT_SW_CURSORS_TO_STOP).intValue();
		threshold = InputFieldBinder
				.parseDoubleOrDefault((String) props.get("Threshold"), DEFAULT_THRESHOLD).doubleValue();
		timeInterval = InputFieldBinder
				.parseIntegerOrDefault((String) props.get("TimeInterval"), DEFAULT_TIME_INTERVAL).intValue();
		timeOffsetOfSwCursor = InputFieldBinder
				.parseDoubleOrDefault((String) props.get("TimeOffsetOfSWCursor"), DEFAULT_SW_CURSOR_TIME_OFFSET)
				.doubleValue();
		preTriggerSamplingTime = InputFieldBinder
				.parseDoubleOrDefault((String) props.get("PreTriggerSamplingTime"), DEFAULT_PRE_TRIGGER_TIME)
				.doubleValue();

		// Both paths fall back to the workspace directory when missing or equal to EMPTY_TEXT;
		// only the CSV path is forwarded to the plotter.
		String defPath = AbstractMain.getWorkspaceDir();
		String csvPath = (String) props.get("CsvFilePath");
		csvPath = (csvPath == null || csvPath.equals(EMPTY_TEXT)) ? defPath
				: (String) props.get("CsvFilePath");
		setCsvFilePath(csvPath);
		plotter.setSavePath(getCsvFilePath());

		snapshotFilePath = (String) props.get("SnapshotFilePath");
		snapshotFilePath = (snapshotFilePath == null || snapshotFilePath.equals(EMPTY_TEXT)) ? defPath
				: (String) props.get("SnapshotFilePath");

		// Any text other than "null" is passed to MemoryDepth.valueOf.
		if (props.get("SleepMode") == null || ((String) props.get("SleepMode")).equals("null")) {
			sleepMode = DEFAULT_SLEEP_MODE;
		} else {
			sleepMode = MemoryDepth.valueOf((String) props.get("SleepMode"));
		}

		// Chips matched by isDA1458x583 get the default sleep mode and a disabled combo; the alpha
		// family only disables the combo and keeps the stored mode; every other chip enables the
		// combo.
		if (ProgrammerMain.isDA1458x583(AbstractMain.getChipName())) {
			sleepMode = DEFAULT_SLEEP_MODE;
			sleepModeCombo.setEnabled(false);
		} else if (DeviceUtils.isFamilyAlpha()){
                sleepModeCombo.setEnabled(false);
		} else {
            sleepModeCombo.setEnabled(true);
		}

		sleepModeThreshold = InputFieldBinder
				.parseDoubleOrDefault((String) props.get("SleepModeThreshold"), DEFAULT_SLEEP_MODE_THRESHOLD).doubleValue();
		sleepModeExtended = InputFieldBinder
				.parseDoubleOrDefault((String) props.get("SleepModeExtended"), DEFAULT_SLEEP_MODE_EXTENDED).doubleValue();
		sleepModeDeep = InputFieldBinder
				.parseDoubleOrDefault((String) props.get("SleepModeDeep"), DEFAULT_SLEEP_MODE_DEEP).doubleValue();

		// sleep mode fields are only editable for chip families outside this list
		boolean isDA14585OrHigher = false ? false
				: AbstractMain.getChipFamily().equals(ChipFamily.DA1468x) || AbstractMain.getChipFamily().equals(ChipFamily.DA1469x)
						|| AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) || AbstractMain.getChipFamily().equals(ChipFamily.DA1470x);
		sleepModeThresholdField.setEnabled(!isDA14585OrHigher);
		sleepModeExtendedField.setEnabled(!isDA14585OrHigher);
		sleepModeDeepField.setEnabled(!isDA14585OrHigher);

		swCursorTolerance = InputFieldBinder
				.parseDoubleOrDefault((String) props.get("SWCursorTolerance"), DEFAULT_SW_CURSOR_TOLERANCE).doubleValue();

		// sample rate
		SampleRate rate = SampleRate._105kSamples;
		// The PMM version sets both the fallback rate and the shared use128kSamples flag; a stored
		// label that converts replaces only the rate.
		if (ProgrammerMain.isPmmV2()) {
			rate = SampleRate._128kSamples;
			use128kSamples = true;
		} else {
			rate = SampleRate._105kSamples;
			use128kSamples = false;
		}

		// If fromLabel throws, rate keeps the fallback chosen from the PMM version.
		try {
			rate = SampleRate.fromLabel((String) props.get("SampleRate"));
		} catch (Exception e) {
			// nothing to do.
		} finally {
			// Runs whether or not fromLabel threw. sampleRate is then taken from the combo's
			// selection, with index 0 used when rate selected nothing.
			sampleRateCombo.setSelectedItem(rate);
			// safety
			if (sampleRateCombo.getSelectedItem() == null) {
				sampleRateCombo.setSelectedIndex(0);
			}
			setSampleRate((SampleRate) sampleRateCombo.getSelectedItem());
		}
		
		// filterAdcCombo holds Boolean items: the autoboxed flag selects the matching item, and
		// applyControls casts the selection back to Boolean.
		filterA2DPattern = (props.get("FilterA2DPattern") == null) ? DEFAULT_FILTER_A2D_PATTERN
				: Boolean.valueOf((String) props.get("FilterA2DPattern")).booleanValue();
		filterAdcCombo.setSelectedItem(filterA2DPattern);

	}

	/**
	 * Copies the settings fields into the widgets, showing axis settings only for selectedChannel.
	 * Under isPmmV2() several controls are disabled and given NOT_AVAILABLE_MESSAGE, and nothing
	 * in this method enables them again. It also rebuilds the trigger combos and the rule table
	 * when the trigger panel exists.
	 */
	final void updateControls() {
		// Format passed to setDoubleFormatted for the axis limits: three decimals, so 1.0 is shown
		// as 1.000.
		String format = "%.3f";

		boolean fit = isAutoScaling(selectedChannel);
		fitToMaxRadio.setSelected(fit);
		fitToRangeRadio.setSelected(!fit);
		// The min/max inputs are usable only when autoscaling is off for this channel.
		PowerProfilerPanel.setPanelEnabled(minMaxPanel, !fit);
		InputFieldBinder.setDoubleFormatted(maxField, getAxisMax(selectedChannel), format);
		InputFieldBinder.setDoubleFormatted(minField, getAxisMin(selectedChannel), format);

		enableUartParserCheckBox.setSelected(isParseUart());
		createEventMarkersCheckBox.setSelected(isCreateMarkerOnMaxValue());

		enableLodCheckBox.setSelected(isEnableLod());
		showCurrentValueCheckBox.setSelected(isCurrentTooltip());

		// Puts the combo back on maxSamplingTime, which loadSettings or applyControls already set
		// to a combo entry.
		selectSamplingTime();
		
		// The multiplier field is disabled under PMM v2, but its value is still written below.
		if (ProgrammerMain.isPmmV2()) {
			multiplicationFactorField.setEnabled(false);
			multiplicationFactorField.setToolTipText(NOT_AVAILABLE_MESSAGE);
		}
		InputFieldBinder.setDouble(multiplicationFactorField, getMultiplier());
		// valueListener is detached while the voltage is written, so ScaleUpdater does not react
		// to the dialog's own change; it is added again right after.
		InputFieldBinder.getBinder(voltageField).removeListener(valueListener);
		InputFieldBinder.setDouble(voltageField, getVoltage());
		InputFieldBinder.getBinder(voltageField).addListener(valueListener);

		InputFieldBinder.setDouble(calibrationOffsetField, getOffset());
		InputFieldBinder.setDouble(ch1OffsetField, getOffsetCh1());	
		InputFieldBinder.setDouble(ch2OffsetField, getOffsetCh2());			

		InputFieldBinder.setDouble(autoTriggerThresholdField, getThreshold());
		InputFieldBinder.setInteger(autoStopSamplingTimeField, getTimeInterval());

		if (ProgrammerMain.isPmmV2()) {
			swSamplesField.setEnabled(false);
			swSamplesField.setToolTipText(NOT_AVAILABLE_MESSAGE);
			swCursorsToStopField.setEnabled(false);
			swCursorsToStopField.setToolTipText(NOT_AVAILABLE_MESSAGE);
		}

		InputFieldBinder.setInteger(swSamplesField, getSamplesOfSwCursor());
		InputFieldBinder.setInteger(swCursorsToStopField, getSwCursorsToStop());

		// Paths are written as raw text, with no numeric formatting.
		InputFieldBinder.setRawText(csvFilePathField, getCsvFilePath());
		InputFieldBinder.setRawText(snapshotFilePathField, getSnapshotFilePath());
		

		if (ProgrammerMain.isPmmV2()) {
			swCursorTimeOffsetField.setEnabled(false);
			swCursorTimeOffsetField.setToolTipText(NOT_AVAILABLE_MESSAGE);
		}
		InputFieldBinder.setDouble(swCursorTimeOffsetField, getTimeOffsetOfSwCursor());

		InputFieldBinder.setDouble(preTriggerSamplingTimeField, getPreTriggerSamplingTime());

		sleepModeCombo.setSelectedItem(getSleepMode());
		InputFieldBinder.setDouble(sleepModeThresholdField, getSleepModeThreshold());
		InputFieldBinder.setDouble(sleepModeExtendedField, getSleepModeExtended());
		InputFieldBinder.setDouble(sleepModeDeepField, getSleepModeDeep());

		if (ProgrammerMain.isPmmV2()) {
			sleepModeCombo.setEnabled(false);
			sleepModeCombo.setToolTipText(NOT_AVAILABLE_MESSAGE);
			sleepModeThresholdField.setEnabled(false);
			sleepModeThresholdField.setToolTipText(NOT_AVAILABLE_MESSAGE);
			sleepModeExtendedField.setEnabled(false);
			sleepModeExtendedField.setToolTipText(NOT_AVAILABLE_MESSAGE);
			sleepModeDeepField.setEnabled(false);
			sleepModeDeepField.setToolTipText(NOT_AVAILABLE_MESSAGE);
		}

		if (ProgrammerMain.isPmmV2()) {
			swCursorToleranceField.setEnabled(false);
			swCursorToleranceField.setToolTipText(NOT_AVAILABLE_MESSAGE);
			// Under PMM v2 the max/min fields are rebound without setNonNegative, and the limits
			// are then written again through the new binding.
			InputFieldBinder.bind(maxField, new NumericFieldFilter(5, 4));
			InputFieldBinder.bind(minField, new NumericFieldFilter(5, 4)); 
			InputFieldBinder.setDoubleFormatted(maxField, getAxisMax(selectedChannel), format);
			InputFieldBinder.setDoubleFormatted(minField, getAxisMin(selectedChannel), format); 
		}
		InputFieldBinder.setDouble(swCursorToleranceField, getSwCursorTolerance());

		// Same fallback as in loadSettings: if the stored rate is not in the combo, index 0 is
		// selected and becomes sampleRate.
		SampleRate rate = getSampleRate();
		sampleRateCombo.setSelectedItem(rate);
		// safety
		if (sampleRateCombo.getSelectedItem() == null) {
			sampleRateCombo.setSelectedIndex(0);
		}

		setSampleRate((SampleRate) sampleRateCombo.getSelectedItem());

		// Update display of comboboxes
		if (triggerFunctionsPanel != null) {

			// The start and stop trigger combos each get a fresh model holding the eight names
			// from Pmm2Panel.getTriggerName(0..7), which resets their selection to the first name.
			String[] triggerNames = new String[8];
			for (int i = 0; i < 8; i++) {
				triggerNames[i] = Pmm2Panel.getTriggerName(i);
			}

			triggerFunctionsPanel.getUi().getStartTriggerValue()
					.setModel(new DefaultComboBoxModel<>(triggerNames));
			triggerFunctionsPanel.getUi().getStopTriggerValue()
					.setModel(new DefaultComboBoxModel<>(triggerNames));
		}

		// The rule table is rebuilt only when markers is set; while markers is null, the table
		// keeps its existing rows.
		if (triggerFunctionsPanel != null && getMarkers() != null) {

			// Remove all rows, starting from the last one so the indices stay valid
			RuleTableModel ruleTableModel = ((RuleTableModel) triggerFunctionsPanel.getUi().getTable()
					.getModel());

			for (int i = ruleTableModel.getRowCount() - 1; i >= 0; --i) {
				ruleTableModel.removeRow(i);
			}

			// markers is a raw list cast here to TriggerCondition, and each rule is added with its
			// own enabled flag.
			for (TriggerCondition rule : (ArrayList<TriggerCondition>) getMarkers()) {

				((RuleTableModel) triggerFunctionsPanel.getUi().getTable().getModel())
						.addRule(rule, rule.isEnabled());

			}
			// setupCells is called once, after every row has been added, with the complete row
			// list.
			triggerFunctionsPanel.getUi().getTable()
					.setupCells(((RuleTableModel) triggerFunctionsPanel.getUi().getTable().getModel())
							.getAllRows());
		}
	}

	/**
	 * Reads every widget back into the settings fields, the reverse of updateControls;
	 * OkActionListener calls it before hiding the dialog. Each parsed value has its DEFAULT_
	 * constant or the chip default as fallback, and offset fields that are not visible leave their
	 * stored values unchanged.
	 */
	final void applyControls() {
		// Only selectedChannel's autoscale flag and limits are updated; the other channels keep
		// their values.
		boolean fit = fitToMaxRadio.isSelected();
		double axisMax = InputFieldBinder.parseDoubleOrDefault(maxField, DEFAULT_AXIS_MAX).doubleValue();
		double axisMin = InputFieldBinder.parseDoubleOrDefault(minField, DEFAULT_AXIS_MIN).doubleValue();

		PowerProfilerPanel.setPanelEnabled(minMaxPanel, !fit);
		setAutoScaling(selectedChannel, fit);
		// Max and min are put in order before storing: entering max 0.2 and min 0.5 stores max 0.5
		// and min 0.2, and equal values are stored as both.
		setAxisMax(selectedChannel, axisMax > axisMin ? axisMax : axisMin );
		setAxisMin(selectedChannel, axisMin < axisMax ? axisMin : axisMax);

		setParseUart(enableUartParserCheckBox.isSelected());
		plotter.getChartPanel().refresh();

		setCreateMarkerOnMaxValue(createEventMarkersCheckBox.isSelected());

		setEnableLod(enableLodCheckBox.isSelected());
		setCurrentTooltip(showCurrentValueCheckBox.isSelected());

		// Both values come from combo selections through parseComboInt, so each is either a combo
		// entry or the given default.
		setMaxSamplingTime(parseComboInt(maxAllowedSamplingTimeCombo, DEFAULT_SAMPLING_TIME));
		setMaxSamplesToDraw(parseComboInt(maxSamplesCombo, DEFAULT_MAX_SAMPLES_TO_DRAW));
		// Non-numeric voltage text is first replaced by DEFAULT_VOLTAGE (3.0), so parseDoubleText
		// below reads a number.
		if (!InputFieldBinder.isDoubleText(voltageField)) {
			InputFieldBinder.setDouble(voltageField, DEFAULT_VOLTAGE);
		}
		InputFieldBinder.getBinder(voltageField).removeListener(valueListener);
		setVoltage(InputFieldBinder.parseDoubleText(voltageField).doubleValue());
		InputFieldBinder.getBinder(voltageField).addListener(valueListener);

		// The fallback passed for the multiplier is the chip-dependent default from
		// getDefaultMultiplier.
		setMultiplier(InputFieldBinder.parseDoubleOrDefault(multiplicationFactorField, getDefaultMultiplier()).doubleValue());

		// Offsets are read only from visible fields: calibrationOffsetField for the single-channel
		// calibration, and the ch1/ch2 fields for the two-channel one.
		if (calibrationOffsetField.isVisible()) {
			setOffset(InputFieldBinder.parseDoubleOrDefault(calibrationOffsetField, getDefaultOffset()).doubleValue());
		}

		if (ch1OffsetField.isVisible()) {
			setOffsetCh1(InputFieldBinder.parseDoubleOrDefault(ch1OffsetField, getDefaultOffsetCh1()).doubleValue());
			setOffsetCh2(InputFieldBinder.parseDoubleOrDefault(ch2OffsetField, getDefaultOffsetCh2()).doubleValue());
		}
		
		setThreshold(InputFieldBinder.parseDoubleOrDefault(autoTriggerThresholdField, DEFAULT_THRESHOLD).doubleValue());
		setTimeInterval(InputFieldBinder.parseIntegerOrDefault(autoStopSamplingTimeField, DEFAULT_TIME_INTERVAL).intValue());

		setSamplesOfSwCursor(InputFieldBinder.parseIntegerOrDefault(swSamplesField, DEFAULT_SAMPLES_OF_SW_CURSOR).intValue());
		setSwCursorsToStop(InputFieldBinder.parseIntegerOrDefault(swCursorsToStopField, DEFAULT_SW_CURSORS_TO_STOP).intValue());

		// Path text is stored as typed, with no empty check, unlike loadSettings, which
		// substitutes the workspace directory.
		setCsvFilePath(InputFieldBinder.getText(csvFilePathField));
		plotter.setSavePath(getCsvFilePath());
		setSnapshotFilePath(InputFieldBinder.getText(snapshotFilePathField));

		setTimeOffsetOfSwCursor(InputFieldBinder.parseDoubleOrDefault(swCursorTimeOffsetField, DEFAULT_SW_CURSOR_TIME_OFFSET).doubleValue());
		setPreTriggerSamplingTime(InputFieldBinder.parseDoubleOrDefault(preTriggerSamplingTimeField, DEFAULT_PRE_TRIGGER_TIME).doubleValue());

		// A null combo selection stores DEFAULT_SLEEP_MODE.
		setSleepMode((sleepModeCombo.getSelectedItem() == null) ? DEFAULT_SLEEP_MODE : (MemoryDepth) sleepModeCombo.getSelectedItem());
		setSleepModeThreshold(InputFieldBinder.parseDoubleOrDefault(sleepModeThresholdField, DEFAULT_SLEEP_MODE_THRESHOLD).doubleValue());
		setSleepModeExtended(InputFieldBinder.parseDoubleOrDefault(sleepModeExtendedField, DEFAULT_SLEEP_MODE_EXTENDED).doubleValue());
		setSleepModeDeep(InputFieldBinder.parseDoubleOrDefault(sleepModeDeepField, DEFAULT_SLEEP_MODE_DEEP).doubleValue());

		setSwCursorTolerance(InputFieldBinder.parseDoubleOrDefault(swCursorToleranceField, DEFAULT_SW_CURSOR_TOLERANCE).doubleValue());

		setSampleRate((SampleRate) sampleRateCombo.getSelectedItem());
		
		// The selection is unboxed as a Boolean, relying on the combo holding the Boolean items
		// selected in loadSettings.
		setFilterA2DPattern(((Boolean) filterAdcCombo.getSelectedItem()).booleanValue());  
		
		// Markers are replaced only when the trigger panel exists and returns rules; otherwise the
		// previous list stays.
		if (triggerFunctionsPanel != null && triggerFunctionsPanel.getRules() != null) {
			setMarkers(triggerFunctionsPanel.getRules());
		}

	}

	/**
	 * Returns the selected entry as an int, or defaultValue when it does not parse; "5000" gives
	 * 5000, and a non-numeric label gives defaultValue. With nothing selected it first selects
	 * index 0, which changes the combo as a side effect.
	 */
	int parseComboInt(CustomComboBox combo, int defaultValue) {
		if ((String) combo.getSelectedItem() == null) {
			combo.setSelectedIndex(0);
		}
		String selected = (String) combo.getSelectedItem();
		int value;
		try {
			value = Integer.parseInt(selected);
		} catch (Exception e) {
			value = defaultValue;
		}

		return value;
	}	

	/**
	 * Opens a directories-only chooser at the current CSV path, or at the workspace directory when
	 * that path equals EMPTY_TEXT. On approval it stores the absolute path in csvFilePath and
	 * returns it. On cancel it returns null and leaves the path unchanged.
	 */
	final String chooseCsvFolder() {
		String usrDir = AbstractMain.getWorkspaceDir();
		String folder = getCsvFilePath();
		if (folder.equals(EMPTY_TEXT)) {
			folder = usrDir;
		}
		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new File(folder));
		chooser.setDialogTitle("Select folder for csv files");
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setAcceptAllFileFilterUsed(false);
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			csvFilePath = chooser.getSelectedFile().getAbsolutePath();
			return csvFilePath;
		}
		return null;
	}

	/**
	 * Same flow as chooseCsvFolder, but for snapshotFilePath, which is written directly on
	 * approval.
	 */
	final String chooseSnapshotFolder() {
		String usrDir = AbstractMain.getWorkspaceDir();
		String folder = getSnapshotFilePath();
		if (folder.equals(EMPTY_TEXT)) {
			folder = usrDir;
		}
		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new File(folder));
		chooser.setDialogTitle("Select folder for snapshot files");
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setAcceptAllFileFilterUsed(false);
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			snapshotFilePath = chooser.getSelectedFile().getAbsolutePath();
			return snapshotFilePath;
		}
		return null;
	}

	// ============ getters/setters ============

	public String getCsvFilePath() {
		return csvFilePath;
	}

	public void setCsvFilePath(String path) {
		csvFilePath = path;
	}

	protected void setParseUart(boolean parseUart) {
		this.parseUart = parseUart;
	}

	public boolean isCreateMarkerOnMaxValue() {
		return createMarkerOnMaxValue;
	}

	protected void setCreateMarkerOnMaxValue(boolean createMarkerOnMaxValue) {
		this.createMarkerOnMaxValue = createMarkerOnMaxValue;
	}

	public boolean isEnableLod() {
		return enableLod;
	}

	protected void setEnableLod(boolean enableLod) {
		this.enableLod = enableLod;
	}

	public boolean isCurrentTooltip() {
		return currentTooltip;
	}

	protected void setCurrentTooltip(boolean currentTooltip) {
		this.currentTooltip = currentTooltip;
	}

	public int getMaxSamplingTime() {
		return maxSamplingTime;
	}

	protected void setMaxSamplingTime(int maxSamplingTime) {
		this.maxSamplingTime = maxSamplingTime;
	}

	public int getMaxSamplesToDraw() {
		return maxSamplesToDraw;
	}

	protected void setMaxSamplesToDraw(int maxSamplesToDraw) {
		this.maxSamplesToDraw = maxSamplesToDraw;
	}

	/**
	 * In ChannelConfig, enabled holds the autoscale flag, scale holds the axis maximum and offset
	 * holds the axis minimum.
	 */
	public boolean isAutoScaling(PlotItem selected) {
		return ((ChannelConfig) channelSettings.get(selected)).enabled;
	}

	protected void setAutoScaling(PlotItem selected, boolean enabled) {
		((ChannelConfig) channelSettings.get(selected)).enabled = enabled;
	}

	public double getAxisMax(PlotItem selected) {
		return ((ChannelConfig) channelSettings.get(selected)).scale;
	}

	public void setAxisMax(PlotItem selected, double scale) {
		((ChannelConfig) channelSettings.get(selected)).scale = scale;
	}

	public double getAxisMin(PlotItem selected) {
		return ((ChannelConfig) channelSettings.get(selected)).offset;
	}

	public void setAxisMin(PlotItem selected, double offset) {
		((ChannelConfig) channelSettings.get(selected)).offset = offset;
	}

	public double getVoltage() {
		return voltage;
	}

	protected void setVoltage(double voltage) {
		this.voltage = voltage;
	}

	public double getMultiplier() {
		return multiplier;
	}

	protected void setMultiplier(double multiplier) {
		this.multiplier = multiplier;
	}

	public double getOffsetCh1() {
		return offsetCh1;
	}

	public void setOffsetCh1(double offsetCh1) {
		this.offsetCh1 = offsetCh1;
	}

	public double getOffsetCh2() {
		return offsetCh2;
	}

	public void setOffsetCh2(double offsetCh2) {
		this.offsetCh2 = offsetCh2;
	}

	public double getOffset() {
		return offset;
	}

	public void setOffset(double offset) {
		this.offset = offset;
	}

	public SampleRate getSampleRate() {
		return sampleRate;
	}

	public void setSampleRate(SampleRate sampleRate) {
		this.sampleRate = sampleRate;
	}

	public double getThreshold() {
		return threshold;
	}

	protected void setThreshold(double threshold) {
		this.threshold = threshold;
	}

	public int getTimeInterval() {
		return timeInterval;
	}

	protected void setTimeInterval(int timeInterval) {
		this.timeInterval = timeInterval;
	}

	public int getSamplesOfSwCursor() {
		return samplesOfSwCursor;
	}

	protected void setSamplesOfSwCursor(int samplesOfSwCursor) {
		this.samplesOfSwCursor = samplesOfSwCursor;
	}

	public int getSwCursorsToStop() {
		return swCursorsToStop;
	}

	protected void setSwCursorsToStop(int swCursorsToStop) {
		this.swCursorsToStop = swCursorsToStop;
	}

	public String getSnapshotFilePath() {
		return snapshotFilePath;
	}

	protected void setSnapshotFilePath(String snapshotFilePath) {
		this.snapshotFilePath = snapshotFilePath;
	}

	public double getTimeOffsetOfSwCursor() {
		return timeOffsetOfSwCursor;
	}

	protected void setTimeOffsetOfSwCursor(double timeOffsetOfSwCursor) {
		this.timeOffsetOfSwCursor = timeOffsetOfSwCursor;
	}

	public double getPreTriggerSamplingTime() {
		return preTriggerSamplingTime;
	}

	protected void setPreTriggerSamplingTime(double preTriggerSamplingTime) {
		this.preTriggerSamplingTime = preTriggerSamplingTime;
	}

	public MemoryDepth getSleepMode() {
		return sleepMode;
	}

	public void setSleepMode(MemoryDepth sleepMode) {
		this.sleepMode = sleepMode;
	}

	public double getSleepModeThreshold() {
		return sleepModeThreshold;
	}

	public void setSleepModeThreshold(double sleepModeThreshold) {
		this.sleepModeThreshold = sleepModeThreshold;
	}

	public double getSleepModeExtended() {
		return sleepModeExtended;
	}

	public void setSleepModeExtended(double sleepModeExtended) {
		this.sleepModeExtended = sleepModeExtended;
	}

	public double getSleepModeDeep() {
		return sleepModeDeep;
	}

	public void setSleepModeDeep(double sleepModeDeep) {
		this.sleepModeDeep = sleepModeDeep;
	}

	public double getSwCursorTolerance() {
		return swCursorTolerance;
	}

	public void setSwCursorTolerance(double swCursorTolerance) {
		this.swCursorTolerance = swCursorTolerance;
	}

	public boolean isParseUart() {
		return parseUart;
	}

	public boolean isMultiplierIsDefault() {
		return multiplierIsDefault;
	}

	public void setMultiplierIsDefault(boolean multiplierIsDefault) {
		this.multiplierIsDefault = multiplierIsDefault;
	}

	/**
	 * Gives -0.01724 for the four chip families tested and 0.0 for all others; loadSettings and
	 * applyControls use it as the Offset fallback.
	 */
	public static double getDefaultOffset() {
		
		return (AbstractMain.getChipFamily().equals(ChipFamily.DA1468x)
				|| AbstractMain.getChipFamily().equals(ChipFamily.DA1469x)
				|| AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)
				|| AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) ? -0.01724 : 0.0;		
	}
		
	/**
	 * Fixed channel-offset defaults that, unlike getDefaultOffset, do not depend on the chip.
	 */
	public static double getDefaultOffsetCh1() {
		return DEFAULT_OFFSET_CH1;
	}

	public static double getDefaultOffsetCh2() {
		return DEFAULT_OFFSET_CH2;
	}
	
	
	public boolean isFilterA2DPattern() {
		return filterA2DPattern;
	}

	protected void setFilterA2DPattern(boolean filterA2DPattern) {
		this.filterA2DPattern = filterA2DPattern;
	}

	/**
	 * Offset field of the PMM1 (single channel) calibration.
	 */
	public JPanel getPmm1Panel() {
		return calibrationPanel;
	}

	/**
	 * CH1/CH2 offset fields of the PMM2 calibration.
	 */
	public JPanel getPmm2Panel() {
		return channelCalibrationPanel;
	}

	public CustomComboBox getSampleRateComboBox() {
		return sampleRateCombo;
	}

	/**
	 * Raw list of TriggerCondition rules; while it is null, updateControls leaves the rule table
	 * as it is.
	 */
	public ArrayList getMarkers() {
		return markers;
	}

	public void setMarkers(ArrayList markers) {
		this.markers = markers;
	}	
}
