/*
 * Builds a Swing form for defining capture triggers. The form stacks a heading, a grid of trigger
 * radios, combo boxes and spinners, a stop-delay row, an Add button, a scrollable MemoryTable and
 * a centred pair of delete buttons on one GridBagLayout. The constructor runs initLayout once,
 * which calls buildTriggerPanel, so those widgets exist as soon as construction ends. The form
 * adds no listeners of its own; callers reach each widget through the getters and wire up
 * behaviour themselves. buildTriggerRow must be called separately: it replaces the three
 * stop-trigger widget fields with new ones and sets spacerPanel, which is null until then.
 */
package com.alletro.trigger;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.HoverSpinner;
import com.ai.configtable.MemoryTable;

/**
 * Every widget in this panel lives in column 0 of the outer grid; spare width goes to that column
 * and spare height goes to the table row.
 */
public class TriggerForm extends JPanel 
{
   
   private static final long serialVersionUID = 1L;
   /**
    * Created with a reference to this form and shown as the viewport of the scroll pane in row 7.
    */
   private MemoryTable triggerTable;
   private JButton deleteSelectedButton;
   private JButton deleteAllButton;
   private JButton addButton;
   /**
    * The start widgets fill row 2 of the trigger panel in column order: value, limit, count, the
    * "times" label, then the times limit.
    */
   private CustomComboBox startTriggerValue;
   private HoverSpinner startTimesCount;
   /**
    * First assigned by buildTriggerPanel and again by each buildTriggerRow call, like
    * stopTimesCount and stopTriggerLimit, so after such a call these fields hold the newest row's
    * widgets instead of the ones in the trigger panel.
    */
   private CustomComboBox stopTriggerValue;
   private HoverSpinner stopTimesCount;
   private CustomComboBox startTimesLimit;
   private JPanel emptyPanel;
   /**
    * Null until buildTriggerRow runs; each call replaces it with that call's wrapper panel.
    */
   private JPanel spacerPanel;
   private CustomComboBox startTriggerLimit;
   private CustomComboBox stopTriggerLimit;
   /**
    * Spinner in the stop-delay row (gridy 4 of the form), between stopLabel and the "milliseconds"
    * label.
    */
   private HoverSpinner stopDelayField;
   private JLabel stopTriggerLabel;
   private JLabel stopTimesLabel;
   private JPanel addPanel;
   private Component stopStrut;
   private Component startStrut;
   private JPanel stopPanel;
   private JRadioButton asyncRadio;
   private JPanel syncPanel;
   private JRadioButton syncRadio;
   /**
    * Spinner inside syncPanel, to the right of the Synchronous radio and the "Detection window:"
    * label.
    */
   private HoverSpinner detectionField;
   private JLabel detectionLabel;
   private JRadioButton startRadio;
   private JRadioButton stopRadio;
   private JLabel stopMillisLabel;
   private JLabel stopLabel;
   private Component detectionMillisStrut;
   private JLabel detectionMillisLabel;

   /**
    * Only spacerPanel and the buildTriggerRow replacements depend on a later call; every other
    * widget the layout methods create exists once this returns.
    */
   public TriggerForm() 
   {
      initLayout();
   }
   
   /**
    * Rows by gridy: 1 heading, 2 trigger panel, 4 stop-delay row, 6 Add button, 7 table, 8 delete
    * buttons; rows 0, 3 and 5 hold nothing and only add their 10-pixel minimum heights as spacing.
    */
   private void initLayout() 
   {
      GridBagLayout gridBagLayout = new GridBagLayout();
      gridBagLayout.columnWidths = new int[] {0, 0, 0};
      // Row 7 has a 250-pixel minimum and the only row weight above zero, so the table takes all
      // extra height; the trailing 0 and Double.MIN_VALUE entries describe an extra empty track.
      gridBagLayout.rowHeights = new int[] {10, 30, 0, 10, 10, 10, 0, 250, 0, 0};
      gridBagLayout.columnWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
      gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
      setLayout(gridBagLayout);

      final JLabel triggerLabel = new JLabel("Create a trigger function:");
      GridBagConstraints gbc_triggerLabel = new GridBagConstraints();
      gbc_triggerLabel.fill = GridBagConstraints.HORIZONTAL;
      gbc_triggerLabel.anchor = GridBagConstraints.NORTH;
      gbc_triggerLabel.insets = new Insets(0, 10, 5, 5);
      gbc_triggerLabel.gridx = 0;
      gbc_triggerLabel.gridy = 1;
      add(triggerLabel, gbc_triggerLabel);

      JPanel triggerPanel = buildTriggerPanel();
      GridBagConstraints gbc_triggerPanel = new GridBagConstraints();
      gbc_triggerPanel.anchor = GridBagConstraints.NORTH;
      gbc_triggerPanel.insets = new Insets(0, 10, 5, 5);
      gbc_triggerPanel.fill = GridBagConstraints.HORIZONTAL;
      gbc_triggerPanel.gridx = 0;
      gbc_triggerPanel.gridy = 2;
      add(triggerPanel, gbc_triggerPanel);

      stopPanel = new JPanel();
      // Despite its name, this constraint places stopPanel at gridy 4; with no fill set, the panel
      // keeps its preferred size and sits at the northwest of its cell.
      GridBagConstraints gbc_emptyPanel = new GridBagConstraints();
      gbc_emptyPanel.anchor = GridBagConstraints.NORTHWEST;
      gbc_emptyPanel.insets = new Insets(0, 10, 5, 5);
      gbc_emptyPanel.gridx = 0;
      gbc_emptyPanel.gridy = 4;
      add(stopPanel, gbc_emptyPanel);

      GridBagLayout emptyGbl_emptyPanel = new GridBagLayout();
      // Three 118-pixel minimum columns for the label, the spinner and the unit label.
      emptyGbl_emptyPanel.columnWidths = new int[] { 118, 118, 118, 0 };
      emptyGbl_emptyPanel.rowHeights = new int[] { 23, 0 };
      emptyGbl_emptyPanel.columnWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
      emptyGbl_emptyPanel.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
      stopPanel.setLayout(emptyGbl_emptyPanel);

      stopLabel = new JLabel("Stop data capture after");
      GridBagConstraints gbc_stopDelayLabel = new GridBagConstraints();
      gbc_stopDelayLabel.fill = GridBagConstraints.VERTICAL;
      gbc_stopDelayLabel.insets = new Insets(0, 0, 0, 5);
      gbc_stopDelayLabel.gridx = 0;
      gbc_stopDelayLabel.gridy = 0;
      stopPanel.add(stopLabel, gbc_stopDelayLabel);

      stopDelayField = new HoverSpinner();
      // Fixes the width at 100 and keeps the spinner's natural height, which is read from its
      // preferred size before the override replaces it.
      stopDelayField.setPreferredSize(new Dimension(100, (int) stopDelayField.getPreferredSize().getHeight()));
      GridBagConstraints gbc_stopDelayField = new GridBagConstraints();
      gbc_stopDelayField.fill = GridBagConstraints.BOTH;
      gbc_stopDelayField.insets = new Insets(0, 0, 0, 5);
      gbc_stopDelayField.gridx = 1;
      gbc_stopDelayField.gridy = 0;
      stopPanel.add(stopDelayField, gbc_stopDelayField);

      stopMillisLabel = new JLabel("milliseconds");
      GridBagConstraints gbc_stopMillisLabel = new GridBagConstraints();
      gbc_stopMillisLabel.fill = GridBagConstraints.BOTH;
      gbc_stopMillisLabel.gridx = 2;
      gbc_stopMillisLabel.gridy = 0;
      stopPanel.add(stopMillisLabel, gbc_stopMillisLabel);

      addPanel = new JPanel();
      GridBagConstraints gbc_AddPanel = new GridBagConstraints();
      gbc_AddPanel.insets = new Insets(0, 0, 5, 5);
      gbc_AddPanel.fill = GridBagConstraints.BOTH;
      gbc_AddPanel.gridx = 0;
      gbc_AddPanel.gridy = 6;
      add(addPanel, gbc_AddPanel);
      // The Add button is the only child, so the X-axis box places it at the left edge of the
      // full-width cell.
      addPanel.setLayout(new BoxLayout(addPanel, BoxLayout.X_AXIS));

      addButton = new JButton("Add");
      addPanel.add(addButton);
      addButton.setPreferredSize(new Dimension(110, (int) addButton.getPreferredSize().getHeight()));

      JScrollPane scrollPane = new JScrollPane();
      // Forces a 760-pixel preferred width, which widens column 0 when the form is packed; fill
      // BOTH then stretches the pane over row 7 at its 250-pixel minimum height or more.
      scrollPane.setPreferredSize(new Dimension(760, (int) scrollPane.getPreferredSize().getHeight()));
      GridBagConstraints gbc_scrollPane = new GridBagConstraints();
      gbc_scrollPane.insets = new Insets(0, 0, 5, 5);
      gbc_scrollPane.fill = GridBagConstraints.BOTH;
      gbc_scrollPane.gridx = 0;
      gbc_scrollPane.gridy = 7;
      add(scrollPane, gbc_scrollPane);

      // Because the table is the scroll pane's viewport view, it scrolls when its content grows
      // past the visible area.
      triggerTable = new MemoryTable(this);
      scrollPane.setViewportView(triggerTable);

      JPanel buttonPanel = new JPanel();
      GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
      gbc_buttonPanel.insets = new Insets(0, 0, 0, 5);
      gbc_buttonPanel.fill = GridBagConstraints.HORIZONTAL;
      gbc_buttonPanel.anchor = GridBagConstraints.SOUTH;
      gbc_buttonPanel.gridx = 0;
      gbc_buttonPanel.gridy = 8;
      add(buttonPanel, gbc_buttonPanel);
      buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
      // Glue at both ends, with a 20-pixel strut between the buttons, centres the two delete
      // buttons in the row.
      buttonPanel.add(Box.createHorizontalGlue());

      deleteSelectedButton = new JButton("Delete Selected");
      buttonPanel.add(deleteSelectedButton);
      
      buttonPanel.add(Box.createHorizontalStrut(20));

      deleteAllButton = new JButton("Delete All");
      buttonPanel.add(deleteAllButton);
      buttonPanel.add(Box.createHorizontalGlue());
   }
   
   public JLabel getStopLabel()
   {
      return stopLabel;
   }

   /**
    * Builds a four-row grid: rows 0 and 1 hold the start and stop radios spanning columns 0 to 6,
    * row 2 the start widgets plus asyncRadio, and row 3 the stop widgets plus syncPanel. The
    * fields are assigned as side effects, so a second call would replace them with the new panel's
    * widgets.
    */
   public JPanel buildTriggerPanel() 
   {
      JPanel triggerPanel = new JPanel();
      GridBagLayout triggerGbl = new GridBagLayout();
      // Only columns 6 and 7 carry weight, so spare width goes to the radio and sync column and to
      // the strut column, while the combo boxes and spinners keep their preferred widths.
      triggerGbl.columnWidths = new int[] { 50, 0, 0, 0, 0, 0, 0, 10, 0 };
      triggerGbl.rowHeights = new int[] { 25, 25, 25, 25, 0 };
      triggerGbl.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 1.0, Double.MIN_VALUE };
      triggerGbl.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
      triggerPanel.setLayout(triggerGbl);

      startRadio = new JRadioButton("Trigger starts data capture");
      GridBagConstraints gbc_startRadio = new GridBagConstraints();
      gbc_startRadio.fill = GridBagConstraints.HORIZONTAL;
      // A gridwidth of 7 spans columns 0 through 6, leaving column 7 to the struts in rows 2 and
      // 3.
      gbc_startRadio.gridwidth = 7;
      gbc_startRadio.insets = new Insets(0, 0, 5, 5);
      gbc_startRadio.gridx = 0;
      gbc_startRadio.gridy = 0;
      triggerPanel.add(startRadio, gbc_startRadio);
      
      stopRadio = new JRadioButton("Trigger stops data capture after");
      GridBagConstraints gbc_stopRadio = new GridBagConstraints();
      gbc_stopRadio.fill = GridBagConstraints.HORIZONTAL;
      gbc_stopRadio.gridwidth = 7;
      gbc_stopRadio.insets = new Insets(0, 0, 5, 5);
      gbc_stopRadio.gridx = 0;
      gbc_stopRadio.gridy = 1;
      triggerPanel.add(stopRadio, gbc_stopRadio);
      
      final JLabel triggerLbl = new JLabel("Trigger");
      GridBagConstraints gbc_triggerLbl = new GridBagConstraints();
      gbc_triggerLbl.anchor = GridBagConstraints.WEST;
      gbc_triggerLbl.insets = new Insets(0, 0, 5, 5);
      gbc_triggerLbl.gridx = 0;
      gbc_triggerLbl.gridy = 2;
      triggerPanel.add(triggerLbl, gbc_triggerLbl);

      startTriggerValue = new CustomComboBox();
      // Each combo box and spinner here fixes only its width (110 or 100) and keeps its natural
      // height.
      startTriggerValue.setPreferredSize(new Dimension(110, (int) startTriggerValue.getPreferredSize().getHeight()));
      GridBagConstraints gbc_triggerSel = new GridBagConstraints();
      gbc_triggerSel.fill = GridBagConstraints.HORIZONTAL;
      gbc_triggerSel.insets = new Insets(0, 0, 5, 5);
      gbc_triggerSel.gridx = 1;
      gbc_triggerSel.gridy = 2;
      triggerPanel.add(startTriggerValue, gbc_triggerSel);

      startTriggerLimit = new CustomComboBox();
      startTriggerLimit.setPreferredSize(new Dimension(110, (int) startTriggerLimit.getPreferredSize().getHeight()));
      GridBagConstraints gbc_triggerLimit1 = new GridBagConstraints();
      gbc_triggerLimit1.fill = GridBagConstraints.HORIZONTAL;
      gbc_triggerLimit1.insets = new Insets(0, 0, 5, 5);
      gbc_triggerLimit1.gridx = 2;
      gbc_triggerLimit1.gridy = 2;
      triggerPanel.add(startTriggerLimit, gbc_triggerLimit1);

      startTimesCount = new HoverSpinner();
      startTimesCount.setPreferredSize(new Dimension(100, (int) startTimesCount.getPreferredSize().getHeight()));
      GridBagConstraints gbc_spinner = new GridBagConstraints();
      gbc_spinner.fill = GridBagConstraints.HORIZONTAL;
      gbc_spinner.insets = new Insets(0, 0, 5, 5);
      gbc_spinner.gridx = 3;
      gbc_spinner.gridy = 2;
      triggerPanel.add(startTimesCount, gbc_spinner);

      final JLabel timesLabel = new JLabel("times");
      GridBagConstraints gbc_timesLabel = new GridBagConstraints();
      gbc_timesLabel.anchor = GridBagConstraints.WEST;
      gbc_timesLabel.insets = new Insets(0, 0, 5, 5);
      gbc_timesLabel.gridx = 4;
      gbc_timesLabel.gridy = 2;
      triggerPanel.add(timesLabel, gbc_timesLabel);

      startTimesLimit = new CustomComboBox();
      startTimesLimit.setPreferredSize(new Dimension(100, (int) startTimesLimit.getPreferredSize().getHeight()));
      GridBagConstraints gbc_timesLimit1 = new GridBagConstraints();
      gbc_timesLimit1.fill = GridBagConstraints.HORIZONTAL;
      gbc_timesLimit1.insets = new Insets(0, 0, 5, 5);
      gbc_timesLimit1.gridx = 5;
      gbc_timesLimit1.gridy = 2;
      triggerPanel.add(startTimesLimit, gbc_timesLimit1);
      
      // Asynchronous sits in column 6 of row 2, directly above syncPanel in row 3; both radios
      // join one group further down.
      asyncRadio = new JRadioButton("Asynchronous");
      GridBagConstraints gbc_radioButton = new GridBagConstraints();
      gbc_radioButton.anchor = GridBagConstraints.WEST;
      gbc_radioButton.insets = new Insets(0, 0, 5, 5);
      gbc_radioButton.gridx = 6;
      gbc_radioButton.gridy = 2;
      triggerPanel.add(asyncRadio, gbc_radioButton);
      
      // The 30-pixel strut plus its 5-pixel bottom inset raises row 2 from its 25-pixel minimum to
      // at least 35, whatever height the other widgets have.
      startStrut = Box.createVerticalStrut(30);
      GridBagConstraints gbc_startStrut = new GridBagConstraints();
      gbc_startStrut.insets = new Insets(0, 0, 5, 0);
      gbc_startStrut.gridx = 7;
      gbc_startStrut.gridy = 2;
      triggerPanel.add(startStrut, gbc_startStrut);

      stopTriggerLabel = new JLabel("Trigger");
      GridBagConstraints gbc_stopTriggerLabel = new GridBagConstraints();
      gbc_stopTriggerLabel.anchor = GridBagConstraints.WEST;
      gbc_stopTriggerLabel.insets = new Insets(0, 0, 0, 5);
      gbc_stopTriggerLabel.gridx = 0;
      gbc_stopTriggerLabel.gridy = 3;
      triggerPanel.add(stopTriggerLabel, gbc_stopTriggerLabel);

      stopTriggerValue = new CustomComboBox();
      stopTriggerValue.setPreferredSize(new Dimension(110, (int) stopTriggerValue.getPreferredSize().getHeight()));
      GridBagConstraints gbc_triggerSel2 = new GridBagConstraints();
      gbc_triggerSel2.fill = GridBagConstraints.HORIZONTAL;
      gbc_triggerSel2.insets = new Insets(0, 0, 0, 5);
      gbc_triggerSel2.gridx = 1;
      gbc_triggerSel2.gridy = 3;
      triggerPanel.add(stopTriggerValue, gbc_triggerSel2);

      stopTriggerLimit = new CustomComboBox();
      stopTriggerLimit.setPreferredSize(new Dimension(110, (int) stopTriggerLimit.getPreferredSize().getHeight()));
      GridBagConstraints gbc_triggerLimit2 = new GridBagConstraints();
      gbc_triggerLimit2.fill = GridBagConstraints.HORIZONTAL;
      gbc_triggerLimit2.insets = new Insets(0, 0, 0, 5);
      gbc_triggerLimit2.gridx = 2;
      gbc_triggerLimit2.gridy = 3;
      triggerPanel.add(stopTriggerLimit, gbc_triggerLimit2);

      stopTimesCount = new HoverSpinner();
      stopTimesCount.setPreferredSize(new Dimension(100, (int) stopTimesCount.getPreferredSize().getHeight()));
      GridBagConstraints gbc_stopTimesCount = new GridBagConstraints();
      gbc_stopTimesCount.fill = GridBagConstraints.HORIZONTAL;
      gbc_stopTimesCount.insets = new Insets(0, 0, 0, 5);
      gbc_stopTimesCount.gridx = 3;
      gbc_stopTimesCount.gridy = 3;
      triggerPanel.add(stopTimesCount, gbc_stopTimesCount);

      stopTimesLabel = new JLabel("times");
      GridBagConstraints gbc_timesLabel2 = new GridBagConstraints();
      gbc_timesLabel2.anchor = GridBagConstraints.WEST;
      gbc_timesLabel2.insets = new Insets(0, 0, 0, 5);
      gbc_timesLabel2.gridx = 4;
      gbc_timesLabel2.gridy = 3;
      triggerPanel.add(stopTimesLabel, gbc_timesLabel2);

      syncPanel = new JPanel();
      GridBagConstraints gbc_syncPanel = new GridBagConstraints();
      gbc_syncPanel.anchor = GridBagConstraints.WEST;
      gbc_syncPanel.insets = new Insets(0, 0, 0, 5);
      gbc_syncPanel.fill = GridBagConstraints.VERTICAL;
      // weightx 2 gives column 6 a larger share of the spare width than column 7.
      gbc_syncPanel.weightx = 2;
      gbc_syncPanel.gridx = 6;
      gbc_syncPanel.gridy = 3;
      triggerPanel.add(syncPanel, gbc_syncPanel);
      // The X-axis box shows children in the order they are added: radio, 10-pixel strut, label,
      // spinner, then the 5-pixel strut and unit label added later.
      syncPanel.setLayout(new BoxLayout(syncPanel, BoxLayout.X_AXIS));
      
      syncRadio = new JRadioButton("Synchronous");
      syncPanel.add(syncRadio);

      Component detectionStrut = Box.createHorizontalStrut(10);
      syncPanel.add(detectionStrut);

      detectionLabel = new JLabel("Detection window:");
      syncPanel.add(detectionLabel);

      detectionField = new HoverSpinner();
      detectionField.setPreferredSize(new Dimension(120, (int) detectionField.getPreferredSize().getHeight()));
      syncPanel.add(detectionField);
      
      // With no insets, this strut keeps row 3 at least 30 pixels tall.
      stopStrut = Box.createVerticalStrut(30);
      GridBagConstraints gbc_stopStrut = new GridBagConstraints();
      gbc_stopStrut.gridx = 7;
      gbc_stopStrut.gridy = 3;
      triggerPanel.add(stopStrut, gbc_stopStrut);

      // Only the two timing radios join a group here, so selecting one clears the other;
      // startRadio and stopRadio are not grouped by this method.
      ButtonGroup group = new ButtonGroup();
      group.add(asyncRadio);
      group.add(syncRadio);

      // Added after the grouping, but BoxLayout keeps insertion order, so this strut and the unit
      // label still land to the right of detectionField.
      detectionMillisStrut = Box.createHorizontalStrut(5);
      syncPanel.add(detectionMillisStrut);

      detectionMillisLabel = new JLabel("milliseconds");
      syncPanel.add(detectionMillisLabel);
      
      return triggerPanel;
   }
   
   public JPanel getSyncPanel() 
   {
      return syncPanel;
   }
   
   public JLabel getStopTriggerLabel() {
      return stopTriggerLabel;
   }

   public JLabel getStopTimesLabel() {
      return stopTimesLabel;
   }
   
   /**
    * Builds one single-line trigger row and returns it wrapped in a vertical box. Each call
    * reassigns spacerPanel, stopTriggerValue, stopTriggerLimit and stopTimesCount, so the getters
    * for these always return the last call's widgets.
    */
   public JPanel buildTriggerRow(JPanel parentPanel) {
      spacerPanel = new JPanel();
      spacerPanel.setLayout(new BoxLayout(spacerPanel, BoxLayout.Y_AXIS));

      JPanel triggerRow = new JPanel();
      
      // The row is added to the wrapper before its layout is configured; this is fine because
      // layout only runs when the panel is displayed.
      spacerPanel.add(triggerRow);
      GridBagLayout triggerGbl = new GridBagLayout();
      // Widgets sit in columns 0, 1, 3, 5 and 7, with 5-pixel gap columns 2, 4, 6 and 8 between
      // them. Column 9 only reserves 100 pixels of trailing width, and zero weights keep every
      // column at its minimum or preferred width.
      triggerGbl.columnWidths = new int[] { 50, 50, 5, 70, 5, 70, 5, 25, 5, 100, 0 };
      triggerGbl.rowHeights = new int[] { 22, 0 };
      triggerGbl.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
      triggerGbl.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
      triggerRow.setLayout(triggerGbl);

      final JLabel triggerLbl = new JLabel("Trigger");
      GridBagConstraints gbc_triggerLbl = new GridBagConstraints();
      gbc_triggerLbl.anchor = GridBagConstraints.WEST;
      gbc_triggerLbl.insets = new Insets(0, 0, 0, 5);
      gbc_triggerLbl.gridx = 0;
      gbc_triggerLbl.gridy = 0;
      triggerRow.add(triggerLbl, gbc_triggerLbl);

      // Overwrites the combo box that buildTriggerPanel placed in row 3; that widget stays in the
      // trigger panel but is no longer reachable through the field.
      stopTriggerValue = new CustomComboBox();
      stopTriggerValue.setPreferredSize(new Dimension(100, (int) stopTriggerValue.getPreferredSize().getHeight()));
      GridBagConstraints gbc_triggerSel = new GridBagConstraints();
      gbc_triggerSel.anchor = GridBagConstraints.NORTH;
      gbc_triggerSel.fill = GridBagConstraints.HORIZONTAL;
      gbc_triggerSel.insets = new Insets(0, 0, 0, 5);
      gbc_triggerSel.gridx = 1;
      gbc_triggerSel.gridy = 0;
      triggerRow.add(stopTriggerValue, gbc_triggerSel);

      stopTriggerLimit = new CustomComboBox();
      stopTriggerLimit.setPreferredSize(new Dimension(100, (int) stopTriggerLimit.getPreferredSize().getHeight()));
      GridBagConstraints gbc_triggerLimit = new GridBagConstraints();
      gbc_triggerLimit.anchor = GridBagConstraints.NORTH;
      gbc_triggerLimit.fill = GridBagConstraints.HORIZONTAL;
      gbc_triggerLimit.insets = new Insets(0, 0, 0, 5);
      gbc_triggerLimit.gridx = 3;
      gbc_triggerLimit.gridy = 0;
      triggerRow.add(stopTriggerLimit, gbc_triggerLimit);

      stopTimesCount = new HoverSpinner();
      stopTimesCount.setPreferredSize(new Dimension(100, (int) stopTimesCount.getPreferredSize().getHeight()));
      GridBagConstraints gbc_spinner = new GridBagConstraints();
      // Fill BOTH stretches the spinner to the full 22-pixel-minimum row height, while the combo
      // boxes keep their own height anchored at the top.
      gbc_spinner.fill = GridBagConstraints.BOTH;
      gbc_spinner.insets = new Insets(0, 0, 0, 5);
      gbc_spinner.gridx = 5;
      gbc_spinner.gridy = 0;
      triggerRow.add(stopTimesCount, gbc_spinner);

      final JLabel timesLabel = new JLabel("times");
      GridBagConstraints gbc_timesLabel = new GridBagConstraints();
      gbc_timesLabel.anchor = GridBagConstraints.WEST;
      gbc_timesLabel.gridx = 7;
      gbc_timesLabel.gridy = 0;
      triggerRow.add(timesLabel, gbc_timesLabel);
      // The caller receives the wrapper, not triggerRow, so more rows can be stacked under it
      // along the Y axis.
      return spacerPanel;
   }

   public HoverSpinner getDetectionField() {
      return detectionField;
   }

   public MemoryTable getTable() {
      return triggerTable;
   }

   public JButton getDeleteSelectedButton() {
      return deleteSelectedButton;
   }

   public JButton getDeleteAllButton() {
      return deleteAllButton;
   }

   public JButton getAddButton() {
      return addButton;
   }

   public CustomComboBox getStartTriggerValue() {
      return startTriggerValue;
   }

   public HoverSpinner getStartTimesCount() {
      return startTimesCount;
   }
   
   public HoverSpinner getStopDelayField()
   {
      return stopDelayField;
   }

   /**
    * Returns the widget assigned last: the trigger panel's row-3 combo box, or the one from the
    * newest buildTriggerRow call.
    */
   public CustomComboBox getStopTriggerValue() {
      return stopTriggerValue;
   }

   public HoverSpinner getStopTimesCount() {
      return stopTimesCount;
   }

   public CustomComboBox getStartTimesLimit() {
      return startTimesLimit;
   }

   public JPanel getEmptyPanel() {
      return emptyPanel;
   }

   /**
    * Both this method and getSpacerPanelView return the same field, which is null before
    * buildTriggerRow runs.
    */
   public JPanel getSpacerPanel() {
      return spacerPanel;
   }

   public JPanel getSpacerPanelView() {
      return spacerPanel;
   }

   public CustomComboBox getStartTriggerLimit() {
      return startTriggerLimit;
   }

   public CustomComboBox getStopTriggerLimit() {
      return stopTriggerLimit;
   }

   public JRadioButton getAsyncRadio() {
      return asyncRadio;
   }

   public JRadioButton getSyncRadio() {
      return syncRadio;
   }

   public JRadioButton getStartRadio() {
      return startRadio;
   }

   public JRadioButton getStopRadio() {
      return stopRadio;
   }

   public JLabel getStopMillisLabel()
   {
      return stopMillisLabel;
   }
   
   
}
