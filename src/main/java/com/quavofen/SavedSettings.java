/*
 * Flat settings map that persists itself as one Java-serialized object. Its scope methods do
 * nothing, so every key lives in a single HashMap. saveToFile reports failure by throwing, while
 * loadFromFile reports failure by returning null.
 */
package com.quavofen;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class SavedSettings extends HashMap implements SettingsMap {
	/**
	 * Changing this makes files written under the old value fail to deserialize, and loadFromFile
	 * then returns null.
	 */
	private static final long serialVersionUID = 20141205L;

	@Override
	public void pushScope(String name) {
	}

	@Override
	public void popScope() {
	}

	@Override
	public void saveScope() {
	}
	
	public void saveToFile(String filename) {
		ObjectOutputStream out = null;
		FileOutputStream fos = null;	
		try {
			fos = new FileOutputStream(filename);
			out = new ObjectOutputStream(fos);
			out.writeObject(this);
			out.flush();
		} catch (IOException e) {
			// Write errors, including a path that cannot be opened, surface as an unchecked
			// RuntimeException that wraps the IOException.
			throw new RuntimeException(e);
		} finally {
			if (null != out) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
			if (null != fos) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	static public SavedSettings loadFromFile(String filename) {
		SavedSettings result = null;
		
		ObjectInputStream in = null;		
		FileInputStream fis = null;
		try {			
			fis = new FileInputStream(filename);
			in = new ObjectInputStream(fis);
			// Only IO and class-lookup errors are swallowed, so a missing or unreadable file
			// yields null; a file holding another type throws ClassCastException.
			result = (SavedSettings)in.readObject();
		} catch (IOException e) {			
		} catch (ClassNotFoundException e) {		
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (null != fis) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
		}
		return result;
	}
}
