/*
 * Copies the end address field, with its hex prefix stripped, into the selected section's
 * secondary order whenever the field changes.
 */
package com.telmerel;

import com.Framework.DeviceUtils;
import com.Framework.HexNumber;
import com.ralsanex.widget.ChangeHandler;

final class ApplyEndTask extends ChangeHandler {
    final OtpPanel controller;

    ApplyEndTask(OtpPanel controller) {
        this.controller = controller;
    }

    @Override
    public void onChange() {
        var trimmed = DeviceUtils.stripHexPrefix(controller.contentPanel.getEndAddressField().getText());
        // An empty or whitespace-only field is stored as zero instead of being parsed.
        if (trimmed.isBlank())
            trimmed = "0";
        controller.contentPanel.getSelectedSection().setSecondaryOrder(new HexNumber(trimmed));
    }
}
