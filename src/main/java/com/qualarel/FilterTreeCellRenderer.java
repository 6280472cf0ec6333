package com.qualarel;

import com.Framework.Main.ProgrammerMain;
import com.ralsanex.widget.DescriptionLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Renders a two-level tree of bitfield parents and register leaves, filtered by a case-insensitive
 * substring. Hidden nodes are drawn as an empty label and stay in the model.
 */
public class FilterTreeCellRenderer extends DefaultTreeCellRenderer {

	private DescriptionLabel emptyLabel = new DescriptionLabel();
	/**
	 * Paths of shown parent nodes collected while painting, for the caller to select and expand.
	 * The list is replaced on every setFilter.
	 */
	private ArrayList matchPaths = new ArrayList();
	private String filter = "";
	private static final long serialVersionUID = 1L;
	
	public ArrayList getMatchPaths() {
		return matchPaths;
	}
	
	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
		// Paths are added on every render call, so a path can appear more than once until the
		// filter changes again.
		matchPaths = new ArrayList();
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {

		// Super runs first so its default text and colours are in place before the overrides
		// below.
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		// Every node's user object must be a String, or this cast throws.
		String value_string = (String) node.getUserObject();

		// A parent is shown when it or any of its children matches. A parent shown only through a
		// child is drawn grey.
		if (!node.isLeaf()) {
			//parent node - BitField
			
			// get the children
			int children = node.getChildCount();
			boolean no_children_found = true;
			for (int i = 0; i < children; i++) {
				DefaultMutableTreeNode temp_node = (DefaultMutableTreeNode) node.getChildAt(i);
				if (matchesFilter((String) temp_node.getUserObject(), filter)) {
					no_children_found = false;
				}
			}
			
			if(!matchesFilter(value_string, filter)) {
				if(no_children_found) {
					// don't display this node at all
					emptyLabel.setIcon(null);
					return emptyLabel;
				} else {
					// A blank filter records no path and keeps the foreground set by super.
					if (!filter.matches("\\s*")) {
						// otherwise, the bitfield node should be displayed. select its path and expand it
						TreePath path_to_select = new TreePath(node.getPath());
						matchPaths.add(path_to_select);
						// also set the color to be grey for no match
						this.setForeground(Color.GRAY);
					}				
				}
			} else { // matches filter
				if (!filter.matches("\\s*")) {
					// if node is displayed (it matches) select its path and expand it
					TreePath path_to_select = new TreePath(node.getPath());
					matchPaths.add(path_to_select);
					this.setForeground(Color.BLACK);
				}			
			}
		} else {
			// child node => this is a bit field register
			if(!matchesFilter(value_string, filter)) {
				// filter does not match bit field register itself
				// check if bit field register parent matches the filter
				String parent_value = (String) ((DefaultMutableTreeNode) node.getParent()).getUserObject();
				if (!matchesFilter(parent_value, filter)) {
					// parent doesn't match filter so don't display this node at all
					emptyLabel.setIcon(null);
					return emptyLabel;
				} else {
					// parent matches filter, so even if attribute does not match - display it as normal
					this.setForeground(Color.BLACK);
				}		
			} else {
				// filter matches attribute, display it as normal
				this.setForeground(Color.BLACK);
			}
		}
		
		// The icon is loaded and scaled to 19x19 on every render call.
		if (leaf) {
			// change leaf icons
			URL imgURL = ProgrammerMain.class.getResource("/resources/images/chip.png");
			ImageIcon icon_img = new ImageIcon(imgURL);
			// create a smaller icon
			Image sized_img = icon_img.getImage().getScaledInstance(19, 19, Image.SCALE_SMOOTH);
			ImageIcon small_img = new ImageIcon(sized_img);
			this.setIcon(small_img);
		}
		
		return this;
	}
	
	private boolean matchesFilter(String value, String filter) {
		// matches() must cover the whole string, so only an empty or all-whitespace filter matches
		// everything.
		if (filter.matches("\\s*")) {
			// match is always true if the filter is empty or whitespace only
			return true;
		} else {
			return value.toLowerCase().contains(filter.toLowerCase());
		}
	}
}
