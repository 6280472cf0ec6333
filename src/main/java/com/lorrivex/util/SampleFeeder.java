/*
 * Reads a block of float samples through FTDIManager and adds each one, unscaled, to the trace.
 * The timestamps are spread evenly between the previous read time and this one. lastTimestamp is
 * static, so it is shared across all calls.
 */
package com.lorrivex.util;

import com.lorravo.FTDIManager;
import com.torvinor.trace.AbstractCurrentTrace;

public class SampleFeeder{
	static double lastTimestamp = 0;

	public static void readAndForward(AbstractCurrentTrace tr, FTDIManager fm){
		final int samplesPerRead = 1000;
		float[] sampleArray = null;
		double sampleInterval;
		double readTimestamp;
		double timestamp;
		double timeStep;
				
		sampleArray = fm.readFloatsFromA2D(samplesPerRead);
		readTimestamp = fm.getlastReadTimestamp();
		sampleInterval = readTimestamp - lastTimestamp;
		
		// On a null read, lastTimestamp is left as it was, so the next interval spans from the
		// last successful read.
		if(sampleArray == null)
			return;
		
		timestamp = lastTimestamp;
		
		// Example: a previous read at 10.0, this read at 11.0 and 1000 samples give a step of
		// 0.001, so the samples are stamped 10.0 through 10.999.
		timeStep = sampleInterval / ((double) sampleArray.length);
		
		for(int i=0;i<sampleArray.length;i++){
			try{
				tr.addSample(tr.unscaleValue(new Double(sampleArray[i]).doubleValue()), timestamp);
				timestamp += timeStep;
			}catch(Exception e){
				e.printStackTrace();
			}			
		}
		lastTimestamp = readTimestamp;
	}
}
