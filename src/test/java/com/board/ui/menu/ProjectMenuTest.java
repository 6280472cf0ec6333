// Project menu: new/save-as make a registered project folder, open makes it the latest, the recent list shows the registry, Clear keeps only the latest.
package com.board.ui.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Framework.SmartSnippetsTool;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.SettingKey;
import com.m.project.ProjectHelper;
import com.m.project.ProjectRegistry;
import com.m.project.ProjectXml;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectMenuTest
{
	@TempDir
	Path userDir;

	private String projects;
	private final String startUserDir = AbstractMain.getUserDir();
	private final ProjectXml startConfig = AbstractMain.getConfigCache();

	@BeforeEach
	void freshUserDir() throws Exception
	{
		// The user data folder and the registry read from it are set up at program start only.
		setUserDir(userDir.toString());
		projects = userDir.resolve("Projects").toString();
	}

	@AfterEach
	void restoreUserDir() throws Exception
	{
		setUserDir(startUserDir);
		AbstractMain.setConfigCache(startConfig);
	}

	private static void setUserDir(String path) throws Exception
	{
		Field dir = AbstractMain.class.getDeclaredField("userDir");
		dir.setAccessible(true);
		dir.set(null, path);
		forgetRegistry();
	}

	private static void forgetRegistry() throws Exception
	{
		Field registry = ProjectRegistry.class.getDeclaredField("instance");
		registry.setAccessible(true);
		registry.set(null, null);
	}

	@Test
	void newProjectIsRegisteredAndOpeningMakesItTheLatest() throws Exception
	{
		assertTrue(ProjectHelper.createProject("demo", projects));
		assertTrue(new File(projects, "demo/project.sms").isFile());
		ProjectHelper.createProject("other", projects);
		// Opening reports to the running program; a plain ToolBox main without chip detection stands in.
		Field main = AbstractMain.class.getDeclaredField("instance");
		main.setAccessible(true);
		Object running = main.get(null);
		boolean detect = AbstractMain.isChipDetectEnabled();
		main.set(null, AbstractMain.createMain(SmartSnippetsTool.ToolBox));
		ProgrammerMain.setChipDetectEnabled(false);
		try
		{
			ProjectHelper.openProject("demo");
		}
		finally
		{
			main.set(null, running);
			ProgrammerMain.setChipDetectEnabled(detect);
		}
		assertEquals("demo", AbstractMain.getConfigCache().getValues().get(SettingKey.Name));

		forgetRegistry();
		ProjectRegistry reread = ProjectRegistry.getInstance();
		assertTrue(reread.isLoaded());
		assertEquals(Arrays.asList("demo", "other"), reread.getProjectNames());
		assertEquals(projects + File.separator + "demo", reread.getProjectPath("demo"));
		assertEquals("demo", reread.getLatest());
		// The workspace, where the project and the log are saved, is the latest project's folder.
		assertEquals(projects + File.separator + "demo", AbstractMain.getWorkspaceDir());
	}

	@Test
	void recentListMarksTheLatestAndClearKeepsOnlyIt() throws Exception
	{
		ProjectHelper.createProject("a", projects);
		ProjectHelper.createProject("b", projects);
		ProjectRegistry.getInstance().setLatest("b");
		ProjectMenuButton button = new ProjectMenuButton();
		JMenu recent = new JMenu();
		button.populateRecentMenu(recent);
		assertEquals("Clear", recent.getItem(0).getText());
		JRadioButtonMenuItem a = (JRadioButtonMenuItem) recent.getMenuComponent(2);
		JRadioButtonMenuItem b = (JRadioButtonMenuItem) recent.getMenuComponent(3);
		assertEquals("a", a.getText());
		assertTrue(a.isEnabled() && !a.isSelected());
		assertTrue(!b.isEnabled() && b.isSelected());

		recent.getItem(0).doClick();
		assertEquals(Arrays.asList("b"), ProjectRegistry.getInstance().getProjectNames());
		assertEquals(3, recent.getMenuComponentCount());
	}
}
