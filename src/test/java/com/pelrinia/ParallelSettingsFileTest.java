// Parallel Programmer settings: the ports of a setting, Linux names included, are saved in its project.sms and read back.
package com.pelrinia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.Framework.ProjectFile;
import com.Framework.ProjectType;
import com.m.project.ProjectXml;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ParallelSettingsFileTest
{
	@Test
	void linuxPortIsSavedAndReadBack(@TempDir Path dir)
	{
		String path = dir.resolve("project.sms").toString();
		ProjectFile file = new ProjectFile(path);
		HashMap ports = new HashMap();
		ports.put("/dev/ttyUSB0", new ArrayList(Arrays.asList("x", "DA14580", "P0_0, P0_1", "P1_0")));
		new ProjectXml("PP1", null, file, ProjectType.PARALLEL).writeParallelProgrammer(ports, "/fw/image.hex");
		file.save(false);

		ArrayList channels = new ProjectFile(path).readProject().getTriggers();
		assertEquals(Arrays.asList(Arrays.asList("ttyUSB0", "DA14580", "P0_0, P0_1", "P1_0")), channels);
	}
}
