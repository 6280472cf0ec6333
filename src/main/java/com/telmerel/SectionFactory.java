/*
 * Maps a memory region to a new section panel: complete OTP, header, NVDS, and Otp_CS as a
 * DualRangeSection. Any other region gives null.
 */
package com.telmerel;

import com.d.sections.MemoryRegion;
import com.d.sections.SectionEntry;
import com.pridarix.section.CompleteOtpSection;
import com.pridarix.section.DualRangeSection;
import com.pridarix.section.NvdsSection;
import com.pridarix.section.OtpHeaderSection;

public class SectionFactory {

    /**
     * The panel is passed as the table content provider, and the title is used only by the header
     * and Otp_CS sections.
     */
    public static final SectionEntry createSection(OtpPanel panel, MemoryRegion region, String title) {
        switch (region) {
            case Otp_CompleteOtp:
                return new CompleteOtpSection();
            case Otp_Header:
                return new OtpHeaderSection(panel, region, title);
            case Otp_NVDS:
                return new NvdsSection(panel);
            case Otp_CS:
                return new DualRangeSection(panel, region, title);
            default:
                return null;
        }
    }
}
