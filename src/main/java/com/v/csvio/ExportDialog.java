/*
 * Modal dialog that lists channel names as check boxes so the user can pick which to export. The
 * constructor builds the layout, attaches ApplyListener and CancelListener, and shows the dialog.
 * Because it is modal, the constructor blocks until one of them disposes it, so a caller reads
 * getSelectedItems right after construction. The selection stays null unless Apply was pressed,
 * including when the window is simply closed.
 */
package com.v.csvio;

import com.Framework.Main.AbstractMain;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ExportDialog extends JDialog {
  
  private static final long serialVersionUID = 1L;
  /**
   * Null until ApplyListener fills it with the labels of the ticked boxes; package-private so the
   * listeners can reach it.
   */
  ArrayList                 selectedItems;
  private JButton           applyButton;
  private JButton           cancelButton;
  /**
   * One JCheckBox per channel name, in the order given; read by ApplyListener.
   */
  ArrayList                 checkBoxes;

  
  /**
   * Each element of channelNames is cast to String for a check box label.
   */
  public ExportDialog(final ArrayList channelNames) {
    super(AbstractMain.getMainFrame(), "Export data to csv", true);
    buildLayout(channelNames);
    bindListeners();
    // Must come last: setVisible on a modal dialog does not return until it is disposed, so the
    // listeners have to be bound first.
    showCentered();
  }
  private void showCentered() {
    pack();
    // A null parent centers the dialog on the screen.
    setLocationRelativeTo(null);
    setVisible(true);
    
  }
  private void buildLayout(ArrayList channelNames) {
    GridBagLayout gridBagLayout = new GridBagLayout();
    // The content pane has one column: row 0 holds the label and check boxes, row 1 the buttons.
    gridBagLayout.columnWidths = new int[] {0, 0};
    gridBagLayout.rowHeights = new int[] {0, 0, 10, 0};
    gridBagLayout.columnWeights = new double[] {0.0, Double.MIN_VALUE};
    gridBagLayout.rowWeights = new double[] {0.0, 0.0, 0.0, Double.MIN_VALUE};
    getContentPane().setLayout(gridBagLayout);
    
    JPanel panel = new JPanel();
    GridBagConstraints gbc_panel = new GridBagConstraints();
    gbc_panel.anchor = GridBagConstraints.NORTHWEST;
    gbc_panel.insets = new Insets(0, 0, 5, 0);
    gbc_panel.gridx = 0;
    gbc_panel.gridy = 0;
    getContentPane().add(panel, gbc_panel);
    GridBagLayout gbl_panel = new GridBagLayout();
    // Columns 0 and 2 are 20-pixel margins around content column 1, and row 0 is a 20-pixel top
    // margin.
    gbl_panel.columnWidths = new int[] {20, 0, 20, 0};
    gbl_panel.rowHeights = new int[] {20, 0, 20, 0, 0, 0, 0, 0};
    gbl_panel.columnWeights = new double[] {0.0, 0.0, 0.0, Double.MIN_VALUE};
    gbl_panel.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
    panel.setLayout(gbl_panel);
    
    JLabel lblPleaseSelectThe = new JLabel("Please select the data you want to export:");
    GridBagConstraints gbc_lblPleaseSelectThe = new GridBagConstraints();
    gbc_lblPleaseSelectThe.fill = GridBagConstraints.HORIZONTAL;
    gbc_lblPleaseSelectThe.insets = new Insets(0, 0, 5, 5);
    gbc_lblPleaseSelectThe.gridx = 1;
    gbc_lblPleaseSelectThe.gridy = 1;
    panel.add(lblPleaseSelectThe, gbc_lblPleaseSelectThe);
    
    // Check boxes start on row 2, below the label; three names fill rows 2 to 4 and put the strut
    // on row 5.
    int row = 2;
    checkBoxes = new ArrayList();
    for (Object name : channelNames) {
      JCheckBox item = new JCheckBox((String)name);
      checkBoxes.add(item);
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = new Insets(0, 0, 5, 0);
      gbc.gridx = 1;
      gbc.gridy = row;
      panel.add(item, gbc);
      row++;
    }
    
    Component verticalStrut = Box.createVerticalStrut(20);
    GridBagConstraints gbc_verticalStrut = new GridBagConstraints();
    gbc_verticalStrut.insets = new Insets(0, 0, 5, 5);
    gbc_verticalStrut.gridx = 1;
    gbc_verticalStrut.gridy = row;
    panel.add(verticalStrut, gbc_verticalStrut);
    JPanel buttonPanel = new JPanel();
    GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
    gbc_buttonPanel.insets = new Insets(0, 0, 5, 0);
    gbc_buttonPanel.anchor = GridBagConstraints.NORTH;
    gbc_buttonPanel.fill = GridBagConstraints.HORIZONTAL;
    gbc_buttonPanel.gridx = 0;
    gbc_buttonPanel.gridy = 1;
    getContentPane().add(buttonPanel, gbc_buttonPanel);
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    
    // Glue on both sides centers Apply and Cancel, with a 20-pixel strut between them.
    buttonPanel.add(Box.createHorizontalGlue());
    
    applyButton = new JButton("Apply");
    buttonPanel.add(applyButton);
    
    buttonPanel.add(Box.createHorizontalStrut(20));
    
    
    cancelButton = new JButton("Cancel");
    
    buttonPanel.add(cancelButton);
    
    buttonPanel.add(Box.createHorizontalGlue());
  }
  
  private void bindListeners() {
    applyButton.addActionListener(new ApplyListener(this));
    cancelButton.addActionListener(new CancelListener(this));
  }
  public ArrayList getSelectedItems() {
    return selectedItems;
  }
  
 
}
