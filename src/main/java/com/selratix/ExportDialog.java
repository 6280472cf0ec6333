/*
 * Modal dialog that exports a memory panel's data to a file. The constructor builds the layout,
 * groups the three radio buttons, hooks Browse to a file chooser and Ok to SaveActionListener,
 * then shows or hides options by panel type and prefills the path from the panel's export path.
 * Its package-private fields are read by those listeners and by the save tasks. The tasks take the
 * selected table's bytes, the hex start address from parseAddress and the path, then close the
 * dialog and write on a new thread.
 */
package com.selratix;

import com.Framework.DeviceUtils;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.RoundedTextField;
import com.d.sections.DualTablePanel;
import com.d.sections.SectionedPanel;
import com.norvetra.ui.FlashPanel2;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public class ExportDialog extends JDialog {
  private static final long serialVersionUID7 = 1L;
  /**
   * Panel being exported; it supplies the tables, the address field, the log type and the save
   * routine.
   */
  final AbstractMemoryPanel source;
  /**
   * Lets the listener classes use the dialog as the parent of message boxes.
   */
  final JDialog self = this;

  /**
   * The three radio buttons and fileField are read by SaveActionListener and the save tasks to
   * decide what to write and where.
   */
  JRadioButton contentRadio;
  JRadioButton burnRadio;
  JRadioButton wholeFlashRadio;
  private HoverIconButton okButton;
  RoundedTextField fileField;
  private HoverIconButton browseButton;


  public ExportDialog(JFrame parentFrame, AbstractMemoryPanel owner) {
    // The final true makes the dialog modal.
    super(parentFrame, "Export memory to file", true);
    DeviceUtils.setDialogIcon(this, owner.getType());
    source = owner;
    buildLayout();
    wireListeners();

    // Content to Burn stays visible for other panel types; for sectioned panels it shows only when
    // the selected section is a DualTablePanel.
    if (owner.getPanel() instanceof SectionedPanel) {
      burnRadio.setVisible(((SectionedPanel)owner.getPanel()).getSelectedSection() instanceof DualTablePanel);
    }

    // Checked on the owner itself, not its inner panel: the whole-image option appears only for a
    // FlashPanel2 that already holds read data, and WholeFlashSaveTask's cast relies on this.
    if (owner instanceof FlashPanel2) {
      wholeFlashRadio.setVisible(((FlashPanel2)owner).hasReadData());
    } else {
      wholeFlashRadio.setVisible(false);
    }

    fileField.setText(owner.getExportPath());
    pack();

    setResizable(false);
    // A null argument centers the dialog on the screen.
    setLocationRelativeTo(null);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
  }


  private void buildLayout() {
    getContentPane().setLayout(new BorderLayout(0, 0));

    JPanel contentPanel = new JPanel();
    contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
    getContentPane().add(contentPanel, BorderLayout.CENTER);
    GridBagLayout gblContentPanel = new GridBagLayout();
    gblContentPanel.columnWidths = new int[]{0, 0};
    gblContentPanel.rowHeights = new int[]{0, 0, 0, 10, 0, 0, 10, 0, 0};
    gblContentPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
    gblContentPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
    contentPanel.setLayout(gblContentPanel);

    JLabel lblSelectTableTo = new JLabel("Select table to export data:");
    GridBagConstraints gbcLblSelectTableTo = new GridBagConstraints();
    gbcLblSelectTableTo.anchor = GridBagConstraints.WEST;
    gbcLblSelectTableTo.insets = new Insets(0, 0, 5, 0);
    gbcLblSelectTableTo.gridx = 0;
    gbcLblSelectTableTo.gridy = 0;
    contentPanel.add(lblSelectTableTo, gbcLblSelectTableTo);

    contentRadio = new JRadioButton("Content Read");

    GridBagConstraints gbcContentRead = new GridBagConstraints();
    gbcContentRead.anchor = GridBagConstraints.WEST;
    gbcContentRead.insets = new Insets(0, 0, 5, 0);
    gbcContentRead.gridx = 0;
    gbcContentRead.gridy = 1;
    contentPanel.add(contentRadio, gbcContentRead);

    burnRadio = new JRadioButton("Content to Burn");
    GridBagConstraints gbcContentToBurn = new GridBagConstraints();
    gbcContentToBurn.insets = new Insets(0, 0, 5, 0);
    gbcContentToBurn.anchor = GridBagConstraints.WEST;
    gbcContentToBurn.gridx = 0;
    gbcContentToBurn.gridy = 2;
    contentPanel.add(burnRadio, gbcContentToBurn);

    wholeFlashRadio = new JRadioButton("Whole Flash Image");
    GridBagConstraints gbcWholeFlashImage = new GridBagConstraints();
    gbcWholeFlashImage.insets = new Insets(0, 0, 5, 0);
    gbcWholeFlashImage.anchor = GridBagConstraints.WEST;
    gbcWholeFlashImage.gridx = 0;
    gbcWholeFlashImage.gridy = 3;
    contentPanel.add(wholeFlashRadio, gbcWholeFlashImage);

    JLabel lblPleaseSelectThe = new JLabel("Please select the file for saving the memory:");
    GridBagConstraints gbcLblPleaseSelectThe = new GridBagConstraints();
    gbcLblPleaseSelectThe.anchor = GridBagConstraints.WEST;
    gbcLblPleaseSelectThe.insets = new Insets(0, 0, 5, 0);
    gbcLblPleaseSelectThe.gridx = 0;
    gbcLblPleaseSelectThe.gridy = 5;
    contentPanel.add(lblPleaseSelectThe, gbcLblPleaseSelectThe);

    JPanel filePanel = new JPanel();
    GridBagConstraints gbcFilePanel = new GridBagConstraints();
    gbcFilePanel.fill = GridBagConstraints.BOTH;
    gbcFilePanel.insets = new Insets(0, 0, 5, 0);
    gbcFilePanel.gridx = 0;
    gbcFilePanel.gridy = 6;
    contentPanel.add(filePanel, gbcFilePanel);
    GridBagLayout gblFilePanel = new GridBagLayout();
    // A 450-pixel minimum for the path column sets the dialog's width; the Browse button takes the
    // second column.
    gblFilePanel.columnWidths = new int[]{450, 0, 0};
    gblFilePanel.rowHeights = new int[]{20, 0};
    gblFilePanel.columnWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
    gblFilePanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
    filePanel.setLayout(gblFilePanel);

    fileField = new RoundedTextField();
    GridBagConstraints gbcFileField = new GridBagConstraints();
    gbcFileField.insets = new Insets(0, 0, 0, 5);
    gbcFileField.fill = GridBagConstraints.HORIZONTAL;
    gbcFileField.gridx = 0;
    gbcFileField.gridy = 0;
    filePanel.add(fileField, gbcFileField);
    fileField.setColumns(10);

    browseButton = new HoverIconButton("Browse");
    GridBagConstraints gbcBtnBrowse = new GridBagConstraints();
    gbcBtnBrowse.gridx = 1;
    gbcBtnBrowse.gridy = 0;
    filePanel.add(browseButton, gbcBtnBrowse);

    okButton = new HoverIconButton("Ok");
    GridBagConstraints gbcBtnOk = new GridBagConstraints();
    gbcBtnOk.gridx = 0;
    gbcBtnOk.gridy = 8;
    contentPanel.add(okButton, gbcBtnOk);
  }


  private void wireListeners() {
    // Grouping keeps at most one option selected, which SaveActionListener's if-else chain relies
    // on.
    ButtonGroup radioGroup = new ButtonGroup();
    radioGroup.add(contentRadio);
    radioGroup.add(burnRadio);
    radioGroup.add(wholeFlashRadio);

    browseButton.addActionListener(new BrowseActionListener(this));
    okButton.addActionListener(new SaveActionListener(this));
  }


  /**
   * A table counts as having data when tableToBytes returns non-null for it. Content Read is
   * preferred when both tables have data; an empty read table with a filled burn table selects
   * Content to Burn. Returns false only when neither table has data, while other panel types leave
   * the buttons untouched and return true. The whole-flash button is never changed here.
   */
  public boolean updateRadioButtons() {
    boolean atleastOneButtonIsEnabled = true;

    if (source.getPanel() instanceof SectionedPanel) {
      boolean assignedRead = source.tableToBytes(((SectionedPanel)source.getPanel()).getTable(1), 1, true) != null;
      contentRadio.setEnabled(assignedRead);
      contentRadio.setSelected(assignedRead);
      boolean assignedBurn = source.tableToBytes(((SectionedPanel)source.getPanel()).getTable(2), 1, true) != null;
      burnRadio.setEnabled(assignedBurn);
      burnRadio.setSelected(!assignedRead && assignedBurn);
      atleastOneButtonIsEnabled = assignedRead || assignedBurn;
    } else if (source.getPanel() instanceof ReadBurnTableHolder) {
      boolean assignedRead = source.tableToBytes(((ReadBurnTableHolder)source.getPanel()).getReadTable(), 1, true) != null;
      contentRadio.setEnabled(assignedRead);
      contentRadio.setSelected(assignedRead);
      boolean assignedBurn = source.tableToBytes(((ReadBurnTableHolder)source.getPanel()).getBurnTable(), 1, true) != null;
      burnRadio.setEnabled(assignedBurn);
      burnRadio.setSelected(!assignedRead && assignedBurn);
      atleastOneButtonIsEnabled = assignedRead || assignedBurn;
    }

    return atleastOneButtonIsEnabled;
  }


  public String getFilePath() {
    return fileField.getText();
  }


  /**
   * Writes on a new thread; WriteFileTask takes the data before the address, the reverse of this
   * method's parameter order.
   */
  final void startSave(int baseAddress, byte[] data) {
    (new Thread(new WriteFileTask(this, data, baseAddress))).start();
  }


  /**
   * Reads the panel's address field as hexadecimal after stripping its prefix, and text that does
   * not parse gives 0; for example, stripped text 1F00 gives 7936.
   */
  final int parseAddress() {
    int baseAddress = 0;

    try {
      baseAddress = Integer.parseInt(DeviceUtils.stripHexPrefix(source.getPanel().getAddressField().getText()), 16);
    } catch (NumberFormatException e1) {
      //do nothing
    }
    return baseAddress;
  }
}
