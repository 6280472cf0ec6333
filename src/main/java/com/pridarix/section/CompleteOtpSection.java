/*
 * Builds the complete OTP section with two empty 50-row memory tables, one for values read from
 * the device and one for values to burn, both ordered from address zero.
 */
package com.pridarix.section;

import com.Framework.HexNumber;
import com.d.sections.DualTablePanel;
import com.d.sections.MemoryRegion;
import com.ai.configtable.MemoryTable;
import com.Framework.docking.ToolType;

public class CompleteOtpSection extends DualTablePanel {

    public CompleteOtpSection() {
        super(MemoryRegion.Otp_CompleteOtp.getLabel(), MemoryRegion.Otp_CompleteOtp, ToolType.OTP);
        setReadTable(MemoryTable.createTable(new Object[50][], this));
        setBurnTable(MemoryTable.createTable(new Object[50][], this));
        setPrimaryOrder(new HexNumber(0));
        setSecondaryOrder(new HexNumber(0));
    }

}
