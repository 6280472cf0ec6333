// Tests of the downloads against a local HTTP server: support pack update, firmware catalogue and application update.
package com.dorvitra.download;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.BundledFile;
import com.Framework.ChipFamily;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.AbstractMainTest;
import com.dorvitra.info.SupportPackManager;
import com.m.update.UpdateChecker;
import com.m.update.UpdateEntry;
import com.sun.net.httpserver.HttpServer;
import com.velverex.SettingKey;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OnlineDownloadsTest
{
	private final HashMap<String, byte[]> files = new HashMap<String, byte[]>();
	private HttpServer server;

	@BeforeEach
	void start() throws Exception
	{
		AbstractMainTest.installCommandLine();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange ->
		{
			byte[] body = files.get(exchange.getRequestURI().getPath());
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null)
			{
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
	}

	@AfterEach
	void end() throws Exception
	{
		server.stop(0);
		AbstractMainTest.installBundledPacks();
		AbstractMainTest.leaveCommandLine();
	}

	private String url(String path)
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private static String sha1(byte[] data) throws Exception
	{
		return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(data));
	}

	@Test
	void supportPackUpdateIsOfferedDownloadedInstalledAndActivated() throws Exception
	{
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip))
		{
			out.putNextEntry(new ZipEntry("DA1469x/"));
			for (File f : new File("dist/common_resources/SupportPackages/DA1469x").listFiles())
			{
				out.putNextEntry(new ZipEntry("DA1469x/" + f.getName()));
				out.write(Files.readAllBytes(f.toPath()));
			}
			// the pack's libmkimage.so and libprogrammer.so are built by the package step, after the tests
			out.putNextEntry(new ZipEntry("DA1469x/libmkimage.so"));
			out.putNextEntry(new ZipEntry("DA1469x/libprogrammer.so"));
		}
		byte[] notes = "Release notes".getBytes();
		files.put("/sp.zip", zip.toByteArray());
		files.put("/notes.txt", notes);
		files.put("/sp/info.xml", ("<supportPacks><supportPack><family>DA1469x</family><toolboxVersion>1.0</toolboxVersion>"
				+ "<timestamp>20250101000000</timestamp><file>" + url("/sp.zip") + "</file><sha1>" + sha1(zip.toByteArray()) + "</sha1></supportPack>"
				+ "<supportPack><family>DA1469x_ReleaseNotes</family><file>" + url("/notes.txt") + "</file><sha1>" + sha1(notes) + "</sha1></supportPack>"
				+ "</supportPacks>").getBytes());
		AbstractMain.getProperties().setProperty(SettingKey.RemoteSPsURL, url("/sp/info.xml"));
		Field instance = SupportPackManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);

		SupportPackManager manager = SupportPackManager.getInstance();
		manager.loadBundledTimestamps();
		assertTrue(manager.isUpdateAvailable(ChipFamily.DA1469x, false));
		assertFalse(manager.isUpdateAvailable(ChipFamily.DA1468x, false));
		assertTrue(manager.downloadSupportPack(ChipFamily.DA1469x));
		assertEquals("20250101000000", manager.getLatestTimestamp(ChipFamily.DA1469x));
		assertEquals("Release notes", Files.readString(Path.of(manager.getLatestLocalPath(ChipFamily.DA1469x))));
		assertFalse(manager.isUpdateAvailable(ChipFamily.DA1469x, false));
		// the device registry now takes the family's files from the installed pack
		String installed = new File((String) manager.getConfigPaths(false).get(ChipFamily.DA1469x)).getParent();
		assertTrue(installed.startsWith(AbstractMain.getRemoteSupportPacksDir()), installed);
		assertEquals(installed + File.separator + "header.txt",
				AbstractMain.getResourcePath(BundledFile.header_txt.getFileName(), ChipFamily.DA1469x, null));
	}

	@Test
	void firmwareCatalogueIsFetchedFromTheConfiguredUrl() throws Exception
	{
		files.put("/fw/firmware.xml", ("<OnlineResources><family group_id=\"DA1469x\"><group group_id=\"Demos\"><resource>"
				+ "<name>blinky</name><description>LED demo</description><url>http://host/blinky.bin</url></resource></group></family>"
				+ "</OnlineResources>").getBytes());
		AbstractMain.getProperties().setProperty("UpdatedFirmwareURL", url("/fw/firmware.xml"));
		FirmwareCatalog catalog = FirmwareCatalog.getInstance();
		assertTrue(catalog.loadFirmwareXml());
		ArrayList demos = (ArrayList) ((HashMap) catalog.getFamilies().get("DA1469x")).get("Demos");
		assertEquals(Arrays.asList("blinky", "LED demo", "http://host/blinky.bin"), Arrays.asList((String[]) demos.get(0)));
	}

	@Test
	void aFailedDownloadKeepsTheFileAlreadyThere(@TempDir Path dir) throws Exception
	{
		Files.writeString(dir.resolve("firmware.xml"), "kept");
		FileDownloader downloader = new FileDownloader(url("/fw/missing.xml"), dir.toString(), "firmware.xml", true);
		assertFalse(downloader.download());
		assertEquals("kept", Files.readString(dir.resolve("firmware.xml")));
	}

	@Test
	void applicationUpdateListsOnlyNewerVersionsOfThisProductAndPlatform() throws Exception
	{
		String os = AbstractMain.getPlatform();
		String entries = entry(os, "ToolBox", "1.2.0") + entry(os, "ToolBox", "0.9.0") + entry("other", "ToolBox", "2.0.0")
				+ entry(os, "FlashProgrammer", "3.0.0");
		files.put("/awu/info.xml", ("<AppWebUpdates>" + entries + "</AppWebUpdates>").getBytes());
		files.put("/awu/changes.txt", "What changed".getBytes());
		AbstractMain.getProperties().setProperty(SettingKey.AppWebUpdatesURL, url("/awu/info.xml"));
		assertTrue(UpdateChecker.getInstance().checkForUpdates());
		ArrayList updates = UpdateChecker.getInstance().getUpdates();
		assertEquals(1, updates.size());
		UpdateEntry update = (UpdateEntry) updates.get(0);
		assertEquals("1.2.0", update.getVersion());
		assertEquals("What changed", Files.readString(Path.of(update.getChangesTxtPath())));
	}

	@Test
	void applicationUpdatesSortedByVersionKeepTheirSuffix() throws Exception
	{
		String os = AbstractMain.getPlatform();
		files.put("/awu/info.xml", ("<AppWebUpdates>" + entry(os, "ToolBox", "1.2.0") + entry(os, "ToolBox", "1.3.0-beta") + "</AppWebUpdates>").getBytes());
		files.put("/awu/changes.txt", "What changed".getBytes());
		AbstractMain.getProperties().setProperty(SettingKey.AppWebUpdatesURL, url("/awu/info.xml"));
		assertTrue(UpdateChecker.getInstance().checkForUpdates());
		ArrayList updates = UpdateChecker.getInstance().getUpdates();
		assertEquals(Arrays.asList("1.3.0-beta", "1.2.0"),
				Arrays.asList(((UpdateEntry) updates.get(0)).getVersion(), ((UpdateEntry) updates.get(1)).getVersion()));
	}

	private String entry(String os, String product, String version)
	{
		return "<AppWebUpdate><OS refid=\"" + os + "\"/><product refid=\"" + product + "\"/><version>" + version + "</version>"
				+ "<timestamp>20250101</timestamp><file>" + url("/setup.bin") + "</file><sha1>00</sha1><changesFile>" + url("/awu/changes.txt")
				+ "</changesFile></AppWebUpdate>";
	}
}
