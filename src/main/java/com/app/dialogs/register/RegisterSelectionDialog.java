/*
 * Modal dialog that lets the user pick one register from a category tree built by
 * RegisterTreeBuilder. The search field feeds a debounced listener that re-filters the tree. OK
 * copies the handler's current selection into selectedName, while Cancel and closing the window
 * leave it null. Because the constructor ends by showing an application-modal dialog, it returns
 * only once the dialog is closed, and the caller then reads getSelectedName.
 */
package com.app.dialogs.register;

import com.Framework.DebouncedDocumentListener;
import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.RoundedTextField;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.LinkedHashMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;

public class RegisterSelectionDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Package-private so OkListener and SearchFieldListener can reach the same builder, and
	 * through it the tree's selection handler.
	 */
	RegisterTreeBuilder treeBuilder = new RegisterTreeBuilder();
	private HoverIconButton cancelButton;
	private HoverIconButton okButton;
	private JTree tree;
	private BorderedScrollPane scrollPane;
	/**
	 * Set only by OkListener; it holds the node text, such as "CTRL (0x00000010)" for register
	 * CTRL with value 16.
	 */
	String selectedName;
	RoundedTextField searchField;

	/**
	 * The map runs from category name to a LinkedHashMap of register name to a value formatted
	 * with %08X. Insertion order gives the order in which categories and registers appear.
	 */
	public RegisterSelectionDialog(Window parent, LinkedHashMap registerMap) {
		super(parent, "Register Selection", Dialog.ModalityType.APPLICATION_MODAL);
		// The tree must exist before buildLayout, which puts it into the scroll pane.
		this.tree = treeBuilder.buildTree(registerMap);
		buildLayout();
		addListeners();
		// Must come last, since setVisible blocks here until the modal dialog is closed.
		showDialog();
	}

	/**
	 * Returns null if the dialog was cancelled or closed without a register confirmed.
	 */
	public String getSelectedName() {
		return selectedName;
	}

	private void addListeners() {
		okButton.addActionListener(new OkListener(this));
		cancelButton.addActionListener(new CancelListener(this));
		// Each listener is built with this dialog as owner, so OK and Cancel both act on this
		// instance.
		searchField.getDocument().addDocumentListener(new DebouncedDocumentListener(new SearchFieldListener(this)));
	}

	private void showDialog() {
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	private void buildLayout() {
		getContentPane().setLayout(new BorderLayout(0, 0));

		JPanel contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		getContentPane().add(contentPanel);
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		gbl_contentPanel.columnWidths = new int[] { 0, 0, 0 };
		// Rows 1 and 3 are 20-pixel spacers, and row 2 holds the tree; it is the only row with
		// weight, so it grows when the dialog is resized.
		gbl_contentPanel.rowHeights = new int[] { 0, 20, 0, 20, 0, 0 };
		gbl_contentPanel.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		gbl_contentPanel.rowWeights = new double[] { 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE };
		contentPanel.setLayout(gbl_contentPanel);

		DescriptionLabel label = new DescriptionLabel("Search (register or group name):");
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 0;
		contentPanel.add(label, gbc_lblNewLabel);

		searchField = new RoundedTextField();
		GridBagConstraints gbc_searchField = new GridBagConstraints();
		gbc_searchField.anchor = GridBagConstraints.NORTH;
		gbc_searchField.fill = GridBagConstraints.HORIZONTAL;
		gbc_searchField.insets = new Insets(0, 0, 5, 0);
		gbc_searchField.gridx = 1;
		gbc_searchField.gridy = 0;
		contentPanel.add(searchField, gbc_searchField);
		searchField.setColumns(20);

		scrollPane = new BorderedScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.gridwidth = 2;
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 2;
		contentPanel.add(scrollPane, gbc_scrollPane);
		scrollPane.setViewportView(tree);

		JPanel buttonPanel = new JPanel();
		GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
		gbc_buttonPanel.gridwidth = 2;
		gbc_buttonPanel.fill = GridBagConstraints.BOTH;
		gbc_buttonPanel.gridx = 0;
		gbc_buttonPanel.gridy = 4;
		contentPanel.add(buttonPanel, gbc_buttonPanel);
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

		buttonPanel.add(Box.createHorizontalGlue());
		okButton = new HoverIconButton("OK");

		buttonPanel.add(okButton);

		buttonPanel.add(Box.createHorizontalStrut(20));

		cancelButton = new HoverIconButton("Cancel");

		buttonPanel.add(cancelButton);
		buttonPanel.add(Box.createHorizontalGlue());
	}

}
