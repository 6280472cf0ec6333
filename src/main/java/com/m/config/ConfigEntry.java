/*
 * Holds one command's name, display text, expected value, value matcher and size, and answers
 * which ConfigKey it names. matchesValue passes the candidate text and the stored value to the
 * comparator. The is-methods compare the name with a key's toString, which returns that key's
 * entry name.
 */
package com.m.config;

import java.util.Comparator;
import java.util.LinkedHashMap;

public class ConfigEntry
{
	private final String name;
	private final String title;
	private final String description;
	private final String value;
	private final Comparator comparator;
	private final int size;
	/**
	 * Only the seven-argument constructor sets this; it stays null for the other constructors.
	 */
	private LinkedHashMap properties;
	
	/**
	 * In this name-only form every text field and the comparator stay null and size is 0, so
	 * matchesValue always returns false.
	 */
	protected ConfigEntry(String name)
	{
		this.name = name;
		this.title = null;
		this.description = null;
		this.value = null;
		this.comparator = null;
		this.size = 0;
	}
	
	protected ConfigEntry(String name, String title, String description, String value, Comparator comparator, int size)
	{
		this.name = name;
		this.title = title;
		this.description = description;
		this.value = value;
		this.comparator = comparator;
		this.size = size;
	}

	protected ConfigEntry(String name, String title, String description, String value, Comparator comparator, int size, LinkedHashMap properties)
	{
		this.name = name;
		this.title = title;
		this.description = description;
		this.value = value;
		this.comparator = comparator;
		this.size = size;
		this.properties = properties;
	}

	/**
	 * The candidate goes first and the stored value second, which matters for prefix matching:
	 * with BOOTER's value "6", "6000" matches but "06" does not. Without a comparator the result
	 * is false.
	 */
	public boolean matchesValue(String value)
	{
		if (comparator != null)
		{
			if (comparator.compare(value, this.value) == 0)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}
	
	public boolean isStart()
	{
		return name.equals(ConfigKey.START.toString());
	}
	
	public boolean isRegs()
	{
		return name.equals(ConfigKey.REGS.toString());
	}
	
	public boolean isTrimCalib()
	{
		return name.equals(ConfigKey.TRIM_CALIB.toString());		
	}
	
	public boolean isBooter()
	{
		return name.equals(ConfigKey.BOOTER.toString());
	}
	
	public boolean isDevelMode()
	{
		return name.equals(ConfigKey.DEVEL_MODE.toString());
	}
	
	public boolean isUartStx()
	{
		return name.equals(ConfigKey.UART_STX.toString());
	}
	
	public boolean isBradeVelWakeupAndTimeout()
	{
		return name.equals(ConfigKey.SPI_FLASH_WAKEUP_AND_TIMEOUT.toString());
	}
	
	public boolean isSpiClock()
	{
		return name.equals(ConfigKey.SPI_CLOCK.toString());
	}
	
	public boolean isStop()
	{
		return name.equals(ConfigKey.STOP.toString());
	}
	
	public boolean isXtalSettle()
	{
		return name.equals(ConfigKey.XTAL_SETTLE.toString());
	}
	
	public boolean isMinFwVersion()
	{
		return name.equals(ConfigKey.MIN_FW_VERSION.toString());
	}
	
	public boolean isStickyBitsConfig()
	{
		return name.equals(ConfigKey.STICKY_BITS_CONFIG.toString());
	}
	
	/**
	 * Returns true when no ConfigKey's entry carries this name, found by the linear scan in
	 * ConfigKey.containsName.
	 */
	public boolean isUnknownName()
	{
		return !ConfigKey.containsName(name);
	}

	public String getName()
	{
		return name;
	}

	public String getTitle()
	{
		return title;
	}

	public String getDescription()
	{
		return description;
	}

	public String getValue()
	{
		return value;
	}

	public Comparator getComparator()
	{
		return comparator;
	}

	public int getSize()
	{
		return size;
	}

	/**
	 * The raw map is returned under a String-to-String type without any element check.
	 */
	public LinkedHashMap<String, String> getProperties()
	{
		return properties;
	}	
}
