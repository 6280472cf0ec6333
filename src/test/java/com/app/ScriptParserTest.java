// Terminal Scripting batch-script directives: the records ScriptParser gives the batch runner, and its error records.
package com.app;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScriptParserTest
{
	@TempDir
	Path dir;

	private final ScriptParser parser = new ScriptParser();

	private ArrayList parse(String... lines) throws Exception
	{
		Path file = dir.resolve("script.txt");
		Files.write(file, java.util.Arrays.asList(lines));
		return parser.parseFile(file.toString());
	}

	private static void assertRecord(ArrayList records, int index, String... expected)
	{
		assertArrayEquals(expected, (String[]) records.get(index), "record " + index);
	}

	@Test
	void everyDirectiveBecomesOneRecordAndLabelsPointAtTheirOwnRecord() throws Exception
	{
		ArrayList r = parse("\\comment start", "ATZ", "AT+X=1 \\delay 200", "", "\\>label loop",
				"\\>echo hello \\\\ world", "\\>pause 50", "\\>check done OK", "\\>branch loop", "\\>label done", "\\>return");
		assertEquals(11, r.size());
		assertRecord(r, 0, "1", "1", "property", "comment", "start");
		assertRecord(r, 1, "2", "1", "command", "cmd", "ATZ");
		// A line's properties come before its command, so the runner knows the line delay first.
		assertRecord(r, 2, "3", "8", "property", "delay", "200");
		assertRecord(r, 3, "3", "1", "command", "cmd", "AT+X=1");
		assertRecord(r, 4, "5", "1", "action", "label", "loop");
		// A doubled backslash stands for one backslash in the text.
		assertRecord(r, 5, "6", "1", "action", "echo", "hello \\ world");
		assertRecord(r, 6, "7", "1", "action", "pause", "50");
		assertRecord(r, 7, "8", "1", "action", "check", "done", "OK");
		assertRecord(r, 8, "9", "1", "action", "branch", "loop");
		assertRecord(r, 10, "11", "1", "action", "return");
		assertEquals(4, parser.labels.get("loop"));
		assertEquals(9, parser.labels.get("done"));
	}

	@Test
	void columnsCountLeadingBlanksAndEarlierTokens() throws Exception
	{
		ArrayList r = parse("  \\>pause 5 \\>echo hi", "\tsend \\\\x \\comment c");
		assertRecord(r, 0, "1", "3", "action", "pause", "5");
		assertRecord(r, 1, "1", "13", "action", "echo", "hi");
		assertRecord(r, 2, "2", "11", "property", "comment", "c");
		assertRecord(r, 3, "2", "2", "command", "cmd", "send \\x");
	}

	@Test
	void anyFaultReplacesTheScriptByOneErrorRecord() throws Exception
	{
		// Actions are not allowed on a line that holds a command.
		assertRecord(parse("ATZ", "ATI \\>echo hi"), 0, "2", "5", "Error", "err", "\\>echo hi");
		assertRecord(parse("\\delay 05"), 0, "1", "1", "Error", "err", "\\delay 05");
		assertRecord(parse("\\>label a", "\\>label a"), 0, "2", "1", "Error", "err", "\\>label a");
		assertRecord(parse("\\>label a", "\\>check b ready"), 0, "2", "1", "Error", "err", "\\>check b ready");
		assertRecord(parse("", "  "), 0, "0", "0", "Error", "err", "Empty file.");
		assertEquals(1, parse("\\>branch nowhere", "\\>pause 0").size());
	}
}
