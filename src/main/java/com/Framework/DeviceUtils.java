// Device and file helpers: the ByteUtils helpers plus the names its callers use for some of them.
package com.Framework;

import com.Framework.Main.AbstractMain;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * Adds to {@link ByteUtils} the members its callers reach under other names, and the platform checks.
 */
public class DeviceUtils extends ByteUtils {

	/** Hex string with two digits per byte and no separators. */
	public static String toCompactHex(byte[] data) {
		return bytesToHex(data);
	}

	/** Bytes of a hex digit string, two digits per byte. */
	public static byte[] parseHexBytes(String data) {
		return hexToBytes(data);
	}

	/** Pads the string on the left with zeros up to the given length. */
	public static String padLeft(String input, int length) {
		return padLeftWithZeros(input, length);
	}

	/** Pads the data with the fill byte up to a multiple of the given size. */
	public static byte[] padWithFill(byte[] data, int multiples, int fillByte) {
		return padToMultiple(data, multiples, fillByte);
	}

	/** Four header bytes holding the length then the offset, each 16 bits, most significant byte first. */
	public static byte[] packOffsetAndLength(int offset, int length) {
		return intPairToBytes(offset, length);
	}

	/** The date ("yyyy-MM-dd HH:mm:ss") written in the file, or null if it holds none. */
	public static Date getLastModified(File file) {
		return readDateFromFile(file);
	}

	/** The value written for the named trim value in the file ("name = value"), or null. */
	public static String findTrimValue(String name, File file) {
		return readPropertyValue(name, file);
	}

	/** True unless the user turned validations off, so questions are asked rather than taken as yes. */
	public static boolean isInteractive() {
		return validationsEnabled();
	}

	/** Makes ESCAPE run the listener on the dialog, or close the dialog when the listener is null. */
	public static void registerEscapeAction(JDialog dialog, ActionListener listener) {
		if (listener == null) {
			addEscapeClose(dialog);
		} else {
			dialog.getRootPane().registerKeyboardAction(listener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
					JComponent.WHEN_IN_FOCUSED_WINDOW);
		}
	}

	public static boolean isLinux() {
		return "linux".equals(AbstractMain.getPlatform());
	}

	public static boolean isMacOs() {
		return "mac".equals(AbstractMain.getPlatform());
	}
}
