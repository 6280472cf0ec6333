package com.velverex;

import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Parses the user's preferences from the preference xml file.
 */
public class PreferencesStore{
	private String filePath;
	private Preferences preferences;
	
	/**
	 * The Constructor
	 * 
	 * @param sFilePath the path of the file to parse or from where to load the
	 *            preferences
	 */
	public PreferencesStore(String sFilePath){
		// A missing file is only created, not loaded. The preferences field then stays null until
		// the first getPreference loads it.
		filePath = sFilePath;
		boolean fileExists = false;
		File f = new File(filePath);
		if(f.exists()){
			fileExists = true;
		}
		if(!fileExists){
			try{
				f.createNewFile();
			}
			catch (IOException e){
				LogBuffer.log(ToolType.GENERAL, Severity.Error, "Error while loading preferences' file \"" + filePath + "\". ");
			}
		}
		else {
		
			loadPreferences(filePath);
		}

	}
	
	/**
	 * Returns the value of the preference with the given key.
	 * 
	 * @param key the key of the preference.
	 * @return the value of the preference with the given key.
	 */
	public Object getPreference(String key){
		Object obj = null;
		if(preferences == null){
			loadPreferences(this.filePath);
		}
		// Returns null when the key is absent from the node.
		obj = preferences.get(key, null);
		return obj;
	}
	
	/**
	 * Sets the value of the preference with the given key.
	 * 
	 * @param key the key of the preference.
	 * @param value the value of the preference.
	 */
	public void setPreference(String key, Object value){
		// Only String, Integer, Boolean, Double and Float values are stored. Any other type, or
		// null, stores nothing, yet the file is still rewritten.
		Preferences prefs = Preferences.userRoot().node("SmartSnippets_Preferences");
		if(value instanceof String){
			prefs.put(key, value.toString());
		}
		if(value instanceof Integer){
			prefs.putInt(key, ((Integer)value).intValue());
		}
		if(value instanceof Boolean){
			prefs.putBoolean(key, ((Boolean)value).booleanValue());
		}
		if(value instanceof Double){
			prefs.putDouble(key, ((Double)value).doubleValue());
		}
		if(value instanceof Float){
			prefs.putFloat(key, ((Float)value).floatValue());
		}
		File f = new File(filePath);
		if(!f.exists()){
			try{
				f.createNewFile();
			}
			catch (IOException e){
				LogBuffer.log(ToolType.GENERAL, Severity.Error, "Error while creating file " + filePath + " for saving preferences.");
			}
		}
		FileOutputStream fOutputStream = null;
		try{
			// Opening truncates the file, and the export then writes the node with its whole
			// subtree.
			fOutputStream = new FileOutputStream(filePath);
		}
		catch (FileNotFoundException e){
			LogBuffer.log(ToolType.GENERAL, Severity.Error, "File " + filePath + " could not be found, for saving preferences.");
		}
		if(fOutputStream!= null){
			try{
				prefs.exportSubtree(fOutputStream);
			}
			catch (IOException | BackingStoreException e){
				LogBuffer.log(ToolType.GENERAL, Severity.Error, "Error while exporting preferences to file " + filePath + ".");
			}
			try{
				fOutputStream.close();
			}
			catch (IOException e){
				LogBuffer.log(ToolType.GENERAL, Severity.Error, "Error while closing file " + filePath + ", after exporting preferences.");
			}
		}
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	/**
	 * Loads the preferences from the given file.
	 * @param sFilePath the path of the preferences' file.
	 * @return the user preferences stored in a hashmap.
	 */
	public Map loadPreferences(String sFilePath){
		Map hash = null;
		File file = new File(sFilePath);
		// A missing file shows an error dialog and ends the process with status 0. The constructor
		// calls this only when the file exists.
		if(!file.exists()){
			JFrame frame = new JFrame();
			String message = "Cannot create file " + sFilePath + ". Reinstall and set workspace to a place where you have write access.";
			JOptionPane.showMessageDialog(frame, message, "", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
		FileInputStream fInputStream = null;
		try{
			fInputStream = new FileInputStream(sFilePath);
		}
		catch (FileNotFoundException e){
			LogBuffer.log(ToolType.GENERAL, Severity.Error, "File " + sFilePath + " could not be found, for reading preferences.");
			return hash;
		}
		try{
			if(fInputStream.available() < 0){
				try{
					fInputStream.close();
				}
				catch (IOException e){
					LogBuffer.log(ToolType.GENERAL, Severity.Error, "Error while closing file " + sFilePath + ", storing user preferences.");
				}
				return hash;
			}
		}
		catch (IOException e){
			LogBuffer.log(ToolType.GENERAL, Severity.Error, "Error while checking if preferences file " + sFilePath + " is empty.");
		}
		// Keys in the node are removed first, so keys not in the file do not
		// remain there after the import.
		try{
			Preferences.userRoot().node("SmartSnippets_Preferences").clear();
		}
		catch (BackingStoreException e){
			LogBuffer.log(ToolType.GENERAL, Severity.Error, "Error while clearing the contents of the user preferences' file " + sFilePath + ".");
		}
		try{
			// On a read or format error nothing is imported, and the node stays as cleared above.
			Preferences.importPreferences(fInputStream);
		}
		catch (IOException | InvalidPreferencesFormatException e){
			if(file.length() > 0){
				LogBuffer.log(ToolType.GENERAL, Severity.Error, "Error while importing preferences from file " + sFilePath + ".");
			}
		}
		preferences = Preferences.userRoot().node("SmartSnippets_Preferences");
		try{
			fInputStream.close();
		}
		catch (IOException e){
			LogBuffer.log(ToolType.GENERAL, Severity.Error, "Error while closing file " + sFilePath + ", storing user preferences.");
		}
		// The map is a copy of the node's keys and string values, so later changes to the node do
		// not appear in it. The method returns null when the file could not be opened.
		hash = new HashMap();
		try{
			String[] keys = preferences.keys();
			for(int i = 0; i < keys.length; i++){
				hash.put(keys[i], preferences.get(keys[i], null));
			}
		}
		catch (BackingStoreException e){
			LogBuffer.log(ToolType.GENERAL, Severity.Error, "Error while adding user preferences to a hashmap stored in memory.");
		}
		return hash;
	}
}
