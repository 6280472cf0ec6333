/*
 * Lazily created singleton that fetches a firmware XML catalogue into the workspace directory,
 * parses it into a DOM and validates it against a local XSD. Construction calls loadFirmwareXml at
 * once: it may replace the remote URL from the UpdatedFirmwareURL property, forces a fresh
 * download under a fixed file name, waits for the download thread, then parses and validates.
 * getFamilies turns the kept document into nested maps, from family group_id to group group_id to
 * a list of name, description and url triples. The two factory methods only wrap FileDownloader
 * constructors.
 */
package com.dorvitra.download;

import com.Framework.Main.AbstractMain;
import com.Framework.ResourceFileName;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class FirmwareCatalog {

	/**
	 * The first call also triggers the download and parse, so it blocks until they finish.
	 */
	public static FirmwareCatalog getInstance() {
		if (instance == null) {
			instance = new FirmwareCatalog();
		}
		return instance;
	}

	private FirmwareCatalog() {
		loadFirmwareXml();
	}

	public boolean loadFirmwareXml() {

		boolean isValid = true;
		String workspaceDir = AbstractMain.getWorkspaceDir();
		if (workspaceDir == null) {
			// Falls back to the system temporary directory when no workspace is set.
			workspaceDir = System.getProperty("java.io.tmpdir");
		}

		//an updated firmware URL may be configured in the properties
		try {
			AbstractMain.getProperties().loadProperties();
			// A missing property makes toString throw; the catch then keeps the default remoteUrl.
			String s = AbstractMain.getProperties().getProperty("UpdatedFirmwareURL").toString();
			if (s != null && !s.isEmpty()) {
				URL url = null;
				// Built only to check the syntax; a malformed value throws and leaves remoteUrl
				// unchanged.
				url = new URL(s);
				remoteUrl = s;
			}
		} catch (Exception e) {

		}

		// overwrite is true, so every load downloads again; the fixed name makes the parse path
		// known in advance.
		FileDownloader fd = createNamedDownloader(this.remoteUrl, workspaceDir, firmwareFileName, true);
		fd.startAsync();

		// Spins until the download thread ends; the download result is not checked, so parsing
		// reads whatever file is at the path.
		while (fd.isRunning()) {
			/* wait async thread to complete */
		}

		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			/* the file comes from the network, so external entities are not resolved */
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			// document is assigned only when parsing succeeds, so a failed parse returns false and
			// keeps any earlier document.
			document = factory.newDocumentBuilder().parse(fd.getFilePath());
		} catch (SAXException | IOException | ParserConfigurationException e) {
			return false;
		}

		// Merges adjacent text nodes so getTextContent sees one value per element.
		document.getDocumentElement().normalize();

		//validate file
		String xmlFile = workspaceDir + System.getProperty("file.separator") + "" + firmwareFileName;
		File schema = new File(schemaDir);
		Source xmlSource = new StreamSource(new File(xmlFile));
		SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
		try {
			Schema schema2 = schemaFactory.newSchema(schema);
			Validator validator = schema2.newValidator();
			validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			validator.validate(xmlSource);
		} catch (SAXException e) {
			isValid = false;
			System.out.println(
					xmlSource.getSystemId() + " is NOT valid" + " reason:" + e);
		} catch (IOException e1) {
		}

		return isValid;
	}

	public HashMap getFamilies() {
		return parseFamilies();
	}

	private HashMap parseFamilies() {
		// < family group_id >
		//   < group group_id >
		//     < resource >
		//       < name >
		//       < description >
		//       < url >
		HashMap map = new HashMap();
		if (document == null) {
			return map;
		}
		// Matches family elements anywhere in the document, in document order.
		NodeList nodeList = document.getElementsByTagName("family");

		for (int itr = 0; itr < nodeList.getLength(); itr++) {
			Node node = nodeList.item(itr);

			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element eElement = (Element) node;
				String family = eElement.getAttribute("group_id");

				HashMap groups = new HashMap();
				parseGroups(groups, eElement, "group");
				// Families sharing a group_id keep only the last one's groups.
				map.put(family, groups);
			}
		}
		return map;
	}

	private HashMap parseGroups(HashMap map, Element eElement, String tag) {
		// Searches all descendants, so group elements nested at any depth are collected; the
		// passed map is filled and returned.
		NodeList groupNodes = eElement.getElementsByTagName(tag);

		for (int itr1 = 0; itr1 < groupNodes.getLength(); itr1++) {
			Node group = groupNodes.item(itr1);

			if (group.getNodeType() == Node.ELEMENT_NODE) {
				Element groupElement = (Element) group;
				String groupName = groupElement.getAttribute("group_id");

				ArrayList list = parseResources(groupElement);
				map.put(groupName, list);
			}
		}
		return map;
	}

	private ArrayList parseResources(Element eElement) {
		ArrayList list = new ArrayList();
		NodeList resourceNodes = eElement.getElementsByTagName("resource");
		for (int itr2 = 0; itr2 < resourceNodes.getLength(); itr2++) {
			Node nNode1 = resourceNodes.item(itr2);

			if (nNode1.getNodeType() == Node.ELEMENT_NODE) {
				Element eElement1 = (Element) nNode1;
				// Takes the first matching child of each kind; a resource without one of them
				// makes item(0) null and throws.
				String[] regs = {
						eElement1.getElementsByTagName("name").item(0).getTextContent(),
						eElement1.getElementsByTagName("description").item(0).getTextContent(),
						eElement1.getElementsByTagName("url").item(0).getTextContent()
				};
				list.add(regs);
			}
		}
		return list;
	}

	private static FirmwareCatalog instance;

	private final String firmwareFileName = "firmware.xml";
	/**
	 * Resolved from the SDK directory when the instance is created.
	 */
	private final String schemaDir = AbstractMain.getSdkDir() + "/XMLs_XSDs/" + ResourceFileName.OnlineResources.getFileName();

	private String remoteUrl = "https://downloads.example/tool_resources";

	private Document document = null;


	public FileDownloader createDownloader(String url, String dir, boolean overwrite) {
		return new FileDownloader(url, dir, overwrite);
	}

	public FileDownloader createNamedDownloader(String url, String dir, String name, boolean overwrite) {
		return new FileDownloader(url, dir, name, overwrite);
	}

}
