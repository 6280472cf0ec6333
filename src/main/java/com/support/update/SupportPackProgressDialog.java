/*
 * Shows download and install progress for one support pack and owns the state that the background
 * UpdateWorker and the button and window listeners share. Showing the dialog starts the worker,
 * which sets session, succeeded and workDirectory and drives the progress bar and status label.
 * Cancel stops the worker and the download, and the window cannot be closed until the worker's
 * done method clears operationRunning. Disposing deletes temporary files, and installed files too
 * unless the update succeeded, and may reopen the device selector.
 */
package com.support.update;

import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.Main.AbstractMain;
import com.Framework.docking.ToolType;
import com.app.settings.DeviceSelector;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.dorvitra.download.FileDownloader;
import com.dorvitra.info.SupportPackManager;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;
import javax.swing.border.EmptyBorder;

class SupportPackProgressDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    final SupportPackManager manager = SupportPackManager.getInstance();
    private final int dialogWidth = 310;
    
    final SupportPackProgressDialog self;
    
    final ChipFamily supportPack;

    private final boolean restartOnSuccess;

    private final int statusExtracting = 100;
    private final int statusDownloaded = 101;
    private final int statusCompleted = 102;

    private final int statusCancelling = 110;
    
    private final int statusDownloadError = 200;
    private final int statusDownloadFailed = 201;
    private final int statusHashFailed = 202;
    private final int statusUnzipFailed = 203;
    private final int statusCopyFailed = 204;
    private final int statusVerifyFailed = 205;
    private final int statusXmlFailed = 211;
    /**
     * Status texts keyed by the codes UpdateWorker publishes; updateStatusText also scans them for
     * the longest one.
     */
    final HashMap messages = new ErrorMessageMap(this);

    /**
     * A new worker is created by startWorker each time the dialog is shown; CancelListener cancels
     * it with interruption.
     */
    SwingWorker worker;
    /**
     * Assigned by UpdateWorker.runUpdate when the download starts, so it is null before that.
     */
    FileDownloader session;

    /**
     * Set by UpdateWorker only when activation returns exactly 0; dispose uses it to choose what
     * to clean up.
     */
    boolean succeeded = false;
    boolean operationRunning = true;
    /**
     * Set at the end of UpdateWorker.runUpdate to the download's file name; while it is null,
     * dispose deletes nothing.
     */
    String workDirectory = null;
    /**
     * Warning shown by CloseWindowListener; UpdateWorker.done disposes it if it is still open.
     */
    JDialog closeWarning;

    JProgressBar progressBar;
    DescriptionLabel statusLabel;
    HoverIconButton okButton;
    JButton cancelButton;

    /**
     * Creates the dialog.
     * 
     * @param pack the SP that is considered to be updated.
     * @param forceUpdate if true, the device selector is opened again after a successful update.
     */
    public SupportPackProgressDialog(ChipFamily pack, boolean forceUpdate) {
        super(AbstractMain.getMainFrame(), "Updating " + pack.getLabel(), true);
        supportPack = pack;
        
        restartOnSuccess = forceUpdate;

        self = this;

        DeviceUtils.setDialogIcon(self, ToolType.SPU);

        buildLayout();
        attachListeners();

        // Puts the longest message into the label before pack(), so the packed height fits any
        // status; the label is reset to Downloading... afterwards.
        updateStatusText();

        pack();
        setResizable(false);
        setLocationRelativeTo(null);
        // Close requests are handled by CloseWindowListener, which refuses them while the update
        // runs.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        
        statusLabel.setText("Downloading...");
    }

    /**
     * Builds the layout. 
     */
    private void buildLayout() {
        
        // Basic layout
        JPanel panel = new JPanel();
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        getContentPane().add(panel, BorderLayout.CENTER);
        GridBagLayout gbc_panel = new GridBagLayout();
        // dialogWidth is both the column's minimum width and the label's HTML body width;
        // UpdateWorker.process uses the literal 310 for the same body width.
        gbc_panel.columnWidths = new int[] { dialogWidth, 0 };
        gbc_panel.rowHeights = new int[] { 25, 25, 0, 0 };
        gbc_panel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
        gbc_panel.rowWeights = new double[] { 1.0, 0.0, 0.0, Double.MIN_VALUE };
        panel.setLayout(gbc_panel);

        // Status panel
        statusLabel = new DescriptionLabel("Downloading...");
        
        GridBagConstraints gbc_statusLabel = new GridBagConstraints();
        gbc_statusLabel.anchor = GridBagConstraints.NORTHWEST;
        gbc_statusLabel.insets = new Insets(0, 0, 5, 0);
        gbc_statusLabel.gridx = 0;
        gbc_statusLabel.gridy = 0;
        panel.add(statusLabel, gbc_statusLabel);
        
        
        // Progress bar
        progressBar = new JProgressBar();
        progressBar.setStringPainted(true);
        
        GridBagConstraints gbc_progressBar = new GridBagConstraints();
        gbc_progressBar.insets = new Insets(0, 0, 5, 0);
        gbc_progressBar.fill = GridBagConstraints.BOTH;
        gbc_progressBar.gridx = 0;
        gbc_progressBar.gridy = 1;
        panel.add(progressBar, gbc_progressBar);
        

        // Buttons panel
        JPanel buttonsPanel = new JPanel();
        GridBagConstraints gbc_buttonsPanel = new GridBagConstraints();
        gbc_buttonsPanel.fill = GridBagConstraints.BOTH;
        gbc_buttonsPanel.gridx = 0;
        gbc_buttonsPanel.gridy = 2;
        panel.add(buttonsPanel, gbc_buttonsPanel);
        buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.X_AXIS));
        
        buttonsPanel.add(Box.createHorizontalGlue());

        okButton = new HoverIconButton("Ok");
        buttonsPanel.add(okButton);
        // Enabled only by UpdateWorker.done, when the worker finishes without being cancelled.
        okButton.setEnabled(false);
        
        buttonsPanel.add(Box.createHorizontalGlue());

        cancelButton = new JButton("Cancel");
        // UpdateWorker.process disables this once progress 100 is published.
        buttonsPanel.add(cancelButton);

        buttonsPanel.add(Box.createHorizontalGlue());
    }

    /**
     * Updates status label text based on the messages map.
     */
    private void updateStatusText() {
        String statusMessage = "Downloading...";
        
        // Keeps the text with the most characters, starting from Downloading..., so on a tie the
        // first one found stays.
        for(String message : (Collection<String>)messages.values()) {
            if(message.length() > statusMessage.length()) {
                statusMessage = message;
            }
        }
        
        statusLabel.setText(String.format("<html><body style='width: %1spx; text-align: justify; text-justify: inter-word;'>%"
                + "1s",  dialogWidth, "<html>" + statusMessage + "</html>"));
    }

    /**
     * Attaches all listeners.
     */
    private void attachListeners() {
        okButton.addActionListener(new CloseListener(this));
        cancelButton.addActionListener(new CancelListener(this));
        addWindowListener(new CloseWindowListener(this));
    }

    @Override
    public void setVisible(boolean b) {

        if (b) {
            // The worker starts before super.setVisible because setVisible(true) on a modal dialog
            // blocks until the dialog is hidden.
            startWorker();
        }

        super.setVisible(b);
    }

    @Override
    public void dispose() {

        // Cleanup runs after the window is released and relies on succeeded and workDirectory as
        // left by the worker.
        super.dispose();

        if (workDirectory != null) {
            // After success only temporary files are removed; otherwise the installed files are
            // removed as well.
            if (succeeded) {
                manager.cleanUpTempFiles(workDirectory);
            } else {
                manager.cleanUpTempAndInstallFiles(workDirectory);
            }
        }

        if (restartOnSuccess && succeeded) {
            // Reopens the device selector for the current chip only when the caller asked for it
            // and the update succeeded.
            new DeviceSelector(AbstractMain.getChipName(), true);
        }
    }

    /**
     * Configures and starts the worker.
     */
    private void startWorker() {
        // A fresh worker is needed on each call because a SwingWorker can be executed only once.
        worker = new UpdateWorker(this);
        worker.execute();
    }
}
