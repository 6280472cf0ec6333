/*
 * Builds a scroll pane with a File and Help menu bar, a device combo box, a white content area and
 * a log pane, and exposes them through getters so the owning frame can fill them and attach
 * listeners. Its GridBagLayout has two columns: the left one stacks the device row, a separator
 * and the content area, and the log area spans all three rows on the right.
 */
package com.app.layout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.DescriptionLabel;

public class DevicePanel extends JScrollPane {

  private static final long serialVersionUID = 1L;
  private CustomComboBox deviceSelector;
  private JPanel contentPanel;
  private JScrollPane logPane;
  private JMenuItem documentationItem;
  private JMenuItem aboutItem;
  private JMenuItem licenseItem;
  private JMenuItem exitItem;

  /**
   * The constructor builds the whole component tree, so every getter returns a non-null component
   * as soon as the panel exists.
   */
  public DevicePanel() {
    this.buildUi();
  }

  private void buildUi() {
    JPanel mainPanel = new JPanel();
    mainPanel.setBorder(null);
    // The main panel is this scroll pane's viewport view, so the whole layout scrolls when the
    // window is smaller than its preferred size.
    this.setViewportView(mainPanel);
    GridBagLayout mainLayout = new GridBagLayout();
    // Column 1 holds the log area. Its 400-pixel minimum width and weight of 1.0 give it all the
    // extra width, while column 0 keeps its preferred width.
    mainLayout.columnWidths = new int[] { 0, 400, 0 };
    mainLayout.rowHeights = new int[] { 0, 0, 0, 0 };
    mainLayout.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
    // Only row 2, the content area, takes extra height. The log area spans rows 0 to 2, so it
    // grows with that row.
    mainLayout.rowWeights = new double[] { 0.0, 0.0, 1.0, Double.MIN_VALUE };
    mainPanel.setLayout(mainLayout);

    JPanel deviceArea = new JPanel();
    deviceArea.setBorder(new EmptyBorder(10, 10, 0, 0));
    GridBagConstraints deviceAreaConstraints = new GridBagConstraints();
    deviceAreaConstraints.insets = new Insets(0, 0, 5, 5);
    deviceAreaConstraints.fill = GridBagConstraints.BOTH;
    deviceAreaConstraints.gridx = 0;
    deviceAreaConstraints.gridy = 0;
    mainPanel.add(deviceArea, deviceAreaConstraints);
    GridBagLayout deviceAreaLayout = new GridBagLayout();
    // The device row has a 160-pixel minimum column for the label and a 120-pixel one for the
    // combo box, in a 27-pixel row. Neither column takes extra width.
    deviceAreaLayout.columnWidths = new int[] { 160, 120, 0 };
    deviceAreaLayout.rowHeights = new int[] { 27, 0 };
    deviceAreaLayout.columnWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
    deviceAreaLayout.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
    deviceArea.setLayout(deviceAreaLayout);

    DescriptionLabel deviceLabel = new DescriptionLabel("Device");
    GridBagConstraints deviceLabelConstraints = new GridBagConstraints();
    deviceLabelConstraints.anchor = GridBagConstraints.WEST;
    deviceLabelConstraints.insets = new Insets(0, 0, 0, 5);
    deviceLabelConstraints.gridx = 0;
    deviceLabelConstraints.gridy = 0;
    deviceArea.add(deviceLabel, deviceLabelConstraints);

    deviceSelector = new CustomComboBox();
    GridBagConstraints deviceSelectorConstraints = new GridBagConstraints();
    deviceSelectorConstraints.fill = GridBagConstraints.BOTH;
    deviceSelectorConstraints.gridx = 1;
    deviceSelectorConstraints.gridy = 0;
    deviceArea.add(deviceSelector, deviceSelectorConstraints);

    JPanel logArea = new JPanel();
    logArea.setBorder(new EmptyBorder(10, 0, 10, 10));
    GridBagConstraints logAreaConstraints = new GridBagConstraints();
    logAreaConstraints.fill = GridBagConstraints.BOTH;
    // gridheight 3 lets the log area span rows 0 through 2 of column 1, beside the device row, the
    // separator and the content area.
    logAreaConstraints.gridheight = 3;
    logAreaConstraints.gridx = 1;
    logAreaConstraints.gridy = 0;
    mainPanel.add(logArea, logAreaConstraints);
    GridBagLayout logAreaLayout = new GridBagLayout();
    logAreaLayout.columnWidths = new int[] { 0, 0 };
    // Row 0 has the same 27-pixel minimum as the device row. Row 1 has weight 1.0 and gives the
    // log pane all the remaining height.
    logAreaLayout.rowHeights = new int[] { 27, 0, 0 };
    logAreaLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
    logAreaLayout.rowWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
    logArea.setLayout(logAreaLayout);

    DescriptionLabel logLabel = new DescriptionLabel("Log");
    GridBagConstraints logLabelConstraints = new GridBagConstraints();
    logLabelConstraints.insets = new Insets(0, 0, 5, 0);
    logLabelConstraints.gridx = 0;
    logLabelConstraints.gridy = 0;
    logArea.add(logLabel, logLabelConstraints);

    // The log pane starts with no view. GraphicsMainFrame later sets the shared console as its
    // viewport view.
    logPane = new JScrollPane();
    GridBagConstraints logPaneConstraints = new GridBagConstraints();
    logPaneConstraints.fill = GridBagConstraints.BOTH;
    logPaneConstraints.gridx = 0;
    logPaneConstraints.gridy = 1;
    logArea.add(logPane, logPaneConstraints);

    JSeparator separator = new JSeparator();
    GridBagConstraints separatorConstraints = new GridBagConstraints();
    separatorConstraints.fill = GridBagConstraints.BOTH;
    separatorConstraints.insets = new Insets(0, 0, 5, 5);
    separatorConstraints.gridx = 0;
    separatorConstraints.gridy = 1;
    mainPanel.add(separator, separatorConstraints);

    this.contentPanel = new JPanel();
    this.contentPanel.setBackground(Color.WHITE);
    GridBagConstraints contentConstraints = new GridBagConstraints();
    contentConstraints.insets = new Insets(0, 0, 0, 5);
    contentConstraints.fill = GridBagConstraints.BOTH;
    contentConstraints.gridx = 0;
    contentConstraints.gridy = 2;
    mainPanel.add(this.contentPanel, contentConstraints);
    // Under BorderLayout, a component added without a constraint goes to the center and fills the
    // panel, as the scenario widgets do in GraphicsMainFrame.
    this.contentPanel.setLayout(new BorderLayout(0, 0));

    JMenuBar menuBar = new JMenuBar();
    // The menu bar is this scroll pane's column header, so it stays fixed above the viewport while
    // the content scrolls.
    this.setColumnHeaderView(menuBar);

    JMenu fileMenu = new JMenu("File");
    menuBar.add(fileMenu);

    // No listeners are attached to these menu items here. The owner adds them through the getters
    // below.
    this.exitItem = new JMenuItem("Exit");
    fileMenu.add(this.exitItem);

    JMenu helpMenu = new JMenu("Help");
    menuBar.add(helpMenu);

    this.documentationItem = new JMenuItem("Documentation (HTML)");
    helpMenu.add(this.documentationItem);

    this.aboutItem = new JMenuItem("About");
    helpMenu.add(this.aboutItem);

    this.licenseItem = new JMenuItem("License");
    helpMenu.add(this.licenseItem);
  }

  public JPanel getContentPanel() {
    return this.contentPanel;
  }

  public JScrollPane getLogPane() {
    return logPane;
  }

  public CustomComboBox getDeviceSelector() {
    return deviceSelector;
  }

  public JMenuItem getDocumentationItem() {
    return documentationItem;
  }

  public JMenuItem getAboutItem() {
    return aboutItem;
  }

  public JMenuItem getLicenseItem() {
    return licenseItem;
  }

  public JMenuItem getExitItem() {
    return exitItem;
  }

}
