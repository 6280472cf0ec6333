package com.app.dialogs.register;

import com.Framework.Main.AbstractMain;
import com.ai.configtable.TreeNodeRenderer;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Class that builds the filterable tree list with all chip registers
 */
public class RegisterTreeBuilder {

	private JTree tree;
	private TreeNodeRenderer renderer;
	private RegisterTreeHandler selectionListener;

	/**
	 * Sets a new filter for the tree
	 *
	 * @param filterTerm expression to filter the tree with.
	 */
	public void filter(String filterTerm) {

		// A wait cursor is shown on the main frame while the tree re-renders with the new filter.
		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));

		renderer.setFilter(filterTerm);

		TreeModel model = tree.getModel();
		// Resetting the model forces the tree to rebuild its rows with the new filter. Expansion
		// is then reapplied from the highlight paths.
		tree.setModel(null);
		tree.setModel(model);

		ArrayList<TreePath> highLightPaths = renderer.getHighlightPaths();
		// Iterating over a copy keeps the loop unaffected if the renderer's list changes while
		// paths are expanded.
		for (TreePath treePath : new ArrayList<>(highLightPaths)) {
			expandIfCollapsed(tree, treePath);
		}
		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
	}

	private static void expandIfCollapsed(JTree registrationsTree, TreePath treePath) {
		if (!registrationsTree.isExpanded(treePath)) {
			registrationsTree.expandPath(treePath);
		}
	}

	/**
	 * Fills in the tree with all available chip registers
	 *
	 * @return Reference to JTree.
	 */
	public JTree buildTree(LinkedHashMap registerMap) {
		tree = new JTree();
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("");

		// A non-String key here throws ArrayStoreException.
		String[] categoryArray = (String[]) registerMap.keySet().toArray(new String[registerMap.size()]);

		for (int i = 0; i < categoryArray.length; i++) {
			String categoryName = categoryArray[i];
			// Categories allow children and register nodes do not. RegisterTreeHandler uses the
			// allows-children flag to tell them apart.
			DefaultMutableTreeNode category = new DefaultMutableTreeNode(categoryName, true);
			LinkedHashMap registerMapPerGroup = (LinkedHashMap) registerMap.get(categoryName);
			String[] registerArray = (String[]) registerMapPerGroup.keySet().toArray(new String[registerMapPerGroup.size()]);
			for (int j = 0; j < registerArray.length; j++) {
				// Example: register "R" at 4660 becomes "R (0x00001234)".
				String registerEntry = registerArray[j] + " (" + String.format("0x%08X", registerMapPerGroup.get(registerArray[j])) + ")";
				category.add(new DefaultMutableTreeNode(registerEntry, false));
			}
			root.add(category);
		}

		DefaultTreeModel model = new DefaultTreeModel(root);
		tree.setModel(model);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// With the root hidden, categories appear as top-level rows.
		tree.setRootVisible(false);

		renderer = new TreeNodeRenderer();
		tree.setCellRenderer(renderer);
		selectionListener = new RegisterTreeHandler();
		tree.addTreeSelectionListener(selectionListener);

		// Let the renderer decide the row height
		tree.setRowHeight(0);

		return tree;
	}
	
	/**
	 * Valid only after buildTree has created the selection listener.
	 */
	public String getSelectedName() {
		return selectionListener.getSelectedName();
	}
	
	public RegisterTreeHandler getSelectionListener() {
		return selectionListener;
	}
}
