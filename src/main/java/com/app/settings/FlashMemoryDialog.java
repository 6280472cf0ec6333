/*
 * Modal dialog for editing a flash memory size in hexadecimal; for some chip families it also
 * offers a memory type or a flash device choice. The constructor builds the widgets first, because
 * populateBoxes, updateSizeField and attachListeners each check which optional combo boxes
 * buildLayout created for the current chip family and memory type. The size field starts from a
 * length read from AbstractMain for that family and type, and the memory-type and device listeners
 * rewrite it when the selection changes. OK and Cancel go to FlashApplyListener and CloseListener,
 * which receive this dialog, and package-visible fields are read by same-package listeners such as
 * PartitionSelectListener.
 */
package com.app.settings;

import com.Framework.ByteUtils;
import com.Framework.ChipFamily;
import com.Framework.Constants;
import com.Framework.HexValidator;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.docking.ToolType;
import com.norvetra.ui.FlashSectionsPanel;
import com.norvetra.memory.FlashPanel;
import com.norvetra.memory.FlashMemoryView;
import com.norvetra.memory.MemoryRegion;
import com.selratix.SelraTix;
import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.RoundedTextField;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class FlashMemoryDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	private JButton okButton;
	private JButton cancelButton;

	/**
	 * Created only for DA1470x or DA1459x with FDATA or GENERAL, or DA1459x with FCODE; otherwise
	 * it stays null, so code outside its own listener checks it before use.
	 */
	CustomComboBox memoryTypeBox;

	/**
	 * Created only for DA1469x, together with addressLabel; PartitionSelectListener reads both
	 * fields directly.
	 */
	CustomComboBox deviceBox;

	DescriptionLabel addressLabel;
	/**
	 * Always created; holds the size as 0x followed by eight hex digits and is checked by a
	 * HexValidator.
	 */
	RoundedTextField sizeField;
	/**
	 * Fully qualified because the memory package's FlashPanel is imported under the same simple
	 * name; only its controls are kept, in partitionInfo.
	 */
	com.norvetra.ui.FlashPanel device;
	/**
	 * Its session's current memory regions fill memoryTypeBox and are searched by updateSizeField,
	 * so it must be non-null whenever memoryTypeBox exists.
	 */
	FlashPanel settings;
	FlashSectionsPanel partitionInfo;
	FlashMemoryView flashInfo;

	/**
	 * Together with the chip family, decides in buildLayout whether memoryTypeBox is created.
	 */
	private ToolType memoryType;

	/**
	 * The <addr> placeholder is replaced with the partition table start as six hex digits, for
	 * example a start of 4096 shows as 0x001000; until populateBoxes runs, the label shows the raw
	 * template.
	 */
	private static final String PARTITION_TABLE_TEMPLATE = "<html>Partition table address: <b><addr></b></html>";

	/**
	 * Either panel may be null, in which case partitionInfo or flashInfo is simply left null.
	 */
	public FlashMemoryDialog(JFrame tool, com.norvetra.ui.FlashPanel device, FlashPanel settings, ToolType memoryType)
	{
		// Dialog title
		super(tool, "Flash Memory Settings", true);
		this.device = device;
		this.settings = settings;

		if (device != null)
		{
			partitionInfo = device.getControls();
		}
		if (settings != null)
		{
			this.flashInfo = settings.getControls();
		}
		this.memoryType = memoryType;

		// Set dialog icon
		ByteUtils.setDialogIcon(this, null);

		// buildLayout creates the widgets populateBoxes fills, updateSizeField reads the type
		// populateBoxes selected, and listeners come last so selections made while filling reach
		// none of them.
		buildLayout();
		populateBoxes();
		updateSizeField();
		attachListeners();

		pack();
		setResizable(false);
		setLocationRelativeTo(null);
		// Closing the window only hides it, so the same instance and its field values survive a
		// later setVisible.
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
	}

	private void populateBoxes()
	{
		if (this.memoryTypeBox != null)
		{
			// Dereferences settings and its session with no null check, relying on the rule noted
			// at the settings field.
			final ArrayList<MemoryRegion> regions = this.settings.getSession().getCurrentMemories();

			if (regions != null)
			{
				final ArrayList<String> memoryTypes = new ArrayList<>();

				for (MemoryRegion region : regions)
				{
					memoryTypes.add(region.getName());
				}

				// One entry per region name in list order; the first is selected so
				// updateSizeField has a name to match.
				memoryTypeBox.setModel(new DefaultComboBoxModel<>(memoryTypes.toArray(new String[0])));
				memoryTypeBox.setSelectedIndex(0);
			}
			else
			{
				// With no region list the box stays empty and disabled, and updateSizeField then
				// falls to its family default because nothing is selected.
				this.memoryTypeBox.setEnabled(false);
			}
		}

        if(deviceBox != null)
        {
            HashMap<String, SelraTix> families = ToolboxMain.getFlashConfigLoader().getConfigurations();

            // HashMap key order decides the listing order, so the names are not sorted.
            String[] data = families.keySet().toArray(new String[families.size()]);
            this.deviceBox.setModel(new DefaultComboBoxModel<>(data));
            // Preselects the family's default flash name; a saved programmer setting, when
            // present, replaces that choice on the next line.
            deviceBox.setSelectedItem(Constants.flashChipNames.get(AbstractMain.getChipFamily()));

            if(AbstractMain.getProgrammerSetting() != null)
            {
                deviceBox.setSelectedItem(AbstractMain.getProgrammerSetting());
            }

            String addr;
            // A selection with no matching configuration shows an address mask from ByteUtils
            // instead of a real start address.
            SelraTix selectedFlash = families.get(deviceBox.getSelectedItem());

            if(selectedFlash != null)
            {
                addr = String.format("0x%06X", selectedFlash.getNvmsPartitionTableStart());
            }
            else
            {
                addr = ByteUtils.getAddressMask(true);
            }

            addressLabel.setText(PARTITION_TABLE_TEMPLATE.replaceAll("<addr>", addr));
        }
	}

	/**
	 * Seeds the size text; for example DA1459x with EFLASH selected and a flash length of 262144
	 * shows 0x00040000.
	 */
	private void updateSizeField()
	{
		if (this.memoryTypeBox != null && this.memoryTypeBox.getSelectedItem() != null && (ProgrammerMain.getChipFamily().equals(ChipFamily.DA1470x) || ProgrammerMain.getChipFamily().equals(ChipFamily.DA1459x)))
		{
			final String s = this.memoryTypeBox.getSelectedItem().toString();
			final ArrayList<MemoryRegion> listRegions = this.settings.getSession().getCurrentMemories();

			// Only a selected name found in the region list is handled, with the same
			// case-insensitive mapping updateSizeFromMemoryType uses later; a region named other
			// than QSPI, OQSPI or EFLASH leaves the "0000" placeholder.
			for (MemoryRegion region : listRegions)
			{
				if (region.getName().equals(s))
				{
					if (s.equalsIgnoreCase("QSPI"))
					{
						if (ProgrammerMain.getChipFamily().equals(ChipFamily.DA1470x))
						{
							sizeField.setText(String.format("0x%08X", AbstractMain.getQspiMemLengthDa1470x()));
						}
						else
						{
							sizeField.setText(String.format("0x%08X", AbstractMain.getQspiMemLengthDa1459x()));
						}
					}
					else if (s.equalsIgnoreCase("OQSPI"))
					{
						sizeField.setText(String.format("0x%08X", AbstractMain.getQspiMemLength()));
					}
					else if (s.equalsIgnoreCase("EFLASH"))
					{
						sizeField.setText(String.format("0x%08X", AbstractMain.getFlashMemLengthDa1459x()));
					}
					// Stops at the first region with that name, so duplicate names cannot set the
					// field twice.
					break;
				}
			}
		}
		else
		{
			// Reached otherwise, including DA1470x/DA1459x without a memory-type selection: QSPI length
			// for these four families, SPI length for the rest.
			if (ProgrammerMain.getChipFamily().equals(ChipFamily.DA1469x) || ProgrammerMain.getChipFamily().equals(ChipFamily.DA1468x) || ProgrammerMain.getChipFamily().equals(ChipFamily.DA1470x) || ProgrammerMain.getChipFamily().equals(ChipFamily.DA1459x))
			{
				sizeField.setText(String.format("0x%08X", AbstractMain.getQspiMemLength()));
			}
			else
			{
				// Every family other than the four above uses the SPI length.
				sizeField.setText(String.format("0x%08X", AbstractMain.getSpiMemLength()));
			}
		}
	}

	/**
	 * Stacks all rows in one column; rowY counts the next free row, so optional rows push later
	 * ones down.
	 */
	private void buildLayout()
	{
		// Main panel
		JPanel panel1 = new JPanel();
		panel1.setBorder(new EmptyBorder(10, 10, 10, 10));
		getContentPane().add(panel1, BorderLayout.CENTER);
		GridBagLayout bagLayout = new GridBagLayout();
		// Column 1 is at least 160 pixels wide, and row 2 takes all spare vertical space,
		// whichever component rowY places there.
		bagLayout.columnWidths = new int[]{0, 160, 0};
		bagLayout.rowHeights = new int[]{0, 0, 0, 0, 0};
		bagLayout.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		bagLayout.rowWeights = new double[]{0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		panel1.setLayout(bagLayout);

		// Flash memory device
		int rowY = 0;

		// The device row exists only for DA1469x: a label, the flash device box and the partition
		// table address on their own sub-grid.
		if (ProgrammerMain.getChipFamily().equals(ChipFamily.DA1469x))
		{
			JPanel devicePanel = new JPanel();
			GridBagLayout bagLayout1 = new GridBagLayout();
			bagLayout1.columnWidths = new int[]{0, 0};
			bagLayout1.rowHeights = new int[]{0, 0, 0, 0};
			bagLayout1.columnWeights = new double[]{0.0, Double.MIN_VALUE};
			bagLayout1.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
			devicePanel.setLayout(bagLayout1);

			DescriptionLabel deviceLabel = new DescriptionLabel("Flash memory device:");
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.insets = new Insets(0, 0, 0, 0);
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			devicePanel.add(deviceLabel, gridBagConstraints);

			deviceBox = new CustomComboBox();
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
			gridBagConstraints1.gridwidth = 2;
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 1;
			devicePanel.add(deviceBox, gridBagConstraints1);

			addressLabel = new DescriptionLabel(PARTITION_TABLE_TEMPLATE);
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.anchor = GridBagConstraints.WEST;
			gridBagConstraints2.gridwidth = 2;
			gridBagConstraints2.insets = new Insets(0, 0, 20, 0);
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.gridy = 2;
			devicePanel.add(addressLabel, gridBagConstraints2);

			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.fill = GridBagConstraints.BOTH;
			gridBagConstraints3.insets = new Insets(0, 0, 5, 0);
			gridBagConstraints3.gridwidth = 2;
			gridBagConstraints3.gridx = 0;
			// The device panel takes row 0, so the size label moves to row 1.
			gridBagConstraints3.gridy = rowY;
			rowY++;
			panel1.add(devicePanel, gridBagConstraints3);
		}

		// Memory size
		DescriptionLabel memorySizeLabel = new DescriptionLabel("Flash memory size (Hex, in Bytes):");
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.anchor = GridBagConstraints.WEST;
		gridBagConstraints4.gridwidth = 2;
		gridBagConstraints4.insets = new Insets(0, 0, 0, 0);
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = rowY;
		rowY++;
		panel1.add(memorySizeLabel, gridBagConstraints4);

		// Memory type combobox
		if (((ProgrammerMain.getChipFamily().equals(ChipFamily.DA1470x) || ProgrammerMain.getChipFamily().equals(ChipFamily.DA1459x)) && (memoryType == ToolType.FDATA || memoryType == ToolType.GENERAL)) || (ProgrammerMain.getChipFamily().equals(ChipFamily.DA1459x) && memoryType == ToolType.FCODE))
		{
			// For example DA1470x with FCODE gets no box here, so updateSizeField later shows the
			// family's QSPI length.
			memoryTypeBox = new CustomComboBox();
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.fill = GridBagConstraints.BOTH;
			gridBagConstraints5.insets = new Insets(0, 0, 5, 0);
			gridBagConstraints5.gridwidth = 2;
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.gridy = rowY;
			rowY++;
			panel1.add(memoryTypeBox, gridBagConstraints5);
		}

		// The size field always exists, so attachListeners can use it without a null check.
		sizeField = new RoundedTextField();
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.fill = GridBagConstraints.BOTH;
		gridBagConstraints6.insets = new Insets(10, 0, 0, 0);
		gridBagConstraints6.gridwidth = 2;
		gridBagConstraints6.gridx = 0;
		gridBagConstraints6.gridy = rowY;
		rowY++;
		panel1.add(sizeField, gridBagConstraints6);
		// Placeholder that updateSizeField overwrites in the constructor, except when a selected
		// region matches none of the known names.
		sizeField.setText("0000");
		sizeField.setColumns(10);

		JPanel panel2 = new JPanel();
		panel2.setBorder(new EmptyBorder(10, 0, 0, 0));
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.fill = GridBagConstraints.BOTH;
		gridBagConstraints7.gridwidth = 2;
		gridBagConstraints7.gridx = 0;
		gridBagConstraints7.gridy = rowY;
		// Last row, so rowY is not advanced after it.
		panel1.add(panel2, gridBagConstraints7);
		panel2.setLayout(new BoxLayout(panel2, BoxLayout.X_AXIS));

		// Buttons
		cancelButton = new JButton("Cancel");
		panel2.add(cancelButton);
		panel2.add(Box.createHorizontalGlue());
		okButton = new JButton("OK");
		panel2.add(okButton);
	}

	private void attachListeners()
	{
		// Repeats the family part of the buildLayout condition; the box only exists for these
		// families anyway.
		if (memoryTypeBox != null && (ProgrammerMain.getChipFamily().equals(ChipFamily.DA1470x) || ProgrammerMain.getChipFamily().equals(ChipFamily.DA1459x)))
		{
			memoryTypeBox.addActionListener(new MemoryTypeListener(this));
		}

		if (deviceBox != null)
		{
			// Lets a device change update both the address label and the size field.
			deviceBox.addActionListener(new PartitionSelectListener(this));
		}

		okButton.addActionListener(new FlashApplyListener(this));
		cancelButton.addActionListener(new CloseListener(this));

		// The verifier checks the hex text when focus leaves the field, while FieldChangeListener
		// receives every document edit, including setText calls made by the other listeners.
		sizeField.setInputVerifier(new HexValidator(sizeField, null, 8));
		sizeField.getDocument().addDocumentListener(new FieldChangeListener(this));
	}

	/**
	 * Reached through MemoryTypeListener, registered only when memoryTypeBox exists; a type name
	 * other than QSPI, OQSPI or EFLASH leaves the field unchanged.
	 */
	final void updateSizeFromMemoryType()
	{
		final String s = this.memoryTypeBox.getSelectedItem().toString();

		// Set default values for Qspi and Oqspi mem length
		if (s.equalsIgnoreCase("QSPI"))
		{
			if (ProgrammerMain.getChipFamily().equals(ChipFamily.DA1470x))
			{
				sizeField.setText(String.format("0x%08X", AbstractMain.getQspiMemLengthDa1470x()));
			}
			else
			{
				sizeField.setText(String.format("0x%08X", AbstractMain.getQspiMemLengthDa1459x()));
			}
		}
		else if (s.equalsIgnoreCase("OQSPI"))
		{
			sizeField.setText(String.format("0x%08X", AbstractMain.getQspiMemLength()));
		}
		else if (s.equalsIgnoreCase("EFLASH"))
		{
			sizeField.setText(String.format("0x%08X", AbstractMain.getFlashMemLengthDa1459x()));
		}
	}
}
