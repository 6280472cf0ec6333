package com.ralsanex;

class ConnectionTextTask implements Runnable
{	   
   /** Reference to the state-machine that called the task. */
   final ScanController owner;
   
   /** The updated connection text. */
   private final String update;
   
   /**
    * Reference to the state-machine, and the connection text update.
    * @param owner
    * @param update
    */
   ConnectionTextTask(final ScanController owner, final String update)
   {
	   this.owner = owner;
	   this.update = update;
   }
   
   /**
    * Runs on the event thread and reads owner.deviceView at run time. Unlike the other tasks, it
    * leaves the processing flag set.
    */
   public void run()
   {
	   // Switch text on the device view
	   this.owner.deviceView.getStatusLabel().setText(this.update);
   }
}
