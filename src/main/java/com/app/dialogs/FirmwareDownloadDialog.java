/*
 * Shows a modal dialog that lists the online firmware catalog as a checkable tree of families,
 * devices and entries, lets the user pick a target folder and starts downloads for the checked
 * entries. The constructor builds the layout and wires the button listeners. It then blocks in
 * setVisible until startDownload disposes the dialog or the user closes it, after which callers
 * read getFirmwarePath. startDownload turns each checked item into a downloader through the
 * catalog and asks before overwriting files that already exist. It then starts the accepted
 * downloaders asynchronously and hands them to a DownloadMonitor thread.
 */
package com.app.dialogs;

import com.Framework.DeviceUtils;
import com.Framework.Main.AbstractMain;
import com.Framework.docking.ToolType;
import com.i.devices.CheckTree;
import com.i.devices.NodeState;
import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.RoundedTextField;
import com.dorvitra.download.FileDownloader;
import com.dorvitra.download.FirmwareCatalog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class FirmwareDownloadDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    // True if the online firmware catalog could be loaded, false o/w.
    public static boolean onlineAvailable = FirmwareCatalog.getInstance().loadFirmwareXml();
    /**
     * Same shared catalog instance that onlineAvailable loaded; startDownload uses it to create
     * the downloaders.
     */
    private FirmwareCatalog firmwareRepository = FirmwareCatalog.getInstance();

    /**
     * Sets the dialog icon and is the log source that DownloadMonitor uses.
     */
    protected final ToolType toolType = ToolType.WD;

    /**
     * Fallback folder shown when the constructor's workspace path is not an existing directory.
     */
    private final String defaultFolder = AbstractMain.getWorkspaceDir();
    /**
     * Holds the folder plus file name of the first download and is what getFirmwarePath returns;
     * it stays null unless startDownload gets past both of its checks.
     */
    private String selectedFolder = null;

    // UI Elements.
    private HoverIconButton browseButton;
    private HoverIconButton downloadButton;
    private HoverIconButton selectAllButton;
    private HoverIconButton deselectAllButton;
    /**
     * Package-private so BrowseListener and startDownload can read and set the target folder.
     */
    RoundedTextField folderField;
    private JPanel treePanel;
    /**
     * Package-private so the select-all and deselect-all listeners can toggle every node.
     */
    CheckTree firmwareTree;

    // Constructor
    public FirmwareDownloadDialog(JFrame parent, String workspacePath) {
        // Modal, so the setVisible(true) at the end blocks the caller until the dialog is disposed
        // or closed.
        super(parent, "Download Firmware From Web", true);

        DeviceUtils.setDialogIcon(this, toolType);

        // If the catalog failed to load, only an error box appears and the return skips layout, so
        // the dialog is never displayed and getFirmwarePath returns null.
        if (!onlineAvailable) {
            JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "Online resources are not available.",
                    "No firmware.xml file found!", JOptionPane.ERROR_MESSAGE);
            return;
        }

        layoutComponents();
        attachListeners();

        // Use the given path if it is an existing directory, else the default folder.
        this.folderField.setText((workspacePath != null && !workspacePath.isEmpty()
                && new File(workspacePath).exists() && new File(workspacePath).isDirectory()) ? workspacePath
                        : defaultFolder);

        // pack lays out the components first, then setSize overrides the packed size with a fixed
        // 720 by 450.
        pack();
        setSize(720, 450);
        setLocationRelativeTo(null);
        setVisible(true);
    }

    /**
     * Places three rows in contentPanel: the folder controls at gridy 0, the scrollable tree at
     * gridy 2 and the button bar at gridy 4.
     */
    private void layoutComponents() {
        /**
         * Component hierarchy:
         *
         * getContentPane(): [BorderLayout.CENTER] |--> contentPanel:
         * [GridBagLayout.class] |--> panel: [GridBagLayout.class] |-->
         * {browseButton, folderField} |--> {DescriptionLabel} [GridBagConstraints.CENTER]
         * |--> treePanel/firmwareJTree [GridBagConstraints.CENTER] |-->
         * {downloadButton} [GridBagConstraints.CENTER]
         */

        /////////////////////////////////////////////////////////////////////////////////
        // GROUP 1: getContentPane() INITIALIZATION // [BorderLayout.CENTER]
        /////////////////////////////////////////////////////////////////////////////////
        getContentPane().setLayout(new BorderLayout(0, 0));
        final JPanel contentPanel = new JPanel();
        contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        getContentPane().add(contentPanel);
        /////////////////////////////////////////////////////////////////////////////////
        // GROUP 2: contentPanel INITIALIZATION // [GridBagLayout.class]
        final GridBagLayout gbLayout = new GridBagLayout();
        // The single column has a 244 px minimum and weight 1, so it takes all extra width.
        gbLayout.columnWidths = new int[] { 244, 0 };
        gbLayout.rowHeights = new int[] { 42, 20, 0, 20, 0, 0 }; // Heights for "panel", "treePanel/firmwareJTree",
        // "downloadButton".
        gbLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
        gbLayout.rowWeights = new double[] { 0, 0, 1, 0, 0, Double.MIN_VALUE }; // 1st weight for "treePanel/firmwareJTree"
        // Rows 1 and 3 hold no component, so their 20 px minimums act as fixed gaps. Only row 2
        // has weight, so only the tree area grows when the dialog is resized.
        contentPanel.setLayout(gbLayout);
        /////////////////////////////////////////////////////////////////////////////////
        // GROUP 3: panel INITIALIZATION // [GridBagLayout.class]
        final JPanel panel = new JPanel();
        final GridBagConstraints gbcPanel = new GridBagConstraints();
        gbcPanel.insets = new Insets(0, 0, 5, 0);
        gbcPanel.fill = GridBagConstraints.BOTH;
        gbcPanel.gridx = 0;
        gbcPanel.gridy = 0;
        contentPanel.add(panel, gbcPanel);
        /////////////////////////////////////////////////////////////////////////////////
        // GROUP 4: INTERNAL panel INITIALIZATION // [GridBagLayout.class]
        final GridBagLayout gbLayout4 = new GridBagLayout();
        // Only column 1 carries weight, so the folder field stretches while the Browse button
        // keeps its preferred width.
        gbLayout4.columnWidths = new int[] { 0, 67, 0 };
        gbLayout4.rowHeights = new int[] { 0,23,0 };
        gbLayout4.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
        gbLayout4.rowWeights = new double[] { 0.0, 0, Double.MIN_VALUE };
        panel.setLayout(gbLayout4);
        /////////////////////////////////////////////////////////////////////////////////
        // GROUP 5: INTERNAL panel JLABEL INITIALIZATION // [GridBagConstraints.class]
        final DescriptionLabel lblSelectFolder = new DescriptionLabel("Please select the folder to save firmware:");
        final GridBagConstraints gbcLblFolder = new GridBagConstraints();
        gbcLblFolder.anchor = GridBagConstraints.WEST;
        gbcLblFolder.insets = new Insets(0, 0, 5, 0);
        // Spans both columns so the label sits above the Browse button and the field.
        gbcLblFolder.gridwidth = 2;
        gbcLblFolder.gridx = 0;
        gbcLblFolder.gridy = 0;
        panel.add(lblSelectFolder, gbcLblFolder);
        /////////////////////////////////////////////////////////////////////////////////
        // GROUP 6: browseButton INITIALIZATION // [GridBagConstraints.class]
        browseButton = new HoverIconButton("Browse");
        final GridBagConstraints gbcBrowseButton = new GridBagConstraints();
        gbcBrowseButton.insets = new Insets(0, 0, 0, 5);
        gbcBrowseButton.anchor = GridBagConstraints.NORTHWEST;
        gbcBrowseButton.gridx = 0;
        gbcBrowseButton.gridy = 1;
        panel.add(browseButton, gbcBrowseButton);
        /////////////////////////////////////////////////////////////////////////////////
        // GROUP 7: folderField INITIALIZATION // [GridBagConstraints.class]
        folderField = new RoundedTextField();
        // Not editable, so the field changes only through the constructor's default and the Browse
        // chooser.
        folderField.setEditable(false);
        final GridBagConstraints gbcFolderTextBox = new GridBagConstraints();
        gbcFolderTextBox.fill = GridBagConstraints.HORIZONTAL;
        gbcFolderTextBox.gridx = 1;
        gbcFolderTextBox.gridy = 1;
        panel.add(folderField, gbcFolderTextBox);
        folderField.setColumns(10);
        /////////////////////////////////////////////////////////////////////////////////
        // GROUP 4: firmwareTree (JTREE) INITIALIZATION // [GridBagConstraints.class]
        final BorderedScrollPane scrollPane = new BorderedScrollPane();
        final GridBagConstraints gbcScrollPane = new GridBagConstraints();
        gbcScrollPane.insets = new Insets(0, 0, 5, 0);
        gbcScrollPane.fill = GridBagConstraints.BOTH;
        gbcScrollPane.gridx = 0;
        gbcScrollPane.gridy = 2;
        contentPanel.add(scrollPane, gbcScrollPane);
        //////////////////////////////////////////////////////////////////////////////////
        // SUB GROUP 4: treePanel INITIALIZATION // [GridBagConstraints.class]
        treePanel = new JPanel();
        // The tree sits in a white panel inside the scroll pane, so the space below the tree has
        // the same background.
        treePanel.setBackground(Color.WHITE);
        scrollPane.setBackgroundMode(true, false);
        scrollPane.setViewportView(treePanel);
        final GridBagLayout gbLayoutTpanel = new GridBagLayout();
        gbLayoutTpanel.columnWidths = new int[] { 50, 0 };
        gbLayoutTpanel.rowHeights = new int[] { 0, 0, 0 }; // Heights for "treePanel/jTree", "spacerPanel"
        gbLayoutTpanel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
        // The tree row and the spacer row both have weight 1, so they split any extra height and
        // the white spacer fills the area under a short tree.
        gbLayoutTpanel.rowWeights = new double[] { 1, 1.0, Double.MIN_VALUE }; // 1st weight for "treePanel/jTree"
        treePanel.setLayout(gbLayoutTpanel);
        //////////////////////////////////////////////////////////////////////////////////
        // SUB GROUP 5: firmwareTree (JTREE) INITIALIZATION // [GridBagConstraints.class]
        firmwareTree = new CheckTree();
        // The root node is hidden, so family nodes appear as the top level.
        firmwareTree.setRootVisible(false);
        firmwareTree.setModel(new DefaultTreeModel(buildTreeRoot()));

        final GridBagConstraints gbcJtree = new GridBagConstraints();
        gbcJtree.insets = new Insets(0, 0, 5, 0);
        gbcJtree.gridx = 0;
        gbcJtree.gridy = 0;
        gbcJtree.fill = GridBagConstraints.BOTH;
        treePanel.add(firmwareTree, gbcJtree);

        final JPanel spacerPanel = new JPanel();
        spacerPanel.setBackground(Color.WHITE);
        final GridBagConstraints gbcSpacerPanel = new GridBagConstraints();
        gbcSpacerPanel.fill = GridBagConstraints.BOTH;
        gbcSpacerPanel.gridx = 0;
        gbcSpacerPanel.gridy = 1;
        treePanel.add(spacerPanel, gbcSpacerPanel);
        //////////////////////////////////////////////////////////////////////////////////
        /////////////////////////////////////////////////////////////////////////////////
        // GROUP 5: selectAll/deselectAll/download BUTTONS INITIALIZATION //
        // [GridBagConstraints.class]
        final JPanel buttonPanel = new JPanel();
        final GridBagConstraints gbcButtonPanel = new GridBagConstraints();
        gbcButtonPanel.fill = GridBagConstraints.HORIZONTAL;
        gbcButtonPanel.gridx = 0;
        gbcButtonPanel.gridy = 4;
        contentPanel.add(buttonPanel, gbcButtonPanel);
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

        // Glue before, between and after the button groups keeps Select All and Deselect All
        // together and separates them from Download.
        buttonPanel.add(Box.createHorizontalGlue());

        selectAllButton = new HoverIconButton("Select All");
        buttonPanel.add(selectAllButton);

        deselectAllButton = new HoverIconButton("Deselect All");
        buttonPanel.add(deselectAllButton);

        buttonPanel.add(Box.createHorizontalGlue());

        downloadButton = new HoverIconButton("Download");
        buttonPanel.add(downloadButton);

        buttonPanel.add(Box.createHorizontalGlue());
        //////////////////////////////////////////////////////////////////////////////////
    }

    /**
     * Each listener keeps a reference to this dialog and reaches its package-private fields or
     * startDownload.
     */
    private void attachListeners() {
        browseButton.addActionListener(new BrowseListener(this));
        downloadButton.addActionListener(new DownloadListener(this));
        selectAllButton.addActionListener(new SelectAllListener(this));
        deselectAllButton.addActionListener(new DeselectAllListener(this));
    }

    /**
     * Builds a three-level tree from the catalog's nested maps: family names map to device maps,
     * and each device maps to a list of string arrays that become leaf nodes. Order follows
     * HashMap iteration, so nodes are not sorted. A device whose list is null gets a node with no
     * children.
     */
    private DefaultMutableTreeNode buildTreeRoot() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(new NodeState("root", null, null));

        String[] SDK_PATH = null;
        String SDK_FOLDER = null;
        HashMap families = FirmwareCatalog.getInstance().getFamilies();
        for (Object objFamily : families.keySet()) {
            String family = (String) objFamily;

            DefaultMutableTreeNode familyNode = new DefaultMutableTreeNode(new NodeState(family, null, null));
            root.add(familyNode);
            HashMap<String, ArrayList<String[]>> devices = (HashMap<String, ArrayList<String[]>>) families.get(family);

            for (Object objDevice : devices.keySet()) {
                String device = (String) objDevice;

                DefaultMutableTreeNode deviceNode = new DefaultMutableTreeNode(new NodeState(device, null, null));
                familyNode.add(deviceNode);

                ArrayList<String[]> sdks = devices.get(device);
                if (sdks != null) {
                    for (String[] sdk : sdks) {
                        // Each array needs at least three elements, which fill the leaf's
                        // NodeState in order.
                        DefaultMutableTreeNode sdkNode = new DefaultMutableTreeNode(new NodeState(sdk[0], sdk[1], sdk[2]));
                        deviceNode.add(sdkNode);
                    }
                }
            }
        }

        return root;
    }

    /**
     * Returns the path set by startDownload; for example, folder "fw" and file "a.bin" give
     * "fw/a.bin" where the separator is a slash. It is null if no download step was reached.
     */
    public String getFirmwarePath() {
        return selectedFolder;
    }

    /**
     * Called from DownloadListener on the event thread. It checks the folder and the checked
     * items, then filters files that already exist through an overwrite prompt. It disposes the
     * dialog before starting downloads so that the modal constructor returns.
     */
    final void startDownload() {

        // An empty folder shows an error and leaves the dialog open for another try.
        if (folderField.getText().isEmpty()) {
            JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "Please select a folder to download firmware.",
                    "No file selected!", JOptionPane.ERROR_MESSAGE);
        } else {
            ArrayList fileDownloaders = new ArrayList();
            // Each checked item is cast to String and passed to the catalog together with the
            // folder, so getCheckedItems must return strings.
            ArrayList checkedSdk = firmwareTree.getCheckedItems();
            for (int i = 0; i < checkedSdk.size(); i++)
                fileDownloaders.add(firmwareRepository.createDownloader((String) checkedSdk.get(i),
                        folderField.getText(), false));

            int downloadersCount = fileDownloaders.size();
            // If nothing is checked, there are no downloaders, so the user is asked to select one
            // and the dialog stays open.
            if (downloadersCount <= 0) {
                JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "Please select a firmware to download.",
                        "No firmware selected!", JOptionPane.ERROR_MESSAGE);
            } else {
                ArrayList downloads = new ArrayList();
                // Because || short-circuits, the overwrite prompt appears only for downloaders
                // that report no download is needed, and only those answered Yes are kept. With
                // three checked items where one file exists and the user answers No, two downloads
                // remain.
                for (int i = 0; i < downloadersCount; i++)
                    if (((FileDownloader) fileDownloaders.get(i)).isNeedsDownload()
                            || JOptionPane.showOptionDialog(AbstractMain.getMainFrame(),
                                    "<html>File:<br>" + ((FileDownloader) fileDownloaders.get(i)).getFilePath()
                                    + "<br>already exist. Do you wish to "
                                    + "overwrite it?" + "</html>", "Overwrite this file", JOptionPane.YES_NO_OPTION,
                                    JOptionPane.WARNING_MESSAGE, null, new String[] { "Yes", "No" },
                                    "Yes") == JOptionPane.YES_OPTION)
                        downloads.add((FileDownloader) fileDownloaders.get(i));

                // Disposing ends the modal setVisible call, so the constructor returns and callers
                // can read getFirmwarePath.
                dispose();
                // If every file already existed and the user declined each overwrite, the path of
                // the first downloader's existing file is still reported.
                if (downloads.size() <= 0) {
                    selectedFolder = folderField.getText() + File.separator
                            + ((FileDownloader) fileDownloaders.get(0)).getFileName();
                }
                else {
                    // needsDownload is set true on each accepted downloader, including those the
                    // user agreed to overwrite, before startAsync.
                    for (int i = 0; i < downloads.size(); i++) {
                        ((FileDownloader) downloads.get(i)).setNeedsDownload(true);
                        ((FileDownloader) downloads.get(i)).startAsync();
                    }

                    // The reported path is the first started download's file; the monitor thread
                    // then waits on all of them off the event thread.
                    selectedFolder = folderField.getText() + File.separator
                            + ((FileDownloader) downloads.get(0)).getFileName();

                    (new Thread(new DownloadMonitor(this, downloads))).start();
                }

            }
        }
    }
}
