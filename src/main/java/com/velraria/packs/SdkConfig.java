// A set of loaded support pack configurations: per chip family its config file, devices, resources and toolbox_config parser.
package com.velraria.packs;

import com.Framework.ChipFamily;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A config file lists its devices, each with the family it belongs to, and its resources:
 *
 * <pre>
 * &lt;support_pack&gt;
 *   &lt;devices&gt;
 *     &lt;group family="DA1469x"&gt;&lt;device id="1"&gt;&lt;name&gt;DA14691-00&lt;/name&gt;&lt;/device&gt;&lt;/group&gt;
 *   &lt;/devices&gt;
 *   &lt;resources&gt;
 *     &lt;resource family="DA1469x" key="header_txt" path="DA1469x/header.txt"/&gt;
 *     &lt;resource family="DA1469x" key="header_txt" device="DA14699" path="DA1469x/header_699.txt"/&gt;
 *     &lt;resource family="DA1469x" key="SOME_REGISTER" value="0x10"/&gt;
 *   &lt;/resources&gt;
 *   &lt;toolbox_config&gt;...&lt;/toolbox_config&gt;
 * &lt;/support_pack&gt;
 * </pre>
 *
 * A device takes its family from its own "family" attribute or else from its parent's. Paths are
 * relative to the folder of the config file. Resources map family, key, then device name or
 * "default" to {value, PackSource}.
 */
class SdkConfig
{
	private final HashMap configPaths = new HashMap();
	private final ArrayList families = new ArrayList();
	private final DeviceNameMap deviceFamilies = new DeviceNameMap(this);
	private final HashMap resources = new HashMap();
	private final HashMap toolboxParsers = new HashMap();
	private String errorLog = "";
	private String warningLog = "";

	void clear()
	{
		configPaths.clear();
		families.clear();
		deviceFamilies.clear();
		resources.clear();
		toolboxParsers.clear();
		errorLog = "";
		warningLog = "";
	}

	/**
	 * Adds every family of the file, replacing what this set held for them. Returns false, with the
	 * reason in the error log, when the file cannot be read or names no family.
	 */
	boolean loadConfig(String path, PackSource source)
	{
		Element root;
		try
		{
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getDocumentElement();
		}
		catch (Exception e)
		{
			errorLog += "Cannot read support pack configuration " + path + ". ";
			return false;
		}
		String baseDir = new File(path).getAbsoluteFile().getParent();
		HashMap devices = new HashMap();
		ArrayList fileFamilies = new ArrayList();
		NodeList deviceNodes = root.getElementsByTagName("device");
		for (int i = 0; i < deviceNodes.getLength(); i++)
		{
			Element device = (Element) deviceNodes.item(i);
			if (!(device.getParentNode() instanceof Element) || device.getElementsByTagName("name").getLength() == 0)
			{
				continue;
			}
			String label = device.getAttribute("family");
			if (label.length() == 0)
			{
				label = ((Element) device.getParentNode()).getAttribute("family");
			}
			ChipFamily family = ChipFamily.fromLabel(label);
			if (family == null || family == ChipFamily.UNKNOWN)
			{
				continue;
			}
			devices.put(device.getElementsByTagName("name").item(0).getTextContent().trim(), family);
			if (!fileFamilies.contains(family))
			{
				fileFamilies.add(family);
			}
		}
		if (fileFamilies.isEmpty())
		{
			errorLog += "No device family found in support pack configuration " + path + ". ";
			return false;
		}
		for (Iterator it = fileFamilies.iterator(); it.hasNext();)
		{
			removeFamily((ChipFamily) it.next());
		}
		NodeList resourceNodes = root.getElementsByTagName("resource");
		for (int i = 0; i < resourceNodes.getLength(); i++)
		{
			Element resource = (Element) resourceNodes.item(i);
			ChipFamily family = ChipFamily.fromLabel(resource.getAttribute("family"));
			if (!fileFamilies.contains(family))
			{
				continue;
			}
			String value = resource.hasAttribute("path") ? new File(baseDir, resource.getAttribute("path")).getPath() : resource.getAttribute("value");
			Object[] entry = new Object[] { value, source };
			HashMap familyResources = (HashMap) resources.get(family);
			if (familyResources == null)
			{
				familyResources = new HashMap();
				resources.put(family, familyResources);
			}
			String device = resource.getAttribute("device");
			HashMap keyMap = (HashMap) familyResources.get(resource.getAttribute("key"));
			if (keyMap == null)
			{
				keyMap = new PackDefaultMap(this, entry);
				familyResources.put(resource.getAttribute("key"), keyMap);
			}
			keyMap.put(device.length() > 0 ? device : "default", entry);
		}
		boolean skipValidation = ProgrammerMain.isIgnoreXmlValidations();
		for (Iterator it = fileFamilies.iterator(); it.hasNext();)
		{
			ChipFamily family = (ChipFamily) it.next();
			families.add(family);
			configPaths.put(family, new Object[] { source, path });
			toolboxParsers.put(family, new ToolboxConfigLoader(root, fileFamilies, skipValidation, family, devices));
		}
		for (Iterator it = devices.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry) it.next();
			deviceFamilies.put(e.getKey(), e.getValue());
		}
		return true;
	}

	/**
	 * Checks one family (all families for null) against the base set. A family is invalid when its
	 * toolbox_config has an error, when it has no device, or when one of its resource files is
	 * missing. A resource key that the base has and this set lacks is taken from the base and
	 * noted as a warning.
	 */
	boolean isValidFor(SdkConfig base, ChipFamily family)
	{
		boolean valid = true;
		ArrayList targets = new ArrayList();
		if (family != null)
		{
			targets.add(family);
		}
		else
		{
			targets.addAll(families);
		}
		for (Iterator it = targets.iterator(); it.hasNext();)
		{
			ChipFamily target = (ChipFamily) it.next();
			ToolboxConfigLoader parser = (ToolboxConfigLoader) toolboxParsers.get(target);
			if (parser == null || !deviceFamilies.containsValue(target))
			{
				errorLog += target.getLabel() + ": no configuration has been loaded. ";
				valid = false;
				continue;
			}
			if (parser.getErrorMessage() != null)
			{
				errorLog += target.getLabel() + ": " + parser.getErrorMessage();
				valid = false;
			}
			HashMap own = (HashMap) resources.get(target);
			if (own == null)
			{
				own = new HashMap();
				resources.put(target, own);
			}
			for (Iterator keys = own.keySet().iterator(); keys.hasNext();)
			{
				String key = (String) keys.next();
				for (Iterator entries = ((HashMap) own.get(key)).values().iterator(); entries.hasNext();)
				{
					Object[] entry = (Object[]) entries.next();
					String value = (String) entry[0];
					if (new File(value).isAbsolute() && !new File(value).exists())
					{
						errorLog += target.getLabel() + ": resource " + key + " not found at " + value + ". ";
						valid = false;
					}
				}
			}
			HashMap baseResources = (HashMap) base.resources.get(target);
			if (baseResources != null && base != this)
			{
				for (Iterator keys = baseResources.keySet().iterator(); keys.hasNext();)
				{
					String key = (String) keys.next();
					if (!own.containsKey(key))
					{
						own.put(key, new SdkDefaultMap(this, (Object[]) ((HashMap) baseResources.get(key)).get("default")));
						warningLog += target.getLabel() + ": resource " + key + " is taken from the bundled support pack. ";
					}
				}
			}
		}
		return valid;
	}

	/**
	 * Replaces this set's entries for the family with those of the other set.
	 */
	void importFamily(SdkConfig other, ChipFamily family)
	{
		removeFamily(family);
		if (!other.families.contains(family))
		{
			return;
		}
		families.add(family);
		configPaths.put(family, other.configPaths.get(family));
		toolboxParsers.put(family, other.toolboxParsers.get(family));
		HashMap copy = new HashMap();
		HashMap otherResources = (HashMap) other.resources.get(family);
		if (otherResources != null)
		{
			for (Iterator keys = otherResources.keySet().iterator(); keys.hasNext();)
			{
				String key = (String) keys.next();
				HashMap keyMap = new SdkDefaultMap(this, (Object[]) ((HashMap) otherResources.get(key)).get("default"));
				keyMap.putAll((HashMap) otherResources.get(key));
				copy.put(key, keyMap);
			}
		}
		resources.put(family, copy);
		for (Iterator it = other.deviceFamilies.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry) it.next();
			if (family.equals(e.getValue()))
			{
				deviceFamilies.put(e.getKey(), e.getValue());
			}
		}
	}

	void removeFamily(ChipFamily family)
	{
		families.remove(family);
		configPaths.remove(family);
		resources.remove(family);
		toolboxParsers.remove(family);
		deviceFamilies.values().removeIf(f -> family.equals(f));
	}

	/**
	 * Writes the resources to the debug log (the *Dbg flags) or to standard output (the *Ram
	 * flags), per source: app the bundled packs, ss the online packs, sdk an SDK or custom pack.
	 */
	void dump(boolean appDbg, boolean ssDbg, boolean dbgSDK, boolean appRam, boolean ssRam, boolean sdkRam)
	{
		BufferedWriter log = AbstractMain.getOutputWriter();
		for (Iterator it = families.iterator(); it.hasNext();)
		{
			ChipFamily family = (ChipFamily) it.next();
			HashMap familyResources = (HashMap) resources.get(family);
			if (familyResources == null)
			{
				continue;
			}
			for (Iterator keys = familyResources.keySet().iterator(); keys.hasNext();)
			{
				String key = (String) keys.next();
				HashMap keyMap = (HashMap) familyResources.get(key);
				for (Iterator devices = keyMap.keySet().iterator(); devices.hasNext();)
				{
					String device = (String) devices.next();
					Object[] entry = (Object[]) keyMap.get(device);
					PackSource source = (PackSource) entry[1];
					boolean app = source == PackSource.BUNDLED;
					boolean ss = source == PackSource.ONLINE;
					boolean sdk = source == PackSource.SDK || source == PackSource.CUSTOM;
					String line = family.getLabel() + " " + key + " " + device + " " + source.getLabel() + " " + entry[0];
					if ((app && appRam) || (ss && ssRam) || (sdk && sdkRam))
					{
						System.out.println(line);
					}
					if (log != null && ((app && appDbg) || (ss && ssDbg) || (sdk && dbgSDK)))
					{
						try
						{
							log.write(line + "\n");
						}
						catch (IOException e)
						{
						}
					}
				}
			}
		}
	}

	ArrayList getFamilies()
	{
		return families;
	}

	HashMap getConfigPaths()
	{
		return configPaths;
	}

	HashMap getResources()
	{
		return resources;
	}

	HashMap getDeviceFamilies()
	{
		return deviceFamilies;
	}

	HashMap getToolboxParsers()
	{
		return toolboxParsers;
	}

	String getErrorLog()
	{
		return errorLog;
	}

	String getWarningLog()
	{
		return warningLog;
	}
}
