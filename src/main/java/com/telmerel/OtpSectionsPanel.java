/*
 * Builds the OTP sections view: it labels the panel, sets up the filter panel and lays out the
 * import, export, read, burn and connect buttons along the bottom panel. The table accessors act
 * on whichever section is selected and pick its read or burn table. The filter field and button
 * getters pass through to the filter panel. initContent chooses which region list goes to
 * reorderSections, based on the chip family.
 */
package com.telmerel;

import com.Framework.Main.AbstractMain;
import com.Framework.ChipFamily;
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

public class OtpSectionsPanel extends SectionedPanel implements HeaderView {

    private static final long serialVersionUID = 1L;

    /**
     * Read button
     */
    private HoverIconButton readButton;

    /**
     * Burn button
     */
    private HoverIconButton burnButton;

    /**
     * Import button
     */
    private HoverIconButton importButton;

    /**
     * Connect button
     */
    private HoverIconButton connectButton;

    /**
     * Export button
     */
    private HoverIconButton exportButton;

    /**
     * bindEvents creates the buttons, so every button getter returns null until construction
     * reaches that call.
     */
    public OtpSectionsPanel(boolean flashEnabled) {
        super(flashEnabled);
        loadData();
        bindEvents();
    }

    @Override
    protected void loadData() {
        sectionLabel.setText("OTP Sections");
        buildFilterPanel();
        clearFilterPanel();
    }

    @Override
    protected void bindEvents() {
        importButton = new HoverIconButton("Import from File");
        bottomPanel.add(importButton);
        exportButton = new HoverIconButton("Export to file");
        bottomPanel.add(exportButton);
        // Glue before and after the read and burn buttons separates them from the import and
        // export group and from the connect button when the bottom panel uses a box layout.
        Component componentLeft = Box.createHorizontalGlue();
        bottomPanel.add(componentLeft);
        readButton = new HoverIconButton("Read");
        bottomPanel.add(readButton);
        burnButton = new HoverIconButton("Burn");
        bottomPanel.add(burnButton);
        Component componentRight = Box.createHorizontalGlue();
        bottomPanel.add(componentRight);
        connectButton = new HoverIconButton("Connect");
        bottomPanel.add(connectButton);
    }

    /**
     * Get connectButton
     *
     * @return the connectButton
     */
    public HoverIconButton getConnectButton() {
        return connectButton;
    }

    /**
     * The connect button.
     */
    @Override
    protected HoverIconButton createPanel() {
        // Returns the existing connect button rather than creating one; it is null until
        // bindEvents has run.
        return connectButton;
    }

    @SuppressWarnings("unchecked")
    @Override
    public ArrayList<SectionEntry> getSections() {
        // Returns the inherited field itself, so any change the caller makes is seen by the panel.
        return sections;
    }

    /**
     * Get burnButton
     *
     * @return the burnButton
     */
    public HoverIconButton getBurnButton() {
        return burnButton;
    }

    /**
     * Get readButton
     *
     * @return the readButton
     */
    public HoverIconButton getReadButton() {
        return readButton;
    }

    /**
     * Get exportButton
     *
     * @return the exportButton
     */
    public HoverIconButton getExportButton() {
        return exportButton;
    }

    /**
     * Get importButton
     *
     * @return the importButton
     */
    public HoverIconButton getImportButton() {
        return importButton;
    }

    @Override
    public void setMemoryTable(JTable o) {
        // Only a DualTablePanel section takes the table, as its read table; for any other section,
        // or none selected, the call does nothing.
        SectionEntry es = getSelectedSection();
        if (es instanceof DualTablePanel) {
            ((DualTablePanel) es).setReadTable(o);
        }
    }

    @Override
    protected void setFileTable(JTable o) {
        // Same rule as setMemoryTable, but the table becomes the burn table.
        SectionEntry es = getSelectedSection();
        if (es instanceof DualTablePanel) {
            ((DualTablePanel) es).setBurnTable(o);
        }
    }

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
        // The filter panel's show checkbox is what serves as the secondary button.
        return filterPanel.getShowCsCheckBox();
    }

    @Override
    public void initContent() {

        // DA1459x passes null; every other family passes a list holding only Otp_CompleteOtp.
        @SuppressWarnings("unchecked")
        ArrayList<MemoryRegion> memList = AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)
                ? null : new CompleteOtpTypeList(this);
        reorderSections(memList, null);

    }
}
