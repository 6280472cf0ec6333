// Runs after an accepted edit of the end address field: stores it as the selected section's end and re-checks the start field against it.
package com.norvetra.ui;

import com.Framework.ByteUtils;
import com.Framework.HexNumber;
import com.d.sections.SectionEntry;
import com.ralsanex.widget.ChangeHandler;

final class StartAddressAction extends ChangeHandler {
	final FlashPanel owner;

	StartAddressAction(FlashPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onChange() {
		SectionEntry section = owner.getControls().getSelectedSection();
		String text = ByteUtils.stripHexPrefix(owner.getControls().getEndAddressField().getText());
		if (section != null && !text.isBlank()) {
			section.setSecondaryOrder(new HexNumber(text));
		}
		if (owner.getControls().getStartAddressField().getInputVerifier() != null) {
			owner.getControls().getStartAddressField().getInputVerifier().verify(owner.getControls().getStartAddressField());
		}
	}
}
