// Tests of the project file (project.sms): written the way the main window saves a project, read back as at startup.
package com.Framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.docking.SettingKey;
import com.Framework.docking.ToolType;
import com.alletro.trigger.CaptureAction;
import com.alletro.trigger.LogicOperator;
import com.alletro.trigger.Slope;
import com.alletro.trigger.TriggerCondition;
import com.alletro.trigger.TriggerType;
import com.m.project.ProjectXml;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectFileTest
{
	private static HashMap section(SettingKey key, String value)
	{
		HashMap values = new HashMap();
		values.put(key, value);
		return values;
	}

	@Test
	void projectWrittenAndReadBackKeepsItsValuesPortsAndTriggers(@TempDir Path dir)
	{
		String path = dir.resolve("project.sms").toString();
		ProjectFile file = new ProjectFile(path);
		ProjectXml xml = new ProjectXml("Proj", "My project", "COM3", "COM4", "228201589", "DA14699-AA", file, ProjectType.DEVELOPMENT);
		xml.writeSection(ToolType.UB, section(SettingKey.UB_PathToFirmware, "/fw/a.bin"));
		xml.writeSection(ToolType.PP, section(SettingKey.PP_Threshold, "0.5"));
		ArrayList triggers = new ArrayList();
		triggers.add(new TriggerCondition(TriggerType.OneTrigger, CaptureAction.START, "T1", Slope.RISES, 3, 0, true));
		triggers.add(new TriggerCondition(TriggerType.TwoTriggers, CaptureAction.STOP, "T1", Slope.FALLS, 2, 100, "T2", Slope.RISES, 5,
				LogicOperator.values()[0], true, 40, false));
		xml.writeTriggerFunctions(triggers);
		xml.writeSection(ToolType.GENERAL, section(SettingKey.JTAG_SPEED, "4000"));
		file.save(false);

		ProjectXml read = new ProjectFile(path).readProject();
		HashMap values = read.getValues();
		assertEquals("Proj", values.get(SettingKey.Name));
		assertEquals("My project", values.get(SettingKey.Description));
		assertEquals("DEVELOPMENT", values.get(SettingKey.Type));
		assertEquals("2.0", values.get(SettingKey.Version));
		assertEquals("/fw/a.bin", values.get(SettingKey.UB_PathToFirmware));
		assertEquals("0.5", values.get(SettingKey.PP_Threshold));
		assertEquals("4000", values.get(SettingKey.JTAG_SPEED));
		// the ports and device the menus and device selector take back
		assertEquals("COM3", read.getFilePath());
		assertEquals("COM4", read.getAuthor());
		assertEquals("228201589", read.getProductName());
		assertEquals("DA14699-AA", read.getHardwareType());
		ArrayList readTriggers = read.getSubEntries();
		assertEquals(2, readTriggers.size());
		TriggerCondition one = (TriggerCondition) readTriggers.get(0);
		assertEquals(Arrays.asList(TriggerType.OneTrigger, CaptureAction.START, "T1", Slope.RISES, 3, true),
				Arrays.asList(one.getType(), one.getAction(), one.getChannel(), one.getSlope(), one.getCount(), one.isEnabled()));
		TriggerCondition two = (TriggerCondition) readTriggers.get(1);
		assertEquals(Arrays.asList(TriggerType.TwoTriggers, CaptureAction.STOP, 100, "T2", Slope.RISES, 5, LogicOperator.values()[0], true, 40, false),
				Arrays.asList(two.getType(), two.getAction(), two.getDelay(), two.getSecondChannel(), two.getSecondSlope(), two.getSecondCount(),
						two.getLogic(), two.isSyncEnabled(), two.getSyncWindow(), two.isEnabled()));
	}

	@Test
	void savingAgainReplacesSectionsAndParallelChannelsSurvive(@TempDir Path dir)
	{
		String path = dir.resolve("project.sms").toString();
		ProjectFile first = new ProjectFile(path);
		new ProjectXml("Proj", null, first, ProjectType.PARALLEL).writeSection(ToolType.UB, section(SettingKey.UB_PathToFirmware, "/old.bin"));
		first.save(false);

		ProjectFile second = new ProjectFile(path);
		ProjectXml xml = new ProjectXml("Proj", "Now described", second, ProjectType.PARALLEL);
		xml.writeSection(ToolType.UB, section(SettingKey.UB_PathToFirmware, "/new.bin"));
		HashMap ports = new HashMap();
		ports.put("COM7", new ArrayList(Arrays.asList("x", "DA14580", "P0_4, P0_5", "P1_0")));
		ports.put("228201589", new ArrayList(Arrays.asList("x", "DA14583-00", "", "P0_1")));
		xml.writeParallelProgrammer(ports, "/fw/image.hex");
		second.save(false);

		ProjectFile reread = new ProjectFile(path);
		assertEquals(1, reread.getRootElement().getElementsByTagName("PathToFirmware").getLength());
		ProjectXml read = reread.readProject();
		assertEquals("/new.bin", read.getValues().get(SettingKey.UB_PathToFirmware));
		assertEquals("Now described", read.getValues().get(SettingKey.Description));
		assertEquals("PARALLEL", read.getValues().get(SettingKey.Type));
		assertEquals("/fw/image.hex", read.getDkVersion());
		ArrayList channels = read.getTriggers();
		assertEquals(2, channels.size());
		assertTrue(channels.contains(Arrays.asList("COM7", "DA14580", "P0_4, P0_5", "P1_0")));
		assertTrue(channels.contains(Arrays.asList("228201589", "DA14583-00", "", "P0_1")));
	}

	@Test
	void missingProjectFileGivesEmptySettings(@TempDir Path dir)
	{
		ProjectFile file = new ProjectFile(dir.resolve("none.sms").toString());
		ProjectXml read = file.readProject();
		assertTrue(read.getValues().isEmpty());
		assertNull(read.getHardwareType());
		assertFalse(dir.resolve("none.sms").toFile().exists());
		// the tools write their settings into it when the program closes
		read.writeSection(ToolType.DRM, section(SettingKey.DRM_PathToExportFile, "/a.csv"));
		assertEquals("/a.csv", file.getElementText(SettingKey.DRM_PathToExportFile.getKey()));
	}

	@Test
	void projectReadAndSavedAgainGainsNoBlankLines(@TempDir Path dir) throws Exception
	{
		String path = dir.resolve("project.sms").toString();
		ProjectFile file = new ProjectFile(path);
		new ProjectXml("Proj", null, file, ProjectType.DEVELOPMENT).writeSection(ToolType.UB, section(SettingKey.UB_PathToFirmware, "/fw.bin"));
		file.save(false);
		String saved = Files.readString(Path.of(path));
		ProjectFile again = new ProjectFile(path);
		new ProjectXml("Proj", null, again, ProjectType.DEVELOPMENT);
		again.save(false);
		assertEquals(saved, Files.readString(Path.of(path)));
	}
}
