package com.ralsanex;

class ProgressUpdateTask implements Runnable
{	   
   /** Reference to the state-machine that called the task. */
   final ScanController owner;
   
   /** Whether the update has finished. */
   private final boolean doneUpdating;
   
   /** The progress value. */
   private final int progress;
   
   /**
    * Reference to the state-machine.
    * @param owner
    */
   ProgressUpdateTask(final ScanController owner, final boolean isDone, final int progress)
   {
	   this.owner = owner;
	   this.doneUpdating = isDone;
	   this.progress = progress;
   }
   
   public void run()
   {
	   // When the update has already finished, the bar is not touched, but the flag is still
	   // cleared so processing can go on.
	   if(this.owner.deviceView != null && !this.doneUpdating)
	   {
		   // Update the progress bar
		   this.owner.deviceView.setProgress(this.progress);
	   }
	   
	   // Keep updating
	   owner.setBusy(false);
   }
}
