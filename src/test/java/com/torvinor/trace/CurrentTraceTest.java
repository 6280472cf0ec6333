package com.torvinor.trace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.ChipFamily;
import com.Framework.DataType;
import com.Framework.SampleRate;
import com.Framework.SmartSnippetsTool;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.alletro.trigger.CaptureAction;
import com.alletro.trigger.LogicOperator;
import com.alletro.trigger.Slope;
import com.alletro.trigger.TriggerCondition;
import com.alletro.trigger.TriggerType;
import com.v.acquisition.AcquisitionThread;
import com.v.settings.MemoryDepth;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CurrentTraceTest
{
	/** One count of the PMM2's 16-bit converters: 4 V over 32767 counts. */
	private static final double LSB = 4.0 / 32767;

	private static ChipFamily startFamily;

	@BeforeAll
	static void start()
	{
		AbstractMain.setProduct(SmartSnippetsTool.ToolBox);
		startFamily = AbstractMain.getChipFamily();
	}

	@AfterAll
	static void stop()
	{
		AbstractMain.setChipFamily(startFamily);
	}

	@AfterEach
	void restore()
	{
		ProgrammerMain.setPmm2(false);
	}

	/** The current trace as the power profiler creates it for the selected family. */
	static AbstractCurrentTrace trace(ChipFamily family)
	{
		AbstractMain.setChipFamily(family);
		AbstractCurrentTrace t = AbstractCurrentTrace.createTrace(family, "Current", 1, SampleRate._105kSamples);
		t.configure(1, SampleRate._105kSamples);
		return t;
	}

	@Test
	void pmm2FrameTakesTheLowRangeChannelUntilTheHighRangeOneCarriesTheCurrent()
	{
		AbstractCurrentTrace t = trace(ChipFamily.DA1469x);
		assertTrue(t instanceof HighRangeConverter);
		// small current: channel 1 (low range, gain 5052.6) is shown, in 1e3 units
		List r = t.computeSegments(4096, 10, 0, 0);
		assertEquals(4096 * LSB / 5052.6 * 1e3, (double) r.get(0), 1e-9);
		assertEquals(4096 * LSB / 5052.6, (double) r.get(1), 1e-12);
		assertEquals(10 * LSB / 6.1136, (double) r.get(2), 1e-12);
		// channel 2 (high range, gain 6.1136) past the noise threshold wins; each channel loses its own offset
		r = t.computeSegments(4096, 1000, 1e-5, 2e-3);
		assertEquals((1000 * LSB / 6.1136 - 2e-3) * 1e3, (double) r.get(0), 1e-9);
		assertEquals(4096 * LSB / 5052.6 - 1e-5, (double) r.get(1), 1e-12);
		assertEquals(List.of(0.0, 0.0, 0.0), t.computeSegments(0, 0, 1e-5, 2e-3));
		// hibernation reads one channel with its own gain
		assertEquals(32767 * LSB / 54463.16 * 1e3, (double) t.computeLevels(32767, 0).get(0), 1e-9);
		// CH3 and CH4 divide by the input's gain; currents are shown in 1e3 units, voltages as they are
		assertEquals(16384 * LSB / 2.0 * 1e3, t.computeTrace(16384, 2.0, DataType.Current), 1e-9);
		assertEquals(16384 * LSB / 2.0, t.computeTraceAlt(16384, 2.0, DataType.Voltage), 1e-12);
	}

	@Test
	void pmm1SampleMapsFullScaleTo2500MillivoltsTimesMultiplierPlusOffset()
	{
		AbstractCurrentTrace t = trace(ChipFamily.DA1458x);
		assertTrue(t instanceof LowRangeConverter);
		assertEquals(2.5, t.computeValue(8388607, 1.0, 0.0), 1e-12);
		assertEquals(2.5 * 4194304 / 8388607 * 10 + 0.5, t.computeValue(4194304, 10.0, 0.5), 1e-9);
		assertEquals(0.0, t.computeValue(0, 10.0, 0.5));
		// readings inside the noise window (250 ms setting = 0.25) are zero
		t.setDelay(250);
		assertEquals(0.0, t.computeValue(419430, 10.0, 0.5));
		// below the activity level the reading falls to the sleep floor of the chosen mode
		t.setTimeMode(MemoryDepth.Deep);
		assertEquals(0.55 / 1000, t.unscaleValue(0.01), 1e-12);
		t.setTimeMode(MemoryDepth.Extended);
		assertEquals(1.2 / 1000, t.unscaleValue(0.01), 1e-12);
		assertEquals(0.2, t.unscaleValue(0.2));
		assertEquals(0.0, t.unscaleValue(0.0));
	}

	@Test
	void autoTriggerKeepsPreTriggerSamplesAndAutoStopEndsTheCapture()
	{
		AbstractCurrentTrace t = trace(ChipFamily.DA1458x);
		double dt = t.sampleInterval;
		t.setThresholdEnabled(true);
		t.setStopThreshold(1.0);
		t.setPreSampleTime(3.5 / 105.47410610695074);
		t.setStopEnabled(true);
		t.setLimitTime(2.5 * dt);
		for (double v : new double[] {0.1, 0.2, 0.3, 0.4, 2.0, 0.5, 3.0, 4.0, 5.0})
		{
			t.addSample(v, 0);
		}
		// the last three samples below the threshold lead the trigger sample at negative times
		assertEquals(6, t.size());
		assertEquals(0.2, t.getSample(0).getValue());
		assertEquals(-3 * dt, t.getSample(0).getTime(), 1e-12);
		assertEquals(-dt, t.getSample(2).getTime(), 1e-12);
		assertEquals(2.0, t.getSample(3).getValue());
		assertEquals(0.0, t.getSample(3).getTime(), 1e-12);
		assertEquals(3.0, t.getSample(5).getValue());
		assertEquals(2 * dt, t.getSample(5).getTime(), 1e-12);
		// 4.0 would lie past the stop time: the capture is finished
		assertTrue(t.isFinished());
		assertEquals(3.0, t.getPeak());
		assertEquals(2 * dt, t.getActivityTime(), 1e-12);
		assertEquals(5.5 * dt, t.getCharge(), 1e-12);
		assertEquals(2.5 * dt, t.getSample(5).getCharge(), 1e-12);
	}

	@Test
	void aSecondCaptureAfterResetCountsOnlyItsOwnPulses()
	{
		AbstractCurrentTrace t = trace(ChipFamily.DA1458x);
		t.setThresholdEnabled(true);
		t.setStopThreshold(1.0);
		for (int run = 0; run < 2; run++)
		{
			t.reset();
			for (double v : new double[] {2.0, 0.5, 2.0, 0.5, 2.0})
			{
				t.addSample(v, 0);
			}
			// two rises over 3 active intervals of 4: 2 / (4 / 3)
			assertEquals(1.5, t.getPulseRate(), 1e-9);
		}
	}

	@Test
	void statisticsCaptureStopsOnTheTickThatReachesItsDuration()
	{
		AbstractCurrentTrace t = trace(ChipFamily.DA1458x);
		Timer timer = new Timer();
		try
		{
			new PollingTask(t, System.currentTimeMillis() - 2000, 2, new AcquisitionThread(t, null, null, null, null, false), timer).run();
			assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
				}
			}, 1000));
		}
		finally
		{
			timer.cancel();
		}
	}

	@Test
	void startTriggerHoldsSamplesUntilItCompletes()
	{
		AbstractCurrentTrace t = trace(ChipFamily.DA1469x);
		double dt = t.sampleInterval;
		t.setEdge(true);
		t.addSample(1.0, 0);
		t.addSample(2.0, 0);
		assertEquals(0, t.size());
		t.setOverflow(true);
		t.addSample(3.0, 0);
		assertEquals(3, t.size());
		assertEquals(1.0, t.getSample(0).getValue());
		assertEquals(-2 * dt, t.getSample(0).getTime(), 1e-12);
		assertEquals(0.0, t.getSample(2).getTime(), 1e-12);
		assertEquals(dt, t.getActivityTime(), 1e-12);
	}

	@Test
	void pmm1PulsesAfterEnoughZerosReachTheCursorsAndTheMaximumArmsTheStop()
	{
		List<Integer> gaps = new ArrayList<Integer>();
		AbstractCurrentTrace t = trace(ChipFamily.DA1458x);
		double dt = t.sampleInterval;
		t.setMinPulseLength(2);
		t.setMaxPulseCount(2);
		t.setCursorSink(new SampleSink()
		{
			@Override
			public void onSample(DataPoint sample, int sampleClock)
			{
				gaps.add(sampleClock);
			}

			@Override
			public void onComplete()
			{
			}
		});
		for (double v : new double[] {1, 0, 0, 1, 0, 1, 0, 0, 0, 1})
		{
			t.addSample(v, 0);
		}
		assertEquals(List.of(2, 3), gaps);
		assertTrue(t.isStopEnabled());
		assertEquals(9 * dt + 100, t.getLimitTime(), 1e-9);
		assertFalse(t.isFinished());
	}

	@Test
	void triggerRulesReadAsTheRuleTableShowsThem()
	{
		TriggerCondition one = new TriggerCondition(TriggerType.OneTrigger, CaptureAction.STOP, "T1", Slope.RISES, 3, 100, true);
		assertEquals("Stop data capture when T1 rises 3 times after 100 ms.", one.toString());
		assertEquals("T1 rises 3 times. Stopped data capture after 100 ms.", one.describe());
		TriggerCondition two = new TriggerCondition(TriggerType.TwoTriggers, CaptureAction.START, "T1", Slope.FALLS, 1, 0, "T2",
				Slope.RISES, 2, LogicOperator.AND, true, 300, true);
		assertEquals("Start data capture when T1 falls 1 times and T2 rises 2 times. Event sync. window: 300 ms.", two.toString());
		assertEquals("T1 falls 1 times and T2 rises 2 times. Started data capture. Event synchronization window: 300 ms.", two.describe());
	}
}
