/*
 * A list preset with the complete OTP region that also keeps a reference to the panel that created
 * it.
 */
package com.telmerel;

import com.d.sections.MemoryRegion;

import java.util.ArrayList;

class CompleteOtpTypeList extends ArrayList {

    final OtpSectionsPanel panel;

    CompleteOtpTypeList(OtpSectionsPanel owner) {
        super();
        this.panel = owner;
        this.add(MemoryRegion.Otp_CompleteOtp);
    }
}
