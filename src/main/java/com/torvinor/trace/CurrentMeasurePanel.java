/*
 * Builds the current-measurement screen as a horizontal split pane. The left half is a scrollable
 * plot area. The right half is a scrollable side column that stacks a Control/Tools tab pane, an
 * Info block of read-only result fields and a Control block of trigger and stop inputs.
 * initComponents creates every widget and must run first, because the constructor then makes the
 * result fields read-only and widens the side scroll pane. Widgets are kept in protected fields
 * and a few getters so other code can wire and fill them; this class attaches no listeners itself.
 */
package com.torvinor.trace;

import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.IconToggleButton;
import com.ralsanex.widget.PaddedPanel;
import com.ralsanex.widget.RoundedTextField;
import com.ralsanex.widget.TitledPanelBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * Relies on PaddedPanel supplying contentPanel with a GridBagLayout, which initComponents casts
 * and configures.
 */
public class CurrentMeasurePanel extends PaddedPanel {
    private static final long serialVersionUID = 1;
    /**
     * Auto Stop and Auto Trigger check boxes of the Control block; this class only creates and
     * places them and never reads their state.
     */
    protected JCheckBox autoStopBox;
    protected JCheckBox autoTriggerBox;
    protected JPanel controlPanel;
    /**
     * Charge, peak current, average current, both channel averages and sleep mode are display
     * fields, set read-only in the constructor.
     */
    protected RoundedTextField chargeField;
    protected RoundedTextField peakCurrentField;
    /**
     * Threshold and interval are the two text inputs; the constructor leaves them editable.
     */
    protected RoundedTextField thresholdField;
    protected RoundedTextField intervalField;
    /**
     * Each of these sub-panels groups label/field pairs, so the whole group takes a single row of
     * the Info grid.
     */
    protected JPanel avgCurrentPanel;
    protected JPanel chargePanel;
    protected RoundedTextField avgCurrentField;
    protected RoundedTextField avgCh1Field;
    protected RoundedTextField avgCh2Field;
    protected RoundedTextField sleepModeField;
    protected RoundedTextField pathField;
    protected HoverIconButton refreshButton;
    /**
     * Unlike the other labels, the sleep mode label is kept in a field, so it can be changed after
     * construction.
     */
    protected DescriptionLabel sleepModeLabel;
    /**
     * Side column scroll pane, kept in a field because the constructor adjusts its preferred width
     * after the layout is built.
     */
    private BorderedScrollPane scrollPane;
    /**
     * Viewport view of the left scroll pane, the area that holds the plot.
     */
    protected JPanel plotPanel;
    private JTabbedPane tabbedPane;
    /**
     * Buttons of the Control tab, stacked one per row.
     */
    protected HoverIconButton initButton;
    protected HoverIconButton startButton;
    protected HoverIconButton stopButton;
    /**
     * Toggle buttons of the Tools tab, exposed through getters.
     */
    protected IconToggleButton selectMoveButton;
    protected IconToggleButton measureButton;
    protected IconToggleButton markerButton;
    protected ButtonGroup buttonGroup;

    /**
     * Order matters: initComponents must run first, because every following line uses a field it
     * creates and the width adjustment reads a preferred size that depends on the finished side
     * column.
     */
    public CurrentMeasurePanel() {
        initComponents();
        // Seven result fields become display-only; threshold and interval are not touched, since
        // they take user input.
        this.pathField.setEditable(false);
        this.peakCurrentField.setEditable(false);
        this.avgCurrentField.setEditable(false);
        this.avgCh1Field.setEditable(false);
        this.avgCh2Field.setEditable(false);
        this.chargeField.setEditable(false);
        this.sleepModeField.setEditable(false);
        // leave room for the vertical scroll bar of the side panel
        this.scrollPane.setPreferredSize(new Dimension(this.scrollPane.getPreferredSize().width + UIManager.getInt("ScrollBar.width"), 0));
    }

    /**
     * Creates all widgets and nests them as contentPanel, split pane, then a left plot scroll pane
     * and a right side column scroll pane whose grid holds the tab pane, the Info block and the
     * Control block in rows 0 to 2.
     */
    private void initComponents() {
        // The cast assumes the inherited contentPanel already uses a GridBagLayout; any other
        // layout throws ClassCastException here.
        GridBagLayout gridBagLayout = (GridBagLayout) this.contentPanel.getLayout();
        // One column with weight 1.0 and a minimum width of 0, so the split pane takes all of
        // contentPanel's width.
        gridBagLayout.columnWeights = new double[]{1.0d};
        gridBagLayout.columnWidths = new int[1];
        this.intervalField = new RoundedTextField();
        this.intervalField = new RoundedTextField();
        this.pathField = new RoundedTextField();
        this.pathField.setColumns(10);
        this.refreshButton = new HoverIconButton("Refresh");
        JSplitPane jSplitPane = new JSplitPane();
        // Resize weight 1.0 gives all extra width to the left (plot) side on resize, so the side
        // column keeps its width; one-touch arrows let the user collapse either side.
        jSplitPane.setResizeWeight(1.0d);
        jSplitPane.setOneTouchExpandable(true);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // fill 1 is GridBagConstraints.BOTH, so the split pane stretches over its cell, which is
        // the only cell at 0,0.
        gridBagConstraints.fill = 1;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        this.contentPanel.add(jSplitPane, gridBagConstraints);
        this.scrollPane = new BorderedScrollPane();
        this.scrollPane.setBackgroundMode(true, true);
        jSplitPane.setRightComponent(this.scrollPane);
        // Side column content: a grid with a flexible 40 px spacer in column 0 and a 160 px
        // content column 1.
        JPanel jPanel = new JPanel();
        this.scrollPane.setViewportView(jPanel);
        GridBagLayout gridBagLayout2 = new GridBagLayout();
        gridBagLayout2.columnWidths = new int[]{40, 160, 0};
        gridBagLayout2.rowHeights = new int[]{40, 231, 291, 0, 0};
        // Column 0 takes all extra width, so extra space opens to the left of the blocks while
        // column 1 keeps its size; the trailing Double.MIN_VALUE is a near-zero weight for the
        // closing slot.
        gridBagLayout2.columnWeights = new double[]{1.0d, 0.0d, Double.MIN_VALUE};
        // Rows 0 to 3 share extra height equally; because each block is anchored north, it stays
        // at the top of its row and the spare height appears below it.
        gridBagLayout2.rowWeights = new double[]{1.0d, 1.0d, 1.0d, 1.0d, Double.MIN_VALUE};
        jPanel.setLayout(gridBagLayout2);
        BorderedScrollPane borderedScrollPane = new BorderedScrollPane();
        jSplitPane.setLeftComponent(borderedScrollPane);
        this.plotPanel = new JPanel();
        // A zero preferred size keeps the plot side out of the split pane's preferred size, so the
        // side column alone decides how wide the panel asks to be.
        borderedScrollPane.setPreferredSize(new Dimension(0, 0));
        borderedScrollPane.setBackgroundMode(true, true);
        borderedScrollPane.setViewportView(this.plotPanel);
        this.plotPanel.setBackground(new Color(153, 153, 255));
        // 1 is SwingConstants.TOP, which puts the tabs above their content; style 1 on the next
        // line is Font.BOLD, giving bold 16 pt tab titles.
        this.tabbedPane = new JTabbedPane(1);
        this.tabbedPane.setFont(this.tabbedPane.getFont().deriveFont(1, 16.0f));
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        // anchor 11 is NORTH and fill 2 is HORIZONTAL: the block spans the width of column 1 and
        // sits at the top of row 0, and the 5 px bottom inset separates it from the Info block.
        gridBagConstraints2.anchor = 11;
        gridBagConstraints2.fill = 2;
        gridBagConstraints2.insets = new Insets(0, 0, 5, 0);
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        jPanel.add(this.tabbedPane, gridBagConstraints2);
        JPanel jPanel2 = new JPanel();
        JPanel jPanel3 = new JPanel();
        this.tabbedPane.add("Control", jPanel2);
        this.tabbedPane.add("Tools", jPanel3);
        // Both tabs use a 3-row, 1-column GridLayout, so their three buttons get equal heights and
        // the full tab width.
        jPanel2.setLayout(new GridLayout(3, 1));
        jPanel3.setLayout(new GridLayout(3, 1));
        this.initButton = new HoverIconButton("Initialize");
        this.startButton = new HoverIconButton("Start");
        this.stopButton = new HoverIconButton("Stop");
        jPanel2.add(this.initButton);
        jPanel2.add(this.startButton);
        jPanel2.add(this.stopButton);
        this.selectMoveButton = new IconToggleButton("Select/Move");
        this.measureButton = new IconToggleButton("Measure");
        this.markerButton = new IconToggleButton("Add Time Marker");
        jPanel3.add(this.selectMoveButton);
        jPanel3.add(this.measureButton);
        jPanel3.add(this.markerButton);
        JPanel jPanel4 = new JPanel();
        // The title is drawn over a zero-size EmptyBorder, so the inner border adds no padding
        // around the Info block.
        jPanel4.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "Info"));
        GridBagLayout gridBagLayout3 = new GridBagLayout();
        // Info grid: one fixed 148 px column, with rows 0 to 7 filled as peak label, peak field,
        // average group, channel group, charge label, charge field, sleep label and sleep field;
        // the ninth weight entry is the near-zero closing slot.
        gridBagLayout3.columnWidths = new int[]{148, 0};
        gridBagLayout3.rowHeights = new int[9];
        gridBagLayout3.columnWeights = new double[]{0.0d, Double.MIN_VALUE};
        gridBagLayout3.rowWeights = new double[]{0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, Double.MIN_VALUE};
        jPanel4.setLayout(gridBagLayout3);
        DescriptionLabel descriptionLabel = new DescriptionLabel();
        descriptionLabel.setText("Peak Current (mA)");
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        // Every Info row except the last gets a 5 px bottom inset as row spacing.
        gridBagConstraints3.fill = 1;
        gridBagConstraints3.insets = new Insets(0, 0, 5, 0);
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 0;
        jPanel4.add(descriptionLabel, gridBagConstraints3);
        this.peakCurrentField = new RoundedTextField();
        this.peakCurrentField.setText("");
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.fill = 1;
        gridBagConstraints4.insets = new Insets(0, 0, 5, 0);
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 1;
        jPanel4.add(this.peakCurrentField, gridBagConstraints4);
        this.avgCurrentPanel = new JPanel();
        // The average group has its own one-column grid of the same 148 px width, so its label and
        // field line up with the Info rows.
        GridBagLayout gridBagLayout4 = new GridBagLayout();
        gridBagLayout4.columnWidths = new int[]{148, 0};
        gridBagLayout4.rowHeights = new int[]{0, 0};
        gridBagLayout4.columnWeights = new double[]{0.0d, Double.MIN_VALUE};
        gridBagLayout4.rowWeights = new double[]{0.0d, Double.MIN_VALUE};
        this.avgCurrentPanel.setLayout(gridBagLayout4);
        DescriptionLabel descriptionLabel2 = new DescriptionLabel("Avg Current (mA)");
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.fill = 1;
        gridBagConstraints5.insets = new Insets(0, 0, 5, 0);
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 0;
        this.avgCurrentPanel.add(descriptionLabel2, gridBagConstraints5);
        this.avgCurrentField = new RoundedTextField();
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.fill = 1;
        gridBagConstraints6.insets = new Insets(0, 0, 5, 0);
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 1;
        this.avgCurrentPanel.add(this.avgCurrentField, gridBagConstraints6);
        this.avgCurrentField.setColumns(10);
        // The group panel gets no inset of its own, because its inner rows already carry the 5 px
        // gap.
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.fill = 1;
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 2;
        jPanel4.add(this.avgCurrentPanel, gridBagConstraints7);
        this.chargePanel = new JPanel();
        GridBagLayout gridBagLayout5 = new GridBagLayout();
        gridBagLayout5.columnWidths = new int[]{148, 0};
        gridBagLayout5.rowHeights = new int[4];
        gridBagLayout5.columnWeights = new double[]{0.0d, 0.0d};
        gridBagLayout5.rowWeights = new double[]{0.0d, Double.MIN_VALUE};
        this.chargePanel.setLayout(gridBagLayout5);
        // The channel group stacks the CH1 label and field, then the CH2 label and field, in its
        // own rows 0 to 3.
        DescriptionLabel descriptionLabel3 = new DescriptionLabel("Avg CH1 (Low) Current (A)");
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.fill = 1;
        gridBagConstraints8.insets = new Insets(0, 0, 5, 0);
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 0;
        this.chargePanel.add(descriptionLabel3, gridBagConstraints8);
        this.avgCh1Field = new RoundedTextField();
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.fill = 1;
        gridBagConstraints9.insets = new Insets(0, 0, 5, 0);
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 1;
        this.chargePanel.add(this.avgCh1Field, gridBagConstraints9);
        this.avgCh1Field.setColumns(10);
        DescriptionLabel descriptionLabel4 = new DescriptionLabel("Avg CH2 (High) Current (A)");
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.fill = 1;
        gridBagConstraints10.insets = new Insets(0, 0, 5, 0);
        gridBagConstraints10.gridx = 0;
        gridBagConstraints10.gridy = 2;
        this.chargePanel.add(descriptionLabel4, gridBagConstraints10);
        this.avgCh2Field = new RoundedTextField();
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.fill = 1;
        gridBagConstraints11.insets = new Insets(0, 0, 5, 0);
        gridBagConstraints11.gridx = 0;
        gridBagConstraints11.gridy = 3;
        this.chargePanel.add(this.avgCh2Field, gridBagConstraints11);
        this.avgCh2Field.setColumns(10);
        // The channel group goes into Info row 3, directly under the average group, with no inset
        // for the same reason.
        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.fill = 1;
        gridBagConstraints12.gridwidth = 7;
        gridBagConstraints12.gridx = 0;
        gridBagConstraints12.gridy = 3;
        jPanel4.add(this.chargePanel, gridBagConstraints12);
        DescriptionLabel descriptionLabel5 = new DescriptionLabel();
        descriptionLabel5.setText("Charge (uC)");
        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
        gridBagConstraints13.fill = 1;
        gridBagConstraints13.insets = new Insets(0, 0, 5, 0);
        gridBagConstraints13.gridx = 0;
        gridBagConstraints13.gridy = 4;
        jPanel4.add(descriptionLabel5, gridBagConstraints13);
        this.chargeField = new RoundedTextField();
        this.chargeField.setText("");
        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.fill = 1;
        gridBagConstraints14.insets = new Insets(0, 0, 5, 0);
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.gridy = 5;
        jPanel4.add(this.chargeField, gridBagConstraints14);
        this.sleepModeLabel = new DescriptionLabel("Sleep Mode");
        GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
        gridBagConstraints15.fill = 1;
        gridBagConstraints15.insets = new Insets(0, 0, 5, 0);
        gridBagConstraints15.gridx = 0;
        gridBagConstraints15.gridy = 6;
        jPanel4.add(this.sleepModeLabel, gridBagConstraints15);
        this.sleepModeField = new RoundedTextField();
        // The last Info row has no bottom inset, so no gap trails the block.
        GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
        gridBagConstraints16.fill = 1;
        gridBagConstraints16.gridx = 0;
        gridBagConstraints16.gridy = 7;
        jPanel4.add(this.sleepModeField, gridBagConstraints16);
        this.sleepModeField.setColumns(10);
        GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
        // Same north anchor and horizontal fill as the tab pane; the Info block takes side column
        // row 1.
        gridBagConstraints17.anchor = 11;
        gridBagConstraints17.fill = 2;
        gridBagConstraints17.insets = new Insets(0, 0, 5, 0);
        gridBagConstraints17.gridx = 1;
        gridBagConstraints17.gridy = 1;
        jPanel.add(jPanel4, gridBagConstraints17);
        // Control block: rows 0 to 5 hold Auto Trigger, the threshold label and field, Auto Stop,
        // and the interval label and field; the other row slots of the 11-entry layout hold
        // nothing and take no height.
        this.controlPanel = new JPanel();
        this.controlPanel.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "Control"));
        GridBagLayout gridBagLayout6 = new GridBagLayout();
        gridBagLayout6.columnWidths = new int[]{148, 0};
        gridBagLayout6.rowHeights = new int[11];
        gridBagLayout6.columnWeights = new double[]{0.0d, Double.MIN_VALUE};
        gridBagLayout6.rowWeights = new double[]{0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, Double.MIN_VALUE};
        this.controlPanel.setLayout(gridBagLayout6);
        this.autoTriggerBox = new JCheckBox();
        this.autoTriggerBox.setText("Auto Trigger");
        GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
        gridBagConstraints18.fill = 1;
        gridBagConstraints18.insets = new Insets(0, 0, 5, 0);
        gridBagConstraints18.gridx = 0;
        gridBagConstraints18.gridy = 0;
        this.controlPanel.add(this.autoTriggerBox, gridBagConstraints18);
        DescriptionLabel descriptionLabel6 = new DescriptionLabel();
        descriptionLabel6.setText("Threshold (mA)");
        GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
        gridBagConstraints19.fill = 1;
        gridBagConstraints19.insets = new Insets(0, 0, 5, 0);
        gridBagConstraints19.gridx = 0;
        gridBagConstraints19.gridy = 1;
        this.controlPanel.add(descriptionLabel6, gridBagConstraints19);
        this.thresholdField = new RoundedTextField();
        GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
        gridBagConstraints20.fill = 1;
        gridBagConstraints20.insets = new Insets(0, 0, 5, 0);
        gridBagConstraints20.gridx = 0;
        gridBagConstraints20.gridy = 2;
        this.controlPanel.add(this.thresholdField, gridBagConstraints20);
        this.autoStopBox = new JCheckBox();
        this.autoStopBox.setText("Auto Stop");
        GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
        gridBagConstraints21.fill = 1;
        gridBagConstraints21.insets = new Insets(0, 0, 5, 0);
        gridBagConstraints21.gridx = 0;
        gridBagConstraints21.gridy = 3;
        this.controlPanel.add(this.autoStopBox, gridBagConstraints21);
        DescriptionLabel descriptionLabel7 = new DescriptionLabel();
        descriptionLabel7.setText("Time Interval (ms)");
        GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
        gridBagConstraints22.fill = 1;
        gridBagConstraints22.insets = new Insets(0, 0, 5, 0);
        gridBagConstraints22.gridx = 0;
        gridBagConstraints22.gridy = 4;
        this.controlPanel.add(descriptionLabel7, gridBagConstraints22);
        // The field created here is the one added to Control row 5 and returned by
        // getIntervalField.
        this.intervalField = new RoundedTextField();
        GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
        gridBagConstraints23.fill = 1;
        gridBagConstraints23.insets = new Insets(0, 0, 5, 0);
        gridBagConstraints23.gridx = 0;
        gridBagConstraints23.gridy = 5;
        this.controlPanel.add(this.intervalField, gridBagConstraints23);
        // The Control block goes in side column row 2, below Info, with the same north anchor and
        // horizontal fill.
        GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
        gridBagConstraints24.insets = new Insets(0, 0, 5, 0);
        gridBagConstraints24.anchor = 11;
        gridBagConstraints24.fill = 2;
        gridBagConstraints24.gridx = 1;
        gridBagConstraints24.gridy = 2;
        jPanel.add(this.controlPanel, gridBagConstraints24);
    }

    /**
     * These getters expose the Tools toggle buttons, the interval input, the charge output and the
     * plot area, each as the instance built by initComponents.
     */
    public IconToggleButton getMarkerButton() {
        return this.markerButton;
    }

    public IconToggleButton getMeasureButton() {
        return this.measureButton;
    }

    public IconToggleButton getSelectMoveButton() {
        return this.selectMoveButton;
    }

    public RoundedTextField getIntervalField() {
        return this.intervalField;
    }

    public RoundedTextField getChargeField() {
        return this.chargeField;
    }

    /**
     * Returns the panel shown inside the left half of the split pane.
     */
    public JPanel getPlotPanel() {
        return this.plotPanel;
    }

    public ButtonGroup getButtonGroup() {
        return this.buttonGroup;
    }
}
