/*
 * Builds one row of the device selection list: a radio button spanning three grid rows, next to
 * captioned labels for core ID, family, device, UART, JTAG and power profiler, plus a hidden
 * sensor node line. Every value label starts with placeholder text. DeviceSelectionDialog.populate
 * fills and toggles them through the getters, which hand out the live components rather than
 * copies.
 */
package com.app.dialogs.device;

import com.ralsanex.widget.DescriptionLabel;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JRadioButton;

//This class is a module for the DeviceSelectionDialog class
// It displays basic info about a detected device.
class DeviceInfoPanel extends JPanel {

 private static final long serialVersionUID = 1L;
 private DescriptionLabel coreId;
 private DescriptionLabel jtag;
 private DescriptionLabel uart;
 private DescriptionLabel family;
 private DescriptionLabel device;
 /**
  * Shown under the "Power Profiler" caption.
  */
 private DescriptionLabel spi;
 private JRadioButton radioButton;
 /**
  * Caption and value of the sensor node line; both start hidden and are shown by the caller only
  * for entries that carry a label.
  */
 private DescriptionLabel sncM0;
 private DescriptionLabel snc;

 /**
  * Create the panel.
  */
 public DeviceInfoPanel() {
  GridBagLayout gridBagLayout = new GridBagLayout();
  // Eleven columns: the radio button in column 0, caption and value pairs in columns 1-2, 4-5 and
  // 7-8, and 5 px gap columns at 3, 6 and 9 separating the pairs.
  gridBagLayout.columnWidths = new int[] { 0, 0, 0, 5, 0, 0, 5, 0, 0, 5, 0 };
  // Row 0 holds the core ID header, row 1 family and device, row 2 UART, JTAG and power profiler,
  // and row 3 the sensor node line.
  gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0, 0 };
  gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
  gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
  setLayout(gridBagLayout);

  radioButton = new JRadioButton("");

  GridBagConstraints gbc_radioButton = new GridBagConstraints();
  gbc_radioButton.insets = new Insets(0, 0, 5, 5);
  // A height of three rows centres the radio button beside the header and both data rows.
  gbc_radioButton.gridheight = 3;
  gbc_radioButton.gridx = 0;
  gbc_radioButton.gridy = 0;
  this.add(radioButton, gbc_radioButton);

  JPanel panel = new JPanel();
  GridBagConstraints gbc_panel = new GridBagConstraints();
  gbc_panel.anchor = GridBagConstraints.WEST;
  gbc_panel.insets = new Insets(0, 0, 5, 0);
  gbc_panel.fill = GridBagConstraints.VERTICAL;
  // Spanning columns 1 through 9 keeps the header from widening any single column used by the rows
  // below it.
  gbc_panel.gridwidth = 9;
  gbc_panel.gridx = 1;
  gbc_panel.gridy = 0;
  this.add(panel, gbc_panel);
  // Zero gaps keep the ID caption and its value directly adjacent on one line.
  panel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

  DescriptionLabel lblNewLabel = new DescriptionLabel("<html>Detected info for core <b>ID</b>: </html>");

  panel.add(lblNewLabel);

  // Placeholder only; setLabelText in the selection dialog replaces it, showing "  -  " for a null
  // or blank ID.
  coreId = new DescriptionLabel("<id>");
  panel.add(coreId);

  DescriptionLabel lblFamilly = new DescriptionLabel("<html><b>Familly:</b></html>");
  GridBagConstraints gbc_lblFamilly = new GridBagConstraints();
  gbc_lblFamilly.anchor = GridBagConstraints.WEST;
  gbc_lblFamilly.insets = new Insets(0, 0, 5, 5);
  gbc_lblFamilly.gridx = 1;
  gbc_lblFamilly.gridy = 1;
  this.add(lblFamilly, gbc_lblFamilly);

  family = new DescriptionLabel("<family>");

  GridBagConstraints gbc_family = new GridBagConstraints();
  gbc_family.anchor = GridBagConstraints.WEST;
  gbc_family.insets = new Insets(0, 0, 5, 5);
  gbc_family.gridx = 2;
  gbc_family.gridy = 1;
  this.add(family, gbc_family);

  DescriptionLabel lblDevice = new DescriptionLabel("<html><b>Device:</b></html>");
  GridBagConstraints gbc_lblDevice = new GridBagConstraints();
  gbc_lblDevice.anchor = GridBagConstraints.WEST;
  gbc_lblDevice.insets = new Insets(0, 0, 5, 5);
  gbc_lblDevice.gridx = 4;
  gbc_lblDevice.gridy = 1;
  this.add(lblDevice, gbc_lblDevice);

  device = new DescriptionLabel("<device>");
  GridBagConstraints gbc_device = new GridBagConstraints();
  gbc_device.anchor = GridBagConstraints.WEST;
  // Spans columns 5 to 9 so a long device name can use the space above the power profiler pair,
  // since row 1 has nothing else there.
  gbc_device.gridwidth = 5;
  gbc_device.insets = new Insets(0, 0, 5, 1);
  gbc_device.gridx = 5;
  gbc_device.gridy = 1;
  this.add(device, gbc_device);

  DescriptionLabel lblUart = new DescriptionLabel("<html><b>UART:</b></html>");

  GridBagConstraints gbc_lblUart = new GridBagConstraints();
  gbc_lblUart.insets = new Insets(0, 0, 5, 5);
  gbc_lblUart.anchor = GridBagConstraints.WEST;
  gbc_lblUart.gridx = 1;
  gbc_lblUart.gridy = 2;
  this.add(lblUart, gbc_lblUart);

  uart = new DescriptionLabel("<uart>");
  GridBagConstraints gbc_uart = new GridBagConstraints();
  gbc_uart.anchor = GridBagConstraints.WEST;
  gbc_uart.insets = new Insets(0, 0, 5, 5);
  gbc_uart.gridx = 2;
  gbc_uart.gridy = 2;
  this.add(uart, gbc_uart);

  DescriptionLabel lblJtag = new DescriptionLabel("<html><b>JTAG:</b></html>");
  GridBagConstraints gbc_lblJtag = new GridBagConstraints();
  gbc_lblJtag.insets = new Insets(0, 0, 5, 5);
  gbc_lblJtag.anchor = GridBagConstraints.WEST;
  gbc_lblJtag.gridx = 4;
  gbc_lblJtag.gridy = 2;
  this.add(lblJtag, gbc_lblJtag);

  jtag = new DescriptionLabel("<jtag>");
  GridBagConstraints gbc_jtag = new GridBagConstraints();
  gbc_jtag.anchor = GridBagConstraints.WEST;
  gbc_jtag.insets = new Insets(0, 0, 5, 5);
  gbc_jtag.gridx = 5;
  gbc_jtag.gridy = 2;
  this.add(jtag, gbc_jtag);

  DescriptionLabel lblSpi = new DescriptionLabel("<html><b>Power Profiler:</b></html>");
  GridBagConstraints gbc_lblSpi = new GridBagConstraints();
  gbc_lblSpi.insets = new Insets(0, 0, 5, 5);
  gbc_lblSpi.anchor = GridBagConstraints.WEST;
  gbc_lblSpi.gridx = 7;
  gbc_lblSpi.gridy = 2;
  this.add(lblSpi, gbc_lblSpi);

  spi = new DescriptionLabel("<spi>");
  GridBagConstraints gbc_spi = new GridBagConstraints();
  gbc_spi.insets = new Insets(0, 0, 5, 5);
  gbc_spi.anchor = GridBagConstraints.WEST;
  gbc_spi.gridx = 8;
  gbc_spi.gridy = 2;
  this.add(spi, gbc_spi);

  sncM0 = new DescriptionLabel("<html><b>Sensor Node Controller - M0:</b></html>");
  // Hidden at construction, so entries without a sensor node take no visible space on row 3.
  sncM0.setVisible(false);
  GridBagConstraints gbc_sncM0 = new GridBagConstraints();
  // The long caption covers columns 1 to 4, which puts its value in column 5, under the device and
  // JTAG values.
  gbc_sncM0.gridwidth = 4;
  gbc_sncM0.insets = new Insets(0, 0, 0, 5);
  gbc_sncM0.anchor = GridBagConstraints.WEST;
  gbc_sncM0.gridx = 1;
  gbc_sncM0.gridy = 3;
  this.add(sncM0, gbc_sncM0);

  snc = new DescriptionLabel("<snc>");
  snc.setVisible(false);
  GridBagConstraints gbc_snc = new GridBagConstraints();
  gbc_snc.anchor = GridBagConstraints.WEST;
  gbc_snc.insets = new Insets(0, 0, 0, 5);
  gbc_snc.gridx = 5;
  gbc_snc.gridy = 3;
  this.add(snc, gbc_snc);
 }

 /**
  * Each getter returns the component itself, so text and visibility changes made by the caller
  * appear directly in this panel.
  */
 public DescriptionLabel getCoreId() {
  return coreId;
 }

 public DescriptionLabel getJtag() {
  return jtag;
 }

 public DescriptionLabel getUart() {
  return uart;
 }

 public DescriptionLabel getFamily() {
  return family;
 }

 public DescriptionLabel getDevice() {
  return device;
 }

 public DescriptionLabel getSpi() {
  return spi;
 }

 public JRadioButton getRadioButton() {
  return radioButton;
 }

 public DescriptionLabel getSncM0() {
  return sncM0;
 }

 public DescriptionLabel getSnc() {
  return snc;
 }
}
