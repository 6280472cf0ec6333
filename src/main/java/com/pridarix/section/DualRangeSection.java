/*
 * Variant of the OTP header section that keeps its own pair of table loaders, one for read data
 * and one for burn data, and hands them out wherever the parent is asked for its read or write
 * range.
 */
package com.pridarix.section;

import com.Framework.HexNumber;
import com.selratix.TableContentProvider;
import com.d.sections.MemoryRegion;
import com.ai.config.table.TableHandler;
import com.ui.widgets.table.AbstractTableLoader;

public class DualRangeSection extends OtpHeaderSection {

    private final AbstractTableLoader readRange;
    private final AbstractTableLoader writeRange;

    public DualRangeSection(TableContentProvider input, MemoryRegion region, String deviceName) {
        super(input, region, deviceName);
        // The same provider and device name feed both loaders; only the boolean differs, false for
        // the read side and true for the write side.
        this.readRange = AbstractTableLoader.create(input, false, deviceName);
        this.writeRange = AbstractTableLoader.create(input, true, deviceName);
        setPrimaryOrder(new HexNumber(0));
        setSecondaryOrder(new HexNumber(0));
        // Replaces the tables the parent constructor installed with tables built by this class's
        // loaders.
        setReadTable(readRange.createTable());
        setBurnTable(writeRange.createTable());
    }

    public AbstractTableLoader getReadLoader() {
        return readRange;
    }

    public AbstractTableLoader getWriteLoader() {
        return writeRange;
    }

    /**
     * SectionIoHandler casts Otp_CS sections to OtpHeaderSection, so these overrides make its
     * range calls reach this class's loaders rather than the parent's handlers.
     */
    @Override
    public TableHandler getWriteRange() {
        return getWriteLoader();
    }

    @Override
    public TableHandler getReadRange() {
        return getReadLoader();
    }
}
