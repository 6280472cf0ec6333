package com.ralsanex;

class LabelUpdateTask implements Runnable
{	   
   /** Reference to the state-machine that called the task. */
   final ScanController owner;
  
   /** The byte count to update. */
   private final String byteCount;
   
   /** The image size to update. */
   private final String totalBytes;
   
   /** The new version string. */
   private final String version;
   
   /** The new date string. */
   private final String date;
   
   /** The new hex string. */
   private final String hex;
   
   /**
    * Reference to the state-machine, and a bunch of strings for updating the labels.
    * @param owner
    * @param byteCount
    * @param totalBytes
    * @param version
    * @param date
    * @param hex
    */
   LabelUpdateTask(final ScanController owner, final String byteCount, final String totalBytes, final String version, final String date, final String hex)
   {
	   this.owner = owner;
	   this.byteCount = byteCount;
	   this.totalBytes = totalBytes;
	   this.version = version;
	   this.date = date;
	   this.hex = hex;
   }
   
   /**
    * A null value leaves its label unchanged. Each label for a non-null value must have been given
    * through setLabels first, or this throws. The processing flag is cleared last.
    */
   public void run()
   {
	   // Update the labels
	   if(this.byteCount != null) this.owner.firmwareSizeLabel.setText(this.byteCount);
	   if(this.totalBytes != null) this.owner.codeSizeLabel.setText(this.totalBytes);
	   if(this.version != null) this.owner.versionLabel.setText(this.version);
	   if(this.date != null) this.owner.dateLabel.setText(this.date);
	   if(this.hex != null) this.owner.crcLabel.setText(this.hex);
	   
	   // Keep on scanning
	   owner.setBusy(false);
   }
}
