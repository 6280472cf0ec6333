/*
 * A modal dialog, owned by the main frame, that offers a list of section strings in a combo box.
 * OK copies the current selection into selectedSection and then closes; Cancel closes and leaves
 * the field as it was, which is null on a new dialog. Callers read the result through
 * getSelectedSection once the dialog has closed. The message label is exposed so callers can
 * change its text.
 */
package com.w.flash;

import com.Framework.Main.AbstractMain;
import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class SectionSelectDialog extends JDialog
{
  private static final long serialVersionUID = 1L;
  private HoverIconButton okButton;
  private HoverIconButton cancelButton;
  CustomComboBox sectionCombo;
  String selectedSection;
  private DescriptionLabel messageLabel;

  public SectionSelectDialog(String[] values)
  {
    // The true argument makes the dialog modal, so it blocks input to its owner frame while it is
    // open.
    super(AbstractMain.getMainFrame(), "Select Section", true);

    initComponents();
    // setSections must come after initComponents, because it uses the combo box and both buttons
    // that initComponents creates.
    setSections(values);

    // A null argument centres the dialog on the screen.
    setLocationRelativeTo(null);

    pack();
  }

  private void initComponents()
  {
    GridBagLayout gridBagLayout = new GridBagLayout();
    gridBagLayout.columnWidths = new int[] { 249, 0 };
    gridBagLayout.rowHeights = new int[] { 14, 0 };
    // The tiny trailing weight is Double.MIN_VALUE, the usual filler weight for the extra
    // GridBagLayout column and row.
    gridBagLayout.columnWeights = new double[] { 0.0D, 4.9000000000000004E-324D };
    gridBagLayout.rowWeights = new double[] { 0.0D, 4.9000000000000004E-324D };
    getContentPane().setLayout(gridBagLayout);

    JPanel panel = new JPanel();
    panel.setBorder(new EmptyBorder(10, 10, 10, 10));
    GridBagConstraints gbc_panel = new GridBagConstraints();
    gbc_panel.fill = GridBagConstraints.BOTH;
    gbc_panel.gridx = 0;
    gbc_panel.gridy = 0;
    getContentPane().add(panel, gbc_panel);
    GridBagLayout gbl_panel = new GridBagLayout();
    // Zero-filled size arrays leave each column and row at its components' preferred size.
    gbl_panel.columnWidths = new int[2];
    gbl_panel.rowHeights = new int[4];
    gbl_panel.columnWeights = new double[] { 1.0D, 4.9000000000000004E-324D };
    gbl_panel.rowWeights = new double[] { 0.0D, 0.0D, 0.0D, 4.9000000000000004E-324D };
    panel.setLayout(gbl_panel);

    this.messageLabel = new DescriptionLabel("Please select the QSPI section to ");
    GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
    // NORTHWEST pins the label to the top-left of its cell instead of centring it.
    gbc_lblNewLabel.anchor = GridBagConstraints.NORTHWEST;
    gbc_lblNewLabel.insets = new Insets(0, 0, 5, 0);
    gbc_lblNewLabel.gridx = 0;
    gbc_lblNewLabel.gridy = 0;
    panel.add(this.messageLabel, gbc_lblNewLabel);

    this.sectionCombo = new CustomComboBox();
    GridBagConstraints gbc_comboBox = new GridBagConstraints();
    // The combo box fills the column width.
    gbc_comboBox.anchor = GridBagConstraints.NORTH;
    gbc_comboBox.fill = GridBagConstraints.HORIZONTAL;
    gbc_comboBox.insets = new Insets(0, 0, 5, 0);
    gbc_comboBox.gridx = 0;
    gbc_comboBox.gridy = 1;
    panel.add(this.sectionCombo, gbc_comboBox);

    JPanel panel_1 = new JPanel();
    GridBagConstraints gbc_panel_1 = new GridBagConstraints();
    gbc_panel_1.fill = GridBagConstraints.BOTH;
    gbc_panel_1.gridx = 0;
    gbc_panel_1.gridy = 2;
    panel.add(panel_1, gbc_panel_1);
    // Centred, with 5 px gaps in both directions.
    panel_1.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

    this.okButton = new HoverIconButton("OK");
    panel_1.add(this.okButton);

    this.cancelButton = new HoverIconButton("Cancel");
    panel_1.add(this.cancelButton);
  }

  private void setSections(String[] values) {
    this.sectionCombo.setModel(new DefaultComboBoxModel(values));
    // Selecting index 0 needs at least one value in the array.
    this.sectionCombo.setSelectedIndex(0);

    // Listeners are attached once, in this method, so each dialog gets exactly one OK handler and
    // one Cancel handler.
    this.cancelButton.addActionListener(new CancelListener(this));
    this.okButton.addActionListener(new OkListener(this));
  }

  /**
   * Holds null until OK is pressed.
   */
  public String getSelectedSection()
  {
    return this.selectedSection;
  }

  public DescriptionLabel getMessageLabel()
  {
    return this.messageLabel;
  }
}
