package com.pridarix.scanner;

import com.Framework.Main.AbstractMain;
import com.Framework.ConnectionType;
import com.Framework.PortDetector;
import com.Framework.ConnectionCheckerBase;
import com.TorriNor.TorriNor;
import com.i.devices.DevicePanel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;

import javax.swing.JScrollPane;

/**
 * Polls the selected connection on a timer. Each scan builds a fresh communicator and carries
 * resolved chip names over from the list currently shown.
 */
public class ChipScanner {

	private final ConnectionType mode;

	final JScrollPane scrollPane;
	ConnectionCheckerBase source;
	TorriNor jtagManager;
	private final int period;
	private Timer timer;
	HashMap lastResults;
	boolean updating = false;
	private boolean paused = false;
	private boolean enabled = true;
	TorriNor lastJtagManager;
	ConnectionCheckerBase lastSource;

	/**
	 * Constructs a ChipScanner with the given mode and intervals.
	 */
	public ChipScanner(ConnectionType mode, JScrollPane scrollPane, int period) {
		this.mode = mode;
		this.scrollPane = scrollPane;
		this.period = period;
	}

	/**
	 * Start the ChipScanner.
	 */
	public final void start(){
		final ScanTask t = new ScanTask(this);
		timer = new Timer();
		// The first scan runs at once, then every period milliseconds on the timer thread, not the
		// Swing thread. Timer.schedule rejects a period of zero or less.
		timer.schedule(t, 0, period);

	}

	/**
	 * Stop the ChipScanner
	 */
	public final void stop(){
		// Only valid after start(). A cancelled Timer cannot be reused, so start() creates a new
		// one.
		timer.cancel();
	}

	public void pause() {
		paused = true;
	}

	public void setListsEnabled(boolean enabled){
		this.enabled = enabled;
	}

	/**
	 * A new source is built on every call, even when paused. A mode other than JTAG or UART_SPI
	 * keeps the previous source.
	 */
	final HashMap scan(){
		if(mode.equals(ConnectionType.JTAG)){
			jtagManager = new TorriNor(this, AbstractMain.getChipFamily());
			this.source =  jtagManager.getCommunicator();
		}else if(mode.equals(ConnectionType.UART_SPI)){
			this.source = new PortDetector();
		}

		/** When we want to pause the ChipScanner, we publish an empty HashMap to be the result of the new scan.
		 *  This empty map will result in all the chip panels being replaced.
		 * */
		HashMap result = new HashMap();
		// A pause lasts for a single scan, because the flag is cleared here.
		if(paused){
			paused = false;
			return result;
		}

		HashMap thisMap = source.getList().getPanels();
		for(Iterator i = thisMap.keySet().iterator(); i.hasNext();){
			Object key = i.next();
			// Every value is false, so two results are equal exactly when their key sets match.
			// This is what ScanTask compares.
			result.put(key, false); //one entry per key of thisMap
		}

		//carry the resolved device information of the last scan's panels over to this scan's panels
	    if(lastSource != null){
			HashMap lastMap = lastSource.getList().getPanels();
		    for(Iterator i = lastMap.keySet().iterator(); i.hasNext();){
				Object key = i.next();
				if(thisMap.get(key) != null){
					//if the last DevicePanel was already resolved, copy its device and flash to the new one
					DevicePanel lastPanel = (DevicePanel) lastMap.get(key);
					DevicePanel thisPanel = (DevicePanel) thisMap.get(key);
					// "Pending" and "Undetected" are placeholder texts. Only a resolved name is
					// copied, so rebuilt panels keep chips that were already detected.
					if(!lastPanel.getDeviceText().equals("Pending")&&!lastPanel.getDeviceText().equals("Undetected")){
						thisPanel.setDevice(lastPanel.getDeviceText(), lastPanel.isForced());
						thisPanel.setFlash(lastPanel.getFlashText());
					}
				}
		    }
		    // lastSource is the list being shown, so its state is carried over to the new list.
		    source.getList().setSelectedKeys(lastSource.getList().getSelectedKeys());
			lastSource.getList().setEnabled(enabled);
		}
	    source.getList().setEnabled(enabled);
	    return result;
	}

	public ConnectionCheckerBase getLastSource() {
		return lastSource;
	}

	public TorriNor getLastJtagManager() {
		return lastJtagManager;
	}

}
