package com.ralsanex;

import com.Framework.Main.AbstractMain;
import com.Framework.HexValidator;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.RoundedTextField;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Dialog to manually add MAC address
 */
public class AddMacDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Build main UI
     */
    public AddMacDialog() {
       // The dialog is modal and owned by the main frame, so setVisible(true) blocks the caller
       // until dispose() runs, and the caller can read getResult() right after it returns.
       super(AbstractMain.getMainFrame(), "Add MAC", true);
       // The layout must be built before the listeners are set up, because setupListeners uses the
       // octet fields and the Ok button that buildLayout creates.
       buildLayout();
       setupListeners();
       // The dialog is packed after the layout is built so its size takes in the 50-column
       // description field.
       pack();
       // A null argument centres the dialog on the screen rather than on the main frame.
       setLocationRelativeTo(null);
       setResizable(false);
    }

    private void buildLayout() {
      JPanel contentPane;
      contentPane = new JPanel();
      contentPane.setBorder(new EmptyBorder(10, 10, 10, 10));
      getContentPane().add(contentPane, BorderLayout.CENTER);
      GridBagLayout gbl_contentPane = new GridBagLayout();
      // Columns 0 to 10 alternate six octet fields (even columns) with five colon labels (odd
      // columns). Column 11 is a 10-pixel gap, column 12 holds the description, and the last entry
      // is the GridBagLayout filler.
      gbl_contentPane.columnWidths = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 10, 0, 0 };
      // Row 2 is left empty as a 7-pixel gap between the fields and the Ok button in row 3.
      gbl_contentPane.rowHeights = new int[] { 0, 0, 7, 0, 0 };
      // Only the description column has weight, so any extra width goes to it and the octet fields
      // keep their size.
      gbl_contentPane.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
      gbl_contentPane.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
      contentPane.setLayout(gbl_contentPane);

      DescriptionLabel label_13 = new DescriptionLabel("MAC");
      GridBagConstraints gbc_label_13 = new GridBagConstraints();
      gbc_label_13.insets = new Insets(0, 0, 5, 5);
      // A width of 11 cells centres the label over all the octet and colon columns.
      gbc_label_13.gridwidth = 11;
      gbc_label_13.gridx = 0;
      gbc_label_13.gridy = 0;
      contentPane.add(label_13, gbc_label_13);

      DescriptionLabel label_14 = new DescriptionLabel("Description");
      GridBagConstraints gbc_label_14 = new GridBagConstraints();
      gbc_label_14.insets = new Insets(0, 0, 5, 0);
      gbc_label_14.gridx = 12;
      gbc_label_14.gridy = 0;
      contentPane.add(label_14, gbc_label_14);

      octet1Field = new RoundedTextField();
      octet1Field.setHorizontalAlignment(SwingConstants.CENTER);
      // Each octet field starts with a two-character value, matching the length of 2 that every
      // HexValidator is given.
      octet1Field.setText("48");
      GridBagConstraints gbc_octet1Field = new GridBagConstraints();
      gbc_octet1Field.fill = GridBagConstraints.BOTH;
      gbc_octet1Field.insets = new Insets(0, 0, 5, 5);
      gbc_octet1Field.gridx = 0;
      gbc_octet1Field.gridy = 1;
      contentPane.add(octet1Field, gbc_octet1Field);
      octet1Field.setColumns(3);

      DescriptionLabel label_7 = new DescriptionLabel(":");
      GridBagConstraints gbc_label_7 = new GridBagConstraints();
      gbc_label_7.insets = new Insets(0, 0, 5, 5);
      gbc_label_7.anchor = GridBagConstraints.EAST;
      gbc_label_7.gridx = 1;
      gbc_label_7.gridy = 1;
      contentPane.add(label_7, gbc_label_7);

      octet2Field = new RoundedTextField();
      octet2Field.setHorizontalAlignment(SwingConstants.CENTER);
      octet2Field.setText("23");
      octet2Field.setColumns(3);
      GridBagConstraints gbc_octet2Field = new GridBagConstraints();
      gbc_octet2Field.fill = GridBagConstraints.BOTH;
      gbc_octet2Field.insets = new Insets(0, 0, 5, 5);
      gbc_octet2Field.gridx = 2;
      gbc_octet2Field.gridy = 1;
      contentPane.add(octet2Field, gbc_octet2Field);

      DescriptionLabel label_8 = new DescriptionLabel(":");
      GridBagConstraints gbc_label_8 = new GridBagConstraints();
      gbc_label_8.insets = new Insets(0, 0, 5, 5);
      gbc_label_8.anchor = GridBagConstraints.EAST;
      gbc_label_8.gridx = 3;
      gbc_label_8.gridy = 1;
      contentPane.add(label_8, gbc_label_8);

      octet3Field = new RoundedTextField();
      octet3Field.setText("35");
      octet3Field.setHorizontalAlignment(SwingConstants.CENTER);
      octet3Field.setColumns(3);
      GridBagConstraints gbc_octet3Field = new GridBagConstraints();
      gbc_octet3Field.fill = GridBagConstraints.BOTH;
      gbc_octet3Field.insets = new Insets(0, 0, 5, 5);
      gbc_octet3Field.gridx = 4;
      gbc_octet3Field.gridy = 1;
      contentPane.add(octet3Field, gbc_octet3Field);

      DescriptionLabel label_9 = new DescriptionLabel(":");
      GridBagConstraints gbc_label_9 = new GridBagConstraints();
      gbc_label_9.anchor = GridBagConstraints.EAST;
      gbc_label_9.insets = new Insets(0, 0, 5, 5);
      gbc_label_9.gridx = 5;
      gbc_label_9.gridy = 1;
      contentPane.add(label_9, gbc_label_9);

      octet4Field = new RoundedTextField();
      octet4Field.setHorizontalAlignment(SwingConstants.CENTER);
      octet4Field.setText("F4");
      octet4Field.setColumns(3);
      GridBagConstraints gbc_octet4Field = new GridBagConstraints();
      gbc_octet4Field.fill = GridBagConstraints.BOTH;
      gbc_octet4Field.insets = new Insets(0, 0, 5, 5);
      gbc_octet4Field.gridx = 6;
      gbc_octet4Field.gridy = 1;
      contentPane.add(octet4Field, gbc_octet4Field);

      DescriptionLabel label_10 = new DescriptionLabel(":");
      GridBagConstraints gbc_label_10 = new GridBagConstraints();
      gbc_label_10.insets = new Insets(0, 0, 5, 5);
      gbc_label_10.anchor = GridBagConstraints.EAST;
      gbc_label_10.gridx = 7;
      gbc_label_10.gridy = 1;
      contentPane.add(label_10, gbc_label_10);

      octet5Field = new RoundedTextField();
      octet5Field.setText("00");
      octet5Field.setHorizontalAlignment(SwingConstants.CENTER);
      octet5Field.setColumns(3);
      GridBagConstraints gbc_octet5Field = new GridBagConstraints();
      gbc_octet5Field.insets = new Insets(0, 0, 5, 5);
      gbc_octet5Field.fill = GridBagConstraints.HORIZONTAL;
      gbc_octet5Field.gridx = 8;
      gbc_octet5Field.gridy = 1;
      contentPane.add(octet5Field, gbc_octet5Field);

      DescriptionLabel label_11 = new DescriptionLabel(":");
      GridBagConstraints gbc_label_11 = new GridBagConstraints();
      gbc_label_11.insets = new Insets(0, 0, 5, 5);
      gbc_label_11.anchor = GridBagConstraints.EAST;
      gbc_label_11.gridx = 9;
      gbc_label_11.gridy = 1;
      contentPane.add(label_11, gbc_label_11);

      octet6Field = new RoundedTextField();
      octet6Field.setText("01");
      octet6Field.setHorizontalAlignment(SwingConstants.CENTER);
      octet6Field.setColumns(3);
      GridBagConstraints gbc_octet6Field = new GridBagConstraints();
      gbc_octet6Field.insets = new Insets(0, 0, 5, 5);
      gbc_octet6Field.gridx = 10;
      gbc_octet6Field.gridy = 1;
      contentPane.add(octet6Field, gbc_octet6Field);

      descriptionField = new RoundedTextField();
      GridBagConstraints gbc_descriptionField = new GridBagConstraints();
      gbc_descriptionField.insets = new Insets(0, 0, 5, 0);
      gbc_descriptionField.fill = GridBagConstraints.HORIZONTAL;
      gbc_descriptionField.gridx = 12;
      gbc_descriptionField.gridy = 1;
      contentPane.add(descriptionField, gbc_descriptionField);
      descriptionField.setColumns(50);

      okButton = new HoverIconButton("Ok");
      GridBagConstraints gbc_okButton = new GridBagConstraints();
      // A width of 13 cells centres the button under the octet and description columns together.
      gbc_okButton.gridwidth = 13;
      gbc_okButton.gridx = 0;
      gbc_okButton.gridy = 3;
      contentPane.add(okButton, gbc_okButton);
   }

   private void setupListeners() {
      // All six verifiers share this same array, so each one is linked to the one Ok button.
      Object[] verifyLinks = { okButton };
      octet1Verifier = new HexValidator(octet1Field, verifyLinks, 2);
      // Swing runs the verifier when focus tries to leave the field, and keeps focus in the field
      // while the check fails.
      octet1Field.setInputVerifier(octet1Verifier);
      octet2Verifier = new HexValidator(octet2Field, verifyLinks, 2);
      octet2Field.setInputVerifier(octet2Verifier);
      octet3Verifier = new HexValidator(octet3Field, verifyLinks, 2);
      octet3Field.setInputVerifier(octet3Verifier);
      octet4Verifier = new HexValidator(octet4Field, verifyLinks, 2);
      octet4Field.setInputVerifier(octet4Verifier);
      octet5Verifier = new HexValidator(octet5Field, verifyLinks, 2);
      octet5Field.setInputVerifier(octet5Verifier);
      octet6Verifier = new HexValidator(octet6Field, verifyLinks, 2);
      octet6Field.setInputVerifier(octet6Verifier);
      // The Ok listener checks all six fields again, because an input verifier only runs when
      // focus moves.
      okButton.addActionListener(new AddMacOkListener(this));
   }

   /**
    * Return the device line built from the entered fields
    * @return the device message, or null if no message is generated
    */
   public String getResult() {
      // This is only set when Ok passes every check, so closing the window any other way returns
      // null.
      return result;
   }

   /**
    * These members are package-private because AddMacOkListener reads them directly.
    */
   HexValidator octet1Verifier;
   HexValidator octet2Verifier;
   HexValidator octet3Verifier;
   HexValidator octet4Verifier;
   HexValidator octet5Verifier;
   HexValidator octet6Verifier;
   String       result         = null;
   RoundedTextField octet1Field;
   RoundedTextField octet2Field;
   RoundedTextField octet3Field;
   RoundedTextField octet4Field;
   RoundedTextField octet5Field;
   RoundedTextField octet6Field;
   RoundedTextField descriptionField;
   private HoverIconButton okButton;
}
