// Panel listing the flash code sections (complete flash, product headers, images, script, NVPARAMS); its bottom bar holds the file, read/burn/erase, add and connect buttons.
package com.norvetra.ui;

import com.Framework.Main.AbstractMain;
import com.d.sections.ContentReadSection;
import com.d.sections.DualTablePanel;
import com.d.sections.MemoryRegion;
import com.d.sections.SectionEntry;
import com.d.sections.SectionedPanel;
import com.torradex.HeaderView;
import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.RoundedTextField;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.JTable;

public class FlashSectionsPanel extends SectionedPanel implements HeaderView {

    private static final long serialVersionUID = 1L;

    private HoverIconButton importButton;
    private HoverIconButton exportButton;
    private HoverIconButton readButton;
    private HoverIconButton burnButton;
    private HoverIconButton eraseButton;
    private HoverIconButton addButton;
    private HoverIconButton connectButton;

    /**
     * Read-only field with the flash size; clicking it opens the flash memory settings.
     */
    private RoundedTextField flashSizeField;

    /**
     * The button getters return null until bindEvents has run.
     */
    public FlashSectionsPanel(boolean flashEnabled) {
        super(flashEnabled);
        loadData();
        bindEvents();
    }

    @Override
    protected void loadData() {
        sectionLabel.setText("FLASH Sections");
        buildFilterPanel();
        clearFilterPanel();
    }

    @Override
    protected void bindEvents() {
        importButton = new HoverIconButton("Import from File");
        bottomPanel.add(importButton);
        exportButton = new HoverIconButton("Export to file");
        bottomPanel.add(exportButton);
        Component componentLeft = Box.createHorizontalGlue();
        bottomPanel.add(componentLeft);
        readButton = new HoverIconButton("Read");
        bottomPanel.add(readButton);
        burnButton = new HoverIconButton("Burn");
        bottomPanel.add(burnButton);
        eraseButton = new HoverIconButton("Erase");
        bottomPanel.add(eraseButton);
        addButton = new HoverIconButton("Add");
        bottomPanel.add(addButton);
        Component componentRight = Box.createHorizontalGlue();
        bottomPanel.add(componentRight);
        flashSizeField = new RoundedTextField(String.format("0x%08X", AbstractMain.getMemLength()));
        flashSizeField.setEditable(false);
        flashSizeField.setToolTipText("Flash size; click to change the flash memory settings");
        bottomPanel.add(flashSizeField);
        connectButton = new HoverIconButton("Connect");
        bottomPanel.add(connectButton);
    }

    /**
     * The connect button.
     */
    @Override
    protected HoverIconButton createPanel() {
        return connectButton;
    }

    /**
     * Complete flash is always listed first.
     */
    @Override
    public void initContent() {
        ArrayList primary = new ArrayList();
        primary.add(MemoryRegion.FlashXip_CompleteFlash);
        reorderSections(primary, null);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ArrayList<SectionEntry> getSections() {
        return sections;
    }

    /**
     * Tables read from the device go to the selected section's read table.
     */
    @Override
    protected void setMemoryTable(JTable table) {
        SectionEntry es = getSelectedSection();
        if (es instanceof ContentReadSection) {
            ((ContentReadSection) es).setTable(table);
        } else if (es instanceof DualTablePanel) {
            ((DualTablePanel) es).setReadTable(table);
        }
    }

    /**
     * Tables imported from a file go to the selected section's burn table.
     */
    @Override
    protected void setFileTable(JTable table) {
        SectionEntry es = getSelectedSection();
        if (es instanceof DualTablePanel) {
            ((DualTablePanel) es).setBurnTable(table);
        }
    }

    /**
     * 1 selects the read table, 2 the burn table; a single-table section has only its table.
     */
    @Override
    public JTable getTable(int isReadTable) {
        JTable table = null;
        SectionEntry es = getSelectedSection();
        if (es instanceof ContentReadSection) {
            table = ((ContentReadSection) es).getTable();
        } else if (es instanceof DualTablePanel) {
            if (isReadTable == 1) {
                table = ((DualTablePanel) es).getReadTable();
            } else if (isReadTable == 2) {
                table = ((DualTablePanel) es).getBurnTable();
            }
        }
        return table;
    }

    public HoverIconButton getImportButton() {
        return importButton;
    }

    public HoverIconButton getExportButton() {
        return exportButton;
    }

    public HoverIconButton getReadButton() {
        return readButton;
    }

    public HoverIconButton getBurnButton() {
        return burnButton;
    }

    public HoverIconButton getEraseButton() {
        return eraseButton;
    }

    public HoverIconButton getAddButton() {
        return addButton;
    }

    public RoundedTextField getFlashSizeField() {
        return flashSizeField;
    }

    @Override
    public RoundedTextField getRegisterFilterField() {
        return filterPanel.getRegisterNameField();
    }

    @Override
    public RoundedTextField getBitfieldFilterField() {
        return filterPanel.getBitfieldNameField();
    }

    @Override
    public CustomComboBox getCsGroupCombo() {
        return filterPanel.getCsGroupCombo();
    }

    @Override
    public HoverIconButton getPrimaryButton() {
        return filterPanel.getResetButton();
    }

    @Override
    public HoverIconButton getSecondaryButton() {
        return filterPanel.getShowCsCheckBox();
    }
}
