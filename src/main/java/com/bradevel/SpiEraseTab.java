/*
 * SPI flash memory panel that builds its controls, wires each button to a small listener class,
 * and exposes the operations those listeners call. Both erase paths, from EraseAllTask and
 * EraseRegionTask, meet in eraseRegion. It turns an address range into sector bounds, optionally
 * confirms with the user, and passes length and start through IntPairList to readToTable. The
 * memory size everywhere comes from the shared SPI length that AddressFieldListener updates from
 * the size field. Import and export paths are loaded from the cached project settings at
 * construction and written back by setContent.
 */
package com.bradevel;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.MemoryType;
import com.Framework.HexValidator;
import com.Framework.docking.SettingKey;
import com.Framework.docking.ToolType;
import com.selratix.AbstractMemoryPanel;
import com.selratix.TableView;
import com.d.image.ImageOwner;
import com.ai.configtable.MemoryTable;
import com.m.d.memory.SectorMemory;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.m.PinConfig;
import com.m.project.ProjectXml;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JOptionPane;

/**
 * SPI flash memory panel.
 */
public class SpiEraseTab extends AbstractMemoryPanel implements ImageOwner {

    private BradeVelPanel controls;
    /**
     * Set by setInfoText, returned by getTableAddress, and cleared together with the data in
     * clearFile.
     */
    private String filePath3 = null;

    public SpiEraseTab() {
        super(ToolType.SPI, MemoryType.SPI);
        // initControlPanel must build controls before setScrollContent shows them; refresh then
        // loads the saved paths.
        initControlPanel();
        setScrollContent(controls);
        refresh();
    }

    /**
     * Creates the controls and disables them until a device is connected.
     */
    private void initControlPanel() {
        controls = new BradeVelPanel();
        // The connect button goes to primaryItems and six operation buttons to secondaryItems. The
        // load button and check box are in neither list, so the loops below leave them as they
        // are.
        primaryItems.add(controls.getConnectButton());
        secondaryItems.add(controls.getReadButton());
        secondaryItems.add(controls.getBurnButton());
        secondaryItems.add(controls.getSaveButton());
        secondaryItems.add(controls.getEraseButton());
        secondaryItems.add(controls.getEraseSectorButton());
        secondaryItems.add(controls.getBurnVerifyButton());

        // Every item starts disabled until a device is connected.
        for (int i = 0; i < primaryItems.size(); i++) {
            primaryItems.get(i).setEnabled(false);
        }

        for (int i = 0; i < secondaryItems.size(); i++) {
            secondaryItems.get(i).setEnabled(false);
        }

        // Empty tables are installed before the listeners are attached.
        refreshView();

        initComponents();
    }

    @Override
    protected final void refreshView() {
        // Both tables are built from a 50-row array whose rows are all null.
        controls.setMemoryTable(MemoryTable.createTable(new Object[50][], SpiEraseTab.this));
        controls.setFileTable(MemoryTable.createTable(new Object[50][], SpiEraseTab.this));
    }

    /**
     * Adds listeners to GUI components...
     */
    @Override
    protected final void initComponents() {
        // The offset field is registered with the shared filter fields; ProgramListener,
        // VerifyProgramListener and ReadDumpListener pass its text as the first argument of
        // parseRange.
        ProgrammerMain.getFilterFields().add(controls.getOffsetField());

        final Object[] IGNORED_BUTTONS = {controls.getReadButton(), controls.getBurnButton(), controls.getEraseSectorButton(),
            controls.getConnectButton()};
        // Shows the length as at least two upper-case hex digits, e.g. 0x400000 shows "400000" and
        // 5 shows "05".
        controls.getSizeField().setText(String.format("%02X", AbstractMain.getSpiMemLength()));
        controls.getSizeField().setInputVerifier(new HexValidator(controls.getSizeField(), IGNORED_BUTTONS, -1));
        // Added after the initial setText, so filling the field does not call
        // AddressFieldListener; later edits do.
        controls.getSizeField().getDocument().addDocumentListener(new AddressFieldListener(this));
        controls.getConnectButton().addActionListener(new ReadFlashListener(this));
        controls.getReadButton().addActionListener(new ReadDumpListener(this));
        controls.getBurnButton().addActionListener(new ProgramListener(this));
        controls.getBurnVerifyButton().addActionListener(new VerifyProgramListener(this));
        controls.getEraseButton().addActionListener(new EraseAllListener(this));
        controls.getEraseSectorButton().addActionListener(new EraseRegionListener(this));
        controls.getLoadButton().addActionListener(new LoadFileListener(this));
        // By code, the check box opens the info dialog through SaveListener and the save button
        // opens the save-memory dialog through SelectFileListener.
        controls.getCheckBox().addActionListener(new SaveListener(this));
        controls.getSaveButton().addActionListener(new SelectFileListener(this));
    }

    /**
     * Erases a region, given by start and end address.
     *
     * @param firstAddress start address
     * @param lastAddress end address
     * @param confirmDialog		A dialog is shown if set to <tt>true</tt>, asking the user to confirm the erase.
     * @return result of the erase operation, false if the user declined
     */
    public boolean eraseRegion(final int firstAddress, final int lastAddress, final boolean updateTable, final boolean verifyWrite, final boolean confirmDialog) {
        // The cast requires memoryAccessor to be a SectorMemory, else a ClassCastException is
        // thrown. Four Integer values are read by position: index 0 and 1 serve as the region's
        // start and end, and index 3 equal to 1 triggers the end-past-size warning.
        final ArrayList info = ((SectorMemory) memoryAccessor).computeSectorRange(firstAddress, lastAddress, getMemorySize());
        final int secStartAddr = ((Integer) info.get(0)).intValue();
        final int secEndAddr = ((Integer) info.get(1)).intValue();
        final int sectorOffset = ((Integer) info.get(2)).intValue();
        final int endAdjout = ((Integer) info.get(3)).intValue();
        final String eraseRegionText;
        // Whole-memory text appears only when the region starts at 0 and reaches the last byte.
        // With size 0x100000, an end of 0xFFFFF gives the complete-memory message and 0xFEFFF
        // gives the region message.
        if (secStartAddr == 0x0 && secEndAddr >= AbstractMain.getSpiMemLength() - 1) {
            // The entire flash will be erased.
            eraseRegionText = "<html>The complete SPI Flash memory will be erased (" + String.format("0x%05X", AbstractMain.getSpiMemLength())
                    + " bytes). Continue?</html>";
        }
        else {
            eraseRegionText = "<html>Region " + String.format("0x%05X", secStartAddr) + " - " + String.format("0x%05X", secEndAddr) + " will be erased. Continue?</html>";
        }
        final String[] options = {"Yes", "No"};
        // With confirmDialog false the prompt is skipped and the erase proceeds as if Yes was
        // chosen; closing the prompt returns CLOSED_OPTION, which counts as No.
        final int selectedValue = confirmDialog ? JOptionPane.showOptionDialog(AbstractMain.getMainFrame(), eraseRegionText, "Verify region erase", JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, options[0]) : JOptionPane.YES_OPTION;
        if (selectedValue == JOptionPane.YES_OPTION) {
            // The warning is logged only after the user agrees, and the erase still goes ahead.
            if (endAdjout == 1) {
                LogBuffer.log(type, Severity.Warning, "End address exceeds SPI memory size.");
            }
            // The length passed is end minus start, e.g. a region from 0x0 to 0xFFF gives 0xFFF;
            // readToTable's result becomes the erase result.
            return readToTable(new IntPairList(this, secEndAddr - secStartAddr, secStartAddr), updateTable, verifyWrite);
        }
        else {
            // A No or a closed prompt returns false without touching memory.
            return false;
        }
    }

    public BradeVelPanel getControls() {
        return controls;
    }

    /**
     * @see com.selratix.AbstractMemoryPanel#getMemorySize
     */
    @Override
    public int getMemorySize() {
        // The memory size is the current SPI memory length, so range parsing and erase-all always
        // follow the size field.
        return AbstractMain.getSpiMemLength();
    }

    public void showDeviceInfo() {
        // Expects at least four labels in CS, CLK, MOSI, MISO order; fewer throw
        // ArrayIndexOutOfBoundsException.
        final String[] pinLabels = PinConfig.getInstance().getSpiPins();
        controls.getCsLabel().setText(pinLabels[0]);
        controls.getClkLabel().setText(pinLabels[1]);
        controls.getMosiLabel().setText(pinLabels[2]);
        controls.getMisoLabel().setText(pinLabels[3]);
    }

    public void clearFile() {
        // Drops the loaded data and its path together, disables the check box that opens the info
        // dialog, and resets the file table to 50 empty rows.
        dataBuffer = null;
        filePath3 = null;
        controls.getCheckBox().setEnabled(false);
        controls.setFileTable(MemoryTable.createTable(new Object[50][], SpiEraseTab.this));
    }

    /**
     * @see ImageOwner#getTableAddress
     */
    @Override
    public String getTableAddress() {
        // Returns the stored path, which is null until setInfoText is called and again after
        // clearFile.
        return filePath3;
    }

    /**
     * @see ImageOwner#setInfoText
     */
    @Override
    public void setInfoText(String path) {
        this.filePath3 = path;
    }

    /**
     * Writes the settings on the panel for current memory type.
     *
     * @see com.selratix.AbstractMemoryPanel#saveSettings
     */
    @Override
    public void setContent(final ProjectXml xml) {
        // Both paths go under the SPI keys in this panel's section; refresh reads the same keys
        // back.
        final HashMap map = new HashMap();
        map.put(SettingKey.SPI_PathToImportFile, getFilePath());
        map.put(SettingKey.SPI_PathToExportFile, getExportPath());
        xml.writeSection(super.type, map);
    }

    /**
     * Loads the settings on the panel for current memory type.
     *
     * @see com.selratix.AbstractMemoryPanel#loadSettings
     */
    @Override
    protected void refresh() {
        // Reads the two keys that setContent writes, taken from the cached project settings rather
        // than a fresh file.
        final ProjectXml xml = AbstractMain.getConfigCache();
        setFilePath((String) xml.getValues().get(SettingKey.SPI_PathToImportFile));
        setExportPath((String) xml.getValues().get(SettingKey.SPI_PathToExportFile));
    }

    @Override
    public TableView getPanel() {
        // The control panel serves as this tab's TableView.
        return getControls();
    }
}
