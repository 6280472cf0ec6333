/*
 * Reads samples from an FTDIManager device on a daemon, maximum-priority thread and feeds them
 * into up to four AbstractCurrentTrace channels until stopped or until channel1 reports finished.
 * For non-PMM2 devices only channel1 receives converted A2D values. For PMM2 devices each read
 * batch carries trigger words, status bytes and four raw channel arrays, which are converted index
 * by index into channel1 to channel4. Channel 2's trigger words drive evaluateTriggers, which
 * updates the panel's TriggerCondition markers, marks start and stop points on the chart, and can
 * schedule TriggerTimeoutTask or post TriggerCompletedTask to end capture. Other threads call
 * requestStop and read getError.
 */
package com.v.acquisition;

import com.Framework.DataType;
import com.Framework.ToolSettings;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.docking.ToolType;
import com.app.settings.DockableToggleComponent;
import com.app.settings.MenuAction;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.lorravo.FTDIManager;
import com.torvinor.trace.AbstractCurrentTrace;
import com.torvinor.trace.DataPoint;
import com.torvinor.trace.Pmm2Panel;
import com.alletro.trigger.CaptureAction;
import com.alletro.trigger.LogicOperator;
import com.alletro.trigger.Slope;
import com.alletro.trigger.TriggerCondition;
import com.alletro.trigger.TriggerType;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;

import javax.swing.SwingUtilities;

public class AcquisitionThread extends Thread {

	/**
	 * channel1 is required. channel2 to channel4 may be null and their uses check for that, except
	 * channel3 and channel4 when a PMM2 device has chip detect enabled.
	 */
	AbstractCurrentTrace channel1;
	AbstractCurrentTrace channel2;
	AbstractCurrentTrace channel3;
	AbstractCurrentTrace channel4;
	FTDIManager device;
	/**
	 * Volatile so that a stop requested from another thread is seen by the loop; the loop also
	 * sets it itself when a read fails.
	 */
	volatile boolean stopRequested = false;
	/**
	 * Empty until the loop catches an exception, then holds that exception's message, which may be
	 * null.
	 */
	String errorMessage = "";
	boolean singleChannel = false;
	/**
	 * sampleCount, overflowCount, lastWarningTime and startTime are static, so all instances share
	 * them; the constructor, run and requestStop each reset the two counts.
	 */
	static long sampleCount = 0;
	static long overflowCount = 0;
	static long lastWarningTime = 0;
	static long startTime = 0;
	/**
	 * Per trigger bit, how many transitions of each kind evaluateTriggers has seen. They
	 * accumulate across calls and are cleared only when a START condition completes, and their
	 * size of 8 bounds ToolSettings.channelCount.
	 */
	private int risingCounts[] = new int[8];
	private int fallingCounts[] = new int[8];

	/**
	 * Daemon status and priority are set here, before start, because the daemon flag cannot be
	 * changed once the thread is running.
	 */
	public AcquisitionThread(AbstractCurrentTrace channel1, AbstractCurrentTrace channel2, AbstractCurrentTrace channel3, AbstractCurrentTrace channel4, FTDIManager device, boolean singleChannel) {
		this.setDaemon(true);
		this.channel1 = channel1;
		this.channel2 = channel2;
		this.channel3 = channel3;
		this.channel4 = channel4;
		this.device = device;
		this.singleChannel = singleChannel;
		this.setPriority(Thread.MAX_PRIORITY);
		sampleCount = 0;
		overflowCount = 0;
	}

	@Override
	public void run() {
		// Counters and start time are reset per run, so the bandwidth warning's 3000 ms grace
		// period counts from this run's start.
		sampleCount = 0;
		overflowCount = 0;
		startTime = System.currentTimeMillis();
		//update signal type for channel 3&4
		if(ProgrammerMain.isPmm2Device() && AbstractMain.isChipDetectEnabled()){
			DockableToggleComponent current2GraphToggle = (DockableToggleComponent) ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PP_Current2Graph);
			DockableToggleComponent voltage1GraphComp = (DockableToggleComponent) ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PP_Voltage1Graph);
			channel3.setSignalType((DataType) null);
			if(current2GraphToggle.getToggleBox().isSelected()){
				//current
				channel3.setSignalType(DataType.Current);
			}
			if(voltage1GraphComp.getToggleBox().isSelected()){
				//voltage
				channel3.setSignalType(DataType.Voltage);
			}
			DockableToggleComponent current3GraphToggle = (DockableToggleComponent) ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PP_Current3Graph);
			DockableToggleComponent voltage2GraphComp = (DockableToggleComponent) ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PP_Voltage2Graph);
			channel4.setSignalType((DataType) null);
			if(current3GraphToggle.getToggleBox().isSelected()){
				//current
				channel4.setSignalType(DataType.Current);
			}
			if(voltage2GraphComp.getToggleBox().isSelected()){
				//voltage
				channel4.setSignalType(DataType.Voltage);
			}
		}
		// Both flags start false on every channel. setChannelsActive(true) below arms the channels
		// when an enabled START marker exists, and evaluateTriggers uses the pair to hold back
		// STOP conditions until a START condition has completed.
		setChannelsActive(false);
		setChannelsCompleted(false);
		if(AbstractMain.isChipDetectEnabled()){
			// an enabled start trigger exists
			ArrayList<TriggerCondition> startTriggers = ToolboxMain.getPanelContext().getPpPanel().getPanel().getMarkers();
			if(startTriggers != null){
				for (TriggerCondition cond : startTriggers){
					if (cond.isEnabled() && cond.getAction().equals(CaptureAction.START)){
						setChannelsActive(true);
						break;
					}
				}
			}	
		}
		
		// The loop ends on requestStop, on a read or conversion failure, or once channel1 reports
		// finished.
		while (!stopRequested) {
			if (channel1.isFinished())
				break;
			try {
				if(!ProgrammerMain.isPmm2Device()){
					Object sampleArr = null;
					// Sample arr will have number of A2D channels elements
					// Read data from USB-serial port
					int[] arr = device.readIntsFromA2D(1);
					if(null != arr){
						for(int i=0;(null != arr && i<arr.length);i++){
							try{
								double fileColumnValue = 0;
								int val = arr[i];
								double rawVal = channel1.computeValue(val,device.getMultiplier(),device.getOffset());
								fileColumnValue = channel1.unscaleValue(rawVal);
								channel1.addSample(fileColumnValue, System.currentTimeMillis());
							}catch(Exception ignored){}
						}
					}
				}
				else 
				{
					//read PMM2 data from USB serial port
					ArrayList listIn = device.readIntsFromA2DPMM2();
					// Rechecked after the read so that a stop arriving during it does not add a
					// late batch.
					if(stopRequested || channel1.isFinished()){
						break;
					}
					if(null != listIn){
						// The batch list is positional: index 0 holds trigger words, 1 per-sample
						// status bytes, and 2 to 5 the raw values for channels 1 to 4. Every array
						// is indexed up to ch0Arr.length, so each must be at least that long.
						int[] triggerArr = (int[])listIn.get(0);
						byte[][] stateArr = (byte[][])listIn.get(1);
						int[] ch0Arr = (int[])listIn.get(2);
						int[] ch1Arr = (int[])listIn.get(3);
						int[] ch2Arr = (int[])listIn.get(4);
						int[] ch3Arr = (int[])listIn.get(5);
						for (int i = 0; i < ch0Arr.length; i++) {
							/**********************************PMM 2 Channel 1*********************************/
							double value = 0;
							ArrayList fromADCConversion = null;
							/**********************************PMM 2 Channel 1 Handling Start ******************/
							if(singleChannel)
							{
								// Single-channel mode converts ch0 alone; otherwise ch0 and ch1
								// are combined into one channel1 value. Element 0 of the result is
								// the sample, and elements 1 and 2 feed accumulate only when
								// channel1 reports an update.
								fromADCConversion = channel1.computeLevels(ch0Arr[i], device.getOffsetCh1());
							}
							else
							{
								fromADCConversion = channel1.computeSegments(ch0Arr[i], ch1Arr[i], device.getOffsetCh1(), device.getOffsetCh2());
							}
							value = (double) fromADCConversion.get(0);
							/**********************************PMM 2 Channel 1 Handling End *******************/
							channel1.addSample(value, System.currentTimeMillis());
							//For Channel 1
							if(channel1.isUpdated()){
								double instAverage = (double) fromADCConversion.get(1);
								double signal_ch1_InstAVG = (double) fromADCConversion.get(2);
								channel1.accumulate(instAverage, signal_ch1_InstAVG);
							}
							
							/**********************************PMM 2 Channel 2 Handling Start ******************/
							if(channel2 != null)
							{
								int trigger = triggerArr[i];
								boolean startTrig = false;
								TriggerCondition condition = null;
								//compare with the last trigger value already stored on channel 2
								if(channel2.getSamples().size() > 0 || channel2.getPreSamples().size() > 0){
									int lastTrig;
									if(channel2.getSamples().size() > 0){
										lastTrig = (int)((DataPoint)channel2.getSamples().get(channel2.getSamples().size() - 1)).getValue();
									}else{
										lastTrig = (int)((DataPoint)channel2.getPreSamples().get(channel2.getPreSamples().size() - 1)).getValue();
									}
									if(AbstractMain.isChipDetectEnabled()){
										Map.Entry entry = evaluateTriggers(trigger, lastTrig);
										startTrig = (Boolean) entry.getKey();
										condition = (TriggerCondition) entry.getValue();
									}
								}
								// Channels 2 to 4 copy channel1's time offset before each add so
								// that all traces share one time axis.
								channel2.setTimeOffset(channel1.getTimeOffset());
								channel2.addRawSample(trigger, System.currentTimeMillis());
								if(AbstractMain.isChipDetectEnabled() && startTrig){
									boolean isStart = condition.getAction().equals(CaptureAction.START);
									// The marker goes on the sample just added, using the START or
									// STOP marker style from ToolSettings.constants according to
									// the condition's action.
									DataPoint trigSample = channel2.getSample(channel2.size() - 1);
									//mark on chart
									if(isStart){
										ToolboxMain.getPanelContext().getPpPanel().getPanel().getChartPanel()
												.addMarker(channel2, trigSample,
												((Double) ToolSettings.constants.get("START_TRIGGER_FUNC_MARKER")).intValue());
									}else{
										ToolboxMain.getPanelContext().getPpPanel().getPanel().getChartPanel()
												.addMarker(channel2, trigSample,
												((Double) ToolSettings.constants.get("STOP_TRIGGER_FUNC_MARKER")).intValue());
									}
								}
							}

							if(channel3!=null)
							{
								double current3 = channel3.computeTrace(ch2Arr[i], device.getCh3Gain(), channel3.getSignalType());
								channel3.setTimeOffset(channel1.getTimeOffset());
								channel3.addSampleDirect(current3, System.currentTimeMillis());
							}

							if(channel4!=null)
							{
								double current4 = channel4.computeTraceAlt(ch3Arr[i], device.getCh4Gain(), channel4.getSignalType());
								channel4.setTimeOffset(channel1.getTimeOffset());
								channel4.addSampleDirect(current4, System.currentTimeMillis());
							}
							//check overflow
							byte status = stateArr[i][1];
							sampleCount++;
							// Past one billion samples both counts are divided by 10, which keeps
							// their ratio roughly intact.
							if(sampleCount > 1000000000L){
								sampleCount /= 10;
								overflowCount /= 10;
							}
							long currentTime = System.currentTimeMillis();
							if((byte)((status >> 1) & 0x1) == 1){
								overflowCount++;
								// Warnings come only after 3000 ms of running, only when overflows
								// exceed a tenth of the samples, and at most once every 5000 ms.
								// Example: 2000 samples with 201 overflows gives 201 > 200.0, so a
								// warning is due, and both counts restart from zero even when the
								// 5000 ms limit suppresses the log.
								if(currentTime - startTime > 3000){
									if(overflowCount > sampleCount / 10.0){
										if((currentTime - lastWarningTime) > 5000){
											LogBuffer.log(ToolType.PP, Severity.Warning, "Available USB bandwidth is not enough to sustain this sampling rate. Data may be lost. Reduce sampling rate or switch to another USB port.");
											lastWarningTime = currentTime;
										}
										sampleCount = 0;
										overflowCount = 0;
									}
								}
							}
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				stopRequested = true;
				errorMessage = ex.getMessage();
			}
		}
	}
	
	/**
	 * Returns an entry whose key says whether a newly satisfied condition should be marked on the
	 * chart and whose value is that condition, or false and null. It changes the shared
	 * TriggerCondition objects as it goes and may schedule timers or post UI tasks.
	 */
	private Map.Entry evaluateTriggers(int trigger, int lastTrigger){
		ArrayList<TriggerCondition> triggers = ToolboxMain.getPanelContext().getPpPanel().getPanel().getMarkers();
		if(triggers == null || triggers.size() == 0){
			return new AbstractMap.SimpleEntry<Boolean,TriggerCondition>(false,null);
		}
		//stop all if some rule triggered stop capture
		for (TriggerCondition cond : triggers){
			// Checked for every condition, enabled or not. Once any STOP has started, later
			// trigger words are ignored and the edge counters stop changing.
			if(cond.getAction().equals(CaptureAction.STOP) && cond.isStarted()){
				return new AbstractMap.SimpleEntry<Boolean,TriggerCondition>(false,null);
			}
		}
		
		boolean startTrig = false;
		TriggerCondition condition = null;
		int current[] = new int[ToolSettings.channelCount];
		int previous[] = new int[ToolSettings.channelCount];
		
		//read actual trigger from the data
		String fullTriggerStr = Integer.toBinaryString(Integer.reverse(trigger));
		// Padded to all 32 bits, so character j is trigger bit j; the first channelCount characters
		// each become a 0/1 flag.
		fullTriggerStr = String.format("%"+32+"s",fullTriggerStr).replace(' ', '0');
		// Example with channelCount 3 and trigger 5 (bits 0 and 2 set): the padded string begins
		// 101, so current becomes {1, 0, 1}. A channelCount above 32 would make substring throw.
		for(int j=0;j<ToolSettings.channelCount;j++){
			current[j] = Integer.parseInt(fullTriggerStr.substring(j, j+1));
		}
		//last added trigger
		String oldFullTriggerStr = Integer.toBinaryString(Integer.reverse(lastTrigger));
		oldFullTriggerStr = String.format("%"+32+"s",oldFullTriggerStr).replace(' ', '0');
		for(int j=0;j<ToolSettings.channelCount;j++){
			previous[j] = Integer.parseInt(oldFullTriggerStr.substring(j, j+1));
		}
		
		// Each bit that differs from the previous word increments one of the two counters for that
		// bit, and the conditions below compare those totals with their thresholds.
		for(int trig=0;trig<ToolSettings.channelCount;trig++){
			if(current[trig] < previous[trig]){
				risingCounts[trig]++;
				
			}
			if(current[trig] > previous[trig]){
				fallingCounts[trig]++;
				
			}
		}
		
		//check whether the trigger condition is meet
		for (TriggerCondition cond : triggers){
			
			// Conditions that have already started are skipped so that each fires once. STOP
			// conditions are also skipped while the channels are armed by a START marker that has
			// not yet completed.
			if(!cond.isEnabled() || cond.isStarted()){
				continue;
			}else if(channel2.isEdge() && !channel2.isOverflow() && cond.getAction().equals(CaptureAction.STOP)){
				continue;
			}else{
				for(int trig=0;trig<ToolSettings.channelCount;trig++){
					String name = Pmm2Panel.getTriggerName(trig);
					// A condition is tied to a bit by matching its channel name against
					// Pmm2Panel.getTriggerName for that bit index.
					if(name.equals(cond.getChannel())){
						// Rising Edge
						if(cond.getSlope().equals(Slope.RISES) && risingCounts[trig] >= cond.getCount()){
							// For TwoTriggers, the first edge only records, once, that it happened
							// and when; the condition starts later through the AND logic. Other
							// types start at once. Only conditions without a scheduled timer can
							// make the result true, and when several fire, the last one is
							// returned.
							if(cond.getType() == TriggerType.TwoTriggers){
								if(!cond.isStopped()){
									cond.setStopped(true);
									cond.setStartTime(System.currentTimeMillis());
								}
								
							}else{
								cond.setStarted(true);
								condition = cond;
								if(!startTrig){
									startTrig = cond.isStarted() && cond.getTimer() == null;
								}
							}
						}else if (cond.getSlope().equals(Slope.FALLS) && fallingCounts[trig] >= cond.getCount()){
							//falling edge
							if(cond.getType() == TriggerType.TwoTriggers){
								if(!cond.isStopped()){
									cond.setStopped(true);
									cond.setStartTime(System.currentTimeMillis());
								}
							}else{
								cond.setStarted(true);
								condition = cond;
								if(!startTrig){
									startTrig = cond.isStarted() && cond.getTimer() == null;
								}
							}
						}
					}
					
					// The second edge of a TwoTriggers condition is recorded with its time once,
					// whether or not the first edge has happened yet.
					if(cond.getType() == TriggerType.TwoTriggers && name.equals(cond.getSecondChannel())){
						if (cond.getSecondSlope().equals(Slope.RISES) && risingCounts[trig] >= cond.getSecondCount()){
							if(!cond.isDone()){
								cond.setDone(true);
								cond.setStopTime(System.currentTimeMillis());
							}
						}else if (cond.getSecondSlope().equals(Slope.FALLS) && fallingCounts[trig] >= cond.getSecondCount()){
							if(!cond.isDone()){
								cond.setDone(true);
								cond.setStopTime(System.currentTimeMillis());
							}
						}
					}
				}
				
				// With AND logic the condition starts once both edges are seen; with sync enabled,
				// their times must also lie within the sync window. Example: a first edge at 1000
				// ms, a second at 1250 ms and a window of 300 give a difference of 250, so it
				// starts; with a window of 200 it does not.
				if(cond.getType() == TriggerType.TwoTriggers){
					if(cond.getLogic() == LogicOperator.AND){
						if(!cond.isSyncEnabled()){
							cond.setStarted(cond.isStopped() && cond.isDone());
							if(cond.isStarted()){
								condition = cond;
							}
						}else{
							if(cond.isStopped() && cond.isDone()){
								long diff = Math.abs(cond.getStartTime() - cond.getStopTime());
								if(diff  <= cond.getSyncWindow()){
									cond.setStarted(true);
									condition = cond;
								}
							}
						}
					}
					if(!startTrig){
						startTrig = cond.isStarted() && cond.getTimer() == null;
					}
				}
				
			}
		}
		
		//triggered timers
		for (TriggerCondition cond : triggers){
			if(!cond.isEnabled()){
				continue;
			}
			// STOP conditions end the capture. With a positive delay, a Timer runs
			// TriggerTimeoutTask once after that many milliseconds, and the stored timer keeps
			// later calls from scheduling another.
			if(cond.getAction().equals(CaptureAction.STOP)){
				if(cond.isStarted() && !cond.isPaused() && cond.getDelay() > 0 && cond.getTimer() == null){
					Timer timer = new Timer();
					int delay = cond.getDelay();
					timer.schedule(new TriggerTimeoutTask(this, cond, triggers, timer), delay);
					cond.setTimer(timer);
				}
				
				// With no delay the capture stops through the Swing thread, but only while the
				// panel is capturing. Pausing the condition keeps this from repeating, and
				// cancelling every pending timer stops any timeout task from stopping the capture
				// again.
				if(cond.isStarted() && !cond.isPaused() && cond.getDelay() == 0){
					if(ToolboxMain.getPanelContext().getPpPanel().getPanel().isCapturing()){
						cond.setPaused(true);
						//cancel all timers on the trigger conditions if exist
						for(TriggerCondition trigCond : triggers){
							if(trigCond.getTimer() != null){
								trigCond.getTimer().cancel();
								trigCond.getTimer().purge();
							}
						}
						//update UI
						SwingUtilities.invokeLater(new TriggerCompletedTask(this));
						LogBuffer.log(ToolType.PP,Severity.UserAction,"Trigger function completed: " + cond.describe());
					}
				}
			}else{
				// A started START condition completes once: every channel is marked completed,
				// which lets STOP conditions be evaluated. The edge counters restart at zero, so
				// STOP thresholds count only the edges after this point.
				if(cond.isStarted() && !cond.isPaused() && !channel2.isOverflow()){
					LogBuffer.log(ToolType.PP,Severity.UserAction,"Trigger function completed: " + cond.describe());
					setChannelsCompleted(true);
					cond.setPaused(true);
					//reset triggers
					for(int trig=0;trig<ToolSettings.channelCount;trig++){
						risingCounts[trig] = 0;
						fallingCounts[trig] = 0;
					}
				}
			}
		}
		
		return new AbstractMap.SimpleEntry<Boolean,TriggerCondition>(startTrig,condition);
	}
	
	/**
	 * Sets the edge flag on channel1 and on each non-null other channel; run uses it to mark that
	 * a START marker is armed.
	 */
	private void setChannelsActive(boolean active){
		channel1.setEdge(active);
		if (channel2 != null){
			channel2.setEdge(active);
		}
		if (channel3 != null){
			channel3.setEdge(active);
		}
		if (channel4 != null){
			channel4.setEdge(active);
		}
	}
	
	/**
	 * Sets the overflow flag on channel1 and on each non-null other channel; evaluateTriggers uses
	 * it to mark that a START condition has completed.
	 */
	private void setChannelsCompleted(boolean completed){
		channel1.setOverflow(completed);
		if (channel2 != null){
			channel2.setOverflow(completed);
		}
		if (channel3 != null){
			channel3.setOverflow(completed);
		}
		if (channel4 != null){
			channel4.setOverflow(completed);
		}	
	}

	/**
	 * Only sets the flag. The loop sees it at its next check, so a batch already in progress is
	 * finished first.
	 */
	public void requestStop(){
		stopRequested = true;
		sampleCount = 0;
		overflowCount = 0;
	}

	/**
	 * Empty unless the loop ended on an exception.
	 */
	public String getError(){
		return errorMessage;
	}
	
}
