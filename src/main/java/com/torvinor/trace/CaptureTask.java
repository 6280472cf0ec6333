// Capture of the power profiler in the background: sets up the measurement module, runs the USB reader and acquisition
// threads into the panel's traces and redraws the chart until the capture stops.
package com.torvinor.trace;

import com.Framework.SampleRate;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.ToolType;
import com.lorravo.FTDIException;
import com.lorravo.FTDIManager;
import com.lorrivex.util.ParallelSimplifier;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.v.acquisition.AcquisitionThread;
import com.v.acquisition.SamplingThread;
import com.v.acquisition.UsbReaderThread;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.SwingWorker;

public class CaptureTask extends SwingWorker<Boolean, Object> {

	final PowerProfilerPanel panel;
	private final AbstractCurrentTrace current;
	private final AbstractCurrentTrace digital;
	private final AbstractCurrentTrace ch3;
	private final AbstractCurrentTrace ch4;
	private final FTDIManager device;
	private final boolean hibernation;
	private volatile boolean running = false;
	private volatile boolean stopRequested = false;
	private volatile AcquisitionThread acquisition;

	/**
	 * digital, ch3 and ch4 are null for a PMM1, which measures only the current.
	 */
	CaptureTask(PowerProfilerPanel panel, AbstractCurrentTrace current, AbstractCurrentTrace digital, AbstractCurrentTrace ch3,
			AbstractCurrentTrace ch4, FTDIManager device, boolean hibernation) {
		this.panel = panel;
		this.current = current;
		this.digital = digital;
		this.ch3 = ch3;
		this.ch4 = ch4;
		this.device = device;
		this.hibernation = hibernation;
		this.running = true;
	}

	boolean isRunning() {
		return running;
	}

	/**
	 * Ends the capture; the task then closes the device and puts the panel back to its idle state.
	 */
	public void stop() {
		stopRequested = true;
		if (acquisition != null) {
			acquisition.requestStop();
		}
	}

	/**
	 * The current trace takes the panel's trigger, stop and detection settings; the other channels only the rate.
	 */
	private void prepare(AbstractCurrentTrace trace, SampleRate rate, boolean settings) {
		if (trace == null) {
			return;
		}
		trace.reset();
		trace.configure(panel.getMaxSamplingTime(), rate);
		if (settings) {
			trace.setThresholdEnabled(panel.isAutoTriggerSelected());
			trace.setStopThreshold(panel.getThresholdValue());
			trace.setStopEnabled(panel.isAutoStopSelected());
			trace.setLimitTime(panel.getIntervalValue());
			trace.setPreSampleTime(panel.getPreTriggerSamplingTime());
			trace.setTimeMode(panel.getSleepMode());
			trace.setActivityLevel(panel.getSleepModeThreshold());
			trace.setExtendedFactor(panel.getSleepModeExtended());
			trace.setNormalFactor(panel.getSleepModeDeep());
			trace.setMinPulseLength(panel.getSamplesOfSwCursor());
			trace.setMaxPulseCount(panel.getSwCursorsToStop());
			trace.setFilterEnabled(panel.isFilterA2DPattern());
		}
	}

	@Override
	protected Boolean doInBackground() throws Exception {
		boolean pmm2 = ProgrammerMain.isPmm2Detected();
		SampleRate rate = SampleRate._105kSamples;
		if (pmm2) {
			// the rate applied in Config while the dialog offers it, else (one kept from before Initialize found a PMM2) the rate it shows
			JComboBox choices = panel.settings.getSampleRateComboBox();
			rate = ((DefaultComboBoxModel) choices.getModel()).getIndexOf(panel.getSampleRateSetting()) >= 0 ? panel.getSampleRateSetting() : (SampleRate) choices.getSelectedItem();
		}
		prepare(current, rate, true);
		prepare(digital, rate, false);
		prepare(ch3, rate, false);
		prepare(ch4, rate, false);

		device.setMultiplier(panel.getMultiplierSetting());
		device.setOffset(panel.getOffset());
		device.setOffsetCh1(panel.getOffsetCh1());
		device.setOffsetCh2(panel.getOffsetCh2());
		if (!PowerProfilerPanel.connectToPort()) {
			return false;
		}
		device.setClockDivisor(rate.getFactor());
		try {
			if (pmm2) {
				PowerProfilerPanel.configureManager(device);
				if (!device.initializePMM2(rate)) {
					LogBuffer.log(ToolType.PP, Severity.Error, "Failed on initialization process.");
					PowerProfilerPanel.closeDeviceForPlatform();
					return false;
				}
			} else {
				device.initialize();
			}
		} catch (FTDIException e) {
			LogBuffer.log(ToolType.PP, Severity.Error, "Failed on initialization process.");
			PowerProfilerPanel.closeDeviceForPlatform();
			return false;
		}

		UsbReaderThread reader = new UsbReaderThread(device);
		acquisition = new AcquisitionThread(current, digital, ch3, ch4, device, hibernation);
		reader.start();
		acquisition.start();
		LogBuffer.log(ToolType.PP, Severity.Info, "Capturing data process enabled at " + rate + "/s");
		while (acquisition.isAlive() && !stopRequested && !isCancelled()) {
			Thread.sleep(200);
			panel.getChartPanel().refresh();
		}
		acquisition.requestStop();
		reader.requestStop();
		acquisition.join(1000);
		if (pmm2) {
			device.stopADC();
		}
		Thread.sleep(50);
		PowerProfilerPanel.closeDeviceForPlatform();
		LogBuffer.log(ToolType.PP, Severity.Info, "Capturing data process terminated. " + current.size() + " samples collected.");
		return true;
	}

	@Override
	protected void done() {
		running = false;
		panel.setCaptureDoneState();
		panel.getChartPanel().refreshData();
		// the level of detail of the new data is built when the settings ask for it
		if (panel.isEnableLod() && current.size() > 0) {
			new SamplingThread(panel, current, new ParallelSimplifier()).start();
		}
	}
}
