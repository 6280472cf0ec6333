package com.ralsanex;

class LabelUpdateTask implements Runnable
{	   
   /** Reference to the state-machine that called the task. */
   final ScanController owner;
  
   /** The firmware image size to update. */
   private final String firmwareSize;
   
   /** The code size to update. */
   private final String codeSize;
   
   /** The new version string. */
   private final String version;
   
   /** The new date string. */
   private final String date;
   
   /** The new CRC string. */
   private final String crc;
   
   /**
    * Reference to the state-machine, and a bunch of strings for updating the labels.
    * @param owner
    * @param firmwareSize
    * @param codeSize
    * @param version
    * @param date
    * @param crc
    */
   LabelUpdateTask(final ScanController owner, final String firmwareSize, final String codeSize, final String version, final String date, final String crc)
   {
	   this.owner = owner;
	   this.firmwareSize = firmwareSize;
	   this.codeSize = codeSize;
	   this.version = version;
	   this.date = date;
	   this.crc = crc;
   }
   
   /**
    * A null value leaves its label unchanged. Each label for a non-null value must have been given
    * through setLabels first, or this throws. The processing flag is cleared last.
    */
   public void run()
   {
	   // Update the labels
	   if(this.firmwareSize != null) this.owner.firmwareSizeLabel.setText(this.firmwareSize);
	   if(this.codeSize != null) this.owner.codeSizeLabel.setText(this.codeSize);
	   if(this.version != null) this.owner.versionLabel.setText(this.version);
	   if(this.date != null) this.owner.dateLabel.setText(this.date);
	   if(this.crc != null) this.owner.crcLabel.setText(this.crc);
	   
	   // Keep on scanning
	   owner.setBusy(false);
   }
}
