/*
 * Holds the properties of one device as String get/set pairs, each starting as an empty string,
 * plus three values derived from them. setCaption fills ParenthesizedId and Index from the
 * caption's parenthesized tail. setDeviceId splits the id into privately kept parts and reads
 * InstanceNumber from the last part. matchesDeviceIds compares those stored parts between two
 * objects, so it can only succeed after setDeviceId has run on both. toString prints the String
 * properties one per line and leaves the derived values out.
 */
package com.Framework.device;

public class DeviceInfo {
	
	/**
	 * Every String property defaults to "" rather than null, so the getter of an unset property
	 * returns an empty string.
	 */
	private String Availability = "";
	private String Caption = "";
	private String ClassGuid = "";
	private String CompatibleId = "";
	private String ConfigManagerErrorCode = "";
	private String ConfigManagerUserConfig = "";
	private String CreationClassName = "";
	private String Description = "";
	private String DeviceID = "";
	private String ErrorCleared = "";
	private String ErrorDescription = "";
	private String HardwareID = "";
	private String InstallDate = "";
	private String LastErrorCode = "";
	private String Manufacturer = "";
	private String Name = "";
	private String PNPDeviceID = "";
	private String PowerManagementCapabilities = "";
	private String PowerManagementSupported = "";
	private String Service = "";
	private String Status = "";
	private String StatusInfo = "";
	private String SystemCreationClassName = "";
	private String SystemName = "";
	
	/**
	 * Written only by setDeviceId; stays 0 until a device id whose last part contains a backslash
	 * is set.
	 */
	private int InstanceNumber;
	/**
	 * Null until setDeviceId runs; matchesDeviceIds returns false while either object's parts are
	 * null.
	 */
	private String[] DeviceIdParts;
	
	private String ParenthesizedId = ""; //i.e.: com4
	/**
	 * Holds 0 until setCaption parses a caption, unless setIndex is called directly.
	 */
	private int Index; //the numeric part of the above string
	
	public String getAvailability(){
		return Availability;
	}
	public void setAvailability(String availability){
		Availability = availability;
	}
	
	public String getCaption(){
		return Caption;
	}
	/**
	 * Besides storing the caption, derives ParenthesizedId and Index from it, e.g. "USB Serial
	 * Port (COM4)" gives "COM4" and 4.
	 */
	public void setCaption(String caption){
		Caption = caption;
		// Takes the text between the last "(" and the last ")". A caption lacking either makes
		// substring throw; Caption is already stored by then, but ParenthesizedId and Index keep
		// their old values.
		String strPort = caption.substring(caption.lastIndexOf("(")+1, caption.lastIndexOf(")"));
		setParenthesizedId(new String(strPort));
		// Skips the first three characters of the bracketed text and parses the rest as a decimal
		// int, so "COM12" gives 12; a non-numeric rest throws NumberFormatException after
		// ParenthesizedId has been set.
		setIndex(new Integer(strPort.substring((3))).intValue());
	}
	
	public String getClassGuid(){
		return ClassGuid;
	}
	public void setClassGuid(String classGuid){
		ClassGuid = classGuid;
	}
	
	public String getCompatibleId(){
		return CompatibleId;
	}
	public void setCompatibleId(String compatibleId){
		CompatibleId = compatibleId;
	}
	
	public String getConfigManagerErrorCode(){
		return ConfigManagerErrorCode;
	}
	public void setConfigManagerErrorCode(String configManagerErrorCode){
		ConfigManagerErrorCode = configManagerErrorCode;
	}
	
	public String getConfigManagerUserConfig(){
		return ConfigManagerUserConfig;
	}
	public void setConfigManagerUserConfig(String configManagerUserConfig){
		ConfigManagerUserConfig = configManagerUserConfig;
	}
	
	public String getCreationClassName(){
		return CreationClassName;
	}
	public void setCreationClassName(String creationClassName){
		CreationClassName = creationClassName;
	}
	
	public String getDescription(){
		return Description;
	}
	public void setDescription(String description){
		Description = description;
	}
	
	public String getDeviceId(){
		return DeviceID;
	}
	/**
	 * Also fills DeviceIdParts and, when the last part holds a backslash, InstanceNumber;
	 * matchesDeviceIds depends on the parts stored here.
	 */
	public void setDeviceId(String deviceId){
		DeviceID = deviceId;
		// Splits on the literal text "&amp;", e.g. "A&amp;B&amp;7\X" gives the parts "A", "B" and
		// "7\X".
		String[] deviceIdParts = DeviceID.split("&amp;");
		if(deviceIdParts != null && deviceIdParts.length > 0){
			String[] deviceIds = new String[deviceIdParts.length];
			for(int partCnt = 0; partCnt < deviceIdParts.length; partCnt++){
				deviceIds[partCnt] = new String(deviceIdParts[partCnt]);
			}
			setDeviceIdParts(deviceIds);
			// Only the last part is searched for the instance number, e.g. "7\X" gives 7 from the
			// text before the first backslash.
			String tmpstr = deviceIdParts[deviceIdParts.length-1];
			if(tmpstr.contains("\\")){
				String str = tmpstr.substring(0, tmpstr.indexOf("\\"));
				// A non-integer prefix such as "7A\X" throws NumberFormatException after the parts
				// are already stored; with no backslash, InstanceNumber keeps its previous value.
				setInstanceNumber(new Integer(str).intValue());
			}
		}
	}
	
	public String getErrorCleared(){
		return ErrorCleared;
	}
	public void setErrorCleared(String errorCleared){
		ErrorCleared = errorCleared;
	}
	
	public String getErrorDescription(){
		return ErrorDescription;
	}
	public void setErrorDescription(String errorDescription){
		ErrorDescription = errorDescription;
	}
	
	public String getHardwareId(){
		return HardwareID;
	}
	public void setHardwareId(String hardwareId){
		HardwareID = hardwareId;
	}
	
	public String getInstallDate(){
		return InstallDate;
	}
	public void setInstallDate(String installDate){
		InstallDate = installDate;
	}
	
	public String getLastErrorCode(){
		return LastErrorCode;
	}
	public void setLastErrorCode(String lastErrorCode){
		LastErrorCode = lastErrorCode;
	}
	
	public String getManufacturer(){
		return Manufacturer;
	}
	public void setManufacturer(String manufacturer){
		Manufacturer = manufacturer;
	}
	
	public String getName(){
		return Name;
	}
	public void setName(String name){
		Name = name;
	}
	
	public String getPnpDeviceId(){
		return PNPDeviceID;
	}
	public void setPnpDeviceId(String pNPDeviceID){
		PNPDeviceID = pNPDeviceID;
	}
	
	public String getPowerManagementCapabilities(){
		return PowerManagementCapabilities;
	}
	public void setPowerManagementCapabilities(String powerManagementCapabilities){
		PowerManagementCapabilities = powerManagementCapabilities;
	}
	
	public String getPowerManagementSupported(){
		return PowerManagementSupported;
	}
	public void setPowerManagementSupported(String powerManagementSupported){
		PowerManagementSupported = powerManagementSupported;
	}
	
	public String getService(){
		return Service;
	}
	public void setService(String service){
		Service = service;
	}
	
	public String getStatus(){
		return Status;
	}
	public void setStatus(String status){
		Status = status;
	}
	
	public String getStatusInfo(){
		return StatusInfo;
	}
	public void setStatusInfo(String statusInfo){
		StatusInfo = statusInfo;
	}
	
	public String getSystemCreationClassName(){
		return SystemCreationClassName;
	}
	public void setSystemCreationClassName(String systemCreationClassName){
		SystemCreationClassName = systemCreationClassName;
	}
	
	public String getSystemName(){
		return SystemName;
	}
	public void setSystemName(String systemName){
		SystemName = systemName;
	}
	
	public int getInstanceNumber(){
		return InstanceNumber;
	}
	/**
	 * Private, so the instance number can change only through setDeviceId.
	 */
	private void setInstanceNumber(int instanceNumber){
		InstanceNumber = instanceNumber;
	}
	
	/**
	 * Private, yet matchesDeviceIds calls it on the other object, which Java allows because access
	 * is checked per class.
	 */
	private String[] getDeviceIdParts(){
		return DeviceIdParts;
	}
	private void setDeviceIdParts(String[] deviceIdParts){
		DeviceIdParts = deviceIdParts;
	}

	public String getParenthesizedId() {
		return ParenthesizedId;
	}

	/**
	 * Public, so ParenthesizedId and Index can be set apart from setCaption and then need not
	 * agree with Caption.
	 */
	public void setParenthesizedId(String parenthesizedId) {
		ParenthesizedId = parenthesizedId;
	}

	public int getIndex() {
		return Index;
	}

	public void setIndex(int index) {
		Index = index;
	}
	
	/**
	 * True only when both objects have had setDeviceId called, have the same number of parts, and
	 * all parts except the last are equal. The last part holds the instance number, so
	 * "A&amp;B&amp;1\X" and "A&amp;B&amp;2\Y" match. Two single-part ids always match, because the
	 * loop compares nothing.
	 */
	public boolean matchesDeviceIds(DeviceInfo deviceInfoMatch){
		String[] deviceIds = getDeviceIdParts();
		// A null argument throws NullPointerException here.
		String[] deviceIdsMatch = deviceInfoMatch.getDeviceIdParts();
		
		if(deviceIds != null && deviceIdsMatch != null){
			if(deviceIds.length != deviceIdsMatch.length){
				return false;
			}
			else {
				for(int idPartCnt = 0; idPartCnt < deviceIds.length-1; idPartCnt++){
					String deviceIdPart = deviceIds[idPartCnt];
					String deviceIdPartMatch = deviceIdsMatch[idPartCnt];
					// Parts are compared with case-sensitive equals, so "VID_1" and "vid_1"
					// differ.
					if(!deviceIdPart.equals(deviceIdPartMatch)){
						return false;
					}
				}
				return true;
			}
		}
		else {
			return false;
		}
	}
	
	@Override
	public String toString(){
		// InstanceNumber, ParenthesizedId, Index and the device id parts are not included.
		String device = new String("==== Device =====" + "\n" +
								   "Availability=" + Availability + "\n" +
								   "Caption=" + Caption + "\n" +
								   "ClassGuid=" + ClassGuid + "\n" +
								   "CompatibleID=" + CompatibleId + "\n" +
								   "ConfigManagerErrorCode=" + ConfigManagerErrorCode + "\n" +
								   "ConfigManagerUserConfig=" + ConfigManagerUserConfig + "\n" +
								   "CreationClassName=" + CreationClassName + "\n" +
								   "Description=" + Description + "\n" +
								   "DeviceID=" + DeviceID + "\n" +
								   "ErrorCleared=" + ErrorCleared + "\n" +
								   "ErrorDescription=" + ErrorDescription + "\n" +
								   "HardwareID=" + HardwareID + "\n" +
								   "InstallDate=" + InstallDate + "\n" +
								   "LastErrorCode=" + LastErrorCode + "\n" +
								   "Manufacturer=" + Manufacturer + "\n" +
								   "Name=" + Name + "\n" +
								   "PNPDeviceID=" + PNPDeviceID + "\n" +
								   "PowerManagementCapabilities=" + PowerManagementCapabilities + "\n" +
								   "PowerManagementSupported=" + PowerManagementSupported + "\n" +
								   "Service=" + Service + "\n" +
								   "Status=" + Status + "\n" +
								   "StatusInfo=" + StatusInfo + "\n" +
								   "SystemCreationClassName=" + SystemCreationClassName + "\n" +
								   "SystemName=" + SystemName + "\n");
		
		return device;
	}
}
