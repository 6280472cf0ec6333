package com.v.csvio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.ChipFamily;
import com.Framework.DataType;
import com.Framework.SampleRate;
import com.Framework.SmartSnippetsTool;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.torvinor.trace.AbstractCurrentTrace;
import com.v.settings.PlotItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CsvFileManagerTest
{
	@TempDir
	Path dir;

	private static ChipFamily startFamily;

	@BeforeAll
	static void start()
	{
		AbstractMain.setProduct(SmartSnippetsTool.ToolBox);
		startFamily = AbstractMain.getChipFamily();
	}

	@AfterAll
	static void stop()
	{
		AbstractMain.setChipFamily(startFamily);
	}

	@AfterEach
	void restore()
	{
		ProgrammerMain.setPmm2(false);
	}

	/** A captured trace: three pre-trigger samples (auto trigger at 1.0) and four samples. */
	private static AbstractCurrentTrace captured(ChipFamily family, SampleRate rate)
	{
		AbstractMain.setChipFamily(family);
		AbstractCurrentTrace t = AbstractCurrentTrace.createTrace(family, "Current", 1, rate);
		t.configure(1, rate);
		t.setThresholdEnabled(true);
		t.setStopThreshold(1.0);
		for (double v : new double[] {0.25, 0.5, 0.75, 1.5, 2.125, 0.0625, 3.0})
		{
			t.addSample(v, 0);
		}
		t.setThresholdEnabled(false);
		return t;
	}

	private static void assertSameSamples(AbstractCurrentTrace expected, AbstractCurrentTrace actual)
	{
		assertEquals(expected.size(), actual.size());
		for (int i = 0; i < expected.size(); i++)
		{
			assertEquals(expected.getSample(i).getTime(), actual.getSample(i).getTime(), 1e-9);
			assertEquals(expected.getSample(i).getValue(), actual.getSample(i).getValue(), 1e-8);
		}
	}

	@Test
	void pmm1TraceExportedToCsvImportsBackWithItsPreTriggerSamples() throws IOException
	{
		AbstractCurrentTrace source = captured(ChipFamily.DA1458x, SampleRate._105kSamples);
		String path = dir.resolve("capture.csv").toString();
		new CsvFileManager(source).exportFile(path);
		AbstractCurrentTrace target = AbstractCurrentTrace.createTrace(ChipFamily.DA1458x, "Current", 1, SampleRate._105kSamples);
		new CsvFileManager(target).importFile(path);
		assertEquals(7, target.size());
		assertEquals(-3 * target.sampleInterval, target.getSample(0).getTime(), 1e-9);
		assertSameSamples(source, target);
		assertEquals(source.getCharge(), target.getCharge(), 1e-8);
		assertEquals(3.0, target.getPeak());
	}

	@Test
	void pmm2ChannelsExportToOneZipEntryEachThatNamesItsPlotAndKeepsItsRate() throws IOException
	{
		ProgrammerMain.setPmm2(true);
		AbstractCurrentTrace current = captured(ChipFamily.DA1469x, SampleRate._64kSamples);
		AbstractCurrentTrace ch3 = captured(ChipFamily.DA1469x, SampleRate._64kSamples);
		ch3.setPlotType(PlotItem.Plot_ch3);
		ch3.setSignalType(DataType.Voltage);
		HashMap channels = new HashMap();
		channels.put("CH1_CH2_Current.csv", current);
		channels.put("CH3_Voltage.csv", ch3);
		String zip = dir.resolve("capture.zip").toString();
		File mine = new File("CH3_Voltage.csv");
		Files.writeString(mine.toPath(), "mine");
		new CsvFileManager(channels).exportFile(zip);
		assertEquals("mine", Files.readString(mine.toPath()));
		mine.delete();
		try (ZipFile file = new ZipFile(zip))
		{
			for (Object key : channels.keySet())
			{
				File csv = dir.resolve((String) key).toFile();
				try (InputStream in = file.getInputStream(file.getEntry((String) key)))
				{
					Files.copy(in, csv.toPath());
				}
				AbstractCurrentTrace trace = (AbstractCurrentTrace) channels.get(key);
				assertEquals(trace.getSignalType(), new CsvFileManager(channels).readHeader(csv.getPath()).get(0));
				assertEquals(trace.getPlotType(), new CsvFileManager(channels).readHeader(csv.getPath()).get(1));
				AbstractCurrentTrace back = AbstractCurrentTrace.createTrace(ChipFamily.DA1469x, "Current", 1, SampleRate._128kSamples);
				back.loadFile(csv.getPath());
				assertEquals(64.02048655569783, 1 / back.sampleInterval, 1e-9);
				assertSameSamples(trace, back);
			}
		}
		assertTrue(!new File("CH1_CH2_Current.csv").exists());
	}

	@Test
	void zipEntriesMayNotLeaveTheImportFolder() throws IOException
	{
		File out = dir.resolve("out").toFile();
		assertEquals(new File(out, "a/b.csv").getCanonicalPath(), CsvFileManager.resolveZipEntry(out, new ZipEntry("a/b.csv")).getCanonicalPath());
		assertThrows(IOException.class, () -> CsvFileManager.resolveZipEntry(out, new ZipEntry("../x.csv")));
		assertThrows(IOException.class, () -> CsvFileManager.resolveZipEntry(out, new ZipEntry("../out2/x.csv")));
	}
}
