// Reads the configuration script into the read buffer and rebuilds the editors.
package com.norvetra.ui;

import com.Framework.FlashUtils;
import com.Framework.Main.AbstractMain;
import com.d.sections.SectionEntry;

import java.awt.Cursor;

class ScriptTask implements Runnable {
	final FlashPanel2 owner;
	private final SectionEntry section;

	ScriptTask(FlashPanel2 owner, SectionEntry section) {
		this.owner = owner;
		this.section = section;
	}

	@Override
	public void run() {
		FlashUtils.setProgressWithFlag(false, 1);
		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		owner.readBuffer.setConfigScriptBytes(owner.readBuffer.readConfigScript());
		owner.applyFlashImages(owner.readBuffer, owner.writeBuffer);
		owner.controls.selectSection(section);

		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
		FlashUtils.setProgressWithFlag(true, 1);
	}
}
