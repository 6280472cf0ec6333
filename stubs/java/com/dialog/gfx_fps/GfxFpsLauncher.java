// Stand-in for the vendor's graphics FPS estimator library: creates an estimator from its input XML, checked against the XSD.
package com.dialog.gfx_fps;

import com.dialog.gfx_fps.IGfxFps.FAMILY;
import com.dialog.gfx_fps.structs.InputXmlInfo;

import java.io.File;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Document;

public class GfxFpsLauncher {

	/**
	 * Returns null when the XML cannot be read, breaks the schema (when an XSD file is given) or lacks a value.
	 */
	public IGfxFps init(FAMILY family, String xmlPath, String xsdPath) {
		if (family == null || xmlPath == null || !new File(xmlPath).isFile()) {
			return null;
		}
		try {
			if (xsdPath != null && new File(xsdPath).isFile()) {
				SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(new File(xsdPath)).newValidator()
						.validate(new StreamSource(new File(xmlPath)));
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document doc = factory.newDocumentBuilder().parse(new File(xmlPath));
			return new GfxFpsImpl(InputXmlInfo.parse(doc));
		} catch (Exception e) {
			System.err.println("Cannot load graphics FPS input " + xmlPath + ": " + e.getMessage());
			return null;
		}
	}
}
