// Creates project folders and opens projects from the Project menu.
package com.m.project;

import com.Framework.Constants;
import com.Framework.DeviceUtils;
import com.Framework.ProjectFile;
import com.Framework.ProjectType;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.Main.ToolboxMain;
import com.app.settings.DeviceSelector;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ProjectHelper
{
	/**
	 * Makes the folder location/name with a new project.sms, unless the folder already holds one,
	 * and registers the project. Returns false when the folder cannot be made.
	 */
	public static boolean createProject(String name, String location)
	{
		String path = location + Constants.fileSeparator + name;
		File dir = new File(path);
		if (!dir.isDirectory() && !dir.mkdirs())
		{
			DeviceUtils.showMessage(AbstractMain.getMainFrame(), "", "Cannot create project folder " + path, JOptionPane.ERROR_MESSAGE, null);
			return false;
		}
		ProjectType type = AbstractMain.isParallelProgrammer() ? ProjectType.PARALLEL : ProjectType.DEVELOPMENT;
		File file = new File(path + Constants.fileSeparator + Constants.PROJECT_FILE);
		if (!file.exists())
		{
			ProjectFile projectFile = new ProjectFile(file.getPath());
			new ProjectXml(name, null, projectFile, type);
			projectFile.save(false);
		}
		ProjectRegistry.getInstance().addProject(name, type.toString(), path);
		return true;
	}

	/**
	 * Makes the registered project the latest, reads its project.sms into the config cache and
	 * loads the device the project was saved with, as at startup.
	 */
	public static void openProject(String name)
	{
		ProjectRegistry registry = ProjectRegistry.getInstance();
		String path = registry.getProjectPath(name);
		if (path == null)
		{
			return;
		}
		registry.setLatest(name);
		AbstractMain.setConfigCache(new ProjectFile(path + Constants.fileSeparator + Constants.PROJECT_FILE).readProject());
		String hardwareType = AbstractMain.getConfigCache().getHardwareType();
		if (hardwareType != null && AbstractMain.getDeviceDb().getActiveNames().keySet().contains(hardwareType))
		{
			new DeviceSelector(hardwareType, true);
			DeviceSelector.refreshDevice();
			// The Board menu, rebuilt for the device, chooses the ports the project was saved with, as a click does.
			SwingUtilities.invokeLater(() -> ToolboxMain.getNorthPanel().refreshDeviceMenu());
		}
		ProgrammerMain.callShowStatus(false, null);
	}
}
