/*
 * Chooses and builds the cell renderer for a register table from the object the table shows: an
 * OtpLayoutPanel gets an UnprogrammedTableRenderer, and anything else, null included, gets a
 * ValueTableRenderer. Each renderer keeps that object and the read-only and protected address
 * lists for use while painting, and sizes its status icons to the look-and-feel row height.
 */
package com.ai.a.e.renderer;

import com.ralsanex.widget.ImageResource;
import com.torradex.OtpLayoutPanel;

import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;

public abstract class BaseTableRenderer extends DefaultTableRenderer {
	private static final long serialVersionUID = 1L;
	
	/**
	 * ValueTableRenderer tests the runtime type of this object to decide which column 0 and column
	 * 2 decorations apply.
	 */
	protected final Object value;
	protected final List readOnlyAddresses; 
	protected final List protectedAddresses; 
	public static BaseTableRenderer create(Object object, List readOnlyAddresses, List protectedAddresses) {
		if(object == null) {
			return new ValueTableRenderer( object,  readOnlyAddresses,  protectedAddresses);
		}
		else if(object instanceof OtpLayoutPanel) {
			return new UnprogrammedTableRenderer(object,  readOnlyAddresses,  protectedAddresses);
		} else {
			return new ValueTableRenderer( object,  readOnlyAddresses,  protectedAddresses);
		}
		
	}
	protected BaseTableRenderer(Object object, List readOnlyAddresses, List protectedAddresses) {
		this.value = object;
		this.readOnlyAddresses = readOnlyAddresses;
		this.protectedAddresses = protectedAddresses;
	}
/**
	 * Create status icon from image resource rescaled to table row height
	 * @param id Image resource ID
	 * @return the rescaled icon
	 */
	protected ImageIcon createStatusIcon(ImageResource id) {
		// With a row height of 20 and a margin of 2, the warning-error icon is requested at 36 and
		// 16, and every other icon at 18 and 18.
		int rowHeight = UIManager.getInt("Table.rowHeight");
		int margin = 2;
		if(id.equals(ImageResource.TableWarningError)) {
			return id.getScaledIcon(2 * (rowHeight - margin), rowHeight - 2 * margin); 
		} else {
			return id.getScaledIcon(rowHeight - margin, rowHeight - margin);
		}
	}
}
