/*
 * Callback target that receives each DataPoint with its sample clock, plus a completion notice.
 */
package com.torvinor.trace;

public abstract class SampleSink {

  public abstract void onSample(DataPoint sample, int sampleClock);
  
  public abstract void onComplete();
  
}
