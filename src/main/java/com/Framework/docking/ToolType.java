/*
 * Lists the tools that own a dock panel, each with a display name and an icon file name; several
 * tools share one icon. The constants serve as keys for settings groups and firmware buttons, and
 * fromName maps text back to a constant.
 */
package com.Framework.docking;

public enum ToolType {
  /**
   * DockableFactory registers panels under the trimmed display name, so a repeated name would
   * leave the second tool's panel unregistered.
   */
  GENERAL("General", "SmartSnippetsLogoTransparent.png"), 
  LOG("Log", "log.png"), 
  WD("Web Downloader", "download.png"),
  SPU("Support Packages Updater", "download.png"),
  AWU("Application Web Updater", "download.png"),
  CC("Board Setup", "board-setup.png"),
  PP("Power Profiler", "powerProfiler.png"),
  SLA("Sleep Mode Advisor", "sleep-mode-advisor.png"),
  /**
   * OI, OH, ON, OP and OTP all use the same icon file.
   */
  OI("OTP Image", "otpProgrammer.png"),
  OH("OTP Header", "otpProgrammer.png"),
  ON("OTP NVDS", "otpProgrammer.png"),
  OP("OTP Parser", "otpProgrammer.png"),
  OTP("OTP", "otpProgrammer.png"),
  UB("Booter", "uartBooter.png"), 
  RAM("RAM", "uartBooter.png"),
  SPI("SPI Flash Programmer", "flashProgrammer.png"), 
  FCODE("Flash Code", "flashProgrammer.png"), 
  FDATA("Flash DATA", "flashProgrammer.png"), 
  EEPROM("EEPROM Programmer", "eeprom.png"), 
  SPOTA("OTA", "ota-services.png"),
  RALSANEX("RALSANEX", "ota-services.png"), 
  MP("Proprietary Header Programmer", "memoryProgrammer.png"), 
  QSPI("QSPI Programmer", "flashProgrammer.png"), 
  QSPIN("QSPI NVPARAMS", "qspinvparams.png"),
  QSPILC("QSPI Layout Controller", "qspi-layout.png"), 
  PART("QSPI Partition Table", "partitionsTable.png"),
  DRM("Data Rate Monitor", "dataRate.png"), 
  RF("RF Master", "rfmaster.png"),
  XTAL("XTAL Manager", "rfmaster.png"),
  REGA("Registers Access", "rfmaster.png"), 
  IOM("IO Manager", "rfmaster.png"),
  TE("Terminal", "uartTerminal.png"), 
  TS("Terminal Scripting", "terminalScripting.png"),
  GFX("Graphics FPS Estimator", "graphicsFPS.png"), 
  BLE("Battery Lifetime Estimator", "batteryLife.png"),
  TSH("Target Selection", "log.png"),
  PARALLEL_PROGRAMMER("Parallel Programmer", "parallelProgrammer.png");
  
  private ToolType(String displayName, String iconFile) {
    this.displayName = displayName;
    this.iconFile = iconFile;
  }
  
  public String getDisplayName() {
    return this.displayName;
  }
  
  public String getIconFile() {
    return iconFile;
  }                                               

  /**
   * name must not be null. The constant with the longest display name that starts name
   * wins, so trailing text is allowed ("Power Profiler 2" gives PP). A longer display name takes
   * precedence over any display name that is a prefix of it.
   */
  public static ToolType fromName(String name){
			
    ToolType best = null;
    // Example: OTP Header Tool starts with both OTP and OTP Header, and the longer OTP Header
    // wins, giving OH; Terminal Scripting likewise beats Terminal.
    for(ToolType t:ToolType.values()){
      if(name.startsWith(t.getDisplayName())
          && (best == null || t.getDisplayName().length() > best.getDisplayName().length())){
        best = t;
      }		
    }
    if(best != null){
      return best;
    }
    // The exact, case-sensitive constant name counts only when no display name is a prefix, so
    // QSPIN gives QSPIN, and LOG matches by constant name while Log matches by display name.
    for(ToolType t:ToolType.values()){
      if(t.toString().equals(name))
        return t;
    }
    // Null comes back for text that matches neither way, such as otp header in lower case.
    return null;
  }

  private String displayName;
  private String iconFile;
}
