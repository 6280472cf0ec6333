/*
 * Tree-table node whose user object is an Object array of column values, which the tree model
 * reads and writes directly by column index. Each node also carries a field type, access mode,
 * label, options and a visibility flag, and countVisibleChildren and getVisibleChild use that flag
 * to present a filtered child list when asked. Flag-typed nodes take their flag strings from the
 * last array element. The accessors assume a fixed layout: element 0 is a HexNumber target or a
 * string key, element 1 the name or numeric id, element 2 the category and element 3 the comment.
 */
package com.ai.grid.register;

import com.Framework.AccessMode;
import com.Framework.FieldType;
import com.Framework.HexNumber;

import java.util.List;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;
import org.jdesktop.swingx.treetable.MutableTreeTableNode;

public class PropertyNode extends DefaultMutableTreeTableNode {
	private FieldType type;

	private AccessMode access;

	private String label;

	private String key;

	private String[] flagValues;

	private String[] options;

	private boolean visible;

	/**
	 * Stays -1 unless the six-argument constructor supplies a row index.
	 */
	private int rowIndex = -1;

	public int getRowIndex() {
		return this.rowIndex;
	}

	/**
	 * Leaves visible false, so under filtering a node built this way stays hidden until
	 * setVisible(true) is called.
	 */
	public PropertyNode(Object[] aUserObject, FieldType type, AccessMode access, String label, String[] options) {
		super(aUserObject);
		this.type = type;
		this.access = access;
		// A null access mode becomes RO, so getAccess never returns null and the model's
		// isCellEditable can call equals on it.
		if (this.access == null) {
			this.access = AccessMode.RO;
		}
		this.label = label;
		this.options = options;
		if (this.type != null) {
			if (this.type.equals(FieldType.FLAG) || this.type.equals(FieldType.FLAG_REV)) {
				// For FLAG and FLAG_REV, the last array element must be a String[] or the cast
				// throws ClassCastException; an empty array throws ArrayIndexOutOfBoundsException.
				this.flagValues = (String[]) aUserObject[aUserObject.length - 1];
			}
		}
	}

	/**
	 * Same as the five-argument form, but it records rowIndex and starts visible.
	 */
	public PropertyNode(Object[] aUserObject, FieldType type, AccessMode access, String label, String[] options, int rowIndex) {
		super(aUserObject);
		this.type = type;
		this.access = access;
		if (this.access == null) {
			this.access = AccessMode.RO;
		}
		this.label = label;
		this.options = options;
		this.rowIndex = rowIndex;
		this.visible = true;
		if (this.type != null) {
			if (this.type.equals(FieldType.FLAG) || this.type.equals(FieldType.FLAG_REV)) {
				this.flagValues = (String[]) aUserObject[aUserObject.length - 1];
			}
		}
	}

	public Object[] getValues() {
		return (Object[]) getUserObject();
	}

	public Object getFirstValue() {
		// A null element 0 comes back as null; a non-null element that is neither a HexNumber nor
		// a String throws ClassCastException.
		if (getValues()[0] instanceof com.Framework.HexNumber) {
			return (com.Framework.HexNumber) getValues()[0];
		}
		else {
			return (String) ((getValues()[0]));
		}
	}

	public String getShortKey() {
		if (getValues()[0] != null && (getValues()[0] instanceof String)) {
			String str = (String) getValues()[0];
			String[] chunks = null;
			String shortKey = null;

			// Example: "REG_CTRL_EN" splits into REG, CTRL and EN and yields "CTRL", and "_A"
			// yields "A"; a string with no underscore is returned whole.
			if (str.contains("_")) {
				chunks = str.split("_");
				shortKey = chunks[1];
			}
			else {
				shortKey = str;
			}
			return shortKey;
		}
		return null;
	}

	public int getColumnCount() {
		return getValues().length;
	}

	public Object getValueAt(int column) {
		return getValues()[column];
	}

	public boolean isEditable(int column) {
		// The model's isCellEditable does not consult this method.
		return false;
	}

	public void setValueAt(Object aValue, int column) {
		// Writes into the same array in place; setUserObject then stores that array again.
		Object[] userObject = (Object[]) getUserObject();
		userObject[column] = aValue;
		setUserObject(userObject);
	}

	public PropertyNode getVisibleChild(int requestedIndex, boolean filtered) {
		// Unfiltered, the index goes straight to the underlying child list, hidden children
		// included.
		if (!filtered) {
			return (PropertyNode) super.getChildAt(requestedIndex);
		}

		List<MutableTreeTableNode> list = children;

		if (list == null) {
			return null;
		}

		// Both counters start at -1 so the first increment turns them into zero-based positions.
		int numVisibles = -1;
		int listIndex = -1;

		for (MutableTreeTableNode mutableTreeTableNode : list) {

			if (mutableTreeTableNode instanceof PropertyNode) {
				PropertyNode propNode = (PropertyNode) mutableTreeTableNode;

				if (propNode.isVisible()) {
					numVisibles++;
				}
				listIndex++;

				// Example: children visible, hidden, visible with requestedIndex 1: numVisibles
				// goes 0, 0, 1 while listIndex goes 0, 1, 2, so the third child is returned.
				if (numVisibles == requestedIndex) {
					return (PropertyNode) list.get(listIndex);
				}
			}
		}
		// Reached when requestedIndex is at or beyond the number of visible children.
		return null;
	}

	public int countVisibleChildren(boolean filtered) {
		if (!filtered) {
			// Unfiltered, hidden children are counted as well.
			return super.getChildCount();
		}

		List<MutableTreeTableNode> list = children;
		int count = 0;

		if (list == null) {
			return count;
		}

		// Children that are not PropertyNode instances are never counted.
		for (MutableTreeTableNode mutableTreeTableNode : list) {
			if (mutableTreeTableNode instanceof PropertyNode) {
				PropertyNode propNode = (PropertyNode) mutableTreeTableNode;
				if (propNode.isVisible()) {
					count++;
				}
			}

		}
		return count;
	}

	public FieldType getType() {
		return this.type;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return this.visible;
	}

	public AccessMode getAccess() {
		return this.access;
	}

	public String getLabel() {
		return this.label;
	}

	public String[] getFlagValues() {
		return this.flagValues;
	}

	public String[] getOptions() {
		return this.options;
	}

	public Integer getId() {
		// Element 1 must hold a decimal string; otherwise parseInt throws NumberFormatException.
		String strId = (String) ((Object[]) getUserObject())[1];
		return new Integer(Integer.parseInt(strId));
	}

	public HexNumber getTarget() {
		// Throws ClassCastException when element 0 holds a String key rather than a HexNumber.
		return (HexNumber) ((Object[]) getUserObject())[0];
	}

	public String getName() {
		return (String) ((Object[]) getUserObject())[1];
	}

	public String getCategory() {
		return (String) ((Object[]) getUserObject())[2];
	}

	public String getComment() {
		return (String) ((Object[]) getUserObject())[3];
	}

	@Override
	public String toString() {
		// Builds a dashed header and then one line per array element; element 6 is handled
		// separately, with an Object[] expanded one line per entry and any other value printed as
		// a String.
		Object[] ar_elem = getValues();
		String output = "\n";
		output += new String("------------------------------" + "\n");
		for (int i = 0; i < ar_elem.length; i++) {
			if (i == 6) {
				if (ar_elem[6] != null) {
					if (ar_elem[6] instanceof Object[]) {
						Object[] fields = (Object[]) ar_elem[6];

						for (int j = 0; j < fields.length; j++) {
							Object temp = fields[j];
							output += "ar_elem[6][" + j + "]" + temp + "\n";
						}
						continue;
					}
					else if (ar_elem[6] instanceof Object) {
						// A non-null, non-array element 6 that is not a String throws
						// ClassCastException here.
						String temp = (String) ar_elem[6];
						output += "ar_elem[6]=" + temp + "\n";
					}
				}
				else {
					output += "ar_elem[" + i + "]=" + ar_elem[i] + "\n";
				}
			}
			else {
				output += "ar_elem[" + i + "]=" + ar_elem[i] + "\n";
			}
		}
		return output;
	}
}
