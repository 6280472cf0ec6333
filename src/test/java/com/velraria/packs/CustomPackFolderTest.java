// Board > Set custom support pack: a pack folder laid out as the bundled ones gives its configuration file.
package com.velraria.packs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.PackTestEnv;

import java.io.File;

import org.junit.jupiter.api.Test;

class CustomPackFolderTest
{
	@Test
	void packFolderLaidOutAsTheBundledOnesGivesItsConfiguration() throws Exception
	{
		PackTestEnv.start("DA14699-AA");
		String folder = new File("dist/common_resources/SupportPackages/DA1469x").getAbsolutePath();
		assertEquals(new File(folder, "config_v2.0.xml").getAbsolutePath(), AbstractMain.getDeviceDb().findConfigFile(folder));
	}
}
