/*
 * Names every tool setting as a pair of its owning ToolType and a key string. Key strings repeat
 * across groups, PathToImportFile and Address for example, but are distinct within each group, so
 * a setting is identified by group and key together. The constant name is not the key: lookups by
 * stored text must go through getKey, since FCODE_NVPARAMAddress and OTP_NVDSAddress both carry a
 * plain Address.
 */
package com.Framework.docking;

public enum SettingKey {
  /**
   * GENERAL keys match their constant names, except JTAG_SPEED and FLASH_DEVICE, whose keys are
   * JtagSpeed and FlashDevice.
   */
  Name(ToolType.GENERAL, "Name"), Type(ToolType.GENERAL, "Type"), Version(ToolType.GENERAL, "Version"), Description(ToolType.GENERAL, "Description"),
  JTAG_SPEED(ToolType.GENERAL, "JtagSpeed"),
  FLASH_DEVICE(ToolType.GENERAL, "FlashDevice"),
  // Booter
  UB_PathToFirmware(ToolType.UB, "PathToFirmware"),
  // Power Profiler
  PP_AutoTrigger(ToolType.PP, "AutoTrigger"),
  /**
   * Every PP key drops the PP_ prefix of its constant name, so PP_AutoStop stores AutoStop.
   */
  PP_AutoStop(ToolType.PP, "AutoStop"),
  PP_Threshold(ToolType.PP, "Threshold"),
  PP_TimeInterval(ToolType.PP, "TimeInterval"),
  PP_LowPassFiltering(ToolType.PP, "LowPassFiltering"),
  PP_NumOfPatterns(ToolType.PP, "NumOfPatterns"),
  PP_Voltage(ToolType.PP, "Voltage"),
  PP_Multiplier(ToolType.PP, "Multiplier"),
  PP_MultiplierIsDefault(ToolType.PP, "MultiplierIsDefault"),
  PP_Offset(ToolType.PP, "Offset"),
  /**
   * Offset has a plain form plus per-channel forms for channels 1 and 2.
   */
  PP_OffsetCh1(ToolType.PP, "OffsetCh1"),
  PP_OffsetCh2(ToolType.PP, "OffsetCh2"),
  /**
   * Axis limits come as a min and max pair for each index from 1 to 3, matching the three
   * AutoScaling keys below.
   */
  PP_AxisCurrentMin1(ToolType.PP, "AxisCurrentMin1"),
  PP_AxisCurrentMax1(ToolType.PP, "AxisCurrentMax1"),
  PP_AxisCurrentMin2(ToolType.PP, "AxisCurrentMin2"),
  PP_AxisCurrentMax2(ToolType.PP, "AxisCurrentMax2"),
  PP_AxisCurrentMin3(ToolType.PP, "AxisCurrentMin3"),
  PP_AxisCurrentMax3(ToolType.PP, "AxisCurrentMax3"),
  PP_SamplesOfSwCursor(ToolType.PP, "SamplesOfSwCursor"),
  PP_SwCursorsToStop(ToolType.PP, "SwCursorsToStop"),
  PP_MaxSamplingTime(ToolType.PP, "MaxSamplingTime"),
  PP_MaxSamplesToDraw(ToolType.PP, "MaxSamplesToDraw"),
  PP_AutoScaling1(ToolType.PP, "AutoScaling1"),
  PP_AutoScaling2(ToolType.PP, "AutoScaling2"),
  PP_AutoScaling3(ToolType.PP, "AutoScaling3"),
  PP_ParseUartProto(ToolType.PP, "ParseUartProto"),
  PP_CreateMarkerOnMaxValue(ToolType.PP, "CreateMarkerOnMaxValue"),
  PP_EnableLOD(ToolType.PP, "EnableLOD"),
  PP_CurrentTooltip(ToolType.PP, "CurrentTooltip"),
  PP_CsvFilePath(ToolType.PP, "CsvFilePath"),
  PP_SnapshotFilePath(ToolType.PP, "SnapshotFilePath"),
  PP_TimeOffsetOfSWCursor(ToolType.PP, "TimeOffsetOfSWCursor"),
  PP_PreTriggerSamplingTime(ToolType.PP, "PreTriggerSamplingTime"),
  /**
   * SleepMode is followed by three keys that extend its name: Threshold, Extended and Deep.
   */
  PP_SleepMode(ToolType.PP, "SleepMode"),
  PP_SleepModeThreshold(ToolType.PP, "SleepModeThreshold"),
  PP_SleepModeExtended(ToolType.PP, "SleepModeExtended"),
  PP_SleepModeDeep(ToolType.PP, "SleepModeDeep"),
  PP_SWCursorTolerance(ToolType.PP, "SWCursorTolerance"),
  PP_DrawNegativeCurrentValues(ToolType.PP, "DrawNegativeCurrentValues"),
  PP_SampleRate(ToolType.PP, "SampleRate"),
  PP_FilterA2DPattern(ToolType.PP,"FilterA2DPattern"),
  /**
   * Eight triggers, 0 to 7, each have a custom name, a status and a color key; the key keeps the
   * PMM2_ part of the constant name.
   */
  PP_PMM2_Trigger_0_Custom_Name(ToolType.PP, "PMM2_Trigger_0_Custom_Name"),
  PP_PMM2_Trigger_1_Custom_Name(ToolType.PP, "PMM2_Trigger_1_Custom_Name"),
  PP_PMM2_Trigger_2_Custom_Name(ToolType.PP, "PMM2_Trigger_2_Custom_Name"),
  PP_PMM2_Trigger_3_Custom_Name(ToolType.PP, "PMM2_Trigger_3_Custom_Name"),
  PP_PMM2_Trigger_4_Custom_Name(ToolType.PP, "PMM2_Trigger_4_Custom_Name"),
  PP_PMM2_Trigger_5_Custom_Name(ToolType.PP, "PMM2_Trigger_5_Custom_Name"),
  PP_PMM2_Trigger_6_Custom_Name(ToolType.PP, "PMM2_Trigger_6_Custom_Name"),
  PP_PMM2_Trigger_7_Custom_Name(ToolType.PP, "PMM2_Trigger_7_Custom_Name"),
  PP_PMM2_Trigger_0_Status(ToolType.PP, "PMM2_Trigger_0_Status"),
  PP_PMM2_Trigger_1_Status(ToolType.PP, "PMM2_Trigger_1_Status"),
  PP_PMM2_Trigger_2_Status(ToolType.PP, "PMM2_Trigger_2_Status"),
  PP_PMM2_Trigger_3_Status(ToolType.PP, "PMM2_Trigger_3_Status"),
  PP_PMM2_Trigger_4_Status(ToolType.PP, "PMM2_Trigger_4_Status"),
  PP_PMM2_Trigger_5_Status(ToolType.PP, "PMM2_Trigger_5_Status"),
  PP_PMM2_Trigger_6_Status(ToolType.PP, "PMM2_Trigger_6_Status"),
  PP_PMM2_Trigger_7_Status(ToolType.PP, "PMM2_Trigger_7_Status"),
  /**
   * CH3 and CH4 each have a current key and a voltage key, and each of these four has a matching
   * color key below.
   */
  PP_PMM2_CH3_current(ToolType.PP, "PMM2_CH3_current"),
  PP_PMM2_CH3_voltage(ToolType.PP, "PMM2_CH3_voltage"),
  PP_PMM2_CH4_current(ToolType.PP, "PMM2_CH4_current"),
  PP_PMM2_CH4_voltage(ToolType.PP, "PMM2_CH4_voltage"),
  PP_PMM2_charge_color(ToolType.PP, "PMM2_charge_color"),
  PP_PMM2_current_color(ToolType.PP, "PMM2_current_color"),
  PP_PMM2_CH3_current_color(ToolType.PP, "PMM2_CH3_current_color"),
  PP_PMM2_CH3_voltage_color(ToolType.PP, "PMM2_CH3_voltage_color"),
  PP_PMM2_CH4_current_color(ToolType.PP, "PMM2_CH4_current_color"),
  PP_PMM2_CH4_voltage_color(ToolType.PP, "PMM2_CH4_voltage_color"),
  PP_PMM2_Trigger_0_color(ToolType.PP, "PMM2_Trigger_0_color"),
  PP_PMM2_Trigger_1_color(ToolType.PP, "PMM2_Trigger_1_color"),
  PP_PMM2_Trigger_2_color(ToolType.PP, "PMM2_Trigger_2_color"),
  PP_PMM2_Trigger_3_color(ToolType.PP, "PMM2_Trigger_3_color"),
  PP_PMM2_Trigger_4_color(ToolType.PP, "PMM2_Trigger_4_color"),
  PP_PMM2_Trigger_5_color(ToolType.PP, "PMM2_Trigger_5_color"),
  PP_PMM2_Trigger_6_color(ToolType.PP, "PMM2_Trigger_6_color"),
  PP_PMM2_Trigger_7_color(ToolType.PP, "PMM2_Trigger_7_color"),
  /**
   * IS_PMM2 closes the PP group, which holds far more keys than any other group.
   */
  PP_IS_PMM2(ToolType.PP, "IS_PMM2"),
  // Board Setup
  CC_TXRXBD(ToolType.CC, "TXRXBD"),
  /**
   * Board Setup keys are bare signal names, from TXRXBD through SDA, with no path or address keys.
   */
  CC_GPIO(ToolType.CC, "GPIO"),
  CC_CLK(ToolType.CC, "CLK"),
  CC_CS(ToolType.CC, "CS"),
  CC_MISO(ToolType.CC, "MISO"),
  CC_MOSI(ToolType.CC, "MOSI"),
  CC_SCL(ToolType.CC, "SCL"),
  CC_SDA(ToolType.CC, "SDA"),
  // RAM
  RAM_PathToCodeImportFile(ToolType.RAM, "PathToCodeImportFile"),
  /**
   * RAM keeps separate import paths for code and for data, plus one Address.
   */
  RAM_PathToDataImportFile(ToolType.RAM, "PathToDataImportFile"),
  RAM_Address(ToolType.RAM, "Address"),
  // OTP Image
  OI_PathToImportFile(ToolType.OI, "PathToImportFile"),
  OI_PathToExportFile(ToolType.OI, "PathToExportFile"),
  // OTP Header
  OH_Browse(ToolType.OH, "Browse"),
  OH_PathToImportFile(ToolType.OH, "PathToImportFile"),
  OH_PathToExportFile(ToolType.OH, "PathToExportFile"),
  // OTP NVDS
  ON_Address(ToolType.ON, "Address"),
  ON_PathToImportFile(ToolType.ON, "PathToImportFile"),
  ON_PathToExportFile(ToolType.ON, "PathToExportFile"),
  // OTP Parser
  OP_PathToExportFile(ToolType.OP, "PathToExportFile"),
  // SPI Flash Programmer
  SPI_PathToImportFile(ToolType.SPI, "PathToImportFile"),
  SPI_PathToExportFile(ToolType.SPI, "PathToExportFile"),
  // EEPROM Programmer
  EEPROM_PathToImportFile(ToolType.EEPROM, "PathToImportFile"),
  EEPROM_PathToExportFile(ToolType.EEPROM, "PathToExportFile"),
  // MP
  MP_SPIOffset(ToolType.MP, "SPIOffset"),
  /**
   * MP keeps an offset key and a file key for SPI and for EEPROM, in addition to the shared import
   * and export paths.
   */
  MP_EEPROMOffset(ToolType.MP, "EEPROMOffset"),
  MP_SPIFile(ToolType.MP, "SPIFile"),
  MP_EEPROMFile(ToolType.MP, "EEPROMFile"),
  MP_PathToImportFile(ToolType.MP, "PathToImportFile"),
  MP_PathToExportFile(ToolType.MP, "PathToExportFile"),
  // QSPI Programmer
  QSPI_PathToImportFile(ToolType.QSPI, "PathToImportFile"),
  QSPI_PathToExportFile(ToolType.QSPI, "PathToExportFile"),
  // QSPI NVPARAMS
  QSPIN_Address(ToolType.QSPIN, "Address"),
  QSPIN_PathToImportFile(ToolType.QSPIN, "PathToImportFile"),
  QSPIN_PathToExportFile(ToolType.QSPIN, "PathToExportFile"),
  // QSPI Layout Controller
  QSPILC_FlashSize(ToolType.QSPILC, "FlashSize"),
  QSPILC_MaxImageSize(ToolType.QSPILC, "MaxImageSize"),
  // Partitions Table
  PART_PathToImportFile(ToolType.PART, "PathToImportFile"),
  PART_PathToExportFile(ToolType.PART, "PathToExportFile"),
  // Flash Code
  FCODE_NVPARAMAddress(ToolType.FCODE, "Address"),
  FCODE_PathToImportFile(ToolType.FCODE, "PathToImportFile"),
  FCODE_PathToExportFile(ToolType.FCODE, "PathToExportFile"),
  // Flash DATA
  FDATA_PathToImportFile(ToolType.FDATA, "PathToImportFile"),
  FDATA_PathToExportFile(ToolType.FDATA, "PathToExportFile"),
  // OTP
  OTP_NVDSAddress(ToolType.OTP, "Address"),
  OTP_PathToImportFile(ToolType.OTP, "PathToImportFile"),
  OTP_PathToExportFile(ToolType.OTP, "PathToExportFile"),
  // RF Master
  RF_PathToFirmware(ToolType.RF, "PathToFirmware"),
  // Terminal
  TE_SettingIndexes(ToolType.TE, "SettingIndexes"),
  // Terminal Scripting
  TS_PathToFirmware(ToolType.TS, "PathToFirmware"), TS_PathToBatchFile(ToolType.TS, "PathToBatchFile"), TS_PathToCSVFormatter(ToolType.TS, "PathToCSVFormatter"), TS_SettingIndexes(ToolType.TS, "SettingIndexes"), TS_ConsoleSettings(ToolType.TS, "ConsoleSettings"),
  // RALSANEX
  RALSANEX_PathToFirmware(ToolType.RALSANEX, "PathToFirmware"),
  // SPOTA
  SPOTA_PathToExportFile(ToolType.SPOTA, "PathToExportFile"),
  // DRM
  DRM_PathToExportFile(ToolType.DRM, "PathToExportFile");

  /**
   * No code here reassigns group or key after construction.
   */
  private SettingKey(ToolType group, String key) {
    this.group = group;
    this.key = key;
  }
  
  public ToolType getGroup() {
    return this.group;
  }
  
  /**
   * Returns the key string without any group prefix, so it is unique only together with getGroup.
   */
  public String getKey() {
    return this.key;
  }

  private ToolType group;
  private String key;
}
