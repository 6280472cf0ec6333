/*
 * Reads the bundled flash-data XML, validated against the schema file under the SDK directory,
 * into a map from each device name to its list of MemoryRegion objects. The constructor then takes
 * the regions of the current chip and pushes their sizes into AbstractMain's memory-length
 * setters, choosing the setter by chip family and region name. After that, positive values from
 * the stored preferences overwrite those sizes. Parsing must finish before getCurrentMemories is
 * read, because the map is only filled by parseDocument.
 */
package com.norvetra.memory;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.BundledFile;
import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.ResourceFileName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parses the flash data XML file and builds a map of memory regions
 * (FLASH, OQSPI, QSPI, eFLASH, etc.) for each device.
 * <li> hashmap.key = <i>device name</i>
 * <li> hashmap.value[] = <i>ArrayList of memory regions supported by the
 * device</i>
 */
public class DeviceMemoryMap {

	/**
	 * Schema location passed to parseAndValidateXml. Field initializers run before the constructor
	 * body, so this path is ready when parseDocument is called.
	 */
	private final String xmlDirectory = AbstractMain.getSdkDir() + "/XMLs_XSDs/" + ResourceFileName.FlashDataConfig.getFileName();
	/**
	 * Raw map whose keys are device names (String) and whose values are ArrayList<MemoryRegion>.
	 * Because the map is raw, every read needs a cast.
	 */
	private final HashMap memoryMap = new HashMap();

	public DeviceMemoryMap() {
       // If parsing fails, the map stays empty and getCurrentMemories returns null. The loop below
       // then walks an empty list, so only the preferences can set lengths.
       parseDocument(AbstractMain.getResourcePath(BundledFile.flash_data_xml.getFileName(),
				AbstractMain.getChipFamily(), AbstractMain.getChipName()));

		// Set the max size of the memories QSPI, eFLASH, etc. for all chips
		
		// loop to initialize known memories from xml
		for (MemoryRegion region : this.getCurrentMemories() != null ? this.getCurrentMemories() : new ArrayList<MemoryRegion>()) {
			// Names match case-insensitively, and the same name feeds different setters per
			// family. For example, a FLASH region of size 0x100000 on DA1469x calls
			// setQspiMemLength(1048576), while on any other family it calls setSpiMemLength. When
			// two regions reach the same setter, the later one in list order wins.
			if (region.getName().equalsIgnoreCase("FLASH")) {
            if(ProgrammerMain.getChipFamily().equals(ChipFamily.DA1469x) ||
                  ProgrammerMain.getChipFamily().equals(ChipFamily.DA1468x)) {
               AbstractMain.setQspiMemLength((int) (region.getSize()));
            } else {
               AbstractMain.setSpiMemLength((int) (region.getSize()));
            }
			} else if (region.getName().equalsIgnoreCase("OQSPI")) {
            // OQSPI is used only on DA1470x, where it feeds the general QSPI length. Other
            // families ignore it.
            if(ProgrammerMain.getChipFamily().equals(ChipFamily.DA1470x)) {
               AbstractMain.setQspiMemLength((int) (region.getSize()));
            }
			} else if (region.getName().equalsIgnoreCase("QSPI")) {
            // QSPI goes to a family-specific setter. Families other than DA1470x and DA1459x
            // ignore it.
            if(ProgrammerMain.getChipFamily().equals(ChipFamily.DA1470x)) {
               AbstractMain.setQspiMemLengthDa1470x((int) (region.getSize()));
            } else if(ProgrammerMain.getChipFamily().equals(ChipFamily.DA1459x)) {
               AbstractMain.setQspiMemLengthDa1459x((int) (region.getSize()));
            }
			} else if (region.getName().equalsIgnoreCase("eFLASH")) {
            // On DA1459x the eFLASH size feeds the general QSPI length, the same setter that FLASH
            // uses on DA1469x and DA1468x.
            if(ProgrammerMain.getChipFamily().equals(ChipFamily.DA1459x)) {
               AbstractMain.setQspiMemLength((int) (region.getSize()));
            }
			}
		}

      // Sizes stored in the preferences override the ones from the xml
      if (ProgrammerMain.getChipFamily().equals(ChipFamily.DA1469x)) {
         // Each family reads its own preference key. The value is text, so parseIntOrHex turns it
         // into an int, and a missing key leaves the XML size in place.
         final String qspiMemoryFLength = (String) AbstractMain.getPreferences().getPreference("QSPI_MEM_LENGTH_DA1469X");
         if (qspiMemoryFLength != null) {
            int value = DeviceUtils.parseIntOrHex(qspiMemoryFLength);
            // A zero or negative result is ignored, which keeps the size taken from the XML.
            if (value > 0) {
               AbstractMain.setQspiMemLength(value);
            }
         }
      } 
      else if (ProgrammerMain.getChipFamily().equals(ChipFamily.DA1468x)) 
         {
         final String qspiMemoryFLength = (String) AbstractMain.getPreferences()
               .getPreference("QSPI_MEM_LENGTH");
         if (qspiMemoryFLength != null) {
            final int value = DeviceUtils.parseIntOrHex(qspiMemoryFLength);
            if (value > 0)
               AbstractMain.setQspiMemLength(value);
         }
      } 
      else if ((ProgrammerMain.getChipFamily().equals(ChipFamily.DA14585_586)) || 
            (ProgrammerMain.getChipFamily().equals(ChipFamily.DA1453x))) {
         // DA14585_586 and DA1453x share one key, while DA1458x below reads a separate one.
         final String spiFLength = (String) AbstractMain.getPreferences()
               .getPreference("SPI_MEM_LENGTH_585_586");

         if (spiFLength != null) {
            final int value = DeviceUtils.parseIntOrHex(spiFLength);
            if (value > 0)
               AbstractMain.setSpiMemLength(value);
         }

      } else if (ProgrammerMain.getChipFamily().equals(ChipFamily.DA1458x)) {
         final String spiFLength = (String) AbstractMain.getPreferences()
               .getPreference("SPI_MEM_LENGTH");

         if (spiFLength != null) {
            final int value = DeviceUtils.parseIntOrHex(spiFLength);
            if (value > 0)
               AbstractMain.setSpiMemLength(value);
         }
      } else if (ProgrammerMain.getChipFamily().equals(ChipFamily.DA1470x)) {
         // DA1470x reads two keys that mirror the XML mapping above. The OQSPI key sets the
         // general QSPI length and the QSPI key sets the DA1470x-specific length.
         final String ospiFLength = (String) AbstractMain.getPreferences().getPreference("OQSPI_MEM_LENGTH_DA1470X");
         if (ospiFLength != null) {
            final int value = DeviceUtils.parseIntOrHex(ospiFLength);
            if (value > 0)
               AbstractMain.setQspiMemLength(value);
         }

         final String qspiFLength = (String) AbstractMain.getPreferences().getPreference("QSPI_MEM_LENGTH_DA1470X");
         if (qspiFLength != null) {
            final int value = DeviceUtils.parseIntOrHex(qspiFLength);
            if (value > 0)
               AbstractMain.setQspiMemLengthDa1470x(value);
         }
		} else if (ProgrammerMain.getChipFamily().equals(ChipFamily.DA1459x)) {
         // On DA1459x the FLASH key sets the general QSPI length, matching the eFLASH region
         // handling above. The QSPI key sets the DA1459x-specific length.
         final String flashFLength = (String) AbstractMain.getPreferences().getPreference("FLASH_MEM_LENGTH_DA1459X");
         if (flashFLength != null) {
            final int value = DeviceUtils.parseIntOrHex(flashFLength);
            if (value > 0)
               AbstractMain.setQspiMemLength(value);
         }

         final String qspiFLength = (String) AbstractMain.getPreferences().getPreference("QSPI_MEM_LENGTH_DA1459X");
         if (qspiFLength != null) {
            final int value = DeviceUtils.parseIntOrHex(qspiFLength);
            if (value > 0)
               AbstractMain.setQspiMemLengthDa1459x(value);
         }
      }
	}

   /**
    * Works in two passes: first it collects the device names, then it attaches each memory element
    * to a device. It returns without touching the map when the document is null.
    */
   private void parseDocument(final String path) {
      final Document document = DeviceUtils.parseAndValidateXml(path, xmlDirectory);
		if (document == null)
			return;
		// Holds the device names in document order and is used for the id lookup. A repeated name
		// still gets only one map entry.
		final ArrayList<String> devices = new ArrayList<String>();

		// Load the devices first
		final NodeList deviceNodeList = document.getElementsByTagName("device");
		for (int i = 0; i < deviceNodeList.getLength(); ++i) {
			final Node node = deviceNodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				// getTextContent returns all descendant text untrimmed, so the name must equal the
				// chip name exactly for getCurrentMemories to find it.
				devices.add(node.getTextContent());
			}
		}
		// Add (empty) memory list for each device found
		for (final String deviceName : devices) {
			// Lists are created before any memory is read so that common regions reach every
			// device through keySet. A device with no regions then gets an empty list rather than
			// null.
			memoryMap.put(deviceName, new ArrayList<MemoryRegion>());
		}

		// Parse the document for the <memory> nodes and extract the memory region
		final NodeList memories = document.getElementsByTagName("memory");
		for (int i = 0; i < memories.getLength(); ++i) {
			final Node node = memories.item(i);
			// Memory nodes that are not elements or have no id attribute are skipped.
			if (node == null || node.getNodeType() != Node.ELEMENT_NODE
					|| node.getAttributes().getNamedItem("id") == null) {
				continue;
			}
			final String id = node.getAttributes().getNamedItem("id").getTextContent();
			// Each memory element must contain name, start and size descendants, and the first
			// match of each is used. If one is missing, item(0) returns null and getTextContent
			// throws.
			final String name = ((Element) node).getElementsByTagName("name").item(0).getTextContent();
			final String start = ((Element) node).getElementsByTagName("start").item(0).getTextContent();
			final String size = ((Element) node).getElementsByTagName("size").item(0).getTextContent();
			// MemoryRegion parses start and size as hex. A malformed value throws
			// NumberFormatException out of parseDocument and the constructor.
			final MemoryRegion region = new MemoryRegion(this, name, start, size);
			// Add the region to the device it is referenced for, or to all devices if
			// it is common
			if (devices.contains(id)) {
				((ArrayList<MemoryRegion>) memoryMap.get(id)).add(region);
			} else if (id.equals("common")) {
				// A common region is one shared instance added to every device list. An id that
				// matches neither a device nor "common" is dropped.
				for (final String key : (Set<String>) memoryMap.keySet()) {
					((ArrayList<MemoryRegion>) memoryMap.get(key)).add(region);
				}
			}
		}
	}

	/**
	 * Prints every device and its regions to standard output. The device order follows HashMap
	 * iteration, which is unspecified.
	 */
	public void printMemoryMap() {
		for (final String key : (Set<String>) memoryMap.keySet()) {
			System.out.println(key);
			for (final MemoryRegion region : (ArrayList<MemoryRegion>) memoryMap.get(key)) {
				System.out.println("\tName  : " + region.getName());
				System.out.println("\tStart : 0x" + Long.toHexString(region.getStart()));
				// The int size widens to long, so Long.toHexString prints it as hex.
				System.out.println("\tSize  : 0x" + Long.toHexString(region.getSize()));
				System.out.println();
			}
		}
	}

	@SuppressWarnings("unchecked")
   public ArrayList<MemoryRegion> getCurrentMemories() {
		// The lookup uses AbstractMain.getChipName(). It returns null when that chip has no map
		// entry, for example after a failed parse.
		if (memoryMap.get(AbstractMain.getChipName()) == null) {
			return null;
		}
      // Returns the list stored in the map itself, so changes made by a caller also change the
      // map.
      return ( (ArrayList<MemoryRegion>)memoryMap.get(AbstractMain.getChipName()));
	}

}
