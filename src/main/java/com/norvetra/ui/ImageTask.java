// Reads the firmware image at the selected section's start address into the read buffer and rebuilds the editors.
package com.norvetra.ui;

import com.Framework.FlashUtils;
import com.Framework.Main.AbstractMain;
import com.d.sections.SectionEntry;

import java.awt.Cursor;

class ImageTask implements Runnable {
	final FlashPanel2 owner;
	private final SectionEntry section;

	ImageTask(FlashPanel2 owner, SectionEntry section) {
		this.owner = owner;
		this.section = section;
	}

	@Override
	public void run() {
		FlashUtils.setProgressWithFlag(false, 1);
		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		owner.readBuffer.setCustomImages(owner.readBuffer.readFirmwareImages((int) section.getPrimaryOrder().getValue()));
		owner.applyFlashImages(owner.readBuffer, owner.writeBuffer);
		owner.controls.selectSection(section);

		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
		FlashUtils.setProgressWithFlag(true, 1);
	}
}
