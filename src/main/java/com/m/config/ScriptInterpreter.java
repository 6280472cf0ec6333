// Command set of a configuration script: its commands (getItems) and the look-ups made on them by name, title and script word.
package com.m.config;

import java.util.List;

public interface ScriptInterpreter
{
	List getItems();

	/**
	 * The command of this set that carries the key's name, or null when the set has none.
	 */
	default ConfigEntry getEntry(ConfigKey key)
	{
		for (Object item : getItems())
		{
			if (((ConfigEntry) item).getName().equals(key.toString()))
			{
				return (ConfigEntry) item;
			}
		}
		return null;
	}

	/**
	 * The first command whose value matches the word. A word no command matches is a register
	 * address, so REGS is returned for it (null when the set has no REGS).
	 */
	default ConfigEntry lookupEntry(String word)
	{
		for (Object item : getItems())
		{
			if (((ConfigEntry) item).matchesValue(word))
			{
				return (ConfigEntry) item;
			}
		}
		return getEntry(ConfigKey.REGS);
	}

	default String[] getCommandTitles()
	{
		String[] titles = new String[getItems().size()];
		for (int i = 0; i < titles.length; i++)
		{
			titles[i] = ((ConfigEntry) getItems().get(i)).getTitle();
		}
		return titles;
	}

	/**
	 * The command with this title, or null.
	 */
	default ConfigEntry lookupTitle(String title)
	{
		for (Object item : getItems())
		{
			if (((ConfigEntry) item).getTitle().equals(title))
			{
				return (ConfigEntry) item;
			}
		}
		return null;
	}

	/**
	 * The key of the command with this title, or null when the title or its name is unknown.
	 */
	default ConfigKey getConfigKey(String title)
	{
		ConfigEntry entry = lookupTitle(title);
		for (ConfigKey key : ConfigKey.values())
		{
			if (entry != null && key.toString().equals(entry.getName()))
			{
				return key;
			}
		}
		return null;
	}

	default ConfigEntry getStartEntry()
	{
		return getEntry(ConfigKey.START);
	}

	default ConfigEntry getStopEntry()
	{
		return getEntry(ConfigKey.STOP);
	}

	default ConfigEntry getDevelModeCommand()
	{
		return getEntry(ConfigKey.DEVEL_MODE);
	}

	/**
	 * Commands a script image is walked with: the address command is BOOTER (product header
	 * address), raw blocks are TRIM_CALIB, data is a REGS address-value pair, and UART_STX and
	 * DEVEL_MODE are single words stepped over.
	 */
	default ConfigEntry getAddressEntry()
	{
		return getEntry(ConfigKey.BOOTER);
	}

	default ConfigEntry getRawEntry()
	{
		return getEntry(ConfigKey.TRIM_CALIB);
	}

	default ConfigEntry getDataEntry()
	{
		return getEntry(ConfigKey.REGS);
	}

	default ConfigEntry getSkipEntry()
	{
		return getEntry(ConfigKey.UART_STX);
	}

	default ConfigEntry getCmac()
	{
		return getEntry(ConfigKey.CMAC);
	}

	default ConfigEntry getDeviceFamilyId()
	{
		return getEntry(ConfigKey.DEVICE_FAMILY_ID);
	}

	default ConfigEntry getMinFw()
	{
		return getEntry(ConfigKey.MIN_FW_VERSION);
	}

	default ConfigEntry getPatchTable()
	{
		return getEntry(ConfigKey.PATCH_TABLE);
	}

	default ConfigEntry getDataTable()
	{
		return getEntry(ConfigKey.DATA_TABLE);
	}

	default ConfigEntry getCtrlFlags()
	{
		return getEntry(ConfigKey.CTRL_FLAGS);
	}

	default ConfigEntry getAppNvm()
	{
		return getEntry(ConfigKey.APP_NVM);
	}
}
