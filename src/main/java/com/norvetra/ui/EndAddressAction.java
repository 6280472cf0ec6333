// Runs after an accepted edit of the start address field: stores it as the selected section's start and re-checks the end field against it.
package com.norvetra.ui;

import com.Framework.ByteUtils;
import com.Framework.HexNumber;
import com.d.sections.SectionEntry;
import com.ralsanex.widget.ChangeHandler;

final class EndAddressAction extends ChangeHandler {
	final FlashPanel owner;

	EndAddressAction(FlashPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onChange() {
		SectionEntry section = owner.getControls().getSelectedSection();
		String text = ByteUtils.stripHexPrefix(owner.getControls().getStartAddressField().getText());
		if (section != null && !text.isBlank()) {
			section.setPrimaryOrder(new HexNumber(text));
		}
		if (owner.getControls().getEndAddressField().getInputVerifier() != null) {
			owner.getControls().getEndAddressField().getInputVerifier().verify(owner.getControls().getEndAddressField());
		}
	}
}
