package com.pridarix.scanner;

import com.Framework.Main.ProgrammerMain;
import com.Framework.ProductLevel;
import com.Framework.ChipFamily;
import com.i.devices.DevicePanel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

class PendingResolver extends TimerTask {

	final ChipPoller poller;

	PendingResolver(ChipPoller chipPoller) {
		this.poller = chipPoller;
	}

	@Override
	public void run() {
		if (!poller.busy){
			// Nothing runs until a scan has been shown, since lastJtagManager is set only by
			// ScanTask.
			if(poller.owner != null && poller.owner.getLastJtagManager() != null){
				poller.busy = true;
				HashMap panels = poller.owner.getLastJtagManager().getCommunicator().getList().getPanels();
				//Collect the results here and apply them to the panels on the Swing thread.
				HashMap newPanels = new HashMap();
				//check if we need to do anything
				for(Iterator j = panels.keySet().iterator(); j.hasNext(); ){
					Object key = j.next();
					if(panels.get(key) instanceof DevicePanel){
						DevicePanel panel = (DevicePanel)panels.get(key);
						//panel still waiting for chip detection
						if(panel.getDeviceText().equals("Pending")){
							//try to guess chip type
							int port = 0;
							try {
								// Keys that are not numeric strings probe port 0.
								port = Integer.parseInt((String)key);
							} catch (NumberFormatException e) {
								//leave it 0 and allow default behavior
							}
							HashMap m = ProgrammerMain.detectChipOnPort(poller.jtagManager, port);
							String newName = null;
							if(m != null){//did we find anything?
								// A chip name is preferred over a family. "UNDETECTED" counts as
								// nothing found.
								if(m.get(ProductLevel.Chip) != null && !((String)m.get(ProductLevel.Chip)).equals("UNDETECTED")){
									//if we found an actual chip name
									newName = (String)m.get(ProductLevel.Chip);
								}else if(m.get(ProductLevel.Family) != null && !((String)m.get(ProductLevel.Family)).equals("UNDETECTED")){
									//couldn't get chip ID, but got at least the family
									newName = (String)m.get(ProductLevel.Family);
								}
							}
							if(newName == null){
								newPanels.put(panel, "Undetected");
							}else if (newName.equals(ChipFamily.DA1458x.getLabel())){
								// A result that is only the DA1458x family label is treated as
								// undetected.
								newPanels.put(panel, "Undetected");
							}else{
								String type = null;
								if(newName.startsWith("DA1469")){
									type = "DA1469x-00";
								}else{
									// Keeps the first seven characters, so names must have at
									// least seven. The first database chip sharing that prefix
									// replaces it; if none does, the prefix itself is used.
									type = newName.substring(0, 7);
									for(Iterator<?> i = ProgrammerMain.getDeviceDb().getChipNameMap().keySet().iterator(); i.hasNext();){
										String next = (String)i.next();
										if(next.substring(0, 7).equals(type)){
											type = next;
											break;
										}
									}
								}
								newPanels.put(panel, type);
							}
						}
					}
				}
				// This is always queued, even when empty, so that busy is cleared.
				SwingUtilities.invokeLater(new ResultApplier(this, newPanels));
			}
		}
	}

}
