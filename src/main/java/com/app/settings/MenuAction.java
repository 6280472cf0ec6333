/*
 * Enumerates menu actions, each carrying the display text returned by getLabel. Several constants
 * share a label, such as the Download Firmware, Reset and Release UART entries for the RF, XTAL,
 * IO and REGA groups, so a label does not identify an action; compare the constants instead. EMPTY
 * has an empty label.
 */
package com.app.settings;

public enum MenuAction {
	CloseDebugSession("Close Debug Session"), PreviousLayout("Previous"), DefaultLayout("Default"), PresetsLayout("Presets"), SaveLayout("Save"),
	DeleteLayout("Delete"), DownloadFirmware_RF("Download Firmware"), Reset_RF("Reset"), ReleaseUART_RF("Release UART"), DownloadFirmware_XTAL("Download Firmware"),
	Reset_XTAL("Reset"), ReleaseUART_XTAL("Release UART"), DownloadFirmware_IO("Download Firmware"), Reset_IO("Reset"), ReleaseUART_IO("Release UART"),
	DownloadFirmware_REGA("Download Firmware"), Reset_REGA("Reset"), ReleaseUART_REGA("Release UART"), ExportTocsv("Export to csv"), ImportFromcsv("Import from csv"),
	ClearPrimaryData("Clear primary data"), ClearSecondaryData("Clear secondary data"), Snapshot("Snapshot"), PP_Config("Config"), PP_Calibrate("Offset Calibration"),
	PP_Reset("Default View"), PP_Hibernation_Mode("Hibernation Mode"), PP_lowPassFilter("Low pass filter"), PP_Current1Graph("Current1Graph"), PP_Current2Graph("Current2Graph"),
	PP_Current3Graph("Current3Graph"), PP_Voltage1Graph("Voltage1Graph"), PP_Voltage2Graph("Voltage2Graph"), PP_DigitalGraph("DigitalGraph"), PP_ChargeGraph("ChargeGraph"),
	PP_TRIG0("TRIG0"), PP_TRIG1("TRIG1"), PP_TRIG2("TRIG2"), PP_TRIG3("TRIG3"), PP_TRIG4("TRIG4"), PP_TRIG5("TRIG5"), PP_TRIG6("TRIG6"), PP_TRIG7("TRIG7"),
	PP_TRIG_RESET_NAMES("Reset Names"), Current1Charge("Current(1)/Charge"), Current1Current2("Current(1)/Current(2)"), Current2Charge("Current(2)/Charge"), EMPTY("");

	private String label;

	private MenuAction(String s) {
		label = s;
	}

	/**
	 * Returns the text given at declaration; for example, PP_Calibrate gives Offset Calibration.
	 */
	public String getLabel() {
		return label;
	}
}
