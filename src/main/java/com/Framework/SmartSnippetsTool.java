package com.Framework;

/**
 * The products the program starts as. Each has its sole launch argument, window title, folder under the user's
 * home, version and release notes file (in the program folder).
 */
public enum SmartSnippetsTool {
	ToolBox("", "Toolbox", "Toolbox", "1.0.0", "Toolbox_Release_Notes.pdf"),
	FlashProgrammer("-flashProgrammer", "Flash Programmer", "FlashProgrammer", "1.0.0",
			"Flash_Programmer_Release_Notes.pdf"),
	GraphicsFPs("-graphicsFPs", "Graphics FPS Estimator", "GraphicsFPs", "1.0.0",
			"Graphics_FPS_Estimator_Release_Notes.pdf"),
	WiFi_IoT_Power_Profiler("-wifiPowerProfiler", "WiFi IoT Power Profiler", "PowerProfiler",
			"1.0.0", "WiFi_IoT_Power_Profiler_Release_Notes.pdf"),
	OTPParser("-otpParser", "OTP Parser", "OTPParser", "1.0.0",
			"OTP_Parser_Release_Notes.pdf"),
	ParallelProgrammer("-parallelProgrammer", "Parallel Programmer", "ParallelProgrammer",
			"1.0.0", "Parallel_Programmer_Release_Notes.pdf");

	private SmartSnippetsTool(String argument, String title, String folder, String version, String manualFileName) {
		this.argument = argument;
		this.title = title;
		this.folder = folder;
		this.version = version;
		this.manualFileName = manualFileName;
	}

	public String getArgument() {
		return argument;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return title;
	}

	public String getFolder() {
		return folder;
	}

	public String getVersion() {
		return version;
	}

	public String getManualFileName() {
		return manualFileName;
	}

	private final String argument;
	private final String title;
	private final String folder;
	private final String version;
	private final String manualFileName;
}
