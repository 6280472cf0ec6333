/*
 * Drives a flash-memory panel whose buttons connect, read, burn, erase, import and export through
 * the inherited memoryAccessor. Construction runs in a fixed order: onAttach registers the toolbar
 * buttons, refreshView creates the two tables, initComponents wires one listener per control,
 * populateSizeList fills the region selector, and refresh restores saved paths. Choosing a region
 * installs hex verifiers and default start and end addresses sized by chip family. The listener
 * classes then read those fields through getLength and parseRange. createForDevice picks the
 * concrete subclass from the chip family.
 */
package com.norvetra.memory;

import com.Framework.ChipFamily;
import com.Framework.FlashUtils;
import com.Framework.IntegerRadixValidator;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.MemoryType;
import com.Framework.Radix;
import com.Framework.ByteUtils;
import com.Framework.ToolSettings;
import com.Framework.docking.SettingKey;
import com.Framework.docking.ToolType;
import com.ai.configtable.MemoryTable;
import com.selratix.AbstractMemoryPanel;
import com.selratix.TableView;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.m.project.ProjectXml;
import com.talvivex.HexFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.filechooser.FileFilter;

@SuppressWarnings("serial")
public abstract class FlashPanel extends AbstractMemoryPanel 
{
    
    /**
     * Holds every field, button and table; listener classes reach it directly as o.controls or
     * through getControls.
     */
    protected final FlashMemoryView 	    controls  = new FlashMemoryView();
    /**
     * Source of the region list read by populateSizeList, applyRegionBounds and updateEraseRange.
     */
    protected final DeviceMemoryMap 	session   = new DeviceMemoryMap();
    /**
     * Points at this panel so listeners such as MemoryMapMouseListener can pass it on as o.self.
     */
    FlashPanel  					    self = this;
    
    
// --------------------------------------------------------------------------------------------------------------------
// Creator
// --------------------------------------------------------------------------------------------------------------------

    public static FlashPanel createForDevice(ChipFamily value)
    {
    	// The first four families get FlashPanelAsync and the next three FlashPanelSimple; any
    	// other family returns null, so callers must handle that case.
    	switch(value)
    	{
    		case DA1469x:
    		case DA1459x:
    		case DA1468x:
    		case DA1470x:
    			return new FlashPanelAsync();
    			
    		case DA14585_586:
    		case DA1453x:
    		case DA1458x:
    			return new FlashPanelSimple();
    			
			default: 
		    	return null;
    	}
    }
    
    
// --------------------------------------------------------------------------------------------------------------------
// Constructor
// --------------------------------------------------------------------------------------------------------------------

    protected FlashPanel()
    {
        // Field initializers for controls and session run after this call returns and before
        // initPanel, so both exist when initPanel uses them.
        super(ToolType.FDATA, MemoryType.SPI);
	    
	    // initPanel creates the tables and wires the listeners before setScrollContent places the
	    // view and refresh loads the saved settings.
	    initPanel();
	    setScrollContent(controls);
	    refresh();
    }

    private void initPanel()
    {
        // initComponents must come before populateSizeList: setSelectedIndex(0) fires the
        // selector's action event, so NodeSelectListener has to be registered already to apply the
        // first region's bounds.
        onAttach();
        refreshView();
        initComponents();
        populateSizeList();
    }

    @Override
    protected final void onAttach()
    {
        // Only the connect button goes into primaryItems; read, burn and erase go into
        // secondaryItems, and the loop below disables all three.
        primaryItems.add(controls.getConnectButton());
        secondaryItems.add(controls.getReadButton());
        secondaryItems.add(controls.getBurnButton());
        secondaryItems.add(controls.getEraseButton());
        
        for (JComponent comp : secondaryItems)
        {
            comp.setEnabled(false);
        }
    }

    
    @Override
    protected final void refreshView()
    {
        // Each table gets its own array of 50 null rows, with this panel passed to
        // MemoryTable.createTable.
        Object[][] data = new Object[50][];
        Object[][] status = new Object[50][];
        controls.setReadTable(MemoryTable.createTable(data, this));
        controls.setBurnTable(MemoryTable.createTable(status, this));
    }

    
    private void populateSizeList()
    {
        // A null list disables the selector instead, and nothing is selected, so this path
        // installs no region bounds or verifiers.
        ArrayList<MemoryRegion> list = session.getCurrentMemories();
        if (list != null)
        {
            ArrayList<String> listConstruct = new ArrayList<String>();
            for (MemoryRegion mem : list)
            {
                listConstruct.add(mem.getName());
            }
            // Entries follow the order of the region list. The list needs at least one region,
            // because setSelectedIndex(0) throws IllegalArgumentException on an empty model.
            controls.getFlashSelector().setModel(new DefaultComboBoxModel<String>(listConstruct.toArray(new String[]{})));
            controls.getFlashSelector().setSelectedIndex(0);
        }
        else
        {
            controls.getFlashSelector().setEnabled(false);
        }
    }

    
// --------------------------------------------------------------------------------------------------------------------
// Initialize Components
// --------------------------------------------------------------------------------------------------------------------
    
    @Override
    protected final void initComponents()
    {
        // NodeSelectListener re-targets the accessor and calls applyRegionBounds on each
        // selection.
        controls.getFlashSelector().addActionListener(new NodeSelectListener(this));
        
        // These document listeners call verify on the field's current verifier for every edit, so
        // each field needs a verifier before its text first changes.
        controls.getStartAddressField().getDocument().addDocumentListener(new StartAddressListener(this));
        controls.getEndAddressField().getDocument().addDocumentListener(new EndAddressListener(this));
        // The flash-size button uses a mouse listener, so a click, not an action event, opens the
        // dialog.
        controls.getCheckFlashSizeButton().addMouseListener(new MemoryMapMouseListener(this));
        // ResetActionListener calls runAsync; in FlashPanelAsync that starts a CursorWaitTask
        // thread.
        controls.getConnectButton().addActionListener(new ResetActionListener(this));
        controls.getReadButton().addActionListener(new ReadActionListener(this));
        controls.getBurnButton().addActionListener(new WriteActionListener(this));
        // EraseActionListener moves the erase work onto a new thread through EraseTask.
        controls.getEraseButton().addActionListener(new EraseActionListener(this));
        controls.getImportButton().addActionListener(new ImportActionListener(this));
        controls.getExportButton().addActionListener(new ExtraActionListener(this));
    }

    
    /**
     * Looks up the region whose name equals the selector text. By region name and chip family, it
     * installs hex verifiers on both address fields and resets the fields to the region's full
     * span. Start is limited to start..start+len−1 and end to start..start+len, so the default
     * fields give getLength() == len. Example: start 0x1000 with len 0x800 sets 0x00001000 and
     * 0x00001800, with limits 0x17FF and 0x1800.
     */
    protected void applyRegionBounds()
    {
        ArrayList<MemoryRegion> mems = session.getCurrentMemories();
        // This throws if nothing is selected. The name match below is exact and case-sensitive,
        // while the branch tests on the name ignore case.
        String dropDownSel = controls.getFlashSelector().getSelectedItem().toString();
        for(MemoryRegion mem : mems)
        {
            if(mem.getName().equals(dropDownSel))
            {
            	// FLASH and eFLASH use the QSPI length on the three families listed next and the
            	// SPI length on every other family.
            	if (dropDownSel.equalsIgnoreCase("FLASH") || dropDownSel.equalsIgnoreCase("eFLASH"))
                {
            		if (ProgrammerMain.getChipFamily().equals(ChipFamily.DA1469x) || ProgrammerMain.getChipFamily().equals(ChipFamily.DA1468x) || ProgrammerMain.getChipFamily().equals(ChipFamily.DA1459x))
            		{
            			// Verifiers are installed before setText because each text change runs the
            			// document listeners, which call verify on the current verifier.
            			controls.getStartAddressField().setInputVerifier(new IntegerRadixValidator(controls.getStartAddressField(), "Start Address", true, (int)mem.getStart(), true, ((int)(mem.getStart() + AbstractMain.getQspiMemLength() - 1)), null, Radix._16));
			            controls.getEndAddressField().setInputVerifier(new IntegerRadixValidator(controls.getEndAddressField(), "End Address", true, (int)mem.getStart(), true, (int)(mem.getStart() + AbstractMain.getQspiMemLength()), null, Radix._16));
			            // %08X zero-pads to eight hex digits, e.g. 0x1000 prints as 0x00001000.
			            controls.getStartAddressField().setText( String.format("0x%08X", mem.getStart()) );
			            controls.getEndAddressField().setText( String.format("0x%08X", mem.getStart() + AbstractMain.getQspiMemLength()) );	              
            		}
            		else
            		{
	                	controls.getStartAddressField().setInputVerifier(new IntegerRadixValidator(controls.getStartAddressField(), "Start Address", true, (int)mem.getStart(), true, ((int)(mem.getStart() + AbstractMain.getSpiMemLength() - 1)), null, Radix._16));
			            controls.getEndAddressField().setInputVerifier(new IntegerRadixValidator(controls.getEndAddressField(), "End Address", true, (int)mem.getStart(), true, (int)(mem.getStart() + AbstractMain.getSpiMemLength()), null, Radix._16));
	                    controls.getStartAddressField().setText(String.format("0x%08X", mem.getStart()));
	                    controls.getEndAddressField().setText(String.format("0x%08X", mem.getStart() + AbstractMain.getSpiMemLength()));	                
            		}
                }
                else if (dropDownSel.equalsIgnoreCase("OQSPI"))
                {
                    // OQSPI is handled only on DA1470x; on other families the fields and verifiers
                    // keep their previous values.
                    if (ProgrammerMain.getChipFamily().equals(ChipFamily.DA1470x))
                    {
                    	controls.getStartAddressField().setInputVerifier(new IntegerRadixValidator(controls.getStartAddressField(), "Start Address", true, (int)mem.getStart(), true, ((int)(mem.getStart() + AbstractMain.getQspiMemLength() - 1)), null, Radix._16));
			            controls.getEndAddressField().setInputVerifier(new IntegerRadixValidator(controls.getEndAddressField(), "End Address", true, (int)mem.getStart(), true, (int)(mem.getStart() + AbstractMain.getQspiMemLength()), null, Radix._16));
			            controls.getStartAddressField().setText( String.format("0x%08X", mem.getStart()) );
			            controls.getEndAddressField().setText( String.format("0x%08X", mem.getStart() + AbstractMain.getQspiMemLength()) );
                    }
                }
                else if (dropDownSel.equalsIgnoreCase("QSPI"))
                {
                    // QSPI uses a family-specific length, and only DA1470x and DA1459x are
                    // handled; any other family leaves the fields unchanged.
                    if (ProgrammerMain.getChipFamily().equals(ChipFamily.DA1470x))
                    {
                    	controls.getStartAddressField().setInputVerifier(new IntegerRadixValidator(controls.getStartAddressField(), "Start Address", true, (int)mem.getStart(), true, ((int)(mem.getStart() + AbstractMain.getQspiMemLengthDa1470x() - 1)), null, Radix._16));
			            controls.getEndAddressField().setInputVerifier(new IntegerRadixValidator(controls.getEndAddressField(), "End Address", true, (int)mem.getStart(), true, (int)(mem.getStart() + AbstractMain.getQspiMemLengthDa1470x()), null, Radix._16));
			            controls.getStartAddressField().setText( String.format("0x%08X", mem.getStart()) );
			            controls.getEndAddressField().setText( String.format("0x%08X", mem.getStart() + AbstractMain.getQspiMemLengthDa1470x()) );
                    }
                    if (ProgrammerMain.getChipFamily().equals(ChipFamily.DA1459x))
                    {
                    	controls.getStartAddressField().setInputVerifier(new IntegerRadixValidator(controls.getStartAddressField(), "Start Address", true, (int)mem.getStart(), true, ((int)(mem.getStart() + AbstractMain.getQspiMemLengthDa1459x() - 1)), null, Radix._16));
			            controls.getEndAddressField().setInputVerifier(new IntegerRadixValidator(controls.getEndAddressField(), "End Address", true, (int)mem.getStart(), true, (int)(mem.getStart() + AbstractMain.getQspiMemLengthDa1459x()), null, Radix._16));
			            controls.getStartAddressField().setText( String.format("0x%08X", mem.getStart()) );
			            controls.getEndAddressField().setText( String.format("0x%08X", mem.getStart() + AbstractMain.getQspiMemLengthDa1459x()) );
                    }
                }
                // Stops at the first matching name, so a later region with the same name is never
                // applied.
                break;
            }
        }
    }
    
// --------------------------------------------------------------------------------------------------------------------
// File Import
// --------------------------------------------------------------------------------------------------------------------
    
    public void importFile()
    {
        // Does nothing when the chooser returns null. Otherwise the path is stored before loading,
        // so setContent saves it even if loading fails.
        String path = ByteUtils.chooseFilePath(getFilePath(), (FileFilter) ToolSettings.fileFilters.get("Hex/ihex/bin files"), 0);
        if (path != null)
        {
        	setFilePath(path);
            byte[] data = null;

            // The suffix test is case-insensitive on the whole path, so data.HEX and data.ihex are
            // parsed as hex files and any other name is read as raw binary.
            if (!(path.toLowerCase().endsWith("hex") || path.toLowerCase().endsWith("ihex")))
            {
                // binary file
                data = FlashUtils.readFileBytes(path, false, memoryName, false, null, 0);
            }
            else
            {
                // A null HexFile leaves data null, so the method ends without logging or touching
                // the table.
                HexFile hex = HexFile.create(path, true, memoryName);
                if (hex != null)
                {
                    // A null parse result logs an error and returns before dataBuffer or the table
                    // change.
                    if (hex.parse() == null)
                    {
                        LogBuffer.log(this.type, Severity.Error, "Failed importing data from file " + path + ".");
                        return;
                    }
                    else
                    {
                    	data = hex.getBytes();
                    }
                }
            }

            // Null or empty data leaves dataBuffer and the table as they were.
            if ((data != null) && (data.length > 0))
            {
                LogBuffer.log(this.type, Severity.Info, "Read " + data.length + " bytes from file " + path + ".");

                // WriteActionListener burns this buffer, so it holds the last file that loaded
                // successfully.
                dataBuffer = data;

                // Unparseable start text falls back to 0; e.g. 0x1000 gives 4096, while zz gives
                // 0.
                int startAdr = 0;
                try
                {
                    startAdr = Integer.parseInt(ByteUtils.stripHexPrefix(controls.getStartAddressInput().getText()), 16);
                }
                catch (NumberFormatException nfe)
                {
                    // do nothing, just set startAdr to 0
                }
                
                // Data is placed at the translated start address, so aliased addresses show as
                // offsets into their region.
                setTableData(data, translateAddress(startAdr), false, false);
            }
        }
    }
    
    
    /**
     * On DA1470x (OQSPI regions) and DA1459x (eFLASH regions), subtracts the base key of each
     * region whose span key..key+value contains the address; other families return it unchanged.
     * Example: a region keyed 0x32000000 with value 0x100000 maps 0x32000400 to 0x400.
     */
    public int translateAddress(int address)
    {
        int translated = address;

        if(AbstractMain.getChipFamily().equals(ChipFamily.DA1470x) || AbstractMain.getChipFamily().equals(ChipFamily.DA1459x))
        {
            TreeMap<Integer, ? extends Map.Entry<String, Integer>> aliasTable = AbstractMain.getChipFamily().equals(ChipFamily.DA1470x) ? AbstractMain.getFamilyResources().getOqspiRegions() : AbstractMain.getFamilyResources().getEflashRegions();
            // Keys come in ascending TreeMap order and translated is updated in place, so each
            // later region is tested against the already reduced value.
            for(int key : aliasTable.keySet())
            {
                int alias = key;
                int end = aliasTable.get(key).getValue();

                // Both ends are inclusive, so alias+end itself also maps to end.
                if((translated >= alias) && (translated <= (alias + end)))
                {
                    translated = translated - alias;
                }
            }
            return translated;
        }
        else
        {
            return address;
        }
    }

    /**
     * Returns end minus start as parsed from the two hex fields. If either field fails to parse,
     * it returns 0; this includes values above 0x7FFFFFFF, which overflow parseInt. End before
     * start gives a negative result, e.g. start 0x1000 and end 0x0800 give −2048.
     */
    protected final int getLength()
    {
        int start, end;

        try
        {
            String startField = getControls().getStartAddressField().getText();
            start = Integer.parseInt(ByteUtils.stripHexPrefix(startField), 16);

            String endField = getControls().getEndAddressField().getText();
            end = Integer.parseInt(ByteUtils.stripHexPrefix(endField), 16);
            
            return end - start;
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
        
    }

    
    @Override
    public final int getMemorySize()
    {
        // Serves as the size limit that the listener classes pass to parseRange.
        return memoryAccessor.getMaxSize();
    }

// --------------------------------------------------------------------------------------------------------------------
// Xml Settings
// --------------------------------------------------------------------------------------------------------------------

    @Override
    public final void setContent(ProjectXml xml)
    {
        // Saves only the import and export paths into the section for this panel's type; refresh
        // reads them back.
        HashMap<SettingKey, String> valueMap = new HashMap<SettingKey, String>();
        
        valueMap.put(SettingKey.FDATA_PathToImportFile, getFilePath());
        valueMap.put(SettingKey.FDATA_PathToExportFile, getExportPath());
        xml.writeSection(type, valueMap);
    }

    
    @Override
    protected final void refresh()
    {
        // Restores the paths written by setContent from the shared config cache, then passes the
        // saved device string to the programmer settings.
        ProjectXml xml = AbstractMain.getConfigCache();
        
        setFilePath((String) xml.getValues().get(SettingKey.FDATA_PathToImportFile));
        setExportPath((String) xml.getValues().get(SettingKey.FDATA_PathToExportFile));
        // FLASH_DEVICE is read here, but setContent never writes it.
        ProgrammerMain.setProgrammerSetting((String) xml.getValues().get(SettingKey.FLASH_DEVICE));
    }

    
// --------------------------------------------------------------------------------------------------------------------
// Verifiers
// --------------------------------------------------------------------------------------------------------------------
    
    public void updateEraseRange()
    {
        // Same bounds as applyRegionBounds, but the field text is left as typed.
        ArrayList<MemoryRegion> mems = session.getCurrentMemories();
        String dropDownSel = controls.getFlashSelector().getSelectedItem().toString();
        for(MemoryRegion mem : mems)
        {
            if(mem.getName().equals(dropDownSel))
            {
            	// Branches and limits match applyRegionBounds case for case; keep the two in step,
            	// or the verifiers here will disagree with the default addresses set there.
            	if (dropDownSel.equalsIgnoreCase("FLASH") || dropDownSel.equalsIgnoreCase("eFLASH"))
                {
                	if (ProgrammerMain.getChipFamily().equals(ChipFamily.DA1469x) || ProgrammerMain.getChipFamily().equals(ChipFamily.DA1468x) || ProgrammerMain.getChipFamily().equals(ChipFamily.DA1459x))
            		{
            			controls.getStartAddressField().setInputVerifier(new IntegerRadixValidator(controls.getStartAddressField(), "Start Address", true, (int)mem.getStart(), true, ((int)(mem.getStart() + AbstractMain.getQspiMemLength() - 1)), null, Radix._16));
			            controls.getEndAddressField().setInputVerifier(new IntegerRadixValidator(controls.getEndAddressField(), "End Address", true, (int)mem.getStart(), true, (int)(mem.getStart() + AbstractMain.getQspiMemLength()), null, Radix._16));
            		}
                	else
                	{
	                	controls.getStartAddressField().setInputVerifier(new IntegerRadixValidator(controls.getStartAddressField(), "Start Address", true, (int)mem.getStart(), true, ((int)(mem.getStart() + AbstractMain.getSpiMemLength() - 1)), null, Radix._16));
			            controls.getEndAddressField().setInputVerifier(new IntegerRadixValidator(controls.getEndAddressField(), "End Address", true, (int)mem.getStart(), true, (int)(mem.getStart() + AbstractMain.getSpiMemLength()), null, Radix._16));
                	}
                }
                else if (dropDownSel.equalsIgnoreCase("OQSPI"))
                {
                    // OQSPI uses the general QSPI length, while the QSPI branch below uses
                    // family-specific lengths.
                    if (ProgrammerMain.getChipFamily().equals(ChipFamily.DA1470x))
                    {
                	controls.getStartAddressField().setInputVerifier(new IntegerRadixValidator(controls.getStartAddressField(), "Start Address", true, (int)mem.getStart(), true, ((int)(mem.getStart() + AbstractMain.getQspiMemLength() - 1)), null, Radix._16));
                	controls.getEndAddressField().setInputVerifier(new IntegerRadixValidator(controls.getEndAddressField(), "End Address", true, (int)mem.getStart(), true, (int)(mem.getStart() + AbstractMain.getQspiMemLength()), null, Radix._16));
                    }
                }
                else if (dropDownSel.equalsIgnoreCase("QSPI"))
                {
                    if (ProgrammerMain.getChipFamily().equals(ChipFamily.DA1470x))
                    {
                	controls.getStartAddressField().setInputVerifier(new IntegerRadixValidator(controls.getStartAddressField(), "Start Address", true, (int)mem.getStart(), true, ((int)(mem.getStart() + AbstractMain.getQspiMemLengthDa1470x() - 1)), null, Radix._16));
                	controls.getEndAddressField().setInputVerifier(new IntegerRadixValidator(controls.getEndAddressField(), "End Address", true, (int)mem.getStart(), true, (int)(mem.getStart() + AbstractMain.getQspiMemLengthDa1470x()), null, Radix._16));
                    }
                	if (ProgrammerMain.getChipFamily().equals(ChipFamily.DA1459x))
                    {
                	controls.getStartAddressField().setInputVerifier(new IntegerRadixValidator(controls.getStartAddressField(), "Start Address", true, (int)mem.getStart(), true, ((int)(mem.getStart() + AbstractMain.getQspiMemLengthDa1459x() - 1)), null, Radix._16));
                	controls.getEndAddressField().setInputVerifier(new IntegerRadixValidator(controls.getEndAddressField(), "End Address", true, (int)mem.getStart(), true, (int)(mem.getStart() + AbstractMain.getQspiMemLengthDa1459x()), null, Radix._16));
                    }
                }
                break;
            }
        }
    }

    protected final void setButtonsEnabled(boolean flag)
    {
        // Toggles only the erase button and its verify checkbox; read and burn keep their state.
        controls.getEraseButton().setEnabled(flag);
        controls.getVerifyEraseCheckBox().setEnabled(flag);
    }


// --------------------------------------------------------------------------------------------------------------------
// Getters/Setters
// --------------------------------------------------------------------------------------------------------------------

    public final FlashMemoryView getControls()
    {
        return this.controls;
    }

    
    public DeviceMemoryMap getSession()
    {
        return this.session;
    }
    
    
    @Override
    public TableView getPanel()
    {
        // The controls view is returned as the panel's TableView.
        return this.getControls();
    }


}
