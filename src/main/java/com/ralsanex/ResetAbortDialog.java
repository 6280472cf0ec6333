/*
 * A modal dialog asking the user to press the board's reset button, offering a single Abort
 * button. ResetDialogTask shows it on a worker thread and blocks until it closes. It then reads
 * isAborted to tell an Abort press, which sets aborted through AbortActionListener before
 * disposing, from a dispose by other code such as closeResetDialog, which leaves aborted false.
 * The title-bar close is ignored, so it closes through Abort or by a dispose from elsewhere.
 */
package com.ralsanex;

import com.Framework.Main.AbstractMain;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class ResetAbortDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Package-private so that AbortActionListener can set it before it disposes the dialog.
     */
    boolean aborted = false;

    // UI handles
    private HoverIconButton abortButton;

    public ResetAbortDialog()
    {
        // Because the dialog is modal, setVisible(true) blocks the showing thread until dispose.
        super(AbstractMain.getMainFrame(), "Press reset button", true); // Modal dialog

        buildLayout();
        // Runs after buildLayout, because the listener is attached to abortButton, which
        // buildLayout creates.
        addListeners();

        pack();
        setLocationRelativeTo(null);
        setResizable(false);

        // No window listener is added here, so a title-bar close has no effect at all.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    }

    private void buildLayout()
    {
        JPanel mainPanel = new JPanel();
        mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        this.getContentPane().add(mainPanel, BorderLayout.CENTER);
        GridBagLayout gblMainPanel = new GridBagLayout();
        gblMainPanel.columnWidths = new int[]{0, 0};
        gblMainPanel.rowHeights = new int[]{0, 0, 0};
        gblMainPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gblMainPanel.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
        mainPanel.setLayout(gblMainPanel);

        // HTML markup lets the label break the message across two lines.
        DescriptionLabel topLabel = new DescriptionLabel("<html>Please press reset button on the board, in order to start RALSANEX Client.<br>This window will close automatically after reset has been detected.</html>");
        GridBagConstraints gbcTopLabel = new GridBagConstraints();
        gbcTopLabel.insets = new Insets(0, 0, 5, 0);
        gbcTopLabel.gridx = 0;
        gbcTopLabel.gridy = 0;
        mainPanel.add(topLabel, gbcTopLabel);

        abortButton = new HoverIconButton("Abort");
        GridBagConstraints gbcAbortButton = new GridBagConstraints();
        gbcAbortButton.gridx = 0;
        gbcAbortButton.gridy = 1;
        mainPanel.add(abortButton, gbcAbortButton);
    }

    private void addListeners()
    {
        abortButton.addActionListener(new AbortActionListener(this));
    }

    /**
     * Stays false when the dialog is closed by a dispose from other code instead of by Abort.
     */
    public boolean isAborted() {
        return aborted;
    }

}
