/*
 * Records a measured signal as a time series in an overwriting ring of samples, plus a smaller
 * ring of pre-capture samples that is copied in front of the first stored sample once capture
 * begins. Samples arrive through addSample, addSampleDirect, addRawSample or loadFile, which
 * parses the sectioned semicolon file that saveData writes; addSample and addSampleDirect also
 * keep running peak, minimum and charge. A simplifier source is bound to the same sample ring and
 * supplies the reduced lists that the chart series, range statistics and cursor series search by
 * time. configure must run before sampling, because it sets the sample interval that every stored
 * time and charge step uses. Subclasses supply value scaling and the compute methods, and
 * createTrace chooses between two of them.
 */
package com.torvinor.trace;

import com.Framework.ChipFamily;
import com.Framework.DataType;
import com.Framework.SampleRate;
import com.Framework.ToolSettings;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.Main.ToolboxMain;
import com.app.settings.MenuAction;
import com.soldavia.TimeMarker;
import com.ralsanex.widget.DescriptionLabel;
import com.lorrivex.util.OverwriteRingList;
import com.lorrivex.util.SynchronizedCircularVector;
import com.lorrivex.util.SimplifierBase;
import com.lorrivex.util.ProgressListener;
import com.lorrivex.util.ThreadedSimplifier;
import com.v.settings.MemoryDepth;
import com.v.settings.PlotItem;
import com.v.settings.SettingsDialog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.jfree.data.xy.XYSeries;
import org.pushingpixels.flamingo.api.ribbon.JRibbonComponent;

public abstract class AbstractCurrentTrace {

	/**
	 * Main sample ring, sized by configure to capture seconds times the rate factor; the
	 * simplifier source reads this same ring.
	 */
	OverwriteRingList samples;
	/**
	 * Holds values seen before capture starts; the first stored sample copies them into samples
	 * with times that end one interval before startTime.
	 */
	OverwriteRingList preSamples;

	/**
	 * CaptureSummary records appended by addSummary and written out by saveSummaries.
	 */
	List summaries;
	/**
	 * Software cursors, at most 1000; addCursor drops entries from the front whose time is before
	 * the first stored sample.
	 */
	SynchronizedCircularVector cursorBuffer;

	/**
	 * Reduces samples for plotting; selectLevel(delta) returns the list that the series and range
	 * methods search.
	 */
	SimplifierBase source;
	String title;
	int capacity;
	SampleRate sampleRate;
	double samplesPerSecond;
	public double startTime = 0;
	public double sampleInterval;
	/**
	 * Counts stored entries, spliced pre-samples included; a new sample's time is (sampleCount -
	 * preSamples.size()) * sampleInterval + startTime.
	 */
	long sampleCount = 0;
	/**
	 * Peak and minimum start at opposite extremes so the first stored value replaces both.
	 */
	double peak = -Double.MAX_VALUE;
	double minimum = Double.MAX_VALUE;
	/**
	 * Smoothing weight for applyFilter, derived from the rate in configure; filterState holds the
	 * last filtered output.
	 */
	private double filterAlpha;
	private double filterState;

	/**
	 * Running sum of value times sampleInterval; each stored point carries the charge from before
	 * its own value is added.
	 */
	double charge = 0.0;
	double sumX = 0.0;
	double sumY = 0.0;

	boolean updated = false;
	boolean thresholdEnabled = false;
	boolean stopEnabled = false;
	double stopThreshold = 0;
	double limitTime = 0;
	int averageWindow = 4;
	boolean pulseMode = false;
	/**
	 * Number of consecutive zero values that counts as a gap before a pulse; 0 turns pulse
	 * detection off.
	 */
	int minPulseLength;
	/**
	 * Pulse count after which addSample arms the stop limit; 0 turns this off.
	 */
	int maxPulseCount;
	double lastValue;
	double activityTime = 0.0;

	MemoryDepth timeMode = SettingsDialog.DEFAULT_SLEEP_MODE;
	double activityLevel = 50.0;
	double extendedFactor = 1.2;
	double normalFactor = 0.55;
	double delay = 0.0;
	double baseline;
	/**
	 * Counts crossings from below stopThreshold to at or above it; getPulseRate divides by the
	 * duration share.
	 */
	int riseCount = 0;
	boolean finished = false;
	
	boolean breakTriggered = false;
	/**
	 * Length of the current run of exact zero values, checked against minPulseLength when a
	 * nonzero value ends it.
	 */
	int zeroRun = 0;
	int pulseCounter = 0;
	boolean filterEnabled = false;
	/**
	 * Last eight sign bits that applyPatternCorrection matches against its target pattern.
	 */
	OverwriteRingList bitHistory;
	boolean patternFound = false;
	int correctionCount = 0;
	/**
	 * timeFromReset of the first stored sample; each stored point keeps its timeFromReset minus
	 * this value.
	 */
	double timeOffset;
	/**
	 * Breakpoint times in descending order; pendingBreaks loses an entry once the trace reaches
	 * it, breakValues keeps them all.
	 */
	ArrayList breakValues = new ArrayList();
	ArrayList pendingBreaks = new ArrayList();
	ArrayList pendingMarkers = new ArrayList();
	private boolean edgeFlag = false;
	SampleSink cursorSink;
	
	/**
	 * Returns HighRangeConverter for four chip families, and for two more only when the board
	 * check is false; the last two tests read AbstractMain.getChipFamily() rather than the
	 * argument. Every other case gets LowRangeConverter, and both are tagged as a current signal
	 * plotted as the first current item.
	 */
	public static AbstractCurrentTrace createTrace(ChipFamily chipFamily, String title, int capacity, SampleRate sampleRate){
		AbstractCurrentTrace trace;
		
		if (chipFamily.equals(ChipFamily.DA1468x) || 
			chipFamily.equals(ChipFamily.DA1469x) || 
			chipFamily.equals(ChipFamily.DA1459x) || 
			chipFamily.equals(ChipFamily.DA1470x) || 
			(AbstractMain.getChipFamily().equals(ChipFamily.DA1453x) || AbstractMain.getChipFamily().equals(ChipFamily.DA14585_586)) && !ProgrammerMain.isPvCBoard()){
			
			trace = new HighRangeConverter(title, capacity, sampleRate);
		
		} else {
			
			trace = new LowRangeConverter(title, capacity, sampleRate);
		}
		
		trace.setSignalType(DataType.Current);
		trace.setPlotType(PlotItem.Current1);
		
		return trace;
	}
	
	public abstract double computeValue(int level, double start, double stop);
	public abstract ArrayList computeSegments(int level, int count, double correction, double minActivity);
	public abstract ArrayList computeLevels(int segments, double timeStart);
	public abstract double computeTrace(int level, double value, DataType type);
	public abstract double computeTraceAlt(int level, double value, DataType type);
	public abstract double scaleValue(double value);
	public abstract double unscaleValue(double value);

	/**
	 * Leaves every ring and list except the three break and marker lists null, so the sample
	 * methods cannot run on such an object until they are set.
	 */
	protected AbstractCurrentTrace() {
		shifted = false;
	}

	/**
	 * Builds the rings but does not set sampleRate or sampleInterval; until configure runs, every
	 * stored time and charge step is zero.
	 */
	public AbstractCurrentTrace(String title, int capacity, SampleRate sampleRate) {
		this.title = title;
		// The capacity argument is treated as capture seconds and multiplied by the rate factor.
		samples = new OverwriteRingList(scaledCapacity(capacity, sampleRate));
		// Pre-sample slots equal 0.05 times the rate factor, truncated: at _105kSamples that is
		// (int) 5.27 = 5.
		preSamples = new OverwriteRingList((int) (0.05 * sampleRateOf(sampleRate)));
		bitHistory = new OverwriteRingList(8);

		summaries = new ArrayList();
		cursorBuffer = new SynchronizedCircularVector(1000);

		source = new ThreadedSimplifier();
		source.setPoints(samples);
		shifted = false;
	}

	/**
	 * Resets both rings and the pulse and correction state for a new rate, then recomputes the
	 * interval and filter weight; capture totals such as charge and peak are left to reset().
	 */
	public void configure(int captureSeconds, SampleRate sampleRate) {
		this.sampleRate = sampleRate;
		samplesPerSecond = sampleRateOf(sampleRate);
		capacity = scaledCapacity(captureSeconds, sampleRate);
	
		startTime = 0;
		// At _105kSamples the factor is about 105.474, so each sample advances time by about
		// 0.00948.
		sampleInterval = 1.0 / samplesPerSecond;
		samples.reset(capacity);
		preSamples.reset((int) (0.05 * samplesPerSecond));
			
		zeroRun = 0;
		pulseCounter = 0;
		filterEnabled = false;
		bitHistory.reset(8);
		patternFound = false;
		correctionCount = 0;
		baseline = 0;

		// First-order low-pass weight: f = 1/(rate*1000), wc = 2*pi*f, alpha = wc*tau/(wc*tau+1)
		// with tau 0.1; at _105kSamples alpha is about 5.96e-6, so each filtered value moves very
		// little toward the new input.
		double SRange = sampleRateOf(this.sampleRate);
		double f, wc, alpha;
		double timeConstant = 0.1;
		f = 1.0/(SRange*1000);
		wc = 2.0 * Math.PI * f;
		alpha = (wc * timeConstant) / ((wc * timeConstant) + 1.0);
		filterAlpha = alpha;
	}

	private int scaledCapacity(int captureSeconds, SampleRate sampleRate) {
		return (int) (captureSeconds * sampleRateOf(sampleRate));
	}

	/**
	 * Maps five rates to fixed factors; any other value, null included, gives 0.0, which makes
	 * configure's capacity zero and its interval infinite.
	 */
	private double sampleRateOf(SampleRate sampleRate) {
		double out = 0.0;
		
		if (sampleRate == SampleRate._105kSamples) {
			out = 105.47410610695074;
		} else if (sampleRate == SampleRate._52kSamples) {
			out = 52.73705305347537;
		} else if (sampleRate == SampleRate._128kSamples) {
			out = 128.04097311139566;
		} else if (sampleRate == SampleRate._85kSamples) {
			out = 85.03401360544218;
		} else if (sampleRate == SampleRate._64kSamples) {
			out = 64.02048655569783;
		}

		return out;
	}
	
	private boolean shifted;
	/**
	 * Adds shift to time and timeFromReset of every stored sample and writes each back into its
	 * slot; values still in preSamples are not shifted. reset clears the shifted flag.
	 */
	public void shiftTime(double shift){
		DataPoint dp = (DataPoint) samples.get(0);
		DataPoint dps = (DataPoint) samples.get(samples.size()-1);
		
		for (int i = 0; i < samples.size(); i++){
			dp = (DataPoint) samples.get(i);
			dp.setTime(shift + dp.getTime());
			dp.setTimeFromReset(shift + dp.getTimeFromReset());
			samples.set(i, dp);
		}
		
		dp = (DataPoint) samples.get(0);
		dps = (DataPoint) samples.get(samples.size()-1);
		
		shifted = true;
	}

	public boolean isShifted() {
		return shifted;
	}
	
	public void setThresholdEnabled(boolean thresholdEnabled) {
		this.thresholdEnabled = thresholdEnabled;
	}

	public boolean isThresholdEnabled() {
		return thresholdEnabled;
	}

	public void setStopEnabled(boolean stopEnabled) {
		this.stopEnabled = stopEnabled;
	}

	public boolean isStopEnabled() {
		return stopEnabled;
	}

	/**
	 * Set by the sample methods once a sample time passes limitTime while stopping is enabled;
	 * after that they drop every sample until reset.
	 */
	public boolean isFinished() {
		return finished;
	}
	
	public void setStopThreshold(double stopThreshold) {
		this.stopThreshold = stopThreshold;
	}

	public double getStopThreshold() {
		return stopThreshold;
	}
	
	public void setLimitTime(double limitTime) {
		this.limitTime = limitTime;
	}
	
	public double getLimitTime() {
		return limitTime;
	}
	
	public void setMinPulseLength(int minPulseLength) {
		this.minPulseLength = minPulseLength;
	}

	public double getMinPulseLength() {
		return this.minPulseLength;
	}

	public void setMaxPulseCount(int maxPulseCount) {
		this.maxPulseCount = maxPulseCount;
	}

	public int getMaxPulseCount() {
		return this.maxPulseCount;
	}

	/**
	 * Uses the rate factor from the last configure call; before any configure it is 0, giving zero
	 * capacity.
	 */
	public void setCapacity(int captureSeconds) {
		capacity = (int) (captureSeconds * samplesPerSecond);
		samples.reset(capacity);
	}

	public double getLastValue() {
		return lastValue;
	}

	public void setPreSampleTime(double preSampleTime) {
		// Same unit as the capture seconds: 0.5 at the _105kSamples factor gives (int) 52.7 = 52
		// slots.
		int preSampleCount = (int) (preSampleTime * samplesPerSecond);
		preSamples.reset(preSampleCount);
	}

	public void setTimeMode(MemoryDepth timeMode) {
		this.timeMode = timeMode;
	}

	public MemoryDepth getTimeMode() {
		return timeMode;
	}

	public void setActivityLevel(double activityLevel) {
		this.activityLevel = activityLevel;
	}

	public double getActivityLevel() {
		return activityLevel;
	}

	public double getExtendedFactor() {
		return extendedFactor;
	}

	public void setExtendedFactor(double extendedFactor) {
		this.extendedFactor = extendedFactor;
	}

	public double getNormalFactor() {
		return normalFactor;
	}

	public void setNormalFactor(double normalFactor) {
		this.normalFactor = normalFactor;
	}

	public void setDelay(double d) {
		// Stored scaled by 0.001 and scaled back by getDelayMs, so setDelay(5) reads back as 5.0.
		delay = d * 0.001;
	}
	
	public double getDelayMs() {
		return delay * 1000;
	}

	public void setAverageWindow(int averageWindow) {
		this.averageWindow = averageWindow;
	}

	public int getAverageWindow() {
		return averageWindow;
	}

	public void setPulseMode(boolean pulseMode) {
		this.pulseMode = pulseMode;
	}

	public boolean isPulseMode() {
		return pulseMode;
	}

	public void setFilterEnabled(boolean filterEnabled) {
		this.filterEnabled = filterEnabled;
	}

	public boolean isFilterEnabled() {
		return filterEnabled;
	}

	/**
	 * Clears capture data and totals but keeps configuration: rate, interval, thresholds, pulse
	 * settings and the filter and correction flags. breakValues, pendingBreaks, pendingMarkers and
	 * filterState are not cleared. The cursor sink, if set, is told the capture has completed.
	 */
	public void reset() {
		zeroRun = 0;
		pulseCounter = 0;

		preSamples.clear();
		samples.clear();
		summaries.clear();
		cursorBuffer.clear();
		source.clearLevels();
		
		peak = -Double.MAX_VALUE;
		minimum = Double.MAX_VALUE;
		charge = 0.0;
		sumX = 0.0;
		sumY = 0.0;
		updated = false;
		startTime = 0;
		sampleCount = 0;
		finished = false;
		breakTriggered = false;
		if (cursorSink!=null){
			cursorSink.onComplete();
		}
		
		bitHistory.clear();
		patternFound = false;
		correctionCount = 0;
		activityTime = 0;
		timeOffset = 0;
		overflowFlag = false;
		riseCount = 0;
		shifted = false;
	}

	public int size() {
		return samples.size();
	}
	
	public long getSampleCount(){
		return sampleCount;
	}

	public int summaryCount() {
		return summaries.size();
	}

	public void setSource(SimplifierBase source) {
		// Binds the new simplifier to the same sample ring; the previous source is not stopped
		// here.
		this.source = source;
		source.setPoints(samples);
	}

	public void addSourceListener(ProgressListener listener) {
		source.setListener(listener);
	}

	/**
	 * Each line is split on ';'. The current section decides how it is parsed, and a line that
	 * fails to parse is tested as a section name instead. Sections other than the four handled
	 * ones, and the column heading row, match nothing and are skipped while the mode stays the
	 * same. The reader is closed in the finally block even when parsing fails.
	 */
	public void loadFile(String path) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(path));
		try {
		// Starts from an empty trace at the default rate for the board, in case the file has no
		// sample-rate section.
		reset();
		
		if (ProgrammerMain.isPmm2()){
			configure(60000, SampleRate._128kSamples);
		} else {
			configure(60000, SampleRate._105kSamples);
		}
		
		String delimeter = ";";
		String line = null;
		SettingKey type = SettingKey.Data;
		boolean isFirst = true;

		while ((line = reader.readLine()) != null) {
			String[] array = line.split(delimeter);
			try {
				if (type == SettingKey.SampleRate){
					configure(60000, SampleRate.fromLabel(array[0]));
					
				} else if (type == SettingKey.Data) {
					// Commas are turned into dots so values written with a comma decimal separator
					// still parse.
					double x = Double.valueOf(array[0].replaceAll(",", "."));
					double c = Double.valueOf(array[1].replaceAll(",", "."));
					

					// Values from the file go through the subclass scaling before they are stored,
					// like live samples.
					c = scaleValue(c);
					
					// The first non-negative time becomes startTime. addSample then derives later
					// times from the count, so other file times are not kept and timeFromReset is
					// always 0.
					if (isFirst && x >= 0) {
						startTime = x;
						isFirst = false;
					}

					// Negative-time rows become pre-samples, which the first stored row places
					// before startTime.
					if (x < 0) {
						preSamples.add(new DataPoint(0, c, 0));

					} else {
						addSample(c, 0);
					}
					
				} else if (type == SettingKey.SwCursors){
					double x = Double.valueOf(array[0].replaceAll(",", "."));
					
					// Cursor rows reach the sink only while pulse detection is on and a sink is
					// set.
					if (minPulseLength > 0 && cursorSink!=null){
						cursorSink.onSample(new DataPoint(x, 0, 0), minPulseLength);
					}
				} else if (type == SettingKey.PmmVersion){
					int pmmVer = Integer.valueOf(Integer.parseInt(array[0]));
					
					if (pmmVer == 2){
						// Sets a static flag on SettingsDialog; nothing in this code clears it.
						SettingsDialog.use128kSamples = true;
					}
				}

			} catch (Exception e) {
				if (SettingKey.SampleRate.toString().equalsIgnoreCase(array[0])) {
					type = SettingKey.SampleRate;
					
				} else if (SettingKey.Data.toString().equalsIgnoreCase(array[0])) {
					type = SettingKey.Data;
	
				} else if (SettingKey.SwCursors.toString().equalsIgnoreCase(array[0])) {
					type = SettingKey.SwCursors;
	
				} else if (SettingKey.PmmVersion.toString().equalsIgnoreCase(array[0])) {
					type = SettingKey.PmmVersion;
				}
			}
		}
		} finally {
			reader.close();
		}
	}
	
	private DataType signalType;
	private PlotItem plotType;
	private boolean overflowFlag = false;

	public DataType getSignalType(){
		return signalType;
	}

	public void setSignalType(DataType type){
		signalType = type;
	}
	
	public PlotItem getPlotType(){
		return plotType;
	}

	public void setPlotType(PlotItem plotType){
		this.plotType = plotType;
	}
	
	/**
	 * Writes the sections in the order loadFile looks for: sample rate, board version, signal
	 * type, plot item, then a Data heading and one row per stored sample, including spliced
	 * pre-samples with negative times. An existing file is deleted first.
	 */
	public void saveData(String path) throws IOException {
		File f = new File(path);
		if (f.exists()) {
			f.delete();
		}
		BufferedWriter writer = null;
		writer = new BufferedWriter(new FileWriter(path));
		try {
		
		if (writer != null) {
			StringBuilder sb = new StringBuilder();

			sb.append(SettingKey.SampleRate.toString() + "\n");
			sb.append(sampleRate);
			sb.append("\n");
			
			sb.append(SettingKey.PmmVersion.toString() + "\n");
			
			if (ProgrammerMain.isPmm2()){
				sb.append("2");
			} else {
				sb.append("1");
			}
			
			sb.append("\n");
			
			sb.append(SettingKey.DataType.toString() + "\n");
			sb.append(signalType);
			sb.append("\n");
			
			sb.append(SettingKey.PlotItem.toString() + "\n");
			sb.append(plotType);
			sb.append("\n");
			
			sb.append(SettingKey.Data.toString() + "\n");
			
			
			sb.append("Time (ms)");
			sb.append(";");
			// The column label follows signalType; a type other than these three leaves the label
			// empty.
			if (signalType.equals(DataType.Current)){
				sb.append("Current (mA)");
			}
			
			if (signalType.equals(DataType.Voltage)){
				sb.append("Voltage (V)");
			}
			
			if (signalType.equals(DataType.Digital)){
				sb.append("Value");
			}
			sb.append("\n");
			
			writer.write(sb.toString());
		
			for (int i = 0; i < size(); i++) {
				StringBuilder sbi = new StringBuilder();
				DataPoint dp = getSample(i);

				// Time gets four decimals and the value eight; String.format uses the default
				// locale, so the separator may be a comma, which loadFile accepts.
				String number = String.format("%.4f", dp.getTime());
				String current = String.format("%.8f", dp.getValue());
				
				sbi.append(number);
				sbi.append(";");
				sbi.append(current);
				sbi.append("\n");
				writer.write(sbi.toString());
			}
			
			// The cursor section is written only when at least one cursor exists.
			if (cursorBuffer.size()>0){
				StringBuilder sbt = new StringBuilder();
				sbt.append(SettingKey.SwCursors.toString() + "\n");
				sbt.append("Time (ms)");
				sbt.append("\n");
				writer.write(sbt.toString());
				
				for (int i = 0; i < cursorBuffer.size(); i++) {
					StringBuilder sbi = new StringBuilder();
					
					TimeMarker c = (TimeMarker)cursorBuffer.get(i);
					
					sbi.append(String.format("%.4f", c.getTime()));
					sbi.append("\n");
					writer.write(sbi.toString());
				}
			}
			
			writer.close();
		}
		} finally {
			writer.close();
		}
	}

	/**
	 * Writes a heading and then one semicolon row per summary, in the order addSummary appended
	 * them.
	 */
	public void saveSummaries(String path) throws IOException {
		File f = new File(path);
		if (f.exists()) {
			f.delete();
		}
		BufferedWriter writer = null;
		writer = new BufferedWriter(new FileWriter(path));
		try {
		if (writer != null) {
			StringBuilder sb = new StringBuilder();

			sb.append("Time (ms)").append(";");
			sb.append("Peak Current (mA)").append(";");
			sb.append("Avg Current (mA)").append(";");
			sb.append("Charge (uC)").append(";");
			sb.append("Avg Activity Time (ms)").append("\n");
			writer.write(sb.toString());
			
			for (int i = 0; i < summaries.size(); i++) {
				StringBuilder sbi = new StringBuilder();
				
				CaptureSummary summary = (CaptureSummary) summaries.get(i);
			
				String time = String.format("%.4f", summary.getTime());
				String peakCurrent = String.format("%.8f", summary.getPeakCurrent());
				String avgCurrent = String.format("%.8f", summary.getAverageCurrent());
				String charge = String.format("%.8f", summary.getCharge());
				String aTime = String.format("%.4f", summary.getAverageActivityTime());

				sbi.append(time).append(";");
				sbi.append(peakCurrent).append(";");
				sbi.append(avgCurrent).append(";");
				sbi.append(charge).append(";");
				sbi.append(aTime).append("\n");
				
				writer.write(sbi.toString());
			}
			writer.close();
		}
		} finally {
			writer.close();
		}
		
	}

	/**
	 * Given a relative time v, walks back from the newest sample to the last one with
	 * timeFromReset <= v and returns the time of whichever of it and its successor is nearer; ties
	 * go to the earlier one. Returns -1 when there are no samples or when the newest has not
	 * reached v. For neighbours at 2.0 and 2.5 and v = 2.3 the distances are 0.3 and 0.2, so the
	 * later point's time is returned.
	 */
	private double nearestValue(double v){
		if (samples.size()==0)
			return -1;
		
		double x = -1, x1 = 0, x2 = 0;
		int index1 = -1, index2 = -1;
		
		DataPoint dp = (DataPoint)samples.get(samples.size() - 1);
		if (dp==null){
			return -1;
		}
		
		if (dp.getTimeFromReset()<v)
			return -1;
		
		for(int i = samples.size()-1; i >= 0; i--){
			dp = (DataPoint)samples.get(i);
			x = dp.getTimeFromReset();
			if (x <= v){
				index1 = i;
				if (index1 < samples.size()-1){
					index2 = i+1;
				}
				break;
			}
		}
		
		// When the match is the newest sample there is no successor, so its own time is returned.
		if (index1<0 || index2<0)
			if (index1>=0)
				return ((DataPoint)samples.get(index1)).getTime();
			else
				return -1;
		
		x1 = ((DataPoint)samples.get(index1)).getTimeFromReset();
		x2 = ((DataPoint)samples.get(index2)).getTimeFromReset();
		
		double x1a = Math.abs(x1-v);
		double x2a = Math.abs(x2-v);
		
		if (x1a <= x2a)
			return ((DataPoint)samples.get(index1)).getTime();
		else
			return ((DataPoint)samples.get(index2)).getTime();
	}
	
	/**
	 * Runs on every addSample call that is not a marker value, before the stop checks, so pending
	 * markers still resolve after capture has finished.
	 */
	private void checkEvents(double value, DataPoint dp){
		checkBreakpoints(value, dp);
		checkMarkers(value, dp);
	}
	
	/**
	 * Skips the work until at least one breakpoint has been recorded. Walking from the end removes
	 * entries without shifting the indices still to visit; every pending time at or below value
	 * becomes a chart marker at dp.
	 */
	private void checkBreakpoints(double value, DataPoint dp){
		if (breakValues.size()==0)
			return;
		
		double x;
		
		for(int i = pendingBreaks.size()-1; i >= 0; i--){
			
			x = (Double)pendingBreaks.get(i);
			
			if (value >= x){
				// The marker kind is the BREAKPOINT number from memoryMap converted to int.
				ToolboxMain.getPanelContext().getPpPanel().getPanel().getChartPanel().addMarker(this, dp, ((Double) ToolSettings.memoryMap.get("BREAKPOINT")).intValue());
				pendingBreaks.remove(i);
			}
		}
	}
	
	/**
	 * Each pending time is resolved through nearestValue and placed as a marker at height 9.0 once
	 * the trace has reached it; times not yet reached stay pending.
	 */
	private void checkMarkers(double value, DataPoint dp){
		if (pendingMarkers.size()==0)
			return;
		
		double x;
	
		for(int i = pendingMarkers.size()-1; i >= 0; i--){
			x = ((Double)pendingMarkers.get(i)).doubleValue();
			double v = nearestValue(x);
			
			if (v>=0){
				ToolboxMain.getPanelContext().getPpPanel().getPanel().getChartPanel().addMarker(this, new DataPoint(v, 9.0, charge), ((Double) ToolSettings.memoryMap.get("UART_MARKER")).intValue());
				pendingMarkers.remove(i);
			}
		}
	}
		
	/**
	 * Integrates two auxiliary channels over one sample interval, apart from the main charge
	 * total.
	 */
	public void accumulate(double a, double b){
		sumX += a * sampleInterval;
		sumY += b * sampleInterval;
	}
	
	/**
	 * Main sample path. It derives the sample time and relative time, diverts in-band marker
	 * values, checks events and stop limits, gates capture start, detects pulses, then splices
	 * pre-samples and stores the point. Every early return leaves updated false.
	 */
	public void addSample(double value, double timeFromReset) {
		double tmpValue = 0.0;
		int breakInt = 0;
		int uartInt = 0;
		updated = false;
		// With sampleCount 10, 4 pre-samples, interval 0.01 and startTime 0 this gives 0.06; the
		// pre-sample subtraction keeps the first real sample at startTime after the splice.
		double samplePoint = (getSampleCount()-preSamples.size()) * sampleInterval + startTime;
		
		if (isFilterEnabled()){
			value = applyPatternCorrection(value);
		}
		
		double timeInInactive = 0.0;
		
		// The first stored sample fixes timeOffset, so stored relative times start at 0.
		if (samples.size()==0){
			timeOffset = timeFromReset;
			timeInInactive = 0.0;
		} else {
			timeInInactive = timeFromReset - timeOffset;
		}
		
		// An exact match with the configured BREAKPOINT or UART_MARKER number marks the value as
		// an in-band marker rather than a measurement.
		tmpValue = ((Double) ToolSettings.memoryMap.get("BREAKPOINT"));
		if (tmpValue == value){
				breakInt = 1;
		}
		
		tmpValue = ((Double) ToolSettings.memoryMap.get("UART_MARKER"));
		if (tmpValue == value){
				uartInt = 1;
		}
		
		// A breakpoint records its relative time and returns without storing a sample or advancing
		// sampleCount.
		if (breakInt==1){
			breakValues.add(new Double(timeInInactive));
			Collections.sort(breakValues, Collections.reverseOrder());
			
			pendingBreaks.add(new Double(timeInInactive));
			Collections.sort(pendingBreaks, Collections.reverseOrder());
			return;
		}
		
		// A marker is recorded only once at least one sample is stored, since its time is measured
		// from the first sample.
		if (uartInt==1){
			if (samples.size()>0){
				pendingMarkers.add(new Double(timeInInactive));
				Collections.sort(pendingMarkers, Collections.reverseOrder());
			}
			return;
		}
		
		checkEvents(timeInInactive, new DataPoint(samplePoint, 9.0, charge));
		
		if (finished) {
			return;

		} else if (isStopEnabled() && size() > 0 && samplePoint > getLimitTime()) {
			finished = true;
			return;
		}

		// In edge mode capture starts only when the overflow flag is set; until then values go to
		// preSamples, and once capturing each overflow sample adds one interval of activity.
		if (isEdge()){
			if (size()==0 && !isOverflow()) {
				preSamples.add(new DataPoint(0, value, 0));
				return;
			} else if (isOverflow()){
				activityTime += sampleInterval;
			}
			
		} else {
			// In threshold mode values below stopThreshold go to preSamples until one reaches it,
			// and every value at or above it adds one interval of activity.
			if (isThresholdEnabled() && size() == 0 && value < getStopThreshold()) {
				preSamples.add(new DataPoint(0, value, 0));
				return;
	
			} else if (isThresholdEnabled() && value >= getStopThreshold()) {
				activityTime += sampleInterval;
			}
		}

		// A nonzero value after at least minPulseLength zeros counts as a pulse: with
		// minPulseLength 3, the values 0,0,0,0,5 report a pulse of run 4 on the 5. Sink exceptions
		// are printed and counting continues.
		if (!ProgrammerMain.isPmm2()){
			if (value == 0.0) {
				zeroRun++;
				
			} else {
				if (minPulseLength>0 && zeroRun >= minPulseLength){
					try {
						if (cursorSink!=null){
							cursorSink.onSample(new DataPoint(samplePoint, value, charge), zeroRun);
						}
					} catch (Exception e){
						e.printStackTrace();
					}
					pulseCounter++;
					
					// Arms the stop limit only once per reset, at samplePoint + 100 in sample-time
					// units.
					if (!breakTriggered && maxPulseCount>0 && pulseCounter>=maxPulseCount){
						setStopEnabled(true);
						setLimitTime(samplePoint + 100);
						breakTriggered = true;
					}
				}
				zeroRun = 0;
			}
		}

		if (value > peak) {
			peak = value;
		}

		if (value < minimum) {
			minimum = value;
		}

		// Pre-sample i is timed startTime - (P - i) * interval: with 3 of them, interval 0.01 and
		// start 0 they get -0.03, -0.02 and -0.01.
		if (samples.size() == 0){
			for (int i = 0; i < preSamples.size(); i++) {
				DataPoint dp = (DataPoint) preSamples.get(i);
				dp.setTime(-(preSamples.size() - i) * sampleInterval + startTime);
				samples.add(dp);
				sampleCount++;
			}
			samplePoint = startTime;
		}

		// Compares with the newest stored value and needs two stored samples, so the first
		// crossings after the splice are not counted.
		if (samples.size() > 1 && value >= getStopThreshold() && ((DataPoint) samples.get(samples.size() - 1)).getValue() < getStopThreshold()) {
			riseCount++;
		}

		// The point stores charge from before this value; charge then grows by value times the
		// interval.
		samples.add(new DataPoint(samplePoint, value, charge, timeInInactive));
		charge += sampleInterval * value;
		updated = true;
		sampleCount++;
	}
	
	public double getActivityTime(){
		return activityTime;
	}
	
	public void setActivityTime(double time){
		activityTime = time;
	}
	
	// Adds sample without internal analysis or parsing
	public void addSampleDirect(double value, double timeFromReset){
		// Same as addSample without marker values, event checks, pulse detection or the updated
		// flag. In threshold mode nothing is stored while the trace is empty and activityTime is
		// 0, whatever the value, so capture starts only after activityTime becomes nonzero.
		double samplePoint = (getSampleCount()-preSamples.size()) * sampleInterval + startTime;
		
		if (isFilterEnabled()){
			value = applyPatternCorrection(value);
		}
		
		double timeInInactive = 0.0;
		
		if (samples.size()==0){
			timeOffset = timeFromReset;
			timeInInactive = 0.0;
		} else {
			timeInInactive = timeFromReset - timeOffset;
		}
		
		if (finished) {
			return;

		} else if (isStopEnabled() && size() > 0 && samplePoint > getLimitTime()) {
			finished = true;
			return;
		}
		
		if (isEdge()){
			if (size()==0 && !isOverflow()) {
				preSamples.add(new DataPoint(0, value, 0));
				return;
			} else if (isOverflow()){
				activityTime += sampleInterval;
			}
			
		} else if (isThresholdEnabled() && size() == 0 && activityTime==0.0) {
			preSamples.add(new DataPoint(0, value, 0));
			return;
		}  
		
		if (value > peak) {
			peak = value;
		}

		if (value < minimum) {
			minimum = value;
		}

		if (samples.size() == 0){
			for (int i = 0; i < preSamples.size(); i++) {
				DataPoint dp = (DataPoint) preSamples.get(i);
				dp.setTime(-(preSamples.size() - i) * sampleInterval + startTime);
				samples.add(dp);
				sampleCount++;
			}
			samplePoint = startTime;
		}

		if (samples.size() > 1 && value >= getStopThreshold() && ((DataPoint) samples.get(samples.size() - 1)).getValue() < getStopThreshold()) {
			riseCount++;
		}
	
		samples.add(new DataPoint(samplePoint, value, charge, timeInInactive));
		charge += sampleInterval * value;
		sampleCount++;
	}
	
	// Adds sample without internal analysis or parsing
	public void addRawSample(double value, double time){
		// Like addSampleDirect but without pattern correction, peak, minimum or charge updates;
		// each point carries the current charge unchanged.
		double samplePoint = (getSampleCount()-preSamples.size()) * sampleInterval + startTime;
		
		double timeInInactive = 0.0;
		
		if (samples.size()==0){
			timeOffset = time;
			timeInInactive = 0.0;
		} else {
			timeInInactive = time - timeOffset;
		}
		
		if (finished) {
			return;

		} else if (isStopEnabled() && size() > 0 && samplePoint > getLimitTime()) {
			finished = true;
			return;
		}
		
		if (isEdge()){
			if (size()==0 && !isOverflow()) {
				// This pre-sample gets samplePoint as its time, but the splice overwrites it like
				// the others.
				preSamples.add(new DataPoint(samplePoint, value, 0));
				return;
			} else if (isOverflow()){
				activityTime += sampleInterval;
			}
			
		} else if (isThresholdEnabled() && size() == 0 && activityTime==0.0) {
			preSamples.add(new DataPoint(0, value, 0));
			return;
		}  
	
		if (samples.size() == 0){
			for (int i = 0; i < preSamples.size(); i++) {
				DataPoint dp = (DataPoint) preSamples.get(i);
				dp.setTime(-(preSamples.size() - i) * sampleInterval + startTime);
				samples.add(dp);
				sampleCount++;
			}
			samplePoint = startTime;
		}
	
		samples.add(new DataPoint(samplePoint, value, charge, timeInInactive));
		sampleCount++;
	}

	/**
	 * True only after addSample has stored a sample; addSample clears it on entry.
	 */
	public boolean isUpdated() {
		return updated;
	}

	/**
	 * Snapshot of the last sample time, peak, average current (charge over duration), charge and
	 * pulse rate; does nothing while the trace is empty.
	 */
	public void addSummary() {
		if (samples.size() == 0) {
			return;
		}

		DataPoint dp = (DataPoint) samples.get(samples.size() - 1);

		CaptureSummary summary = new CaptureSummary(dp.getTime(), getPeak(),
				getAverageCharge(), getCharge(), getPulseRate());

		summaries.add(summary);
	}
	
	/**
	 * Stops and restarts the simplifier source that the series and range methods read.
	 */
	public void finishData(){
		source.stop();
		source.start();
	}

	public DataPoint getSample(int index) {
		return (DataPoint) samples.get(index);
	}

	/**
	 * Uses the simplified list for delta. Above 5000 points it strides down to about 2000, so
	 * 12000 points give step 6. The three value types plot the value and any other type plots
	 * charge, and an exception returns the points added so far.
	 */
	public XYSeries createSeries(DataType dataType, double delta) {
		XYSeries series = new XYSeries(title);

		try {
			List list = source.selectLevel(delta);
			
			int step = 1;
			if (list.size()>5000){
				step = (int)(list.size()/2000.0);
				if (step<1)
					step = 1;
			}
			
			if (dataType == DataType.Current || dataType == DataType.Voltage || dataType == DataType.Digital){
				for (int i = 0; list != null && i < list.size(); i+=step) {
					DataPoint dp = (DataPoint) list.get(i);
					series.add(dp.getTime(), dp.getValue());
				}
				
			} else {
				for (int i = 0; list != null && i < list.size() ; i+=step) {
					DataPoint dp = (DataPoint) list.get(i);
					series.add(dp.getTime(), dp.getCharge());
				}
			}
		} catch (Exception e) {
			
		}

		return series;
	}
	
	
	/**
	 * Clamps min and max to the list's time span, finds their indices, widens by one point on each
	 * side so the line reaches both window edges, and strides down to about limit points; indices
	 * 100 to 1100 with limit 250 give step 4.
	 */
	public XYSeries createSeriesRange(DataType dataType, double delta, double min, double max, double minV, int limit) {
		List list = source.selectLevel(delta);
		XYSeries series = new CalibratedSeries(title);
		try {	
			if (min<((DataPoint) list.get(0)).getTime())
				min = ((DataPoint) list.get(0)).getTime();
			
			if (max>((DataPoint) list.get(list.size()-1)).getTime())
				max = ((DataPoint) list.get(list.size()-1)).getTime();
			
			int a1 = this.findIndex(list, min, 0, list.size() - 1);
			int a2 = this.findIndex(list, max, a1, list.size() - 1);
			
			if (a1<0 || a2<0)
				 return series;
			
			if (a1>0){
				a1--;
			}
			
			if (a2<list.size()-1){
				a2++;
			}
			
			int step = 1;
			if ((a2 - a1) > limit){
				step = (int)((double)(a2 - a1)/limit);
				if (step<1)
					step = 1;
			}
			
			if (dataType == DataType.Current || dataType == DataType.Voltage || dataType == DataType.Digital){
				for (int i = a1; i <= a2; i+=step) {
					DataPoint dp = (DataPoint) list.get(i);
					series.add(dp.getTime(), dp.getValue());
				}
				
			} else {
				for (int i = a1; i <= a2; i+=step) {
					DataPoint dp = (DataPoint) list.get(i);
					series.add(dp.getTime(), dp.getCharge());
				}	
			}
		} catch (Exception e) {

		}
		return series;
	}
	
	/**
	 * Builds one series per trigger whose ribbon checkbox is ticked, named from its label, then
	 * plots each simplified value's bits as separate channels over the same time window as
	 * createSeriesRange.
	 */
	public ArrayList createCursorSeries(double delta, double min, double max, double minV, int limit, boolean csv) {
		ArrayList output = new ArrayList();
		
		List list = source.selectLevel(delta);

		int[] array = new int[ToolSettings.triggerCount];
		
		for (int a = 0; a < ToolSettings.triggerCount; a++) {
			// The trigger panel's first component is the checkbox and its second is the label that
			// names the series.
			JPanel triggerPanel = (JPanel) ((JRibbonComponent) ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.valueOf("PP_TRIG" + a))).getMainComponent();

			if (((JCheckBox) triggerPanel.getComponents()[0]).isSelected()) {
				array[a] = 1;
				
				String seriesName = ((DescriptionLabel) triggerPanel.getComponents()[1]).getText();
				
				if (csv){
					seriesName = seriesName+" csv data";
				}
				
				output.add(new CalibratedSeries(seriesName));
			} else {
				array[a] = 0;
			}
		}

		try {	
			if (min<((DataPoint) list.get(0)).getTime())
				min = ((DataPoint) list.get(0)).getTime();
			
			if (max>((DataPoint) list.get(list.size()-1)).getTime())
				max = ((DataPoint) list.get(list.size()-1)).getTime();
			
			int a1 = this.findIndex(list, min, 0, list.size() - 1);
			int a2 = this.findIndex(list, max, a1, list.size() - 1);
			
			if (a1<0 || a2<0)
				 return output;
			
			if (a1>0){
				a1--;
			}
			
			if (a2<list.size()-1){
				a2++;
			}
			
			int step = 1;
			if ((a2 - a1) > limit){
				step = (int)((double)(a2 - a1)/limit);
				if (step<1)
					step = 1;
			}
			
			DataPoint dp = null;
				
			for (int i = a1; i <= a2; i+=step) {
				dp = (DataPoint) list.get(i);
				
				ArrayList space = new ArrayList();
				// The value's integer part is split into bits, padded with zeros to the trigger
				// count and inverted, and channel a is drawn at a*2 plus its inverted bit. With
				// four triggers, 5 gives bits 1,0,1,0, inverted 0,1,0,1, so the levels are 0, 3, 4
				// and 7.
				int num = (int)dp.getValue();

				// Split the value into its bits, least significant first
				while(num!=0){
					space.add(num%2);
					num = num/2;
				}
				
				while(space.size()<ToolSettings.triggerCount){
					space.add(0);
				}
				
				for (int ch = 0; ch < space.size(); ch++){
					int vi = ((Integer)space.get(ch)).intValue();
					
					if (vi==0){
						space.set(ch, 1);
					} else {
						space.set(ch, 0);
					}
				}

				// k counts only ticked triggers, matching the order in which their series were
				// appended.
				int k = 0;
				for (int a = 0; a < array.length; a++){
					if (array[a]==1){
						((XYSeries)output.get(k)).add(dp.getTime(), a*2 + ((Integer)space.get(a)).intValue());
						k++;
					}
				}
			}
		} catch (Exception e) {

		}
		return output;
	}
	
	/**
	 * Builds digits most significant first, so 6 gives "110"; zero or a negative number gives an
	 * empty string.
	 */
	private String toBinary(int num){
		String binary = "";
		
		while(num>0){
			String digit;
			
			int bit = num%2;
			
			if (bit==0){
				digit = "0";
			} else {
				digit = "1";
			}
			
			binary = digit+binary;
			num = num/2;
		}
		
		return binary;
	}
	
	/**
	 * With spliced pre-samples this is a negative time; 0.0 when empty.
	 */
	public double getFirstValue() {
		DataPoint dp = null;

		if (samples.size() > 0) {
			dp = getSample(0);
		}

		return dp == null ? 0.0 : dp.getTime();
	}

	public double getLastTimeValue() {	
		DataPoint dp = null;

		if (samples.size() > 0) {
			dp = getSample(samples.size() - 1);
		}

		return dp == null ? 0.0 : dp.getTime();
	}

	/**
	 * The time of the last sample rather than last minus first, so pre-sample times do not shorten
	 * it.
	 */
	public double getDuration() {
		return getLastTimeValue();
	}

	/**
	 * Equals riseCount * activityTime / duration: 4 rises, duration 2.0 and activity 0.5 give dt 4
	 * and rate 1.0; zero activity with a positive duration gives 0.0.
	 */
	public double getPulseRate() {
		double dt = getDuration() / activityTime;
		return riseCount / dt;
	}

	public double getPeak() {
		return peak;
	}
	
	/**
	 * Swaps reversed bounds and clamps them like createSeriesRange. Bounds that land on one index
	 * give 0.0, and otherwise the largest value over the widened index range is returned.
	 */
	public double maxInRange(double delta, double min, double max) {
		List list = source.selectLevel(delta);
		
		double maxV = -Double.MAX_VALUE;
		
		if (max<min){
			double tmp = min;
			min = max;
			max = tmp;
		}
		
		try {
			if (min<((DataPoint) list.get(0)).getTime())
				min = ((DataPoint) list.get(0)).getTime();
			
			if (max>((DataPoint) list.get(list.size()-1)).getTime())
				max = ((DataPoint) list.get(list.size()-1)).getTime();
			
			int a1 = this.findIndex(list, min, 0, list.size() - 1);
			int a2 = this.findIndex(list, max, a1, list.size() - 1);
			
			if (a1<0 || a2<0)
				 return 0.0;
			
			if (a1==a2)
				 return 0.0;
			
			if (a1>0){
				a1--;
			}
			
			if (a2<list.size()-1){
				a2++;
			}
			
			DataPoint dp = null;
			
			for (int i = a1; i <= a2; i++) {
				dp = (DataPoint) list.get(i);
				if (dp.getValue() > maxV){
					maxV = dp.getValue();
				}
			}
			
		} catch (Exception e) {
		}
		
		return maxV;
	}
	
	/**
	 * An unweighted mean of points, not of time: indices 10 to 20 widen to 9 to 21 and divide the
	 * sum by 13.
	 */
	public double averageInRange(double delta, double min, double max) {
		List list = source.selectLevel(delta);
		
		if (max<min){
			double tmp = min;
			min = max;
			max = tmp;
		}
		
		double sum = 0.0;
		double sumT = 0.0;
		
		try {
			if (min<((DataPoint) list.get(0)).getTime())
				min = ((DataPoint) list.get(0)).getTime();
			
			if (max>((DataPoint) list.get(list.size()-1)).getTime())
				max = ((DataPoint) list.get(list.size()-1)).getTime();
			
			int a1 = this.findIndex(list, min, 0, list.size() - 1);
			int a2 = this.findIndex(list, max, a1, list.size() - 1);
			
			if (a1<0 || a2<0)
				 return 0.0;
			
			if (a1==a2)
				 return 0.0;
			
			if (a1>0){
				a1--;
			}
			
			if (a2<list.size()-1){
				a2++;
			}
			
			for (int i = a1; i <= a2; i++) {
				sum += ((DataPoint) list.get(i)).getValue();
			}
			
			return sum/((double)(a2-a1+1));
			
		} catch (Exception e) {
		}
		
		return sumT;
	}

	/**
	 * Charge over duration, giving 0.0 only when duration is exactly zero.
	 */
	public double getAverageCharge() {
		return getDuration() == 0.0 ? 0.0 : getCharge() / getDuration();
	}
	
	public double getAverageSumX() {
		return getDuration() == 0.0 ? 0.0 : getSumX() / getDuration();
	}
	
	public double getAverageSumY() {
		return getDuration() == 0.0 ? 0.0 : getSumY() / getDuration();
	}

	public double getMinimum(){
		return minimum;
	}
	
	public double getCharge() {
		return charge;
	}

	public double getSumX() {
		return sumX;
	}
	
	public double getSumY() {
		return sumY;
	}

	/**
	 * Interpolates linearly between the sample before the first one at or after time and that
	 * sample: a at 1.0 with 2 and b at 1.1 with 4 give 3 at 1.05. A time past the end returns the
	 * last value and one at or before the first sample returns 0.0.
	 */
	public double valueAt(double time) {
		int index = findIndex(samples, time, 0, samples.size() - 1);

		if (index > samples.size()-1) {
			return 0.0;

		} else if (index <= 0) {
			try
			{
				if ( time > ((DataPoint)samples.get(samples.size()-1)).getTime() )
				{
					return ((DataPoint)samples.get(samples.size()-1)).getValue();
				} else {
					return 0.0;
			}
			}
			catch (Exception e)
			{
				return 0.0;
			}
		}

		DataPoint a = (DataPoint) samples.get(index - 1);
		DataPoint b = (DataPoint) samples.get(index);

		double dx = b.getTime() - a.getTime();
		double dy = b.getValue() - a.getValue();

		return a.getValue() + dy * (time - a.getTime()) / dx;
	}
	
	/**
	 * Interpolates the stored relative time in the same way and adds timeOffset back, returning
	 * the timeFromReset scale.
	 */
	public double distanceAt(double time) {
		int index = findIndex(samples, time, 0, samples.size() - 1);

		if (index > samples.size()-1) {
			return 0.0;

		} else if (index <= 0) {
			try
			{
				if ( time > ((DataPoint)samples.get(samples.size()-1)).getTime() )
				{
					return ((DataPoint)samples.get(samples.size()-1)).getTimeFromReset()+getTimeOffset();
				} else {
					return 0.0;
			}
			}
			catch (Exception e)
			{
				return 0.0;
			}
		}

		DataPoint a = (DataPoint) samples.get(index - 1);
		DataPoint b = (DataPoint) samples.get(index);

		double dx = b.getTime() - a.getTime();
		double dy = b.getTimeFromReset() - a.getTimeFromReset();

		return a.getTimeFromReset() + dy * (time - a.getTime()) / dx +getTimeOffset();
	}
	
	/**
	 * Interpolates charge; unlike valueAt, a time before the first sample returns that sample's
	 * charge.
	 */
	public double secondaryValueAt(double time) {
		int index = findIndex(samples, time, 0, samples.size() - 1);

		if (index > samples.size()-1) {
			return 0.0;

		} else if (index <= 0) {
			try
			{
				if ( time > ((DataPoint)samples.get(samples.size()-1)).getTime() )
				{
					return ((DataPoint)samples.get(samples.size()-1)).getCharge();
				} else if ( time < ((DataPoint)samples.get(0)).getTime() )
				{
					return ((DataPoint)samples.get(0)).getCharge();
				} else {
					return 0.0;
			}
			}
			catch (Exception e)
			{
				return 0.0;
			}
		}

		DataPoint a = (DataPoint) samples.get(index - 1);
		DataPoint b = (DataPoint) samples.get(index);

		double dx = b.getTime() - a.getTime();
		double dy = b.getCharge() - a.getCharge();

		return a.getCharge() + dy * (time - a.getTime()) / dx;
	}

	public void setCursorSink(SampleSink sink){
		cursorSink = sink;
	}

	/**
	 * Appends, then under the buffer's lock drops front cursors older than the first stored
	 * sample, stopping at the first that is not.
	 */
	public void addCursor(TimeMarker cursor) {
		cursorBuffer.add(cursor);
		
		//Clean up of cursor buffer.
		double first = getFirstValue();
		
		synchronized (cursorBuffer) {
			while (cursorBuffer.size()>0){
				double tc = ((TimeMarker) cursorBuffer.get(0)).getTime();	
				
				if (tc < first){
					cursorBuffer.remove(0);
					continue;
				}
		
				break;
			}		
		}
	}

	public int getCursorCount() {
		return cursorBuffer.size();
	}

	public TimeMarker getCursor(int index) {
		TimeMarker cursor = null;

		try {
			cursor = (TimeMarker) cursorBuffer.get(index);

		} catch (Exception e) {
		}

		return cursor;
	}

	public void clearCursors() {
		cursorBuffer.clear();
	}

	public boolean removeCursor(TimeMarker cursor) {
		return cursorBuffer.remove(cursor);
	}

	/**
	 * Returns the first index in [start, end] whose time is at or after the target, or -1 if none.
	 * It halves the window until it holds fewer than five, then scans. For times 0 to 9 and target
	 * 6.5 it narrows through mids 4 and 6 and returns 7; an exact mid match returns that mid.
	 */
	private int findIndex(List list, double time, int start, int end) {
		int a1 = start < 0 ? 0 : start;
		int a2 = end > list.size() - 1 ? list.size() - 1 : end;

		if ((a2 - a1) < 5) {
			for (int i = a1; i <= a2; i++) {
				DataPoint dp = (DataPoint) list.get(i);
				if (dp.getTime() >= time) {
					return i;
				}
			}

			return -1;
		}

		int size = a1 + (a2 - a1) / 2;
		DataPoint dp = (DataPoint) list.get(size);
		if (time < dp.getTime()) {
			return findIndex(list, time, a1, size);
		} else if (time > dp.getTime()) {
			return findIndex(list, time, size, a2);
		}

		return size;
	}

	/**
	 * Mean of up to window samples ending at endIndex, fewer near the start: endIndex 1 with
	 * window 3 averages indices 1 and 0.
	 */
	private double averageValue(int endIndex, int window) {
		double total = 0.0;
		int count = 0;

		for (int i = endIndex; i > endIndex - window && i > -1; i--) {
			DataPoint dp = (DataPoint) samples.get(i);
			total += dp.getValue();
			count++;
		}

		return total / count;
	}
	
	/**
	 * Passes the value through unchanged while fewer than two samples are stored, without touching
	 * filterState.
	 */
	protected double applyFilter(double instantaneousValue) {
		if(samples.size() < 2) {
		return instantaneousValue;
		}
		double newValue = instantaneousValue;
		newValue = filterAlpha * instantaneousValue + (1.0 - filterAlpha) * filterState;
		filterState = newValue;
		return newValue;
		}

	/**
	 * Smooths with a three-sample trailing mean. A rise starts where the previous mean equals the
	 * threshold level exactly and the current one is above it, and ends on the reverse. Pulses
	 * longer than 100 samples add their duration and charge difference, and the result holds the
	 * mean duration as time and the mean charge as charge.
	 */
	public DataPoint getRiseAverage() {
		
		boolean riseActive = false;
		int count = 0;
		int windowSize = 3;
		double totalTime = 0.0;
		double totalArea = 0.0;
		int startRising = -1;
		double referenceLevel = getThresholdLevel();

		for (int i =	1; i < samples.size() - 1; i++) {
			double prev = averageValue(i - 1, windowSize);
			double value = averageValue(i, windowSize);
			
			//Rising edge:
			if ((prev == referenceLevel) && (value > referenceLevel)) {
				riseActive = true;
				startRising = i;
			}
		
			//Falling Edge:
			if ((prev > referenceLevel) && (value == referenceLevel) && riseActive) {
				
				if (i-startRising>100 && startRising>-1){
					totalArea += ((DataPoint) samples.get(i)).getCharge()-((DataPoint) samples.get(startRising)).getCharge();
					totalTime += (((DataPoint) samples.get(i)).getTime()-((DataPoint) samples.get(startRising)).getTime());
					count++;
					
				}

				riseActive = false;
				startRising = -1;
			}
		}
		
		if (count==0){
			return new DataPoint(0, 0, 0);
		}
		
		return new DataPoint(totalTime/(double)count, 0, totalArea/(double)count);
	}
			
	/**
	 * Uses the same edge rules but keeps the start index of each qualifying pulse, then averages
	 * time and charge between consecutive starts; fewer than two starts give zeros.
	 */
	public DataPoint getRiseAverageList() {
		boolean riseActive = false;
		List rises = new ArrayList();
		int windowSize = 3;
		int startRising = -1;
		double referenceLevel = getThresholdLevel();

		for (int i =	1; i < samples.size() - 1; i++) {
			double prev = averageValue(i - 1, windowSize);
			double value = averageValue(i, windowSize);
			
			//Rising edge:
			if ((prev == referenceLevel) && (value > referenceLevel)) {
				riseActive = true;
				startRising = i;
			}
		
			//Falling Edge:
			if ((prev > referenceLevel) && (value == referenceLevel) && riseActive) {
				
				if (i-startRising>100 && startRising>-1){
					rises.add(new Integer(startRising));			
				}

				riseActive = false;
				startRising = -1;
			}
		}
		
		double totalTime = 0.0;
		double totalArea = 0.0;
		
		if (rises.size()>1){
			for (int i = 1; i < rises.size(); i++){
				totalTime += (((DataPoint) samples.get(((Integer)rises.get(i)).intValue())).getTime()-((DataPoint) samples.get(((Integer)rises.get(i-1)).intValue())).getTime());
				totalArea += (((DataPoint) samples.get(((Integer)rises.get(i)).intValue())).getCharge()-((DataPoint) samples.get(((Integer)rises.get(i-1)).intValue())).getCharge());
			}
		}
		
		if (rises.size()>1){
			return new DataPoint(totalTime/((double)(rises.size()-1)), 0, totalArea/((double)(rises.size()-1)));
		}
		
		return new DataPoint(0, 0, 0);
	}
	
	/**
	 * The factor divided by 1000; the defaults give 0.0012 in extended mode and 0.00055 otherwise.
	 */
	public double getThresholdLevel() {
		double ret;
		
		if (getTimeMode() == MemoryDepth.Extended) {
			ret = getExtendedFactor()/1000.0;
		} else {		
			ret = getNormalFactor()/1000.0;
		}
		
		return ret;
	}
	
	public double getTimeOffset(){
		return timeOffset;
	}

	/**
	 * Lets traces sampled together share the time origin of the first one.
	 */
	public void setTimeOffset(double timeOffset){
		// The first stored sample overwrites this value, so a value set earlier is replaced when
		// capture starts.
		this.timeOffset = timeOffset;
	}
	
	/**
	 * Returns the live ring that the simplifier also reads, not a copy.
	 */
	public OverwriteRingList getSamples() {
		return samples;
	}

	public OverwriteRingList getPreSamples() {
		return preSamples;
	}

	/**
	 * Until the pattern is found, pushes whether each value is negative into the eight-bit history
	 * and compares the history, in the ring's iteration order, with alternating bits. After a
	 * match the next 12 values become -0.000001, and the 13th passes unchanged while the history
	 * clears and the search restarts.
	 */
	private double applyPatternCorrection(double value) {
	    if (!patternFound) {
	        bitHistory.add(value < 0.0);

	        String targetPattern = "01010101";
	        String current = "";
	        for (Boolean b : (Iterable<Boolean>) bitHistory) {
	            current += b ? "1" : "0";
	        }

	        if (current.equals(targetPattern)) {
	            patternFound = true;
	            correctionCount = 0;
	        }
	        return value;
	    }

	    if (correctionCount < 12) {
	        value = -0.000001;
	        correctionCount++;
	    } else {
	        patternFound = false;
	        correctionCount = 0;
	        bitHistory.clear();
	    }
	    return value;
	}

	/**
	 * Set from outside; in edge mode it starts capture and makes each later sample count as
	 * activity.
	 */
	public boolean isOverflow() {
		return overflowFlag;
	}

	public void setOverflow(boolean overflow) {
		this.overflowFlag = overflow;
	}

	public void setEdge(boolean edge) {
		this.edgeFlag = edge;
	}

	/**
	 * Selects edge gating over threshold gating in all three sample methods.
	 */
	public boolean isEdge() {
		return edgeFlag;
	}
}
