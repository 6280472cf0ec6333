package com.velverex;

import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Properties kept in memory, with the whole set written back to the file on every set.
 */
public class PropertiesStore {
	private Properties properties = new Properties();
	private String filePath;
	
	/**
	 * The constructor
	 * 
	 * @param sFilePath the input file path
	 */
	public PropertiesStore(String sFilePath)
	{		
		// A missing file is created empty and nothing is loaded; otherwise its contents are read
		// now.
		filePath = sFilePath;
		boolean fileExists = false;
		File f = new File(filePath);
		if(f.exists())
		{
			fileExists = true;
		}
		if(!fileExists)
		{
			try
			{
				f.createNewFile();
			}
			catch (IOException e)
			{
				LogBuffer.log(ToolType.GENERAL, Severity.Error, "Error while loading properties' file \"" + filePath + "\". ");
			}
		}
		else
		{
			loadProperties();
		}
	}
	
	/**
	 * Get all properties,
	 * 
	 * @return all properties that are read from the given file
	 */
	public Properties getProperties()
	{
		return properties;
	}
	
	/**
	 * Load the content of previous created store
	 */
	public void loadProperties()
	{
		FileInputStream fInputStream = null;
		try
		{
			fInputStream = new FileInputStream(filePath);
		}
		catch (FileNotFoundException e)
		{
			LogBuffer.log(ToolType.GENERAL, Severity.Error, "Could not find the properties file \"" + filePath + " \". ");
		}
		try
		{ 
			// If the stream could not be opened, the load stops and the current properties are
			// kept.
			if(fInputStream == null || (fInputStream != null && fInputStream.available() < 0))
			{
				return;
			}
		}
		catch (IOException e)
		{
			LogBuffer.log(ToolType.GENERAL, Severity.Error, "Error while cheking if properties' file \"" + filePath + " \" is empty. ");
		}
		try
		{
			// Loading adds to the current properties, so keys missing from the file keep their
			// values.
			properties.load(fInputStream);
		}
		catch (IOException e)
		{
			LogBuffer.log(ToolType.GENERAL, Severity.Error, "Error while loading properties from file \"" + filePath + "\". ");
		}
		try
		{
			fInputStream.close();
		}
		catch (IOException e)
		{
			LogBuffer.log(ToolType.GENERAL, Severity.Error, "Error while loading properties' file \"" + filePath + "\". ");
		}
	}
	
	/**
	 * Returns the value of the property with the given key.
	 * 
	 * @param settingKey the key of the property.
	 * @return the value of the property with the given key.
	 */
	public Object getProperty(SettingKey settingKey)
	{
		return getProperty(settingKey.getKey());
	}
	
	/**
	 * Returns the value of the property with the given key.
	 * 
	 * @param key the key of the property.
	 * @return the value of the property with the given key.
	 */
	public Object getProperty(String key)
	{
		Object obj = null;
		if(this.properties == null)
		{
			loadProperties();
		}
		// Returns null when the key is absent.
		obj = this.properties.getProperty(key);
		return obj;
	}
	
	/**
	 * The property's value, as getProperty gives it.
	 */
	public Object getValue(SettingKey settingKey)
	{
		return getProperty(settingKey);
	}

	public Object getValue(String key)
	{
		return getProperty(key);
	}

	/**
	 * Writes all properties to the file.
	 */
	public void save()
	{
		try (FileOutputStream out = new FileOutputStream(filePath))
		{
			properties.store(out, "");
		}
		catch (IOException e)
		{
			LogBuffer.log(ToolType.GENERAL, Severity.Error, "Error while writing properties to file \"" + filePath + "\". ");
		}
	}
	
	/**
	 * Set the property with the given key and store all properties to the file.
	 * 
	 * @param settingKey the key of the property
	 * @param value the value of the property, expected to be a {@code String}
	 */
	public void setProperty(SettingKey settingKey, Object value)
	{
		setProperty(settingKey.getKey(), (String)value);
	}

	/**
	 * Set the property with the given key and store all properties to the file.
	 * 
	 * @param key the key of the property
	 * @param value the value of the property, expected to be a {@code String}
	 */
	public void setProperty(String key, Object value)
	{
		// value must be a String. Any other type throws ClassCastException here, and a null value
		// is rejected by Properties with NullPointerException.
		properties.setProperty(key, (String)value);
		properties.put(key, (String)value);
		File f = new File(filePath);
		if(!f.exists())
		{
			try
			{
				f.createNewFile();
			}
			catch (IOException e)
			{
				LogBuffer.log(ToolType.GENERAL, Severity.Error, "Error while loading properties' file \"" + filePath + "\". ");
			}
		}
		FileOutputStream fOutputStream = null;
		try
		{
			fOutputStream = new FileOutputStream(filePath);
		}
		catch (FileNotFoundException e)
		{
			LogBuffer.log(ToolType.GENERAL, Severity.Error, "Error while trying to write properties to file \"" + filePath + "\". ");
			return;
		}
		try
		{
			// Writes every in-memory property over the truncated file, under an empty comment line
			// and a timestamp line.
			properties.store(fOutputStream, "");
		}
		catch (IOException e)
		{
			LogBuffer.log(ToolType.GENERAL, Severity.Error, "Error while writing property " + key + " to properties file");
		}
		try
		{
			fOutputStream.close();
		}
		catch (IOException e)
		{
			LogBuffer.log(ToolType.GENERAL, Severity.Error, "Error while closing properties' file \"" + filePath + "\". ");
		}
	}
}
