/*
 * Builds and edits a project settings XML DOM. The constructors take the document and root from a
 * ProjectFile and may write header elements. setElementText, recreateElement and findElement look
 * up root's descendants by tag name, and the write methods build whole sections: per-tool
 * settings, parallel-programmer channels and trigger functions. The object also carries a settings
 * map keyed by SettingKey plus plain project fields. upgrade hands an older project to
 * ProjectSaver together with a new temp file. Element methods need document and root, which only
 * the ProjectFile constructors, or upgrade directly, set.
 */
package com.m.project;

import com.Framework.Main.AbstractMain;
import com.Framework.ProjectFile;
import com.Framework.ProjectType;
import com.Framework.Constants;
import com.Framework.docking.SettingKey;
import com.Framework.docking.ToolType;
import com.alletro.trigger.TriggerCondition;
import com.alletro.trigger.TriggerType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ProjectXml {

	/**
	 * The format version written by the header constructors and compared as a string in upgrade.
	 */
	private final String version = "2.0";

    private Element root;
    private Document document;
    /**
     * Setting values keyed by SettingKey, read by upgrade and printAll and filled by callers
     * through getValues.
     */
    private final HashMap values = new HashMap();

    private String filePath;
    private String author; //存放作者userName
    private String productName;
    private String hardwareType;

    private ArrayList subEntries;
    private String dkVersion;
    private ArrayList triggers;


    /**
     * Leaves document and root null. upgrade assigns them directly on the instance it creates.
     */
    public ProjectXml() {
    }

    /**
     * Wraps the DOM of an existing file without writing anything to it.
     */
    public ProjectXml(ProjectFile spf) {
        document = spf.getDocument();
        root = spf.getRootElement();
    }

    /**
     * Writes Version, Name and Type, and writes Description only when name is non-null. Each goes
     * through setElementText, so an element already present exactly once is overwritten rather
     * than duplicated.
     */
    public ProjectXml(String internalName, String name, ProjectFile spf, ProjectType type) {
        document = spf.getDocument();
        root =  spf.getRootElement();

        setElementText(SettingKey.Version.getKey(), version);
        setElementText(SettingKey.Name.getKey(), internalName);
        setElementText(SettingKey.Type.getKey(), type.toString());

        if (name != null) setElementText(SettingKey.Description.getKey(), name);
    }

    /**
     * Writes the same header, plus UART, SPI, JTAG and DK_Version for each non-null argument. The
     * dkVersion argument goes into the DOM only and is not stored in the dkVersion field.
     */
    public ProjectXml(String internalName, String name, String uart, String spi, String jtag, String dkVersion, ProjectFile spf, ProjectType type) {
        document = spf.getDocument();
        root =  spf.getRootElement();

        setElementText(SettingKey.Version.getKey(), version);
        setElementText(SettingKey.Name.getKey(), internalName);
        setElementText(SettingKey.Type.getKey(), type.toString());

        if (name != null) setElementText(SettingKey.Description.getKey(), name);
        if (uart != null) setElementText("UART", uart);
        if (spi != null) setElementText("SPI", spi);
        if (jtag != null) setElementText("JTAG", jtag);
        if (dkVersion != null) setElementText("DK_Version", dkVersion);
    }

    /**
     * Returns this when the stored version string compares at or above version; for example, "2.0"
     * against "2.0" gives 0. A missing version falls through. In that case ProjectSaver is given
     * the new ProjectXml, the source file and a temp.sms file in the workspace directory.
     */
    public ProjectXml upgrade(ProjectFile spf) {

        String versionString = (String) values.get(SettingKey.Version);
        if (versionString != null && versionString.compareTo(version) >= 0) return this;

        ProjectFile newFile = new ProjectFile(AbstractMain.getWorkspaceDir() + Constants.fileSeparator + "temp.sms");
        ProjectXml newXml = new ProjectXml();
        newXml.document = newFile.getDocument();
        newXml.root = newFile.getRootElement();

        new ProjectSaver(newXml, spf, newFile).save();

        return newXml;
    }

    /**
     * Searches all descendants of root by tag name. With exactly one match, its text is replaced.
     * With zero or several matches, a new element is appended directly to root, so a name that is
     * already duplicated gains one more. The result is null only when the single match is not an
     * element node.
     */
    protected Element setElementText(String elementName, String text) {

        Element e = null;
        NodeList children = root.getElementsByTagName(elementName);
        if (children.getLength() == 1) {
            Node child = children.item(0);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                e = (Element) child;
                e.setTextContent(text);
            }
        }
        else {
            e = document.createElement(elementName);
            e.setTextContent(text);
            root.appendChild(e);
        }

        return e;
    }

    /**
     * Removes a single existing match, then appends a fresh empty element at the end of root. With
     * zero or several matches nothing is removed. The DOM removeChild call requires that match to
     * be a direct child of root.
     */
    public Element recreateElement(String elementName) {
        Element e = null;
        NodeList children = root.getElementsByTagName(elementName);
        if (children.getLength() == 1) {
            Node child = children.item(0);
            root.removeChild(child);
        }

        e = document.createElement(elementName);
        root.appendChild(e);

        return e;
    }

    /**
     * Returns a node only when exactly one descendant has the tag; none or several give null.
     */
    public Node findElement(String elementName) {

        NodeList children = root.getElementsByTagName(elementName);
        if (children.getLength() == 1) {
            return children.item(0);
        }
        return null;
    }

    /**
     * Replaces the ParallelProgrammer element with Project_Chooser_Configuration, which gets one
     * child per channel key, followed by Code_Image_File_Path. Each value list needs at least four
     * items. Item 0 is not written; items 1 to 3 become DK, TxRx_pair and Gpio_pin.
     */
    public void writeParallelProgrammer(HashMap pairs, String imagePath) {

        Element e = recreateElement("ParallelProgrammer");

        Element pcc = document.createElement("Project_Chooser_Configuration");
        // The key array is taken once, so channels are written in HashMap iteration order, not
        // sorted.
        Object[] key = pairs.keySet().toArray();
        for (int i = 0; i < pairs.size(); ++i) {
            String channel = (String) key[i];
            ArrayList value = (ArrayList) pairs.get(channel);
            String dk = (String) value.get(1);
            String txRx = (String) value.get(2);
            String gpio = (String) value.get(3);

            // A name like "1" becomes "JTAG_1", a valid element name; "COM3" stays as it is and a
            // Linux port "/dev/ttyUSB0" is stored as "ttyUSB0".
            if (channel.startsWith("/dev/")) channel = channel.substring(5);
            else if (!channel.startsWith("COM")) channel = "JTAG_" + channel;

            Element port = document.createElement(channel);
            pcc.appendChild(port);

            Element dkElement = document.createElement("DK");
            Element txRxElement = document.createElement("TxRx_pair");
            Element gpioElement = document.createElement("Gpio_pin");
            dkElement.setTextContent(dk);
            txRxElement.setTextContent(txRx);
            gpioElement.setTextContent(gpio);

            port.appendChild(dkElement);
            port.appendChild(txRxElement);
            port.appendChild(gpioElement);
        }

        Element cifp = document.createElement("Code_Image_File_Path");
        cifp.setTextContent(imagePath);

        e.appendChild(pcc);
        e.appendChild(cifp);
    }

    public void writeSection(ToolType key, HashMap values) {

        // The section name is the display name stripped of surrounding whitespace, with each space
        // turned into an underscore; for example, " Foo Bar " becomes "Foo_Bar". Any earlier
        // section with that name is replaced.
        Element e = recreateElement(key.getDisplayName().strip().replaceAll(" ", "_"));
        SettingKey[] keys = (SettingKey[]) values.keySet().toArray(new SettingKey[values.keySet().size()]);
        // Sorting by SettingKey's natural order gives a fixed child order whatever the HashMap
        // order. Values must be Strings because of the cast below.
        Arrays.sort(keys);
        for (SettingKey k: keys) {
            Element key_ = document.createElement(k.getKey());
            key_.setTextContent((String) values.get(k));
            e.appendChild(key_);
        }
    }

    public void writeTriggerFunctions(ArrayList triggers) {
        // Uses the same naming rule as writeSection, so writeSection for ToolType.PP must have
        // produced that section exactly once before this call. Otherwise findElement returns null
        // and the getNodeType call throws.
        Node node = findElement(ToolType.PP.getDisplayName().strip().replaceAll(" ", "_"));
        if (node.getNodeType() == Node.ELEMENT_NODE) {
            Element e = (Element) node;

            // Each call appends another Trigger_Functions block; an existing one is not replaced.
            Element tfs = document.createElement("Trigger_Functions");
            for (Object ob: triggers) {
                TriggerCondition tc = (TriggerCondition) ob;
                Element tf = document.createElement("Trigger_Function");

                Element type = document.createElement("Type");
                type.setTextContent(tc.getType().toString());
                tf.appendChild(type);

                Element ss = document.createElement("StartStop");
                ss.setTextContent(tc.getAction().toString());
                tf.appendChild(ss);

                Element trig1Name = document.createElement("trig1Name");
                trig1Name.setTextContent(tc.getChannel());
                tf.appendChild(trig1Name);

                Element trig1EdgeType = document.createElement("trig1EdgeType");
                trig1EdgeType.setTextContent(tc.getSlope().toString());
                tf.appendChild(trig1EdgeType);

                Element trig1EventCnt = document.createElement("trig1EventCnt");
                trig1EventCnt.setTextContent(String.format("%d", tc.getCount()));
                tf.appendChild(trig1EventCnt);

                // The relation, the second trigger's name, edge and count, and the sync settings
                // are written only for TwoTriggers.
                if (tc.getType() == TriggerType.TwoTriggers) {
                    Element relation = document.createElement("relation");
                    relation.setTextContent(tc.getLogic().toString());
                    tf.appendChild(relation);

                    Element trig2Name = document.createElement("trig2Name");
                    trig2Name.setTextContent(tc.getSecondChannel());
                    tf.appendChild(trig2Name);

                    Element trig2EdgeType = document.createElement("trig2EdgeType");
                    trig2EdgeType.setTextContent(tc.getSecondSlope().toString());
                    tf.appendChild(trig2EdgeType);

                    Element trig2EventCnt = document.createElement("trig2EventCnt");
                    trig2EventCnt.setTextContent(String.format("%d", tc.getSecondCount()));
                    tf.appendChild(trig2EventCnt);

                    Element syncEvents = document.createElement("syncEvents");
                    syncEvents.setTextContent(tc.isSyncEnabled() ? "true" : "false");
                    tf.appendChild(syncEvents);

                    Element syncWindow = document.createElement("syncWindow");
                    syncWindow.setTextContent(String.format("%d", tc.getSyncWindow()));
                    tf.appendChild(syncWindow);
                }

                // delay and isActive are written for every trigger type.
                Element delay = document.createElement("delay");
                delay.setTextContent(String.format("%d", tc.getDelay()));
                tf.appendChild(delay);

                Element isActive = document.createElement("isActive");
                isActive.setTextContent(tc.isEnabled() ? "true" : "false");
                tf.appendChild(isActive);

                tfs.appendChild(tf);
            }

            e.appendChild(tfs);
        }
    }

    /**
     * For each ToolType, prints its display name and then tab-indented key: value lines for the
     * settings whose group is that type. The whole map is scanned once per ToolType.
     */
    public void printAll() {
        for (ToolType tt: ToolType.values()) {
            System.out.println(tt.getDisplayName());
            for (Object key_: values.keySet()) {
                SettingKey key = (SettingKey) key_;
                if (tt.equals(key.getGroup())) {
                    System.out.println("\t" + key.getKey() + ": " + (String) values.get(key));
                }
            }
        }

        System.out.println();
    }


    /**
     * Returns the live map, so changes made by callers are seen by upgrade and printAll.
     */
    public HashMap getValues() {
        return values;
    }

    public String getHardwareType() {
        return hardwareType;
    }

    public void setHardwareType(String hardwareType) {
        this.hardwareType = hardwareType;
    }

    public String getDkVersion() {
        return dkVersion;
    }

    public void setDkVersion(String dkVersion) {
        this.dkVersion = dkVersion;
    }

    public ArrayList getTriggers() {
        return triggers;
    }

    /**
     * Stored only in this field. writeTriggerFunctions writes the list it is passed, not this one.
     */
    public void setTriggers(ArrayList triggers) {
        this.triggers = triggers;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public ArrayList getSubEntries() {
        return subEntries;
    }

    public void setSubEntries(ArrayList subEntries) {
        this.subEntries = subEntries;
    }
}
