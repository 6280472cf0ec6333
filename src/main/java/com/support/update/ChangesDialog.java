/*
 * Shows a text file's contents in a modal, resizable, read-only window owned by the main frame.
 * The constructor builds a single-cell grid holding a scroll pane around a non-editable text pane.
 * It sizes the window, and only then loads the file text through DeviceUtils, so the window size
 * comes from the layout minimums rather than from the length of the file.
 */
package com.support.update;

import com.Framework.DeviceUtils;
import com.Framework.Main.AbstractMain;
import com.Framework.docking.ToolType;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

/**
 * Shows the "What is changed?" file in dialog.
 * 
 */
public class ChangesDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    private JTextPane notesPane;

    /**
     * Creates modal dialog with content from the passed file path.
     * 
     * @param relPath path of the file to display.
     */
    public ChangesDialog(String relPath) {
        // Modal, so a caller's setVisible(true) blocks until this window is closed.
        super(AbstractMain.getMainFrame(), "What is changed", true);
        
        DeviceUtils.setDialogIcon(this, ToolType.SPU);
        buildLayout();

        // Packing before the text is set means the size comes from the 450 by 250 pixel minimum
        // cell in buildLayout, not from the length of the notes.
        pack();
        notesPane.setText(DeviceUtils.readFileText(relPath));
        // Moving the caret to 0 scrolls the view to the first line of the loaded text.
        notesPane.setCaretPosition(0);

        setResizable(true);
        setLocationRelativeTo(null);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }
    
    /**
     * Builds the layout.
     */
    private void buildLayout() {
        JPanel panel = new JPanel();
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        getContentPane().add(panel, BorderLayout.CENTER);
        GridBagLayout gbl_panel = new GridBagLayout();
        // One column and one row with minimums of 450 and 250 pixels; their 1.0 weights let the
        // scroll pane take all extra space when the window is resized.
        gbl_panel.columnWidths = new int[] { 450, 0 };
        gbl_panel.rowHeights = new int[] { 250, 0 };
        gbl_panel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
        gbl_panel.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
        panel.setLayout(gbl_panel);
        
        JScrollPane scrollPane = new JScrollPane();
        GridBagConstraints gbc_scrollPane = new GridBagConstraints();
        gbc_scrollPane.fill = GridBagConstraints.BOTH;
        gbc_scrollPane.gridx = 0;
        gbc_scrollPane.gridy = 0;
        panel.add(scrollPane, gbc_scrollPane);
        
        notesPane = new JTextPane();
        notesPane.setEditable(false);
        scrollPane.setViewportView(notesPane);
    }
}
