// Tree whose nodes (DefaultMutableTreeNode holding a NodeState) carry check boxes; checking a node checks everything below it.
package com.i.devices;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class CheckTree extends JTree {
	private static final long serialVersionUID = 1L;

	public CheckTree() {
		// an empty root in place of JTree's sample model, whose nodes hold no NodeState
		super(new DefaultMutableTreeNode(new NodeState("", null, null)));
		setCellRenderer(new TreeCellRenderer() {
			private final JCheckBox box = new JCheckBox();

			@Override
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
					boolean leaf, int row, boolean hasFocus) {
				NodeState state = (NodeState) ((DefaultMutableTreeNode) value).getUserObject();
				box.setText(state.getName());
				box.setToolTipText(state.getDescription());
				box.setSelected(state.isChecked());
				box.setOpaque(false);
				return box;
			}
		});
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				TreePath path = getPathForLocation(e.getX(), e.getY());
				if (path != null) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
					setChecked(node, !((NodeState) node.getUserObject()).isChecked());
				}
			}
		});
	}

	/**
	 * Checks or unchecks the node and every node below it.
	 */
	private void setChecked(DefaultMutableTreeNode node, boolean checked) {
		Enumeration nodes = node.breadthFirstEnumeration();
		while (nodes.hasMoreElements()) {
			((NodeState) ((DefaultMutableTreeNode) nodes.nextElement()).getUserObject()).setChecked(checked);
		}
		repaint();
	}

	public void setAllChecked(boolean checked) {
		setChecked((DefaultMutableTreeNode) getModel().getRoot(), checked);
	}

	/**
	 * The addresses of the checked items, in tree order; group nodes have none.
	 */
	public ArrayList getCheckedItems() {
		ArrayList urls = new ArrayList();
		Enumeration nodes = ((DefaultMutableTreeNode) getModel().getRoot()).preorderEnumeration();
		while (nodes.hasMoreElements()) {
			NodeState state = (NodeState) ((DefaultMutableTreeNode) nodes.nextElement()).getUserObject();
			if (state.isChecked() && state.getUrl() != null) {
				urls.add(state.getUrl());
			}
		}
		return urls;
	}
}
