/*
 * Low-range counterpart of the converter. It turns single counts into calibrated values trimmed
 * inside a deadband and adjusts values for plotting. Its segment and level methods return empty
 * lists, and its trace methods return zero.
 */
package com.torvinor.trace;

import com.Framework.DataType;
import com.Framework.SampleRate;

import java.util.ArrayList;

public class LowRangeConverter extends AbstractCurrentTrace {
	
	static final double COUNT_SCALE = 2.5; 
	static final double FULL_SCALE_COUNT = 8388607.0; 
	
	
	public LowRangeConverter(String id, int localIdentifier,
			SampleRate rate) {
		super(id, localIdentifier, rate);
	}

	@Override
	public double computeValue(int count, double unit, double zero) {
	
		if (count==0)
			return 0;
		
		// Unlike the high range, negative counts keep their sign: -8388607 gives -2.5 before the
		// deadband check.
		double volts = count*COUNT_SCALE/FULL_SCALE_COUNT;
		double current;
		
		// trim noise
		if (volts>=(-delay) && volts<=delay)
			current=0;
		else
			current = volts*unit+zero;
	
		return current;
	}

	@Override
	public double scaleValue(double uA) {
		// Negative values are replaced by 1e-6, so this method never returns a negative number.
		if(uA<0)
			return 1e-6;
		return uA;
	}

	@Override
	public double unscaleValue(double uA)
	{
		// Zero and Float.MAX_VALUE are returned unchanged, before the threshold check.
		if(uA == 0D || uA == Float.MAX_VALUE)
		{
			return uA;
		}
		
		final double gainErrorPlot = LowRangeConverter.this.getThresholdLevel();
		// The activity level is divided by 1000, and any value below that limit is replaced by the
		// threshold level; for example, an activity level of 5 gives a limit of 0.005.
		double limit = LowRangeConverter.this.getActivityLevel()/1000.0;
		if(uA<limit)
			uA = gainErrorPlot;
		return uA;
	}

	@Override
	public ArrayList computeSegments(int counts1, int counts2, double unit,
			double zero) {
		
		ArrayList segmentList = new ArrayList();
		return segmentList;
	}

	@Override
	public ArrayList computeLevels(int counts1, double zero) {
		
		ArrayList segmentList = new ArrayList();
		return segmentList;
	}

	@Override
	public double computeTrace(int counts, double switchingVoltage,
			DataType dataType) {
		return 0D;
	}

	@Override
	public double computeTraceAlt(int counts, double switchingVoltage,
			DataType dataType) {
		return 0D;
	}
	
}
