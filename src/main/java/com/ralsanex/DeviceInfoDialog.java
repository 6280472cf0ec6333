/*
 * A modal dialog that shows the ID and alias of a target device in a two-column grid of captions
 * and values. It also holds value labels for services, manufacturer, model, versions and L2CAP
 * PSM. These start as "-", and callers fill them through the getters while communicating with the
 * target. The Close button starts disabled and the title-bar close does nothing, with
 * CloseBlockingListener showing a message instead. Once communication ends, setConnectFailed
 * switches closing to dispose and queues ConnectFailureUpdater to enable Close and report a
 * failure. The finished flag is only stored and returned; nothing in the class reads it.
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
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

@SuppressWarnings("FieldCanBeLocal")
public class DeviceInfoDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Shown as passed in, with no substitution for null or empty.
     */
    private final String deviceId;
    /**
     * Never null or empty after construction, because the constructor replaces such input with
     * "-".
     */
    private final String alias;
    /**
     * Only written and read through setFinished and isFinished; nothing here acts on it.
     */
    private boolean finished = false;

    private DescriptionLabel deviceIdValue;
    private DescriptionLabel aliasValue;
    private DescriptionLabel ralsanexServiceValue;
    private DescriptionLabel deviceInfoServiceValue;
    private DescriptionLabel manufacturerValue;
    private DescriptionLabel modelValue;
    private DescriptionLabel firmwareVersionValue;
    private DescriptionLabel softwareVersionValue;
    private DescriptionLabel l2capPsmValue;
    /**
     * Package-private so that ConnectFailureUpdater can set the failure text.
     */
    DescriptionLabel statusValue;
    /**
     * Package-private because its enabled state is the flag that CloseBlockingListener and
     * ConnectFailureUpdater read and write.
     */
    HoverIconButton closeButton;

    public DeviceInfoDialog(final String id, final String alias) {
        // Modal and owned by the main frame, so setVisible(true) blocks its caller until the
        // dialog is disposed.
        super(AbstractMain.getMainFrame(), "Target Device Info", true);

        // Preparing device info data
        this.deviceId = id;
        // Both a null alias and "" become "-", while "lab-board" is kept as is.
        if (alias != null && !alias.isEmpty()) {
            this.alias = alias;
        } else {
            this.alias = "-";
        }

        // Build view
        buildLayout();
        // Must run after buildLayout, because it registers on closeButton, which buildLayout
        // creates.
        addListeners();

        // Sizes the dialog to the preferred sizes of the components just added, before it is
        // centred on screen.
        pack();
        setLocationRelativeTo(null);
        setResizable(false);
        // The title-bar close is ignored until setConnectFailed changes this to DISPOSE_ON_CLOSE.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    }

    private void buildLayout() {
        JPanel mainPanel = new JPanel();
        mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        this.getContentPane().add(mainPanel, BorderLayout.CENTER);
        GridBagLayout gblMainPanel = new GridBagLayout();
        // Each of the two columns is at least 200 px wide, and only the value column grows when
        // extra width is available.
        gblMainPanel.columnWidths = new int[]{200, 200};
        // The thirteen rows hold ID and alias in rows 0–1, the two services in rows 3–4, the
        // device details in rows 6–10 and the status panel in row 12. Rows 2, 5 and 11 are 10 px
        // spacers that separate these groups.
        gblMainPanel.rowHeights = new int[]{0, 0, 10, 0, 0, 10, 0, 0, 0, 0, 0, 10, 0};
        gblMainPanel.columnWeights = new double[]{0.0, 1.0};
        gblMainPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
        mainPanel.setLayout(gblMainPanel);

        DescriptionLabel deviceIdLabel = new DescriptionLabel("Device ID: ");
        GridBagConstraints gbcDeviceIdLabel = new GridBagConstraints();
        // Captions sit right-aligned in column 0 with a 5 px gap before their values, which are
        // left-aligned in column 1.
        gbcDeviceIdLabel.anchor = GridBagConstraints.EAST;
        gbcDeviceIdLabel.insets = new Insets(0, 0, 5, 5);
        gbcDeviceIdLabel.gridx = 0;
        gbcDeviceIdLabel.gridy = 0;
        mainPanel.add(deviceIdLabel, gbcDeviceIdLabel);

        // Each value label shares its caption's gridy, so the pair forms one row.
        deviceIdValue = new DescriptionLabel(deviceId);
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.anchor = GridBagConstraints.WEST;
        gridBagConstraints10.insets = new Insets(0, 0, 5, 0);
        gridBagConstraints10.gridx = 1;
        gridBagConstraints10.gridy = 0;
        mainPanel.add(deviceIdValue, gridBagConstraints10);

        DescriptionLabel aliasLabel = new DescriptionLabel("Alias: ");
        GridBagConstraints gridBagConstraints27 = new GridBagConstraints();
        gridBagConstraints27.anchor = GridBagConstraints.EAST;
        gridBagConstraints27.insets = new Insets(0, 0, 5, 5);
        gridBagConstraints27.gridx = 0;
        gridBagConstraints27.gridy = 1;
        mainPanel.add(aliasLabel, gridBagConstraints27);

        // Reads the field, which already carries the "-" substitution.
        aliasValue = new DescriptionLabel(alias);
        GridBagConstraints gridBagConstraints107 = new GridBagConstraints();
        gridBagConstraints107.anchor = GridBagConstraints.WEST;
        gridBagConstraints107.insets = new Insets(0, 0, 5, 0);
        gridBagConstraints107.gridx = 1;
        gridBagConstraints107.gridy = 1;
        mainPanel.add(aliasValue, gridBagConstraints107);

        DescriptionLabel ralsanexServiceLabel = new DescriptionLabel("RALSANEX Service: ");
        GridBagConstraints gbcRalsanexServiceLabel = new GridBagConstraints();
        gbcRalsanexServiceLabel.insets = new Insets(0, 0, 5, 5);
        gbcRalsanexServiceLabel.anchor = GridBagConstraints.EAST;
        gbcRalsanexServiceLabel.gridx = 0;
        gbcRalsanexServiceLabel.gridy = 3;
        mainPanel.add(ralsanexServiceLabel, gbcRalsanexServiceLabel);

        // Placeholder until a caller sets the text through getRalsanexServiceValue.
        ralsanexServiceValue = new DescriptionLabel("-");
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        mainPanel.add(ralsanexServiceValue, gridBagConstraints1);

        DescriptionLabel deviceInfoServiceLabel = new DescriptionLabel("Device InfoService: ");
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.anchor = GridBagConstraints.EAST;
        gridBagConstraints2.insets = new Insets(0, 0, 5, 5);
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 4;
        mainPanel.add(deviceInfoServiceLabel, gridBagConstraints2);

        // Like the other detail values, this starts as "-" until a caller sets its text through
        // the matching getter.
        deviceInfoServiceValue = new DescriptionLabel("-");
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.anchor = GridBagConstraints.WEST;
        gridBagConstraints3.insets = new Insets(0, 0, 5, 0);
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 4;
        mainPanel.add(deviceInfoServiceValue, gridBagConstraints3);

        DescriptionLabel manufacturerLabel = new DescriptionLabel("Manufacturer: ");
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.insets = new Insets(0, 0, 5, 5);
        gridBagConstraints4.anchor = GridBagConstraints.EAST;
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 6;
        mainPanel.add(manufacturerLabel, gridBagConstraints4);

        manufacturerValue = new DescriptionLabel("-");
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.anchor = GridBagConstraints.WEST;
        gridBagConstraints5.insets = new Insets(0, 0, 5, 0);
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 6;
        mainPanel.add(manufacturerValue, gridBagConstraints5);

        DescriptionLabel modelLabel = new DescriptionLabel("Model: ");
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.anchor = GridBagConstraints.EAST;
        gridBagConstraints6.insets = new Insets(0, 0, 5, 5);
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 7;
        mainPanel.add(modelLabel, gridBagConstraints6);

        modelValue = new DescriptionLabel("-");
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.anchor = GridBagConstraints.WEST;
        gridBagConstraints7.insets = new Insets(0, 0, 5, 0);
        gridBagConstraints7.gridx = 1;
        gridBagConstraints7.gridy = 7;
        mainPanel.add(modelValue, gridBagConstraints7);

        DescriptionLabel firmwareVersionLabel = new DescriptionLabel("Firmware version: ");
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.anchor = GridBagConstraints.EAST;
        gridBagConstraints8.insets = new Insets(0, 0, 5, 5);
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 8;
        mainPanel.add(firmwareVersionLabel, gridBagConstraints8);

        firmwareVersionValue = new DescriptionLabel("-");
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.anchor = GridBagConstraints.WEST;
        gridBagConstraints9.insets = new Insets(0, 0, 5, 0);
        gridBagConstraints9.gridx = 1;
        gridBagConstraints9.gridy = 8;
        mainPanel.add(firmwareVersionValue, gridBagConstraints9);

        DescriptionLabel softwareVersionLabel = new DescriptionLabel("Software version: ");
        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.anchor = GridBagConstraints.EAST;
        gridBagConstraints12.insets = new Insets(0, 0, 5, 5);
        gridBagConstraints12.gridx = 0;
        gridBagConstraints12.gridy = 9;
        mainPanel.add(softwareVersionLabel, gridBagConstraints12);

        softwareVersionValue = new DescriptionLabel("-");
        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
        gridBagConstraints13.anchor = GridBagConstraints.WEST;
        gridBagConstraints13.insets = new Insets(0, 0, 5, 0);
        gridBagConstraints13.gridx = 1;
        gridBagConstraints13.gridy = 9;
        mainPanel.add(softwareVersionValue, gridBagConstraints13);

        DescriptionLabel l2capPsmLabel = new DescriptionLabel("L2CAP PSM: ");
        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.insets = new Insets(0, 0, 5, 5);
        gridBagConstraints14.anchor = GridBagConstraints.EAST;
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.gridy = 10;
        mainPanel.add(l2capPsmLabel, gridBagConstraints14);

        l2capPsmValue = new DescriptionLabel("-");
        GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
        gridBagConstraints15.anchor = GridBagConstraints.WEST;
        gridBagConstraints15.insets = new Insets(0, 0, 5, 0);
        gridBagConstraints15.gridx = 1;
        gridBagConstraints15.gridy = 10;
        mainPanel.add(l2capPsmValue, gridBagConstraints15);

        // The status row spans both columns and has its own grid, so that the Close button can sit
        // beside the status text.
        JPanel statusPanel = new JPanel();
        GridBagConstraints gbcStatusPanel = new GridBagConstraints();
        gbcStatusPanel.insets = new Insets(0, 0, 0, 5);
        gbcStatusPanel.fill = GridBagConstraints.BOTH;
        gbcStatusPanel.gridwidth = 2;
        gbcStatusPanel.gridx = 0;
        gbcStatusPanel.gridy = 12;
        mainPanel.add(statusPanel, gbcStatusPanel);
        GridBagLayout gridBagLayout = new GridBagLayout();
        // In this inner grid, column 0 holds the caption, column 1 holds the status text at least
        // 200 px wide, and column 2 holds Close and takes any spare width.
        gridBagLayout.columnWidths = new int[]{0, 200, 0, 0};
        gridBagLayout.rowHeights = new int[]{0, 0};
        gridBagLayout.columnWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        statusPanel.setLayout(gridBagLayout);

        DescriptionLabel statusLabel = new DescriptionLabel("Status: ");
        GridBagConstraints gridBagConstraints100 = new GridBagConstraints();
        gridBagConstraints100.insets = new Insets(0, 0, 0, 5);
        gridBagConstraints100.gridx = 0;
        gridBagConstraints100.gridy = 0;
        statusPanel.add(statusLabel, gridBagConstraints100);

        // Starts empty, and a failed connection sets it to "Unable to connect".
        statusValue = new DescriptionLabel("");
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.insets = new Insets(0, 0, 0, 5);
        gridBagConstraints11.anchor = GridBagConstraints.WEST;
        gridBagConstraints11.gridx = 1;
        gridBagConstraints11.gridy = 0;
        statusPanel.add(statusValue, gridBagConstraints11);

        closeButton = new HoverIconButton("Close");
        // Starts disabled, and ConnectFailureUpdater is the code here that enables it.
        closeButton.setEnabled(false);
        GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
        gridBagConstraints16.gridx = 2;
        gridBagConstraints16.gridy = 0;
        statusPanel.add(closeButton, gridBagConstraints16);
    }

    private void addListeners() {
        // Close simply disposes the dialog, which ends the modal wait of whoever showed it.
        closeButton.addActionListener(new DisposeActionListener(this));

        addWindowListener(new CloseBlockingListener(this));
    }

    /**
     * Called when communication with the target ends, with failed choosing whether the status
     * shows the failure text. The close-operation change takes effect at once on the caller's
     * thread, while the component changes are queued to the Swing event thread.
     */
    public void setConnectFailed(boolean failed)
    {
        // From here on, the title-bar close disposes the dialog instead of being ignored.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        SwingUtilities.invokeLater(new ConnectFailureUpdater(this, failed));
    }

    /**
     * Returns the live label that is displayed, so setting its text changes what the dialog shows.
     */
    public DescriptionLabel getRalsanexServiceValue() {
        return ralsanexServiceValue;
    }

    public DescriptionLabel getDeviceInfoServiceValue() {
        return deviceInfoServiceValue;
    }

    public DescriptionLabel getManufacturerValue() {
        return manufacturerValue;
    }

    public DescriptionLabel getModelValue() {
        return modelValue;
    }

    public DescriptionLabel getFirmwareVersionValue() {
        return firmwareVersionValue;
    }

    public DescriptionLabel getSoftwareVersionValue() {
        return softwareVersionValue;
    }

    public DescriptionLabel getL2capPsmValue() {
        return l2capPsmValue;
    }

    public DescriptionLabel getStatusValue() {
        return statusValue;
    }

    /**
     * Reports only the value last given to setFinished, which is false by default.
     */
    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
