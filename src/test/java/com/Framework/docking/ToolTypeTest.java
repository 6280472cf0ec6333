package com.Framework.docking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class ToolTypeTest
{
	@Test
	void fromNameMatchesDisplayPrefixInDeclarationOrderThenConstantName()
	{
		assertEquals(ToolType.PP, ToolType.fromName("Power Profiler 2"));
		assertEquals(ToolType.OI, ToolType.fromName("OTP Image"));
		assertEquals(ToolType.OTP, ToolType.fromName("OTP"));
		assertEquals(ToolType.QSPIN, ToolType.fromName("QSPIN"));
		assertNull(ToolType.fromName("Nothing here"));
	}

	@Test
	void fromNameGivesTerminalScriptingForItsTitleThoughTerminalIsItsPrefix()
	{
		assertEquals(ToolType.TS, ToolType.fromName("Terminal Scripting"));
		assertEquals(ToolType.TE, ToolType.fromName("Terminal"));
	}
}
