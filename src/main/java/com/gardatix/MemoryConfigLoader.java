/*
 * Builds, from one XML configuration, a table from each device name to the memory regions it owns,
 * and answers which regions belong to the chip currently selected. The constructor parses and
 * loads at once, so a new instance is ready to query; when parsing yields no document the table
 * stays empty. Each region is a MemoryRegion built from the hex start and size text of a memory
 * element, and regions whose id is common are shared by every listed device as the same object.
 */
package com.gardatix;

import com.Framework.Main.AbstractMain;
import com.Framework.ResourceFileName;
import com.Framework.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class MemoryConfigLoader
{
	private final String xmlPath;
	/**
	 * Keys are device name strings and values are ArrayLists of MemoryRegion, one list per device,
	 * filled only while loading.
	 */
	private final HashMap regionsByDevice;

	public MemoryConfigLoader()
	{
		xmlPath = AbstractMain.getSdkDir() + "/XMLs_XSDs/" + ResourceFileName.RAMConfig.getFileName();
		regionsByDevice = new HashMap();
		loadRegions(AbstractMain.getRamXmlPath());
	}

	private void loadRegions(String xmlFileLocation)
	{
		Document document = DeviceUtils.parseAndValidateXml(xmlFileLocation, xmlPath);
		if (document == null)
		{
			return;
		}

		// Get the names of supported devices
		ArrayList deviceNames = new ArrayList();
		NodeList devices = document.getElementsByTagName("device");
		for (int i = 0; i < devices.getLength(); i++)
		{
			Node node = devices.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE)
			{
				deviceNames.add(node.getTextContent());
			}
		}

		// Create a HashMap entry with an empty ArrayList for each supported
		// device
		for (Iterator iterator = deviceNames.iterator(); iterator.hasNext();)
		{
			String name = (String) iterator.next();
			// Every device gets its list before any memory element is read, so a common region
			// later reaches all of them; a repeated device name just replaces its still-empty
			// list.
			regionsByDevice.put(name, new ArrayList());
		}

		NodeList memories = document.getElementsByTagName("memory");
		for (int i = 0; i < memories.getLength(); i++)
		{
			Node memory = memories.item(i);
			if (memory == null)
			{
				continue;
			}

			if (memory.getNodeType() == Node.ELEMENT_NODE)
			{
				if (memory.getAttributes().getNamedItem("id") != null)
				{
					String id = memory.getAttributes().getNamedItem("id").getTextContent();
					// Only the first name, start and size children are read; if one is absent,
					// item(0) is null and the call throws.
					String name = ((Element) memory).getElementsByTagName("name").item(0).getTextContent();
					String start = ((Element) memory).getElementsByTagName("start").item(0).getTextContent();
					String size = ((Element) memory).getElementsByTagName("size").item(0).getTextContent();
					// The region is built, and its hex text parsed, even when the id matches
					// neither a device nor common; such a region is then dropped.
					MemoryRegion region = new MemoryRegion(this, name, start, size);
					if (deviceNames.contains(id))
					{
						((ArrayList) regionsByDevice.get(id)).add(region);
					}
					else if (id.equals("common"))
					{
						// The same region object is added to each device list, so two devices hold
						// two references to one region.
						for (Iterator iterator = regionsByDevice.keySet().iterator(); iterator.hasNext();)
						{
							String deviceName = (String) iterator.next();
							((ArrayList) regionsByDevice.get(deviceName)).add(region);
						}
					}
				}
			}
		}
	}

	public void printRegions()
	{
		for (Iterator iterator = regionsByDevice.keySet().iterator(); iterator.hasNext();)
		{
			String name = (String) iterator.next();
			System.out.println(name);
			for (Iterator iterator2 = ((ArrayList) regionsByDevice.get(name)).iterator(); iterator2.hasNext();)
			{
				MemoryRegion region = (MemoryRegion) iterator2.next();
				System.out.println("\tName  : " + region.getName());
				System.out.println("\tStart : 0x" + Long.toHexString(region.getStartAddress()));
				System.out.println("\tSize  : 0x" + Long.toHexString(region.getSize()));
				System.out.println();
			}
		}
	}

	public ArrayList getCurrentRegions()
	{
		// Returns the stored list itself, not a copy, so changes made by the caller show in the
		// table; null means the chip name matches no device or nothing was loaded.
		if (regionsByDevice.get(AbstractMain.getChipName()) == null)
		{
			return null;
		}
		return (ArrayList) regionsByDevice.get(AbstractMain.getChipName());
	}
}
