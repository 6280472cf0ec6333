/*
 * Turns tab-separated format files for the configuration script, product header and image headers
 * into row lists. It gives each row an address, a size and, where bytes are supplied, hex
 * contents, then wraps the rows in PropertyTreeModel trees. Each build method creates a set of
 * parallel lists, lets parseFormatFile append rows and per-field metadata, runs layoutWithData or
 * layoutValues from a start row, and hands the lists to RegisterPopupTable.buildModelWithGroups.
 * Instance state links the passes: namedValues supplies SIZEOF_VALUE sizes, imageIndex numbers
 * firmware image sections, headerFields records cross-referencing fields used to drop dependent
 * rows, and alignedEntries collects alignment names.
 */
package com.w.flash;

import com.Framework.Main.AbstractMain;
import com.Framework.ChipFamily;
import com.Framework.FieldType;
import com.Framework.ImageType;
import com.Framework.AccessMode;
import com.Framework.BundledFile;
import com.Framework.FlashUtils;
import com.Framework.ByteUtils;
import com.Framework.HexNumber;
import com.Framework.ToolSettings;
import com.ai.grid.register.PropertyNode;
import com.ai.grid.register.PropertyTreeModel;
import com.ai.grid.register.RegisterPopupTable;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class HeaderLayout
{
	
	/**
	 * Source of all addresses, byte arrays and custom images, and the type tag used when logging
	 * errors.
	 */
	private QspiFlashPage config;
	/**
	 * Size strings starting with this prefix are padded to an alignment boundary by resolveSize
	 * and are treated as aliases by containsAlias.
	 */
	protected String alignPrefix = "ALIGN_";
	/**
	 * Size string whose alignment step is the default memory length, halved for one chip family.
	 */
	protected String alignSectorSize = "ALIGN_SECTOR_SIZE";
	/**
	 * Size string whose alignment step is ToolSettings.flashRegionSize.
	 */
	protected String alignFlashRegionSize = "ALIGN_FLASH_REGION_SIZE";
	/**
	 * A size written as [k] takes its value from the hex contents of the k-th field row.
	 */
	private String bracketPrefix = "[";
	/**
	 * A size written as this key is looked up by field name in namedValues, giving 0 when no name
	 * matches.
	 */
	private String sizeofKey = "SIZEOF_VALUE";
	/**
	 * Section sizes put by the build methods before layout (script size, IVT and executable
	 * sizes); keys are matched ignoring case and entries are never cleared on this instance.
	 */
	private HashMap< String, Integer > namedValues = new HashMap< String, Integer >();
	/**
	 * Number appended to "FW Image" section titles; buildLayout sets it from imgIdx, while
	 * buildFullLayout and appendImage increment it before each image.
	 */
	private int imageIndex = 0;

	/**
	 * True only while buildProductLayout parses, so that readOnlyDefault can force every field to
	 * read-only there and nowhere else.
	 */
	private boolean parsingHeader = false;
	private boolean readOnlyDefault = true;

	/**
	 * Tree produced by the latest successful build, insert or append call; null until one
	 * succeeds.
	 */
	private PropertyTreeModel layoutModel;

	/**
	 * Tree from buildProductLayout, kept apart from layoutModel so both can exist at once.
	 */
	private PropertyTreeModel productModel;

	/**
	 * Fields whose access column references other rows, collected by parseFormatFile and used to
	 * find rows to remove; the build paths that read firmware start a fresh list.
	 */
	private ArrayList< HeaderField > headerFields = new ArrayList< HeaderField >();

	/**
	 * Every ALIGN_ size string met during layout, in order and with repeats.
	 */
	private ArrayList< String > alignedEntries = new ArrayList< String >();

	/**
	 * Builds one layout immediately; the boolean flags pick which one, as applyFlags shows, and
	 * imageAt is only used by the given-image path.
	 */
	public HeaderLayout(QspiFlashPage config, boolean buildOnly, boolean configOnly, boolean productOnly, boolean productLayout,
		boolean imageOnly, boolean readOnlyDefault, int imageAt, int imageIdx)
	{
		this.config = config;
		// Stored before applyFlags because parseFormatFile reads it while the layout is being
		// built.
		this.readOnlyDefault = readOnlyDefault;
		applyFlags(buildOnly, configOnly, productOnly, productLayout, imageOnly, imageAt, imageIdx);
	}
	
	/**
	 * Leaves both models null; a build, insert or append method must run before getLayoutModel
	 * returns a tree. readOnlyDefault keeps its default of true.
	 */
	public HeaderLayout(QspiFlashPage config)
	{
		this.config = config;
	}

	private void applyFlags(boolean buildHeaderLayout, boolean configScriptLayout, boolean productHeaderLayout, boolean productLayout, boolean givenImageLayout, int imageAt, int imgIdx)
	{
		// buildHeaderLayout wins over all other flags. It lays out the product header without
		// data, and fillSizeBytes then reads the layoutModel that call produced, so the order
		// matters.
		if( buildHeaderLayout )
		{
			buildProductHeaderLayout();
			fillSizeBytes();
		}
		else
		{
			// productLayout fills productModel; every other combination goes through buildLayout
			// into layoutModel.
			if( productLayout )
				buildProductLayout();
			else
				buildLayout(configScriptLayout, productHeaderLayout, givenImageLayout, imageAt, imgIdx);
		}
	}
	
	private int getImageIndex()
	{
		return imageIndex;
	}

	/**
	 * Build the product header model from the product header bytes.
	 */
	public void buildProductLayout()
	{
		ArrayList< Object[] > fields;
		LinkedHashMap< String, Integer > rowSizes;
		ArrayList< FieldType > fieldTypes;
		ArrayList< AccessMode > accessModes;
		ArrayList< String > defaultFlagValues;
		ArrayList< String[] > flagNames;

		fields = new ArrayList< Object[] >();
		rowSizes = new LinkedHashMap< String, Integer >();
		
		
		// Maps a section title's row index to the number from its Section_type line; shared by
		// parse, layout and model building.
		HashMap< Integer, Integer > sectionRowIndexes = new HashMap< Integer, Integer >();
		fieldTypes = new ArrayList< FieldType >();
		accessModes = new ArrayList< AccessMode >();
		defaultFlagValues = new ArrayList< String >();
		flagNames = new ArrayList< String[] >();

		// Format files are looked up per chip family and chip name.
		String productHeaderFile = AbstractMain.getResourcePath( BundledFile.qspi_product_header_txt.getFileName(),
			AbstractMain.getChipFamily(), AbstractMain.getChipName() );
		boolean parsingSuccessful;
		// Set around the parse only, so the read-only override applies to this file's fields and
		// not to later parses.
		parsingHeader = true;

		parsingSuccessful = parseFormatFile(productHeaderFile, rowSizes, fields, sectionRowIndexes, fieldTypes, accessModes,
			defaultFlagValues, flagNames);
		parsingHeader = false;

		if(parsingSuccessful)
		{
			// Rows start at 0 and none are held back; contents come from the product header bytes,
			// addressed from the backup header address.
			layoutWithData(0, 0, fields, sectionRowIndexes, rowSizes, config.getBackupHeaderAddress(),
				config.getProductHeaderBytes(), fieldTypes, accessModes, defaultFlagValues, flagNames );

			productModel = RegisterPopupTable.buildModelWithGroups( fields, ToolSettings.memoryColumnNames, sectionRowIndexes, fieldTypes, accessModes, defaultFlagValues, flagNames );
		}
		else
		{
			LogBuffer.log(config.getType(), Severity.Error,
				"Failed parsing Product header format file " + productHeaderFile + ".");
		}
	}

	/**
	 * Return the product layout model.
	 */
	public PropertyTreeModel getProductLayout()
	{
		// Null until buildProductLayout succeeds.
		return productModel;
	}

	/**
	 * Fill firmware byte array with 0xFF based on the size that was stored in layout model.
	 */
	private void fillSizeBytes()
	{
		int size;
		String fileBytes;
		
		// Without a layout model nothing is written and the firmware bytes stay as they were.
		if ( layoutModel != null )
		{
			ArrayList< PropertyNode > nodes = new ArrayList< PropertyNode >();
            // Flattens every node of the tree, groups and fields alike, into nodes.
            nodes = layoutModel.collectNodes( nodes, (PropertyNode) layoutModel.getRoot() );
            
            size = 0;
            for( int i = 0; i < nodes.size(); i++ )
            {
            	// Column 1 holds the size as decimal text; values that do not parse add nothing to
            	// the total.
            	if( nodes.get( i ).getValueAt( 1 ) != null )
            	{
            		try
            		{
            			size += Integer.parseInt( (String) nodes.get( i ).getValueAt( 1 ) );
            		}
            		catch(NumberFormatException nfe)
            		{
            		}
            	}
            }
            
			fileBytes = "";
			
			// The 0xFF text is built in 10000-byte pieces. Example: 25000 bytes gives cnt 2 and
			// rem 5000, so three ffPattern calls.
			if( size > 10000 )
			{
				int cnt = size / 10000;
				int rem = size % 10000;
				String bytes = "";
				
				for(int i = 0; i < cnt; i++)
				{
					bytes = ffPattern(10000);
					fileBytes = new String(fileBytes + bytes);
				}
				
				bytes = ffPattern(rem);
				
				fileBytes = new String(fileBytes + bytes);
			}
			else
			{
				fileBytes = ffPattern(size);
			}

			// Each "FF" pair becomes one byte, so the firmware becomes size bytes of 0xFF.
			byte[] fwBytes = FlashUtils.hexStringToBytes(fileBytes);
			config.setFirmwareBytes(fwBytes);
		}
	}
	
	/**
	 * Get the number of bytes needed to represent <tt>x</tt>.
	 * 
	 * E.g. countBytes(0x1234) yields 2
	 */
	static int countBytes( int x )
	{
		// Grows numBytes while x still reaches 256 to the power numBytes. 0, 255 and negative
		// values give 1, 256 gives 2, and since x is an int the result never exceeds 4.
		int numBytes = 1;

		while( numBytes < 8 && x >= 1L << ( numBytes * 8 ) )
		{
			numBytes++;
		}

		return numBytes;
	}

	/**
	 * Build layout model.
	 */
	public void buildLayout(boolean configScriptLayout, boolean productHeaderLayout, boolean givenImageLayout, int imageAt,
		int imgIdx)
	{
		ArrayList< Object[] > fields;
		HashMap< Integer, Integer > sectionRowIndexes;
		LinkedHashMap< String, Integer > rowSizes;
		ArrayList< FieldType > fieldTypes;
		ArrayList< AccessMode > accessModes;
		ArrayList< String > defaultFlagValues;
		ArrayList< String[] > flagNames;

		// -1 means no index was given, and numbering falls back to 0.
		if (imgIdx != -1)
		{
			imageIndex = imgIdx;
		}
		else
		{
			imageIndex = 0;
		}

		fields = new ArrayList< Object[] >();
		sectionRowIndexes = new HashMap< Integer, Integer >();
		fieldTypes = new ArrayList< FieldType >();
		accessModes = new ArrayList< AccessMode >();
		defaultFlagValues = new ArrayList< String >();
		flagNames = new ArrayList< String[] >();
		rowSizes = new LinkedHashMap< String, Integer >();

		// The first true flag wins: config script, then product header, then one given image, else
		// the full layout. Each path returns without a new model when the firmware bytes are null.
		if( configScriptLayout )
			buildConfigOnly( rowSizes, fields, sectionRowIndexes, fieldTypes, accessModes, defaultFlagValues, flagNames );
		else if( productHeaderLayout )
			buildProductOnly(rowSizes, fields, sectionRowIndexes, fieldTypes, accessModes, defaultFlagValues, flagNames);
		else if( givenImageLayout )
			buildImageLayoutAt(rowSizes, fields, sectionRowIndexes, fieldTypes, accessModes, defaultFlagValues, flagNames, imageAt);
		else
			buildFullLayout(rowSizes, fields, sectionRowIndexes, fieldTypes, accessModes, defaultFlagValues, flagNames);
	}

	/**
	 * Gets the size in bytes of IVT field. 
	 */
	private int getIvtSize()
	{
		// The image paths cut this many bytes at the IVT offset and subtract it from the
		// executable size.
		return 16;
	}

	/**
	 * Build product header layout model.
	 */
	public void buildProductHeaderLayout()
	{
		ArrayList< Object[] > fields;
		LinkedHashMap< String, Integer > rowSizes;
		ArrayList< FieldType > fieldTypes;
		ArrayList< AccessMode > accessModes;
		ArrayList< String > defaultFlagValues;
		ArrayList< String[] > flagNames;
		HashMap< Integer, Integer > sectionRowIndexes;

		fields = new ArrayList< Object[] >();
		rowSizes = new LinkedHashMap< String, Integer >();
		sectionRowIndexes = new HashMap< Integer, Integer >();
		fieldTypes = new ArrayList< FieldType >();
		accessModes = new ArrayList< AccessMode >();
		defaultFlagValues = new ArrayList< String >();
		flagNames = new ArrayList< String[] >();

		
		String productHeaderFile = AbstractMain.getResourcePath( BundledFile.qspi_product_header_txt.getFileName(),
			AbstractMain.getChipFamily(), AbstractMain.getChipName() );
		boolean parsingSuccessful = parseFormatFile(productHeaderFile, rowSizes, fields, sectionRowIndexes, fieldTypes, accessModes,
			defaultFlagValues, flagNames);

		if(parsingSuccessful)
		{
			// layoutValues assigns addresses from the base address and sizes only, with no
			// contents, and removes rows referencing each laid-out field; fillSizeBytes later sums
			// those sizes.
			layoutValues(0, 0, fields, sectionRowIndexes, rowSizes, config.getBaseAddress(), fieldTypes, accessModes,
				defaultFlagValues, flagNames);
			layoutModel = RegisterPopupTable.buildModelWithGroups( fields, ToolSettings.memoryColumnNames, sectionRowIndexes,
				fieldTypes, accessModes, defaultFlagValues, flagNames );
		}
		else
		{
			LogBuffer.log(config.getType(), Severity.Error,
				"Failed parsing Product header format file " + productHeaderFile + ".");
		}
	}
	
	/**
	 * Builds the image header tree at the base address with sizes and addresses but no contents,
	 * storing it in layoutModel; on a parse error the model stays as it was.
	 */
	public void buildImageHeaderLayout()
	{
		ArrayList< Object[] > fields;
		LinkedHashMap< String, Integer > rowSizes;
		ArrayList< FieldType > fieldTypes;
		ArrayList< AccessMode > accessModes;
		ArrayList< String > defaultFlagValues;
		ArrayList< String[] > flagNames;
		HashMap< Integer, Integer > sectionRowIndexes;

		fields = new ArrayList< Object[] >();
		rowSizes = new LinkedHashMap< String, Integer >();
		sectionRowIndexes = new HashMap< Integer, Integer >();
		fieldTypes = new ArrayList< FieldType >();
		accessModes = new ArrayList< AccessMode >();
		defaultFlagValues = new ArrayList< String >();
		flagNames = new ArrayList< String[] >();

		String imageHeaderFile = AbstractMain.getResourcePath( BundledFile.qspi_image_header_txt.getFileName(),
			AbstractMain.getChipFamily(), AbstractMain.getChipName() );
		boolean parsingSuccessful = parseFormatFile(imageHeaderFile, rowSizes, fields, sectionRowIndexes, fieldTypes, accessModes,
			defaultFlagValues, flagNames);

		if(parsingSuccessful)
		{
			layoutValuesNoData(0, 0, fields, sectionRowIndexes, rowSizes, config.getBaseAddress(), fieldTypes, accessModes,
				defaultFlagValues, flagNames);
			layoutModel = RegisterPopupTable.buildModelWithGroups( fields, ToolSettings.memoryColumnNames, sectionRowIndexes,
				fieldTypes, accessModes, defaultFlagValues, flagNames );
		}
		else
		{
			LogBuffer.log(config.getType(), Severity.Error,
				"Failed parsing Product header format file " + imageHeaderFile + ".");
		}
		
	}

	/**
	 * Insert product header into given layout model.
	 * @param propertyTree
	 */
	public PropertyTreeModel insertProductHeader( PropertyTreeModel propertyTree )
	{
		ArrayList< Object[] > fields;
		LinkedHashMap< String, Integer > rowSizes;
		ArrayList< FieldType > fieldTypes;
		ArrayList< AccessMode > accessModes;
		ArrayList< String > defaultFlagValues;
		ArrayList< String[] > flagNames;
		HashMap< Integer, Integer > sectionRowIndexes;

		fields = new ArrayList< Object[] >();
		rowSizes = new LinkedHashMap< String, Integer >();
		sectionRowIndexes = new HashMap< Integer, Integer >();
		fieldTypes = new ArrayList< FieldType >();
		accessModes = new ArrayList< AccessMode >();
		defaultFlagValues = new ArrayList< String >();
		flagNames = new ArrayList< String[] >();


		String productHeaderFile = AbstractMain.getResourcePath( BundledFile.qspi_product_header_txt.getFileName(),
			AbstractMain.getChipFamily(), AbstractMain.getChipName() );
		boolean parsingSuccessful = parseFormatFile(productHeaderFile, rowSizes, fields, sectionRowIndexes, fieldTypes, accessModes,
			defaultFlagValues, flagNames);

		if( parsingSuccessful )
		{
			// Product header rows are addressed from the active address, independent of what
			// already sits in the tree.
			int currentpos = config.getActiveAddress();
			layoutValues(0, 0, fields, sectionRowIndexes, rowSizes, currentpos, fieldTypes, accessModes, defaultFlagValues,
				flagNames);

			PropertyTreeModel productModel = RegisterPopupTable.buildModelWithGroups( fields,
				ToolSettings.memoryColumnNames, sectionRowIndexes, fieldTypes, accessModes, defaultFlagValues, flagNames );

			// The first child of the fresh tree's root is the group built from this file; only
			// that node is moved into propertyTree.
			PropertyNode productNode = (PropertyNode) productModel.getRoot().getChildAt(0);
			PropertyNode rootNode = (PropertyNode) propertyTree.getRoot();
			
			int childCount = 0;
			
			// Inserts at index 0, or at 1 when the tree already starts with the configuration
			// script, so the script stays first. An empty tree gets the header at 0.
			if( propertyTree.getRoot().getChildCount() > 0 )
			{
				PropertyNode firstChild = (PropertyNode) propertyTree.getRoot().getChildAt(0);
				if( firstChild != null && ( firstChild.getFirstValue().equals(ImageType.CONFIGURATION_SCRIPT.getDescription())) )
					childCount = 1;
			}

			propertyTree.insertNodeInto(productNode, rootNode, childCount);
			// The caller's tree becomes this instance's layout model and is also returned.
			layoutModel = propertyTree;
		}
		else
		{
			LogBuffer.log(config.getType(), Severity.Error,
				"Failed parsing Product header format file " + productHeaderFile + ".");
			return null;
		}

		return layoutModel;
	}

	/**
	 * Build the chip-specific layout for the header model.
	 */
	private void buildFullLayout( LinkedHashMap< String, Integer > rowSizes, ArrayList< Object[] > fields,
		HashMap< Integer, Integer > sectionRowIndexes, ArrayList< FieldType > fieldTypes, ArrayList< AccessMode > accessModes,
		ArrayList< String > defaultFlagValues, ArrayList< String[] > flagNames )
	{
		// No firmware bytes means no layout at all; layoutModel keeps its previous value.
		if (config.getFirmwareBytes() == null)
		{
			return;
		}
		
		// Starts a fresh field list; parseFormatFile below refills it from every file read in this
		// pass.
		headerFields = new ArrayList< HeaderField >();

		int address = config.getBaseAddressAlias();
		int rowOffset = 0;
		int currentpos = 0;

		String configurationScriptFile;
		boolean parsingSuccessful;

		int crcIndex = 0;

		if( config.isConfigScriptValid() )
		{
			// Puts the script size in namedValues first, so a SIZEOF_VALUE field named like the
			// section resolves during layout.
			namedValues.put( "Configuration Script", config.getScriptSize() );
			currentpos = address;

			configurationScriptFile = AbstractMain.getResourcePath( BundledFile.qspi_cs_txt.getFileName(),
				AbstractMain.getChipFamily(), AbstractMain.getChipName() );
			parsingSuccessful = parseFormatFile(configurationScriptFile, rowSizes, fields, sectionRowIndexes, fieldTypes, accessModes,
				defaultFlagValues, flagNames);

			if(parsingSuccessful)
			{
				// Script rows begin at the aliased base address. currentpos is replaced
				// afterwards, so the product header address does not depend on the script's
				// length.
				currentpos = layoutWithData(rowOffset, 0, fields, sectionRowIndexes, rowSizes, currentpos, config.getConfigScriptBytes(),
					fieldTypes, accessModes, defaultFlagValues, flagNames);
			}
			else
			{
				LogBuffer.log(config.getType(), Severity.Error,
					"Failed parsing Configuration Script format file " + configurationScriptFile + ".");
			}
		}

		// Rows already in fields belong to earlier files; layout of the next file starts right
		// after them. crcIndex is just this start row.
		crcIndex = fields.size();
		String productHeaderFile = AbstractMain.getResourcePath( BundledFile.qspi_product_header_txt.getFileName(),
			AbstractMain.getChipFamily(), AbstractMain.getChipName() );
		boolean retVal = parseFormatFile(productHeaderFile, rowSizes, fields, sectionRowIndexes, fieldTypes, accessModes, defaultFlagValues, flagNames);


		if (retVal)
		{
			currentpos = config.getActiveAddress();
			currentpos = layoutWithData(crcIndex, 0, fields, sectionRowIndexes, rowSizes, currentpos, config.getFirmwareBytes(),
				fieldTypes, accessModes, defaultFlagValues, flagNames);
		}
		else
		{
			LogBuffer.log(config.getType(), Severity.Error, "Failed parsing Product header format file " + productHeaderFile + ".");
		}

		// Add image layout using image contents.

		crcIndex = fields.size();
		if ( config.getCustomImages() != null )
		{
			// Keys of the custom image map are entries pairing the image address with [execSize,
			// ivtOffset]; the map value for a key is the image's bytes.
			Iterator< Map.Entry< Integer, ArrayList< Integer > > > iterator = config.getCustomImages().keySet().iterator();
			
			while( iterator.hasNext() )
			{
				// REPEAT sizes recorded for an earlier file must not apply to this image's rows.
				rowSizes.clear();
				Map.Entry< Integer, ArrayList< Integer > > nextImage = iterator.next();
				
				int imageAddress = nextImage.getKey();
				int execSize = nextImage.getValue().get(0);
				int ivtOffset = nextImage.getValue().get(1);
				byte[] imageData = (byte[]) config.getCustomImages().get(nextImage);
				
				ArrayList< HeaderField > imageFields = null;

				int totalSize = 0;

				if(imageData != null)
				{
					// Parse format file.
					String imageHeaderFile = AbstractMain.getResourcePath( BundledFile.qspi_image_header_txt.getFileName(),
						AbstractMain.getChipFamily(), AbstractMain.getChipName() );
					parsingSuccessful = parseFormatFile(imageHeaderFile, rowSizes, fields, sectionRowIndexes, fieldTypes,
						accessModes, defaultFlagValues, flagNames);

					if(parsingSuccessful)
					{
						// Incremented before layout, so with a start of 0 the first image section
						// is titled FW Image 1.
						imageIndex++;
						
						int headerIdx = 3;
						int imageHeaderAddress = imageAddress;
						
						// Lays out the image header from crcIndex while holding back the last
						// three rows, which get the IVT and executable bytes below.
						currentpos = layoutWithData(crcIndex, headerIdx, fields, sectionRowIndexes, rowSizes, imageHeaderAddress, imageData, fieldTypes,
							accessModes, defaultFlagValues, flagNames);
						
						totalSize = currentpos - imageHeaderAddress;
		
						int ivtSize = getIvtSize();
						int ivtOffsetAddress = imageAddress + ivtOffset;
						int ivtDataStart = ivtOffset;
						int ivtDataEnd = ivtOffset + ivtSize;
						// IVT bytes sit at ivtOffset inside the image. Example: ivtOffset 0x400
						// takes bytes 0x400 to 0x40F, placed at imageAddress + 0x400.
						byte[] ivtData = Arrays.copyOfRange( imageData, ivtDataStart, ivtDataEnd );

						namedValues.put( "IVT", ivtSize );

						// Index of the IVT field row.

						headerIdx = fields.size() - headerIdx;

						currentpos = layoutWithData(headerIdx, 1, fields, sectionRowIndexes, rowSizes, ivtOffsetAddress, ivtData, fieldTypes,
							accessModes, defaultFlagValues, flagNames);
		
						// Now place the execution data, with size = imageSize - ivtSize, address = ivtOffsetAddress + ivtSize.
		
						int executableSize = execSize - ivtSize;
						// Executable bytes start right after the IVT and run to the end of the
						// image bytes; EXECUTABLE is recorded as execSize - 16, e.g. 0x8000 gives
						// 0x7FF0, for SIZEOF_VALUE lookups.
						int executableDataStart = ivtDataEnd;
						byte[] executableData = Arrays.copyOfRange( imageData, executableDataStart, imageData.length );
		
		
						// Index of the executable field row.
						namedValues.put( "EXECUTABLE", executableSize );
						headerIdx = fields.size() - 1;
						// The final row continues at the address where the IVT rows ended.
						currentpos = layoutWithData(headerIdx, 0, fields, sectionRowIndexes, rowSizes, currentpos, executableData, fieldTypes,
							accessModes, defaultFlagValues, flagNames);
					}
					else
					{
						LogBuffer.log(config.getType(), Severity.Error,
							"Failed parsing Image Header format file " + imageHeaderFile + ".");
					}
				}

				// Even when an image is skipped for lack of bytes, the next image starts after
				// every row gathered so far.
				crcIndex = fields.size();
			}
		}
		
		// The model is built even if some files failed to parse, from whatever rows were gathered.
		layoutModel = RegisterPopupTable.buildModelWithGroups( fields, ToolSettings.memoryColumnNames, sectionRowIndexes,
			fieldTypes, accessModes, defaultFlagValues, flagNames );
	}

	/**
	 * Build the layout for the image stored at the given address.
	 */
	private void buildImageLayoutAt( LinkedHashMap< String, Integer > rowSizes, ArrayList< Object[] > fields,
		HashMap< Integer, Integer > sectionRowIndexes, ArrayList< FieldType > fieldTypes, ArrayList< AccessMode > accessModes,
		ArrayList< String > defaultFlagValues, ArrayList< String[] > flagNames, int imageAt )
	{
		if (config.getFirmwareBytes() == null)
		{
			return;
		}
		
		headerFields = new ArrayList< HeaderField >();

		int address = config.getBaseAddress();
		int currentpos = 0;

		String imageHeaderFile;
		boolean parsingSuccessful;

		int crcIndex = 0;

		crcIndex = fields.size();

		// Add image layout using image contents.

		if ( config.getCustomImages() != null )
		{
			Iterator< Map.Entry< Integer, ArrayList< Integer > > > iterator = config.getCustomImages().keySet().iterator();
			
			
			
			while( iterator.hasNext() )
			{
				rowSizes.clear();
				Map.Entry< Integer, ArrayList< Integer > > nextImage = iterator.next();
				
				
				int imageAddress = nextImage.getKey();
				
				// Only the image whose address equals imageAt is laid out; other entries are
				// passed over but still move crcIndex forward.
				if ( imageAddress == imageAt )
				{
					int execSize = nextImage.getValue().get(0);
					int ivtOffset = nextImage.getValue().get(1);
					byte[] imageData = (byte[]) config.getCustomImages().get(nextImage);
					
					ArrayList< HeaderField > imageFields = null;

					int totalSize = 0;

					if(imageData != null)
					{
						// Parse format file.
						imageHeaderFile = AbstractMain.getResourcePath(
							BundledFile.qspi_image_header_txt.getFileName(), AbstractMain.getChipFamily(), AbstractMain.getChipName() );
						parsingSuccessful = parseFormatFile(imageHeaderFile, rowSizes, fields, sectionRowIndexes, fieldTypes,
							accessModes, defaultFlagValues, flagNames);

						if(parsingSuccessful)
						{
							// Same three-step placement as buildFullLayout, but imageIndex is not
							// incremented, so the section title uses the index given to
							// buildLayout.
							int headerIdx = 3;
							int imageHeaderAddress = imageAddress;
							
							currentpos = layoutWithData(crcIndex, headerIdx, fields, sectionRowIndexes, rowSizes, imageHeaderAddress, imageData, fieldTypes,
								accessModes, defaultFlagValues, flagNames);
							
							totalSize = currentpos - imageHeaderAddress;
			
							int ivtSize = getIvtSize();
							int ivtOffsetAddress = imageAddress + ivtOffset;
							int ivtDataStart = ivtOffset;
							int ivtDataEnd = ivtOffset + ivtSize;
							byte[] ivtData = Arrays.copyOfRange( imageData, ivtDataStart, ivtDataEnd );

							namedValues.put( "IVT", ivtSize );

							// Index of the IVT field row.

							headerIdx = fields.size() - headerIdx;

							currentpos = layoutWithData(headerIdx, 1, fields, sectionRowIndexes, rowSizes, ivtOffsetAddress, ivtData, fieldTypes,
								accessModes, defaultFlagValues, flagNames);
			
							// Now place the execution data, with size = imageSize - ivtSize, address = ivtOffsetAddress + ivtSize.
			
							int executableSize = execSize - ivtSize;
							int executableDataStart = ivtDataEnd;
							byte[] executableData = Arrays.copyOfRange( imageData, executableDataStart, imageData.length );
			
			
							// Index of the executable field row.
							namedValues.put( "EXECUTABLE", executableSize );
							headerIdx = fields.size() - 1;
							currentpos = layoutWithData(headerIdx, 0, fields, sectionRowIndexes, rowSizes, currentpos, executableData, fieldTypes,
								accessModes, defaultFlagValues, flagNames);
						}
						else
						{
							LogBuffer.log(config.getType(), Severity.Error,
								"Failed parsing Image Header format file " + imageHeaderFile + ".");
						}
					}
				}

				crcIndex = fields.size();
			}
		}
		
		layoutModel = RegisterPopupTable.buildModelWithGroups( fields, ToolSettings.memoryColumnNames, sectionRowIndexes,
			fieldTypes, accessModes, defaultFlagValues, flagNames );
	}

	/**
	 * Lays out only the product header, filling its fields from the firmware bytes starting at the
	 * active address.
	 */
	private void buildProductOnly( LinkedHashMap< String, Integer > rowSizes, ArrayList< Object[] > fields,
		HashMap< Integer, Integer > sectionRowIndexes, ArrayList< FieldType > fieldTypes, ArrayList< AccessMode > accessModes,
		ArrayList< String > defaultFlagValues, ArrayList< String[] > flagNames )
	{
		if (config.getFirmwareBytes() == null)
		{
			return;
		}

		headerFields = new ArrayList< HeaderField >();

		int currentpos = 0;

		String productHeaderFile = AbstractMain.getResourcePath( BundledFile.qspi_product_header_txt.getFileName(),
			AbstractMain.getChipFamily(), AbstractMain.getChipName() );
		boolean parsingSuccessful = parseFormatFile(productHeaderFile, rowSizes, fields, sectionRowIndexes, fieldTypes, accessModes,
			defaultFlagValues, flagNames);

		if(parsingSuccessful)
		{
			currentpos = config.getActiveAddress();
			currentpos = layoutWithData(0, 0, fields, sectionRowIndexes, rowSizes, currentpos, config.getFirmwareBytes(),
				fieldTypes, accessModes, defaultFlagValues, flagNames);

			layoutModel = RegisterPopupTable.buildModelWithGroups( fields, ToolSettings.memoryColumnNames, sectionRowIndexes,
				fieldTypes, accessModes, defaultFlagValues, flagNames );
		}
		else
		{
			LogBuffer.log(config.getType(), Severity.Error,
				"Failed parsing Product header format file " + productHeaderFile + ".");
		}
	}

	/**
	 * Lays out only the configuration script from its own bytes at the aliased base address; when
	 * the script is invalid or its file fails to parse, layoutModel stays unchanged.
	 */
	private void buildConfigOnly( LinkedHashMap< String, Integer > rowSizes,
		ArrayList< Object[] > fields, HashMap< Integer, Integer > sectionRowIndexes, ArrayList< FieldType > fieldTypes,
		ArrayList< AccessMode > accessModes, ArrayList< String > defaultFlagValues, ArrayList< String[] > flagNames )
	{
		if (config.getFirmwareBytes() == null)
		{
			return;
		}

		headerFields = new ArrayList< HeaderField >();

		int address = config.getBaseAddressAlias();
		int rowOffset = 0;
		int currentpos = 0;

		String configurationScriptFile;
		boolean parsingSuccessful;

		if( config.isConfigScriptValid() )
		{
			namedValues.put( "Configuration Script", config.getScriptSize() );

			configurationScriptFile = AbstractMain.getResourcePath( BundledFile.qspi_cs_txt.getFileName(),
				AbstractMain.getChipFamily(), AbstractMain.getChipName() );
			parsingSuccessful = parseFormatFile(configurationScriptFile, rowSizes, fields, sectionRowIndexes, fieldTypes, accessModes,
				defaultFlagValues, flagNames);

			if(parsingSuccessful)
			{
				layoutWithData(rowOffset, 0, fields, sectionRowIndexes, rowSizes, address, config.getConfigScriptBytes(),
					fieldTypes, accessModes, defaultFlagValues, flagNames);

				// To view Configuration Script as a group.
				layoutModel = RegisterPopupTable.buildModelWithGroups( fields, ToolSettings.memoryColumnNames, sectionRowIndexes,
					fieldTypes, accessModes, defaultFlagValues, flagNames );
			}
			else
			{
				LogBuffer.log(config.getType(), Severity.Error,
					"Failed parsing Configuration Script format file " + configurationScriptFile + ".");
			}
		}
	}

	/**
	 * Builds the script subtree, puts it first under propertyTree's root, then rewrites the
	 * addresses of the product header's children. Returns null on a parse failure, leaving
	 * propertyTree untouched.
	 */
	public PropertyTreeModel insertConfigScript( PropertyTreeModel propertyTree )
	{
		ArrayList< Object[] > fields;
		LinkedHashMap< String, Integer > rowSizes;
		ArrayList< FieldType > fieldTypes;
		ArrayList< AccessMode > accessModes;
		ArrayList< String > defaultFlagValues;
		ArrayList< String[] > flagNames;
		HashMap< Integer, Integer > sectionRowIndexes;

		fields = new ArrayList< Object[] >();
		rowSizes = new LinkedHashMap< String, Integer >();
		sectionRowIndexes = new HashMap< Integer, Integer >();
		fieldTypes = new ArrayList< FieldType >();
		accessModes = new ArrayList< AccessMode >();
		defaultFlagValues = new ArrayList< String >();
		flagNames = new ArrayList< String[] >();

		

		String configurationScriptFile = AbstractMain.getResourcePath( BundledFile.qspi_cs_txt.getFileName(),
			AbstractMain.getChipFamily(), AbstractMain.getChipName() );

		// Add config script to namedValues.
		namedValues.put("Configuration Script", config.getScriptSize());
		
		boolean parsingSuccessful = parseFormatFile(configurationScriptFile, rowSizes, fields, sectionRowIndexes, fieldTypes,
			accessModes, defaultFlagValues, flagNames);

		if(parsingSuccessful)
		{
			// This path does not check isConfigScriptValid; the script bytes are placed at the
			// aliased base address.
			layoutWithData(0, 0, fields, sectionRowIndexes, rowSizes, config.getBaseAddressAlias(), config.getConfigScriptBytes(),
				fieldTypes, accessModes, defaultFlagValues, flagNames);

			PropertyTreeModel scriptModel = RegisterPopupTable.buildModelWithGroups( fields, ToolSettings.memoryColumnNames,
				sectionRowIndexes, fieldTypes, accessModes, defaultFlagValues, flagNames );
			
			PropertyNode scriptNode = (PropertyNode) scriptModel.getRoot().getChildAt(0);
			PropertyNode rootNode = (PropertyNode) propertyTree.getRoot();

			propertyTree.insertNodeInto(scriptNode, rootNode, 0);
			layoutModel = propertyTree;
			
			// Adapt the product header addresses to match config script size.
			int currentAddress = config.getActiveAddress();
			int length = 0;
			String fieldSize;

			// Only children titled exactly "Product Header" are rewritten; other groups keep their
			// addresses.
			for ( int i = 0; i < layoutModel.getChildCount( rootNode ); i++ )
			{
				PropertyNode child = (PropertyNode) layoutModel.getChild( rootNode, i );
				if( child != null )
				{
					// Check if it is the product header part.
					if( child.getFirstValue() instanceof String && ( (String) child.getFirstValue() ).equals( "Product Header" ) )
					{
						// Read and update each sized group i.e FW_VERSION, PROD_SPECIFIC etc.
						for( int j = 0; j < layoutModel.getChildCount( child ); j++ )
						{
							PropertyNode groupChild = (PropertyNode) layoutModel.getChild( child, j );

							try
							{
								// Column 1 is the decimal size; a non-numeric cell counts as 0, so
								// the next child gets the same address. Example: active address
								// 0x1000 and sizes 2 and 4 give addresses 0x1000 and 0x1002.
								fieldSize = (String) groupChild.getValueAt( 1 );
								length = Integer.parseInt( fieldSize );
							}
							catch( NumberFormatException nfe )
							{
								length = 0;
							}
							
							Object value = new HexNumber( currentAddress );
							layoutModel.setValueAt( value, groupChild, 0 );

							currentAddress += length;
						}
					}
				}
			}
		}
		else
		{
			return null;
		}

		return layoutModel;
	}

	public PropertyTreeModel appendImage( PropertyTreeModel propertyTree )
	{
		ArrayList< Object[] > fields;
		LinkedHashMap< String, Integer > rowSizes;
		ArrayList< FieldType > fieldTypes;
		ArrayList< AccessMode > accessModes;
		ArrayList< String > defaultFlagValues;
		ArrayList< String[] > flagNames;
		HashMap< Integer, Integer > sectionRowIndexes;

		// Incremented on every call, even when no image ends up appended.
		imageIndex++;

		fields = new ArrayList< Object[] >();
		rowSizes = new LinkedHashMap< String, Integer >();
		sectionRowIndexes = new HashMap< Integer, Integer >();
		fieldTypes = new ArrayList< FieldType >();
		accessModes = new ArrayList< AccessMode >();
		defaultFlagValues = new ArrayList< String >();
		flagNames = new ArrayList< String[] >();

		// Get appended image size and data.
		
		Iterator< Map.Entry< Integer, ArrayList< Integer > > > iterator = config.getCustomImages().keySet().iterator();

		Map.Entry< Integer, ArrayList< Integer > > nextImage = null;
		// Walks to the last key, so only the image last in iteration order is appended; nextImage
		// stays null when there are none.
		while( iterator.hasNext() )
		{
			nextImage = iterator.next();
		}
		
		if( nextImage != null )
		{
			int imageAddress = nextImage.getKey();
			int execSize = nextImage.getValue().get(0);
			int ivtOffset = nextImage.getValue().get(1);
			byte[] imageData = (byte[]) config.getCustomImages().get(nextImage);
			
			ArrayList< HeaderField > fields1 = null;

			int totalSize = 0;
			boolean parsingSuccessful;

			if(imageData != null)
			{
				// Parse format file.
				String imageHeaderFile = AbstractMain.getResourcePath(
					BundledFile.qspi_image_header_txt.getFileName(), AbstractMain.getChipFamily(), AbstractMain.getChipName() );
				parsingSuccessful = parseFormatFile(imageHeaderFile, rowSizes, fields, sectionRowIndexes, fieldTypes,
					accessModes, defaultFlagValues, flagNames);

				if(parsingSuccessful)
				{
					int headerIdx = 3;
					int imageHeaderAddress = imageAddress;
					
					// Rows start at 0 because this fresh list holds only the image header file.
					int currentpos = layoutWithData(0, headerIdx, fields, sectionRowIndexes, rowSizes, imageHeaderAddress, imageData, fieldTypes, accessModes, defaultFlagValues, flagNames);
					
					totalSize = currentpos - imageHeaderAddress;
	
					int ivtSize = getIvtSize();
					int ivtOffsetAddress = imageAddress + ivtOffset;
					int ivtDataStart = ivtOffset;
					int ivtDataEnd = ivtOffset + ivtSize;
					byte[] ivtData = Arrays.copyOfRange( imageData, ivtDataStart, ivtDataEnd );

					namedValues.put( "IVT", ivtSize );

					// Index of the IVT field row.

					headerIdx = fields.size() - headerIdx;

					currentpos = layoutWithData(headerIdx, 1, fields, sectionRowIndexes, rowSizes, ivtOffsetAddress, ivtData, fieldTypes, accessModes, defaultFlagValues, flagNames);
	
					// Now place the execution data, with size = imageSize - ivtSize, address = ivtOffsetAddress + ivtSize.
	
					int executableSize = execSize - ivtSize;
					int executableDataStart = ivtDataEnd;
					byte[] executableData = Arrays.copyOfRange( imageData, executableDataStart, imageData.length );
	
	
					// Index of the executable field row.
					namedValues.put( "EXECUTABLE", executableSize );
					headerIdx = fields.size() - 1;
					currentpos = layoutWithData(headerIdx, 0, fields, sectionRowIndexes, rowSizes, currentpos, executableData, fieldTypes, accessModes, defaultFlagValues, flagNames);
				}
				else
				{
					LogBuffer.log(config.getType(), Severity.Error,
						"Failed parsing Image Header format file " + imageHeaderFile + ".");
					return null;
				}

				PropertyTreeModel imgModel = RegisterPopupTable.buildModelWithGroups( fields, ToolSettings.memoryColumnNames,
					sectionRowIndexes, fieldTypes, accessModes, defaultFlagValues, flagNames );

				PropertyNode scriptNode = (PropertyNode) imgModel.getRoot().getChildAt(0);
				PropertyNode rootNode = (PropertyNode) propertyTree.getRoot();
				
				// Appended as the last child of the root.
				int childCount = propertyTree.getChildCount(rootNode);

				propertyTree.insertNodeInto(scriptNode, rootNode, childCount);
				layoutModel = propertyTree;
				
				return layoutModel;
			}
		}
		
		// Reached when there is no image or its bytes are null.
		return null;
	}

	/**
	 * True when any field in the list has exactly the name fval.
	 */
	private boolean containsFieldNamed(ArrayList< HeaderField > findValueNames, String fval)
	{
		for( HeaderField fvalCompare:findValueNames )
		{
			if(fvalCompare.getName().equals(fval))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Removes rows after currentpos, up to listsize, whose names belong to header fields that
	 * reference name, along with their metadata entries and size keys. It then shifts the section
	 * indexes past currentpos down by the number removed.
	 */
	private void removeFieldsAfter( ArrayList< Object[] > fields, int currentpos, int listsize, String name,
		HashMap< Integer, Integer > sectionRowIndexes, HashMap< String, Integer > fieldLengths,	
		ArrayList< FieldType > fieldTypes, ArrayList< AccessMode > accessModes,
		ArrayList< String > defaultFlagValues, ArrayList< String[] > flagNames)
	{
		// When no header field references name the list is empty and nothing is removed.
		ArrayList< HeaderField > rmList = getFieldsNamed(name);

		String fval;
		int rmIndex;

		int startpos = currentpos + 1;
		int removed = 0;

		// Walks backwards so removing a row does not shift rows still to be checked.
		for(int row = listsize - 1; row >= startpos; row--)
		{
			fval = (String)fields.get(row)[2];

			if(containsFieldNamed(rmList, fval))
			{
				// The metadata index must be taken before fields.remove, since rowIndexOf counts
				// the rows still present.
				rmIndex = rowIndexOf(row, fields);

				fieldLengths.containsKey(fval);
				fieldTypes.remove( rmIndex );
				accessModes.remove( rmIndex );
				defaultFlagValues.remove( rmIndex );
				flagNames.remove( rmIndex );

				if(fieldLengths.containsKey(fval))
				{
					fieldLengths.remove(fval);
				}

				fields.remove(row);
				removed++;
			}
		}

		Integer secIdx[] = sectionRowIndexes.keySet().toArray(new Integer[ sectionRowIndexes.size() ] );
		int secVal;

		for(int i = 0; i < secIdx.length; i++)
		{
			secVal = secIdx[i];
			int sizeidx = sectionRowIndexes.get(secVal);

			// Only sections after currentpos move; a section key 10 with two rows removed becomes
			// 8.
			if( secVal >= startpos)
			{
				sectionRowIndexes.remove((Integer)secVal);
				sectionRowIndexes.put( secVal - removed, sizeidx );
			}
		}
	}
	
	/**
	 * Returns the name in column 2 of the n-th non-empty row counted from sectionRow, with n
	 * starting at 0, or null when fewer rows exist. Section title rows have empty cells from
	 * column 1 on, so only field rows are counted.
	 */
	private String findFieldKey( ArrayList< Object[] > rows, int sectionRow, int listsize, int n )
	{
		Object[] fields;

		int nonEmptyRows = -1;

		for(int i = sectionRow; i < listsize; i++)
		{
			fields = rows.get(i);
			boolean emptyRow = true;

			// Column 0 is skipped: it holds a section title or an address, which plays no part in
			// the emptiness test.
			for(int k = 1; k < fields.length; k++)
			{
				if(fields[k] instanceof String)
				{
					if(((String)fields[k]).length() > 0)
					{
						emptyRow = false;
					}
				}
				else
				{
					emptyRow = false;
				}
			}

			if(!emptyRow)
			{
				nonEmptyRows++;
			}
			
			
			if(nonEmptyRows == n)
			{
				return (String)fields[2];
			}
		}
		return null;
	}

	/**
	 * Collects header fields whose referenced names include fieldName, each at most once, in
	 * headerFields order.
	 */
	public ArrayList< HeaderField > getFieldsNamed(String fieldName)
	{
		ArrayList< HeaderField > fieldsNamed = new ArrayList< HeaderField >();
		for(int j = 0; j < headerFields.size(); j++)
		{
			ArrayList< String > value = headerFields.get(j).getReferencedNames();
			for(String nextStr:value)
			{
				if(nextStr.equals(fieldName))
				{
					if(!fieldsNamed.contains(headerFields.get(j)))
					{
						fieldsNamed.add(headerFields.get(j));
					}
				}
			}
		}
		return fieldsNamed;
	}

	/**
	 * Matches on getFieldKey rather than getName and skips fields without a key; null when none
	 * match.
	 */
	public HeaderField findField( String fieldName )
	{
		for( int i = 0; i < headerFields.size(); i++ )
		{
			String name = headerFields.get( i ).getFieldKey();

			if( name != null )
			{
				if( name.equals( fieldName ) )
				{
					return headerFields.get( i );
				}
			}
		}

		return null;
	}

	/**
	 * Walks rows from n up to m rows before the end, giving each field row its address and
	 * resolved size but leaving its contents alone, and returns the address after the last field.
	 */
	private int layoutValues( int n, int m, ArrayList< Object[] > fields, HashMap< Integer, Integer > sectionIndexes,
		HashMap< String, Integer > fieldSizes, int currentPos, ArrayList< FieldType > fieldTypes,
		ArrayList< AccessMode > accessModes, ArrayList< String > defaultFlagValues, ArrayList< String[] > flagNames )
	{
		Object[] fieldCont;
		int size;
		String fieldName;
		int fieldOffset;

		boolean insideRepeat = false;
		boolean aliasEntry;

		int key = 0;
		int repeatItems = 0;
		int repeatSz = 0;

		ArrayList< AbstractMap.SimpleEntry< Object[], Integer > > repeatRows = new ArrayList< AbstractMap.SimpleEntry< Object[], Integer > >();

		// The bound is re-read each pass because removeFieldsAfter can shrink the list.
		for( int i = n; i < fields.size() - m; i++ )
		{
			fieldCont = fields.get( i );

			if( !sectionIndexes.containsKey( i ) ) // Fields, not section groups.
			{
				size = resolveSize( n, (String) fieldCont[ 1 ], (String) fieldCont[ 2 ], fields, currentPos );

				// Unresolved sizes count as 0 here, so the walk continues, unlike layoutWithData
				// which stops.
				if ( size < 0 ) size = 0;
				
				// Check if it is an alias to a size field.
				
				aliasEntry = containsAlias( fieldCont );

				// Column 0 changes from empty text to a HexNumber, column 1 to decimal text.
				fieldCont[0] = new HexNumber( currentPos );
				fieldCont[1] = String.format("%d", size );

				
				// !! Do not remove fields if it is an alias to a sizeof value.
				if ( !aliasEntry )
					removeFieldsAfter(fields, i, fields.size() - m, (String)fieldCont[2], sectionIndexes, fieldSizes, fieldTypes, accessModes, defaultFlagValues, flagNames);

				
				fields.set(i, fieldCont);

				currentPos += size;
			}
		}
		return currentPos;
	}
	
	/**
	 * Performs the same walk as layoutValues, line for line, for callers that have no bytes to
	 * place.
	 */
	private int layoutValuesNoData( int n, int m, ArrayList< Object[] > fields, HashMap< Integer, Integer > sectionIndexes,
		HashMap< String, Integer > fieldSizes, int currentPos, ArrayList< FieldType > fieldTypes,
		ArrayList< AccessMode > accessModes, ArrayList< String > defaultFlagValues, ArrayList< String[] > flagNames )
	{
		Object[] fieldCont;
		int size;
		String fieldName;
		int fieldOffset;

		boolean insideRepeat = false;
		boolean aliasEntry;

		int key = 0;
		int repeatItems = 0;
		int repeatSz = 0;

		ArrayList< AbstractMap.SimpleEntry< Object[], Integer > > repeatRows = new ArrayList< AbstractMap.SimpleEntry< Object[], Integer > >();

		for( int i = n; i < fields.size() - m; i++ )
		{
			fieldCont = fields.get( i );

			if( !sectionIndexes.containsKey( i ) ) // Fields, not section groups.
			{
				size = resolveSize( n, (String) fieldCont[ 1 ], (String) fieldCont[ 2 ], fields, currentPos );

				if ( size < 0 ) size = 0;
				
				// Check if it is an alias to a size field.
				
				aliasEntry = containsAlias( fieldCont );

				fieldCont[0] = new HexNumber( currentPos );
				fieldCont[1] = String.format("%d", size );

				
				// !! Do not remove fields if it is an alias to a sizeof value.
				if ( !aliasEntry )
					removeFieldsAfter(fields, i, fields.size() - m, (String)fieldCont[2], sectionIndexes, fieldSizes, fieldTypes, accessModes, defaultFlagValues, flagNames);

				
				fields.set(i, fieldCont);

				currentPos += size;
			}
		}
		return currentPos;
	}

	/**
	 * Place the bytes of <tt>programData</tt> into the field rows starting at row <tt>n</tt>,
	 * leaving out the last <tt>m</tt> rows.
	 * @return the address following the last placed field
	 */
	private int layoutWithData( int n, int m, ArrayList< Object[] > fields, HashMap< Integer, Integer > sectionIndexes,
		HashMap< String, Integer > fieldSizes, int currentPos, byte[] programData, ArrayList< FieldType > fieldTypes,
		ArrayList< AccessMode > accessModes, ArrayList< String > defaultFlagValues, ArrayList< String[] > flagNames )
	{
		Object[] fieldCont;
		int size;
		String fieldName;
		int fieldOffset;

		boolean insideRepeat = false;
		// trackFwImages turns on once a FW Image section is met; from then on short data ends the
		// layout instead of being padded.
		boolean aliasEntry, trackFwImages = false;

		int repeatItems = 0;
		int repeatSz = 0;

		ArrayList< AbstractMap.SimpleEntry< Object[], Integer > > repeatRows = new ArrayList< AbstractMap.SimpleEntry< Object[], Integer > >();

		// Count of programData bytes consumed by the fields laid out so far.
		int progBytes = 0;
		int extSize;
		byte[] extByte;

		// fields can grow through expandRepeats and shrink through removeFieldsAfter, so the bound
		// is re-evaluated each pass.
		for( int i = n; i < fields.size() - m; i++ )
		{
			fieldCont = fields.get( i );
			
			if ( sectionIndexes.containsKey( i ) ) // Section group rows.
			{
				// Number the firmware image sections.
				if ( ( (String)fieldCont[0] ).equals("FW Image") )
				{
					// imageIndex is appended once, e.g. FW Image becomes FW Image 2; a title
					// already numbered no longer matches.
					fieldCont[0] = (String) fieldCont[0] + " " + imageIndex;
					fields.set(i, fieldCont);
					
					trackFwImages = true;
				}
				
				if ( ( (String)fieldCont[0] ).equals(ImageType.PRODUCT_HEADER.getDescription()) )
				{
					config.getActiveAddress();
				}
				
			}
			else
			{
				// Sizes are resolved against rows from n and the current address, so [k]
				// references count from this file's first row.
				size = resolveSize( n, (String) fieldCont[ 1 ], (String) fieldCont[ 2 ], fields, currentPos );
				
				// An unresolved size stops the layout at once and returns the address reached.
				if ( size < 0 )
				{
					return currentPos;
				}

				// Check if it is an alias to a size field.
				aliasEntry = containsAlias( fieldCont );

				fieldCont[0] = new HexNumber( currentPos );
				fieldCont[1] = String.format("%d", size );

				// Hex text is built in blocks of this many bytes.
				int maxSize = 10000;

				if ( aliasEntry ) // If it is an alias to size of another memory section.
				{
					// When the field runs past the data, the array grows by the missing count.
					// Example: 10 bytes used, size 8 and length 12 give extSize 6 and a new length
					// of 18.
					if( ( progBytes + size ) > programData.length )
					{
						// Fill with 0xFF the rest of programData array.
						extSize = ( progBytes + size ) - programData.length;
						extByte = FlashUtils.hexStringToBytes( ffPattern( extSize ) );

						int lastIdx = programData.length;
						programData = Arrays.copyOf( programData, lastIdx + extSize );
						System.arraycopy( extByte, 0, programData, lastIdx, extByte.length );
					}

					fieldOffset = progBytes;

					// Alignment padding is copied as stored, without any byte reversal.
					byte[] contents = Arrays.copyOfRange( programData, fieldOffset, fieldOffset + size );
					
					if( size > maxSize)
					{
						int cnt = size / maxSize;
						int rem = size % maxSize;
						byte[] temp;
						String bytes = "";

						// Progressively build fields contString.
						fieldCont[ fieldCont.length - 1 ] = "";
						
						for(int q = 0; q < cnt; q++)
						{
							temp = Arrays.copyOfRange(contents, q * maxSize, (q + 1) * maxSize);
							bytes = ByteUtils.bytesToHex(temp);

							String preBytes = (String) fieldCont[ fieldCont.length - 1 ];
							fieldCont[ fieldCont.length - 1 ] = new String( preBytes + bytes );
						}

						if( rem > 0 )
						{
							// The remainder is taken from the end of contents; as contents holds
							// exactly cnt full blocks plus rem bytes, this is the slice after the
							// blocks.
							temp = Arrays.copyOfRange(contents, contents.length - rem, contents.length);

							bytes = ByteUtils.bytesToHex(temp);

							String preBytes = (String) fieldCont[ fieldCont.length - 1 ];
							fieldCont[ fieldCont.length - 1 ] = new String( preBytes + bytes );
						}
					}
					else
					{
						String bytes = ByteUtils.bytesToHex(contents);
						fieldCont[ fieldCont.length - 1 ] = bytes;
					}
					
					progBytes += size;
					
				}
				else
				{
					// FLAG rows keep the String[] of labels put in their last column at parse
					// time; their bytes are only counted as consumed.
					if( fieldCont[ fieldCont.length - 1 ] != null && fieldCont[ fieldCont.length - 1 ] instanceof String[] )
					{
						// Already refilled previously.
						progBytes += size;
					}
					else
					{
						if( progBytes + size > programData.length )
						{
							// Inside a firmware image the data must cover every field, so the
							// layout logs and stops instead of padding.
							if(trackFwImages)
							{
								LogBuffer.log(config.getType(), Severity.Error,
									"Image size (" + programData.length + ") is smaller than image data contents size.");

								return currentPos;
							}

							// Fill with 0xFF the rest of programData array.
							extSize = ( progBytes + size ) - programData.length;
							extByte = FlashUtils.hexStringToBytes( ffPattern( extSize ) );

							int lastIdx = programData.length;
							programData = Arrays.copyOf( programData, lastIdx + extSize );
							System.arraycopy( extByte, 0, programData, lastIdx, extByte.length );
						}

						fieldOffset = progBytes;

						// Example: size 25000 gives two full 10000-byte blocks and a 5000-byte
						// remainder.
						int div = size / maxSize;
						int rem = size % maxSize;

						fieldCont[ fieldCont.length - 1 ] = "";

						// Progressively build fields contString.
						for( int q = 0; q < div; q++ )
						{
							byte[] temp = Arrays.copyOfRange(programData, fieldOffset, fieldOffset + maxSize);
							String bytes = ByteUtils.bytesToHex(temp);

							String preBytes = (String)fieldCont[ fieldCont.length - 1 ];
							fieldCont[ fieldCont.length - 1 ] = new String(preBytes + bytes);

							fieldOffset += maxSize;
						}

						if( rem > 0 )
						{
							// Copy rem bytes to temp array.
							byte[] temp = Arrays.copyOfRange(programData, fieldOffset, fieldOffset + rem);

							// rowIndexOf maps the row to its position in fieldTypes, which has
							// entries for field rows only.
							FieldType type = fieldTypes.get( rowIndexOf( i, fields ) );
							fieldName = (String)fieldCont[2];
							
							// INTEGER fields, and STRING_REV fields outside the configuration
							// script, pass the remainder bytes through
							// FlashUtils.reverseBytesInChunks; only this tail goes through it,
							// which is the whole field below 10000 bytes.
							if( type.equals(FieldType.INTEGER)
								|| ( type.equals(FieldType.STRING_REV) && !( fieldName.contains(ImageType.CONFIGURATION_SCRIPT.getDescription()) ) ) )
							{
								temp = FlashUtils.reverseBytesInChunks(temp, rem);
								
							}

							String padZeroBytes = ByteUtils.bytesToHex(temp);

							// A two-byte field holding 0 removes the fields that depend on it.
							if( ( div == 0 ) && ( padZeroBytes.length() == 4 ) && ( ( Integer.parseInt( padZeroBytes, 16 ) == 0 ) ) )
							{
								removeFieldsAfter(fields, i, fields.size() - m, (String)fieldCont[2], sectionIndexes, fieldSizes, fieldTypes, accessModes, defaultFlagValues, flagNames);
							}

							String preBytes = (String) fieldCont[ fieldCont.length - 1 ];
							fieldCont[ fieldCont.length - 1 ] = new String( preBytes + padZeroBytes );
							fieldOffset += rem;
						}

						// Equivalent to progBytes = fieldOffset: the bytes read for this field are
						// marked consumed.
						progBytes += fieldOffset - progBytes;
					}
				}

				fields.set(i, fieldCont);

				currentPos += size;

				// Rows after a repeat-size field are gathered until repeatItems of them are seen.
				if ( insideRepeat )
				{
					// Index of this row among the non-empty rows.
					int idx = rowIndexOf( i, fields );
					repeatRows.add( new AbstractMap.SimpleEntry< Object[],Integer >( fieldCont, idx ) );
					
					// It is the last field of a repeat batch.
					if( repeatRows.size() == repeatItems )
					{
						int sz = fields.size();
						
						// Copies go in right after the last gathered row, at i+1. The loop then
						// reaches the inserted copies and lays them out like any other row,
						// reading their contents from the bytes that follow.
						expandRepeats(i+1, repeatSz, repeatRows, fields, fieldTypes, accessModes, defaultFlagValues, flagNames, sectionIndexes);
						
						sz = fields.size();						
						
						// Reset vars.
						insideRepeat = false;
						repeatItems = 0;
						
						repeatRows.clear();
					}
				}

				// This field holds the total size of the repeated rows that follow.
				if( fieldSizes.keySet().contains((String)fieldCont[2]) )
				{
					// Checked after the gathering step, so the size field itself is never one of
					// the repeated rows.
					insideRepeat = true;
					try
					{
						// The field's hex contents give the byte span the repeated rows must
						// cover; if they are not hex, repeatSz keeps its previous value.
						// repeatItems is the n from the REPEAT_n line that followed this field in
						// the format file.
						repeatSz = Integer.parseInt(  (String)fieldCont[ fieldCont.length - 1 ], 16 );
					}
					catch ( NumberFormatException numberFormatException )
					{
					}

					repeatItems = fieldSizes.get( ( (String)fieldCont[2]) );
				}
			}
		}

		return currentPos;
	}

	/*
	 * Duplicate the repeated rows until they cover the repeat size.
	 */
	private void expandRepeats( int idx, int repeatSz, ArrayList< AbstractMap.SimpleEntry< Object[], Integer > > repeatRows, ArrayList< Object[] > fields, 
		ArrayList< FieldType > fieldTypes, ArrayList< AccessMode > accessModes, ArrayList< String > defaultFlagValues, ArrayList< String[] > flagNames, HashMap< Integer, Integer > sectionRowIndexes )
	{
		// totalSpace starts as the summed size of the original repeated rows, and addr ends as the
		// address just past the last of them.
		int totalSpace = 0;
		int row = idx;
		int repeatOffset = 0;
		HexNumber address;
		int addr = 0;
		
		for( int k = 0; k < repeatRows.size(); k++ )
		{
			Object[] fieldCont = repeatRows.get(k).getKey();
			int size;
			
			try
			{
				size = Integer.parseInt( (String)fieldCont[ 1 ] );
			}
			catch ( NumberFormatException numberFormatException )
			{
				size = 0;
			}
			
			totalSpace += size;
			
			address = (HexNumber)fieldCont[ 0 ];
			addr = (int) address.getValue() + size;
		}

		// Whole passes are added, so the rows can overshoot repeatSz. Example: two 4-byte rows
		// with repeatSz 20 give 8, then 16, then 24, inserting four copies.
		while( totalSpace < repeatSz )
		{
			// Reiterate to set field size and rowIndex.

			for( int k = 0; k < repeatRows.size(); k++ )
			{
				Object[] fieldCont = repeatRows.get(k).getKey();
				int size;
				
				try
				{
					size = Integer.parseInt( (String)fieldCont[ 1 ] );
				}
				catch ( NumberFormatException numberFormatException )
				{
					size = 0;
				}
				
				totalSpace += size;

				Object[] newRow = new Object[fieldCont.length];
				// Copies keep the source row's size, name, info and contents; only the address in
				// column 0 is new, written as text.
				newRow = Arrays.copyOfRange(fieldCont, 0, fieldCont.length);
	
				newRow[ 0 ] = String.format( "0x%08X", addr );
				
				// Per-field metadata is copied from the original row (sourceRowIndex) and inserted at
				// the non-empty index of the new row's position. This keeps those lists aligned with
				// fields as rows are inserted.
				int rowIndex = rowIndexOf( idx - 1, fields ) + 1;
				int sourceRowIndex = repeatRows.get(k).getValue();
				
				FieldType fldType = fieldTypes.get( sourceRowIndex );
				AccessMode accType = accessModes.get( sourceRowIndex );
				String flgValue = defaultFlagValues.get( sourceRowIndex );
				String[] flgNames = flagNames.get( sourceRowIndex );
				String[] newCont = Arrays.copyOfRange( flgNames, 0, flgNames.length );
				
				fieldTypes.add( rowIndex, fldType );
				accessModes.add( rowIndex, accType );
				defaultFlagValues.add( rowIndex, flgValue );
				flagNames.add( rowIndex, newCont );
				
				
				// idx advances so each copy lands after the previous one.
				fields.add(idx++, newRow);
				
				repeatOffset++;
				
				
				addr += size;

			}
		}

		// Update section indexes of fields.
		
		Integer[] secIndexes = sectionRowIndexes.keySet().toArray(new Integer[sectionRowIndexes.size()]);
		HashMap< Integer, Integer > shiftedIndexes = new HashMap< Integer, Integer >();
				
		for(int k = 0; k < secIndexes.length; k++)
		{
			int curIdx = secIndexes[k];
			int secIdx = sectionRowIndexes.get(secIndexes[k]);

			// Section keys at or after the first insertion point shift by the number of copies
			// inserted; collecting them in shiftedIndexes first avoids overwriting keys still to
			// be read.
			if(curIdx >= row)
			{
				sectionRowIndexes.remove(secIndexes[k]);
				shiftedIndexes.put(curIdx + repeatOffset, secIdx);
			}
		}
		sectionRowIndexes.putAll(shiftedIndexes);
	}

	/**
	 * Checks if the entry's size is an alignment name, and records it if so. 
	 */
	private boolean containsAlias( Object[] fieldCont )
	{
		// Column 1 still holds the size text from the format file here, since callers test it
		// before overwriting column 1.
		String fieldName = (String)fieldCont[1];
		
		if( fieldName.startsWith( alignPrefix ) )
		{
			// Each call adds the name again, so the list repeats across rows and builds.
			alignedEntries.add( fieldName );
			return true;
		}
		
		return false;
	}
	
	public ArrayList<String> getAlignedEntries()
	{
		// Returns the list held by this instance, which keeps growing with each layout.
		return alignedEntries;
	}

	/**
	 * Returns two hex characters "FF" per byte, e.g. 3 gives FFFFFF; zero or negative counts give
	 * no characters.
	 */
	public static String ffPattern(int fwSize)
	{
		int cnt = fwSize;
		String pattern = "";
		for(int i = 0; i < cnt; i++)
		{
			pattern += "FF";
		}

		return new String(pattern);
	}

	/**
	 * Same as ffPattern with "00" per byte, e.g. 2 gives 0000.
	 */
	public static String zeroPattern(int fwSize)
	{
		int cnt = fwSize;
		String pattern = "";
		for(int i = 0; i < cnt; i++)
		{
			pattern += "00";
		}

		return new String(pattern);
	}
	
	/**
	 * Determines field length from <tt>fields</tt> parsed from file.
	 */
	int resolveSize( int n, String fieldSize, String fieldName, ArrayList< Object[] > fields, int currentpos )
	{
		// -1 marks a size that could not be resolved; layoutWithData stops on it, and the layout
		// without data counts it as 0.
		int size = -1;
		
		// check if fieldSize contains any non digits
		try
		{
			size = Integer.parseInt( fieldSize );
		}
		catch ( NumberFormatException e )
		{
		}
		
		// Plain decimal sizes such as 4 are returned as they are.
		if ( size >= 0 )
			return size;
		
		// Pads from currentpos to the next multiple of the step. Example: currentpos 0x1234 with
		// step 0x1000 gives 0x2000 - 0x1234 = 0xDCC; an address already on a boundary gets a full
		// step, not 0.
		if ( fieldSize.startsWith( alignPrefix ) )
		{
			// Other ALIGN_ names carry the step as decimal after the first underscore, e.g.
			// ALIGN_256 gives 256.
			int align;
			if ( fieldSize.equals( alignSectorSize ) )
			{
				align = AbstractMain.getDefaultMemLength();
				// For one chip family the sector alignment step is half the default memory length.
				if( AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) )	// Special handling of different sector sizes in family.
					align = align / 2;
			}
			else if ( fieldSize.equals( alignFlashRegionSize ) )
				align = ToolSettings.flashRegionSize;
			else
				align = Integer.parseInt( fieldSize.split( "_" )[1] );
			
			// Calculate next aligned address.
			return ( ( ( currentpos / align ) * align ) + align ) - currentpos;
		}
		
		if ( fieldSize.startsWith( bracketPrefix ) )
		{
			// [k] refers to the k-th non-empty row from n, and that row's last column is read as
			// hex, so "0010" gives 16. A non-numeric k, a missing value or non-hex text leaves -1.
			String rowRef = fieldSize.replace( "[", "" ).replace( "]", "" );
			
			int isize = -1;
			try
			{
				isize = Integer.parseInt( rowRef );
			}
			catch ( NumberFormatException e )
			{
			}
			
			// Go to specified row in [].
			if ( isize >= 0 )
			{
				int row = findNthRow( isize, fields, n );
				
				Object sz = fields.get(row)[fields.get(row).length - 1 ];	// Last elem in row holds the referenced value.
				
				if( sz != null )
				{
					String ss = (String)sz;
					
					try
					{
						size = Integer.parseInt( ss, 16 );
					}
					catch ( NumberFormatException e )
					{
					}
					
					return size;
				}
			}
		}
		else if ( fieldSize.equals( sizeofKey ) )
		{
			// The field's own name picks the namedValues entry, ignoring case; without a match the
			// size is 0.
			String[] keys = namedValues.keySet().toArray( new String[ namedValues.size() ] );
			for ( String key : keys )
				if ( key.equalsIgnoreCase( fieldName ) )
					return namedValues.get( key );

			return 0;
		}

		return size;
	}

	/**
	 * Determine row as taking into account empty rows.
	 */
	int findNthRow( int rowIdx, ArrayList< Object[] > rows, int m )
	{
		// Returns the list index of the rowIdx-th non-empty row counting from m, starting at 0, or
		// -1 when there are fewer. Example: from m, the rows section, A, B give A for 0 and B for
		// 1.
		int nonEmptyRows = -1;

		boolean emptyRow;

		for( int i = m; i < rows.size(); i++ )
		{
			Object[] row = rows.get( i );
			emptyRow = true;

			for( int j = 1; j < row.length; j++ )
			{
				if( row[j] instanceof String )
				{
					if( ( (String)row[j] ).length() > 0)
					{
						emptyRow = false;
					}
				}
				else
				{
					emptyRow = false;
				}
			}
			
			if( !emptyRow )
				nonEmptyRows++;

			if( nonEmptyRows == rowIdx )
			{
				return i;
			}
		}

		return -1;
	}


	/**
	 * Return the number of non-empty rows it takes to get to row number <tt>rowIndex</tt>.
	 */
	int rowIndexOf(int rowIndex, ArrayList< Object[] > rows)
	{
		// Counts from the start of the list, so the result is the 0-based position among field
		// rows, the index used by fieldTypes, accessModes and the other metadata lists. An empty
		// row gets the position of the last field row before it, and an index past the end gives
		// -1.
		int nonEmptyRows = -1;

		boolean emptyRow;

		for( int i = 0; i < rows.size(); i++ )
		{
			Object[] row = rows.get( i );
			emptyRow = true;

			for( int j = 1; j < row.length; j++ )
			{
				if( row[j] instanceof String )
				{
					if( ( (String)row[j] ).length() > 0)
					{
						emptyRow = false;
					}
				}
				else
				{
					emptyRow = false;
				}
			}

			if( !emptyRow )
				nonEmptyRows++;

			if( i == rowIndex )
			{
				return nonEmptyRows;
			}
		}

		return -1;
	}

	/**
	 * Appends the rows of one tab-separated format file to rows and the per-field lists, records
	 * section numbers in sectionRowIndexes and REPEAT counts in fieldSizes, and adds referencing
	 * fields to headerFields. Returns false when the file is missing, a type is unknown or reading
	 * fails; rows added before a failure stay in the lists.
	 */
	private boolean parseFormatFile( String fileName, LinkedHashMap< String, Integer > fieldSizes,
		ArrayList< Object[] > rows, HashMap< Integer, Integer > sectionRowIndexes,
		ArrayList< FieldType > fieldTypes, ArrayList< AccessMode > accessModes, ArrayList< String > defaultFlagValues,
		ArrayList< String[] > flagNames )
	{
		Object[] fieldCont;
		final String FIELDTYPE = "Section_type";
		final String REPEAT = "REPEAT";
		final String HEX_PREFIX = "0x";

		boolean hasAccessPrivileges;
		String fieldType, fieldName, fieldLength, fieldInfo;
		String[] referencedRows;
		int fldLen;
		boolean repeatFlagLoc = false;
		int repeatOffset = 0;

		// Row references in this file count field rows from here, so they are relative to the
		// file's own first row even when earlier files were appended.
		int countSectionNumNonEmpty = rows.size();
		FileReader fileReader = null;
		try
		{
			fileReader = new FileReader(fileName);
		}
		catch(FileNotFoundException fileNotFoundException)
		{
			LogBuffer.log(config.getType(), Severity.Error,
				"QSPI format file " + fileName + " could not be found.");

			return false;
		}

		String line = null;
		int lineNum = 0;
		try (BufferedReader reader = new BufferedReader(fileReader))
		{
			while( (line = reader.readLine()) != null)
			{
				lineNum++;

				// Skip the column title line.
				if(lineNum == 1)
				{
					continue;
				}

				line = line.trim();
				// Blank cells are dropped, so the position of each remaining column depends on
				// every earlier cell being filled.
				String[] tab = line.split("\t");
				String cont;
				ArrayList< String > fieldContList = new ArrayList< String >();

				for(int k = 0; k < tab.length; k++)
				{
					cont = "";
					cont = tab[k].trim();
					if(cont.length() > 0)
					{
						fieldContList.add(cont);
					}
				}

				String[] columns = fieldContList.toArray(new String[fieldContList.size()]);

				// Section lines carry a number or REPEAT_n in column 1 and the title in column 2.
				if(columns[0].equals(FIELDTYPE))
				{
					String prevInput = columns[1];

					fldLen = 666;
					try
					{
						fldLen = Integer.parseInt(prevInput);
					}
					catch(NumberFormatException numberFormatException)
					{
						// REPEAT_n adds no row: n is stored against the name of the row just
						// before it, which later layout uses as the repeat-size field. Example:
						// REPEAT_3 after a field LEN maps LEN to 3; a non-numeric n gives 0.
						if( prevInput.startsWith(REPEAT))
						{
							repeatFlagLoc = true;

							String[] tab1 = prevInput.split("_");

							int repKey = 0;
							try
							{
								repKey = Integer.parseInt(tab1[1]);
							}
							catch(NumberFormatException numberFormatException1){}

							fieldSizes.put((String) rows.get(rows.size() - 1)[2], repKey);
							continue;
						}
					}
					// Section rows keep the title in column 0 and empty text elsewhere, which is
					// what makes them count as empty rows.
					fieldCont = new Object[]{columns[2], "", "", "", ""};

					rows.add(fieldCont);
					// The key is this row's index in rows, the value the section's number.
					sectionRowIndexes.put(rows.size() - 1, fldLen);
				}
				else
				{
					hasAccessPrivileges = false;
					ArrayList< String > referencedNames = null;
					String flagDefaultValue = null;
					String[] fields = null;
					String[] flds = null;
					fieldLength = columns[0];
					fieldType = columns[1];

					if(FlashUtils.parseFieldType( fieldType ) != null)
					{
						fieldTypes.add(FlashUtils.parseFieldType( fieldType ));
					}
					else
					{
						LogBuffer.log(config.getType(), Severity.Error,
							"Unknown field type. Valid values are:FLAG, FLAG_REV, INTEGER, STRING, STRING_REV ,PROTECTED");

						return false;
					}

					String accessModesCont = columns[2];

					// Any access column other than false lists referenced rows as [i] or [i],[j];
					// the brackets are stripped and each number names a field by its position
					// among this file's field rows.
					if( !accessModesCont.equals("false"))
					{
						hasAccessPrivileges = true;
						if(accessModesCont.contains(","))
						{
							referencedRows = accessModesCont.split(",");
							for( int y = 0; y < referencedRows.length; y++)
							{
								referencedRows[y] = referencedRows[y].replaceAll("\\[", "");
								referencedRows[y] = referencedRows[y].replaceAll("]", "");
							}
						}
						else
						{
							referencedRows = new String[1];
							referencedRows[0] = accessModesCont.replaceAll("\\[", "").replaceAll("]", "");
						}

						// Names of the fields referenced by row number.
						referencedNames = new ArrayList< String >();
						for( String w:referencedRows )
						{
							try
							{
								int idxCnt = Integer.parseInt(w);
								// A reference to a row not yet parsed yields null in
								// referencedNames.
								referencedNames.add(findFieldKey(rows, countSectionNumNonEmpty, rows.size(), idxCnt));
							}
							catch(NumberFormatException numberFormatException){}
						}
					}

					String accessLevel = columns[3];
					// During buildProductLayout's parse with readOnlyDefault on, every field
					// becomes read-only whatever column 3 says.
					if(parsingHeader && readOnlyDefault)
					{
						accessModes.add(FlashUtils.parseAccessMode("RO"));
					}
					else
					{
						accessModes.add(FlashUtils.parseAccessMode(accessLevel));
					}

					fieldName = columns[4];

					fieldInfo = columns[5];

					// Field rows are address, size text, name, info and contents; column 1 is
					// never empty, so field rows always count as non-empty.
					fieldCont = new Object[5];
					fieldCont[0] = "";	// Address, filled in during layout.
					fieldCont[1] = fieldLength;
					fieldCont[2] = fieldName;
					fieldCont[3] = fieldInfo;

					// FLAG lines give a default index in column 6 and, from column 7 on, entries
					// written text[value]. The text goes into the row's contents array and the
					// value into flagNames; the entry whose position equals the default index
					// supplies the default value with a 0x or 0X prefix removed, e.g. On[0x1]
					// gives 1.
					if(FlashUtils.parseFieldType( fieldType ).equals(FieldType.FLAG))
					{
						String defStr = columns[6];
						int accessVal = 0;

						try
						{
							accessVal = Integer.parseInt(defStr);
						}
						catch(NumberFormatException numberFormatException)
						{}

						int listSize = columns.length - 7;

						fields = new String[listSize];
						flds = new String[listSize];

						int hwInsert = 0;
						for(int q = 7; q < columns.length; q++)
						{
							String[] fld = columns[q].split("\\[");
							if(fld.length == 2)
							{
								String offsetHw = fld[0];
								String valStr = fld[1].replaceAll("]","");

								fields[hwInsert] = offsetHw;
								flds[hwInsert++] = valStr;

								if( (accessVal) == (q - 7) )
								{
									flagDefaultValue = valStr;
									if(flagDefaultValue.startsWith(HEX_PREFIX) || flagDefaultValue.startsWith("0X"))
									{
										flagDefaultValue = flagDefaultValue.substring(2);
									}
									defaultFlagValues.add(flagDefaultValue);
								}
							}
						}

						fieldCont[4] = fields;
						flagNames.add(flds);
					}
					else
					{
						// Non-flag fields still add an entry to defaultFlagValues and flagNames so
						// these lists stay aligned with fieldTypes.
						defaultFlagValues.add("");
						flagNames.add(new String[1]);

						fieldCont[4] = "";
					}

					rows.add(fieldCont);

					// Only fields with references become HeaderField entries, carrying the numeric
					// size or -1 and, for a [k] size, the referenced field's name.
					if(hasAccessPrivileges)
					{
						int sizeVal = -1;
						String sizeRefName = null;

						FieldType ft = FlashUtils.parseFieldType(fieldType);
						AccessMode mode = FlashUtils.parseAccessMode(accessLevel);

						try
						{
							sizeVal = Integer.parseInt((String)fieldCont[1]);
						}
						catch(NumberFormatException nfe)
						{
							String sizeRef = ((String)fieldCont[1]).replace("[", "").replace("]", "");

							int existvalue = -1;
							try
							{
								existvalue = Integer.parseInt(sizeRef);
							}
							catch(NumberFormatException niex){}

							if(existvalue >= 0)
							{
								sizeRefName = (String)rows.get(findNthRow(existvalue, rows, countSectionNumNonEmpty))[2];
							}
						}

						String repKey = null;
						int repOffset = -1;
						boolean repFlag = false;
						// After a REPEAT_n line the next n referencing fields are tagged with the
						// key inserted last and offsets 0 to n-1; the field after them resets the
						// state and is left untagged.
						if(repeatFlagLoc)
						{
							String[] fl = fieldSizes.keySet().toArray(new String[fieldSizes.size()]);
							repKey = fl[fl.length - 1];

							if(repeatOffset < fieldSizes.get(repKey))
							{
								repFlag = true;
								repOffset = repeatOffset;
								repeatOffset++;
							}
							else
							{
								repFlag = false;
								repKey = null;
								repeatFlagLoc = false;
								repeatOffset = 0;
							}
						}
						
						// A name already in headerFields is not added again, so the first
						// definition is kept.
						if ( !containsField( fieldName ) )
						{
							HeaderField h = new HeaderField(referencedNames, sizeVal, sizeRefName, fieldName, fieldInfo, ft, mode, flagDefaultValue, flds, fields, repFlag, repKey, repOffset);
							headerFields.add(h);
						}
					}
				}
			}

			reader.close();
		}
		catch(IOException ioException)
		{
			LogBuffer.log(config.getType(), Severity.Error,
				"Error while reading chip family header format from file.");

			return false;
		}

		return true;
	}

	/**
	 * Compares by getName; keeps one HeaderField per name.
	 */
	private boolean containsField(String fieldName)
	{
		for( HeaderField h:headerFields )
		{
			if ( h.getName().equals(fieldName) )
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the list held by this instance, so the caller's changes affect later lookups and
	 * removals.
	 */
	public ArrayList< HeaderField > getHeaderFields()
	{
		return headerFields;
	}

	public PropertyTreeModel getLayoutModel()
	{
		return layoutModel;
	}
	
}
