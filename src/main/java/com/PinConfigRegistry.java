/*
 * Keeps the pin list and default pin for each device name, read from a bundled GPIO XML resource
 * and checked against the schema at xsdPath. getInstance creates one shared instance lazily. It
 * reloads the file whenever the chip family from AbstractMain differs from the one seen last.
 * Loading maps each configuration whose id names a listed device. Devices left without one get the
 * configuration whose id is "common". Lookups use the current chip name and return null when that
 * name has no entry.
 */
package com;

import com.Framework.BundledFile;
import com.Framework.ByteUtils;
import com.Framework.ChipFamily;
import com.Framework.Main.AbstractMain;
import com.Framework.ResourceFileName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class PinConfigRegistry {
    private static PinConfigRegistry instance;
    /**
     * Set when the class is initialized. A family change made before the first getInstance call
     * therefore still triggers a reload right after construction.
     */
    private static ChipFamily lastSelection = AbstractMain.getChipFamily();
    private final HashMap configs = new HashMap();
    /**
     * This is an instance field initializer, so it is set before the constructor body calls
     * loadConfigs.
     */
    private final String xsdPath = AbstractMain.getSdkDir() + "/XMLs_XSDs/" + ResourceFileName.XtalConfig.getFileName();

    public static PinConfigRegistry getInstance() {
        if (instance == null)
            instance = new PinConfigRegistry();
        if (!lastSelection.equals(AbstractMain.getChipFamily())) {
            lastSelection = AbstractMain.getChipFamily();
            instance.loadConfigs(AbstractMain.getResourcePath(BundledFile.gpios_xml.getFileName(), AbstractMain.getChipFamily(), AbstractMain.getChipName()));
        }
        return instance;
    }

    private PinConfigRegistry() {
        loadConfigs(AbstractMain.getResourcePath(BundledFile.gpios_xml.getFileName(), AbstractMain.getChipFamily(), AbstractMain.getChipName()));
    }

    private void loadConfigs(String file) {
        Document doc = ByteUtils.parseAndValidateXml(file, xsdPath);
        if (doc == null) {
            // A file that fails to parse or validate leaves the existing entries as they were.
            return;
        }

        PinConfig defaultEntry = null;
        ArrayList<String> devices = new ArrayList<String>();
        NodeList deviceNodes = doc.getElementsByTagName("device");
        for (int i = 0; i < deviceNodes.getLength(); ++i) {
            Node deviceNode = deviceNodes.item(i);
            if (deviceNode.getNodeType() == Node.ELEMENT_NODE) {
                // Every device element's text is collected before any configuration is read, so a
                // configuration can match a device listed after it.
                devices.add(deviceNode.getTextContent());
            }
        }

        NodeList configNodes = doc.getElementsByTagName("configuration");
        for (int i = 0; i < configNodes.getLength(); ++i) {
            Node configNode = configNodes.item(i);
            if (configNode == null || configNode.getNodeType() != Node.ELEMENT_NODE || configNode.getAttributes().getNamedItem("id") == null)
                continue;
            String id = configNode.getAttributes().getNamedItem("id").getTextContent();
            // The xtalOutput text becomes the entry's default pin. A configuration without an
            // xtalOutput element makes item(0) null and throws here.
            String xtalOscPresent = ((Element)configNode).getElementsByTagName("xtalOutput").item(0).getTextContent();
            ArrayList<String> pins = new ArrayList<String>();
            NodeList pinNodes = ((Element)configNode).getElementsByTagName("pin");
            for (int j = 0; j < pinNodes.getLength(); ++j) {
                Node pinNode = pinNodes.item(j);
                if (pinNode.getNodeType() != Node.ELEMENT_NODE)
                    continue;
                pins.add(pinNode.getTextContent());
            }
            PinConfig config = new PinConfig(this, xtalOscPresent, pins);
            // A listed device takes its own configuration. A later configuration with the same id
            // replaces the earlier one.
            if (devices.contains(id)) {
                configs.put(id, config);
                continue;
            }
            // Ids that name neither a listed device nor "common" are dropped. If several "common"
            // configurations appear, the last one wins.
            if (!id.equals("common"))
                continue;
            defaultEntry = config;
        }
        // Devices with no configuration of their own all share the single common PinConfig object.
        if (defaultEntry != null) {
            for (String deviceName : devices) {
                if (configs.containsKey(deviceName))
                    continue;
                configs.put(deviceName, defaultEntry);
            }
        }
    }

    public void dumpConfigs() {
        // Keys print in HashMap order, which is not fixed.
        for (String id : (Set<String>) configs.keySet()) {
            System.out.println(id);
            PinConfig config = (PinConfig) configs.get(id);
            System.out.println("\tDefault Pin: " + config.getDefaultPin());
            for (String pin : (ArrayList<String>) config.getPins()) {
                System.out.println("\tPin        : " + pin);
            }
            System.out.println();
        }
    }

    public String getDefaultPin() {
        // The current chip name is the key, so a chip absent from the file yields null instead of
        // an exception.
        if (configs.get(AbstractMain.getChipName()) == null)
            return null;
        return ((PinConfig) configs.get(AbstractMain.getChipName())).getDefaultPin();
    }

    public ArrayList getPins() {
        if (configs.get(AbstractMain.getChipName()) == null)
            return null;
        return ((PinConfig) configs.get(AbstractMain.getChipName())).getPins();
    }

}
