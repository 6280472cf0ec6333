/*
 * Adds address-region handling to a memory device for the DA1470x and DA1459x families and hands
 * every other family to the parent class. Regions come from the family resources as a map from
 * start address to a name-and-size pair: OQSPI regions on DA1470x and eFLASH regions on DA1459x.
 * parseRange checks user input against the regions. findRegionStart and translateAddress map an
 * address to its region. checkRange and checkWriteRange bound each access from its region start
 * rather than from zero. The chip family is read again on every call, but the base address is read
 * only once, at construction.
 */
package com.m.d.memory;

import com.Framework.Main.AbstractMain;
import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.FlashUtils;
import com.Framework.MemoryType;
import com.Framework.ToolSettings;
import com.Framework.docking.ToolType;
import com.m.log.Severity;
import com.m.memory.AbstractMemoryDevice;
import com.m.memory.FlashIo;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public abstract class MemoryMapBase extends AbstractMemoryDevice implements FlashIo {

	private int baseAddress;

	protected MemoryMapBase(ToolType type, MemoryType memoryType) {
		super(type, memoryType);
		loadBaseAddress();
	}

	/**
	 * Families other than DA1459x keep 0. findRegionStart returns this stored value for every
	 * family that is not region-based.
	 */
	private void loadBaseAddress() {
		int baseAddress = 0;

		// only the DA1459x family reads its base address from the family resources
		if( AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) ) {
			baseAddress = AbstractMain.getFamilyResources().getDefaultValue("BASE_ADDRESS", AbstractMain.getChipName(), AbstractMain.getChipFamily());
		}
		
		this.baseAddress = baseAddress;
	}

	public int getBaseAddress() {
		return this.baseAddress;
	}
	
	/**
	 * On success the result is a three-entry list: length in bytes, parsed address and region
	 * start. On bad input it logs a notification and returns a two-entry -1 result instead.
	 * Example in KB mode: address 0x100, region start 0, maxSize 0x1000 and length 8 give 8192
	 * bytes, which is then clipped to 0x1000 - 0x100 = 0xF00.
	 */
	@Override
	public ArrayList parseRange(String memAddrArg, String memSizeArg, boolean isLenInKB, int maxSize) {
		
		if(AbstractMain.getChipFamily().equals(ChipFamily.DA1470x) ||
				AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) ) {
			int memoryAddressInt = -1;
			int memorySizeInt = -1;
			
			try {
				// The address is always parsed as hex, after going through stripHexPrefix.
				memoryAddressInt = Integer.parseInt(DeviceUtils.stripHexPrefix(memAddrArg), 16);
			} catch (NumberFormatException ex) {
				FlashUtils.logNotification(Severity.Error, "Please enter a valid positive hex number for memory address", "Invalid memory address!");				
				return new InvalidAddressResult(this);
			}

			// check if this memory address is in one range of allowed addresses
			boolean addressInRange = false;
			int validAddressFound = 0;
			TreeMap<Integer, AbstractMap.SimpleEntry<String, Integer>> memLayoutMap;
			if(AbstractMain.getChipFamily().equals(ChipFamily.DA1470x))			
				memLayoutMap = AbstractMain.getFamilyResources().getOqspiRegions();
			else
				memLayoutMap = AbstractMain.getFamilyResources().getEflashRegions();
			// Keys come out in ascending order, so the lowest matching region wins. The end test
			// is inclusive, so start plus size still counts as inside.
			Integer[] keys = memLayoutMap.keySet().toArray(new Integer[memLayoutMap.keySet().size()]);
			for(int i=0; i<keys.length; i++) {
				int startAddress = keys[i];
				int size = memLayoutMap.get(startAddress).getValue();
				if(memoryAddressInt >= startAddress && memoryAddressInt <= startAddress + size) {
					addressInRange = true;
					validAddressFound = startAddress;
					break;
				}
			}
			
			if(!addressInRange) {
				String strAddressRanges = "Please enter an address in one of these ranges: " + this.describeMemoryRanges();
				FlashUtils.logNotification(Severity.Error, strAddressRanges, "Invalid memory address!");
				return new AddressRangeErrorResult(this);
			}

			try {
				// The length is decimal when given in KB and hex when given in bytes.
				memorySizeInt = Integer.parseInt(DeviceUtils.stripHexPrefix(memSizeArg), isLenInKB ? 10 : 16);
			} catch (NumberFormatException ex) {
				FlashUtils.logNotification(Severity.Error, "Please enter a valid positive number for length", "Invalid length!");				
				return new InvalidLengthResult(this);
			}

			int lengthInBytes = memorySizeInt;
			if (isLenInKB) {
				// a length of 0 KB selects the default length
				if (lengthInBytes == 0) {
					lengthInBytes = ToolSettings.DEFAULT_LENGTH;
				} else {
					lengthInBytes = lengthInBytes * 1024;
				}
			}
			
			// if end of requested area goes beyond max size or exceeds limit of the chosen memory space then adjust this number
			if (memoryAddressInt + lengthInBytes >= validAddressFound + maxSize) {
				lengthInBytes = validAddressFound + maxSize - memoryAddressInt;
			}

			ArrayList<Integer> result = new ArrayList<>();
			result.add(lengthInBytes);
			result.add(memoryAddressInt);
			result.add(validAddressFound);

			return result;
		} else {
			return super.parseRange(memAddrArg, memSizeArg, isLenInKB, maxSize);
		}
	}

	/**
	 * Uses the same ascending, inclusive first-match scan as parseRange. It returns -1 when no
	 * region holds the address, and checkRange and checkWriteRange report that as a wrong address.
	 * Other families get the stored base address.
	 */
	public int findRegionStart(int address) {
		if(AbstractMain.getChipFamily().equals(ChipFamily.DA1470x) ||
				AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) ) {
			TreeMap<Integer, AbstractMap.SimpleEntry<String, Integer>> memLayoutMap;
			if(AbstractMain.getChipFamily().equals(ChipFamily.DA1470x))			
				memLayoutMap = AbstractMain.getFamilyResources().getOqspiRegions();
			else
				memLayoutMap = AbstractMain.getFamilyResources().getEflashRegions();
			for(Integer startAddress : memLayoutMap.keySet()) {
				int size = memLayoutMap.get(startAddress).getValue();
				if(address >= startAddress && address <= startAddress + size) {
					return startAddress;
				}
			}
			return -1;
		} else {
			return baseAddress;
		}
	}
	
	/**
	 * Turns an absolute address into an offset inside its region and names the memory type. OQSPIF
	 * gives OQSPI, EFLASH gives eFLASH and every other name stays SPI. A QSPIC2 offset is raised
	 * by 0x08000000, while QSPIC and QSPI keep the plain offset. Example: an address 0x1000 above
	 * an EFLASH start becomes 0x1000 with type eFLASH. An unmatched address, or any other family,
	 * comes back unchanged as SPI.
	 */
	public Map.Entry<Integer, MemoryType> translateAddress(int address) {
		MemoryType resMemType = MemoryType.SPI;
		if(AbstractMain.getChipFamily().equals(ChipFamily.DA1470x) ||
				AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) ) {
			TreeMap<Integer, AbstractMap.SimpleEntry<String, Integer>> memLayoutMap;
			if(AbstractMain.getChipFamily().equals(ChipFamily.DA1470x))			
				memLayoutMap = AbstractMain.getFamilyResources().getOqspiRegions();
			else
				memLayoutMap = AbstractMain.getFamilyResources().getEflashRegions();
			for(Integer startAddress : memLayoutMap.keySet()) {
				String memoryName = memLayoutMap.get(startAddress).getKey();
				int size = memLayoutMap.get(startAddress).getValue();
				if(address >= startAddress && address <= startAddress + size) {
					if(memoryName.equals("OQSPIF")) {
						address -= startAddress;
						resMemType = MemoryType.OQSPI;
					}
					if(memoryName.equals("QSPIC2")) {
						address -= startAddress;
						address += 0x08000000;
					}
					if(memoryName.equals("QSPIC"))
						address -= startAddress;
					if(memoryName.equals("EFLASH")) {
						address -= startAddress; // drop the base address
						resMemType = MemoryType.eFLASH;
					}
					if(memoryName.equals("QSPI")) {
						address -= startAddress;
					}
				}
					
			}
			return new AbstractMap.SimpleEntry<Integer, MemoryType>(address, resMemType);
		} else {
			return new AbstractMap.SimpleEntry<Integer, MemoryType>(address, resMemType);
		}
	}
	
	/**
	 * Each region is shown as a half-open range from start to start plus size. For example, a
	 * region at 0 of size 0x10000 gives NAME [0x00000000 - 0x00010000). Other families get null,
	 * and an empty region map gives an empty string.
	 */
	public String describeMemoryRanges() {
		String res = null;
		if(AbstractMain.getChipFamily().equals(ChipFamily.DA1470x) ||
				AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) ) {

			TreeMap<Integer, AbstractMap.SimpleEntry<String, Integer>> memLayoutMap;
			if(AbstractMain.getChipFamily().equals(ChipFamily.DA1470x))			
				memLayoutMap = AbstractMain.getFamilyResources().getOqspiRegions();
			else
				memLayoutMap = AbstractMain.getFamilyResources().getEflashRegions();
			Integer[] memBlocksAddr = memLayoutMap.keySet().toArray(new Integer[memLayoutMap.keySet().size()]);
			res = "";
			for(int i=0; i<memBlocksAddr.length; i++) {
				int address = memBlocksAddr[i];
				int size = memLayoutMap.get(address).getValue();
				String name = memLayoutMap.get(address).getKey();				
				String strNameStart = String.format("0x%08X", address);
				String strNameEnd = String.format("0x%08X", address + size);
				
				res += name + " [" + strNameStart + " - " + strNameEnd  + ")";				
				// Entries are separated by commas, and the last one ends with a period.
				res += i == memBlocksAddr.length - 1 ? "." : ", ";
			}
		}
		return res;
	}
	
	/**
	 * Returns null when the access is allowed, otherwise the first failing message in this order:
	 * max size, address, length, end. Example with a region starting at 0x1000 and maxSize 0x800:
	 * address 0x1700 with length 0x200 fails, because 0x1900 > 0x1800.
	 */
	@Override
	protected String checkRange(int address, int length, int maxSize) {
		if(AbstractMain.getChipFamily().equals(ChipFamily.DA1470x) ||
				AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) ) {
			String ret = null;
			int baseAddress = this.findRegionStart(address);

			if (ret == null && maxSize <= 0) {
				ret = "Error: Wrong memory's max size.";
			}

			if (ret == null && (address < 0 || baseAddress < 0)) {
				ret = "Error: Wrong address.";
			}

			if (ret == null && length <= 0) {
				ret = "Error: Wrong read length.";
			}

			if (ret == null && address + length > baseAddress + maxSize) {
				ret = "Error: Address plus length is bigger than memory size (" + maxSize + " bytes)";
			}
			return ret;	
		} else {
			return super.checkRange(address, length, maxSize);
		}
	}

	/**
	 * Runs the same checks in the same order as checkRange, with the data array in place of the
	 * length. A null array stops at the invalid-data message before its length is read. Unlike
	 * checkRange, there is no check that rejects a zero length.
	 */
	@Override
	public String checkWriteRange(int address, byte[] data, int maxSize) {
		if(AbstractMain.getChipFamily().equals(ChipFamily.DA1470x) ||
				AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) ) {
			String ret = null;
			int baseAddress = this.findRegionStart(address);

			if (ret == null && maxSize <= 0) {
				ret = "Error: Wrong memory's max size.";
			}
			if (ret == null && (address < 0 || baseAddress < 0)) {
				ret = "Error: Wrong address.";
			}

			if (ret == null && (data == null || data.length < 0)) {
				ret = "Error: Invalid data.";
			}
			if (ret == null && address + data.length > baseAddress + maxSize) {
				ret = "Error: Address plus data's length is bigger than memory size (" + maxSize + " bytes)";
			}
			return ret;	
		} else {
			return super.checkWriteRange(address, data, maxSize);
		}
	}
	
}
