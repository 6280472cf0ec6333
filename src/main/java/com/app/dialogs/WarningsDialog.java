/*
 * Keeps one shared modal dialog that lists the active warnings and toggles the registered
 * indicator panels. addWarning and removeWarning update a map from warning type to message text.
 * They show every registered panel's component while any warning is active and hide them once none
 * remain. Each time the dialog becomes visible it rebuilds its HTML message from that map and
 * repacks.
 */
package com.app.dialogs;

import com.Framework.DeviceUtils;
import com.Framework.Main.AbstractMain;
import com.Framework.ViewPanel;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class WarningsDialog extends JDialog {
    private static final long serialVersionUID = 1L;
    private static WarningsDialog instance;

    /**
     * Indicator panels added by callers through getRegisteredPanels; each element is cast to
     * ViewPanel.
     */
    private final ArrayList warnings = new ArrayList();
    /**
     * Active warnings keyed by type, so adding the same type twice keeps only one entry.
     */
    private final HashMap activeWarnings = new HashMap();
    /**
     * Message text for each warning type, looked up when a warning is added.
     */
    private final HashMap messages = new WarningMessages(this);

    private HoverIconButton okButton;
    private DescriptionLabel messageLabel;

    public static WarningsDialog getInstance() {
        if (WarningsDialog.instance == null)
            WarningsDialog.instance = new WarningsDialog();
        return WarningsDialog.instance;
    }

    private WarningsDialog() {
        super(AbstractMain.getMainFrame(), "Warnings", true);
        DeviceUtils.setDialogIcon(this, null);

        buildLayout();
        attachListeners();
        pack();

        setResizable(false);
        setLocationRelativeTo(null);
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    }

    private void buildLayout() {
        final JPanel contentPanel = new JPanel();
        contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        final GridBagLayout gblContentPanel = new GridBagLayout();
        gblContentPanel.columnWidths = new int[] { 200, 0 };
        gblContentPanel.rowHeights = new int[] { 0, 0, 0 };
        gblContentPanel.columnWeights = new double[] { 0.0, Double.MIN_VALUE };
        gblContentPanel.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
        contentPanel.setLayout(gblContentPanel);

        messageLabel = new DescriptionLabel("<warning>");

        final GridBagConstraints gbcMessageLabel = new GridBagConstraints();
        gbcMessageLabel.anchor = GridBagConstraints.WEST;
        gbcMessageLabel.insets = new Insets(0, 0, 5, 0);
        gbcMessageLabel.gridx = 0;
        gbcMessageLabel.gridy = 0;
        contentPanel.add(messageLabel, gbcMessageLabel);

        okButton = new HoverIconButton("OK");
        final GridBagConstraints gbcOkButton = new GridBagConstraints();
        gbcOkButton.gridx = 0;
        gbcOkButton.gridy = 1;
        contentPanel.add(okButton, gbcOkButton);
    }

    /**
     * Builds an HTML bullet list with one item per active warning in HashMap order and wraps it in
     * a body styled to a justified 450 px width. With no active warnings, the list is empty.
     */
    private void updateMessage() {
        String detailedMessage = "<html><ul style=\"padding: 0; margin: 0; margin-left: 10;\">";
        for (Object key : activeWarnings.keySet()) {
            WarningType type = (WarningType) key;
            detailedMessage += "<li>" + (String) activeWarnings.get(type) + "</li>";
        }

        detailedMessage += "</ul></html>";

        messageLabel.setText(
                String.format("<html><body style='width: %1spx; text-align: justify; text-justify: inter-word;'>%1s",
                        450, detailedMessage));
    }

    private void attachListeners() {
        okButton.addActionListener(new WarningDismissListener(this));
    }

    /**
     * Rebuilding before super.setVisible ensures the modal dialog shows current warnings; hiding
     * skips the rebuild.
     */
    @Override
    public void setVisible(boolean visibility) {
        if (visibility) {
            updateMessage();
            pack();
        }

        super.setVisible(visibility);
    }

    /**
     * Stores the message for the type and shows every registered panel, even if that type was
     * already active.
     */
    public void addWarning(WarningType warning) {
        activeWarnings.put(warning, (String) messages.get(warning));

        for (Object obj : warnings) {
            ViewPanel panel = (ViewPanel) obj;
            panel.getComponent().setVisible(true);
        }
    }

    public void removeWarning(WarningType warning) {
        activeWarnings.remove(warning);
        // Panels stay visible while any other warning remains.
        if (activeWarnings.isEmpty()) {
            for (Object obj : warnings) {
                ViewPanel panel = (ViewPanel) obj;
                panel.getComponent().setVisible(false);
            }
        }
    }

    public boolean hasNoWarnings() {
        return activeWarnings.isEmpty();
    }

    /**
     * Returns the live list, so panels that callers add here are the ones addWarning and
     * removeWarning toggle.
     */
    public ArrayList getRegisteredPanels() {
        return warnings;
    }
}
