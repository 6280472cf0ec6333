/*
 * Reads the flash configurations for the current chip at construction and keeps them in a map
 * keyed by configuration name. The constructor resolves the XML path through AbstractMain, and
 * parseXml has ByteUtils parse and validate it against the XSD; a null result leaves the map
 * empty. Each configuration element becomes one SelraTix, with its flash size, optional hex byte
 * arrays and optional NVMS partition table start, and is put into the map. Hex text that
 * Integer.parseInt cannot read throws out of the constructor.
 */
package com.selratix;

import com.Framework.ByteUtils;
import com.Framework.BundledFile;
import com.Framework.ResourceFileName;
import com.Framework.Main.AbstractMain;

import java.util.LinkedHashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SelraTixLoader 
{
    /**
     * Name -> SelraTix. LinkedHashMap keeps document order. A repeated name replaces the
     * earlier value but keeps the first entry's position.
     */
    private LinkedHashMap configurations=new LinkedHashMap();    // retrieved configuration
    
    /**
     * Field initializers run before the constructor body, so this path is already set when the
     * constructor calls parseXml.
     */
    private final String xsdPath = AbstractMain.getSdkDir() + "/XMLs_XSDs/" + ResourceFileName.SelraTix_xsd.getFileName();
    
    public SelraTixLoader() 
    {
       // Which XML is loaded depends on the chip family and chip name that AbstractMain reports
       // when the loader is created.
       String xmlPath=AbstractMain.getResourcePath(BundledFile.flash_configurations_xml.getFileName(), AbstractMain.getChipFamily(), AbstractMain.getChipName());       
       parseXml(xmlPath);
    }

    private void parseXml(String xmlPath) 
    {
    	Document doc = ByteUtils.parseAndValidateXml(xmlPath, xsdPath);
    	
		if(doc == null)
		{
			return;
		}
		
		// retrieve 'configuration' elements. 
        NodeList flashNodeList = doc.getElementsByTagName("configuration");    
       
        // Iterate over the list of configuration elements. 
        for (int con= 0; con < flashNodeList.getLength(); con++) 
        {
            // getElementsByTagName searches the whole document in document order, so configuration
            // elements at any depth are read, and that order becomes the map's order.
            Node configNode = flashNodeList.item(con);
            
            if (configNode.getNodeType() == Node.ELEMENT_NODE) 
            {
                Element configElement = (Element) configNode;
                
                // get configuration name.
                String name=configElement.getAttribute("name");
                
                // check if the configuration is supported.
                String unsupported = configElement.getAttribute("unsupported");
                // Only a case-insensitive "true" in unsupported marks the configuration
                // unsupported; a missing attribute or any other value leaves it supported.
                boolean isSupported;
                if (unsupported == null)
                	isSupported = true;
                else if (unsupported.equalsIgnoreCase("true"))
                	isSupported = false;
                else
                	isSupported = true;
                
                // These defaults stay when an optional element is absent: 0 for the numbers and
                // null for the arrays. SelraTix.toString then prints a null array with no bytes,
                // or, for the control mode value, leaves its line out entirely.
                int flashSize=0;
                int nvmsPartitionTableStart=0;
                byte [] burstCommanda=null;
                byte [] burstCommandb=null;
                byte [] controlModeRegister=null;
                byte [] writeConfigCommand=null;
                
                {
                    // The two temporaries are reused by each lookup below and exist only inside
                    // this block.
                    String tempValue=null;
                    NodeList tempNodeList=null;
                    
                    // get flash size.
                    tempNodeList=configElement.getElementsByTagName("flash_size");
                    // Element lookups search all descendants and take the first match. Unlike the
                    // elements below, flash_size is read with no length check, so every
                    // configuration needs one. Text such as "1000" parses in base 16 to 4096, and
                    // text above 7FFFFFFF or with non-hex characters throws NumberFormatException.
                    if(tempNodeList.item(0).getNodeType() == Node.ELEMENT_NODE)
                    {
                        Element tempElement = (Element) tempNodeList.item(0);
                        
                        tempValue= tempElement.getTextContent().trim(); 
                        tempValue=ByteUtils.stripHexPrefix(tempValue);
                        flashSize= Integer.parseInt(tempValue,16);
                    }
                    
                    // get burstcmda_reg_value array.
                    tempNodeList=configElement.getElementsByTagName("flash_burstcmda_reg_value");
                    if(tempNodeList.getLength()>0)
                    {
                        if(tempNodeList.item(0).getNodeType() == Node.ELEMENT_NODE)
                        {
                            Element tempElement = (Element) tempNodeList.item(0);
                            tempValue= tempElement.getTextContent().trim();
                            tempValue=ByteUtils.stripHexPrefix(tempValue);
                            
                            burstCommanda=ByteUtils.hexToBytes(tempValue);
                        } 
                    }

                    
                    // get burstcmdb_reg_value array.
                    tempNodeList=configElement.getElementsByTagName("flash_burstcmdb_reg_value");
                    if(tempNodeList.getLength()>0)
                    {
	                    if(tempNodeList.item(0).getNodeType() == Node.ELEMENT_NODE)
	                    {
	                        Element tempElement = (Element) tempNodeList.item(0);
	                        tempValue= tempElement.getTextContent().trim();
	                        tempValue=ByteUtils.stripHexPrefix(tempValue);

	                        burstCommandb=ByteUtils.hexToBytes(tempValue);
	                    }
                    }
                    
                    //  get ctrlmode_reg_value array.
                    tempNodeList=configElement.getElementsByTagName("flash_ctrlmode_reg_value");
                    if(tempNodeList.getLength()>0)
                    {
	                    if(tempNodeList.item(0).getNodeType() == Node.ELEMENT_NODE)
	                    {
	                        Element tempElement = (Element) tempNodeList.item(0);
	                        tempValue= tempElement.getTextContent().trim();
	                        tempValue=ByteUtils.stripHexPrefix(tempValue);

	                        controlModeRegister=ByteUtils.hexToBytes(tempValue);
	                    }
                    }
                    
                    //  get write_config_command array.
                    NodeList writeConfigCommandList=configElement.getElementsByTagName("flash_write_config_command");
                    if(writeConfigCommandList.getLength()>0)
                    {
	                    if(writeConfigCommandList.item(0).getNodeType() == Node.ELEMENT_NODE)
	                    {
	                    	Element tempElement = (Element) writeConfigCommandList.item(0);
	                    	tempValue = tempElement.getTextContent().trim();
	                    	// Blank text is treated the same as an absent element and leaves the
	                    	// array null.
	                    	if (!tempValue.isBlank())
	                    	{
	                    		// Tokens are separated by any whitespace, and each token becomes
	                    		// one byte. Each token is parsed in base 16 and cast to a byte, so a
	                    		// token such as "FF" gives -1.
	                    		String s[] = tempValue.split("\\s+");
	                    		if (s.length > 0)
	                    		{
		    	                    writeConfigCommand = new byte[s.length];
		    	                    for (int i=0; i< s.length; i++)
		    	                	{ 
		    	                		String v = ByteUtils.stripHexPrefix(s[i]);
		    	                		// The cast keeps only the low 8 bits, so a token longer
		    	                		// than two digits, such as "1FF" (511), also becomes -1,
		    	                		// and a token above 7FFFFFFF throws.
		    	                		writeConfigCommand[i] = (byte) Integer.parseInt(v, 16);
		    	                	}
	                    		}
	                    		else
	                    			writeConfigCommand = null;
	                    	}
	                    	else
	                    		writeConfigCommand = null;
	                    }
                    }
                    
                    //get NVMS_PARTITION_TABLE_START
                    tempNodeList=configElement.getElementsByTagName("NVMS_PARTITION_TABLE_START");
                    if(tempNodeList.getLength()>0)
                    {
                    	if(tempNodeList.item(0).getNodeType() == Node.ELEMENT_NODE)
                    	{
                    		Element tempElement = (Element) tempNodeList.item(0);
                    		tempValue = tempElement.getTextContent().trim(); 
                    		tempValue=ByteUtils.stripHexPrefix(tempValue);
                    		// This value is parsed in base 16 like flash_size, so "2000" gives
                    		// 8192; without the element it stays 0.
                    		nvmsPartitionTableStart = Integer.parseInt(tempValue,16);
                    	}
                    }
                }
                
                // create configuration object
                SelraTix config= new SelraTix( name,  flashSize,  isSupported,   burstCommanda, 
                                                     burstCommandb,  controlModeRegister,  writeConfigCommand, nvmsPartitionTableStart);
                                
                // A configuration is put only after all its fields have parsed, so an exception
                // midway leaves it out and ends the constructor.
                this.configurations.put(name,config);
            
            } // end if.
        } // end loop.
            
    } // end parse.
    
    /**
     * Returns the live map, not a copy. Values are SelraTix objects in document order.
     */
    public LinkedHashMap getConfigurations() 
    {
        return configurations;
    }
}
