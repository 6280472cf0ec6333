/*
 * Lays out a Swing panel for OTP register contents: a header with an edit button, three "File
 * versions" label/value pairs and a "Filters" box, then a scroll pane for the register table and a
 * centred bar of Connect, Read and Export buttons. All building happens in refresh, which the
 * constructor calls, and places everything into the inherited contentPanel. ResetSelectionTask and
 * RegisterTableBuilder reach the filter widgets through the HeaderView getters to reset them. The
 * value labels and buttons are exposed through getters so that they can be filled in and given
 * actions.
 */
package com.torradex;

import com.selratix.TableView;
import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.RoundedTextField;
import com.ralsanex.widget.TitledPanelBorder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * contentPanel, which receives everything refresh builds, comes from TableView and must already
 * use a GridBagLayout, because refresh casts its layout to that type.
 */
public class OtpEditPanel extends TableView implements HeaderView {

    private static final long serialVersionUID = 1;

    /**
     * Value labels show "-" until text is set through getCsSpecValue and getRegisterValue.
     */
    private DescriptionLabel csSpecValue = new DescriptionLabel("-");
    private DescriptionLabel registerValue = new DescriptionLabel("-");
    /**
     * Scroll pane placed in the only row with vertical weight, so it takes all extra height;
     * getTable returns it.
     */
    private final BorderedScrollPane table = new BorderedScrollPane();

    /**
     * These buttons are created once with the panel and reused by every refresh call, unlike the
     * filter widgets, which refresh creates anew each time.
     */
    private final HoverIconButton editButton = new HoverIconButton("Edit OTP address spaces");
    private final HoverIconButton connectButton = new HoverIconButton("Connect");
    private final HoverIconButton readButton = new HoverIconButton("Read");
    private final HoverIconButton exportButton = new HoverIconButton("Export");

    /**
     * Builds the layout at once, so right after construction every getter returns a placed
     * component, except the two that return null.
     */
    public OtpEditPanel() {
        refresh();
    }

    @Override
    protected void refresh() {
        // The cast fails unless contentPanel already uses a GridBagLayout; setLayout below puts
        // the same modified object back.
        GridBagLayout gbl_Q = (GridBagLayout) contentPanel.getLayout();
        gbl_Q.columnWidths = new int[] { 450, 0 };
        // Rows: 0 header (at least 120 px), 1 and 3 empty 20 px gaps, 2 table (at least 150 px), 4
        // button bar (23 px). The final entry of each array is an extra track that no cell uses.
        gbl_Q.rowHeights = new int[] { 120, 20, 150, 20, 23, 0 };
        gbl_Q.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
        // Only row 2 has a nonzero weight, so resizing grows or shrinks the table and leaves the
        // header and button bar at their preferred heights.
        gbl_Q.rowWeights = new double[] { 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE };
        contentPanel.setLayout(gbl_Q);

        // Header panel: edit button at column 0 and the "File versions" box at column 1 of row 0,
        // with the "Filters" box spanning both columns in row 1.
        JPanel panel = new JPanel();
        GridBagConstraints gbc_panel = new GridBagConstraints();
        gbc_panel.anchor = GridBagConstraints.NORTH;
        gbc_panel.fill = GridBagConstraints.HORIZONTAL;
        gbc_panel.insets = new Insets(0, 0, 5, 0);
        gbc_panel.gridx = 0;
        gbc_panel.gridy = 0;
        contentPanel.add(panel, gbc_panel);
        GridBagLayout gbl_panel = new GridBagLayout();
        gbl_panel.columnWidths = new int[] { 0, 0, 0 };
        gbl_panel.rowHeights = new int[] { 0, 0, 0 };
        // Column 1 takes all spare width, so the versions box widens and the edit button keeps its
        // size.
        gbl_panel.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
        gbl_panel.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
        panel.setLayout(gbl_panel);
        GridBagConstraints gbc_editButton = new GridBagConstraints();
        gbc_editButton.insets = new Insets(0, 0, 5, 5);
        gbc_editButton.gridx = 0;
        gbc_editButton.gridy = 0;
        panel.add(editButton, gbc_editButton);

        JPanel panel_4 = new JPanel();
        GridBagConstraints gbc_panel_4 = new GridBagConstraints();
        gbc_panel_4.fill = GridBagConstraints.BOTH;
        gbc_panel_4.insets = new Insets(0, 0, 5, 0);
        gbc_panel_4.gridx = 1;
        gbc_panel_4.gridy = 0;
        panel.add(panel_4, gbc_panel_4);
        panel_4.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "File versions"));
        GridBagLayout gbl_panel_4 = new GridBagLayout();
        gbl_panel_4.columnWidths = new int[] { 0, 0, 0, 0, 0, 0, 0 };
        gbl_panel_4.rowHeights = new int[] { 0, 0 };
        // Label columns 0, 2 and 4 have weight 0, and value columns 1, 3 and 5 share spare width
        // equally. Labels anchor EAST and values WEST, so each label sits against its value.
        gbl_panel_4.columnWeights = new double[] { 0.0, 1.0, 0.0, 1.0, 0.0, 1.0, Double.MIN_VALUE };
        gbl_panel_4.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
        panel_4.setLayout(gbl_panel_4);

        DescriptionLabel lblCsSpecification = new DescriptionLabel("<html><b>CS Specification:</b>");
        GridBagConstraints gbc_lblCsSpecification = new GridBagConstraints();
        gbc_lblCsSpecification.anchor = GridBagConstraints.EAST;
        gbc_lblCsSpecification.insets = new Insets(0, 0, 0, 5);
        gbc_lblCsSpecification.gridx = 0;
        gbc_lblCsSpecification.gridy = 0;
        panel_4.add(lblCsSpecification, gbc_lblCsSpecification);
        GridBagConstraints gbc_csSpecValue = new GridBagConstraints();
        gbc_csSpecValue.anchor = GridBagConstraints.WEST;
        gbc_csSpecValue.insets = new Insets(0, 0, 0, 5);
        gbc_csSpecValue.gridx = 1;
        gbc_csSpecValue.gridy = 0;
        panel_4.add(csSpecValue, gbc_csSpecValue);

        DescriptionLabel lblRegister = new DescriptionLabel("<html><b>Register:</b>");
        GridBagConstraints gbc_lblRegister = new GridBagConstraints();
        gbc_lblRegister.anchor = GridBagConstraints.EAST;
        gbc_lblRegister.insets = new Insets(0, 0, 0, 5);
        gbc_lblRegister.gridx = 2;
        gbc_lblRegister.gridy = 0;
        panel_4.add(lblRegister, gbc_lblRegister);
        GridBagConstraints gbc_registerValue = new GridBagConstraints();
        gbc_registerValue.anchor = GridBagConstraints.WEST;
        gbc_registerValue.insets = new Insets(0, 0, 0, 5);
        gbc_registerValue.gridx = 3;
        gbc_registerValue.gridy = 0;
        panel_4.add(registerValue, gbc_registerValue);

        DescriptionLabel label_1 = new DescriptionLabel("<html><b>OTP layout:</b>");
        GridBagConstraints gbc_label_1 = new GridBagConstraints();
        gbc_label_1.insets = new Insets(0, 0, 0, 5);
        gbc_label_1.anchor = GridBagConstraints.EAST;
        gbc_label_1.gridx = 4;
        gbc_label_1.gridy = 0;
        panel_4.add(label_1, gbc_label_1);
        // otpLayoutValue is assigned here rather than at its declaration, so it is null until
        // refresh runs, and each refresh replaces it with a new label.
        otpLayoutValue = new DescriptionLabel("-");
        GridBagConstraints gbc_otpLayoutValue = new GridBagConstraints();
        gbc_otpLayoutValue.anchor = GridBagConstraints.WEST;
        gbc_otpLayoutValue.gridx = 5;
        gbc_otpLayoutValue.gridy = 0;
        panel_4.add(otpLayoutValue, gbc_otpLayoutValue);

        JPanel panel_3 = new JPanel();
        GridBagConstraints gbc_panel_3 = new GridBagConstraints();
        gbc_panel_3.fill = GridBagConstraints.BOTH;
        // Spanning two columns lets the filters box run under both the edit button and the
        // versions box.
        gbc_panel_3.gridwidth = 2;
        gbc_panel_3.gridx = 0;
        gbc_panel_3.gridy = 1;
        panel.add(panel_3, gbc_panel_3);
        panel_3.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "Filters"));
        GridBagLayout gbl_panel_3 = new GridBagLayout();
        gbl_panel_3.columnWidths = new int[] { 0, 0, 0, 0, 0 };
        gbl_panel_3.rowHeights = new int[] { 0, 0, 0, 0, 0 };
        // Only the empty column 3 takes spare width, which keeps the label, field and button
        // columns at their preferred widths.
        gbl_panel_3.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
        gbl_panel_3.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
        panel_3.setLayout(gbl_panel_3);

        DescriptionLabel lblFilterByNode = new DescriptionLabel("Filter by CS group:");
        GridBagConstraints gbc_lblFilterByNode = new GridBagConstraints();
        gbc_lblFilterByNode.anchor = GridBagConstraints.WEST;
        gbc_lblFilterByNode.insets = new Insets(0, 0, 5, 5);
        gbc_lblFilterByNode.gridx = 0;
        gbc_lblFilterByNode.gridy = 0;
        panel_3.add(lblFilterByNode, gbc_lblFilterByNode);
        csGroupCombo = new CustomComboBox();
        // ResetSelectionTask clears this filter by selecting index 0, which here is the "-"
        // placeholder.
        csGroupCombo.setModel(new DefaultComboBoxModel(new String[] { "-" }));
        GridBagConstraints gbc_treeCombo = new GridBagConstraints();
        gbc_treeCombo.insets = new Insets(0, 0, 5, 5);
        gbc_treeCombo.fill = GridBagConstraints.HORIZONTAL;
        gbc_treeCombo.gridx = 1;
        gbc_treeCombo.gridy = 0;
        panel_3.add(csGroupCombo, gbc_treeCombo);

        DescriptionLabel lblRegisterName = new DescriptionLabel("Filter by register name:");
        GridBagConstraints gbc_lblRegisterName = new GridBagConstraints();
        gbc_lblRegisterName.anchor = GridBagConstraints.WEST;
        gbc_lblRegisterName.insets = new Insets(0, 0, 5, 5);
        gbc_lblRegisterName.gridx = 0;
        gbc_lblRegisterName.gridy = 1;
        panel_3.add(lblRegisterName, gbc_lblRegisterName);

        registerNameField = new RoundedTextField();
        GridBagConstraints gbc_headerTextField = new GridBagConstraints();
        gbc_headerTextField.insets = new Insets(0, 0, 5, 5);
        gbc_headerTextField.gridx = 1;
        gbc_headerTextField.gridy = 1;
        panel_3.add(registerNameField, gbc_headerTextField);
        // No fill is set for this field, so it keeps its 30-column preferred width, while the
        // bitfield field below stretches across its cell.
        registerNameField.setColumns(30);

        // Handed out as HeaderView's secondary button.
        csOnlyButton = new HoverIconButton("Show CS Registers only");
        GridBagConstraints gbc_csOnlyButton = new GridBagConstraints();
        gbc_csOnlyButton.insets = new Insets(0, 0, 5, 5);
        gbc_csOnlyButton.gridx = 2;
        gbc_csOnlyButton.gridy = 1;
        panel_3.add(csOnlyButton, gbc_csOnlyButton);

        DescriptionLabel lblFilterByBitfield = new DescriptionLabel("Filter by bitfield name:");
        GridBagConstraints gbc_lblFilterByBitfield = new GridBagConstraints();
        gbc_lblFilterByBitfield.insets = new Insets(0, 0, 5, 5);
        gbc_lblFilterByBitfield.anchor = GridBagConstraints.WEST;
        gbc_lblFilterByBitfield.gridx = 0;
        gbc_lblFilterByBitfield.gridy = 2;
        panel_3.add(lblFilterByBitfield, gbc_lblFilterByBitfield);

        bitfieldNameField = new RoundedTextField();
        GridBagConstraints gbc_textField_1 = new GridBagConstraints();
        gbc_textField_1.insets = new Insets(0, 0, 5, 5);
        gbc_textField_1.fill = GridBagConstraints.HORIZONTAL;
        gbc_textField_1.gridx = 1;
        gbc_textField_1.gridy = 2;
        panel_3.add(bitfieldNameField, gbc_textField_1);
        bitfieldNameField.setColumns(10);

        // Handed out as HeaderView's primary button; it sits alone in row 3 under the filter
        // fields.
        resetButton = new HoverIconButton("Reset");

        GridBagConstraints gbc_resetButton = new GridBagConstraints();
        gbc_resetButton.insets = new Insets(0, 0, 0, 5);
        gbc_resetButton.gridx = 1;
        gbc_resetButton.gridy = 3;
        gbc_resetButton.anchor = GridBagConstraints.WEST;
        panel_3.add(resetButton, gbc_resetButton);

        GridBagConstraints gbc_table = new GridBagConstraints();
        gbc_table.fill = GridBagConstraints.BOTH;
        gbc_table.insets = new Insets(0, 0, 5, 0);
        gbc_table.gridx = 0;
        gbc_table.gridy = 2;
        // The long-lived scroll pane goes into row 2, the row with vertical weight.
        contentPanel.add(table, gbc_table);

        JPanel panel_1 = new JPanel();
        GridBagConstraints gbc_panel_1 = new GridBagConstraints();
        gbc_panel_1.anchor = GridBagConstraints.NORTH;
        gbc_panel_1.fill = GridBagConstraints.HORIZONTAL;
        gbc_panel_1.gridx = 0;
        gbc_panel_1.gridy = 4;
        contentPanel.add(panel_1, gbc_panel_1);
        // Glue at both ends and 20 px struts between the buttons keep the three buttons centred
        // with fixed gaps.
        panel_1.setLayout(new BoxLayout(panel_1, BoxLayout.X_AXIS));
        panel_1.add(Box.createHorizontalGlue());
        panel_1.add(connectButton);
        panel_1.add(Box.createHorizontalStrut(20));
        panel_1.add(readButton);
        panel_1.add(Box.createHorizontalStrut(20));
        panel_1.add(exportButton);
        panel_1.add(Box.createHorizontalGlue());

    }

    public HoverIconButton getEditButton() {
        return editButton;
    }

    public DescriptionLabel getRegisterValue() {
        return registerValue;
    }

    public DescriptionLabel getCsSpecValue() {
        return csSpecValue;
    }

    /**
     * These are assigned in refresh, not at declaration, and are reached through the HeaderView
     * getters below.
     */
    private RoundedTextField registerNameField;
    private RoundedTextField bitfieldNameField;
    private HoverIconButton resetButton;
    private HoverIconButton csOnlyButton;
    private CustomComboBox csGroupCombo;
    private DescriptionLabel otpLayoutValue;

    @Override
    public RoundedTextField getRegisterFilterField() {
        return registerNameField;
    }

    @Override
    public RoundedTextField getBitfieldFilterField() {
        return bitfieldNameField;
    }

    @Override
    public HoverIconButton getPrimaryButton() {
        // Code that uses HeaderView sees Reset only as the primary button and the CS-only button
        // only as the secondary one.
        return resetButton;
    }

    @Override
    public HoverIconButton getSecondaryButton() {
        return csOnlyButton;
    }

    @Override
    public CustomComboBox getCsGroupCombo() {
        return csGroupCombo;
    }

    public HoverIconButton getConnectButton() {
        return connectButton;
    }

    public HoverIconButton getReadButton() {
        return readButton;
    }

    public HoverIconButton getExportButton() {
        return exportButton;
    }

    /**
     * Both table setters are empty, so this panel neither keeps nor shows a table passed to them.
     */
    @Override
    protected void setMemoryTable(JTable table) {
    }

    @Override
    protected void setFileTable(JTable table) {
    }

    /**
     * Returns null, and so does getRegisterNameField; the register filter field is reached through
     * getRegisterFilterField.
     */
    public RoundedTextField getCsNameField() {
        return null;
    }

    public RoundedTextField getRegisterNameField() {
        return null;
    }

    protected BorderedScrollPane getTable() {
        return table;
    }

    @Override
    public JTextField getLengthField() {
        // Delegates to getRegisterNameField, so callers always get null.
        return getRegisterNameField();
    }

    @Override
    public JTextField getAddressField() {
        // Delegates to getCsNameField and therefore also returns null.
        return getCsNameField();
    }

    /**
     * Null until refresh has run; the constructor runs it, so the label is set once construction
     * is done.
     */
    public DescriptionLabel getOtpLayoutValue() {
        return otpLayoutValue;
    }
}
