/*
 * Acts only when the logger has a power profiler panel and that panel's trigger mapping loads as
 * non-null. Each project cache entry whose key group equals the panel's type is copied into a map
 * of key name to value, and that map goes to the panel together with the loaded mapping.
 */
package com.app.settings;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.SettingKey;
import com.gui.layout.BaseDeviceLayout;
import com.m.project.ProjectXml;
import com.velverex.PropertiesStore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Set;

/**
 * Resets the trigger names: for each power profiler key held in the project cache, the name is
 * read again from the trigger mapping file.
 */
class SaveMappingListener implements ActionListener
{
	final MainRibbon	ribbon;

	SaveMappingListener(MainRibbon ribbon)
	{
		this.ribbon = ribbon;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The logger must be a BaseDeviceLayout, or the cast throws ClassCastException.
		if (ProgrammerMain.getLogger() != null && ((BaseDeviceLayout) ProgrammerMain.getLogger()).getPpPanel() != null)
		{
			PropertiesStore oldProperties = ((BaseDeviceLayout) ProgrammerMain.getLogger()).getPpPanel().loadTriggerMapping();

			if (oldProperties != null)
			{
				ProjectXml xmlCache = AbstractMain.getConfigCache();
				HashMap<String, String> loadedProperties = new HashMap<String, String>();
				
				// The cache map is used raw, so keys are cast to SettingKey and values to String;
				// entries of any other group are skipped.
				for (SettingKey key : (Set<SettingKey>) xmlCache.getValues().keySet())
				{
					if (key.getGroup().equals(((BaseDeviceLayout) ProgrammerMain.getLogger()).getPpPanel().getType()))
						loadedProperties.put(key.getKey(), (String) xmlCache.getValues().get(key));
				}

				((BaseDeviceLayout) ProgrammerMain.getLogger()).getPpPanel().applyTriggerNamesFromFile(loadedProperties, oldProperties);
			}
		}
	}
}
