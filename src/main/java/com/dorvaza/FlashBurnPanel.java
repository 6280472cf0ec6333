/*
 * Builds the flash-burn form: an instruction text, a firmware path field with Browse, a detect
 * button with a result label, and a hex offset field with a Burn button. The constructor lays out
 * the controls first. It then fills the instruction text with an offset range taken from the
 * family resources: the EFLASH region's start relative to the chip base address, up to the QSPI
 * memory length. Getters expose the controls so other code can read the path and offset and attach
 * actions.
 */
package com.dorvaza;

import com.Framework.ChipFamily;
import com.Framework.Main.AbstractMain;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.RoundedTextField;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Map;
import java.util.TreeMap;

public class FlashBurnPanel extends ProgrammerView {

    private static final long serialVersionUID10 = 1L;
    private RoundedTextField pathField;
    private HoverIconButton browseButton;
    private RoundedTextField offsetField;
    private HoverIconButton burnButton;
    private HoverIconButton detectButton;
    private DescriptionLabel detectResultLabel;
    private DescriptionLabel instructionLabel;

    public FlashBurnPanel(ChipFamily chipFamily) {
        // resetView must run first because it creates instructionLabel, which is written at the
        // end of the constructor.
        resetView();
        // This is the same base-address lookup that BurnFlashAction uses; here it turns the
        // absolute region start into an offset.
        int base = AbstractMain.getFamilyResources().getDefaultValue("BASE_ADDRESS", AbstractMain.getChipName(), AbstractMain.getChipFamily());
        // Stays 0 if no region is named EFLASH.
        int flashBase = 0;
        TreeMap<Integer, ? extends Map.Entry<String, ?>> regMap = AbstractMain.getFamilyResources().getEflashRegions();
        // TreeMap iterates start addresses in ascending order, so if several regions are named
        // EFLASH, the highest start wins. Example: base 0x1000 and an EFLASH region starting at
        // 0x3000 give flashBase 0x2000.
        for (int startAddress: regMap.keySet())
            if (regMap.get(startAddress).getKey().equals("EFLASH"))
                flashBase = startAddress - base;
        // The upper bound shown is the memory length itself, the same limit BurnFlashAction checks
        // offset plus file size against.
        int flashRegionSize = AbstractMain.getQspiMemLength();
        // %02X pads each value to at least two hex digits but does not cut longer ones.
        instructionLabel.setText(
                String.format(
                        "<html>Please select the latest bootable firmware image and an offset in the range 0x%02X - 0x%02X to " +
                        "burn the image to the flash memory. Make sure that Product Header is programmed and that Upgrade Firmware Image " +
                        "address matches the selected offset. When firmware burning completes you will be prompted to press " +
                        "the Reset button on your device in order for the firmware to boot.</html>", flashBase, flashRegionSize));
    }

    @Override
    protected void resetView() {
        GridBagLayout gridBagLayout = ((GridBagLayout)contentPanel.getLayout());
        gridBagLayout.columnWidths = new int[]{70, 0, 0, 0};
        // Rows 1, 4 and 6 hold no control and act as fixed 20-pixel spacers between the groups;
        // column 0 has a 70-pixel minimum.
        gridBagLayout.rowHeights = new int[]{0, 20, 0, 0, 20, 0, 20, 0, 0, 0};
        // The fourth column holds no control; its weight takes up spare width so the used columns
        // keep their preferred widths.
        gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 1.0};
        // Only the last row, which is empty, has weight, so spare height collects below the form
        // and the controls stay at the top.
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};

        instructionLabel = new DescriptionLabel();
        GridBagConstraints gbc_instructionLabel = new GridBagConstraints();
        gbc_instructionLabel.fill = GridBagConstraints.HORIZONTAL;
        gbc_instructionLabel.insets = new Insets(0, 0, 5, 5);
        // The instruction text spans columns 0 to 2 so the long HTML text has the full form width
        // to wrap in.
        gbc_instructionLabel.gridwidth = 3;
        gbc_instructionLabel.gridx = 0;
        gbc_instructionLabel.gridy = 0;
        contentPanel.add(instructionLabel, gbc_instructionLabel);

        DescriptionLabel latestFirmwareLabel = new DescriptionLabel("Latest Firmware");
        GridBagConstraints gbc_latestFirmwareLabel = new GridBagConstraints();
        gbc_latestFirmwareLabel.anchor = GridBagConstraints.WEST;
        gbc_latestFirmwareLabel.insets = new Insets(0, 0, 5, 5);
        gbc_latestFirmwareLabel.gridx = 0;
        gbc_latestFirmwareLabel.gridy = 2;
        contentPanel.add(latestFirmwareLabel, gbc_latestFirmwareLabel);

        pathField = new RoundedTextField();
        GridBagConstraints gbc_filePathField = new GridBagConstraints();
        gbc_filePathField.fill = GridBagConstraints.HORIZONTAL;
        gbc_filePathField.insets = new Insets(0, 0, 5, 5);
        gbc_filePathField.gridx = 0;
        gbc_filePathField.gridy = 3;
        contentPanel.add(pathField, gbc_filePathField);
        // Two columns keep the preferred width small; the HORIZONTAL fill then widens the field to
        // column 0's width.
        pathField.setColumns(2);
        pathField.setAlignmentX(Component.LEFT_ALIGNMENT);

        browseButton = new HoverIconButton("Browse");
        GridBagConstraints blockSampleButtonConstraints = new GridBagConstraints();
        blockSampleButtonConstraints.fill = GridBagConstraints.HORIZONTAL;
        blockSampleButtonConstraints.insets = new Insets(0, 0, 5, 5);
        blockSampleButtonConstraints.gridx = 1;
        blockSampleButtonConstraints.gridy = 3;
        contentPanel.add(browseButton, blockSampleButtonConstraints);

        detectButton = new HoverIconButton("Detect Upgrade FW Image address");
        GridBagConstraints gbc_detectButton = new GridBagConstraints();
        gbc_detectButton.insets = new Insets(0, 0, 5, 5);
        gbc_detectButton.gridx = 0;
        gbc_detectButton.gridy = 5;
        contentPanel.add(detectButton, gbc_detectButton);
        detectButton.setToolTipText("Reads Product Header and tries to detect Upgrade FW Image address.");

        // Starts empty and spans columns 1 and 2, next to the detect button, so other code can
        // show a result there.
        detectResultLabel = new DescriptionLabel("");
        GridBagConstraints gbc_detectResultLabel = new GridBagConstraints();
        gbc_detectResultLabel.fill = GridBagConstraints.HORIZONTAL;
        gbc_detectResultLabel.insets = new Insets(0, 0, 5, 5);
        gbc_detectResultLabel.gridwidth = 2;
        gbc_detectResultLabel.gridx = 1;
        gbc_detectResultLabel.gridy = 5;
        contentPanel.add(detectResultLabel, gbc_detectResultLabel);

        DescriptionLabel flashOffsetLabel = new DescriptionLabel("Flash offset (hex)");
        GridBagConstraints gbc_flashOffsetHexLabel = new GridBagConstraints();
        gbc_flashOffsetHexLabel.anchor = GridBagConstraints.WEST;
        gbc_flashOffsetHexLabel.insets = new Insets(0, 0, 5, 5);
        gbc_flashOffsetHexLabel.gridx = 0;
        gbc_flashOffsetHexLabel.gridy = 7;
        contentPanel.add(flashOffsetLabel, gbc_flashOffsetHexLabel);

        // The offset field sits in column 0 like the path field, so the two line up, with Burn
        // beside it in column 1.
        offsetField = new RoundedTextField();
        GridBagConstraints gbc_flashOffsetField = new GridBagConstraints();
        gbc_flashOffsetField.fill = GridBagConstraints.HORIZONTAL;
        gbc_flashOffsetField.insets = new Insets(0, 0, 5, 5);
        gbc_flashOffsetField.gridx = 0;
        gbc_flashOffsetField.gridy = 8;
        contentPanel.add(offsetField, gbc_flashOffsetField);
        offsetField.setColumns(2);

        burnButton = new HoverIconButton("Burn");
        GridBagConstraints gbc_flashBurnBtn = new GridBagConstraints();
        gbc_flashBurnBtn.insets = new Insets(0, 0, 5, 5);
        gbc_flashBurnBtn.fill = GridBagConstraints.HORIZONTAL;
        gbc_flashBurnBtn.gridx = 1;
        gbc_flashBurnBtn.gridy = 8;
        contentPanel.add(burnButton, gbc_flashBurnBtn);
    }

    public RoundedTextField getOffsetField() {
        return offsetField;
    }

    public HoverIconButton getBurnButton() {
        return burnButton;
    }

    public HoverIconButton getDetectButton() {
        return detectButton;
    }

    public DescriptionLabel getDetectResultLabel() {
        return detectResultLabel;
    }

    @Override
    public RoundedTextField getPathField() {
        return pathField;
    }

    @Override
    public HoverIconButton getBrowseButton() {
        return browseButton;
    }
}
