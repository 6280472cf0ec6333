// Log view: filtering replays the stored entries, the log file keeps them all, save writes the shown text, clear empties.
package com.log.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.ToolSettings;
import com.Framework.Main.AbstractMain;
import com.Framework.docking.ToolType;
import com.i.d.filter.FilterRule;
import com.m.log.LogEntry;
import com.m.log.Severity;
import com.m.project.ProjectRegistry;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConsolePanelTest
{
	@TempDir
	Path userDir;

	private ConsolePanel panel;
	private final String startUserDir = AbstractMain.getUserDir();

	@BeforeEach
	void showThreeEntries() throws Exception
	{
		// The user data folder is set at program start only; the log file goes to the workspace under it.
		setUserDir(userDir.toString());
		// A poll index past the log buffer keeps the poller from adding entries of its own.
		panel = new ConsolePanel(Integer.MAX_VALUE);
		panel.setItems(new ArrayList(Arrays.asList(new LogEntry(ToolType.TS, Severity.Info, "alpha"),
				new LogEntry(ToolType.GENERAL, Severity.Error, "beta"), new LogEntry(ToolType.TS, Severity.Warning, "gamma"))));
		SwingUtilities.invokeAndWait(() -> {});
	}

	@AfterEach
	void restoreUserDir() throws Exception
	{
		setUserDir(startUserDir);
	}

	private static void setUserDir(String path) throws Exception
	{
		Field dir = AbstractMain.class.getDeclaredField("userDir");
		dir.setAccessible(true);
		dir.set(null, path);
		Field registry = ProjectRegistry.class.getDeclaredField("instance");
		registry.setAccessible(true);
		registry.set(null, null);
	}

	private String shown() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {});
		return panel.document.getText(0, panel.document.getLength());
	}

	@Test
	void filterOnlyHidesEntriesAndLogFileKeepsEveryOne() throws Exception
	{
		assertTrue(shown().contains("[INFO     Terminal Scripting@"));
		assertTrue(shown().contains("] beta\n"));

		new SetFilterTask(panel, new FilterRule("Terminal Scripting", null)).run();
		assertTrue(shown().contains("alpha") && shown().contains("gamma"));
		assertFalse(shown().contains("beta"));
		assertEquals(3, panel.entries.size());

		new SetFilterTask(panel, null).run();
		assertTrue(shown().contains("beta"));
		File logFile = userDir.resolve("ConsoleLogs").resolve(ToolSettings.consoleLogFile).toFile();
		String logged = Files.readString(logFile.toPath());
		assertEquals(3, logged.split("\n").length);
		assertTrue(logged.contains("] alpha") && logged.contains("] beta") && logged.contains("] gamma"));
	}

	@Test
	void saveWritesTheShownTextAndClearEmptiesTheLog() throws Exception
	{
		new SetFilterTask(panel, new FilterRule(null, "ERROR")).run();
		File out = userDir.resolve("saved.log").toFile();
		SaveLogFileChooser chooser = new SaveLogFileChooser(panel);
		chooser.setSelectedFile(out);
		chooser.approveSelection();
		assertEquals(shown(), Files.readString(out.toPath()));
		assertTrue(Files.readString(out.toPath()).contains("] beta"));
		assertFalse(Files.readString(out.toPath()).contains("alpha"));

		new ClearLogTask(panel).run();
		assertEquals("", shown().trim());
		new SetFilterTask(panel, null).run();
		assertEquals("", shown().trim());
		assertFalse(panel.isStopped());
	}
}
