package com.ralsanex;

import java.util.ArrayList;

/**
 * Task for updating the found devices list and selected devices list in the main window.
 */
class DeviceListUpdateTask implements Runnable
{	   
   /** Reference to the state-machine that called the task. */
   final ScanController owner;
   
   /** Flags for whether to clear any devices found so far. */
   private final boolean clearFirst;
   
   /** List of device entries to remove from the found list. */
   private final ArrayList removedFoundNames;
   
   /** List of device entries to remove from the selected list. */
   private final ArrayList removedAddedNames;
   
   /** The list of devices found so far. */
   private final ArrayList foundEntries;
   
   /** The list of selected devices found so far. */
   private final ArrayList addedEntries;
   
   /**
    * Reference to the state-machine, and the new device lists.
    * @param owner
    * @param clearFirst
    * @param removedFound
    * @param removedAdded
    * @param found
    * @param added
    */
   DeviceListUpdateTask(final ScanController owner, final boolean clearFirst, final ArrayList removedFound, final ArrayList removedAdded, 
		   final ArrayList found, final ArrayList added)
   {
	   this.owner = owner;
	   this.clearFirst = clearFirst;
	   this.removedFoundNames = removedFound;
	   this.removedAddedNames = removedAdded;
	   this.foundEntries = found;
	   this.addedEntries = added;
   }
   
   /**
    * Order matters here. Clearing first lets entries found after a clear line in the same batch
    * survive. Removals use equals on the display string, so they must match the text exactly as it
    * was added. enableButton must be set before this runs.
    */
   public void run()
   {
	   // Clear the UI list
	   if(clearFirst) this.owner.devicesModel.clear();
	   
	   // Remove the device entries from the found model
	   for(int i = 0; i < this.removedFoundNames.size(); i++)
	   {
		   this.owner.devicesModel.removeElement(this.removedFoundNames.get(i));
	   }
	   
	   // Remove the device entries from the selected model
	   for(int i = 0; i < removedAddedNames.size(); i++)
	   {
		   this.owner.selectedModel.removeElement(this.removedAddedNames.get(i));
	   }
	   
	   // Update the UI list of found devices
	   for(int i = 0; i < foundEntries.size(); i++)
	   {
		   this.owner.devicesModel.addElement((String) foundEntries.get(i));
	   }
	   
	   // Update the UI list of selected devices
	   for(int i = 0; i < addedEntries.size(); i++)
	   {
		   this.owner.selectedModel.addElement((String) addedEntries.get(i));
	   }
	   
	   // Disable the button if the selected list is empty
	   this.owner.enableButton.setEnabled(!this.owner.selectedModel.isEmpty());
	   
	   // Keep on scanning
	   owner.setBusy(false);
   }
}
