// The known projects (name, type, folder) and the latest one opened, kept in projects.xml in the user data folder.
package com.m.project;

import com.Framework.Constants;
import com.Framework.ProjectType;
import com.Framework.Main.AbstractMain;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Properties;

public class ProjectRegistry
{
	private static ProjectRegistry instance;

	private final String filePath;
	private final ArrayList<String> names = new ArrayList<String>();
	private final Properties types = new Properties();
	private final Properties paths = new Properties();
	private String latest;
	private boolean loaded = false;

	public static synchronized ProjectRegistry getInstance()
	{
		if (instance == null)
		{
			instance = new ProjectRegistry(AbstractMain.getUserDir() + Constants.fileSeparator + "projects.xml");
		}
		return instance;
	}

	/**
	 * Entries are stored as "name.N", "type.N" and "path.N" in list order, plus "latest".
	 */
	private ProjectRegistry(String filePath)
	{
		this.filePath = filePath;
		File file = new File(filePath);
		if (!file.isFile())
		{
			return;
		}
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(file))
		{
			p.loadFromXML(in);
		}
		catch (IOException e)
		{
			LogBuffer.log(ToolType.GENERAL, Severity.Error, "Error while reading the projects file \"" + filePath + "\".");
			return;
		}
		for (int i = 0; p.getProperty("name." + i) != null; i++)
		{
			String name = p.getProperty("name." + i);
			names.add(name);
			types.setProperty(name, p.getProperty("type." + i, ""));
			paths.setProperty(name, p.getProperty("path." + i, ""));
		}
		latest = p.getProperty("latest");
		loaded = true;
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	/**
	 * Starts a new registry holding the "Default" project in the Projects folder, as the latest.
	 */
	public void createDefaultProject()
	{
		loaded = true;
		addProject(Constants.DEFAULT_NAME, ProjectType.DEVELOPMENT.toString(), AbstractMain.getProjectsDir() + Constants.fileSeparator + Constants.DEFAULT_NAME);
		setLatest(Constants.DEFAULT_NAME);
	}

	/**
	 * A name already known keeps its place and gets the new type and path.
	 */
	public void addProject(String name, String type, String path)
	{
		if (!names.contains(name))
		{
			names.add(name);
		}
		types.setProperty(name, type);
		paths.setProperty(name, path);
		save();
	}

	public void removeProject(String name)
	{
		names.remove(name);
		types.remove(name);
		paths.remove(name);
		if (name.equals(latest))
		{
			latest = null;
		}
		save();
	}

	public String getLatest()
	{
		return latest;
	}

	public void setLatest(String name)
	{
		latest = name;
		save();
	}

	/**
	 * Null for a name that is not registered, or a null name.
	 */
	public String getProjectPath(String name)
	{
		return name != null ? paths.getProperty(name) : null;
	}

	public ArrayList<String> getProjectNames()
	{
		return new ArrayList<String>(names);
	}

	private void save()
	{
		Properties p = new Properties();
		for (int i = 0; i < names.size(); i++)
		{
			p.setProperty("name." + i, names.get(i));
			p.setProperty("type." + i, types.getProperty(names.get(i)));
			p.setProperty("path." + i, paths.getProperty(names.get(i)));
		}
		if (latest != null)
		{
			p.setProperty("latest", latest);
		}
		try (OutputStream out = new FileOutputStream(filePath))
		{
			p.storeToXML(out, "Projects");
		}
		catch (IOException e)
		{
			LogBuffer.log(ToolType.GENERAL, Severity.Error, "Error while writing the projects file \"" + filePath + "\".");
		}
	}
}
