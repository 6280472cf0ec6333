/*
 * Builds a two-column view: the left column stacks an optional flash combo box, a scrollable list
 * of section toggle buttons, start and end address fields, a filter panel and a region panel,
 * while the right column is a card panel that shows the selected section's panel. SectionEntry
 * objects live in the sections list. Callers add them with addSection, may reorder them with
 * reorderSections, then call layoutSections to place each button in the list and register each
 * panel as a card under the section's key. selectSection and getSelectedSection both work from
 * that same list and those same keys. The constructor runs refresh before layoutSections, and the
 * list is empty at that point, so subclasses must call layoutSections again after adding sections.
 */
package com.d.sections;

import com.selratix.TableView;
import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.RoundedTextField;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * Panel that lists the sections and shows the panel of the selected section.
 * 
 */
public abstract class SectionedPanel extends TableView {

    /** Serial version UID */
    private static final long serialVersionUID = 1L;

    /**
     * Raw list of SectionEntry objects; its order is the order in which layoutSections stacks the
     * buttons, and it is also the order that findSection and getSelectedSection search.
     */
    protected final ArrayList sections;

    /**
     * Toggle buttons join this group in layoutSections, so the user can select only one section
     * button at a time.
     */
    protected final ButtonGroup buttonGroup = new ButtonGroup(); // Used for
                                                                 // Toggle
                                                                 // Buttons

    
    protected JPanel bottomPanel;
    
    /**
     * Created only when bIncludeFlash is true; otherwise it stays null, and getFlashWidget returns
     * null.
     */
    protected CustomComboBox flashWidget;

    /*
     * UI Stuff
     */
    protected DescriptionLabel sectionLabel;
    /**
     * Holds one section button per grid row, as set up by layoutSections.
     */
    protected JPanel sectionListPanel;
    /**
     * Uses a CardLayout whose card names are the section keys, so it shows exactly one section
     * panel at a time.
     */
    protected JPanel cardPanel;
    /**
     * An empty grid-bag panel inside its own scroll pane, at the bottom of the left column;
     * nothing in this class adds to it.
     */
    protected JPanel regionPanel;
    
    /**
     * Shown inside a scroll pane under the address fields; buildFilterPanel and clearFilterPanel
     * pass straight through to it.
     */
    protected FilterPanel filterPanel;

    private RoundedTextField startAddressField;
    private RoundedTextField endAddressField;

    private BorderedScrollPane sectionScroll;
    
    /**
     * Read only by refresh, to decide whether the flash label and combo box are created.
     */
    private boolean bIncludeFlash;

    public abstract JTable getTable(int index);

    public abstract void initContent();

    protected abstract void bindEvents();

    protected abstract void loadData();

    protected abstract HoverIconButton createPanel();

    /**
     * bIncludeFlash must be assigned before refresh runs, because refresh reads it. The call to
     * layoutSections does nothing here because the list was just created empty.
     */
    public SectionedPanel(boolean bIncludeFlash) {
        sections = new ArrayList();
        this.bIncludeFlash = bIncludeFlash;
        refresh();
        layoutSections();
    }

    @Override
    protected final void refresh() {
        // Assumes that contentPanel already uses a GridBagLayout; any other layout makes this cast
        // throw a ClassCastException.
        GridBagLayout gridBagLayout = (GridBagLayout) contentPanel.getLayout();
        // Column 0 holds the left-hand controls and column 1 the card panel; column 1 has weight
        // 1, so it takes all the extra width.
        gridBagLayout.columnWidths = new int[3];
        // Four rows: top controls, section list, address area, and the bottom panel, which gets a
        // minimum height of 20.
        gridBagLayout.rowHeights = new int[4];
        gridBagLayout.rowHeights[3] = 20;
        gridBagLayout.columnWeights = new double[] { 0.0D, 1.0D,
                Double.MIN_VALUE };
        // Only row 1, the section list, takes extra height, so the list grows when the window
        // does.
        gridBagLayout.rowWeights = new double[] { 0.0D, 1.0D, 0.0D, 0.0D };

        JPanel topPanel = new JPanel();

        GridBagLayout gBLtopPanel = new GridBagLayout();
        gBLtopPanel.columnWidths = new int[2];
        gBLtopPanel.rowHeights = new int[4];
        gBLtopPanel.columnWeights = new double[] { 0.0D, Double.MIN_VALUE };
        gBLtopPanel.rowWeights = new double[] { 0.0D, 0.0D, 0.0D,
                Double.MIN_VALUE };

        topPanel.setLayout(gBLtopPanel);

        // Counts the rows of topPanel as they are used. With the flash controls, rows 0 and 1 are
        // taken and the sections label lands in row 2; without them it lands in row 0.
        int panelRow = 0;
        
        
        // The Flash Combo Box
        if (this.bIncludeFlash) {
        	DescriptionLabel lblFlash = new DescriptionLabel("FLASH");
        	GridBagConstraints gbcLblTable = new GridBagConstraints();
        	// 17 is GridBagConstraints.WEST, so the label is left-aligned.
        	gbcLblTable.anchor = 17;
        	gbcLblTable.insets = new Insets(0, 0, 5, 0);
        	gbcLblTable.gridx = 0;
        	gbcLblTable.gridy = panelRow++;
        	topPanel.add(lblFlash, gbcLblTable);

        	flashWidget = new CustomComboBox();
        	GridBagConstraints gbcJComboBox = new GridBagConstraints();
        	// 2 is GridBagConstraints.HORIZONTAL, so the combo box stretches to the column width.
        	gbcJComboBox.fill = 2;
        	gbcJComboBox.insets = new Insets(0, 0, 5, 0);
        	gbcJComboBox.gridx = 0;
        	gbcJComboBox.gridy = panelRow++;
        	topPanel.add(this.flashWidget, gbcJComboBox);

        }
        
        sectionLabel = new DescriptionLabel("<sections>");
        GridBagConstraints gbcLblSections = new GridBagConstraints();
        gbcLblSections.anchor = GridBagConstraints.WEST;
        gbcLblSections.insets = new Insets(10, 0, 0, 0);
        gbcLblSections.gridx = 0;
        gbcLblSections.gridy = panelRow;
        topPanel.add(sectionLabel, gbcLblSections);

        GridBagConstraints gbcScrollPanelSection = new GridBagConstraints();
        gbcScrollPanelSection.fill = GridBagConstraints.HORIZONTAL;
        gbcScrollPanelSection.insets = new Insets(0, 0, 5, 5);
        gbcScrollPanelSection.gridx = 0;
        gbcScrollPanelSection.gridy = 0;
        // topPanel takes cell (0, 0) of the content grid.
        contentPanel.add(topPanel, gbcScrollPanelSection);

        sectionScroll = new BorderedScrollPane();
        GridBagConstraints gbcScrollPanel = new GridBagConstraints();
        gbcScrollPanel.insets = new Insets(5, 0, 5, 5);
        gbcScrollPanel.fill = GridBagConstraints.BOTH;
        gbcScrollPanel.gridx = 0;
        // The section list scroll pane takes row 1, the only row that grows vertically.
        gbcScrollPanel.gridy = 1;

        contentPanel.add(sectionScroll, gbcScrollPanel);

        sectionListPanel = new JPanel();
        sectionScroll.setBackgroundMode(true, true);
        sectionScroll.setViewportView(sectionListPanel);

        cardPanel = new JPanel();
        GridBagConstraints gbcCardPanel = new GridBagConstraints();
        gbcCardPanel.insets = new Insets(0, 0, 5, 0);
        gbcCardPanel.fill = GridBagConstraints.BOTH;
        // Spans rows 0 to 2 of column 1, so the card panel sits beside the top controls, the
        // section list and the address area.
        gbcCardPanel.gridheight = 3;
        gbcCardPanel.gridx = 1;
        gbcCardPanel.gridy = 0;
        contentPanel.add(cardPanel, gbcCardPanel);
        cardPanel.setLayout(new CardLayout(0, 0));

        JPanel regionTopPanel = new JPanel();
        GridBagConstraints gbcRegionTopPanel = new GridBagConstraints();
        gbcRegionTopPanel.insets = new Insets(0, 0, 5, 5);
        gbcRegionTopPanel.fill = GridBagConstraints.BOTH;
        gbcRegionTopPanel.gridx = 0;
        gbcRegionTopPanel.gridy = 2;

        contentPanel.add(regionTopPanel, gbcRegionTopPanel);
        GridBagLayout gblRegionTopPanel = new GridBagLayout();

        gblRegionTopPanel.columnWidths = new int[1];
        // Rows of regionTopPanel: 0 start label, 1 start field, 2 end label, 3 end field, 4 filter
        // pane, 5 region pane.
        gblRegionTopPanel.rowHeights = new int[] { 0, 0, 0, 0, 0, 0 };
        gblRegionTopPanel.columnWeights = new double[] { 1.0D };
        gblRegionTopPanel.rowWeights = new double[] { 0.0D, 0.0D, Double.MIN_VALUE, 0.0D,
                1.0D, 0.0D };

        regionTopPanel.setLayout(gblRegionTopPanel);
        
        /*
         * Start Address Label
         */
        DescriptionLabel lblStartAddress = new DescriptionLabel(
                "Start Address (Hex):");

        GridBagConstraints gbcStartAddress = new GridBagConstraints();
        gbcStartAddress.insets = new Insets(5, 0, 5, 0);
        gbcStartAddress.anchor = 17;
        gbcStartAddress.gridx = 0;
        gbcStartAddress.gridy = 0;
        regionTopPanel.add(lblStartAddress, gbcStartAddress);

        /*
         * Start Address Field
         */
        startAddressField = new RoundedTextField();
        GridBagConstraints gbcStartAddressField = new GridBagConstraints();
        gbcStartAddressField.fill = GridBagConstraints.HORIZONTAL;
        gbcStartAddressField.insets = new Insets(5, 0, 5, 0);
        gbcStartAddressField.gridx = 0;
        gbcStartAddressField.gridy = 1;
        regionTopPanel.add(startAddressField, gbcStartAddressField);
        startAddressField.setColumns(10);

        DescriptionLabel lblEndAddress = new DescriptionLabel(
                "End Address (Hex):");
        GridBagConstraints gbcEndAddress = new GridBagConstraints();
        gbcEndAddress.insets = new Insets(5, 0, 5, 0);
        gbcEndAddress.anchor = 17;
        gbcEndAddress.gridx = 0;
        gbcEndAddress.gridy = 2;
        regionTopPanel.add(lblEndAddress, gbcEndAddress);

        endAddressField = new RoundedTextField();
        GridBagConstraints gbcEndAddressField = new GridBagConstraints();
        gbcEndAddressField.fill = GridBagConstraints.HORIZONTAL;
        gbcEndAddressField.insets = new Insets(5, 0, 5, 0);
        gbcEndAddressField.gridx = 0;
        gbcEndAddressField.gridy = 3;
        regionTopPanel.add(endAddressField, gbcEndAddressField);
        endAddressField.setColumns(10);

        BorderedScrollPane regionScrollPane = new BorderedScrollPane();
        regionScrollPane.setBackgroundMode(true, true);
        GridBagConstraints gbcRegionScrollPane = new GridBagConstraints();
        gbcRegionScrollPane.fill = GridBagConstraints.BOTH;
        gbcRegionScrollPane.insets = new Insets(0, 0, 5, 0);
        gbcRegionScrollPane.gridx = 0;
        gbcRegionScrollPane.gridy = 4;

        regionTopPanel.add(regionScrollPane, gbcRegionScrollPane);
        filterPanel = new FilterPanel();

        regionScrollPane.setViewportView(filterPanel);

        BorderedScrollPane regionPanelScrollPane = new BorderedScrollPane();
        regionPanelScrollPane.setBackgroundMode(true, true);
        GridBagConstraints gbcRegionPanelSp = new GridBagConstraints();
        gbcRegionPanelSp.fill = GridBagConstraints.BOTH;
        gbcRegionPanelSp.insets = new Insets(0, 0, 5, 0);
        gbcRegionPanelSp.gridx = 0;
        gbcRegionPanelSp.gridy = 5;
        regionTopPanel.add(regionPanelScrollPane, gbcRegionPanelSp);

        regionPanel = new JPanel();
        regionPanelScrollPane.setViewportView(regionPanel);

        GridBagLayout gblRegionPanel = new GridBagLayout();
        gblRegionPanel.columnWidths = new int[2];
        gblRegionPanel.rowHeights = new int[2];
        gblRegionPanel.columnWeights = new double[] { 1.0D, Double.MIN_VALUE };
        gblRegionPanel.rowWeights = new double[] { 0.0D, Double.MIN_VALUE };

        regionPanel.setLayout(gblRegionPanel);
        bottomPanel = new JPanel();
        bottomPanel.setBorder(new EmptyBorder(10, 0, 0, 0));
        GridBagConstraints gbcDownloadModePanel = new GridBagConstraints();
        gbcDownloadModePanel.fill = GridBagConstraints.BOTH;
        // Spans both columns in row 3, under the list and the cards. The 10-pixel empty top border
        // separates it from the content above.
        gbcDownloadModePanel.gridwidth = 2;
        gbcDownloadModePanel.gridx = 0;
        gbcDownloadModePanel.gridy = 3;
        contentPanel.add(bottomPanel, gbcDownloadModePanel);
        // X_AXIS makes whatever subclasses add here line up left to right.
        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
    }

    public final void buildFilterPanel() {
        filterPanel.buildUi();
    }

    public final void clearFilterPanel() {
        filterPanel.clear();
    }

    /**
     * Adds a given section to the list of sections
     */
    public final void addSection(SectionEntry sectionToAdd) {
        // Null is ignored. Duplicates are not checked. Nothing appears on screen until
        // layoutSections runs.
        if (sectionToAdd == null)
            return;
        sections.add(sectionToAdd);
    }

    /**
     * Removes a given section from the list.
     */
    public final void removeSection(SectionEntry sectionToRemove) {
        if (sectionToRemove == null)
            return;
        // Removes the section from the list, the button group and both panels. It does nothing if
        // the section was never added. The containers are not revalidated here.
        sections.remove(sectionToRemove);
        buttonGroup.remove(sectionToRemove.getButton());
        sectionListPanel.remove(sectionToRemove.getButton());
        cardPanel.remove(sectionToRemove.getPanel());
    }

    /**
     * Removes all of the sections from the section list panel.
     */
    public final void clearSections() {
        sections.clear();
        // Empties the list and both display panels, so a later layoutSections starts from nothing.
        sectionListPanel.removeAll();
        cardPanel.removeAll();
    }

    /**
     * Sorts by primary order, then moves sections whose regions appear in primaryRegions to the
     * front and those whose regions appear in secondaryRegions to the end; all others keep their
     * sorted middle positions.
     */
    protected final void reorderSections(ArrayList primaryRegions,
            ArrayList secondaryRegions) {
        if (sections == null)
            return;
        // The sort uses SectionEntry.compareTo, which compares only primary orders; secondaryOrder
        // plays no part. Equal primary orders keep their existing relative order.
        Collections.sort(sections);

        ArrayList<SectionEntry> primarySections = new ArrayList();
        ArrayList<SectionEntry> extraSections = new ArrayList();
        if ((primaryRegions != null) && (!primaryRegions.isEmpty())) {
            for (Iterator<MemoryRegion> primaryItr = primaryRegions.iterator(); primaryItr
                    .hasNext();) {
                MemoryRegion primaryRegion = primaryItr.next();
                for (Iterator<SectionEntry> ipModeItr = this.sections.iterator(); ipModeItr
                        .hasNext();) {
                    SectionEntry sectionToMove = ipModeItr.next();
                    // Matching is by region equality, so every section sharing a listed region is
                    // moved, not just the first.
                    if (primaryRegion.equals(sectionToMove.getRegion()))
                        primarySections.add(sectionToMove);
                }
            }
        }
        if ((secondaryRegions != null) && (!secondaryRegions.isEmpty())) {
            for (Iterator<MemoryRegion> secondaryItr = secondaryRegions
                    .iterator(); secondaryItr.hasNext();) {
                MemoryRegion sectionRegion = secondaryItr.next();
                for (Iterator<SectionEntry> multiSecondaryItr = this.sections
                        .iterator(); multiSecondaryItr.hasNext();) {
                    SectionEntry sectionToMove = multiSecondaryItr.next();
                    if (sectionRegion.equals(sectionToMove.getRegion())) {
                        extraSections.add(sectionToMove);
                    }
                }
            }
        }

        for (Iterator<SectionEntry> sectionItr = primarySections.iterator(); sectionItr
                .hasNext();) {
            SectionEntry sectionToRemove = sectionItr.next();
            // All matched sections are removed before any are re-inserted, so the removals do not
            // disturb each other's positions.
            this.sections.remove(sectionToRemove);
        }
        for (Iterator<SectionEntry> sectionItr = extraSections.iterator(); sectionItr.hasNext();) {
            SectionEntry sectionToRemove = sectionItr.next();
            this.sections.remove(sectionToRemove);
        }
        for (Iterator<SectionEntry> sectionItr = primarySections.iterator(); sectionItr
                .hasNext();) {
            SectionEntry primarySection = sectionItr.next();
            // Each section is inserted at index 0, which reverses the group. With primaryRegions
            // [A, B] and sections [x, A, B, y], the steps are [x, y], then [A, x, y], then [B, A,
            // x, y].
            this.sections.add(0, primarySection);
        }
        for (Iterator<SectionEntry> sectionItr = extraSections.iterator(); sectionItr.hasNext();) {
            SectionEntry multiModeSection = sectionItr.next();
            // Secondary sections are appended in the order they were collected: by
            // secondaryRegions order first, then by list order.
            this.sections.add(multiModeSection);
        }
    }

    /**
     * Finds and returns a section based on the given region. If a section with
     * the given region is found it is returned. If no section with the given
     * region is found the method returns null.
     */
    public final SectionEntry findSection(MemoryRegion lookForRegion) {
        for (Iterator<SectionEntry> sectionItr = this.sections.iterator(); sectionItr.hasNext();) {
            SectionEntry nextSection = sectionItr.next();
            // Returns the first match in list order. A null argument matches nothing, since
            // equals(null) is false.
            if (nextSection.getRegion().equals(lookForRegion)) {
                return nextSection;
            }
        }
        return null;
    }

    /**
     * Performs the layout calculations for the given sections and all of the
     * elements needed to display them.
     */
    public final void layoutSections() {
        // An empty list leaves the previous layout of the list panel unchanged.
        if ((sections == null) || (sections.isEmpty()))
            return;

        GridBagLayout gbl = new GridBagLayout();
        gbl.columnWidths = new int[2];
        gbl.columnWeights = new double[] { 1.0D, Double.MIN_VALUE };
        // One row per section plus a trailing filler row. For 3 sections the arrays have length 4:
        // heights {1, 1, 1, 0} and weights {0, 0, 0, MIN_VALUE}.
        int[] rowHeights = new int[sections.size() + 1];
        double[] rowWeights = new double[sections.size() + 1];
        int i;
        for (i = 0; i < rowHeights.length; i++) {
            rowHeights[i] = 1;
            rowWeights[i] = 0.0D;
        }
        rowHeights[(rowHeights.length - 1)] = 0;
        rowWeights[(rowWeights.length - 1)] = Double.MIN_VALUE;
        gbl.rowHeights = rowHeights;
        gbl.rowWeights = rowWeights;
        sectionListPanel.setLayout(gbl);
        for (i = 0; i < sections.size(); i++) {
            SectionEntry curSection = (SectionEntry) sections.get(i);
            GridBagConstraints gbcButton = new GridBagConstraints();
            gbcButton.fill = GridBagConstraints.HORIZONTAL;
            gbcButton.gridx = 0;
            gbcButton.gridy = i;
            // Joining the group enforces single selection. Adding the panel to cardPanel under the
            // key is what lets selectSection show it later.
            buttonGroup.add(curSection.getButton());
            sectionListPanel.add(curSection.getButton(), gbcButton);
            cardPanel.add(curSection.getPanel(), curSection.getKey());
        }
        // Clearing the preferred size first makes the next getPreferredSize compute the natural
        // size from the buttons, rather than return the value set on a previous call.
        sectionScroll.setPreferredSize(null);
        // Widens the natural width by the look-and-feel scroll bar width, so a vertical bar does
        // not cover the buttons. For example, 182 + 17 gives 199. The height is one button's
        // height, and the grid weight of row 1 stretches it further.
        sectionScroll.setPreferredSize(new Dimension(sectionScroll
                .getPreferredSize().width
                + UIManager.getInt("ScrollBar.width"), ((SectionEntry) this.sections
                .get(0)).getButton().getPreferredSize().height));
    }

    /**
     * Aquires the panel for a given section unit and shows it in the UI panel
     * that changes based on which section is selected.
     */
    public final void selectSection(SectionEntry sectionEntry) {
        // Selects the given button, then clears every other button in the list by hand. It then
        // shows the card named by the key; CardLayout.show does nothing if no card was registered
        // under that name.
        sectionEntry.getButton().setSelected(true);
        for (Iterator<SectionEntry> sectionItr = this.sections.iterator(); sectionItr.hasNext();) {
            SectionEntry curSection = sectionItr.next();
            if (sectionEntry.equals(curSection))
                continue;
            curSection.getButton().setSelected(false);
        }
        CardLayout cl = (CardLayout) cardPanel.getLayout();
        cl.show(cardPanel, sectionEntry.getKey());
    }

    public ArrayList getSections() {
        return sections;
    }

    /**
     * Returns the currently active section entry. If no section is currently
     * selected or active, the method returns null. The button within the
     * section is used to obtain the current active state from as it is the
     * single element within the section that is used to toggle activity state.
     */
    public final SectionEntry getSelectedSection() {
        for (Iterator<SectionEntry> sectionItr = this.sections.iterator(); sectionItr.hasNext();) {
            SectionEntry curSection = sectionItr.next();
            // Returns the first selected button's section in list order, or null when no button is
            // selected.
            if (curSection.getButton().isSelected())
                return curSection;
        }
        return null;
    }

    public RoundedTextField getStartAddressField() {
        return startAddressField;
    }

    public RoundedTextField getEndAddressField() {
        return endAddressField;
    }

    /**
     * Same field as getStartAddressField.
     */
    public RoundedTextField getStartAddress() {
        return getStartAddressField();
    }
    
    public CustomComboBox getFlashWidget() {
        return this.flashWidget;
    }

    /**
     * Same field as getEndAddressField.
     */
    public RoundedTextField getEndAddress() {
        return getEndAddressField();
    }

    @Override
    public JTextField getLengthField() {
        // The length field maps to the end address field, so callers asking TableView for a length
        // get the end address text.
        return getEndAddress();
    }

    @Override
    public JTextField getAddressField() {
        // The address field maps to the start address field.
        return getStartAddress();
    }

}
