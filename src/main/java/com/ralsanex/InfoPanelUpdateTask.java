package com.ralsanex;

/**
 * Applies the connect-phase values to the info panel on the event thread. The software version
 * travels in version and fills the software version cell.
 */
class InfoPanelUpdateTask implements Runnable
{	   
   /** Reference to the state-machine that called the task. */
   final ScanController owner;
  
   /** RALSANEX state. */
   private final String status;
   
   /** DIS state. */
   private final String service;
   
   /** Manufacturer. */
   private final String manufacturer;
   
   /** Model. */
   private final String model;
   
   /** Firmware version. */
   private final String firmware;
   
   /** Version string. */
   private final String version;
   
   /** The PSM hex string. */
   private final String psm;
   
   /** Connection text. */
   private final String connection;
   
   /**
    * Reference to the state-machine, and a bunch of strings for updating the labels.
    * @param owner
    * @param status RALSANEX state.
    * @param service DIS state.
    * @param manufacturer Manufacturer.
    * @param model Model.
    * @param firmware Firmware version.
    * @param version Version string.
    * @param psm PSM hex string.
    * @param connection Connection text.
    */
   InfoPanelUpdateTask(final ScanController owner, final String status, final String service, 
		   final String manufacturer, final String model, final String firmware, final String version, 
		   final String psm, final String connection)
   {
	   this.owner = owner;
	   this.status = status;
	   this.service = service;
	   this.manufacturer = manufacturer;
	   this.model = model;
	   this.firmware = firmware;
	   this.version = version;
	   this.psm = psm;
	   this.connection = connection;
   }
   
   public void run()
   {
	   // A null value leaves its cell unchanged. owner.panel is read at run time, not when the
	   // task is posted. The processing flag is cleared after all cells are written.
	   if(this.status != null) this.owner.panel.getRalsanexServiceValue().setText(this.status);
	   if(this.service != null) this.owner.panel.getDeviceInfoServiceValue().setText(this.service);
	   if(this.manufacturer != null) this.owner.panel.getManufacturerValue().setText(this.manufacturer);
	   if(this.model != null) this.owner.panel.getModelValue().setText(this.model);
	   if(this.firmware != null) this.owner.panel.getFirmwareVersionValue().setText(this.firmware);
	   if(this.version != null) this.owner.panel.getSoftwareVersionValue().setText(this.version);
	   if(this.psm != null) this.owner.panel.getL2capPsmValue().setText(this.psm);
	   if(this.connection != null) this.owner.panel.getStatusValue().setText(this.connection);
	   
	   // Keep on scanning
	   owner.setBusy(false);
   }
}
