/*
 * Builds a name-keyed map of flash configurations from the chip's bundled XML, checked against an
 * XSD in the SDK directory. Parsing runs once, in the constructor. Each configuration element
 * becomes a SelraTix, with its hex text decoded into ints and byte arrays. The LinkedHashMap keeps
 * document order; a repeated name replaces the earlier value but keeps that entry's original
 * position. If no document comes back, the map stays empty.
 */
package com.w.flash;

import com.Framework.Main.AbstractMain;
import com.Framework.BundledFile;
import com.Framework.ByteUtils;
import com.Framework.ResourceFileName;

import java.util.LinkedHashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SelraTixLoader
{
  /**
   * Field initialisers run before the constructor body, so xsdPath is already set when parseXml
   * uses it.
   */
  private final String xsdPath = AbstractMain.getSdkDir() + "/XMLs_XSDs/" + ResourceFileName.SelraTix_xsd.getFileName();
  private LinkedHashMap configurations = new LinkedHashMap();

  public SelraTixLoader() {
    parseXml(AbstractMain.getResourcePath(BundledFile.flash_configurations_xml.getFileName(), AbstractMain.getChipFamily(), AbstractMain.getChipName()));
  }

  private void parseXml(String xmlFilePath)
  {
    Document document = ByteUtils.parseAndValidateXml(xmlFilePath, this.xsdPath);
    if (document != null) {
      NodeList configurationList = document.getElementsByTagName("configuration");

      for (int i = 0; i < configurationList.getLength(); i++) {
        Node node = configurationList.item(i);

        // Node type 1 is ELEMENT_NODE; any other node in the list is skipped.
        if (node.getNodeType() == 1) {
          Element configElement = (Element)node;
          String name = configElement.getAttribute("name");
          String unsupportedAttr = configElement.getAttribute("unsupported");
          // Only a value equal to true, ignoring case, marks the configuration unsupported; any
          // other value, or a missing attribute, leaves it supported.
          boolean supported = (unsupportedAttr == null) || (!unsupportedAttr.equalsIgnoreCase("true"));

          int size = 0;
          int partitionTableStart = 0;
          byte[] burstCmdA = null;
          byte[] burstCmdB = null;
          byte[] ctrlMode = null;
          byte[] writeConfigCommand = null;

          // Unlike the other tags, flash_size is read without a length check, so every
          // configuration needs one; otherwise item(0) is null and the call on it throws.
          NodeList sizeNode = configElement.getElementsByTagName("flash_size");
          if (sizeNode.item(0).getNodeType() == 1) {
            // The text is trimmed, passed through stripHexPrefix and parsed in base 16; for
            // example, the text 1000 gives 4096.
            size = Integer.parseInt(ByteUtils.stripHexPrefix(((Element)sizeNode.item(0)).getTextContent().trim()), 16);
          }

          // getElementsByTagName searches all descendants, and only the first match is used.
          NodeList burstCmdANode = configElement.getElementsByTagName("flash_burstcmda_reg_value");
          if ((burstCmdANode.getLength() > 0) && (burstCmdANode.item(0).getNodeType() == 1)) {
            // Stays null when the element is absent, but SelraTix.toString needs both burst
            // values to be non-null.
            burstCmdA = ByteUtils.hexToBytes(ByteUtils.stripHexPrefix(((Element)burstCmdANode.item(0)).getTextContent().trim()));
          }

          NodeList burstCmdBNode = configElement.getElementsByTagName("flash_burstcmdb_reg_value");
          if ((burstCmdBNode.getLength() > 0) && (burstCmdBNode.item(0).getNodeType() == 1)) {
            burstCmdB = ByteUtils.hexToBytes(ByteUtils.stripHexPrefix(((Element)burstCmdBNode.item(0)).getTextContent().trim()));
          }

          // When this tag is absent, ctrlMode stays null, and SelraTix.toString then leaves out
          // its line.
          NodeList ctrlModeNode = configElement.getElementsByTagName("flash_ctrlmode_reg_value");
          if ((ctrlModeNode.getLength() > 0) && (ctrlModeNode.item(0).getNodeType() == 1)) {
            ctrlMode = ByteUtils.hexToBytes(ByteUtils.stripHexPrefix(((Element)ctrlModeNode.item(0)).getTextContent().trim()));
          }

          // whitespace-separated hex bytes
          NodeList writeConfigCommandNode = configElement.getElementsByTagName("flash_write_config_command");
          if ((writeConfigCommandNode.getLength() > 0) && (writeConfigCommandNode.item(0).getNodeType() == 1)) {
            String cmdBytesStr = ((Element)writeConfigCommandNode.item(0)).getTextContent().trim();
            // The text is split on runs of whitespace, e.g. "01 02 0A" gives {1, 2, 10}.
            // Each token is read as hex and narrowed to a byte, so 80 to FF give negative
            // byte values.
            String[] cmdBytes = cmdBytesStr.split("\\s+");
            writeConfigCommand = new byte[cmdBytes.length];
            for (int j = 0; j < cmdBytes.length; j++) {
              writeConfigCommand[j] = (byte)Integer.parseInt(ByteUtils.stripHexPrefix(cmdBytes[j]), 16);
            }
          }

          // When this tag is absent, the partition table start stays 0.
          NodeList paritionTableStartNode = configElement.getElementsByTagName("NVMS_PARTITION_TABLE_START");
          if ((paritionTableStartNode.getLength() > 0) && (paritionTableStartNode.item(0).getNodeType() == 1)) {
            partitionTableStart = Integer.parseInt(ByteUtils.stripHexPrefix(((Element)paritionTableStartNode.item(0)).getTextContent().trim()), 16);
          }

          SelraTix config = new SelraTix(name, size, supported, burstCmdA, burstCmdB, ctrlMode, writeConfigCommand, partitionTableStart);
          this.configurations.put(name, config);
        }
      }
    }
  }

  /**
   * Returns the map itself rather than a copy, so any change a caller makes shows up here too.
   */
  public LinkedHashMap getConfigurations() {
    return this.configurations;
  }
}
