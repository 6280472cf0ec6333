/*
 * Control panel that builds three GridBag forms inside PaddedPanels: a Tx power form that
 * initModes adds as a task pane, plus overridden continuous and unmodulated forms that fill
 * inherited header, combo and button fields. Each form stacks a help label, captions and inputs
 * row by row. It leaves an empty 20-pixel row before its button row and gives its last, empty row
 * all the vertical weight, so the content stays at the top. No listeners are attached here; the
 * power spinner and Set button are exposed through getters.
 */
package com.ixreno.txrx.continuous;

import com.ProgrammerHelper;
import com.ixreno.ui.PaddedPanel;
import com.ixreno.txrx.TxRxControlBase;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.HoverSpinner;
import com.ui.taskpane.TaskPane;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

public class TxPowerTab extends TxRxControlBase {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The power widgets are assigned in createPowerPanel and stay null until it runs.
	 */
	private HoverIconButton powerLabel;
	private HoverSpinner powerSpinner;
	private HoverIconButton setPowerButton;

	@Override
	protected void initModes() {
		TaskPane power = new TaskPane("Tx Power Configuration");
		power.add(createPowerPanel());
		taskPanes.add(power);		
	}

	/**
	 * Single-column power form: help label at row 0, caption at row 1, spinner at row 2, an empty
	 * spacer at row 3 and the Set button at row 4.
	 */
	private JPanel createPowerPanel() {

		PaddedPanel powerConfigPanel = new PaddedPanel();
		GridBagLayout gbl_powerConfigPanel = (GridBagLayout) powerConfigPanel.getPanel().getLayout();
		gbl_powerConfigPanel.columnWidths = new int[]{0, 0};
		// Row 3 has a 20-pixel minimum height and no component, giving a gap above the Set button.
		gbl_powerConfigPanel.rowHeights = new int[]{0, 0, 0, 20, 0, 0};
		// Column 1 takes all spare width but holds nothing, so the column 0 controls stay at their
		// widest preferred width.
		gbl_powerConfigPanel.columnWeights = new double[]{0.0, 1.0};
		// Only the empty last row gets vertical weight, which pushes the form to the top of its
		// area.
		gbl_powerConfigPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		
		powerLabel = ProgrammerHelper.createHelpLabel();
		GridBagConstraints gbc_lblTxPowerConfiguration = new GridBagConstraints();
		gbc_lblTxPowerConfiguration.anchor = GridBagConstraints.WEST;
		gbc_lblTxPowerConfiguration.insets = new Insets(0, 0, 5, 5);
		gbc_lblTxPowerConfiguration.gridx = 0;
		gbc_lblTxPowerConfiguration.gridy = 0;
		powerConfigPanel.getPanel().add(powerLabel, gbc_lblTxPowerConfiguration);

		DescriptionLabel lblPowerlevel = new DescriptionLabel("Power level");
		GridBagConstraints gbc_lblPowerlevel = new GridBagConstraints();
		gbc_lblPowerlevel.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblPowerlevel.insets = new Insets(0, 0, 5, 5);
		gbc_lblPowerlevel.gridx = 0;
		gbc_lblPowerlevel.gridy = 1;
		powerConfigPanel.getPanel().add(lblPowerlevel, gbc_lblPowerlevel);
		
		powerSpinner = new HoverSpinner();
		GridBagConstraints gbc_powerSpinner = new GridBagConstraints();
		gbc_powerSpinner.fill = GridBagConstraints.BOTH;
		gbc_powerSpinner.insets = new Insets(0, 0, 5, 5);
		gbc_powerSpinner.gridx = 0;
		gbc_powerSpinner.gridy = 2;
		powerConfigPanel.getPanel().add(powerSpinner, gbc_powerSpinner);
		// Whole values 0 to 255 in steps of 1, starting at 0, which is the range of one unsigned
		// byte.
		powerSpinner.setModel(new SpinnerNumberModel(0, 0, 255, 1));

		setPowerButton = new HoverIconButton("Set");
		GridBagConstraints gbc_setPowerButton = new GridBagConstraints();
		gbc_setPowerButton.fill = GridBagConstraints.HORIZONTAL;
		gbc_setPowerButton.insets = new Insets(0, 0, 5, 5);
		gbc_setPowerButton.gridx = 0;
		gbc_setPowerButton.gridy = 4;
		// The panel is returned as a JPanel, which works because PaddedPanel is one; its inner
		// getPanel() holds the grid.
		powerConfigPanel.getPanel().add(setPowerButton, gbc_setPowerButton);
		
		return powerConfigPanel;
	}

	@Override
	protected PaddedPanel createContinuousPanel() {
		PaddedPanel continuousPanel = new PaddedPanel();
		GridBagLayout gbl_continousPanel = (GridBagLayout) continuousPanel.getPanel().getLayout();
		gbl_continousPanel.columnWidths = new int[]{0, 0, 0};
		// Row 4 is the 20-pixel spacer, and row 6 takes all the vertical slack.
		gbl_continousPanel.rowHeights = new int[]{0, 0, 0, 0, 20, 0, 0};
		// Column 2 takes all spare width but stays empty, so columns 0 and 1 keep their preferred
		// widths.
		gbl_continousPanel.columnWeights = new double[]{0.0, 0.0, 1.0};
		gbl_continousPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		
		// This writes to inherited fields rather than locals, so they stay unset until this method
		// runs.
		continuousHeader = ProgrammerHelper.createHelpLabel();
		GridBagConstraints gbc_chkbxContinuousTxMode = new GridBagConstraints();
		gbc_chkbxContinuousTxMode.anchor = GridBagConstraints.WEST;
		gbc_chkbxContinuousTxMode.fill = GridBagConstraints.VERTICAL;
		gbc_chkbxContinuousTxMode.insets = new Insets(0, 0, 5, 5);
		gbc_chkbxContinuousTxMode.gridx = 0;
		gbc_chkbxContinuousTxMode.gridy = 0;
		continuousPanel.getPanel().add(continuousHeader, gbc_chkbxContinuousTxMode);
		
		DescriptionLabel lblMode = new DescriptionLabel("Mode");
		GridBagConstraints gbc_lblMode = new GridBagConstraints();
		gbc_lblMode.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblMode.insets = new Insets(0, 0, 5, 5);
		gbc_lblMode.gridx = 0;
		gbc_lblMode.gridy = 1;
		continuousPanel.getPanel().add(lblMode, gbc_lblMode);
		
		patternCombo = new CustomComboBox();
		GridBagConstraints gbc_cmbboxTxContinousMode = new GridBagConstraints();
		gbc_cmbboxTxContinousMode.fill = GridBagConstraints.BOTH;
		// The mode combo has no right inset, unlike the frequency and payload combos below it.
		gbc_cmbboxTxContinousMode.insets = new Insets(0, 0, 5, 0);
		gbc_cmbboxTxContinousMode.gridx = 1;
		gbc_cmbboxTxContinousMode.gridy = 1;
		continuousPanel.getPanel().add(patternCombo, gbc_cmbboxTxContinousMode);
		
		DescriptionLabel lblFrequency = new DescriptionLabel("Frequency");
		GridBagConstraints gbc_lblFrequency = new GridBagConstraints();
		gbc_lblFrequency.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblFrequency.insets = new Insets(0, 0, 5, 5);
		gbc_lblFrequency.gridx = 0;
		gbc_lblFrequency.gridy = 2;
		continuousPanel.getPanel().add(lblFrequency, gbc_lblFrequency);
		
		continuousFrequencyCombo = new CustomComboBox();
		GridBagConstraints gbc_cmbboxTxContinousFrequency = new GridBagConstraints();
		gbc_cmbboxTxContinousFrequency.fill = GridBagConstraints.BOTH;
		gbc_cmbboxTxContinousFrequency.insets = new Insets(0, 0, 5, 5);
		gbc_cmbboxTxContinousFrequency.gridx = 1;
		gbc_cmbboxTxContinousFrequency.gridy = 2;
		continuousPanel.getPanel().add(continuousFrequencyCombo, gbc_cmbboxTxContinousFrequency);
		
		continuousPayloadLabel = new DescriptionLabel("Payload");
		GridBagConstraints gbc_lblPayload = new GridBagConstraints();
		gbc_lblPayload.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblPayload.insets = new Insets(0, 0, 5, 5);
		gbc_lblPayload.gridx = 0;
		gbc_lblPayload.gridy = 3;
		continuousPanel.getPanel().add(continuousPayloadLabel, gbc_lblPayload);
		
		continuousPayloadCombo = new CustomComboBox();
		GridBagConstraints gbc_cmbboxTxContinousPayload = new GridBagConstraints();
		gbc_cmbboxTxContinousPayload.fill = GridBagConstraints.BOTH;
		gbc_cmbboxTxContinousPayload.insets = new Insets(0, 0, 5, 5);
		gbc_cmbboxTxContinousPayload.gridx = 1;
		gbc_cmbboxTxContinousPayload.gridy = 3;
		continuousPanel.getPanel().add(continuousPayloadCombo, gbc_cmbboxTxContinousPayload);
		
		// A nested box row puts Start on the left and Stop on the right, with glue between them
		// taking the spare width.
		JPanel panel_2 = new JPanel();
		GridBagConstraints gbc_panel_2 = new GridBagConstraints();
		gbc_panel_2.insets = new Insets(0, 0, 5, 5);
		gbc_panel_2.fill = GridBagConstraints.BOTH;
		gbc_panel_2.gridx = 1;
		gbc_panel_2.gridy = 5;
		continuousPanel.getPanel().add(panel_2, gbc_panel_2);
		panel_2.setLayout(new BoxLayout(panel_2, BoxLayout.X_AXIS));
		
		continuousStartButton = new HoverIconButton("Start");
		panel_2.add(continuousStartButton);
		
		Component horizontalGlue = Box.createHorizontalGlue();
		panel_2.add(horizontalGlue);
		
		continuousStopButton = new HoverIconButton("Stop");
		panel_2.add(continuousStopButton);
		
		return continuousPanel;
	}

	@Override
	protected PaddedPanel createUnmodPanel() {
		PaddedPanel unmodPanel = new PaddedPanel();
		GridBagLayout gbl_unmodPanel = (GridBagLayout) unmodPanel.getPanel().getLayout();
		gbl_unmodPanel.columnWidths = new int[]{0, 0, 0};
		// Row 2 is the 20-pixel spacer, and row 4 takes all the vertical slack.
		gbl_unmodPanel.rowHeights = new int[]{0, 0, 20, 0, 0};
		gbl_unmodPanel.columnWeights = new double[]{0.0, 0.0, 1.0};
		gbl_unmodPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0};
		
		unmodHeader = ProgrammerHelper.createHelpLabel();
		GridBagConstraints gbc_chkbxUnmodulated = new GridBagConstraints();
		gbc_chkbxUnmodulated.anchor = GridBagConstraints.WEST;
		gbc_chkbxUnmodulated.fill = GridBagConstraints.VERTICAL;
		gbc_chkbxUnmodulated.insets = new Insets(0, 0, 5, 5);
		gbc_chkbxUnmodulated.gridx = 0;
		gbc_chkbxUnmodulated.gridy = 0;
		unmodPanel.getPanel().add(unmodHeader, gbc_chkbxUnmodulated);
		
		DescriptionLabel lblTxFreq = new DescriptionLabel("Frequency");
		GridBagConstraints gbc_lblTxFreq = new GridBagConstraints();
		gbc_lblTxFreq.anchor = GridBagConstraints.WEST;
		gbc_lblTxFreq.insets = new Insets(0, 0, 5, 5);
		gbc_lblTxFreq.gridx = 0;
		gbc_lblTxFreq.gridy = 1;
		unmodPanel.getPanel().add(lblTxFreq, gbc_lblTxFreq);
		
		unmodFrequencyCombo = new CustomComboBox();
		GridBagConstraints gbc_cmbboxTxUnmodulatedFreq = new GridBagConstraints();
		gbc_cmbboxTxUnmodulatedFreq.fill = GridBagConstraints.BOTH;
		gbc_cmbboxTxUnmodulatedFreq.insets = new Insets(0, 0, 5, 5);
		gbc_cmbboxTxUnmodulatedFreq.gridx = 1;
		gbc_cmbboxTxUnmodulatedFreq.gridy = 1;
		unmodPanel.getPanel().add(unmodFrequencyCombo, gbc_cmbboxTxUnmodulatedFreq);
		// Forty entries 2 MHz apart, so index i means 2.402 + 0.002*i GHz; index 12 is 2.426 GHz
		// (the Ch.38 entry) and index 39 is 2.480 GHz.
		unmodFrequencyCombo.setModel(new DefaultComboBoxModel<>(new String[] {
			"2.402 GHz (Ch.37)",
			"2.404 GHz",
			"2.406 GHz",
			"2.408 GHz",
			"2.410 GHz",
			"2.412 GHz",
			"2.414 GHz",
			"2.416 GHz",
			"2.418 GHz",
			"2.420 GHz",
			"2.422 GHz",
			"2.424 GHz",
			"2.426 GHz (Ch.38)",
			"2.428 GHz",
			"2.430 GHz",
			"2.432 GHz",
			"2.434 GHz",
			"2.436 GHz",
			"2.438 GHz",
			"2.440 GHz",
			"2.442 GHz",
			"2.444 GHz",
			"2.446 GHz",
			"2.448 GHz",
			"2.450 GHz",
			"2.452 GHz",
			"2.454 GHz",
			"2.456 GHz",
			"2.458 GHz",
			"2.460 GHz",
			"2.462 GHz",
			"2.464 GHz",
			"2.466 GHz",
			"2.468 GHz",
			"2.470 GHz",
			"2.472 GHz",
			"2.474 GHz",
			"2.476 GHz",
			"2.478 GHz",
			"2.480 GHz (Ch.39)",
		}));
		
		// This is the same Start/Stop box row as in the continuous form: Start on the left, glue,
		// then Stop.
		JPanel panel = new JPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.insets = new Insets(0, 0, 5, 5);
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 1;
		gbc_panel.gridy = 3;
		unmodPanel.getPanel().add(panel, gbc_panel);
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		
		unmodStartButton = new HoverIconButton("Start");
		panel.add(unmodStartButton);
		
		Component horizontalGlue_1 = Box.createHorizontalGlue();
		panel.add(horizontalGlue_1);
		
		unmodStopButton = new HoverIconButton("Stop");
		panel.add(unmodStopButton);
		
		return unmodPanel;
	}

	/**
	 * These getters return the widgets built in createPowerPanel, or null before it has run.
	 */
	public HoverIconButton getPowerLabel() {

		return powerLabel;
	}
	
	public HoverSpinner getPowerSpinner() {
		return powerSpinner;
	}

	public HoverIconButton getSetPowerButton() {
		return setPowerButton;
	}
	
}
