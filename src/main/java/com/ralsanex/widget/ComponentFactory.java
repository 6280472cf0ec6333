package com.ralsanex.widget;

import com.ai.configtable.MemoryTable;
import com.ai.grid.register.PropertyTreeModel;
import com.ai.grid.register.RegisterPopupTable;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.InputVerifier;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.text.Document;

/**
 * Factory class used to create custom Swing components 
 * 
 */
public class ComponentFactory {

	/**
	 * With no border, no content fill and no focus ring, only the icon of the button is visible.
	 */
	public static HoverIconButton createButton() {
		final HoverIconButton button = new HoverIconButton();		
		button.setBorder(null);
		button.setContentAreaFilled(false);
		button.setFocusPainted(false);
		return button;
	}
	
	/**
	 * Create custom link label with an underlined font, a mouse listener
	 * and the color used for URL's.
	 * 
	 * @param text The text of the label.
	 * @return DescriptionLabel The link label.
	 */
	public static DescriptionLabel createLink(final String text) {
		DescriptionLabel label = new DescriptionLabel(text);
		// A label without a font gets no underline.
		if(label.getFont() != null)
			label.setFont(label.getFont().deriveFont(new UnderlineAttributes()));
		label.addMouseListener(new HandCursorListener(label));
		label.setBorder(null);
		label.setForeground(UIManager.getColor("URLColor"));		
		return label;
	}	
	
	/**
	 * Create an icon button sized to the table row height.
	 */
	public static HoverIconButton createIconButton(final ImageResource resource) {
	    final HoverIconButton button = createButton();
	    // Icon and preferred size are two pixels under the table row height; a row height of 20
	    // gives an 18 by 18 button.
	    button.setIcon(resource.getScaledIcon(UIManager.getInt("Table.rowHeight") - 2, UIManager.getInt("Table.rowHeight") - 2));
	    button.setPreferredSize(new Dimension(UIManager.getInt("Table.rowHeight") - 2,UIManager.getInt("Table.rowHeight") - 2));
	    return button;
	}
	
	/**
	 * Show the button in a popup menu, right aligned in the cell at the given point.
	 * In a read-only table only the BitField info button is shown.
	 */
	public static void showPopupMenu(JPopupMenu popupMenuX, HoverIconButton clearBtn, JTable table, Point point) {
		// Tables other than MemoryTable and RegisterPopupTable count as writable.
		boolean isReadOnly = false;
		
		if(table instanceof MemoryTable) {
			MemoryTable memTable = (MemoryTable) table;
			isReadOnly = memTable.isLocked();			
		}
		else if(table instanceof RegisterPopupTable) {
			final RegisterPopupTable regTable = (RegisterPopupTable) table;
			final PropertyTreeModel treeModel = regTable.getPropertyTreeModel();
			isReadOnly = treeModel.isReadOnly();
		}
		// In a read-only table only a button whose tooltip is exactly "Show BitField info" is
		// added and shown.
		if(!isReadOnly || (clearBtn.getToolTipText() != null && clearBtn.getToolTipText().equals("Show BitField info"))) {
			popupMenuX.add(clearBtn);
			popupMenuX.setBorder(BorderFactory.createEmptyBorder());

			// getCellRect takes the row first, so point.y is the row and point.x the column.
			Rectangle r_rc = table.getCellRect(point.y, point.x, true);
		    // The button needs an icon; with cell x 200, width 100 and an 18-pixel icon it shows
		    // at x 282.
		    popupMenuX.show(table,r_rc.x + r_rc.width - clearBtn.getIcon().getIconWidth(),r_rc.y);	// Right aligned
		}
	}
	
	/**
	 * The listener goes on the field's current document only; a document set later does not carry
	 * it.
	 */
	public static void attachVerifier(RoundedTextField textField, InputVerifier inputVerifier) {
		textField.setInputVerifier(inputVerifier);
		Document doc = textField.getDocument();
		InputVerifyListener listener = new InputVerifyListener(textField);
		doc.addDocumentListener(listener);
	}
}
