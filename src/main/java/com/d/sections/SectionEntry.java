package com.d.sections;

import com.Framework.HexNumber;
import com.Framework.docking.ToolType;
import com.ralsanex.widget.IconToggleButton;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Base class for section items to inherit.
 */
public abstract class SectionEntry implements Comparable {

	/** Unique key used to identify this section entry. */
	private final String key;

	/** UI panel used to display the contents of this section entry. */
	private final JPanel panel;

	/** Button used to select this section. */
	private final IconToggleButton button;

	/** Title of this section entry. */
	private String title;

	/**
	 * Indicates the memory tool context under which this section entry view controller will operate.
	 */
	private final ToolType context;

	/**
	 * Memory region that this entry will display the data for.
	 */
	private final MemoryRegion region;

	/** Order that this section is sorted in.  */
	private HexNumber primaryOrder = new HexNumber(0);  // panel ordering

	/** Sub-order that this section is sorted by.  */
	private HexNumber secondaryOrder = new HexNumber(0);  // panel ordering

	/**
	 * Derived classes use this method to construct their internal UI elements.
	 */
	protected abstract JPanel buildPanel();


	/**
	 * Uses the region label both as button text and as tooltip. A null region throws here.
	 */
	protected SectionEntry(ToolType context, MemoryRegion region) {

		// Use the class hash code as the key for this section unit
		this.key = String.valueOf( hashCode() );

		// Assign the context
		this.context = context;

		// Assign the region this section will use
		this.region = region;

		// Create a button for this section
		button = createButton( region.getLabel() );

		// Set the default tool tip text
		button.setToolTipText( region.getLabel() );

		// Build the panel for the section unit
		panel = buildPanel();
	}


	/**
	 * Constructor called by section units that will use their own title. The
	 * title shown on the button is cut down to fit the button width.
	 */
	protected SectionEntry(ToolType context, String sectionTitle, MemoryRegion region) {

		// Use the class hash code as the key for this section unit
		this.key = String.valueOf( hashCode() );

		// Assign the context
		this.context = context;

		// Assign the region this section will use
		this.region = region;

		// Save the given section title
		title = sectionTitle;

		// Maximum pixel width allowed on a single line
		final int MAX_LINE_WIDTH = 160;
		// The same text starts the first button, which is used only to measure the font.
		String trimmedTitle = title;

		// Create an array of the section name, splitting at each dash or whitespace
		String[] splitWords = title.split( "(\\-)|(\\s+)" );
		ArrayList<String> wordList = new ArrayList<String>( Arrays.asList( splitWords ) );

		// Create a button for this section
		IconToggleButton jtb = createButton( trimmedTitle );

		// Titles of 160 pixels or less are kept whole. The 180-pixel button width leaves spare
		// room around the text.
		if( jtb.getFontMetrics( jtb.getFont() ).stringWidth( trimmedTitle ) > MAX_LINE_WIDTH ) {

			String previousLine = "";
			StringBuilder currentLine = new StringBuilder( previousLine );

			for( int wordIndex = 0; wordIndex < wordList.size(); wordIndex++ ) {

				String newWord = wordList.get( wordIndex );
				if( newWord.length() <= 0 )
					continue;
				previousLine = currentLine.toString();
				// Dashes and runs of whitespace all come back as single spaces, each word followed
				// by one trailing space.
				currentLine.append( newWord );
				currentLine.append( " " );

				// Stop once the line went over the max width
				if( jtb.getFontMetrics( jtb.getFont() ).stringWidth( currentLine.toString() ) > MAX_LINE_WIDTH ) {
					// Keep the line as it was before the last word was added, or the first word alone
					currentLine = new StringBuilder( previousLine.length() > 0 ? previousLine : currentLine.toString() );
					break;
				}
			}

			trimmedTitle = currentLine.toString();
		}

		// Recreate the button with the new string, ensuring it fits
		button = createButton( trimmedTitle );

		// Add a popup tool tip with the full name
		button.setToolTipText( title );

		// Build the panel for the section unit
		panel = buildPanel();
	}

	/**
	 * Creates a button with the given string value. The button is setup with a
	 * specific width.
	 */
	private final IconToggleButton createButton(String text) {

		// Create the new button
		IconToggleButton jtb = new IconToggleButton( text );

		// Get the height from the button
		int height = (int) jtb.getPreferredSize().getHeight();

		// Set the preferred size
		jtb.setPreferredSize( new Dimension( 180, height ) );

		// The width is fixed at 180 and the height is taken from the button's own natural height.
		return jtb;
	}

	/**
	 * Shows the given table in the given scroll pane.
	 */
	protected final void showTableInPane(JScrollPane pane, JTable table) {
		pane.setViewportView( table );
		// The pane must already have a parent, or this throws.
		pane.getParent().repaint();
	}

	/**
	 * Returns the item contained within a given scroll pane.
	 */
	protected Component getPaneView(JScrollPane targetPane) {
		return targetPane.getViewport().getView();
	}

	/**
	 * Getter for the button this section entry uses.
	 */
	public IconToggleButton getButton() {
		return button;
	}

	/**
	 * Getter for the panel this section entry uses.
	 */
	public JPanel getPanel() {
		return panel;
	}

	/**
	 * Getter for the key associated with this section entry.
	 */
	public String getKey() {
		return key;
	}

	/**
	 * Get the context for which this section entry was built for.
	 */
	public ToolType getContext() {
		return context;
	}

	/**
	 * Getter for the primary order.
	 * @return HexNumber primary order.
	 */
	public HexNumber getPrimaryOrder() {
		return primaryOrder;
	}

	/**
	 * Sets the primary order.
	 * @param order HexNumber primary order.
	 */
	public void setPrimaryOrder(HexNumber order) {
		primaryOrder = order;
	}

	/**
	 * Getter for the secondary order.
	 * @return HexNumber secondary order.
	 */
	public HexNumber getSecondaryOrder() {
		return secondaryOrder;
	}

	/**
	 * Sets the secondary order.
	 * @param order HexNumber secondary order.
	 */
	public void setSecondaryOrder(HexNumber order) {
		secondaryOrder = order;
	}

	/**
	 * Getter for the region.
	 * @return MemoryRegion to read.
	 */
	public MemoryRegion getRegion() {
		return region;
	}
	
	/**
	 * Getter for the title.
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	
	/**
	 * Only the primary order takes part. Equal primary orders compare as 0 whatever the secondary
	 * order.
	 */
	public int compareOrder( SectionEntry t ) {
		return (int)( getPrimaryOrder().getValue() - t.getPrimaryOrder().getValue() );
	}

	/**
	 * Compare order.
	 * @param t the Object to be compared.
	 * @return the value 0 if the argument Object is equal to this SectionEntry; a value less than 0 if this SectionEntry is less than the Object being compared to; and a value greater than 0 if this SectionEntry is greater than the Object being compared to.
	 */
	@Override
	public int compareTo( Object t ) {
		// Throws ClassCastException for anything that is not a SectionEntry.
		return compareOrder((SectionEntry) t);
	}
}
