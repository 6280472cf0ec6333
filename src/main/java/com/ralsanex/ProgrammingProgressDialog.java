/*
 * A modal progress dialog for a run of totalSteps steps. The worker calls nextStep once per step
 * and finish at the end, and each call queues an updater onto the Swing event thread.
 * startProgramming and scheduleResetPrompt each start a thread that shows a modal reset dialog and
 * keep it in resetDialog, while closeResetDialog disposes it if it is showing. Close starts
 * disabled and the title-bar close does nothing until finish.
 */
package com.ralsanex;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.ProgrammingInterface;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

@SuppressWarnings("FieldCanBeLocal")
public class ProgrammingProgressDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * ResetDialogTask appends text to this panel when the user aborts.
     */
    final RalsanexDockPanel parent;
    final int totalSteps;

    /**
     * Lets listeners pass this dialog as the owner of the messages they show.
     */
    final ProgrammingProgressDialog self = this;

    /**
     * The first nextStep raises this to 0, so success requires totalSteps + 1 calls. For example,
     * with totalSteps = 3, the value goes -1→0→1→2→3.
     */
    int currentStep = -1;

    /**
     * Holds whichever reset dialog a background task is showing, and is null when none is showing.
     */
    JDialog resetDialog = null;

    /**
     * In the code here, this is set to true only by ResetDialogTask after the user presses Abort.
     */
    boolean programmed = false;

    HoverIconButton closeButton;
    JProgressBar progressBar;
    DescriptionLabel statusValue;

    public ProgrammingProgressDialog(final RalsanexDockPanel parent, final int totalSteps) {
        super(AbstractMain.getMainFrame(), "Preparing Agent with new configuration", true);
        this.parent = parent;
        this.totalSteps = totalSteps;

        // Build view
        buildLayout();
        addListeners();

        pack();
        setLocationRelativeTo(null);
        setResizable(false);

        // The title-bar close is ignored until finish switches it to DISPOSE_ON_CLOSE.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    }

    private void buildLayout()
    {
        JPanel mainPanel = new JPanel();
        mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        this.getContentPane().add(mainPanel, BorderLayout.CENTER);
        GridBagLayout gblMainPanel = new GridBagLayout();
        gblMainPanel.columnWidths = new int[]{0, 300, 0, 0};
        gblMainPanel.rowHeights = new int[]{0, 10, 10, 0, 0};
        gblMainPanel.columnWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
        gblMainPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        mainPanel.setLayout(gblMainPanel);

        DescriptionLabel topLabel = new DescriptionLabel("This operation may take several minutes to compete. Please do to not remove agent.");
        GridBagConstraints gbcTopLabel = new GridBagConstraints();
        gbcTopLabel.anchor = GridBagConstraints.WEST;
        gbcTopLabel.insets = new Insets(0, 0, 5, 0);
        gbcTopLabel.gridwidth = 3;
        gbcTopLabel.gridx = 0;
        gbcTopLabel.gridy = 0;
        mainPanel.add(topLabel, gbcTopLabel);

        // The bar runs from 0 to totalSteps and is filled by ProgressStatusUpdater from
        // currentStep.
        progressBar = new JProgressBar(0, totalSteps);
        progressBar.setStringPainted(true);
        GridBagConstraints gbcProgressBar = new GridBagConstraints();
        gbcProgressBar.fill = GridBagConstraints.BOTH;
        gbcProgressBar.insets = new Insets(0, 0, 5, 0);
        gbcProgressBar.gridwidth = 3;
        gbcProgressBar.gridx = 0;
        gbcProgressBar.gridy = 1;
        mainPanel.add(progressBar, gbcProgressBar);

        DescriptionLabel statusLabel = new DescriptionLabel("Status: ");
        GridBagConstraints gbcStatusLabel = new GridBagConstraints();
        gbcStatusLabel.anchor = GridBagConstraints.EAST;
        gbcStatusLabel.insets = new Insets(0, 0, 0, 5);
        gbcStatusLabel.gridx = 0;
        gbcStatusLabel.gridy = 3;
        mainPanel.add(statusLabel, gbcStatusLabel);

        statusValue = new DescriptionLabel("-");
        GridBagConstraints gbcStatusValue = new GridBagConstraints();
        gbcStatusValue.anchor = GridBagConstraints.WEST;
        gbcStatusValue.insets = new Insets(0, 0, 0, 5);
        gbcStatusValue.gridx = 1;
        gbcStatusValue.gridy = 3;
        mainPanel.add(statusValue, gbcStatusValue);

        closeButton = new HoverIconButton("Close");
        // Stays disabled until ProgressCompletionUpdater enables it, and ProgressWindowListener
        // reads this state to decide whether to refuse closing.
        closeButton.setEnabled(false);
        GridBagConstraints gbcCloseButton = new GridBagConstraints();
        gbcCloseButton.gridwidth = 1;
        gbcCloseButton.gridx = 2;
        gbcCloseButton.gridy = 3;
        mainPanel.add(closeButton, gbcCloseButton);
    }

    private void addListeners()
    {
        closeButton.addActionListener(new ProgressDisposeListener(this));

        this.addWindowListener(new ProgressWindowListener(this));
    }

    public void startProgramming()
    {
        // Runs on a new thread because the modal ResetAbortDialog blocks in setVisible, so this
        // method returns at once.
        new Thread(new ResetDialogTask(this)).start();
    }

    public void nextStep(final String status)
    {
        // The counter changes on the caller's thread, and the queued updater reads it when it
        // runs.
        currentStep++;

        SwingUtilities.invokeLater(new ProgressStatusUpdater(this, status));
    }

    public void scheduleResetPrompt()
    {
        // Outside UART mode this returns without showing any prompt.
        if (ProgrammerMain.getFramework().getActiveMode() != ProgrammingInterface.UART) return;

        new Thread(new DelayedResetPromptTask(this)).start();
    }

    public void closeResetDialog()
    {
        // Both checks are needed because resetDialog is null before a task shows a dialog and
        // after ResetDialogTask clears it.
        if (resetDialog != null && resetDialog.isVisible())
        {
            resetDialog.dispose();
        }
    }
    public void finish(final String lastError)
    {
        // With totalSteps = 4, success needs currentStep == 4 (five nextStep calls), and any fewer
        // calls counts as failure.
        final boolean succeeded = (currentStep == totalSteps);

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        // lastError must be non-null, because the updater calls isEmpty on it.
        SwingUtilities.invokeLater(new ProgressCompletionUpdater(this, succeeded, lastError));
    }

    public boolean isProgrammed() {
        return programmed;
    }

}
