/*
 * Loads register definitions from an SVD-style XML file at construction, when AbstractMain
 * supplies a path. It exposes them through two insertion-ordered maps and a version string. parse
 * visits every registers element, takes a name and hex baseAddress from the element that encloses
 * it, and builds a Register with its fields and enumerated values for each register element below
 * it. Each Register is filed by absolute address and, by name, under its peripheral. The getters
 * return the live maps, not copies.
 */
package com.Framework;

import com.Framework.Main.AbstractMain;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SvdParser {
    /**
     * Maps a peripheral name, which may be null, to a LinkedHashMap from register name to Long
     * absolute address. If two peripherals share a name, the later map replaces the earlier one.
     */
    private LinkedHashMap registersByPeripheral = new LinkedHashMap();
    /**
     * Maps a Long absolute address to its Register. Two registers at the same address keep only
     * the last one parsed, while the key stays in the first one's insertion position.
     */
    private LinkedHashMap registersByAddress = new LinkedHashMap();
    /**
     * Text of a version element found directly under the root; it stays null if there is none or
     * the parse fails.
     */
    private String version;

    public SvdParser() {
        // With a null path nothing is parsed: both maps stay empty and version stays null.
        String registersXmlPath = AbstractMain.getRegistersXmlPath();
        if (registersXmlPath != null)
            parse(registersXmlPath);
    }

    /**
     * <p>Parse the XML file containing the SVD-based registers definitions and arrange data in appropriate structures.</p>
     */
    private void parse(String svdFile) {
        registersByAddress.clear();
        registersByPeripheral.clear();

        //Elements that need to be read:
        /*
        * peripherals->peripheral->baseAddress
        * peripherals->peripheral->registers(register)->name
        * peripherals->peripheral->registers(register)->description
        * peripherals->peripheral->registers(register)->addressOffset
        * peripherals->peripheral->registers(register)->size
        * peripherals->peripheral->registers(register)->fields->field->name
        * peripherals->peripheral->registers(register)->fields->field->description
        * peripherals->peripheral->registers(register)->fields->field->bitRange
        * peripherals->peripheral->registers(register)->fields->field->enumeratedValues(enumeratedValue)->name
        * peripherals->peripheral->registers(register)->fields->field->enumeratedValues(enumeratedValue)->description
        * peripherals->peripheral->registers(register)->fields->field->enumeratedValues(enumeratedValue)->value
        *
        */

        //get a factory
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        // Any configuration, parse or I/O exception is caught and printed by the catch below, including a
        // parser rejecting one of these features. The document is parsed before any map entry is
        // added, so such a failure leaves both maps empty.
        try {
            //do not resolve external entities or external DTDs
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            //get a new instance of parser
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();

            //parse the XML file and obtain a Document object
            Document doc = dBuilder.parse(svdFile);
            
            //normalize the doc
            doc.getDocumentElement().normalize();
            
            //get root element
            Element root = doc.getDocumentElement();

            if (root != null) {
                // Only direct children of the root are checked, with tag names matched
                // case-insensitively. A nested version element is ignored, and if several appear
                // the last one wins.
                NodeList nl = root.getChildNodes();
                if (nl.getLength() > 0) {
                    for (int i = 0; i < nl.getLength(); i++) {
                        Node node = nl.item(i);
                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                            Element el = (Element) node;
                            if (el.getTagName().equalsIgnoreCase("version")) {
                                version = el.getTextContent();
                            }
                        }
                    }
                }

                // getElementsByTagName searches the whole tree in document order, with a
                // case-sensitive match. So registers elements at any depth are processed, and each
                // one becomes one peripheral entry.
                NodeList reg_nl = root.getElementsByTagName("registers");
                if (reg_nl != null) {

                    for (int i = 0; i < reg_nl.getLength(); ++i) {
                        LinkedHashMap map = new LinkedHashMap();
                        String peripheralName = null;
                        // The base address defaults to 0 when it is missing, lacks a hex prefix or
                        // is invalid. Offsets then become the absolute addresses unchanged.
                        long peripheralBaseAddr = 0;

                        Node singleNode = reg_nl.item(i);
                        Node parentPeripheral = null;
                        parentPeripheral = singleNode.getParentNode();

                        if (parentPeripheral != null && parentPeripheral.getNodeType() == Node.ELEMENT_NODE) {
                            Element peritem = (Element) parentPeripheral;
                            // The lookup searches deep, so item(0) is the first name element
                            // anywhere below the parent in document order. If none is found, the
                            // map is stored under a null key.
                            NodeList nl1 = peritem.getElementsByTagName("name");
                            if (nl1 != null && nl1.getLength() > 0) {
                                peripheralName = nl1.item(0).getTextContent();
                            }

                            nl1 = peritem.getElementsByTagName("baseAddress");
                            if (nl1 != null && nl1.getLength() > 0) {
                                String baseAddrStr = nl1.item(0).getTextContent();
                                // Only text with a "0x" or "0X" prefix is parsed, and it is not
                                // trimmed, so leading whitespace or a decimal value leaves the
                                // base at 0. For example, "0x50000000" gives 1342177280.
                                if ((baseAddrStr.startsWith("0x")) || (baseAddrStr.startsWith("0X")) ){
                                    String strippedAddr = baseAddrStr.substring(2);
                                    try {
                                        peripheralBaseAddr = Long.parseLong(strippedAddr,16);
                                    }
                                    catch (NumberFormatException nfe) {
                                        //Invalid hex number in base address
                                    }
                                }
                            }
                        }

                        if (singleNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element elem = (Element) singleNode;
                            //find registers from current node
                            NodeList rl = elem.getElementsByTagName("register");
                            for (int j = 0; j < rl.getLength(); ++j) {
                                Node node2 = rl.item(j);

                                if (node2.getNodeType() == Node.ELEMENT_NODE) {
                                    Register reg = null;
                                    Element el2 = (Element) node2;
                                    String regName = null;
                                    String regDescription = null;
                                    long regAddress = 0;
                                    long regResetValue = 0;
                                    // Defaults used when a child element is missing: null name and
                                    // description, address 0, reset value 0 and size 32.
                                    int regSize = 32;

                                    //get name of register
                                    NodeList nl2 = el2.getElementsByTagName("name");
                                    if (nl2 != null && nl2.getLength() > 0) {
                                        regName = nl2.item(0).getTextContent();
                                    }

                                    //get description of register
                                    nl2 = el2.getElementsByTagName("description");
                                    if (nl2 != null && nl2.getLength() > 0) {
                                        regDescription = nl2.item(0).getTextContent();
                                    }

                                    //get address of register
                                    nl2 = el2.getElementsByTagName("addressOffset");
                                    if (nl2 != null && nl2.getLength() > 0) {
                                        String addr = ( (Element) (nl2.item(0)) ).getTextContent().trim();
                                        //address should start with "0x" or "0X"
                                        if ( (addr.startsWith("0x")) || (addr.startsWith("0X")) ) {
                                            addr = addr.substring(2);
                                            long aux = 0;
                                            try {
                                                aux = Long.parseLong(addr,16);
                                            }
                                            catch (NumberFormatException nfe) {

                                            }
                                            regAddress = peripheralBaseAddr + aux;
                                        }
                                    }

                                    //get reset value of register
                                    nl2 = el2.getElementsByTagName("resetValue");
                                    if (nl2 != null && nl2.getLength() > 0) {
                                        String val = ( (Element) (nl2.item(0)) ).getTextContent().trim();
                                        try {
                                            // The prefix-stripped text is parsed in base 16. A
                                            // failure prints a message and keeps the reset value
                                            // at 0. For example, "0xFFFFFFFF" gives 4294967295,
                                            // which fits in a long.
                                            regResetValue = Long.parseLong(ByteUtils.stripHexPrefix(val), 16);
                                        } catch (NumberFormatException nfex) {
                                            System.out.println("NumberFormatException for regResetValue=" + val + " of reg " + regName);
                                        }
                                    }

                                    //get size of register
                                    nl2 = el2.getElementsByTagName("size");
                                    if (nl2 != null && nl2.getLength() > 0) {
                                        String sizeStr = ( (Element) (nl2.item(0)) ).getTextContent().trim();
                                        try {
                                            // The size is parsed as decimal only, and any parse
                                            // error restores 32. For example, "16" gives 16, while
                                            // "0x10" gives 32.
                                            regSize = Integer.parseInt(sizeStr);
                                        } catch (NumberFormatException nfexc) {
                                            regSize = 32;
                                        }
                                    }

                                    // The Register is built before its fields, so each field and
                                    // enumerated value can keep a back-reference to it.
                                    reg = new Register(regName, regDescription, regAddress, regSize, regResetValue);

                                    // A deep search again: every field element below the register
                                    // is collected, whether or not a fields wrapper is present.
                                    nl2 = el2.getElementsByTagName("field");
                                    if (nl2 != null && nl2.getLength() > 0) {
                                        ArrayList fields = new ArrayList();
                                        for (int ii = 0; ii < nl2.getLength(); ++ii) {
                                            // A RegisterField is created for every matched node,
                                            // but it is added only when the node is an element
                                            // with at least one child node.
                                            RegisterField field = new RegisterField(reg);
                                            Node node3 = nl2.item(ii);
                                            if (node3.getNodeType() == Node.ELEMENT_NODE) {
                                                NodeList nlChildren = node3.getChildNodes();
                                                if (nlChildren != null && nlChildren.getLength() > 0) {
                                                    // Only direct children of the field are inspected,
                                                    // with tags matched case-insensitively. Unknown tags
                                                    // are ignored, and a repeated tag overwrites the
                                                    // earlier value.
                                                    for (int iii = 0; iii < nlChildren.getLength(); ++iii) {
                                                        Node nChild = nlChildren.item(iii);
                                                        if (nChild.getNodeType() == Node.ELEMENT_NODE) {
                                                            Element elChild = (Element) nChild;
                                                            if (elChild.getTagName().equalsIgnoreCase("name") ) {
                                                                field.setName(elChild.getTextContent());
                                                            }
                                                            else if (elChild.getTagName().equalsIgnoreCase("description") ) {
                                                                field.setDescription(elChild.getTextContent());
                                                            }
                                                            else if (elChild.getTagName().equalsIgnoreCase("bitRange") ) {
                                                                field.setBitRange(elChild.getTextContent());
                                                            }
                                                            else if (elChild.getTagName().equalsIgnoreCase("access") ) {
                                                                // The access text is trimmed, then setAccess maps
                                                                // it; any unrecognised string becomes RW. Without an
                                                                // access element, access stays null.
                                                                field.setAccess(elChild.getTextContent().trim());
                                                            }
                                                            else if (elChild.getTagName().equalsIgnoreCase("enumeratedValues") ) {
                                                                // Deep search within enumeratedValues. If it has no
                                                                // enumeratedValue children, the field's list stays
                                                                // null rather than empty.
                                                                NodeList nlChild = elChild.getElementsByTagName("enumeratedValue");
                                                                if (nlChild != null && nlChild.getLength() > 0) {
                                                                    ArrayList enumeratedValues = new ArrayList();
                                                                    for (int iii2 = 0; iii2 < nlChild.getLength(); ++iii2) {
                                                                        EnumeratedValue enumeratedValue = new EnumeratedValue(reg);
                                                                        Node nChild2 = nlChild.item(iii2);
                                                                        if (nChild2.getNodeType() == Node.ELEMENT_NODE) {
                                                                            NodeList nl3 = nChild2.getChildNodes(); 
                                                                            // An EnumeratedValue is added only when its node is
                                                                            // an element with child nodes; otherwise the object
                                                                            // is dropped.
                                                                            if (nl3 != null && nl3.getLength() > 0) {
                                                                                for (int k = 0; k < nl3.getLength(); ++k) {
                                                                                    Node nChild3 = nl3.item(k);
                                                                                    if (nChild3.getNodeType() == Node.ELEMENT_NODE) {
                                                                                        Element elChild2 = (Element) nChild3;
                                                                                        if (elChild2.getTagName().equalsIgnoreCase("name") ) {
                                                                                            enumeratedValue.setName(new String(elChild2.getTextContent()));
                                                                                        }
                                                                                        else if (elChild2.getTagName().equalsIgnoreCase("description") ) {
                                                                                            enumeratedValue.setDescription(new String(elChild2.getTextContent()));
                                                                                        }
                                                                                        else if (elChild2.getTagName().equalsIgnoreCase("value") ) {
                                                                                            enumeratedValue.setValue(new String(elChild2.getTextContent()));
                                                                                        }
                                                                                    }//end if if2
                                                                                }//end for k
                                                                                //handle single enumerated value.
                                                                                enumeratedValues.add(enumeratedValue);
                                                                            }
                                                                        }//end if1
                                                                    }
                                                                    // handle all enumerated values
                                                                    field.setEnumeratedValues(enumeratedValues);
                                                                }//end if nlChild
                                                            }//end else enumeratedValues
                                                        }//end if xml child
                                                    }
                                                    // The field is added even if none of its children
                                                    // had a recognised tag.
                                                    fields.add(field);
                                                }

                                            }//end of if field node element
                                        }

                                        // setFields is reached only when at least one field
                                        // element exists, so a register without fields returns
                                        // null from getFields.
                                        reg.setFields(fields);
                                    }//end if equalsIgnoreCase fields tag

                                    // Keyed by register name within this peripheral: a repeated
                                    // name keeps the later address, and a null name is a valid
                                    // key.
                                    map.put(reg.getName(), regAddress);
                                    registersByAddress.put(regAddress, reg);

                                }//end if node

                            }

                        }

                        // A map is stored for every registers element, even one with no register
                        // children, so an empty map is possible.
                        registersByPeripheral.put(peripheralName, map);

                    }

                }

            }//if root not null

        } catch (ParserConfigurationException | SAXException | IOException e) {
            // Failures go only to standard output and the constructor does not throw, so callers
            // cannot tell a bad file from an empty one except by the empty maps.
            System.out.println("Failed to parse registers file " + svdFile + ": " + e);
        }

    }

    /**
     * Keys are Long addresses and values are Register objects, in the order they were first
     * inserted.
     */
    public LinkedHashMap getRegistersByAddress() {
        return registersByAddress;
    }

    /**
     * Keys are peripheral names (possibly null), and values are maps from register name to Long
     * address.
     */
    public LinkedHashMap getRegistersByPeripheral() {
        return registersByPeripheral;
    }

    /**
     * Returned exactly as getTextContent gave it, without trimming.
     */
    public String getVersion() {
        return version;
    }

}
