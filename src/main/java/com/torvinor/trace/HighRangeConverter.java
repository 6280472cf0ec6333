/*
 * Converts raw ADC counts into voltage and current values for the high measurement range.
 * computeValue turns one count into a calibrated value, trimmed to zero inside a deadband.
 * computeSegments and computeLevels return three-element lists whose first element is the value to
 * plot, multiplied by 1e3. computeTrace and computeTraceAlt apply the same count conversion, and
 * scaleValue and unscaleValue return their input unchanged.
 */
package com.torvinor.trace;

import com.Framework.Main.ToolboxMain;
import com.Framework.DataType;
import com.Framework.SampleRate;

import java.util.ArrayList;

public class HighRangeConverter extends AbstractCurrentTrace {
	
	static final double COUNT_SCALE = 2.5;
	static final double FULL_SCALE_COUNT = 8388607.0;
	
    static final double GAIN = 4;
    
    static final double VOLTAGE_DIVISOR = 5052.6;
    
	static final double CURRENT_DIVISOR = 54463.16;
    
    static final double VOLTAGE_REF = 6.1136;
    
    static final double NOISE_THRESHOLD = 0.00075;
    static final double MAX_SIGNED_16BIT = 32767.0;
    
	
	public HighRangeConverter(String id, int localIdentifier,
			SampleRate rate) {
		super(id, localIdentifier, rate);
	}

	@Override
	public double computeValue(int count, double unit, double zero) {
	
		if (count==0)
			return 0;
		
		// For example, a count of 8388607 gives 2.5 volts; a count of 0 has already returned
		// above.
		double volts = count*COUNT_SCALE/FULL_SCALE_COUNT;
		
		
		// Negative counts are multiplied by -1/500, so a count of -8388607 gives +0.005 instead of
		// a negative value.
		if (count<0)
			volts *= -1.0/500;
		
		double current;
		// Values within plus or minus the inherited delay become zero; all others are calibrated
		// with unit as the gain and zero as the offset.
		if (volts>=(-delay) && volts<=delay)
			current=0;
		else
			current = volts*unit+zero;
	
		return current;
	}

	@Override
	public ArrayList computeSegments(int counts1, int counts2, double unit, double zero) {
		
		ArrayList segmentList = new ArrayList();
		// When both counts are zero, the method returns three zeros without computing anything.
		if (counts1==0 && counts2==0)
		{
			segmentList.add(0D);
			segmentList.add(0D);
			segmentList.add(0D);
			return segmentList;
		}
        
        // counts are scaled by 4/32767
        double getVoltage = ((double) (counts1)) * 0.00012207403790398877 / VOLTAGE_DIVISOR - unit;
        double getCurrent = ((double) (counts2)) * 0.00012207403790398877 / VOLTAGE_REF - zero;
        
        double selected = getCurrent;
        
        // The current reading is chosen when either reading exceeds NOISE_THRESHOLD, or when the
        // voltage exceeds the current's magnitude by more than the range-switching difference;
        // otherwise the voltage reading is used.
        if( getVoltage > HighRangeConverter.NOISE_THRESHOLD || 
        		getCurrent > HighRangeConverter.NOISE_THRESHOLD || 
        		getVoltage - Math.abs(getCurrent)  > ToolboxMain.getRangeSwitchingDiff())
        {
                selected = getCurrent;
        }
        else
        {
                selected = getVoltage;
        }
        
        // Callers depend on this order: the chosen value times 1e3, then the voltage, then the
        // current.
        segmentList.add(selected*1e3);
        segmentList.add(getVoltage);
        segmentList.add(getCurrent);
		
		return segmentList;
	}

	@Override
	public ArrayList computeLevels(int counts1, double zero) {
		
		ArrayList segmentList = new ArrayList();
		if(counts1==0)
		{
			segmentList.add(0D);
			segmentList.add(0D);
			segmentList.add(0D);
			return segmentList;
		}
        
      double getCurrent = ((double) counts1) * 0.00012207403790398877 / CURRENT_DIVISOR - zero;

      double selected = getCurrent;
       
 		// The value is multiplied by 1e3 before the optional pulse-mode filter, so the filter
 		// receives the scaled value.
 		selected = selected*1e3;
       
       if (isPulseMode())
  	 {
  	   // apply filter
  		selected = applyFilter(selected);
  	 }
		
 		// Result order is the plotted value, the unscaled current, and a constant 0 in the third
 		// slot.
 		segmentList.add(selected);
 		segmentList.add(getCurrent);
 		segmentList.add(0D);
 		
		return segmentList;
	}

	@Override
	public double scaleValue(double uA) {
		return uA;
	}

	@Override
	public double unscaleValue(double uA) {
		return uA;
	}

	@Override
	public double computeTrace(int counts, double switchingVoltage,
			DataType dataType) 
	{
		double amb = 0D;
		
		// amb is always 0, so the result is the scaled count divided by switchingVoltage.
		double value = counts * 0.00012207403790398877 / switchingVoltage - amb;

		// Only the Current data type is multiplied by 1e3; a null or any other type leaves the
		// value unscaled.
		if(dataType!=null && dataType.equals(DataType.Current))
			value *= 1e3;
		return value;
	}
	
	@Override
	public double computeTraceAlt(int counts, double switchingVoltage,
			DataType dataType) {
		double amb = 0D;
		
		double value = counts * 0.00012207403790398877 / switchingVoltage - amb;

		if(dataType!=null && dataType.equals(DataType.Current))
			value *= 1e3;
		return value;
	}

}
