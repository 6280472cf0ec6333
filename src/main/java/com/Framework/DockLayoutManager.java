// Keeps the dock frontend's named layouts in the user's layout file: read at startup, written at shutdown.
package com.Framework;

import bibliothek.gui.DockFrontend;
import bibliothek.gui.dock.frontend.MissingDockableStrategy;
import bibliothek.util.xml.XElement;
import bibliothek.util.xml.XIO;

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

public class DockLayoutManager
{
	/**
	 * The strategy last built; RandomPlaceholderStrategy registers itself here.
	 */
	static RandomPlaceholderStrategy placeholders;

	final DockFrontend frontend;
	private final String layoutFile;

	/**
	 * Layouts of dockables that are not registered yet are kept, because the tools of a family are
	 * only created after the layout file has been read.
	 */
	public DockLayoutManager(DockFrontend frontend, String layoutFile)
	{
		this.frontend = frontend;
		this.layoutFile = layoutFile;
		new RandomPlaceholderStrategy();
		frontend.setMissingDockableStrategy(MissingDockableStrategy.STORE_ALL);
		frontend.addFrontendListener(new TaskVisibilityListener(this));
		frontend.addVetoableListener(new CenterRepaintListener(this));
	}

	/**
	 * A missing file leaves the frontend without saved layouts.
	 */
	public void loadLayout()
	{
		File file = new File(layoutFile);
		if (!file.isFile() || file.length() == 0)
		{
			return;
		}
		try (InputStream in = new FileInputStream(file))
		{
			frontend.readXML(XIO.readUTF(in));
		}
		catch (IOException e)
		{
			LogBuffer.log(ToolType.GENERAL, Severity.Error, "Error while reading the layout file \"" + layoutFile + "\".");
		}
	}

	public void saveLayout()
	{
		XElement root = new XElement("layout");
		frontend.writeXML(root);
		try (OutputStream out = new FileOutputStream(layoutFile))
		{
			XIO.writeUTF(root, out);
		}
		catch (IOException e)
		{
			LogBuffer.log(ToolType.GENERAL, Severity.Error, "Error while writing the layout file \"" + layoutFile + "\".");
		}
	}

	/**
	 * Names of the custom layouts saved for the current chip family, without the "Custom_<family>_"
	 * prefix under which they are stored.
	 */
	public String[] getLayoutNames()
	{
		String prefix = "Custom_" + AbstractMain.getChipFamily().getLabel() + "_";
		ArrayList names = new ArrayList();
		for (String setting : frontend.getSettings())
		{
			if (setting.startsWith(prefix))
			{
				names.add(setting.substring(prefix.length()));
			}
		}
		// No custom layout gives null, which the layout menu reports to the user.
		return names.isEmpty() ? null : (String[]) names.toArray(new String[names.size()]);
	}

	public RandomPlaceholderStrategy getPlaceholders()
	{
		return placeholders;
	}
}
