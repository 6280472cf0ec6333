/*
 * Modal dialog that hosts a FirmwareDownloader's view for the given chip family and tool type, and
 * registers itself as that downloader's progress monitor. Other code sets the finished flag
 * through setFinished and reads it through isFinished; reset clears it.
 */
package com.dorvaza;

import com.Framework.ByteUtils;
import com.Framework.ChipFamily;
import com.Framework.docking.ToolType;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class DownloadDialog extends JDialog {
 
    final private static long serialVersionUID = 1;
    // This is accessed in DownloadDialogCloser
    final FirmwareDownloader panel;
    private boolean finished = false;
            
    public DownloadDialog(JFrame frame, ChipFamily cf, ToolType toolType) {
        super(frame,"Download firmware", true);
        ByteUtils.setDialogIcon(this, toolType);
        // The panel must exist before buildLayout, which adds panel.view; pack then sizes the
        // dialog to that view.
        panel = FirmwareDownloader.create(cf, toolType);
        panel.setProgressMonitor(this);
        buildLayout();
        pack();
        setResizable(false);
        setLocationRelativeTo(null);
        // Hiding is the default, but the closer registered in buildLayout restores the UI and
        // disposes the dialog when a close is requested.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    }

    private void buildLayout() {
        getContentPane().setLayout(new BorderLayout(0, 0));
        JPanel borderPanel = new JPanel();
        getContentPane().add(borderPanel, BorderLayout.CENTER);
        borderPanel.setLayout(new BorderLayout(0, 0));
        borderPanel.add(panel.view);
        addWindowListener(new DownloadDialogCloser(this));
    }

    public FirmwareDownloader getPanel() {
        return panel;
    }
 
    public boolean isFinished() {
        return finished;
    }

    protected void reset(){
        finished = false;
    }

    protected void setFinished(boolean finished) {
        this.finished = finished;
    }

}
