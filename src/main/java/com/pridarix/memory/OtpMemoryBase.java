/*
 * Shared base for OTP memories. A factory picks the subclass for the selected chip family, and the
 * constructor loads the start address, header address, header size and total size from family
 * resources into final fields and the layout map. burnData is the write path: it validates and
 * pads the data, merges header edits with the existing header and reads the current contents. It
 * then lets the user confirm overwrites, skips writes that would change nothing, and calls the
 * subclass writeOtp with an offset relative to the OTP start. The aborted flag lets callers tell a
 * user cancel from a failure.
 */
package com.pridarix.memory;

import com.Framework.ChipFamily;
import com.Framework.ConfigScriptFactory;
import com.Framework.DeviceUtils;
import com.Framework.FlashUtils;
import com.Framework.MemoryType;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.m.memory.AbstractMemoryDevice;
import com.pridarix.burn.OtpHeaderEditor;
import com.torradex.BurnHeaderPanel;
import com.torradex.OtpProgrammer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public abstract class OtpMemoryBase extends AbstractMemoryDevice {
    /**
     * Holds all five MemoryParam values, filled in the constructor, so getParameter and getMaxSize
     * always unbox a present entry.
     */
    protected final HashMap layout = new HashMap();
    private final ChipFamilyHeader cache;
    protected final int startAddress;
    protected final int headerStartAddress;
    protected final int headerSize;
    protected final int size;
    protected final int headerStartOffset;
    protected final int alignment;
    private boolean verified = false;
    /**
     * Set when the user cancels or header assembly yields nothing; cleared at the start of each
     * burnData call.
     */
    private boolean aborted = false;
    /**
     * Passed to the header edit step in burnData.
     */
    private boolean preserveHeader = false;
    
    // Picks the OTP implementation that matches the selected chip family.
    public static OtpMemoryBase create(final ToolType toolType) {
        // Returns null for a null tool type or a family with no OTP implementation; every memory
        // created here uses MemoryType.OTP.
        if (toolType == null) {
            return null;
        }
        OtpMemoryBase memory = null;
        switch (AbstractMain.getChipFamily()) {
            case DA1453x: {
                memory = new OtpDirectMemory(toolType, MemoryType.OTP);
                break;
            }
            // burnData casts to OtpHeaderValidator for this family, so this mapping must stay in
            // step with that cast.
            case DA1458x: {
                memory = new OtpHeaderValidator(toolType, MemoryType.OTP);
                break;
            }
            case DA14585_586: {
                memory = new OtpChunkedMemory(toolType, MemoryType.OTP);
                break;
            }
            case DA1459x: {
                memory = new OtpSharedMemory(toolType, MemoryType.OTP);
                break;
            }
            case DA1468x: {
                memory = new OtpFixedMemory(toolType, MemoryType.OTP);
                break;
            }
            case DA1469x:
            case DA1470x: {
                memory = new OtpFixedAlignedMemory(toolType, MemoryType.OTP);
                break;
            }
            default: {
                memory = null;
                break;
            }
        }
        return memory;
    }

    protected OtpMemoryBase(final ToolType toolType, final MemoryType memoryType) {
        super(toolType, memoryType);
        // The header cache is always built with ToolType.OH, whatever this memory's own tool type
        // is.
        this.cache = new ChipFamilyHeader(ToolType.OH);
        // Calls an overridable method during construction; overrides run before subclass fields
        // are set, so they must return constants.
        this.alignment = getDefaultAlignment();
        this.startAddress = AbstractMain.getFamilyResources().getIntResource("OTP_START_ADDRESS", AbstractMain.getChipName(), AbstractMain.getChipFamily());
        this.headerStartAddress = AbstractMain.getFamilyResources().getIntResource("OTP_HEADER_START_ADDRESS", AbstractMain.getChipName(), AbstractMain.getChipFamily());
        this.headerSize = AbstractMain.getFamilyResources().getIntResource("OTP_HEADER_SIZE", AbstractMain.getChipName(), AbstractMain.getChipFamily());
        this.size = AbstractMain.getFamilyResources().getIntResource("OTP_SIZE", AbstractMain.getChipName(), AbstractMain.getChipFamily());
        // The header's position relative to the OTP start; burnData derives the same value inline
        // to detect header writes.
        this.headerStartOffset = this.headerStartAddress - this.startAddress;
        this.layout.put(MemoryParam.StartAddress, this.startAddress);
        this.layout.put(MemoryParam.HeaderStartAddress, this.headerStartAddress);
        this.layout.put(MemoryParam.HeaderSize, this.headerSize);
        this.layout.put(MemoryParam.Size, this.size);
        this.layout.put(MemoryParam.HeaderStartOffset, this.headerStartOffset);
    }

    protected int getDefaultAlignment() {
        return 8;
    }

    @Override
    public int getMaxSize() {
        return (int) this.layout.get(MemoryParam.Size);
    }

    /**
     * An element 0 below zero is the parent's error signal and is passed on. Otherwise element 1
     * is the parsed offset, which must be a multiple of the alignment except on one chip family.
     * With alignment 8, offset 20 fails (20 % 8 = 4) and yields an OffsetErrorList, whose -1 keeps
     * the same error signal.
     */
    @Override
    public ArrayList parseRange(final String offset, final String size, final boolean checkRange, final int expectedSize) {
        final ArrayList result = super.parseRange(offset, size, checkRange, expectedSize);
        if ((int) result.get(0) < 0) {
            return result;
        }
        final int save_offset = (int) result.get(1);
        if (!AbstractMain.getChipFamily().equals(ChipFamily.DA1453x) && save_offset % this.alignment != 0) {
            FlashUtils.logNotification(Severity.Error, "OTP offset should be word aligned (a multiple of " + this.alignment + ").", "Invalid memory offset!");
            return new OffsetErrorList(this);
        }
        return result;
    }

    @Override
    public final boolean writeBytes(final int address, final byte[] data) {
        return this.burnData(address, data, this.getSpeed());
    }

    /**
     * offset is relative to the OTP start. Returns true after a write, or when there is nothing to
     * write. Returns false on invalid input, a cancel, a failed read of the existing contents or a
     * failed burn.
     */
    public boolean burnData(int offset, byte[] data, final int baudrate) {
        this.setAborted(false);
        if (data == null || data.length <= 0) {
            LogBuffer.log(this.memoryType, Severity.Error, "Wrong data to burn.");
            return false;
        }
        if (offset < 0) {
            LogBuffer.log(this.memoryType, Severity.Error, "Wrong offset. Please enter a valid hex number for memory offset.");
            return false;
        }
        if (baudrate <= 0) {
            LogBuffer.log(this.memoryType, Severity.Error, "Wrong baudrate. Please enter a valid positive baudrate.");
            return false;
        }
        if (offset > this.getMemorySize()) {
            LogBuffer.log(this.memoryType, Severity.Error, "Offset is bigger than memory size (" + this.getMemorySize() + " bytes)");
            return false;
        }
        // Overlong data is rejected only when isSupported() is false; otherwise clipToMax trims
        // the excess below.
        if (offset + data.length > this.getMemorySize() && !this.isSupported()) {
            LogBuffer.log(this.memoryType, Severity.Error, "Size of data plus offset exceed the maximum allowed address to be written in OTP memory (" + String.format("0x%X", this.startAddress + this.getMemorySize() - 1) + ").");
            return false;
        }
        // On this family, a write at the header offset first goes through the validator's header
        // assembly; a null result means it was refused and counts as a cancel.
        if (AbstractMain.getChipFamily().equals(ChipFamily.DA1458x) && offset == this.headerStartAddress - this.startAddress) {
            data = ((OtpHeaderValidator) this).assembleHeader(data);
            if (data == null) {
                this.setAborted(true);
                return false;
            }
        }
        int len = 0;
        // Checked before padding, so fill bytes added for alignment do not change whether the
        // caller sent only blank bytes.
        final boolean dataIsEmpty = DeviceUtils.isFilledWith(data, DeviceUtils.getFillByte(this.getMemoryType()));
        // Trims to the memory end, then pads with the fill byte to a multiple of the alignment: 10
        // bytes with alignment 8 become 16, and the warning reports 6 added bytes.
        byte[] burnData = DeviceUtils.padToMultiple(this.clipToMax(data, offset, this.getMemorySize()), this.alignment, DeviceUtils.getFillByte(this.getMemoryType()));
        if (burnData.length > data.length) {
            LogBuffer.log(this.memoryType, Severity.Warning, burnData.length - data.length + " 0x" +
                    String.format("%02X", DeviceUtils.getFillByte(this.getMemoryType())) + " bytes added at the end, to word align data.");
        }
        // From here offset is absolute and len is the last absolute address covered; both are
        // converted back by subtracting startAddress before reading and writing.
        offset += this.startAddress;
        len = offset + burnData.length - 1;
        // Writes reaching into the header are merged with the current header contents.
        if (len >= this.headerStartAddress) {
            if (!FlashUtils.askUserConfirmation("Write inside OTP Header", "<html>Write inside header data space (" + String.format("0x%X", this.headerStartAddress) + " - " + String.format("0x%02X", this.headerStartAddress + this.headerSize - 1) + ").<br/>This may harm your chip. Continue?</html>", this.name)) {
                this.setAborted(true);
                return false;
            }
            // Current header contents come from the editor table if it is loaded; otherwise they
            // are read from the device by a family-specific route. Without them the merge cannot
            // happen, so the burn stops.
            byte[] table = BurnHeaderPanel.getMemoryBytes();
            if (table == null || table.length == 0) {
                if (DeviceUtils.isFamilyBeta()) {
                    table = FlashUtils.readOtpMemory(baudrate, true, false, "OH", 0, this.getMemoryType().toString());
                } else if (DeviceUtils.isFamilyAlpha()) {
                    if (AbstractMain.isChipDetectEnabled()) {
                        ((OtpHeaderEditor) ToolboxMain.getPanelContext().getOiPanels().getDeviceHelper()).readHeader();
                        table = BurnHeaderPanel.getMemoryBytes();
                    } else {
                        table = this.readHeader(baudrate, true, false);
                        ConfigScriptFactory.createConfigScript(this.alignment);
                    }
                }
                if (table == null || table.length == 0) {
                    LogBuffer.log(ToolType.OH, Severity.Error, "Failed reading existing memory contents.");
                    return false;
                }
            }
            // Combines the new bytes with the header table, honouring preserveHeader; a null
            // result stops the burn.
            burnData = OtpProgrammer.applyEdits(BurnHeaderPanel.getMemoryTable(), offset, len + 1,
                    this.headerStartAddress, this.headerSize, burnData, table, this.preserveHeader);
            if (burnData == null) {
                return false;
            }
        }
        // The existing contents of the same range are needed to find bytes that are already
        // burned.
        final byte[] old_data = this.readOtpBytes(offset - this.startAddress, burnData.length, baudrate);
        if (old_data == null) {
            return false;
        }
        final byte[] write = this.mergeWithExisting(burnData, old_data, offset, this.alignment);
        if (write == null) {
            return false;
        }
        // An all-fill result means nothing would change. Blank input and an already burned range
        // both end here and count as success without a transfer.
        if (DeviceUtils.isFilledWith(write, DeviceUtils.getFillByte(this.getMemoryType()))) {
            if (dataIsEmpty) {
                LogBuffer.log(ToolType.OH, Severity.Info, "No bytes to be written to OTP memory: all user data match the empty OTP memory byte value (" + String.format("0x%02X", DeviceUtils.getFillByte(MemoryType.OTP)) + ").");
            } else {
                LogBuffer.log(ToolType.OH, Severity.Info, "No bytes can be written to OTP memory: selected OTP memory region is already burned.");
            }
            return true;
        }
        LogBuffer.log(this.memoryType, Severity.Info, "Started burning memory with " + write.length + " bytes of data at address " + String.format("0x%08X", offset) + ".");
        return this.writeOtp(write, offset - this.startAddress, baudrate);
    }

    /**
     * Drops bytes past max, with offset relative to the OTP start: max 64, offset 60 and 10 bytes
     * keep the first 4 and warn about 6.
     */
    private final byte[] clipToMax(final byte[] data, final int offset, final int max) {
        byte[] result;
        if (offset + data.length > max) {
            final int extra = offset + data.length - max;
            result = new byte[data.length - extra];
            System.arraycopy(data, 0, result, 0, result.length);
            LogBuffer.log(this.memoryType, Severity.Warning, extra + " bytes will be ignored because they exceed the maximum OTP address (" + String.format("0x%02X", this.startAddress + max - 1) + ".");
        } else {
            result = data;
        }
        return result;
    }

    /**
     * Returns the bytes to burn, or null when the user cancels. The erase helper gets a clone, so
     * burnData stays unchanged. It returns the adjusted bytes and a sorted map from each blocked
     * address to its old value, both as strings.
     */
    private final byte[] mergeWithExisting(final byte[] burnData, final byte[] oldData, final int address, final int alignment) {
        final byte fillByte = DeviceUtils.getFillByte(this.getMemoryType());
        final ArrayList erasedPair = FlashUtils.eraseUnwritableBlocks(burnData.clone(), oldData, address, alignment, fillByte);
        final byte[] result = (byte[]) erasedPair.get(0);
        final TreeMap unwritableBlocks = (TreeMap) erasedPair.get(1);
        final Object disableValidations = AbstractMain.getProperties().getProperty("DISABLEVALIDATIONS");
        // Prompts appear only when DISABLEVALIDATIONS is not "true" (in any case) and chip
        // detection is enabled; otherwise the burn goes ahead without asking.
        final boolean showDifferences = disableValidations == null || !((String) disableValidations).equalsIgnoreCase("true");
        final boolean askUser = showDifferences && AbstractMain.isChipDetectEnabled();
        String message = "";
        final String HEX = "0x" + DeviceUtils.bytesToSpacedHex(new byte[] { fillByte });
        if (!unwritableBlocks.isEmpty()) {
            if (!AbstractMain.getChipFamily().equals(ChipFamily.DA1458x)) {
                message = "Overwritten data are going to be replaced with " + HEX + ". Replaced data will have word align size of " + this.getDefaultAlignment() + ".<br>";
            }
            message = "<html>The memory segment that you attempt to burn already contains data.<br>" + message + "Are you sure you want to burn memory with " + result.length + " bytes of data at address 0x" + String.format("%05X", address) + "?</html>";
            if (askUser && !FlashUtils.askUserConfirmation("Memory segment already burned!", message, this.name)) {
                this.setAborted(true);
                return null;
            }
            // This family burns the original bytes and skips the per-address warnings.
            if (AbstractMain.getChipFamily().equals(ChipFamily.DA1458x)) {
                return burnData;
            }
            final Iterator it = unwritableBlocks.entrySet().iterator();
            int count = 0;
            // At most five blocked addresses are logged as warnings; larger sets also go to the
            // separate unwritable-address log.
            while (it.hasNext() && count < 5) {
                final Map.Entry block = (Map.Entry) it.next();
                message = "Cannot overwrite address: 0x" + (String) block.getKey() + ". Value 0x" + (String) block.getValue() + " will be replaced with " + HEX;
                LogBuffer.log(this.memoryType, Severity.Warning, message);
                ++count;
            }
            if (unwritableBlocks.size() > 5) {
                FlashUtils.writeUnwritableAddressLog(unwritableBlocks);
            }
        } else {
            if (askUser) {
                message = "<html>Are you sure you want to burn memory with " + result.length + " bytes of data at address 0x" + String.format("%05X", address) + "?</html>";
                if (!FlashUtils.askUserConfirmation("Continue with burn?", message, this.name)) {
                    this.setAborted(true);
                    return null;
                }
            }
            return result;
        }
        return result;
    }

    /**
     * Unboxes the layout entry; every MemoryParam constant has one.
     */
    public final int getParameter(final MemoryParam name) {
        return (int) this.layout.get(name);
    }

    /**
     * Reflects the latest burnData call, since each call clears it at the start.
     */
    public final boolean isAborted() {
        return this.aborted;
    }

    protected final void setAborted(final boolean aborted) {
        this.aborted = aborted;
    }

    public void setPreserveHeader(final boolean preserve) {
        this.preserveHeader = preserve;
    }

    public final boolean isVerified() {
        return this.verified;
    }

    public final void setVerified(final boolean verified) {
        this.verified = verified;
    }

    public int getAlignment() {
        return this.alignment;
    }

    /**
     * Subclasses take an offset, a length and a baud rate; burnData uses this to fetch current
     * contents and treats null as failure.
     */
    public abstract byte[] readOtpBytes(final int p0, final int p1, final int p2);

    /**
     * Subclasses take a baud rate, a wait-for-connection flag and a print flag; burnData uses this
     * to fetch the header when no table is loaded.
     */
    public abstract byte[] readHeader(final int p0, final boolean p1, final boolean p2);

    public ChipFamilyHeader getCache() {
        return this.cache;
    }

    public abstract int getMemorySize();

    /**
     * Receives data that is already padded and merged, at an offset relative to the OTP start.
     */
    abstract boolean writeOtp(final byte[] p0, final int p1, final int p2);

    /**
     * When true, burnData lets data run past the end and trims it instead of rejecting it.
     */
    abstract boolean isSupported();
}
