/*
 * Shows a modal dialog in which the user picks a folder for a custom pack, previews what loading
 * it yields, and on OK stores it as the override directory and reloads the device database. The
 * dialog keeps the selection state that its package-private action listeners read and write: the
 * path field text, the changed flag, the load result and the deviation map. Browse and Clear
 * update the field and the deviations, Show Info reads them, OK calls applySelection and then
 * dispose, and Cancel only disposes. loadPack asks the device database to select a candidate pack
 * as soon as one is shown, before OK is pressed.
 */
package com.support.chooser;

import com.Framework.BusyStateListener;
import com.Framework.ByteUtils;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.SmartSnippetsTool;
import com.velraria.packs.PackSource;
import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.RoundedTextField;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Dialog for choosing support pack or SDK.
 */
public class SupportPackChooser extends JDialog {

  private static final long serialVersionUID = 1L;

  //--------------------------------------------------------------------------

  /**
   * Currently enabled support pack path, if any.
   */
  final String activePath = AbstractMain.getOverrideDir();

  /**
   * Reference to self for the action listeners.
   */
  final SupportPackChooser dialog = this;

  /**
   * Host notified of busy state changes.
   */
  private final BusyStateListener host;

  /**
   * True if selected path loaded successfully.
   */
  private boolean loaded = false;

  /**
   * True if user already changed the selection.
   */
  boolean changed = false;

  /**
   * Deviations resulting from last chip pack query.
   */
  HashMap deviations;

  /**
   * GUI Elements.
   */
  RoundedTextField pathField;
  /**
   * Package-private so the browse and clear actions can blank them; loadPack passes them to the
   * validation message display.
   */
  DescriptionLabel detailLabelOne;
  DescriptionLabel detailLabelTwo;
  /**
   * The buttons are private; initListeners attaches all of their behaviour.
   */
  private HoverIconButton browseButton;
  private HoverIconButton clearButton;
  private HoverIconButton cancelButton;
  private HoverIconButton okButton;
  private BorderedScrollPane scrollPane;
  private DescriptionLabel chipsNoteLabel;
  private HoverIconButton locationsButton;

  //--------------------------------------------------------------------------

  /**
   * Creates the dialog.
   */
  public SupportPackChooser(BusyStateListener host) {
  	// A host that is itself a JFrame becomes the owner; otherwise the application's main frame
  	// does. The dialog is modal, so setVisible blocks the caller until the dialog is disposed.
  	super(host instanceof JFrame ? (JFrame) host : AbstractMain.getMainFrame(),
  			"Support Pack Chooser", true);

    this.host = host;
  	// Field initializers have run once super returns, so dialog already refers to this and
  	// activePath has already been read.
  	ByteUtils.setDialogIcon(dialog, null);

    // Layout must run before the listeners and the chips note, because both use components it
    // creates; reversing the order would dereference null fields.
    initLayout();
    initListeners();

    // The note on chips is only shown in ToolBox
    chipsNoteLabel.setVisible(AbstractMain.getProduct().equals(SmartSnippetsTool.ToolBox));

    // Packing first and then pinning the preferred size to the packed size means later pack calls,
    // such as the one after a browse, keep this size.
    pack();
    setPreferredSize(getPreferredSize());
    setResizable(false);
  	// A null reference centres the dialog on the screen.
  	setLocationRelativeTo(null);
  	setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

    // Display active override directory, if any
    if (activePath != null) {
      // With an override active, the dialog shows and reloads it, so loaded and deviations
      // describe it and an unchanged OK returns early in applySelection.
      pathField.setText(activePath);
      loadPack(activePath);
    }
  }

  //--------------------------------------------------------------------------

  /**
   * Initializes dialog layout.
   */
  private void initLayout() {
    getContentPane().setLayout(new BorderLayout(0, 0));
    JPanel panel = new JPanel();
    panel.setBorder(new EmptyBorder(10, 10, 10, 10));
    getContentPane().add(panel);

    GridBagLayout gbl_panel = new GridBagLayout();
    // Four columns: the label and clear column, the stretching path column that takes all extra
    // width, the Browse column, and a closing zero entry.
    gbl_panel.columnWidths = new int[] {103, 350, 67, 0};
    // Row 3 is an empty 20-pixel spacer, row 4 is the 200-pixel detail area that takes all extra
    // height, and row 6 holds the button strip.
    gbl_panel.rowHeights = new int[] {0, 23, 0, 20, 200, 20, 33, 0};
    gbl_panel.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
    gbl_panel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
    panel.setLayout(gbl_panel);

    DescriptionLabel lblPleaseSelectAn = new DescriptionLabel("Please select Support Pack or SDK:");
    GridBagConstraints gbc_lblPleaseSelectAn = new GridBagConstraints();
    gbc_lblPleaseSelectAn.anchor = GridBagConstraints.NORTHWEST;
    gbc_lblPleaseSelectAn.insets = new Insets(0, 0, 5, 5);
    gbc_lblPleaseSelectAn.gridwidth = 2;
    gbc_lblPleaseSelectAn.gridx = 0;
    gbc_lblPleaseSelectAn.gridy = 0;
    panel.add(lblPleaseSelectAn, gbc_lblPleaseSelectAn);

    pathField = new RoundedTextField();
    // The field is read-only, so its text comes only from the active path, a browse, or a clear.
    pathField.setEditable(false);
    pathField.setColumns(10);
    GridBagConstraints gbc_pathField = new GridBagConstraints();
    gbc_pathField.fill = GridBagConstraints.HORIZONTAL;
    gbc_pathField.insets = new Insets(0, 0, 5, 5);
    gbc_pathField.gridwidth = 2;
    gbc_pathField.gridx = 0;
    gbc_pathField.gridy = 1;
    panel.add(pathField, gbc_pathField);

    browseButton = new HoverIconButton("Browse");
    GridBagConstraints gbc_btnNewButton = new GridBagConstraints();
    gbc_btnNewButton.anchor = GridBagConstraints.NORTHWEST;
    gbc_btnNewButton.insets = new Insets(0, 0, 5, 0);
    gbc_btnNewButton.gridx = 2;
    gbc_btnNewButton.gridy = 1;
    panel.add(browseButton, gbc_btnNewButton);

    clearButton = new HoverIconButton("Clear selection");
    GridBagConstraints gbc_clearButton = new GridBagConstraints();
    gbc_clearButton.fill = GridBagConstraints.BOTH;
    gbc_clearButton.insets = new Insets(0, 0, 5, 5);
    gbc_clearButton.gridx = 0;
    gbc_clearButton.gridy = 2;
    panel.add(clearButton, gbc_clearButton);

    chipsNoteLabel = new DescriptionLabel("Chips from all families will be available.");
    GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
    gbc_lblNewLabel.anchor = GridBagConstraints.WEST;
    gbc_lblNewLabel.fill = GridBagConstraints.VERTICAL;
    gbc_lblNewLabel.insets = new Insets(0, 0, 5, 0);
    gbc_lblNewLabel.gridwidth = 2;
    gbc_lblNewLabel.gridx = 1;
    gbc_lblNewLabel.gridy = 2;
    panel.add(chipsNoteLabel, gbc_lblNewLabel);

    scrollPane = new BorderedScrollPane();
    GridBagConstraints gbc_scrollPane = new GridBagConstraints();
    gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
    gbc_scrollPane.fill = GridBagConstraints.BOTH;
    gbc_scrollPane.gridwidth = 3;
    gbc_scrollPane.gridx = 0;
    gbc_scrollPane.gridy = 4;
    scrollPane.setBackgroundMode(true, false);
    panel.add(scrollPane, gbc_scrollPane);

    JPanel panel_1 = new JPanel();
    // The detail labels sit inside the scroll pane's viewport, so long validation text scrolls
    // instead of growing the fixed-size dialog.
    scrollPane.setViewportView(panel_1);
    GridBagLayout gbl_panel_1 = new GridBagLayout();
    gbl_panel_1.columnWidths = new int[]{0, 0};
    gbl_panel_1.rowHeights = new int[]{0, 0, 0};
    gbl_panel_1.columnWeights = new double[]{0.0, Double.MIN_VALUE};
    gbl_panel_1.rowWeights = new double[]{1.0, 1.0, Double.MIN_VALUE};
    panel_1.setLayout(gbl_panel_1);

    detailLabelOne = new DescriptionLabel("");
    GridBagConstraints gbc_detailLabelOne = new GridBagConstraints();
    gbc_detailLabelOne.anchor = GridBagConstraints.WEST;
    gbc_detailLabelOne.insets = new Insets(0, 0, 5, 0);
    gbc_detailLabelOne.gridx = 0;
    gbc_detailLabelOne.gridy = 0;
    panel_1.add(detailLabelOne, gbc_detailLabelOne);

    detailLabelTwo = new DescriptionLabel("");
    GridBagConstraints gbc_detailLabelTwo = new GridBagConstraints();
    gbc_detailLabelTwo.anchor = GridBagConstraints.WEST;
    gbc_detailLabelTwo.gridx = 0;
    gbc_detailLabelTwo.gridy = 1;
    panel_1.add(detailLabelTwo, gbc_detailLabelTwo);

    // Horizontal glue between the buttons spreads Locations, OK and Cancel across the full width.
    JPanel plasterPanel = new JPanel();
    plasterPanel.setLayout(new BoxLayout(plasterPanel, BoxLayout.X_AXIS));
    locationsButton = new HoverIconButton("Support Pack Locations");
    plasterPanel.add(locationsButton);
    plasterPanel.add(Box.createHorizontalGlue());
    okButton = new HoverIconButton("OK");
    plasterPanel.add(okButton);
    plasterPanel.add(Box.createHorizontalGlue());
    cancelButton = new HoverIconButton("Cancel");
    plasterPanel.add(cancelButton);
    GridBagConstraints gbc_plasterPanel = new GridBagConstraints();
    gbc_plasterPanel.anchor = GridBagConstraints.NORTH;
    gbc_plasterPanel.fill = GridBagConstraints.HORIZONTAL;
    gbc_plasterPanel.gridwidth = 3;
    gbc_plasterPanel.gridx = 0;
    gbc_plasterPanel.gridy = 6;
    panel.add(plasterPanel, gbc_plasterPanel);
    // The trailing glue is added after the strip is placed; BoxLayout still lays it out as the
    // last child, after Cancel.
    plasterPanel.add(Box.createHorizontalGlue());
  }

  //--------------------------------------------------------------------------

  /**
   * Registers listeners with GUI objects.
   */
  private void initListeners() {
    // Each listener gets this chooser and works directly on its package-private fields.
    browseButton.addActionListener(new BrowseAction(this));
    clearButton.addActionListener(new ClearSelectionAction(this));
    locationsButton.addActionListener(new ShowInfoAction(this));
    okButton.addActionListener(new OkAction(this));
    cancelButton.addActionListener(new CancelAction(this));
  }

  //--------------------------------------------------------------------------

  @Override
  public void dispose() {
    // When the last loadPack failed or none ran, the override directory is set to null. This
    // happens whichever way the dialog closes, including after OK, where applySelection has
    // already stored the path.
    if (!this.loaded) {
      AbstractMain.setOverrideDir(null);
    }
    // The parent dispose runs last, after the override check.
    super.dispose();
  }

  //--------------------------------------------------------------------------

  /**
   * Loads selected override pack.
   * @param path Override directory.
   */
  final void loadPack(String path) {
    // loadPack fills both lists and the map. The first entry of each list becomes the device DB's
    // error and warning log.
    ArrayList log = new ArrayList();
    ArrayList warn = new ArrayList();
    HashMap deviations = new HashMap();
    // findConfigFile maps the chosen folder to the path handed to selectPack; the result replaces
    // path, so the raw folder is not used after this.
    path = AbstractMain.getDeviceDb().findConfigFile(path);
    // loaded records selectPack's result, and dispose relies on it later.
    this.loaded = AbstractMain.getDeviceDb().selectPack(path, PackSource.CUSTOM,
        log, warn, deviations);

    // Store the first error and warning log found
    AbstractMain.getDeviceDb().setErrorLog((String) log.get(0));
    AbstractMain.getDeviceDb().setWarningLog((String) warn.get(0));
    ToolboxMain.showValidationMessage(false, detailLabelOne, detailLabelTwo, dialog);
    // The local map replaces the previous deviations wholesale, so ShowInfoAction always sees the
    // result of the latest load or clear.
    this.deviations = deviations;
  }

  //--------------------------------------------------------------------------

  /**
   * Applies selection: change the package selection, clear the device DB and reload.
   */
  final void applySelection(String selectedPath) {

    // Without a host nothing is applied, not even the override directory.
    if (host != null) {

      // Busy is cleared before the early return, so the host leaves the busy state even when
      // nothing changes.
      host.setBusy(false);

      // Don't apply anything if the current selection was re-selected and nothing changed
      if (!changed &&
          (activePath == null &&  selectedPath == null ||
          (activePath != null &&  selectedPath != null) && activePath.equals(selectedPath))) {
        // Returns only when the user neither browsed nor cleared and both paths are null or equal
        // strings. Example: active /a, field /a and changed false return here. Once changed is
        // true the reload runs even if the same folder was picked again.
        return;
      }

      // The override is stored before the database is reset and reloaded from config, in that
      // order.
      AbstractMain.setOverrideDir(selectedPath);

      // Clear all pack state and reload the packs
      AbstractMain.getDeviceDb().reset();

      AbstractMain.getDeviceDb().reloadFromConfig();

      // Busy is set again only when a pack path was applied; clearing the selection leaves it
      // false.
      if (selectedPath != null) {
        host.setBusy(true);
      }
      // The host is cancelled on every applied change, whether a pack was set or cleared.
      host.cancel();
    }
  }

}
