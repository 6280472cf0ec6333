/*
 * Swing view that stacks three parts in one grid column: a help button, an output section with
 * Enable and Disable buttons, and a trimming section with a value spinner and Read and Write
 * buttons. buildUi creates every widget once and stores it in a field. The getters hand those
 * fields out so XtalTestPanel can attach the listeners. The view itself sends nothing to the
 * device.
 */
package com.jaltavan;

import com.ProgrammerHelper;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.HoverSpinner;
import com.ralsanex.widget.TitledPanelBorder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

public class BasicXtalView extends XtalView {
  private static final long serialVersionUID = 1L;

  private HoverIconButton helpButton;

  private HoverIconButton enableButton;
  private HoverIconButton readButton;
  private HoverIconButton writeButton;
  private HoverIconButton disableButton;

  private JSpinner valueSpinner;

  public BasicXtalView() {
    super();
    // Runs in the constructor, so every getter returns a built component once construction ends.
    buildUi();
  }

  @Override
  protected void buildUi() {
    // Reuses the layout already on the inherited contentPanel, which must be a GridBagLayout or
    // the cast throws. Only the fourth row has weight, so spare height collects below the sections
    // and they stay packed at the top.
    GridBagLayout gbl_pnlContent = (GridBagLayout) contentPanel.getLayout();
    gbl_pnlContent.columnWidths = new int[] { 0 };
    gbl_pnlContent.rowHeights = new int[] { 0, 0, 0, 0 };
    gbl_pnlContent.columnWeights = new double[] { 1.0 };
    gbl_pnlContent.rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0 };

    helpButton = ProgrammerHelper.createHelpLabel();
    GridBagConstraints gbc_lblChipStatus = new GridBagConstraints();
    gbc_lblChipStatus.anchor = GridBagConstraints.WEST;
    gbc_lblChipStatus.fill = GridBagConstraints.VERTICAL;
    gbc_lblChipStatus.insets = new Insets(0, 0, 5, 0);
    gbc_lblChipStatus.gridx = 0;
    gbc_lblChipStatus.gridy = 0;
    contentPanel.add(helpButton, gbc_lblChipStatus);

    JPanel pnlXtalOutput = new JPanel();
    // The pin name is read from ProgrammerHelper once, while the view is built, and appears both
    // in this title and in the warning label.
    pnlXtalOutput.setBorder(new TitledPanelBorder("Xtal Output on " + ProgrammerHelper.getDefaultPin()));
    GridBagConstraints gbc_pnlXtalOutput = new GridBagConstraints();
    gbc_pnlXtalOutput.fill = GridBagConstraints.BOTH;
    gbc_pnlXtalOutput.insets = new Insets(0, 0, 5, 0);
    gbc_pnlXtalOutput.gridx = 0;
    gbc_pnlXtalOutput.gridy = 1;
    contentPanel.add(pnlXtalOutput, gbc_pnlXtalOutput);
    GridBagLayout gbl_pnlXtalOutput = new GridBagLayout();
    gbl_pnlXtalOutput.columnWidths = new int[] { 0, 0, 0, 0 };
    gbl_pnlXtalOutput.rowHeights = new int[] { 0, 0, 0 };
    // The third column has weight 1.0 and absorbs spare width, so the buttons stay at the left.
    // Double.MIN_VALUE in the last slot is the usual GridBagLayout filler.
    gbl_pnlXtalOutput.columnWeights = new double[] { 0.0, 0.0, 1.0, Double.MIN_VALUE };
    gbl_pnlXtalOutput.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
    pnlXtalOutput.setLayout(gbl_pnlXtalOutput);

    DescriptionLabel lblAttentionMake = new DescriptionLabel(
        "Attention! Make sure that " + ProgrammerHelper.getDefaultPin() + " is not used for the UART.");
    GridBagConstraints gbc_lblAttentionMake = new GridBagConstraints();
    gbc_lblAttentionMake.anchor = GridBagConstraints.WEST;
    gbc_lblAttentionMake.fill = GridBagConstraints.VERTICAL;
    // Spans the Enable and Disable columns so the warning is not squeezed into the first one.
    gbc_lblAttentionMake.gridwidth = 2;
    gbc_lblAttentionMake.insets = new Insets(0, 0, 5, 5);
    gbc_lblAttentionMake.gridx = 0;
    gbc_lblAttentionMake.gridy = 0;
    pnlXtalOutput.add(lblAttentionMake, gbc_lblAttentionMake);

    enableButton = new HoverIconButton("Enable");
    GridBagConstraints gbc_ENABLE = new GridBagConstraints();
    gbc_ENABLE.anchor = GridBagConstraints.WEST;
    gbc_ENABLE.insets = new Insets(0, 0, 0, 5);
    gbc_ENABLE.gridx = 0;
    gbc_ENABLE.gridy = 1;
    pnlXtalOutput.add(enableButton, gbc_ENABLE);

    disableButton = new HoverIconButton("Disable");
    GridBagConstraints gbc_DISABLE = new GridBagConstraints();
    gbc_DISABLE.anchor = GridBagConstraints.WEST;
    gbc_DISABLE.insets = new Insets(0, 0, 0, 5);
    gbc_DISABLE.gridx = 1;
    gbc_DISABLE.gridy = 1;
    pnlXtalOutput.add(disableButton, gbc_DISABLE);

    JPanel pnlXtalTrimming = new JPanel();
    pnlXtalTrimming.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "Xtal Trimming"));
    GridBagConstraints gbc_pnlXtalTrimming = new GridBagConstraints();
    gbc_pnlXtalTrimming.insets = new Insets(0, 0, 5, 0);
    gbc_pnlXtalTrimming.fill = GridBagConstraints.BOTH;
    gbc_pnlXtalTrimming.gridx = 0;
    gbc_pnlXtalTrimming.gridy = 2;
    contentPanel.add(pnlXtalTrimming, gbc_pnlXtalTrimming);
    GridBagLayout gbl_pnlXtalTrimming = new GridBagLayout();
    gbl_pnlXtalTrimming.columnWidths = new int[] { 0, 0, 0, 0 };
    // Row 2 has no component, and its 20-pixel minimum leaves a gap between the spinner and the
    // Read and Write buttons.
    gbl_pnlXtalTrimming.rowHeights = new int[] { 0, 0, 20, 0, 0 };
    gbl_pnlXtalTrimming.columnWeights = new double[] { 0.0, 0.0, 1.0, Double.MIN_VALUE };
    gbl_pnlXtalTrimming.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
    pnlXtalTrimming.setLayout(gbl_pnlXtalTrimming);

    DescriptionLabel lblValue = new DescriptionLabel("Value");
    GridBagConstraints gbc_lblValue = new GridBagConstraints();
    gbc_lblValue.anchor = GridBagConstraints.WEST;
    gbc_lblValue.fill = GridBagConstraints.VERTICAL;
    gbc_lblValue.insets = new Insets(0, 0, 5, 5);
    gbc_lblValue.gridx = 0;
    gbc_lblValue.gridy = 0;
    pnlXtalTrimming.add(lblValue, gbc_lblValue);

    valueSpinner = new HoverSpinner();
    GridBagConstraints gbc_spnrValue = new GridBagConstraints();
    gbc_spnrValue.fill = GridBagConstraints.BOTH;
    gbc_spnrValue.insets = new Insets(0, 0, 5, 5);
    // Spans both button columns so the spinner is as wide as Read and Write together.
    gbc_spnrValue.gridwidth = 2;
    gbc_spnrValue.gridx = 0;
    gbc_spnrValue.gridy = 1;
    pnlXtalTrimming.add(valueSpinner, gbc_spnrValue);
    // Starts at 0 with step 1, bounded to 0..65535 so every value fits the 16 bits WriteListener
    // sends.
    valueSpinner.setModel(new SpinnerNumberModel(0, 0, 65535, 1));

    readButton = new HoverIconButton("Read");
    GridBagConstraints gbc_readBtn = new GridBagConstraints();
    gbc_readBtn.anchor = GridBagConstraints.WEST;
    gbc_readBtn.insets = new Insets(0, 0, 0, 5);
    gbc_readBtn.gridx = 0;
    gbc_readBtn.gridy = 3;
    pnlXtalTrimming.add(readButton, gbc_readBtn);

    writeButton = new HoverIconButton("Write");
    GridBagConstraints gbc_writeBtn = new GridBagConstraints();
    gbc_writeBtn.anchor = GridBagConstraints.WEST;
    gbc_writeBtn.insets = new Insets(0, 0, 0, 5);
    gbc_writeBtn.gridx = 1;
    gbc_writeBtn.gridy = 3;
    pnlXtalTrimming.add(writeButton, gbc_writeBtn);
  }

  /**
   * The getters return the fields set in buildUi.
   */
  @Override
  public HoverIconButton getHelpButton() {
    return helpButton;
  }

  @Override
  public HoverIconButton getEnableButton() {
    return enableButton;
  }

  @Override
  public HoverIconButton getReadButton() {
    return readButton;
  }

  @Override
  public HoverIconButton getWriteButton() {
    return writeButton;
  }

  @Override
  public HoverIconButton getDisableButton() {
    return disableButton;
  }

  @Override
  public JSpinner getValueSpinner() {
    return valueSpinner;
  }
}
