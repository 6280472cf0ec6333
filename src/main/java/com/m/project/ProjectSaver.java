package com.m.project;

import com.Framework.Constants;
import com.Framework.Main.AbstractMain;
import com.Framework.ProjectFile;
import com.Framework.docking.SettingKey;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;

// class used to save the complete project
class ProjectSaver
{
    // name of the temporary project file
    public static final String TEMP_FILE_NAME = "temp.sms";

    // get reference to the class containing the output file structure
    private final ProjectXml settings;

    // parser for the source file
    private final ProjectFile source;
    // parser for the progress file
    private final ProjectFile progress;

    // constructor
    public ProjectSaver(ProjectXml settings, ProjectFile source, ProjectFile progress)
    {
        // use the values that were specified in the parameters
        this.settings = settings;
        this.source = source;
        this.progress = progress;
    }

    /**
     * Save all input parameters into a new project file and discard them in
     * progress file. The old project file is replaced by the temporary one.
     * Before replacing the project file, the method takes a lock on the
     * lock file in the workspace directory.
     */
    public void save()
    {
        // use the source to fill the settings
        fillSettings();

        // discard the progress file
        progress.save(false);

        // make sure the lock file exists
        File file = new File(AbstractMain.getWorkspaceDir() + Constants.fileSeparator + "projectLock");
        // A directory with this name fails isFile(). In that case createNewFile returns false, and
        // the open below fails and is caught.
        if (!file.exists() || !file.isFile())
        {
            try
            {
                // The return value is ignored because only the file's existence matters. If
                // another process creates it first, that is harmless, and a failure shows up again
                // when the channel is opened.
                file.createNewFile();
            }
            catch (IOException ex)
            {
            }
        }

        // lock the process and replace the project file with the temporary one
        try
        {
            // An exclusive lock needs a channel opened for writing, so WRITE is required. The
            // options omit CREATE, so if the lock file could not be created above, this open
            // throws IOException and the project file is not replaced.
            Constants.lockChannel = FileChannel.open(file.toPath(), StandardOpenOption.READ, StandardOpenOption.WRITE);
            // lock() blocks until no other process holds a lock on this file. If a lock on it is
            // already held inside this JVM, it throws OverlappingFileLockException instead, which
            // is caught below, so the project file is left as it is.
            Constants.processLock = Constants.lockChannel.lock();

            // Both paths are resolved in the workspace directory, the same one that holds the lock
            // file.
            File tmp = new File(AbstractMain.getWorkspaceDir() + Constants.fileSeparator + ProjectSaver.TEMP_FILE_NAME);
            File prj = new File(AbstractMain.getWorkspaceDir() + Constants.fileSeparator + "project.sms");

            // replace the old project file with the temporary one
            try
            {
                // Files.move with REPLACE_EXISTING throws if the temporary file is missing or the
                // move fails, and the old project file is kept in that case. The move runs while
                // the lock is held, so only processes that take the same lock are kept out of this
                // window.
                Files.move(tmp.toPath(), prj.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            finally
            {
                // Closing the channel also releases processLock. The lock is therefore held only
                // for the move above.
                Constants.lockChannel.close();
            }
        }
        catch (IOException | OverlappingFileLockException e)
        {
            LogBuffer.log(ToolType.GENERAL, Severity.Error, "Project file could not be replaced.");
        }
    }

    /**
     * Fill the settings with data from the input file. The improved input data
     * are used while generating new project file
     *
     */
    private void fillSettings()
    {
        // Get project description
        String description = source.getElementText("Description");

        // remove html tags - if there is some text
        if (description != null)
        {
            // The non-greedy match removes each tag separately. For example, "<b>Hi</b> there "
            // becomes "Hi there". A greedy match would drop everything from the first '<' to the
            // last '>'. strip() then trims leading and trailing Unicode whitespace.
            description = description.replaceAll("\\<.*?\\>", "").strip();
        }

        // desc is never null, so a missing Description element is written as an empty string.
        String desc = description != null ? description : ""; // get project description

        // The version is always written as "2.0", whatever the source file contains.
        settings.setElementText( SettingKey.Version.getKey(), "2.0");

        settings.setElementText( SettingKey.Name.getKey(), source.getElementText("Name"));
        settings.setElementText( SettingKey.Type.getKey(), source.getElementText("Type"));
        settings.setElementText( SettingKey.Description.getKey(), desc);

        // These tag names are plain strings rather than SettingKey tag names. They must match the
        // element names the source file uses.
        settings.setElementText( "VirtualCommPort", source.getElementText("VirtualCommPort"));
        settings.setElementText( "JTAG", source.getElementText("JTAG"));
        settings.setElementText( "Mode", source.getElementText("Mode"));
        settings.setElementText( "DK_Version", source.getElementText("DK_Version"));

        settings.setFilePath(source.getElementText("UART"));
        settings.setAuthor(source.getElementText("SPI"));
        settings.setProductName(source.getElementText("JTAG"));
        settings.setHardwareType(source.getElementText("DK_Version"));

        // just fill any value that was found in profile
        settings.getValues().put(SettingKey.Version, "2.0");

        // getElementText can return null for an absent element. Such null entries stay in the map
        // but are skipped when sections are built, so a missing element produces no entry in the
        // output.
        settings.getValues().put(SettingKey.Name, source.getElementText("Name"));
        settings.getValues().put(SettingKey.Type, source.getElementText("Type"));
        settings.getValues().put(SettingKey.Description, desc);
        // Unlike the neighbouring lines, this element name comes from the SettingKey itself.
        // Renaming the key's tag therefore changes which source element is read.
        settings.getValues().put(SettingKey.JTAG_SPEED, source.getElementText(SettingKey.JTAG_SPEED.getKey()));

        settings.getValues().put(SettingKey.CC_TXRXBD, source.getElementText("OTP_UARTConnection"));

        settings.getValues().put(SettingKey.CC_GPIO, source.getElementText("GPIO_Pin"));
        settings.getValues().put(SettingKey.CC_CLK, source.getElementText("CLK"));
        settings.getValues().put(SettingKey.CC_CS, source.getElementText("CS"));
        settings.getValues().put(SettingKey.CC_MISO, source.getElementText("MISO"));
        settings.getValues().put(SettingKey.CC_MOSI, source.getElementText("MOSI"));

        settings.getValues().put(SettingKey.CC_SCL, source.getElementText("SCL"));
        settings.getValues().put(SettingKey.CC_SDA, source.getElementText("SDA"));

        settings.getValues().put(SettingKey.OI_PathToImportFile, source.getElementText("Image_filePath"));
        settings.getValues().put(SettingKey.OI_PathToExportFile, source.getElementText("Image_save_to_file"));

        settings.getValues().put(SettingKey.OH_PathToImportFile, source.getElementText("Header_import_filePath"));
        settings.getValues().put(SettingKey.OH_PathToExportFile, source.getElementText("Header_export_filePath"));
        settings.getValues().put(SettingKey.OH_Browse, source.getElementText("Header_browse_filePath"));

        settings.getValues().put(SettingKey.ON_Address, source.getElementText("NVDS_Offset"));
        settings.getValues().put(SettingKey.ON_PathToImportFile, source.getElementText("NVDS_import_filePath"));
        settings.getValues().put(SettingKey.ON_PathToExportFile, source.getElementText("NVDS_export_filePath"));

        settings.getValues().put(SettingKey.OP_PathToExportFile, source.getElementText("OTPPaser_export_filePath"));

        settings.getValues().put(SettingKey.PP_AutoTrigger, source.getElementText("AutoTrigger"));
        settings.getValues().put(SettingKey.PP_AutoStop, source.getElementText("AutoStop"));
        settings.getValues().put(SettingKey.PP_Threshold, source.getElementText("Threshold"));
        settings.getValues().put(SettingKey.PP_TimeInterval, source.getElementText("TimeInterval"));
        settings.getValues().put(SettingKey.PP_LowPassFiltering, source.getElementText("LowPassFiltering"));
        settings.getValues().put(SettingKey.PP_NumOfPatterns, source.getElementText("NumOfPatterns"));
        settings.getValues().put(SettingKey.PP_Voltage, source.getElementText("Voltage"));

        settings.getValues().put(SettingKey.PP_Multiplier, source.getElementText("Multiplier"));
        // The attribute is read from the same Multiplier element whose text was stored just above.
        String multiplierIsDefault = source.getElementAttribute("Multiplier", "isDefault");
        // A missing or empty isDefault attribute counts as "true". So PP_MultiplierIsDefault is
        // never null and is always written. For example, isDefault="" gives "true", while
        // isDefault="false" stays "false".
        if ((multiplierIsDefault == null) || (multiplierIsDefault != null && multiplierIsDefault.length() == 0))
        {
            multiplierIsDefault = "true";
        }
        settings.getValues().put(SettingKey.PP_MultiplierIsDefault, multiplierIsDefault);

        settings.getValues().put(SettingKey.PP_Offset, source.getElementText("Offset"));
        settings.getValues().put(SettingKey.PP_OffsetCh1, source.getElementText("OffsetCh1"));
        settings.getValues().put(SettingKey.PP_OffsetCh2, source.getElementText("OffsetCh2"));
        settings.getValues().put(SettingKey.PP_AxisCurrentMin1, source.getElementText("AxisCurrentMin1"));
        settings.getValues().put(SettingKey.PP_AxisCurrentMax1, source.getElementText("AxisCurrentMax1"));
        settings.getValues().put(SettingKey.PP_AxisCurrentMin2, source.getElementText("AxisCurrentMin2"));
        settings.getValues().put(SettingKey.PP_AxisCurrentMax2, source.getElementText("AxisCurrentMax2"));
        settings.getValues().put(SettingKey.PP_AxisCurrentMin3, source.getElementText("AxisCurrentMin3"));
        settings.getValues().put(SettingKey.PP_AxisCurrentMax3, source.getElementText("AxisCurrentMax3"));

        settings.getValues().put(SettingKey.PP_SamplesOfSwCursor, source.getElementText("SamplesOfSwCursor"));
        settings.getValues().put(SettingKey.PP_SwCursorsToStop, source.getElementText("SwCursorsToStop"));
        settings.getValues().put(SettingKey.PP_MaxSamplingTime, source.getElementText("MaxSamplingTime"));
        settings.getValues().put(SettingKey.PP_MaxSamplesToDraw, source.getElementText("MaxSamplesToDraw"));
        settings.getValues().put(SettingKey.PP_AutoScaling1, source.getElementText("AutoScaling1"));
        settings.getValues().put(SettingKey.PP_AutoScaling2, source.getElementText("AutoScaling2"));
        settings.getValues().put(SettingKey.PP_AutoScaling3, source.getElementText("AutoScaling3"));
        settings.getValues().put(SettingKey.PP_ParseUartProto, source.getElementText("ParseUartProto"));
        settings.getValues().put(SettingKey.PP_CreateMarkerOnMaxValue, source.getElementText("CreateMarkerOnMaxValue"));
        settings.getValues().put(SettingKey.PP_EnableLOD, source.getElementText("EnableLOD"));
        settings.getValues().put(SettingKey.PP_CurrentTooltip, source.getElementText("CurrentTooltip"));
        settings.getValues().put(SettingKey.PP_CsvFilePath, source.getElementText("CsvFilePath"));
        settings.getValues().put(SettingKey.PP_SnapshotFilePath, source.getElementText("SnapshotFilePath"));
        settings.getValues().put(SettingKey.PP_TimeOffsetOfSWCursor, source.getElementText("TimeOffsetOfSWCursor"));
        settings.getValues().put(SettingKey.PP_PreTriggerSamplingTime, source.getElementText("PreTriggerSamplingTime"));
        settings.getValues().put(SettingKey.PP_SleepMode, source.getElementText("SleepMode"));
        settings.getValues().put(SettingKey.PP_SleepModeThreshold, source.getElementText("SleepModeThreshold"));
        settings.getValues().put(SettingKey.PP_SleepModeExtended, source.getElementText("SleepModeExtended"));
        settings.getValues().put(SettingKey.PP_SleepModeDeep, source.getElementText("SleepModeDeep"));
        settings.getValues().put(SettingKey.PP_SWCursorTolerance, source.getElementText("SWCursorTolerance"));
        settings.getValues().put(SettingKey.PP_DrawNegativeCurrentValues, source.getElementText("DrawNegativeCurrentValues"));
        settings.getValues().put(SettingKey.PP_SampleRate, source.getElementText("SampleRate"));
        settings.getValues().put(SettingKey.PP_FilterA2DPattern, source.getElementText("FilterA2DPattern"));

        settings.getValues().put(SettingKey.PP_PMM2_Trigger_0_Custom_Name, source.getElementText("PMM2_Trigger_0_Custom_Name"));
        settings.getValues().put(SettingKey.PP_PMM2_Trigger_1_Custom_Name, source.getElementText("PMM2_Trigger_1_Custom_Name"));
        settings.getValues().put(SettingKey.PP_PMM2_Trigger_2_Custom_Name, source.getElementText("PMM2_Trigger_2_Custom_Name"));
        settings.getValues().put(SettingKey.PP_PMM2_Trigger_3_Custom_Name, source.getElementText("PMM2_Trigger_3_Custom_Name"));
        settings.getValues().put(SettingKey.PP_PMM2_Trigger_4_Custom_Name, source.getElementText("PMM2_Trigger_4_Custom_Name"));
        settings.getValues().put(SettingKey.PP_PMM2_Trigger_5_Custom_Name, source.getElementText("PMM2_Trigger_5_Custom_Name"));
        settings.getValues().put(SettingKey.PP_PMM2_Trigger_6_Custom_Name, source.getElementText("PMM2_Trigger_6_Custom_Name"));
        settings.getValues().put(SettingKey.PP_PMM2_Trigger_7_Custom_Name, source.getElementText("PMM2_Trigger_7_Custom_Name"));

        settings.getValues().put(SettingKey.PP_PMM2_CH3_current, source.getElementText("PMM2_CH3_current"));
        settings.getValues().put(SettingKey.PP_PMM2_CH3_voltage, source.getElementText("PMM2_CH3_voltage"));
        settings.getValues().put(SettingKey.PP_PMM2_CH4_current, source.getElementText("PMM2_CH4_current"));
        settings.getValues().put(SettingKey.PP_PMM2_CH4_voltage, source.getElementText("PMM2_CH4_voltage"));

        settings.getValues().put(SettingKey.PP_PMM2_current_color, source.getElementText("PMM2_current_color"));
        settings.getValues().put(SettingKey.PP_PMM2_charge_color, source.getElementText("PMM2_charge_color"));
        settings.getValues().put(SettingKey.PP_PMM2_CH3_current_color, source.getElementText("PMM2_CH3_current_color"));
        settings.getValues().put(SettingKey.PP_PMM2_CH3_voltage_color, source.getElementText("PMM2_CH3_voltage_color"));
        settings.getValues().put(SettingKey.PP_PMM2_CH4_current_color, source.getElementText("PMM2_CH4_current_color"));
        settings.getValues().put(SettingKey.PP_PMM2_CH4_voltage_color, source.getElementText("PMM2_CH4_voltage_color"));

        settings.getValues().put(SettingKey.PP_PMM2_Trigger_0_color, source.getElementText("PMM2_Trigger_0_color"));
        settings.getValues().put(SettingKey.PP_PMM2_Trigger_1_color, source.getElementText("PMM2_Trigger_1_color"));
        settings.getValues().put(SettingKey.PP_PMM2_Trigger_2_color, source.getElementText("PMM2_Trigger_2_color"));
        settings.getValues().put(SettingKey.PP_PMM2_Trigger_3_color, source.getElementText("PMM2_Trigger_3_color"));
        settings.getValues().put(SettingKey.PP_PMM2_Trigger_4_color, source.getElementText("PMM2_Trigger_4_color"));
        settings.getValues().put(SettingKey.PP_PMM2_Trigger_5_color, source.getElementText("PMM2_Trigger_5_color"));
        settings.getValues().put(SettingKey.PP_PMM2_Trigger_6_color, source.getElementText("PMM2_Trigger_6_color"));
        settings.getValues().put(SettingKey.PP_PMM2_Trigger_7_color, source.getElementText("PMM2_Trigger_7_color"));

        settings.getValues().put(SettingKey.PP_IS_PMM2, source.getElementText("IS_PMM2"));

        // store imported data into supported formatting
        settings.setSubEntries(source.getTriggerFunctions());

        settings.getValues().put(SettingKey.UB_PathToFirmware, source.getElementText("Uart_Booter_FilePath"));

        settings.getValues().put(SettingKey.SPI_PathToImportFile, source.getElementText("Spi_Flash_FilePath"));
        settings.getValues().put(SettingKey.SPI_PathToExportFile, source.getElementText("Spi_Flash_FilePathMemC"));

        settings.getValues().put(SettingKey.EEPROM_PathToImportFile, source.getElementText("EEPROM_FilePath"));
        settings.getValues().put(SettingKey.EEPROM_PathToExportFile, source.getElementText("EEPROM_FilePathMemC"));

        settings.getValues().put(SettingKey.MP_EEPROMFile, source.getElementText("EEPROM_File"));
        settings.getValues().put(SettingKey.MP_SPIFile, source.getElementText("SPI_File"));
        settings.getValues().put(SettingKey.MP_EEPROMOffset, source.getElementText("EEPROM_offset"));
        settings.getValues().put(SettingKey.MP_SPIOffset, source.getElementText("SPI_offset"));
        settings.getValues().put(SettingKey.MP_PathToImportFile, source.getElementText("importFilePath"));
        settings.getValues().put(SettingKey.MP_PathToExportFile, source.getElementText("exportFilePath"));

        settings.getValues().put(SettingKey.QSPI_PathToImportFile, source.getElementText("Qspi_Flash_FilePath"));
        settings.getValues().put(SettingKey.QSPI_PathToExportFile, source.getElementText("Qspi_save_to_file"));

        settings.getValues().put(SettingKey.QSPIN_Address, source.getElementText("NVPARAMS_Address"));
        settings.getValues().put(SettingKey.QSPIN_PathToImportFile, source.getElementText("NVPARAMS_import_filePath"));
        settings.getValues().put(SettingKey.QSPIN_PathToExportFile, source.getElementText("NVPARAMS_export_filePath"));

        settings.getValues().put(SettingKey.QSPILC_FlashSize, source.getElementText("Flash_Size"));
        settings.getValues().put(SettingKey.QSPILC_MaxImageSize, source.getElementText("Image_Size"));

        settings.getValues().put(SettingKey.PART_PathToImportFile, source.getElementText("Partition_Table_FilePath"));
        settings.getValues().put(SettingKey.PART_PathToExportFile, source.getElementText("Partition_Table_save_to_file"));

        settings.getValues().put(SettingKey.RF_PathToFirmware, source.getElementText("RFMaster_latestFw"));

        settings.getValues().put(SettingKey.TE_SettingIndexes, source.getElementText("settingIndexes_UB"));

        settings.getValues().put(SettingKey.TS_PathToFirmware, source.getElementText("pathToFirmware_TS"));
        settings.getValues().put(SettingKey.TS_PathToBatchFile, source.getElementText("pathToBatchFile_TS"));
        settings.getValues().put(SettingKey.TS_PathToCSVFormatter, source.getElementText("pathToCSVFormatter_TS"));
        settings.getValues().put(SettingKey.TS_SettingIndexes, source.getElementText("settingIndexes_TS"));
        settings.getValues().put(SettingKey.TS_ConsoleSettings, source.getElementText("consoleSettings_TS"));

        settings.getValues().put(SettingKey.RALSANEX_PathToFirmware, source.getElementText("pathToFirmware_RALSANEX"));

        settings.getValues().put(SettingKey.SPOTA_PathToExportFile, source.getElementText("SPOTA_FilePath"));

        settings.getValues().put(SettingKey.DRM_PathToExportFile, source.getElementText("DataRate_csv_FilePath"));

        // get each tool type
        HashMap<ToolType, HashMap<SettingKey, String>> secs = new HashMap<>();
	// Every ToolType gets an empty map before any setting is sorted. This way the lookup by
	// setting.getGroup() finds a map for every tool type that is not null. The sorting loop
	// copies only non-null values, so each map holds just the settings that were found. Sections
	// that end up empty are not written. GENERAL is never passed to writeSection, even when it has
	// entries. The sections are visited in HashMap key order, which is not the enum's declaration
	// order, so writeSection must not depend on the order in which sections are written.
	for (ToolType toolType : ToolType.values())
        {
            // add a new tool to filter by
            secs.put( toolType, new HashMap<>());
	}

	// get each setting from the settings data
	for (SettingKey setting : SettingKey.values())
        {
            // get a value that corresponds to this key
            if( settings.getValues().get( setting) != null)
            {
                // save the setting into list
                secs.get( setting.getGroup()).put( setting, (String) settings.getValues().get( setting));
	    }
	}
        
        // get all sections that are available
        for( ToolType section : secs.keySet())
        {
            // see if the section is not empty
            if(!secs.get( section).isEmpty() && !section.equals( ToolType.GENERAL))
            {
                // write section to file
                settings.writeSection( section, secs.get( section));
            }
        }

    }

}
