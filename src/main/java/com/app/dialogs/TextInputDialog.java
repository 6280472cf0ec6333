/*
 * Builds a modal, resizable dialog with a scrollable text pane and OK and Cancel buttons, where
 * the text is checked by a HexValidator against a length limit. Cancel disposes the dialog through
 * DialogCloseListener, while OK gets no listener here. A caller reaches the OK button with
 * getOkButton and reads the entry with getTextPane. The validator is also handed the OK button.
 */
package com.app.dialogs;

import com.Framework.Main.AbstractMain;
import com.Framework.HexValidator;
import com.ralsanex.widget.HoverIconButton;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.ImageResource;

public class TextInputDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Length limit given by the caller; the validator receives twice this value, e.g. 16 for a
     * maxLength of 8.
     */
    private final int maxLength;
    
    private JTextPane textPane;
    private HoverIconButton okButton;
    private HoverIconButton cancelButton;
    private BorderedScrollPane scrollPane;
    
    public TextInputDialog(String title, int maxLength) {
        super(AbstractMain.getMainFrame(), title, true);
        setIconImage(ImageResource.TableEditRow.getIcon().getImage());
        this.maxLength = maxLength;
        initLayout();
        initListeners();
        pack();
        setResizable(true);
        setLocationRelativeTo(null);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }

    private void initLayout() {
        
        JPanel contentPanel = new JPanel();
        contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Column 0 has weight 1.0 and holds no buttons, so extra width goes there and pushes OK
        // and Cancel to the right; row 0, the text pane, takes the extra height.
        gridBagLayout.columnWidths = new int[]{160, 0, 0, 0};
        // Row 1 is an empty 10-pixel gap between the text and the buttons.
        gridBagLayout.rowHeights = new int[]{0, 10, 0, 0};
        gridBagLayout.columnWeights = new double[]{1.0, 0.0, 0.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[]{1.0, 0.0, 0.0, Double.MIN_VALUE};
        contentPanel.setLayout(gridBagLayout);
        
        scrollPane = new BorderedScrollPane();
        scrollPane.setBackgroundMode(true, false);
        GridBagConstraints gbc_scrollPane = new GridBagConstraints();
        gbc_scrollPane.fill = GridBagConstraints.BOTH;
        gbc_scrollPane.gridwidth = 3;
        gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
        gbc_scrollPane.gridx = 0;
        gbc_scrollPane.gridy = 0;
        contentPanel.add(scrollPane, gbc_scrollPane);
        
        textPane = new JTextPane();
        scrollPane.setViewportView(textPane);
        
        okButton = new HoverIconButton("Ok");
        GridBagConstraints gbc_okButton = new GridBagConstraints();
        gbc_okButton.insets = new Insets(0, 0, 0, 5);
        gbc_okButton.gridx = 1;
        gbc_okButton.gridy = 2;
        contentPanel.add(okButton, gbc_okButton);
        
        cancelButton = new HoverIconButton("Cancel");
        GridBagConstraints gbc_cancelButton = new GridBagConstraints();
        gbc_cancelButton.gridx = 2;
        gbc_cancelButton.gridy = 2;
        contentPanel.add(cancelButton, gbc_cancelButton);
    }
    
    private void initListeners() {
        // The verifier is set in the constructor, before any caller sees the pane, and is handed
        // the OK button in an Object array along with the doubled limit.
        textPane.setInputVerifier(new HexValidator(textPane, new Object[]{okButton}, maxLength * 2));
        cancelButton.addActionListener(new DialogCloseListener(this));
    }

    /**
     * Returns the pane itself rather than a copy of its text.
     */
    public JTextPane getTextPane() {
        return textPane;
    }
    
    public HoverIconButton getOkButton() {
        return okButton;
    }
}
