package com.d.sections;

import com.Framework.docking.ToolType;
import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.TitledPanelBorder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;

/**
 * Section used specifically for reading the contents of a memory area and
 * displaying it in a table.
 * 
 */
public class ContentReadSection extends SectionEntry {

	/** Scroll pane display data read */
	private BorderedScrollPane scrollPane;
	/**
	 * Has no field initializer on purpose, like scrollPane.
	 */
	private JTable table;
	/**
	 * Constructor used by section units that use the label of their region as
	 * title.
	 */
	public ContentReadSection( MemoryRegion region, ToolType toolType ) {
		// The super constructor calls buildPanel() before this class's fields are initialized.
		// scrollPane must therefore keep no initializer, or it would be reset to null after
		// buildPanel sets it.
		super( toolType, region );
	}

	/**
	 * Constructor used by section units that will use their own title.
	 */
	public ContentReadSection( String sectionTitle, MemoryRegion region, ToolType toolType ) {
		super( toolType, sectionTitle, region );
	}

	/**
	 * Constructs the panel holding the scroll pane for the content read.
	 */
	@Override
	protected final JPanel buildPanel() {

		// Create UI panel and everything within it
        JPanel readPanel = new JPanel();

        // An empty border with a title gives only the "Content Read" heading and no drawn frame.
        readPanel.setBorder( new TitledPanelBorder( new EmptyBorder( 0, 0, 0, 0 ), "Content Read" ) );
        GridBagLayout gbl_ReadPanel = new GridBagLayout();
        // Minimum sizes of 224 pixels wide and 2 pixels high. The weights of 1.0 let the scroll
        // pane fill any extra space.
        gbl_ReadPanel.columnWidths = new int[] {224, 0};
        gbl_ReadPanel.rowHeights = new int[] {2, 0};
        gbl_ReadPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_ReadPanel.rowWeights = new double[]{1.0, Double.MIN_VALUE};
        readPanel.setLayout( gbl_ReadPanel );
        scrollPane = new BorderedScrollPane();

        GridBagConstraints gbc_ReadScrollPane = new GridBagConstraints();
        gbc_ReadScrollPane.fill = GridBagConstraints.BOTH;
        gbc_ReadScrollPane.gridx = 0;
        gbc_ReadScrollPane.gridy = 0;
        readPanel.add( scrollPane, gbc_ReadScrollPane );

        return readPanel;
	}

	/**
	 * Shows the given table in the scroll pane of this section.
	 */
	public final void setTable(JTable newTable) {
		// Null is ignored, and the current table stays shown.
		if (newTable == null)
			return;

		// If we have no table or the table is different
		if ((table == null) || (newTable != table)) {
			// Passing the table already shown does nothing, which avoids resetting the viewport.
			table = newTable;
			showTableInPane(scrollPane, table);
		}
	}

	/**
	 * Returns the table being used to display data in this section. If no table
	 * exists, the method returns null.
	 */
	public final JTable getTable() {
		return table;
	}
}
