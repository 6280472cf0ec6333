// Device and file helpers: the ByteUtils helpers plus the names its callers use for some of them.
package com.Framework;

import com.Framework.Main.AbstractMain;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * Adds to {@link ByteUtils} the members its callers reach under other names, and the platform checks.
 */
public class DeviceUtils extends ByteUtils {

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
