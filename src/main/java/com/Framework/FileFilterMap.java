/*
 * Builds one Swing file-chooser filter for each file-type label in Constants, keyed by that same
 * label, so looking up a label returns the filter for the extensions listed with it.
 * FileNameExtensionFilter compares extensions without regard to case, so "HEX" matches the hex
 * filter.
 */
package com.Framework;

import static com.Framework.Constants.CSV_FILES_LABEL;
import static com.Framework.Constants.EMPTY_LABEL;
import static com.Framework.Constants.HEADER_FILES_LABEL;
import static com.Framework.Constants.HEX_FILES_LABEL;
import static com.Framework.Constants.HEX_IMG_FILES_LABEL;
import static com.Framework.Constants.IMG_FILES_LABEL;
import static com.Framework.Constants.PROJECT_SMS_LABEL;
import static com.Framework.Constants.TEXT_FILES_LABEL;
import static com.Framework.Constants.XML_FILES_LABEL;
import static com.Framework.Constants.ZIP_FILES_LABEL;

import java.util.HashMap;

import javax.swing.filechooser.FileNameExtensionFilter;

class FileFilterMap extends HashMap {
	private static final long serialVersionUID = 1L;
	
	FileFilterMap()
	{
		put(IMG_FILES_LABEL, new FileNameExtensionFilter(IMG_FILES_LABEL, "img"));
		put(HEX_FILES_LABEL, new FileNameExtensionFilter(HEX_FILES_LABEL, "hex", "ihex", "bin"));
		// Accepts every extension of HEX_FILES_LABEL plus img.
		put(HEX_IMG_FILES_LABEL, new FileNameExtensionFilter(HEX_IMG_FILES_LABEL, "hex", "ihex", "bin", "img"));
		put(CSV_FILES_LABEL, new FileNameExtensionFilter(CSV_FILES_LABEL, "csv"));
		put(ZIP_FILES_LABEL, new FileNameExtensionFilter(ZIP_FILES_LABEL, "zip"));
		put(XML_FILES_LABEL, new FileNameExtensionFilter(XML_FILES_LABEL, "xml"));
		put(TEXT_FILES_LABEL, new FileNameExtensionFilter(TEXT_FILES_LABEL, "txt"));
		put(HEADER_FILES_LABEL, new FileNameExtensionFilter(HEADER_FILES_LABEL, "h"));
		put(PROJECT_SMS_LABEL, new FileNameExtensionFilter(PROJECT_SMS_LABEL, "sms"));
		// EMPTY_LABEL maps to null, so get("") returns null just as a missing key does; only
		// containsKey tells the two apart.
		put(EMPTY_LABEL, null);
	}
}
