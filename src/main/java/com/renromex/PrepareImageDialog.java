/*
 * Modal dialog that collects how a code image should be prepared: a file path, a cached-mode flag,
 * a UART flag and a RAM clock name. The constructor builds the widgets and wires them to small
 * listener classes, which read these package-visible fields. It hides the UART and RAM rows unless
 * the mode string contains AD. Browse fills the path and enables Apply, Apply forwards the choices
 * to the owning panel and disposes the dialog, and toggling cached mode enables or disables the
 * UART and RAM controls.
 */
package com.renromex;

import com.Framework.ByteUtils;
import com.Framework.Main.AbstractMain;
import com.Framework.ToolSettings;
import com.Framework.docking.DockPanel;
import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class PrepareImageDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * The panel that opened the dialog. Listeners check at run time whether it is a
	 * FileActionListener or an AbstractMemoryPanel before they use it.
	 */
	final DockPanel owner;
	JCheckBox uartCheckBox;
	CustomComboBox shuffleCombo;
	HoverIconButton applyButton;
	private HoverIconButton cancelButton;
	JCheckBox cacheCheckBox;
	DescriptionLabel uartLabel;
	DescriptionLabel ramLabel;
	private JPanel fileRow;
	private JLabel selectLabel;
	JTextField pathField;
	private JButton browseButton;
	private Component gap1;
	private Component gap2;
	private Component gap0;

	/**
	 * The string selects the variant: any value containing AD keeps the UART and RAM-shuffling
	 * rows, and anything else hides them. QspiPanel passes either AD or AC.
	 */
	public PrepareImageDialog(DockPanel owner, String string) {
		// Passing true makes the dialog modal, so the caller's setVisible(true) blocks until the
		// dialog closes.
		super(AbstractMain.getMainFrame(), "Prepare Code image", true);
		this.owner = owner;
		ByteUtils.addEscapeClose(this);
		ByteUtils.setDialogIcon(this, owner.getType());

		// buildUi must run first, because initListeners configures the widgets that buildUi
		// creates and attaches listeners to them; in the reverse order those fields would still be
		// null.
		buildUi();
		initListeners();

		// Hiding happens after initListeners, so the hidden controls still receive their model and
		// default selection.
		if (!string.contains("AD")) {
			uartLabel.setVisible(false);
			uartCheckBox.setVisible(false);

			ramLabel.setVisible(false);
			shuffleCombo.setVisible(false);
		}

		// pack runs after the visibility changes so the dialog is sized to the rows actually
		// shown, and centring needs that final size.
		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * Lays out four stacked rows in a single-column GridBagLayout: an instruction label, the file
	 * row, the options grid and the Apply/Cancel buttons. It only creates widgets; behaviour is
	 * added in initListeners.
	 */
	private void buildUi() {
		JPanel contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(10, 10, 10, 10));
		// At this point the dialog has no size yet; the constructor centres it again after pack.
		this.setLocationRelativeTo(null);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.getContentPane().add(contentPane);
		GridBagLayout gbl_contentPane = new GridBagLayout();
		// A column weight of 1.0 lets the single column take all extra width, while row weights of
		// 0 keep every row at its preferred height.
		gbl_contentPane.columnWidths = new int[] { 200, 0 };
		gbl_contentPane.rowHeights = new int[] { 40, 20, 0, 0, 0 };
		gbl_contentPane.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gbl_contentPane.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		contentPane.setLayout(gbl_contentPane);

		{
			JPanel optionsDescPanel = new JPanel();
			optionsDescPanel.setLayout(new BoxLayout(optionsDescPanel, BoxLayout.X_AXIS));
			optionsDescPanel.add(new DescriptionLabel("Please prepare the image you want to burn:"));
			GridBagConstraints gbc_optionsDescPanel = new GridBagConstraints();
			gbc_optionsDescPanel.fill = GridBagConstraints.BOTH;
			gbc_optionsDescPanel.insets = new Insets(0, 0, 5, 0);
			gbc_optionsDescPanel.gridx = 0;
			gbc_optionsDescPanel.gridy = 0;
			contentPane.add(optionsDescPanel, gbc_optionsDescPanel);
		}
		// The file row holds the label, the text field and the Browse button in a horizontal box,
		// spaced by struts of 5, 10 and 10 pixels.
		this.fileRow = new JPanel();
		GridBagConstraints gbc_panel3 = new GridBagConstraints();
		gbc_panel3.anchor = GridBagConstraints.SOUTH;
		gbc_panel3.insets = new Insets(0, 0, 5, 0);
		gbc_panel3.fill = GridBagConstraints.HORIZONTAL;
		gbc_panel3.gridx = 0;
		gbc_panel3.gridy = 1;
		contentPane.add(fileRow, gbc_panel3);

		fileRow.setLayout(new BoxLayout(fileRow, BoxLayout.X_AXIS));

		{
			this.gap0 = Box.createHorizontalStrut(5);
			fileRow.add(this.gap0);
		}
		{
			this.selectLabel = new JLabel("Select file:");
			fileRow.add(selectLabel);
		}
		{
			this.gap1 = Box.createHorizontalStrut(10);
			fileRow.add(this.gap1);
		}
		{
			this.pathField = new JTextField();
			fileRow.add(pathField);
			// Forty columns set the field's preferred width, and that width drives how wide pack
			// makes the dialog.
			pathField.setColumns(40);
		}
		{
			this.gap2 = Box.createHorizontalStrut(10);
			fileRow.add(gap2);
		}
		{
			this.browseButton = new JButton("Browse");
			fileRow.add(browseButton);
		}
		JPanel panel = new JPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.anchor = GridBagConstraints.NORTH;
		gbc_panel.fill = GridBagConstraints.HORIZONTAL;
		gbc_panel.insets = new Insets(0, 0, 5, 0);
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 2;
		contentPane.add(panel, gbc_panel);
		// Two columns: labels at x=0 and controls at x=1, with only the control column taking
		// extra width. Rows 0 to 2 hold cached mode, UART and RAM shuffling.
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[] { 0, 0, 0 };
		gbl_panel.rowHeights = new int[] { 0, 0, 0, 0 };
		gbl_panel.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
		panel.setLayout(gbl_panel);

		DescriptionLabel cacheModeDesc = new DescriptionLabel("Cached Mode:");
		GridBagConstraints gbc_lblNewLabel_1 = new GridBagConstraints();
		gbc_lblNewLabel_1.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel_1.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_1.gridx = 0;
		gbc_lblNewLabel_1.gridy = 0;
		panel.add(cacheModeDesc, gbc_lblNewLabel_1);

		this.cacheCheckBox = new JCheckBox("");
		GridBagConstraints gbc_chckbxNewCheckBox = new GridBagConstraints();
		gbc_chckbxNewCheckBox.anchor = GridBagConstraints.WEST;
		gbc_chckbxNewCheckBox.insets = new Insets(0, 0, 5, 0);
		gbc_chckbxNewCheckBox.gridx = 1;
		gbc_chckbxNewCheckBox.gridy = 0;
		panel.add(cacheCheckBox, gbc_chckbxNewCheckBox);

		this.uartLabel = new DescriptionLabel("Enable Uart:");
		GridBagConstraints gbc_uartLabel = new GridBagConstraints();
		gbc_uartLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_uartLabel.insets = new Insets(0, 0, 5, 5);
		gbc_uartLabel.gridx = 0;
		gbc_uartLabel.gridy = 1;
		panel.add(uartLabel, gbc_uartLabel);

		{
			this.uartCheckBox = new JCheckBox("");
			GridBagConstraints gbc_uartCheckBox = new GridBagConstraints();
			gbc_uartCheckBox.anchor = GridBagConstraints.WEST;
			gbc_uartCheckBox.insets = new Insets(0, 0, 5, 0);
			gbc_uartCheckBox.gridx = 1;
			gbc_uartCheckBox.gridy = 1;
			panel.add(uartCheckBox, gbc_uartCheckBox);
		}
		{
			this.ramLabel = new DescriptionLabel("RAM Shuffling:");
			GridBagConstraints gbc_shuffleLabel = new GridBagConstraints();
			gbc_shuffleLabel.anchor = GridBagConstraints.WEST;
			// This is the last option row, so it has no bottom inset.
			gbc_shuffleLabel.insets = new Insets(0, 0, 0, 5);
			gbc_shuffleLabel.gridx = 0;
			gbc_shuffleLabel.gridy = 2;
			panel.add(ramLabel, gbc_shuffleLabel);
		}
		{
			this.shuffleCombo = new CustomComboBox();
			GridBagConstraints gbc_shuffleCombo = new GridBagConstraints();
			gbc_shuffleCombo.anchor = GridBagConstraints.WEST;
			gbc_shuffleCombo.gridx = 1;
			gbc_shuffleCombo.gridy = 2;
			panel.add(shuffleCombo, gbc_shuffleCombo);
		}
		// Apply and Cancel sit in a JPanel with its default FlowLayout, separated by a 20-pixel
		// strut.
		JPanel buttonHolder = new JPanel();
		this.applyButton = new HoverIconButton("Apply");
		buttonHolder.add(applyButton);
		buttonHolder.add(Box.createHorizontalStrut(20));
		this.cancelButton = new HoverIconButton("Cancel");
		buttonHolder.add(cancelButton);
		GridBagConstraints gbc_ribbonPanel2 = new GridBagConstraints();
		gbc_ribbonPanel2.fill = GridBagConstraints.BOTH;
		gbc_ribbonPanel2.gridx = 0;
		gbc_ribbonPanel2.gridy = 3;
		contentPane.add(buttonHolder, gbc_ribbonPanel2);
	}

	/**
	 * Sets the initial state and wires the listeners. Apply stays disabled until
	 * BrowseImageListener sets a path, so typing into the path field alone never enables it; once
	 * enabled, Apply reads whatever text the field holds at that moment.
	 */
	private void initListeners() {
		applyButton.setEnabled(false);
		// Copies the clockMap keys into a String array in the map's key-set iteration order; every
		// key must be a String or the cast throws.
		String[] strings = new String[ToolSettings.clockMap.size()];
		Object[] keys = ToolSettings.clockMap.keySet().toArray();
		for (int i = 0; i < keys.length; i++) {
			strings[i] = (String) keys[i];
		}
		shuffleCombo.setModel(new DefaultComboBoxModel<>(strings));
		// Selects the first clock name. With an empty clockMap the model has no index 0, and
		// JComboBox throws IllegalArgumentException.
		shuffleCombo.setSelectedIndex(0);

		// Both boxes start ticked, which matches the enabled state the UART and RAM controls
		// already have. ModeToggleListener reacts only to later clicks, so this default must stay
		// consistent with it.
		cacheCheckBox.setSelected(true);
		uartCheckBox.setSelected(true);

		cacheCheckBox.addActionListener(new ModeToggleListener(this));
		browseButton.addActionListener(new BrowseImageListener(this));
		cancelButton.addActionListener(new CloseDialogListener(this));
		applyButton.addActionListener(new ApplyImageListener(this));
	}
}
