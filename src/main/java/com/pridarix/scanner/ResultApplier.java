package com.pridarix.scanner;

import com.i.devices.DevicePanel;

import java.util.HashMap;
import java.util.Iterator;

class ResultApplier implements Runnable{

	final PendingResolver poller;
	private final HashMap results;

	ResultApplier(PendingResolver pendingResolver, HashMap resolvedPanels) {
		poller = pendingResolver;
		this.results = resolvedPanels;
	}

	@Override
	public void run() {
		for(Iterator k = results.keySet().iterator(); k.hasNext(); ){
			DevicePanel panel = (DevicePanel)k.next();
				String type = (String)results.get(panel);
				// The panel may have changed since detection, so only panels that are still
				// pending are overwritten.
				if(panel.getDeviceText().equals("Pending")){
					// The second argument is true only for an "Undetected" result.
					panel.setDevice(type, type.equals("Undetected"));
				}
			}
		//busy is cleared here, after the results have been applied on the Swing thread,
		//so the resolver does not start another pass before then.
		poller.poller.busy = false;
	}

}
