// A project file (project.sms): its XML document, read from disk when present, and written back by save.
package com.Framework;

import com.Framework.Main.AbstractMain;
import com.Framework.docking.SettingKey;
import com.Framework.docking.ToolType;
import com.alletro.trigger.CaptureAction;
import com.alletro.trigger.LogicOperator;
import com.alletro.trigger.Slope;
import com.alletro.trigger.TriggerCondition;
import com.alletro.trigger.TriggerType;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.m.project.ProjectXml;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ProjectFile
{
	private final String filePath;
	private final boolean existed;
	private Document document;
	private Element root;

	/**
	 * A missing or unreadable file gives an empty document with a "Project" root, written only by
	 * save.
	 */
	public ProjectFile(String filePath)
	{
		this.filePath = filePath;
		File file = new File(filePath);
		Document parsed = null;
		try
		{
			if (file.isFile())
			{
				parsed = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
				// the indentation save adds is dropped, so it is not added again on each save
				NodeList blanks = (NodeList) XPathFactory.newInstance().newXPath().evaluate("//*[*]/text()[normalize-space()='']", parsed, XPathConstants.NODESET);
				for (int i = 0; i < blanks.getLength(); i++)
				{
					blanks.item(i).getParentNode().removeChild(blanks.item(i));
				}
			}
		}
		catch (Exception e)
		{
			LogBuffer.log(ToolType.GENERAL, Severity.Error, "Error while reading project file \"" + filePath + "\".");
		}
		existed = parsed != null;
		if (parsed == null)
		{
			try
			{
				parsed = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
			parsed.appendChild(parsed.createElement("Project"));
		}
		document = parsed;
		root = document.getDocumentElement();
	}

	public Document getDocument()
	{
		return document;
	}

	public Element getRootElement()
	{
		return root;
	}

	/**
	 * Text of the first element of that name anywhere in the file, or null when there is none.
	 */
	public String getElementText(String elementName)
	{
		NodeList nodes = root.getElementsByTagName(elementName);
		if (nodes.getLength() == 0)
		{
			return null;
		}
		return nodes.item(0).getTextContent();
	}

	/**
	 * The attribute of the first element of that name; null without such an element, "" when the
	 * element lacks the attribute.
	 */
	public String getElementAttribute(String elementName, String attribute)
	{
		NodeList nodes = root.getElementsByTagName(elementName);
		if (nodes.getLength() == 0)
		{
			return null;
		}
		return ((Element) nodes.item(0)).getAttribute(attribute);
	}

	public String getDescription()
	{
		return childText(root, SettingKey.Description.getKey());
	}

	public String getType()
	{
		return childText(root, SettingKey.Type.getKey());
	}

	public String getDebuggerTcpPort()
	{
		return getElementText("DebugTcpPort");
	}

	/**
	 * The power profiler trigger rules, as ProjectXml.writeTriggerFunctions writes them.
	 */
	public ArrayList getTriggerFunctions()
	{
		ArrayList triggers = new ArrayList();
		NodeList nodes = root.getElementsByTagName("Trigger_Function");
		for (int i = 0; i < nodes.getLength(); i++)
		{
			Element tf = (Element) nodes.item(i);
			TriggerType type = TriggerType.parse(childText(tf, "Type"));
			CaptureAction action = CaptureAction.parse(childText(tf, "StartStop"));
			String trig1 = childText(tf, "trig1Name");
			Slope slope1 = Slope.parse(childText(tf, "trig1EdgeType"));
			int count1 = parseInt(childText(tf, "trig1EventCnt"));
			int delay = parseInt(childText(tf, "delay"));
			boolean active = "true".equalsIgnoreCase(childText(tf, "isActive"));
			if (type == TriggerType.TwoTriggers)
			{
				triggers.add(new TriggerCondition(type, action, trig1, slope1, count1, delay, childText(tf, "trig2Name"),
						Slope.parse(childText(tf, "trig2EdgeType")), parseInt(childText(tf, "trig2EventCnt")),
						LogicOperator.parse(childText(tf, "relation")), "true".equalsIgnoreCase(childText(tf, "syncEvents")),
						parseInt(childText(tf, "syncWindow")), active));
			}
			else
			{
				triggers.add(new TriggerCondition(type, action, trig1, slope1, count1, delay, active));
			}
		}
		return triggers;
	}

	/**
	 * Reads the project into a ProjectXml: the root entries, one value per SettingKey from its
	 * tool's section, the ports, the trigger rules and the parallel programmer channels. A file
	 * in the old format is converted by ProjectXml.upgrade; a missing file gives empty settings.
	 * The tools write their settings into this file's document.
	 */
	public ProjectXml readProject()
	{
		ProjectXml project = new ProjectXml(this);
		if (!existed)
		{
			return project;
		}
		for (SettingKey key : SettingKey.values())
		{
			Element section = childElement(root, key.getGroup().getDisplayName().strip().replaceAll(" ", "_"));
			String value = section != null ? childText(section, key.getKey()) : null;
			if (value == null && key.getGroup() == ToolType.GENERAL)
			{
				value = childText(root, key.getKey());
			}
			if (value != null)
			{
				project.getValues().put(key, value);
			}
		}
		project.setFilePath(childText(root, "UART"));
		project.setAuthor(childText(root, "SPI"));
		project.setProductName(childText(root, "JTAG"));
		project.setHardwareType(childText(root, "DK_Version"));
		project.setSubEntries(getTriggerFunctions());
		Element parallel = childElement(root, "ParallelProgrammer");
		if (parallel != null)
		{
			ArrayList channels = new ArrayList();
			Element pcc = childElement(parallel, "Project_Chooser_Configuration");
			for (Node n = pcc != null ? pcc.getFirstChild() : null; n != null; n = n.getNextSibling())
			{
				if (n.getNodeType() != Node.ELEMENT_NODE)
				{
					continue;
				}
				Element port = (Element) n;
				ArrayList channel = new ArrayList();
				// writeParallelProgrammer stores a JTAG serial number as "JTAG_<number>"
				channel.add(port.getTagName().startsWith("JTAG_") ? port.getTagName().substring(5) : port.getTagName());
				channel.add(childText(port, "DK"));
				channel.add(childText(port, "TxRx_pair"));
				channel.add(childText(port, "Gpio_pin"));
				channels.add(channel);
			}
			project.setTriggers(channels);
			project.setDkVersion(childText(parallel, "Code_Image_File_Path"));
		}
		return project.upgrade(this);
	}

	/**
	 * Writes the document to the file. A failure is shown in a dialog when showError is set (the
	 * project is being closed) and is otherwise logged.
	 */
	public void save(boolean showError)
	{
		try
		{
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
			transformer.transform(new DOMSource(document), new StreamResult(new File(filePath)));
		}
		catch (Exception e)
		{
			String message = "Error while writing project file \"" + filePath + "\".";
			if (showError)
			{
				DeviceUtils.showMessage(AbstractMain.getMainFrame(), "", message, JOptionPane.ERROR_MESSAGE, null);
			}
			else
			{
				LogBuffer.log(ToolType.GENERAL, Severity.Error, message);
			}
		}
	}

	private static Element childElement(Element parent, String name)
	{
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(name))
			{
				return (Element) n;
			}
		}
		return null;
	}

	private static String childText(Element parent, String name)
	{
		Element e = childElement(parent, name);
		return e != null ? e.getTextContent() : null;
	}

	private static int parseInt(String text)
	{
		try
		{
			return Integer.parseInt(text.trim());
		}
		catch (NumberFormatException | NullPointerException e)
		{
			return 0;
		}
	}
}
