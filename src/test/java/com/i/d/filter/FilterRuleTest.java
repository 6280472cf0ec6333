// Log filter rules: which log entries a source/severity rule lets through.
package com.i.d.filter;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.docking.ToolType;
import com.m.log.LogEntry;
import com.m.log.Severity;

import org.junit.jupiter.api.Test;

class FilterRuleTest
{
	private final LogEntry tsWarning = new LogEntry(ToolType.TS, Severity.Warning, "w");
	private final LogEntry tsInfo = new LogEntry(ToolType.TS, Severity.Info, "i");
	private final LogEntry generalWarning = new LogEntry(ToolType.GENERAL, Severity.Warning, "g");

	@Test
	void nullFieldsMatchAnythingAndSetFieldsMustAllMatchTrimmed()
	{
		// The dialog hands over trimmed display names and labels; the entry side is trimmed too.
		FilterRule bySource = new FilterRule(" Terminal Scripting ", null);
		assertTrue(bySource.matches(tsWarning));
		assertTrue(bySource.matches(tsInfo));
		assertFalse(bySource.matches(generalWarning));

		FilterRule bySeverity = new FilterRule(null, Severity.Warning.getLabel().trim());
		assertTrue(bySeverity.matches(tsWarning));
		assertTrue(bySeverity.matches(generalWarning));
		assertFalse(bySeverity.matches(tsInfo));

		FilterRule both = new FilterRule("Terminal Scripting", "WARNING");
		assertTrue(both.matches(tsWarning));
		assertFalse(both.matches(tsInfo));
		assertFalse(both.matches(generalWarning));
		// Casing matters.
		assertFalse(new FilterRule("terminal scripting", null).matches(tsWarning));
		assertTrue(new FilterRule(null, null).matches(tsInfo));
	}

	@Test
	void invertedRuleMatchesAllButTheNamedEntries()
	{
		FilterRule notTs = new FilterRule("Terminal Scripting", null, true);
		assertFalse(notTs.matches(tsWarning));
		assertFalse(notTs.matches(tsInfo));
		assertTrue(notTs.matches(generalWarning));

		FilterRule notTsWarnings = new FilterRule("Terminal Scripting", "WARNING", true);
		assertFalse(notTsWarnings.matches(tsWarning));
		assertTrue(notTsWarnings.matches(tsInfo));
		// An inverted rule without fields matches nothing.
		assertFalse(new FilterRule(null, null, true).matches(generalWarning));
	}
}
