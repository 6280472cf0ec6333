package com.Framework;

public enum SmartSnippetsTool {
	ToolBox, FlashProgrammer, GraphicsFPs, WiFi_IoT_Power_Profiler, OTPParser, ParallelProgrammer;
}
