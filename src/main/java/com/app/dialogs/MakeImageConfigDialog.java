/*
 * Builds a modal dialog where the user picks a flash region start address and an offset within it
 * for image loading. The constructor lays out two combo boxes and a Close button, attaches
 * listeners, then fills the address combo from buildRegionAddresses and selects its first entry.
 * Sizes come from ToolSettings: the total image space, the region size and the offset step. The
 * dialog is hidden rather than disposed on close, so a caller can still read getAddress and
 * getOffset afterwards.
 */
package com.app.dialogs;

import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.ToolSettings;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.DescriptionLabel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class MakeImageConfigDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Read once per dialog from ToolSettings; buildRegionAddresses divides by regionSize and
	 * buildOffsetAddresses by offsetStep.
	 */
	private final int totalSize = ToolSettings.IMAGE_TOTAL_SIZE;
	private final int offsetStep = ToolSettings.IMAGE_OFFSET_STEP;
	private final int regionSize = ToolSettings.IMAGE_REGION_SIZE;
	
	private HoverIconButton closeButton;
	/**
	 * Package-private so listeners in this package can read or refill the combos.
	 */
	CustomComboBox addressCombo;
	CustomComboBox offsetCombo;
	
	public MakeImageConfigDialog(JFrame parent) {
		super(parent, "Make Image Configuration for " + ChipFamily.DA1469x.getLabel(), true);
		DeviceUtils.registerEscapeAction(this, null);
		initLayout();
		initListeners();
		// The model is set after initListeners, so selecting index 0 next happens with the address
		// listener already attached, and that listener sees the initial selection.
		addressCombo.setModel(new DefaultComboBoxModel<String>(buildRegionAddresses().toArray(new String[0])));
		addressCombo.setSelectedIndex(0);
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
		// Hiding keeps the selected values readable after the user closes the dialog.
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
	}

	private void initLayout() {
		
		JPanel contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0, 20, 0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		contentPanel.setLayout(gridBagLayout);
		
		DescriptionLabel lblLoadImageAt = new DescriptionLabel("Load image at flash region address:");
		GridBagConstraints gbc_lblLoadImageAt = new GridBagConstraints();
		gbc_lblLoadImageAt.insets = new Insets(0, 0, 5, 5);
		gbc_lblLoadImageAt.anchor = GridBagConstraints.EAST;
		gbc_lblLoadImageAt.gridx = 0;
		gbc_lblLoadImageAt.gridy = 0;
		contentPanel.add(lblLoadImageAt, gbc_lblLoadImageAt);
		
		addressCombo = new CustomComboBox();
		GridBagConstraints gbc_comboBox = new GridBagConstraints();
		gbc_comboBox.insets = new Insets(0, 0, 5, 0);
		gbc_comboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_comboBox.gridx = 1;
		gbc_comboBox.gridy = 0;
		contentPanel.add(addressCombo, gbc_comboBox);
		
		DescriptionLabel lblOffset = new DescriptionLabel("Offset:");
		GridBagConstraints gbc_lblOffset = new GridBagConstraints();
		gbc_lblOffset.anchor = GridBagConstraints.EAST;
		gbc_lblOffset.insets = new Insets(0, 0, 5, 5);
		gbc_lblOffset.gridx = 0;
		gbc_lblOffset.gridy = 1;
		contentPanel.add(lblOffset, gbc_lblOffset);
		
		offsetCombo = new CustomComboBox();
		GridBagConstraints gbc_comboBox_1 = new GridBagConstraints();
		gbc_comboBox_1.insets = new Insets(0, 0, 5, 0);
		gbc_comboBox_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_comboBox_1.gridx = 1;
		gbc_comboBox_1.gridy = 1;
		contentPanel.add(offsetCombo, gbc_comboBox_1);
		
		closeButton = new HoverIconButton("Close");
		GridBagConstraints gbc_okButton = new GridBagConstraints();
		gbc_okButton.gridwidth = 2;
		gbc_okButton.gridx = 0;
		gbc_okButton.gridy = 3;
		contentPanel.add(closeButton, gbc_okButton);
	}
	
	private void initListeners() {
		closeButton.addActionListener(new HideDialogListener(this));
		addressCombo.addActionListener(new TypeSelectionListener(this));
	}
	
	// Lists the region start addresses, one per region size,
	// from the start of flash across the reserved image space.
	private ArrayList<String> buildRegionAddresses() {
		int last;
		ArrayList<String> addresses = new ArrayList<String>();
		// Rounds up so a partial last region still gets an address; with totalSize 0x70000 and
		// regionSize 0x30000, two full regions plus a remainder give three entries: 0x000000,
		// 0x030000 and 0x060000.
		if(totalSize % regionSize != 0) {
			last = (totalSize / regionSize) + 1;
		} else {
			last = (totalSize / regionSize);
		}
		int value = 0;
		for(int i=0; i<last; i++) {
			// Six zero-padded uppercase hex digits, e.g. 0x030000; getAddress returns these same
			// strings.
			addresses.add(String.format("0x%06X", value));
			value += regionSize;
		}
		return addresses;
	}
	
	// Determine the amount of possible offsets to be displayed
	// according to region size and real offset step.
	final ArrayList<String> buildOffsetAddresses() {
		int top;
		ArrayList<String> addresses = new ArrayList<String>();
		// Adds one more entry whenever regionSize is not a multiple of offsetStep. With regionSize
		// 0x30000 and offsetStep 0x1000 this gives 48 entries.
		if(regionSize % offsetStep != 0) {
			top = (regionSize / offsetStep) + 1;
		} else {
			top = (regionSize / offsetStep);
		}
		int value = 0;
		for(int i=0; i<top; i++) {
			// Each entry is an offset from the region start, stepping by offsetStep from 0; the
			// values are only listed here and are not added to any region address.
			addresses.add(String.format("0x%06X", value));
			value += offsetStep;
		}
		return addresses;
	}
	
    /**
     * Returns the selected entry as displayed, a hex string, or null if the combo has no
     * selection.
     */
    public String getAddress() {
    	return (String) addressCombo.getSelectedItem();
    }
    
    public String getOffset() {
    	return (String) offsetCombo.getSelectedItem();
    }
}
