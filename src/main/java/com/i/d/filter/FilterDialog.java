package com.i.d.filter;

import com.Framework.DeviceUtils;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.docking.ToolType;
import com.log.console.ConsolePanel;
import com.log.console.LogStyles;
import com.gui.layout.BaseDeviceLayout;
import com.m.log.Severity;
import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Modal editor for one source/severity rule; the caller reads the outcome through getFilter once a
 * button has closed the dialog.
 */
public class FilterDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/** The filter applied in this dialog, or {@code null} if none was set. */
	private FilterRule filter = null;

	/**
	 * Package-private so ResetListener can select the blank entries directly.
	 */
	CustomComboBox sourceBox;
	CustomComboBox typeBox;
	private HoverIconButton applyButton;
	private HoverIconButton cancelButton;
	private HoverIconButton resetButton;

	/**
	 * Constucts a new filter dialog.
	 * 
	 */
	public FilterDialog() {

		// The true flag makes the dialog modal, so showing it blocks the caller until a button
		// disposes it.
		super(AbstractMain.getMainFrame(), "Filter system messages", true);
		initialize();
	}

	/**
	 * Constucts a new filter dialog showing the filter of the given console panel.
	 * 
	 */
	public FilterDialog(ConsolePanel logPanel) {

		super(AbstractMain.getMainFrame(), "Filter system messages", true);
		initialize();
		// Must follow initialize, because selecting the previous values needs the models that
		// populateModels fills.
		setFilter(logPanel.getFilter());
	}

	/**
	 * Order matters: the layout creates the boxes and buttons, the models fill the boxes, and
	 * listeners need the buttons. pack must come after all of these so the size fits the content,
	 * and centering must follow pack.
	 */
	private void initialize() {

		DeviceUtils.addEscapeClose(this);
		buildLayout();
		populateModels();
		bindActions();
		pack();
		setLocationRelativeTo(null);
		setResizable(false);
	}

	protected final void buildLayout() {

		JPanel contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(10, 10, 10, 10));
		getContentPane().add(contentPane, BorderLayout.CENTER);
		GridBagLayout gbl_contentPane = new GridBagLayout();
		gbl_contentPane.columnWidths = new int[] { 0, 0 };
		// Rows 0 and 1 hold the boxes, row 2 stays empty and row 3 holds the buttons; the tiny
		// last weight lets spare height go below them.
		gbl_contentPane.rowHeights = new int[] { 0, 0, 0, 0, 0 };
		gbl_contentPane.columnWeights = new double[] { 0.0, 1.0 };
		gbl_contentPane.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		contentPane.setLayout(gbl_contentPane);

		DescriptionLabel sourceLbl = new DescriptionLabel("Source:");
		GridBagConstraints gbc_sourceLbl = new GridBagConstraints();
		gbc_sourceLbl.anchor = GridBagConstraints.WEST;
		gbc_sourceLbl.insets = new Insets(0, 0, 5, 5);
		gbc_sourceLbl.gridx = 0;
		gbc_sourceLbl.gridy = 0;
		contentPane.add(sourceLbl, gbc_sourceLbl);

		sourceBox = new CustomComboBox();
		GridBagConstraints gbc_sourceBox = new GridBagConstraints();
		gbc_sourceBox.insets = new Insets(0, 0, 5, 0);
		gbc_sourceBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_sourceBox.gridx = 1;
		gbc_sourceBox.gridy = 0;
		contentPane.add(sourceBox, gbc_sourceBox);

		DescriptionLabel lbl = new DescriptionLabel("Message Type:");
		GridBagConstraints gbc_lbl_1 = new GridBagConstraints();
		gbc_lbl_1.insets = new Insets(0, 0, 5, 5);
		gbc_lbl_1.anchor = GridBagConstraints.WEST;
		gbc_lbl_1.gridx = 0;
		gbc_lbl_1.gridy = 1;
		contentPane.add(lbl, gbc_lbl_1);

		typeBox = new CustomComboBox();
		GridBagConstraints gbc_severityBox = new GridBagConstraints();
		gbc_severityBox.insets = new Insets(0, 0, 5, 0);
		gbc_severityBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_severityBox.gridx = 1;
		gbc_severityBox.gridy = 1;
		contentPane.add(typeBox, gbc_severityBox);

		JPanel buttonsPanel = new JPanel();
		GridBagConstraints gbc_buttonsPanel = new GridBagConstraints();
		gbc_buttonsPanel.fill = GridBagConstraints.BOTH;
		gbc_buttonsPanel.gridwidth = 2;
		gbc_buttonsPanel.gridx = 0;
		gbc_buttonsPanel.gridy = 3;
		contentPane.add(buttonsPanel, gbc_buttonsPanel);
		buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.X_AXIS));

		// Glue before, between and after the buttons spreads them evenly across the row.
		buttonsPanel.add(Box.createHorizontalGlue());
		applyButton = new HoverIconButton("Apply");
		buttonsPanel.add(applyButton);
		buttonsPanel.add(Box.createHorizontalGlue());
		cancelButton = new HoverIconButton("Cancel");
		buttonsPanel.add(cancelButton);
		buttonsPanel.add(Box.createHorizontalGlue());
		resetButton = new HoverIconButton("Reset");
		buttonsPanel.add(resetButton);
		buttonsPanel.add(Box.createHorizontalGlue());
	}

	private void populateModels() {

		ArrayList<ToolType> sourcesList = getMessageTypes(ToolboxMain.getPanelContext());
		// Slot 0 is a blank "any" entry that applyFilter turns into null. Three sources give four
		// entries, and the blank stays at index 0.
		String[] sourcesArray = new String[sourcesList.size() + 1];
		sourcesArray[0] = "";
		for (int i = 0; i < sourcesList.size(); i++) {
			// Trimmed so the entries equal what FilterRule.matches compares against.
			sourcesArray[i + 1] = sourcesList.get(i).getDisplayName().trim();
		}
		// Sorting starts at index 1 so the blank entry stays first.
		Arrays.sort(sourcesArray, 1, sourcesArray.length);

		ArrayList<Severity> severitiesList = LogStyles.getDisplayedLevels();
		String[] severitiesArray = new String[severitiesList.size() + 1];
		severitiesArray[0] = "";
		for (int i = 0; i < severitiesList.size(); i++) {
			severitiesArray[i + 1] = severitiesList.get(i).getLabel().trim();
		}
		Arrays.sort(severitiesArray, 1, severitiesArray.length);

		sourceBox.setModel(new DefaultComboBoxModel<String>(sourcesArray));
		sourceBox.setSelectedIndex(0);
		typeBox.setModel(new DefaultComboBoxModel<String>(severitiesArray));
		typeBox.setSelectedIndex(0);
	}

	private void bindActions() {

		applyButton.addActionListener(new ApplyListener(this));
		cancelButton.addActionListener(new CancelListener(this));
		resetButton.addActionListener(new ResetListener(this));
	}

	/**
	 * Interprets the filter fields and stores them as a new {@code FilterRule}; empty fields match
	 * everything.
	 * 
	 */
	final void applyFilter() {

		String source = (String) sourceBox.getSelectedItem();
		// An empty selection becomes null, the wildcard. The rule built here is never inverted.
		if (source != null && source.length() == 0) {
			source = null;
		}

		String type = (String) typeBox.getSelectedItem();
		if (type != null && type.length() == 0) {
			type = null;
		}
		// Replaces any earlier rule, including an inverted one passed in through setFilter.
		filter = new FilterRule(source, type);
	}

	/**
	 * Sets up a filter previously set by the user. It takes a filter argument and finds it in the
	 * {@code FilterDialog} to highlight it to the user.
	 * 
	 * @param filter
	 *          is the previously set filter to highlight in the dialog.
	 */
	private void setFilter(FilterRule filter) {

		if (filter == null) {
			return;
		}

		// A null field leaves the blank "any" entry selected.
		if (filter.getSource() != null) {
			sourceBox.setSelectedItem(filter.getSource());
		}

		if (filter.getType() != null) {
			typeBox.setSelectedItem(filter.getType());
		}

		// Keeps the given rule as it is, so cancelling returns it unchanged, including an
		// inversion the boxes cannot show.
		this.filter = filter;
	}

	/**
	 * @return the latest log filter set in this dialog or {@code null} if no filter was set and
	 *         applied.
	 */
	public FilterRule getFilter() {

		return filter;
	}

	/**
	 * Retrieve a {@link ArrayList} containing all of the available message types that
	 * can be logged with the referenced device instance.
	 * <p>
	 * It will include the {@link ToolType#GENERAL} type and any {@link ToolType} whose
	 * panel is available within the given {@link BaseDeviceLayout}.
	 * 
	 * @param device
	 *          is the {@link BaseDeviceLayout} instance to query for the messages types.
	 * @return an {@link ArrayList} containing each of the available message types.
	 */
	public static ArrayList<ToolType> getMessageTypes(BaseDeviceLayout device) {

		ArrayList<ToolType> types = new ArrayList<ToolType>();

		// force general to be the first in list
		types.add(ToolType.GENERAL);

		// Add only those device panels that are added to the instance
		for (ToolType type : ToolType.values()) {
			// device must be non-null.
			if (device.hasPanel(type)) {
				types.add(type);
			}
		}

		return types;
	}

}
