/*
 * Shows a modal dialog listing, for each chip family, the folder its pack was loaded from. The
 * caller passes either a deviation map or null. Null means the active map from the device database
 * is listed, and the warning label stays hidden. A non-null map is listed instead and the warning
 * is shown, wrapped to the packed width. The dialog is packed once to learn its width, then packed
 * again after the wrapped warning text is set.
 */
package com.support.chooser;

import com.Framework.Main.AbstractMain;
import com.Framework.ChipFamily;
import com.Framework.ByteUtils;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

class SupportPackInfoDialog extends JDialog {

  private static final long serialVersionUID = 1L;

  //--------------------------------------------------------------------------

  /**
   * GUI elements.
   */
  private DescriptionLabel warningLabel;
  private DescriptionLabel infoLabel;
  private HoverIconButton okButton;

  //--------------------------------------------------------------------------

  /**
   * Creates the dialog.
   * @param parent Dialog on which to align info dialog: typically the host.
   */
  public SupportPackInfoDialog(JDialog parent, HashMap deviations) {
    // Modal with the chooser as owner, so it blocks the chooser until closed.
    super(parent, "Support Pack Info", true);

  	ByteUtils.setDialogIcon(this, null);

  	// Whether a map was passed decides both the warning and which map fillInfo lists.
  	boolean devFound = deviations != null;

  	// Initialize dialog layout
    initLayout();
    initListeners();
    // The list must be filled before the first pack so the measured width includes it.
    fillInfo(deviations);
    warningLabel.setVisible(devFound);
    // The first pack yields the width that the warning text is wrapped to.
    pack();

	// Wrap the warning text to the dialog width
    if (devFound) {
      String noteString = "Warning: Deviations detected from what is currently active! " +
      		"(Provided details respect changes found in " + parent.getTitle() + ", that are yet to be applied).";
      // The body width is the packed width minus 190, so a 480-pixel dialog gives 290px. Each %1s
      // has a field width of 1 with no argument index, so the two specifiers take the width and
      // the text in turn.
      warningLabel.setText(String.format(
          "<html><body style='width: %1spx; text-align: justify; text-justify: inter-word;'>%1s",
          this.getSize().width - 190, "<html>" + noteString + "</html>"));
      // A second pack resizes the dialog to the wrapped warning's height.
      pack();
    }

    // Finalize dialog info
    setResizable(false);
  	setLocationRelativeTo(null);
  	setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
  }

  //--------------------------------------------------------------------------

  /**
   * Initializes dialog layout.
   */
  private void initLayout() {

    getContentPane().setLayout(new BorderLayout(0, 0));

    JPanel panel = new JPanel();
    panel.setBorder(new EmptyBorder(10, 10, 10, 10));
    getContentPane().add(panel, BorderLayout.CENTER);
    GridBagLayout gbl_panel = new GridBagLayout();
    // A single 460-pixel column; the warning, the info list and OK stack in rows 0, 1 and 3.
    gbl_panel.columnWidths = new int[]{460, 0};
    gbl_panel.rowHeights = new int[]{0, 0, 20, 0, 0};
    gbl_panel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
    gbl_panel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
    panel.setLayout(gbl_panel);

    // The placeholder text is replaced before display whenever the label is visible.
    warningLabel = new DescriptionLabel("<warning>");
    // The colour comes from the look-and-feel key ErrorColor, which may be unset.
    warningLabel.setForeground(UIManager.getColor("ErrorColor"));
    GridBagConstraints gbc_warningLabel = new GridBagConstraints();
    gbc_warningLabel.insets = new Insets(0, 0, 5, 0);
    gbc_warningLabel.gridx = 0;
    gbc_warningLabel.gridy = 0;
    panel.add(warningLabel, gbc_warningLabel);

    infoLabel = new DescriptionLabel("<info>");
    GridBagConstraints gbc_infoLabel = new GridBagConstraints();
    gbc_infoLabel.anchor = GridBagConstraints.WEST;
    gbc_infoLabel.insets = new Insets(0, 0, 5, 0);
    gbc_infoLabel.gridx = 0;
    gbc_infoLabel.gridy = 1;
    panel.add(infoLabel, gbc_infoLabel);

    okButton = new HoverIconButton("OK");
    GridBagConstraints gbc_okButton = new GridBagConstraints();
    gbc_okButton.gridx = 0;
    gbc_okButton.gridy = 3;
    panel.add(okButton, gbc_okButton);
  }

  //--------------------------------------------------------------------------

  /**
   * Registers listeners with objects on dialog.
   */
  private void initListeners() {
    okButton.addActionListener(new CloseInfoAction(this));
  }

  //--------------------------------------------------------------------------

  /**
   * Updates this dialog with current pack loading information.
   */
  private void fillInfo(HashMap deviations) {

    // Ensure that we display the deviated state (if any)
    deviations = deviations != null ? deviations : AbstractMain.getDeviceDb().getActiveMap();

    // The locations are built as an HTML bullet list, one item per chip family key.
    String packLocations = "<html><ul>";
    for (Iterator iter = deviations.keySet().iterator(); iter.hasNext();) {
      ChipFamily family = (ChipFamily) iter.next();
      packLocations += "<li><b>" + family.getLabel() + ":</b> ";
      // Each value is an Object array whose element 1 is a path string; any other shape fails the
      // cast.
      String devicePath = (String) ((Object[]) deviations.get(family))[1];
      // Drops the file name; a path with no separator makes lastIndexOf return -1 and substring
      // throw.
      String deviceFolder = devicePath.substring(0, devicePath.lastIndexOf(System.getProperty("file.separator")));
      // A trailing config folder is dropped as well. Example: /packs/x/config/dev.xml becomes
      // /packs/x/config and then /packs/x.
      if (deviceFolder.endsWith("config")) {
        deviceFolder = deviceFolder.substring(0, deviceFolder.lastIndexOf(System.getProperty("file.separator"))) ;
      }
      packLocations += deviceFolder + "</li>";
    }
    packLocations += "</ul></html>";
    this.infoLabel.setText(packLocations);
  }

}
