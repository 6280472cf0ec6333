/*
 * A modal dialog with a single line asking the user to press the hardware reset button before the
 * download. DelayedResetPromptTask shows it and stores it in resetDialog, and closeResetDialog or
 * ProgressWindowListener later dispose it.
 */
package com.ralsanex;

import com.Framework.Main.AbstractMain;
import com.ralsanex.widget.DescriptionLabel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class ResetPromptDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    public ResetPromptDialog()
    {
        // Being modal, setVisible(true) in DelayedResetPromptTask blocks that thread until this
        // dialog closes.
        super(AbstractMain.getMainFrame(), "Press reset button", true); // Modal dialog

        buildLayout();
        postLayout();

        pack();
        setLocationRelativeTo(null);
        // No close operation is set, so the JDialog default HIDE_ON_CLOSE applies and a title-bar
        // close hides the dialog. A hidden dialog fails the isVisible checks that guard dispose.
        setResizable(false);
    }

    private void buildLayout()
    {
        JPanel mainPanel = new JPanel();
        mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        this.getContentPane().add(mainPanel, BorderLayout.CENTER);
        GridBagLayout gblMainPanel = new GridBagLayout();
        gblMainPanel.columnWidths = new int[]{0, 0};
        gblMainPanel.rowHeights = new int[]{0, 0};
        // The single cell holds the label and is not given extra space.
        gblMainPanel.columnWeights = new double[]{0.0, Double.MIN_VALUE};
        gblMainPanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        mainPanel.setLayout(gblMainPanel);

        DescriptionLabel topLabel = new DescriptionLabel("Please press the hardware reset button on the board to start the download process.");
        GridBagConstraints gbcTopLabel = new GridBagConstraints();
        gbcTopLabel.gridx = 0;
        gbcTopLabel.gridy = 0;
        mainPanel.add(topLabel, gbcTopLabel);
    }

    private void postLayout()
    {

    }
}
