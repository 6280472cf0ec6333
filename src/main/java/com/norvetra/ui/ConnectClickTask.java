// Clicks a section's button again once the current event is done, so its view is refreshed after a read.
package com.norvetra.ui;

import com.d.sections.SectionEntry;

class ConnectClickTask implements Runnable {
	final FlashPanel owner;
	private final SectionEntry section;

	ConnectClickTask(FlashPanel owner, SectionEntry section) {
		this.owner = owner;
		this.section = section;
	}

	@Override
	public void run() {
		section.getButton().doClick();
	}
}
