/*
 * Asks the user whether to install a newly found support pack for a chip family. The constructor
 * downloads the license and release notes through SupportPackManager and lays out a header,
 * license area, buttons and check box. It then wires listener classes that read this dialog's
 * package-visible fields: the accept box enables Update, Update hands off to a progress dialog,
 * Ignore may record the pack as ignored, and the link opens the release notes. When no license
 * file exists, the license widgets are hidden and Update can be used at once.
 */
package com.support.update;

import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.Main.AbstractMain;
import com.Framework.docking.ToolType;
import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.ComponentFactory;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.dorvitra.info.SupportPackManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

public class SupportPackDialog extends JDialog {


    private static final long serialVersionUID = 1L;

    /**
     * Shared manager; IgnoreListener also uses it to record an ignored pack.
     */
    final SupportPackManager manager = SupportPackManager.getInstance();
    /**
     * Always equals this; the constructor passes it to DeviceUtils.setDialogIcon.
     */
    private final SupportPackDialog self;
    final ChipFamily supportPack;
    /**
     * Used only by UpdateListener, which hands it to SupportPackProgressDialog; when true, that
     * dialog opens the device selector after a successful update.
     */
    final boolean forceUpdate;

    /**
     * May be null or name a missing file; ReleaseNotesListener reads it and shows a failure
     * message when it is null or empty.
     */
    final String releaseNotesPath;
    /**
     * Must be set before buildLayout runs, since both the row heights there and loadLicense test
     * whether this file exists.
     */
    private final String licensePath;

    /**
     * Package-visible so AcceptLicenseListener can enable it and move focus to it when the license
     * box is ticked.
     */
    HoverIconButton updateButton;
    private HoverIconButton ignoreButton;
    /**
     * Read by IgnoreListener; when ticked, Ignore tells the manager to ignore this pack before the
     * dialog closes.
     */
    JCheckBox doNotShowAgain;
    private DescriptionLabel whatChangedLink;
    private JTextArea licenseText;
    private JLabel licenseLabel;
    /**
     * Read by AcceptLicenseListener on each click; hidden when there is no license file.
     */
    JCheckBox acceptCheckBox;


    /**
     * Creates the dialog. Shows the most standard new support pack windows (where you either
     * update or do not update the support pack).
     * 
     * @param pack the SP that is considered to be updated.
     * @param forceUpdate passed on to the progress dialog; if true, the device selector is
     *            opened again after a successful update.
     */
    public SupportPackDialog(ChipFamily pack, boolean forceUpdate) {
        // Modal and owned by the main frame, so the caller's setVisible(true) blocks until this
        // dialog is disposed.
        super(AbstractMain.getMainFrame(), "Update Support Pack", true);
        supportPack = pack;
        this.forceUpdate = forceUpdate;

        self = this;

        DeviceUtils.setDialogIcon(self, ToolType.SPU);

        // Runs before buildLayout, which sizes the license rows from this path.
        licensePath = manager.downloadLicense(pack, null);

        // buildLayout creates the components that loadLicense and attachListeners use, so these
        // three calls must keep this order.
        buildLayout();
        loadLicense();

        attachListeners();

        releaseNotesPath = manager.downloadReleaseNotes(pack, null);
        // The link is disabled when the notes path is null, missing or a directory, while
        // ReleaseNotesListener itself checks only for null or empty.
        if (releaseNotesPath == null || !(new File(releaseNotesPath)).exists() || new File(releaseNotesPath).isDirectory()) {
            whatChangedLink.setEnabled(false);
        }

        pack();
        setResizable(false);
        // Caps the maximum width at 400 pixels and keeps the current maximum height; the dialog is
        // already packed and not resizable.
        setMaximumSize(new Dimension(400, (int) getMaximumSize().getHeight()));
        setLocationRelativeTo(null);

    }

    private void buildLayout() {

        JPanel panel = new JPanel();

        int space = 10;
        panel.setBorder(new EmptyBorder(space, space, space, space));
        getContentPane().add(panel, BorderLayout.EAST);
        GridBagLayout gbl_panel = new GridBagLayout();
        // Column 0 is at least 300 pixels wide and takes extra width; column 1 holds only the What
        // is changed? link.
        gbl_panel.columnWidths = new int[] { 300, 0, 0 };

        // Dynamic layout (hide license if not set).
        int licenseHeight = (licensePath != null && (new File(licensePath)).exists()) ? 100 : 0;
        int spaceHeight = (licensePath != null && (new File(licensePath)).exists()) ? 5 : 0;
        int licenseSpaceHeight = (licensePath != null && (new File(licensePath)).exists()) ? 10 : 0;

        // GridBag row heights are minimums: with a license file, rows 1, 3 and 5 get at least 5,
        // 100 and 10 pixels (the gap above the label, the text area, and the gap below the check
        // box); without one they get no minimum.
        gbl_panel.rowHeights = new int[] { 0, spaceHeight, 0, licenseHeight, 0, licenseSpaceHeight, 0, 0, 0 };

        gbl_panel.columnWeights = new double[] { 1.0, 0.0, Double.MIN_VALUE };
        // Only row 3, the license text, has weight, so it takes any extra height.
        gbl_panel.rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
        panel.setLayout(gbl_panel);

        // Header -->
        DescriptionLabel messageLabel = new DescriptionLabel("New support pack found for " + supportPack.getLabel() + ".");
        GridBagConstraints gbc_messageLabel = new GridBagConstraints();
        gbc_messageLabel.anchor = GridBagConstraints.WEST;
        gbc_messageLabel.insets = new Insets(0, 0, 5, 5);
        gbc_messageLabel.gridx = 0;
        gbc_messageLabel.gridy = 0;
        panel.add(messageLabel, gbc_messageLabel);

        // Whether the link is enabled is decided later in the constructor, once the release notes
        // download has returned.
        whatChangedLink = ComponentFactory.createLink("What is changed?");
        GridBagConstraints gbc_whatIsChanged = new GridBagConstraints();
        gbc_whatIsChanged.insets = new Insets(0, 0, 5, 0);
        gbc_whatIsChanged.gridx = 1;
        gbc_whatIsChanged.gridy = 0;
        panel.add(whatChangedLink, gbc_whatIsChanged);
        // Header <--

        // License -->
        licenseLabel = new JLabel("Please read the following license agreement.");
        GridBagConstraints gbc_licenseAgreement = new GridBagConstraints();
        gbc_licenseAgreement.gridwidth = 2;
        gbc_licenseAgreement.fill = GridBagConstraints.HORIZONTAL;
        gbc_licenseAgreement.insets = new Insets(0, 0, 5, 0);
        gbc_licenseAgreement.gridx = 0;
        gbc_licenseAgreement.gridy = 2;
        panel.add(licenseLabel, gbc_licenseAgreement);

        BorderedScrollPane scrollPane = new BorderedScrollPane();
        licenseText = new JTextArea();
        licenseText.setBorder(BorderFactory.createEmptyBorder());
        // Wrapping at word boundaries makes long license lines fit the pane width instead of
        // scrolling sideways.
        licenseText.setLineWrap(true);
        licenseText.setWrapStyleWord(true);
        licenseText.setEditable(false);
        
        scrollPane.getViewport().setView(licenseText);
        GridBagConstraints gbc_scrollPane = new GridBagConstraints();
        gbc_scrollPane.gridwidth = 2;
        gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
        gbc_scrollPane.fill = GridBagConstraints.BOTH;
        gbc_scrollPane.gridx = 0;
        gbc_scrollPane.gridy = 3;
        panel.add(scrollPane, gbc_scrollPane);

        acceptCheckBox = new JCheckBox("I accept the terms of the license agreement");
        GridBagConstraints gbc_checkBox = new GridBagConstraints();
        gbc_checkBox.fill = GridBagConstraints.HORIZONTAL;
        gbc_checkBox.gridwidth = 2;
        gbc_checkBox.insets = new Insets(0, 0, 5, 0);
        gbc_checkBox.gridx = 0;
        gbc_checkBox.gridy = 4;
        panel.add(acceptCheckBox, gbc_checkBox);
        // License <--

        // Buttons -->
        JPanel buttonsPanel = new JPanel();
        GridBagConstraints gbc_buttonsPanel = new GridBagConstraints();
        gbc_buttonsPanel.fill = GridBagConstraints.HORIZONTAL;
        gbc_buttonsPanel.insets = new Insets(0, 0, 5, 0);
        gbc_buttonsPanel.gridwidth = 2;
        gbc_buttonsPanel.gridx = 0;
        gbc_buttonsPanel.gridy = 6;
        panel.add(buttonsPanel, gbc_buttonsPanel);
        buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.X_AXIS));

        // Glue before, between and after the two buttons spreads them evenly across the row.
        buttonsPanel.add(Box.createHorizontalGlue());

        updateButton = new HoverIconButton("Update");
        buttonsPanel.add(updateButton);
        buttonsPanel.add(Box.createHorizontalGlue());

        ignoreButton = new HoverIconButton("Ignore");
        buttonsPanel.add(ignoreButton);
        buttonsPanel.add(Box.createHorizontalGlue());
        // Buttons <--

        // Checkbox -->
        doNotShowAgain = new JCheckBox("Do not show again.");
        GridBagConstraints gbc_doNotShowAgain = new GridBagConstraints();
        gbc_doNotShowAgain.insets = new Insets(0, 0, 0, 5);
        gbc_doNotShowAgain.anchor = GridBagConstraints.WEST;
        gbc_doNotShowAgain.gridx = 0;
        gbc_doNotShowAgain.gridy = 7;
        panel.add(doNotShowAgain, gbc_doNotShowAgain);
        // Checkbox <--
    }

    private void loadLicense() {
        // Same existence test as buildLayout, so the row sizing and the visible widgets agree.
        if (licensePath != null && (new File(licensePath)).exists()) {
            licenseText.setText(DeviceUtils.readFileText(licensePath));

            // Update stays disabled until AcceptLicenseListener sees the box ticked; unticking it
            // disables Update again.
            acceptCheckBox.setSelected(false);
            updateButton.setEnabled(false);
        } else {
            // Without a license there is nothing to accept, so the label, text and check box are
            // hidden and Update keeps its default enabled state.
            licenseLabel.setVisible(false);
            licenseText.setVisible(false);
            acceptCheckBox.setVisible(false);

            updateButton.requestFocus();
        }
    }

    private void attachListeners() {

        // Each listener keeps this dialog and reads its package-visible fields when it fires.
        updateButton.addActionListener(new UpdateListener(this));
        ignoreButton.addActionListener(new IgnoreListener(this));
        whatChangedLink.addMouseListener(new ReleaseNotesListener(this));

        acceptCheckBox.addActionListener(new AcceptLicenseListener(this));
    }
}
