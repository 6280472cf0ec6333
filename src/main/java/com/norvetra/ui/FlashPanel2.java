/*
 * Runs a flash-programming panel that keeps two QspiFlashPage buffers: readBuffer holds what was
 * read from the device, and writeBuffer holds what will be burned. From these buffers it builds a
 * per-region section editor for the product header, its backup, up to two firmware images, the
 * configuration script, the NV parameters and the complete flash. Button and section listeners
 * call back into this panel, and most device work runs on new threads that take this panel as an
 * argument. When a read completes, onReadComplete parses readBuffer, copies it into writeBuffer,
 * and then applyFlashImages adds, refreshes or removes editors. createTable, writeData and
 * tableToBytes each switch on the selected section's region to convert between raw bytes and
 * tables.
 */
package com.norvetra.ui;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.ChipFamily;
import com.Framework.ImageType;
import com.Framework.MemoryType;
import com.Framework.CacheMode;
import com.Framework.FlashUtils;
import com.Framework.ByteUtils;
import com.Framework.HexNumber;
import com.Framework.ToolSettings;
import com.Framework.docking.EnableOption;
import com.Framework.docking.ToolType;
import com.qualarel.ScriptEditorDialog;
import com.norvetra.image.FirmwareImageSection;
import com.norvetra.image.NvParamsSection;
import com.norvetra.image.ProductHeaderBackupSection;
import com.norvetra.image.ProductHeaderSection;
import com.renromex.PrepareImageDialog;
import com.w.flash.FlashImageDialog;
import com.w.flash.QspiFlashPage;
import com.w.flash.SectionSelectDialog;
import com.galvatro.keys.DeviceImageBuilder;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.m.config.CsSpecParser;
import com.selratix.FileActionListener;
import com.selratix.SelraTix;
import com.selratix.ItemListReceiver;
import com.selratix.SearchController;
import com.selratix.TableModelProvider;
import com.d.sections.ContentReadSection;
import com.d.sections.DualTablePanel;
import com.d.sections.MemoryRegion;
import com.d.sections.SectionEntry;
import com.selratix.module.ModuleHolder;
import com.pridarix.section.DualRangeSection;
import com.pridarix.section.OtpHeaderSection;
import com.velverex.SettingKey;
import com.app.settings.ToolRegistry;
import com.ai.configtable.MemoryTable;
import com.ai.grid.register.PropertyNode;
import com.ai.grid.register.RegisterPopupTable;

import java.awt.Cursor;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JTable;

public class FlashPanel2 extends FlashPanel implements FileActionListener, TableModelProvider, ModuleHolder, ItemListReceiver {

	/**
	 * Each value is read as a Boolean array. Index 0 says whether the region is enabled for
	 * display, and index 1 says whether data for it was found in the last parsed buffer. Lookups
	 * use an EnableOption directly, or one obtained from MemoryRegion.getFlashCode().
	 */
	private final HashMap flagStates = new EnableFlagMap(this);
	/**
	 * Receives the read table of the configuration-script editor each time applyFlashImages
	 * refreshes that editor.
	 */
	protected final SearchController scriptHelper = new SearchController(this);

	boolean firmwareDownloaded = false;

	/**
	 * Filled by parsing device contents in resetBuffer, and shown in the read (primary) tables.
	 */
	QspiFlashPage readBuffer;
	/**
	 * Seeded from readBuffer by copyBuffers and changed by writeData. It backs the burn
	 * (secondary) tables.
	 */
	QspiFlashPage writeBuffer;

    CsSpecParser codeConfig;
	SelraTix nvParams;

    /**
     * When true, the next read completion goes through retryUpload instead of the plain check, and
     * pendingAddress is applied as the offset.
     */
    boolean pendingUpload = false;
	int pendingAddress;

    /**
     * While true, onReadComplete ignores completions entirely.
     */
    boolean busy = false;

    /**
     * The buffers and codeConfig are created only when the chip family is not the one tested here.
     * On that family they stay null, which is why hasReadData and applySettings check the buffers
     * for null.
     */
    public FlashPanel2()
    {
        if (!AbstractMain.getChipFamily().equals(ChipFamily.DA1468x))
        {
            initBuffers();
            initCodeConfig();

            // Each region starts hidden or shown according to the hidden-tool properties.
            // setFlagState returns early when the stored flag already matches, so these calls only
            // act on a change.
            setFlagState(EnableOption.EnableFlashCode_ProductHeader, isHiddenToolEnabled(EnableOption.EnableFlashCode_ProductHeader));
            setFlagState(EnableOption.EnableFlashCode_ProductHeaderBackup, isHiddenToolEnabled(EnableOption.EnableFlashCode_ProductHeaderBackup));
            setFlagState(EnableOption.EnableFlashCode_FirmwareImage1, isHiddenToolEnabled(EnableOption.EnableFlashCode_FirmwareImage1));
            setFlagState(EnableOption.EnableFlashCode_FirmwareImage2, isHiddenToolEnabled(EnableOption.EnableFlashCode_FirmwareImage2));
            setFlagState(EnableOption.EnableFlashCode_ConfigurationScript, isHiddenToolEnabled(EnableOption.EnableFlashCode_ConfigurationScript));
        }

        addComboListener();
        populateImageCombo();
        updateFlashType();

		// Unlike the other region flags, the NV parameters flag is applied for every chip family.
		setFlagState(EnableOption.EnableFlashCode_NVParams, isHiddenToolEnabled(EnableOption.EnableFlashCode_NVParams));

        controls.initContent();
        controls.getParent().repaint();
        controls.layoutSections();

        // Runs after the sections are laid out, so every section present at this point gets its
        // selection listener before a default entry is selected.
        attachSectionListeners();
        selectDefaultEntry();
    }

    /**
     * A listener is attached only when the flash-type combo exists; without it, device selection
     * never reaches this panel through the combo.
     */
    private void addComboListener()
    {
        if (controls.getFlashWidget() != null)
        {
            controls.getFlashWidget().addActionListener(new ProtocolSelectListener(this));
        }
    }

    /**
     * Fills the combo with the names of the current memory regions, in map order, and selects the
     * first. If the map returns null, the combo is disabled instead.
     */
    private void populateImageCombo()
    {
        if (controls.getFlashWidget() != null)
        {
            ArrayList regions = deviceMemoryMap.getCurrentMemories();
            if (regions != null)
            {
                ArrayList list = new ArrayList();
                for (com.norvetra.memory.MemoryRegion region : (ArrayList<com.norvetra.memory.MemoryRegion>)regions)
                {
                    list.add(region.getName());
                }
                controls.getFlashWidget().setModel(new DefaultComboBoxModel(list.toArray(new String[list.size()])));
                controls.getFlashWidget().setSelectedIndex(0);
            }
            else
            {
                controls.getFlashWidget().setEnabled(false);
            }
        }
    }

	/**
	 * Returns true only when both the global EnableHiddenTools property and the option's own
	 * property, found through ToolRegistry.toolCatalog, equal "true" ignoring case. A missing
	 * property counts as false. For example, EnableHiddenTools="TRUE" with the option set to
	 * "false" gives false.
	 */
	private boolean isHiddenToolEnabled(EnableOption option)
	{
        if (AbstractMain.getProperties().getProperty(SettingKey.EnableHiddenTools) == null
                || !((String) AbstractMain.getProperties().getProperty(SettingKey.EnableHiddenTools)).equalsIgnoreCase("true")) return false;

        return AbstractMain.getProperties().getProperty((SettingKey) ToolRegistry.toolCatalog.get(option)) != null
                && ((String)AbstractMain.getProperties().getProperty((SettingKey) ToolRegistry.toolCatalog.get(option))).equalsIgnoreCase("true");
    }

	private void initBuffers()
	{
		// Both buffers are built with a null argument; later code binds them to a table
		// (applyReadOffset) and a memory type (onDeviceChanged).
		readBuffer = new QspiFlashPage(null);
		writeBuffer = new QspiFlashPage(null);
	}

	/**
	 * Overridden with an empty body, so the inherited initView implementation does not run for
	 * this panel.
	 */
	@Override
	protected void initView() {}

	@Override
	protected void initComponents()
	{
		// The base setup runs first. The four buttons are then taken from controls and wired to
		// listeners that call back into this panel's action methods.
		super.initComponents();

		controls.getAddButton().addActionListener(new AddActionListener(this));
		controls.getReadButton().addActionListener(new ReadRangeActionListener(this));
		controls.getBurnButton().addActionListener(new BurnActionListener(this));
		controls.getEraseButton().addActionListener(new EraseActionListener(this));
	}

	final void onAddAction()
	{
		// On the tested chip family, adding means preparing a whole bootable image. The dialog's
		// second argument is "AD" or "AC", chosen by the ProgrammerMain chip-name check.
		if (AbstractMain.getChipFamily().equals(ChipFamily.DA1468x))
		{
			new PrepareImageDialog(this, ProgrammerMain.isDA14680Plain(AbstractMain.getChipName())?"AD":"AC").setVisible(true);
		}
		else
		{
			// The dialog offers only the choices from getTableAddress, and the word "add." is
			// appended to its prompt.
			SectionSelectDialog dialog = new SectionSelectDialog(getTableAddress());
			dialog.getMessageLabel().setText(dialog.getMessageLabel().getText() + "add.");
			dialog.setVisible(true);

			String selected = dialog.getSelectedSection();
			// A null selection means the dialog was dismissed, so nothing is added.
			if (selected == null)
			{
				return;
			}
			else if (selected.equals(ImageType.FIRMWARE_IMAGE.getDescription()))
			{
				new FlashImageDialog(this);
			}
			else if (selected.equals(ImageType.CONFIGURATION_SCRIPT.getDescription()))
			{
                ScriptEditorDialog scriptDialog = new ScriptEditorDialog("", ToolType.FCODE.toString());
				String scriptText = scriptDialog.getScriptText();

				// Empty or null script text is ignored. So is text that
				// FlashUtils.hexStringToBytes turns into null; only non-null bytes are uploaded in
				// the background.
				if (scriptText != null && scriptText.length() > 0)
				{
					byte[] data = FlashUtils.hexStringToBytes(scriptText);
					if (data != null)
					{
						uploadBytes(data);
					}
				}
			}
		}
	}

    /**
     * Builds the add-dialog choices from the current section labels, skipping any label that
     * contains "product header" in any case. The configuration script is offered only when no
     * label contains "Configuration" and ProgrammerMain.isCsInQspi() is true. The firmware image
     * is always offered last. Example: with sections "Complete Flash" and "Configuration Script",
     * only the firmware image choice is returned.
     */
    public String[] getTableAddress()
    {
        //GET ALL KEYS-ENTRIES
        ArrayList<String> allKeys = new ArrayList<>();

        for (SectionEntry section : controls.getSections())
        {
            if (section.getRegion().getLabel().toLowerCase().contains("product header")) continue;

            allKeys.add(section.getRegion().getLabel());
        }

        //PREPARE COMBO-BOX STRING-LIST
        ArrayList options = new ArrayList();

        boolean hasScript = false;
        boolean hasPH = false;
        for (int i = 0; i < allKeys.size(); i++)
        {
            String key = allKeys.get(i);

            if (key.contains("Configuration")) hasScript = true;
            if (key.contains(ImageType.PRODUCT_HEADER.getDescription())) hasPH = true;
        }

        if (!hasScript && ProgrammerMain.isCsInQspi())
        {
            options.add(ImageType.CONFIGURATION_SCRIPT.getDescription());
        }

        options.add(ImageType.FIRMWARE_IMAGE.getDescription());

        return (String[])options.toArray(new String[options.size()]);
    }

	/**
	 * Starts WriteImageTask on a new thread and returns at once, so the caller is not held up
	 * while the bytes are written.
	 */
	private void uploadBytes(byte[] data)
	{
		new Thread(new WriteImageTask(this, data)).start();
	}

	@Override
	protected void attachSectionListeners()
	{
		// Existing action listeners are removed before the selection listener is added. This lets
		// the method run again without stacking duplicate listeners on a section button.
		for (SectionEntry section : controls.getSections())
		{
			for (ActionListener listener : section.getButton().getActionListeners())
			{
				section.getButton().removeActionListener(listener);
			}

			section.getButton().addActionListener(new EntrySelectionListener(this, section));
		}
	}

	@Override
	public void runAsync()
	{
		// Device detection runs in FlashDetectTask on its own thread, and this method returns
		// immediately.
		new Thread(new FlashDetectTask(this)).start();
	}

    /**
     * Action table to read data.
     */
    final void onReadRangeAction()
    {
        // Dispatches on the region of the currently selected section. Regions not listed fall to
        // the default branch and do nothing.
        SectionEntry selected = controls.getSelectedSection();

        switch (selected.getRegion())
        {
            case FlashXip_CompleteFlash:
            case FlashXip_NVPARAMS:
            {
                // Both address fields are parsed as hexadecimal after the prefix is stripped; text
                // that is not hex throws NumberFormatException.
                int start = Integer.parseInt(ByteUtils.stripHexPrefix(controls.getStartAddressField().getText()), 16);
                int end = Integer.parseInt(ByteUtils.stripHexPrefix(controls.getEndAddressField().getText()), 16);

                boolean ok = true;

                // If the end is not above the start, the read covers DEFAULT_READ_SIZE bytes from
                // the start. The end is then clamped to getMemorySize(), so a start beyond that
                // limit leaves a negative size.
                if (start >= end) end = (start + ToolSettings.DEFAULT_READ_SIZE);
                if (end > getMemorySize()) end = getMemorySize();
                // Reads longer than 32768 bytes need confirmRead first. For example, start 0x0 and
                // end 0x10000 give 65536 bytes and trigger the prompt. Declining leaves the fields
                // untouched and reads nothing.
                if (end - start > 32768)
                {
                    ok = confirmRead(end - start);
                }
                if (ok)
                {
                    // The clamped end is stored as the section's secondary order and written back
                    // to the end field as 0x%08X, so the fields show the range actually read.
                    selected.setSecondaryOrder(new HexNumber(end));
                    controls.getEndAddressField().setText(String.format("0x%08X", end));

                    String startString = formatAddress(controls.getStartAddressField().getText(), flashType);
                    // The length goes to parseRange as a hex string. For example, start 0x0 and
                    // end 0x1000 pass "1000" with the memory size as the limit.
                    readInBackground(memoryAccessor.parseRange(startString, String.format("%02X", end - start), false, getMemorySize()));
                }
                break;
            }
            case FlashXip_ProductHeader:
            case FlashXip_ProductHeaderBackup:
            {
                // The header, image and script regions each read on a dedicated task thread that
                // is given the selected section.
                new Thread(new HeaderTask(this, selected)).start();
                break;
            }
            case FlashXip_FirmwareImage1:
            case FlashXip_FirmwareImage2:
            {
                new Thread(new ImageTask(this, selected)).start();
                break;
            }
            case FlashXip_CS:
            {
                new Thread(new ScriptTask(this, selected)).start();
                break;
            }
            default:
                break;
        }
    }

	final String getScriptLabel()
	{
        // Gives the label used for configuration-script tables in applyFlashImages and
        // createTable; only the ChipFamily.DA1459x branch gets the longer label.
        if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)) return "Customer Configuration Script";

        return "Configuration Script";
	}

	final void startBurn()
	{
		// The burn runs in BurnTask on a new thread, and the method returns before it finishes.
		new Thread(new BurnTask(this)).start();
	}

	final void startErase()
	{
		// The erase runs in EraseBackupTask on a new thread, and the method returns before it
		// finishes.
		new Thread(new EraseBackupTask(this)).start();
	}

	private void applyReadOffset(int offset)
	{
        // Does nothing when no product header editor exists; otherwise it needs that editor to be
        // a DualTablePanel with a RegisterPopupTable burn table.
        SectionEntry section = controls.findSection(MemoryRegion.FlashXip_ProductHeader);
        if (section == null) return;


        DualTablePanel headerPanel = (DualTablePanel)section;
        RegisterPopupTable table = (RegisterPopupTable)headerPanel.getBurnTable();

        // writeBuffer is bound to the header's burn table before it is marked programmed at the
        // offset and burned. Afterwards, readBuffer is handed the firmware and product-header
        // bytes that writeBuffer then holds.
        writeBuffer.setTable(table);

        writeBuffer.markFlashProgrammed(offset);
        writeBuffer.burnSection(null, true);

        readBuffer.setFirmwareBytes(writeBuffer.getFirmwareBytes());
        readBuffer.setProductHeaderBytes(writeBuffer.getProductHeaderBytes());
	}

	final void readMemoryAndCheck()
	{
		//DA145X COMPATIBILITY
		if (AbstractMain.getChipFamily().equals(ChipFamily.DA1468x)) return;

		// The two progress calls with flag 1 bracket the parse, copy and editor refresh.
		FlashUtils.setProgressWithFlag(false, 1);

        // An index of -1 is passed as the firmware image index while readBuffer is re-parsed.
        resetBuffer(readBuffer, -1);

        LogBuffer.log(type, Severity.Info, "Memory reading completed.");

        loaded = true;

        // The copy must come before applyFlashImages, because that method shows writeBuffer's
        // firmware and script bytes in the burn tables.
        copyBuffers();
        applyFlashImages(readBuffer, writeBuffer);

		FlashUtils.setProgressWithFlag(true, 1);
	}

    public byte[] readBytesSync()
    {
        // Runs FlashImageBuilder on a worker thread and blocks the caller with join until it ends.
        // If interrupted, it prints the stack trace and returns whatever image the builder holds
        // at that point.
        FlashImageBuilder builder = new FlashImageBuilder(this);

        Thread readWorker = new Thread(builder);
        readWorker.start();

        try
        {
            readWorker.join();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        return builder.getFlashImage();
    }

    private void copyBuffers()
    {
        // Copies the read buffer's contents into the write buffer.
        if (readBuffer.getConfigScriptBytes() != null)
        {
            // Each byte array is copied with Arrays.copyOf, so edits to writeBuffer's arrays do
            // not reach readBuffer's. A null array is skipped, which leaves writeBuffer's previous
            // array in place.
            writeBuffer.setConfigScriptBytes(Arrays.copyOf(readBuffer.getConfigScriptBytes(), readBuffer.getConfigScriptBytes().length));
        }

        writeBuffer.setActiveAddress(readBuffer.getActiveAddress());
        writeBuffer.setConfigScriptFlag(readBuffer.isConfigScriptFlag());
        writeBuffer.setScriptSize(readBuffer.getScriptSize());

        if (readBuffer.getFirmwareBytes() != null)
        {
            writeBuffer.setFirmwareBytes(Arrays.copyOf(readBuffer.getFirmwareBytes(), readBuffer.getFirmwareBytes().length));
        }

        writeBuffer.setProductHeaderFlag(readBuffer.isProductHeaderFlag());

        if (readBuffer.getProductHeaderBytes() != null)
        {
            writeBuffer.setProductHeaderBytes(Arrays.copyOf(readBuffer.getProductHeaderBytes(), readBuffer.getProductHeaderBytes().length));
        }

        // The custom image map is handed over as returned, without the Arrays.copyOf used for the
        // byte arrays.
        writeBuffer.setCustomImages(readBuffer.getCustomImages());
        writeBuffer.setFlashProgrammedFlag(readBuffer.isFlashProgrammedFlag());
    }

    /*
	* Loads the buffer contents into the section editors.
	*/
	void applyFlashImages(QspiFlashPage buffer, QspiFlashPage buffer2)
	{
		// The complete-flash editor is created whenever it is missing, so it is present after
		// every refresh.
		if (controls.findSection(MemoryRegion.FlashXip_CompleteFlash) == null)
		{
			controls.addSection(FlashEditors.createEditor(this, MemoryRegion.FlashXip_CompleteFlash));
		}

		//PRODUCT HEADER EDITOR
        SectionEntry section = controls.findSection(MemoryRegion.FlashXip_ProductHeader);

        // The product header editor is refreshed only when firmware bytes exist, which is where
        // resetBuffer stores the parsed product header, and the region is enabled. Otherwise an
        // existing editor is left as it is. Example: active address 0x0 with 0x1000 header bytes
        // gives the range 0x0 to 0x1000.
        if (buffer.getFirmwareBytes() != null && ((Boolean[])flagStates.get(MemoryRegion.FlashXip_ProductHeader.getFlashCode()))[0])
        {
            ProductHeaderSection productSection;

            if (section == null)
            {
                productSection = (ProductHeaderSection)FlashEditors.createEditor(this, MemoryRegion.FlashXip_ProductHeader);
            }
            else
            {
                productSection = (ProductHeaderSection)section;
            }

            productSection.setPrimaryOrder(new HexNumber(buffer.getActiveAddress()));
            productSection.setSecondaryOrder(new HexNumber(buffer.getActiveAddress() + buffer.getFirmwareBytes().length));

            // The read table comes from the first buffer and the burn table from the second. A new
            // editor is added only after both tables are set.
            productSection.setReadTable(productSection.getPrimaryHeader().writeTable(buffer.getFirmwareBytes()));
            productSection.setBurnTable(productSection.getSecondaryHeader().writeTable(buffer2.getFirmwareBytes()));

            if (section == null)
            {
                controls.addSection(productSection);
            }
        }

		//PRODUCT HEADER BACKUP
        section = controls.findSection(MemoryRegion.FlashXip_ProductHeaderBackup);

        // The backup editor follows the same pattern, using the backup header address, the
        // product-header bytes and a single table.
        if (buffer.getProductHeaderBytes() != null && ((Boolean[])flagStates.get(MemoryRegion.FlashXip_ProductHeaderBackup.getFlashCode()))[0])
        {
            ProductHeaderBackupSection productSection;

            if (section == null)
            {
                productSection = (ProductHeaderBackupSection)FlashEditors.createEditor(this, MemoryRegion.FlashXip_ProductHeaderBackup);
            }
            else
            {
                productSection = (ProductHeaderBackupSection)section;
            }

            productSection.setPrimaryOrder(new HexNumber(buffer.getBackupHeaderAddress()));
            productSection.setSecondaryOrder(new HexNumber(buffer.getBackupHeaderAddress() + buffer.getProductHeaderBytes().length));

            productSection.setTable(productSection.getBackupHeader().writeTable(buffer.getProductHeaderBytes()));

            if (section == null)
            {
                controls.addSection(productSection);
            }
        }

		//FIRMWARE IMAGE
		if (!buffer.isFlashProgrammed()  || (!((Boolean[])flagStates.get(MemoryRegion.FlashXip_FirmwareImage1.getFlashCode()))[0]
                && !((Boolean[])flagStates.get(MemoryRegion.FlashXip_FirmwareImage2.getFlashCode()))[0]))
		{
			// When flash is not programmed, or both image regions are disabled, both image editors
			// are removed and their found flags are cleared. setFlagState then cannot recreate
			// them until a later refresh sets the flags again.
			for (int i = 1; i <= 2; i++)
			{
				MemoryRegion subRegion = (i == 1)?MemoryRegion.FlashXip_FirmwareImage1:MemoryRegion.FlashXip_FirmwareImage2;
				SectionEntry image = controls.findSection(subRegion);

				if (image != null)
				{
					((Boolean[])flagStates.get(subRegion.getFlashCode()))[1] = false;
					controls.removeSection(image);
				}
			}
		}
		else if (buffer.getCustomImages() != null)
		{
			//EXISTS AT LEAST ONE SUCH IMAGE
			int i = 1;

			// The first entry maps to image 1 and every later entry to image 2. Each entry's
			// length is the sum of its list values. For example, values 0x100 and 0x2000 give
			// 0x2100, so the range runs from address to address + 0x2100.
			for (Map.Entry<Integer, ArrayList<Integer>> imageEntry : (Set<Map.Entry<Integer, ArrayList<Integer>>>) buffer.getCustomImages().keySet())
			{
				//CREATE FIRMWARE IMAGE ENTRY
                MemoryRegion subRegion = (i == 1)?MemoryRegion.FlashXip_FirmwareImage1:MemoryRegion.FlashXip_FirmwareImage2;
				FirmwareImageSection image = (FirmwareImageSection)controls.findSection(subRegion);

				Integer address = imageEntry.getKey();
				int length = 0;

				for (Integer value : imageEntry.getValue())
				{
					length += value;
				}

                ((Boolean[])flagStates.get(subRegion.getFlashCode()))[1] = true;

                //CREATE FIRMWARE IMAGE
				if (((Boolean[])flagStates.get(subRegion.getFlashCode()))[0])
                {
                    if (image == null)
                    {
                        image = (FirmwareImageSection)FlashEditors.createEditor(this, subRegion);
                        controls.addSection(image);
                    }

                    // The parser builds the read table with readTable when the bytes stored for
                    // this entry are all zero, and with dumpTable otherwise.
                    if (ByteUtils.isFilledWith((byte[]) buffer.getCustomImages().get(imageEntry), (byte)0))
                    {
                        image.setReadTable(image.getParser().readTable(address));
                    }
                    else
                    {
                        image.setReadTable(image.getParser().dumpTable(address));
                    }

                    image.setRegion(subRegion, address, length);
                    image.setPrimaryOrder(new HexNumber(address));
                    image.setSecondaryOrder(new HexNumber(address + length));
                }

                i++;
			}

            //CHECK WHETHER THERE IS ANY INVALID IMAGE - IF SO, REMOVE IT IF EXISTS
            for (int j = 1; j <= 2; j++)
            {
                // Editors beyond the number of images found are removed and their found flags are
                // cleared. For example, one image found gives count 1, so an existing image 2
                // editor is dropped.
                int count = buffer.getCustomImages().size();

                MemoryRegion subRegion = (j == 1)?MemoryRegion.FlashXip_FirmwareImage1:MemoryRegion.FlashXip_FirmwareImage2;
                final SectionEntry image = controls.findSection(subRegion);

                if (image != null && j > count)
                {
                    ((Boolean[])flagStates.get(subRegion.getFlashCode()))[1] = false;
                    controls.removeSection(image);
                }
            }
		}

		//CONFIGURATION SCRIPT EDITOR
        section = controls.findSection(MemoryRegion.FlashXip_CS);
        // The script editor needs a valid script and an enabled region. Otherwise its found flag
        // is cleared and removeSection is called with whatever findSection returned, which may be
        // null.
        if (buffer.isConfigScriptValid() && ((Boolean[])flagStates.get(MemoryRegion.FlashXip_CS.getFlashCode()))[0])
        {
			DualRangeSection cs;
            
            if (section == null)
            {
				cs = (DualRangeSection)FlashEditors.createEditor(this, MemoryRegion.FlashXip_CS);
            }
            else
            {
				cs = (DualRangeSection)section;
            }

            // The range starts at the base address alias and spans the script size.
            cs.setPrimaryOrder(new HexNumber(buffer.getBaseAddressAlias()));
            cs.setSecondaryOrder(new HexNumber(buffer.getBaseAddressAlias() + buffer.getScriptSize()));

			//UPDATE SAVED BYTES
			byte[] read = ByteUtils.hexToBytes(ByteUtils.bytesToHex(FlashUtils.reverseBytesInChunks(buffer.getConfigScriptBytes(), 4)).replaceAll(" ", ""));
			byte[] write = ByteUtils.hexToBytes(ByteUtils.bytesToHex(FlashUtils.reverseBytesInChunks(buffer2.getConfigScriptBytes(), 4)).replaceAll(" ", ""));

			cs.setReadTable(cs.getReadLoader().fillTable(ByteUtils.resizeWithFill(read, cs.getReadLoader().getExpectedSize(),
					type.toString(), MemoryType.SPI), false, true, getScriptLabel()));
			cs.setBurnTable(cs.getWriteLoader().fillTable(ByteUtils.resizeWithFill(write, cs.getWriteLoader().getExpectedSize(),
					type.toString(), MemoryType.SPI), false, false, getScriptLabel()));

			scriptHelper.setTable((RegisterPopupTable)cs.getReadTable());

            ((Boolean[])flagStates.get(MemoryRegion.FlashXip_CS.getFlashCode()))[1] = true;

            if (section == null)
            {
				controls.addSection(cs);
            }
        }
        else
        {
            ((Boolean[])flagStates.get(MemoryRegion.FlashXip_CS.getFlashCode()))[1] = false;
            controls.removeSection(section);
        }

		// Runs last so the section list reflects every add and remove made above.
		reloadEntries();
	}

    private void initCodeConfig()
    {
        this.codeConfig = new CsSpecParser(ToolType.FCODE.toString());
    }

    /**
     * Reset flags of buffer establishing config-script & product header content.
     *
     * @param index the firmware image index, or -1
     */
    private void resetBuffer(QspiFlashPage buffer, int index)
    {
        //CONFIGURATION SCRIPT READ
        buffer.setConfigScriptBytes(buffer.readConfigScript());

        //PRODUCT HEADER READ
        buffer.setFirmwareBytes(buffer.readProductHeader());

        //FIRMWARE IMAGE READ
        buffer.setCustomImages(buffer.readFirmwareImages(index));
    }

	@Override
	public void onFileAction(String file, boolean placeSR, boolean longMode, String siliconVer)
	{
		// The wait cursor stays set while the image tool runs synchronously, and it is reset at
		// the end on both the success and the failure path.
		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// The memory accessor's target must be a DeviceImageBuilder. placeSR selects CACHED,
		// otherwise MIRRORED.
		ArrayList images = ((DeviceImageBuilder)memoryAccessor.getTarget())
                .runImageTool(file, placeSR?CacheMode.CACHED:CacheMode.MIRRORED);

		if (images != null)
		{
			// Element 0 of the result holds the image bytes and element 1 holds a file path, which
			// is deleted once the bytes are loaded. A null result leaves dataBuffer unchanged.
			dataBuffer = (byte[])images.get(0);
		}

		// An empty byte array is treated like a failure and only logs an error.
		if (images != null && dataBuffer != null && dataBuffer.length > 0)
		{
            LogBuffer.log(type, Severity.Info, "Successfully prepared and loaded bootable image file.");

            setTableData(dataBuffer, 0, false, false);
			new File((String)images.get(1)).delete();
		}
		else
		{
            LogBuffer.log(type, Severity.Error, "Failed preparing bootable image file.");
		}

		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
	}

	@Override
	public void setItems(ArrayList list)
	{
		// An empty list is ignored. Otherwise only the first element is used; it must be a byte
		// array and is shown from row 0.
		if (list.size() < 1)
        {
            return;
        }

		byte[] bytes = (byte[]) list.get(0);
		setTableData(bytes, 0, false, false);

		dataBuffer = bytes;
	}

	private void retryUpload()
	{
		// The flag is cleared first, so the next read completion takes the plain
		// readMemoryAndCheck path.
		pendingUpload = false;
		applyReadOffset(pendingAddress);
		readMemoryAndCheck();
	}

	@Override
	protected void onReadComplete()
	{
		// A completion that arrives while busy is dropped, and no parse or editor refresh happens.
		if (busy) return;

		if (!pendingUpload)
		{
			readMemoryAndCheck();
		}
		else
		{
			retryUpload();
		}
	}

	@Override
	public JTable createTable(byte[] buffer, int firstRow, boolean nested, boolean primary)
	{
		//PREPARE ADDRESS
		int address = (int)Long.parseLong(FlashPanel.formatAddress(Long.toHexString(firstRow), flashType), 16);
		JTable scriptTable = null;

		//POPULATE TABLE FOR SELECTED CATEGORY
        SectionEntry section = controls.getSelectedSection();
        // Product header tables are always built from the buffers' firmware bytes, not from the
        // buffer argument: readBuffer for the primary table and writeBuffer for the secondary.
        switch (controls.getSelectedSection().getRegion())
		{
			case FlashXip_ProductHeader:
			{
                if (primary)
                {
                    scriptTable = ((ProductHeaderSection)section).getPrimaryHeader().writeTable(readBuffer.getFirmwareBytes());
                }
                else
                {
                    scriptTable = ((ProductHeaderSection)section).getSecondaryHeader().writeTable(writeBuffer.getFirmwareBytes());
                }

                break;
			}
			case FlashXip_FirmwareImage1:
			case FlashXip_FirmwareImage2:
			{
				// Firmware image regions produce only a primary table; a secondary request returns
				// null.
				if (primary)
                {
                    scriptTable = ((FirmwareImageSection)section).getParser().dumpTable(address);
                }

                break;
			}
			case FlashXip_NVPARAMS:
			{
				if (primary)
                {
                    // In both branches the last argument evaluates to false.
                    scriptTable = ((NvParamsSection)section).getReadTableModel().buildFromBytes(buffer, address, !primary);
                }
                else
                {
                    scriptTable = ((NvParamsSection)section).getWriteTable().buildFromBytes(buffer, address, primary?true:false);
                }

                break;
			}
            case FlashXip_CS:
            {
				int length = primary?((DualRangeSection)section).getReadLoader().getExpectedSize():((DualRangeSection)section).getWriteLoader().getExpectedSize();
                // Script bytes are resized to the loader's expected size. If fillTable returns
                // null, the section's existing table is returned instead.
                if (buffer.length != length) buffer = ByteUtils.resizeWithFill(buffer, length, type.toString(), MemoryType.SPI);

				if (primary)
                {
                    scriptTable = ((DualRangeSection)section).getReadLoader().fillTable(buffer, false, primary?true:false, getScriptLabel());
                }
                else
                {
                    scriptTable = ((DualRangeSection)section).getWriteLoader().fillTable(buffer, false, primary?true:false, getScriptLabel());
                }

                if (scriptTable == null)
                {
                    if (primary)
                    {
                        scriptTable = ((DualRangeSection)section).getReadTable();
                    }
                    else
                    {
                        scriptTable = ((DualRangeSection)section).getBurnTable();
                    }
                }

                break;
            }
			default:
				break;
		}

		return scriptTable;
	}

	@Override
    protected void writeData(byte[] buffer, int firstRow, boolean nested)
    {
		// Dispatches on the selected section's region; regions not listed do nothing.
		SectionEntry selected = controls.getSelectedSection();

		//POPULATE TABLE FOR SELECTED CATEGORY
		switch (selected.getRegion())
		{
			case FlashXip_CompleteFlash:
			{
				//DA145X COMPATIBILITY
                if (AbstractMain.getChipFamily().equals(ChipFamily.DA1468x))
				{
					// For the complete flash, writing means preparing a full image, through the
					// same dialog choice as onAddAction.
					new PrepareImageDialog(this, ProgrammerMain.isDA14680Plain(AbstractMain.getChipName())?"AD":"AC").setVisible(true);
				}
				else
				{
					new FlashImageDialog(this);
				}

				break;
			}
			case FlashXip_ProductHeader:
			{
				//UPDATE GUI
				writeBuffer.setFirmwareBytes(buffer);
				((DualTablePanel)selected).setBurnTable(((ProductHeaderSection)selected)
						.getSecondaryHeader().writeTable(buffer));

				break;
			}
			case FlashXip_FirmwareImage1:
			case FlashXip_FirmwareImage2:
			{
				//DA145X COMPATIBILITY
				if (!AbstractMain.getChipFamily().equals(ChipFamily.DA1468x))
				{
                    // The return value is not used here; with verbose set, the call only logs when
                    // the image signature matches. It reads the first two bytes, so the buffer
                    // needs at least two.
                    isImageHeader(buffer, true);
				}

                setTableData(buffer, firstRow, false, nested);
				break;
			}
			case FlashXip_NVPARAMS:
            {
                // NV parameter bytes are first fitted to the write table before being shown.
                setTableData(((NvParamsSection)selected).getWriteTable().fitToTable(buffer), firstRow, false, nested);
                break;
            }
			case FlashXip_CS:
            {
                //FIT SIZE
                int size = ((OtpHeaderSection)controls.getSelectedSection()).getWriteRange().getExpectedSize();

                if (buffer.length != size) buffer = ByteUtils.resizeWithFill(buffer, size,
                        type.toString(), MemoryType.SPI);

                writeBuffer.setConfigScriptBytes(buffer);
                setTableData(buffer, firstRow, false, nested);

                break;
            }
			default:
				break;
		}
    }

	@Override
	public byte[] tableToBytes(JTable table, int index, boolean includeCs1Key)
	{
		// With no selected section there is nothing to convert, so null is returned.
		if (controls.getSelectedSection() == null)
		{
			return null;
		}

        switch (controls.getSelectedSection().getRegion())
		{
			case FlashXip_CompleteFlash:
			case FlashXip_ProductHeader:
			case FlashXip_ProductHeaderBackup:
			case FlashXip_FirmwareImage1:
			case FlashXip_FirmwareImage2:
            case FlashXip_CS:
            {
                // A MemoryTable is converted by the base class. Other tables are resolved to
                // readBuffer or writeBuffer depending on which table of the section they are.
                if (table instanceof MemoryTable) return super.tableToBytes(table, index, includeCs1Key);

                //GET OBJECT KEY
                QspiFlashPage buffer = null;

                // ContentReadSection is tested before DualTablePanel, so a section that is both is
                // matched only against its single table.
                if (controls.getSelectedSection() instanceof ContentReadSection)
                {
                    //PRIMARY TABLE (memory view)
                    if (((ContentReadSection)controls.getSelectedSection()).getTable().equals(table))
                    {
                        buffer = readBuffer;
                    }
                }
                else if (controls.getSelectedSection() instanceof DualTablePanel)
                {
                    //PRIMARY TABLE (memory view)
                    if (((DualTablePanel)controls.getSelectedSection()).getReadTable().equals(table))
                    {
                        buffer = readBuffer;
                    }
                    //SECONDARY TABLE (burn panel)
                    else if (((DualTablePanel)controls.getSelectedSection()).getBurnTable().equals(table))
                    {
                        buffer = writeBuffer;
                    }
                }

                // A table that belongs to neither buffer yields null.
                if (buffer == null)
                {
                    return null;
                }

                //READ KEY FROM TABLE FIRST ENTRY
                String key = ((PropertyNode)((RegisterPopupTable)table).getPropertyTreeModel()
                        .getChild(((RegisterPopupTable)table).getPropertyTreeModel().getRoot(), 0)).getShortKey();

                //LOAD FROM BUFFER
                if (key != null)
                {
                    // The section key comes from the first child of the property tree. With a key,
                    // bytes are read from the chosen buffer; without one, the base class converts
                    // the table from its last column.
                    return buffer.readSection(key);
                }
                else
                {
                    return super.tableToBytes(table, table.getColumnCount() - 1, false);
                }
            }
            case FlashXip_NVPARAMS:
            {
                // For NV parameters the section's own models convert the read and burn tables; any
                // other table yields null.
                if (((DualTablePanel)controls.getSelectedSection()).getReadTable().equals(table))
                {
                    return ((NvParamsSection)controls.getSelectedSection()).getReadTableModel()
                            .tableToBytes(((NvParamsSection)controls.getSelectedSection()).getReadTable());
                }
                else if (((DualTablePanel)controls.getSelectedSection()).getBurnTable().equals(table))
                {
                    return ((NvParamsSection)controls.getSelectedSection()).getWriteTable()
                            .tableToBytes(((NvParamsSection)controls.getSelectedSection()).getBurnTable());
                }

                return null;
            }
            default:
				return null;
		}
	}

	/**
	 * Applies whether entry in read- and write-buffer visible.
	 */
	private void setFlagState(EnableOption area, boolean visible)
	{
        // Returns when the option has no flag entry or the stored flag already equals the request,
        // so repeated calls never add duplicate editors.
        if (flagStates.get(area) == null || ((Boolean[])flagStates.get(area))[0].equals(visible)) return;

        ((Boolean[])flagStates.get(area))[0] = Boolean.valueOf(visible);

        // An editor is created only when the region is being shown and data for it was found.
        // Every other case removes the region's editor. For example, enabling image 2 after only
        // one image was read leaves it absent.
        boolean imported = ((Boolean[])flagStates.get(area))[1].booleanValue();
        MemoryRegion region = MemoryRegion.fromFlashCode(area);

        if (visible && imported)
        {
            SectionEntry added = FlashEditors.createEditor(this, region);

            //INIT PROPER FUNCTION
            if (added instanceof NvParamsSection)
            {
                ((NvParamsSection)added).applySavedAddress();
                ((NvParamsSection)added).setMemoryType(flashType);
            }

            //ADD FLASH VIEW
            controls.addSection(added);
        }
        else
        {
            controls.removeSection(controls.findSection(region));
        }
	}

	protected void onDeviceChanged()
	{
		// The address range is updated first, even when no flash-type combo exists.
		updateAddressRange();

		if (controls.getFlashWidget() == null) return;

		//ASSIGN CORRECT MEMORY TYPE
		flashType = this.getSelectedFlashType();

        for (SectionEntry section : controls.getSections())
		{
			if (!section.getRegion().equals(MemoryRegion.FlashXip_NVPARAMS)) continue;

			((NvParamsSection)section).setMemoryType(flashType);
		}

		//FIX MEMORY ACCESSOR
        readBuffer.setMemoryType(flashType);
		writeBuffer.setMemoryType(flashType);

		// The end field changes only while the complete-flash section is selected. It is set to
		// the general memory length, or to the QSPI length when the type is SPI.
		if (controls.getSelectedSection() == null || !controls.getSelectedSection().getRegion().equals(MemoryRegion.FlashXip_CompleteFlash)) return;

        //CHANGE ADDRESS
        int capacity = AbstractMain.getMemLength();
        if (flashType.equals(MemoryType.SPI))
        {
            capacity = AbstractMain.getQspiMemLengthDa1459x();
        }

        controls.getEndAddressField().setText(String.format("0x%08X", capacity));
	}

	/**
	 * Checks the first bytes of the flash header.
	 */
	private boolean isProductHeader(byte[] data)
	{
        // The first two bytes are read as one hex number and compared with the product header
        // signature, so the data needs at least two bytes. A match also needs more than 10 bytes.
        byte[] signature = new byte[2];
        for (int j = 0; j < 2; j++)
        {
            signature[j] = data[j];
        }

		int header = Integer.parseInt(ByteUtils.bytesToHex(signature), 16);
		if (header == ToolSettings.PRODUCT_HEADER_SIGNATURE && data.length > 10)
		{
			int ih = 2;
			int i2 = 6;

            // The active firmware pointer is read from bytes 2 to 5 and the upgrade pointer from
            // bytes 6 to 9, each by ByteUtils.bytesToInt with true.
            byte[] ih_bytes = Arrays.copyOfRange(data, ih, ih + 4);
			byte[] i2_bytes = Arrays.copyOfRange(data, i2, i2 + 4);

			int activeFw = ByteUtils.bytesToInt(ih_bytes, true);
			int upgradeFw = ByteUtils.bytesToInt(i2_bytes, true);

			boolean isFirmwareHeader = false;
			boolean isUpgradeHeader = false;

            // Each pointer is checked against the data length before two bytes are read there. For
            // example, an active pointer of 0x2000 needs more than 0x2002 bytes. Both targets must
            // hold image headers for the result to be true.
            if (data.length > activeFw + 2)
            {
                isFirmwareHeader = isImageHeader(Arrays.copyOfRange(data, activeFw, activeFw + 2), false);
            }

			if (data.length > upgradeFw + 2)
            {
                isUpgradeHeader = isImageHeader(Arrays.copyOfRange(data, upgradeFw, upgradeFw + 2), false);
            }

            if (isFirmwareHeader && isUpgradeHeader)
			{
                //LOG THIS EVENT
                String message = String.format("Product Header detected with Active FW address 0x%02X and Upgrade FW address 0x%02X.", activeFw, upgradeFw);
                LogBuffer.log(ToolType.FCODE, Severity.Info, message);
            }

			return (isFirmwareHeader && isUpgradeHeader);
		}

		return false;
	}

	private boolean isImageHeader(byte[] data, boolean verbose)
	{
        // Compares the first two bytes, read as one hex number, with the image header signature;
        // the data needs at least two bytes.
        byte[] signature = new byte[2];
        for (int j = 0; j < 2; j++)
        {
            signature[j] = data[j];
        }

		int header = Integer.parseInt(ByteUtils.bytesToHex(signature), 16);
		if (header == ToolSettings.IMAGE_HEADER_SIGNATURE)
		{
            //LOG THIS EVENT
            if (verbose) LogBuffer.log(ToolType.FCODE, Severity.Info, "Image Header detected.");
			return true;
		}

		return false;
	}

	@Override
	public void applySettings(HashMap settings)
	{
		// Every key is cast to EnableOption. Only the six region options are forwarded, and each
		// value is cast to Boolean before unboxing.
		for (Object key : settings.keySet())
		{
			EnableOption area = (EnableOption)key;

			switch (area)
			{
                case EnableFlashCode_ProductHeader:
                case EnableFlashCode_ProductHeaderBackup:
                case EnableFlashCode_FirmwareImage1:
                case EnableFlashCode_FirmwareImage2:
                case EnableFlashCode_ConfigurationScript:
				case EnableFlashCode_NVParams:
				{
					setFlagState(area, (Boolean)settings.get(area));
					break;
				}
				default:
					break;
			}
		}

        //REFRESH TABLE
        if (readBuffer != null && writeBuffer != null)
        {
            applyFlashImages(readBuffer, writeBuffer);
        }
        else
        {
            reloadEntries();
        }
	}

	public boolean hasReadData()
	{
		//DA145X COMPATIBILITY
		if (!AbstractMain.getChipFamily().equals(ChipFamily.DA1468x) && readBuffer != null
				&& readBuffer.isFlashProgrammed()) return true;

		return false;
    }

	//PUBLIC METHODS
    public CsSpecParser getCodeConfig()
    {
        // Null on the chip family where the constructor skips initCodeConfig.
        return this.codeConfig;
    }

    @Override
    public QspiFlashPage getPrimaryModel()
    {
        // Returns the read-side buffer, which backs the primary tables.
        return this.readBuffer;
    }

    @Override
    public QspiFlashPage getSecondaryModel()
    {
        // Returns the burn-side buffer, which backs the secondary tables.
        return this.writeBuffer;
    }

    public SelraTix getNvParams()
    {
        return this.nvParams;
    }
}
