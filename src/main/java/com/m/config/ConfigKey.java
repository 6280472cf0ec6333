/*
 * Enumerates the known configuration commands, each bound to a ConfigEntry that carries its name,
 * matching rule, expected value and size. Command lists pull these shared entries by key, and
 * ConfigEntry checks its own name against each key's toString.
 */
package com.m.config;

public enum ConfigKey
{
	START (new ConfigEntry("START", "Start", "Indicates that a valid CS is in place", "A5A5A5A5", new ExactMatchComparator(), 1)),
	REGS (new ConfigEntry("REGS", "Register Configuration", "_registerName_#_registerName_ value", "", null, 2)),
	TRIM_CALIB (new ConfigEntry("TRIM_CALIB", "Trim/Calibration values", "_groupName_, _num_ values", "9000", new PrefixMatchComparator(), -1)),
	BOOTER (new ConfigEntry("BOOTER", "Booter Value", "Address of the product header in flash is _PHaddress_", "6", new PrefixMatchComparator(), 1)),
	DEVEL_MODE (new ConfigEntry("DEVEL_MODE", "Development Mode disable", "Disable development mode", "70000000", new ExactMatchComparator(), 1)),
	UART_STX (new ConfigEntry("UART_STX", "Uart STX timeout", "STX timeout value of _stxTimeout_", "8", new PrefixMatchComparator(), 1)),
	SPI_CLOCK (new ConfigEntry("SPI_CLOCK", "SPI Clock value", "This value will overwrite the default 2Mhz clock speed of the SPI boot path and will set it to 32MHz.", "A0000000", new ExactMatchComparator(), 1)),
	SPI_FLASH_WAKEUP_AND_TIMEOUT (new ConfigEntry(
		"SPI_FLASH_WAKEUP_AND_TIMEOUT",
		"SPI Flash wake up timeout",
		"SPI CS delay timeout of _spiCsDelayTimeout_ . SPI flash wakeup timeout of _bradeVelWakeUpTimeout_ ",
		"B",
		new PrefixMatchComparator(), 
		1)),
		
	STOP (new ConfigEntry("STOP", "Stop", "Indicates that the configuration script has reached the end and execution should be terminated", "00000000", new ExactMatchComparator(), 1)),
	
	/**
	 * These entries have a name only and no comparator, so matchesValue returns false for them,
	 * and their size is 0.
	 */
	XTAL_SETTLE(new ConfigEntry("XTAL_SETTLE")),
	MIN_FW_VERSION(new ConfigEntry("MIN_FW_VERSION")),
	STICKY_BITS_CONFIG(new ConfigEntry("STICKY_BITS_CONFIG")),
	CMAC(new ConfigEntry("CMAC")),
	DEVICE_FAMILY_ID(new ConfigEntry("DEVICE_FAMILY_ID")),
	PATCH_TABLE(new ConfigEntry("PATCH_TABLE")),
	DATA_TABLE(new ConfigEntry("DATA_TABLE")),
	CTRL_FLAGS(new ConfigEntry("CTRL_FLAGS")),
	APP_NVM(new ConfigEntry("APP_NVM"));
			
	private ConfigEntry entry;
	
	public ConfigEntry getEntry()
	{
		return entry;
	}

	/**
	 * Enum constants are shared, so this replaces the entry for every user of the constant; any
	 * list built afterwards picks up the new entry.
	 */
	public void setEntry(ConfigEntry entry)
	{
		this.entry = entry;
	}

	ConfigKey(ConfigEntry entry)
	{
		this.entry = entry;
	}
	
	/**
	 * Scans every constant and compares entry names with equals; each constant needs a non-null
	 * entry by the time this runs.
	 */
	public static boolean containsName(String name)
	{
		for (ConfigKey  key: values())
		{
			if (key.getEntry().getName().equals(name))
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Falls back to the constant's declared name only when the entry is null.
	 */
	@Override
	public String toString()
	{
		if (getEntry() == null)
		{
			return super.toString();
		}
		else
		{
			return getEntry().getName();
		}
	}
}
