/*
 * Tree-table model over PropertyNode trees that reads and writes cells directly in each node's
 * value array and, when the flat flag is true, exposes only visible children through getChild and
 * getChildCount. A cell is editable only in the view's last column, only for RW nodes, only when
 * the model is not read-only and only when the view's owner is not an OtpLayoutPanel. setView must
 * be called before any isCellEditable call made while the model is not read-only, since the view
 * is dereferenced. Helper methods search, collect, count, insert and remove nodes in bulk.
 */
package com.ai.grid.register;

import com.Framework.AccessMode;
import com.torradex.OtpLayoutPanel;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

import org.jdesktop.swingx.treetable.DefaultTreeTableModel;

public class PropertyTreeModel extends DefaultTreeTableModel {
	private RegisterPopupTable view;

	public void setView(RegisterPopupTable view) {
		this.view = view;
	}

	private boolean readOnly = false;

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public boolean isReadOnly() {
		return this.readOnly;
	}

	public boolean isCellEditable(Object node, int column) {
		if (this.readOnly) {
			return false;
		}

		if (this.view.getOwner() instanceof OtpLayoutPanel) {
			return false;
		}

		// The editable column is found from the view's column count, so it moves if the view's
		// columns change.
		if (column == (this.view.getColumnCount() - 1)) {
			if (node instanceof PropertyNode) {
				return ((PropertyNode) node).getAccess().equals(AccessMode.RW);
			}
		}
		return false;
	}

	public PropertyTreeModel(PropertyNode root) {
		super(root);
	}

	/**
	 * Depth-first pre-order walk: exact mode tests the category (element 2) for equality,
	 * otherwise a String first value is tested with contains. Matches are added to the passed
	 * list, which is also returned. The walk uses children(), so hidden nodes are searched too.
	 */
	public ArrayList findNodes(String filterString, PropertyNode rootNode, ArrayList arlist, boolean exactMatch) {
		if (exactMatch) {
			if (rootNode.getCategory().equals(filterString)) {
				arlist.add(rootNode);
			}
		}
		else {
			if (rootNode.getFirstValue() instanceof String) {
				if (((String) rootNode.getFirstValue()).contains(filterString)) {
					arlist.add(rootNode);
				}
			}
		}

		Enumeration enumeration = rootNode.children();
		while (enumeration.hasMoreElements()) {
			PropertyNode child = (PropertyNode) enumeration.nextElement();
			arlist = findNodes(filterString, child, arlist, exactMatch);
		}
		return arlist;
	}

	// tally all the children in this node
	public int countNodes(Object node) {
		// Walks through getChildCount and getChild, so when flat is set, hidden nodes and their
		// subtrees are left out. Example: a root with two visible leaves gives 3.
		int numKids = 1; // This node
		int count = getChildCount(node);
		for (int i = 0; i < count; i++) {
			numKids += countNodes(getChild(node, i));
		}
		return numKids;
	}

	public ArrayList collectNodes(ArrayList arlist, PropertyNode rootNode) {
		// Reads the node's own child list, so unlike countNodes it includes hidden nodes; the
		// output is in pre-order and leaves out rootNode itself.
		for (int i = 0; i < rootNode.getChildCount(); i++) {
			PropertyNode node = (PropertyNode) rootNode.getChildAt(i);
			if (node.isLeaf()) {
				arlist.add(node);
			}
			else {
				arlist.add(node);
				arlist = collectNodes(arlist, node);
			}

		}
		return arlist;

	}

	/**
	 * Each list element must be a Map.Entry from an Integer index to a PropertyNode. Nodes are
	 * inserted in list order, so each index applies to the child list as already changed by
	 * earlier inserts.
	 */
	public void insertNodes(ArrayList nodeList, PropertyNode parentNode) {
		for (int i = 0; i < nodeList.size(); i++) {
			Map.Entry entry = (Map.Entry) nodeList.get(i);
			int index = ((Integer) entry.getKey()).intValue();
			PropertyNode node = (PropertyNode) entry.getValue();
			insertNodeInto(node, parentNode, index);
		}

		// parentNode may be the root, which has no parent.
		PropertyNode parent = (PropertyNode) parentNode.getParent();
		int idx = parent != null ? parent.getIndex(parentNode) : -1;

	}

	/**
	 * Takes the same Map.Entry list shape as insertNodes but ignores the keys; each node is
	 * detached from whatever parent it has.
	 */
	public void removeNodes(ArrayList nodeList) {
		for (Iterator iterator = nodeList.iterator(); iterator.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			PropertyNode node = (PropertyNode) entry.getValue();
			removeNodeFromParent(node);
		}

	}

	/**
	 * When true, child lookups go through the visibility filter.
	 */
	private boolean flat;

	public void setFlat(boolean flat) {
		this.flat = flat;
	}

	public Object getChild(Object parent, int index) {
		// When flat is set, the index is a filtered index, so it must come from the same filtered
		// view as getChildCount.
		return ((PropertyNode) parent).getVisibleChild(index, this.flat);
	}

	public int getChildCount(Object parent) {
		return ((PropertyNode) parent).countVisibleChildren(this.flat);
	}

	public void setValueAt(Object value, Object node, int column) {
		PropertyNode treeTableNode = (PropertyNode) node;
		treeTableNode.setValueAt(value, column);
	}

	public Object getValueAt(Object node, int column) {
		// Reads the array directly; a column at or past the array length throws
		// ArrayIndexOutOfBoundsException.
		return ((Object[]) ((PropertyNode) node).getUserObject())[column];
	}
}
