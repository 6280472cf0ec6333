package com.app.dialogs.register;

import com.Framework.MessageSink;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class RegisterTreeHandler implements TreeSelectionListener {

	private MessageSink callback;
	private String selectedName;

	@Override
	public void valueChanged(TreeSelectionEvent e) {
		// Filter out category paths/nodes
		TreePath[] paths = e.getPaths();
		// Any selected node with children (a category) is deselected, so only register entries can
		// be chosen. A category with no registers still allows children and is deselected too.
		for (int i = 0; i < paths.length; i++) {
			DefaultMutableTreeNode curNode = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
			if (curNode.getAllowsChildren()) {
				((JTree) e.getSource()).removeSelectionPath(paths[i]);
			}
		}

		// If nothing remains selected, the previous selectedName is cleared.
		if (((JTree) e.getSource()).getSelectionPath() == null) {
			selectedName = null;
			return;
		}

		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) ((JTree) e.getSource()).getSelectionPath()
				.getLastPathComponent();
		// The user object is the "name (0x...)" string that RegisterTreeBuilder built.
		selectedName = (String) selectedNode.getUserObject();

		// The callback is optional.
		if (callback != null) {
			callback.write(selectedName);
		}
	}

	public void setCallback(MessageSink callback) {
		this.callback = callback;
	}

	public String getSelectedName() {
		return selectedName;
	}

}
