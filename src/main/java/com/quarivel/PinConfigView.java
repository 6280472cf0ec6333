/*
 * Lays out the pin configuration screen as nested GridBagLayout panels: a UART section with Tx/Rx
 * and OTP GPIO lists, an SPI flash section with four pin lists, and an I2C EEPROM section with
 * two. Each list is an empty BorderedScrollPane; PinConfigPanel later puts a CheckList into its
 * viewport through the getters. The constructor calls buildLayout first, because that method
 * creates the scroll panes and hint labels the constructor then sizes and fills with text. The
 * single-wire label is created at field initialization, so it already exists when buildLayout adds
 * it, and its visibility is set from outside.
 */
package com.quarivel;

import com.Framework.Main.ProgrammerMain;
import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.PaddedPanel;
import com.ralsanex.widget.TitledPanelBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

 @SuppressWarnings("serial")
 public class PinConfigView extends PaddedPanel 
 {
	private static final long serialVersionUID5 = 1L;
	
	/**
	 * Scroll panes and hint labels are created in buildLayout and stay null until it runs.
	 */
	private BorderedScrollPane uartTxRxTable;
	private BorderedScrollPane otpGpioTable;
	private BorderedScrollPane spiMosiTable;
	private BorderedScrollPane spiMisoTable;
	private BorderedScrollPane spiCsTable;
	private BorderedScrollPane spiClkTable;
	
	private BorderedScrollPane i2cSclTable;
	private BorderedScrollPane i2cSdaTable;
	private DescriptionLabel otpHintLabel;
	
	private DescriptionLabel uartHintLabel;
	/**
	 * Created here rather than in buildLayout, since field initializers run before the constructor
	 * body; it shows green HTML text.
	 */
	private DescriptionLabel singleWireLabel = new DescriptionLabel("<html><font  color=#009933>Single wire UART</font></html>");
	
	public PinConfigView ()
	{
		buildLayout();
		
		// The six SPI and I2C pin lists share a 100 by 95 preferred size.
		Dimension scrollable = new Dimension( 100, 95 );
		spiMosiTable.setPreferredSize(scrollable);
		spiMisoTable.setPreferredSize(scrollable);
		spiCsTable.setPreferredSize(scrollable);
		spiClkTable.setPreferredSize(scrollable);
		i2cSclTable.setPreferredSize(scrollable);
		i2cSdaTable.setPreferredSize(scrollable);
		
		// The UART and OTP lists get 250 by 100, which also sets the hint wrap widths below.
		Dimension fixedSpace = new Dimension(250, 100);
		uartTxRxTable.setPreferredSize(fixedSpace);
		otpGpioTable.setPreferredSize(fixedSpace);
		
		uartTxRxTable.setBackgroundMode(true, false);
		otpGpioTable.setBackgroundMode(true, false);
		
		spiMosiTable.setBackgroundMode(true, false);
		spiMisoTable.setBackgroundMode(true, false);
		spiCsTable.setBackgroundMode(true, false);
		spiClkTable.setBackgroundMode(true, false);
		
		i2cSclTable.setBackgroundMode(true, false);
		i2cSdaTable.setBackgroundMode(true, false);
		
		// Read back from the preferred sizes just set, so both widths are 250 unless those sizes
		// change; each hint wraps at the width of the list beneath it.
		final int uartWidth = uartTxRxTable.getPreferredSize().width;
		final int otpWidth = otpGpioTable.getPreferredSize().width;
		
		final String hint = "Please select the chip UART Tx/Rx pair and baudrate for communication. Signal names are from the chip view e.g. for DA14531 Tx=P0_0, Rx=P0_1, 115200 Bd";
		// The text is given as HTML; in the OTP hint the <br> tags fix where the lines break.
		uartHintLabel.setText( "<html>" + hint + "</html>" );
		uartHintLabel.setWrapWidth( uartWidth );
		
		final String otpHint = "Please select which GPIO pin controls<br>" +
							"the transistor enabling high voltage<br>" +
							"(6.8V) when writing the OTP memory:";
		otpHintLabel.setText("<html>" + otpHint + "</html>");
		otpHintLabel.setWrapWidth( otpWidth );
		
	}
	
	/**
	 * Builds every section into contentPanel, whose layout must already be a GridBagLayout or the
	 * cast throws ClassCastException.
	 */
	private void buildLayout ()
	{
		GridBagLayout gridBagLayout = (GridBagLayout) this.contentPanel.getLayout();
		// Column 0 keeps its preferred width and column 1 takes all extra width; rows 2, 4 and 5
		// share the extra height.
		gridBagLayout.columnWeights = new double[]{0.0, 1.0};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 1.0, 0.0, 1.0, 1.0};
		// Six rows with no minimum height except rows 1 and 3 at 20 pixels. Those rows hold
		// nothing in column 0, so they act as gaps between the UART, SPI and I2C sections at rows
		// 0, 2 and 4.
		int [] rowHeights = new int[6];
		rowHeights[1] = 20;
		rowHeights[3] = 20;
		gridBagLayout.rowHeights = rowHeights;
		
		JPanel uartConfigurationPanel = new JPanel();
		uartConfigurationPanel.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "UART Communication"));
		GridBagConstraints gbc_uartConfigurationPanel = new GridBagConstraints();
		gbc_uartConfigurationPanel.fill = GridBagConstraints.BOTH;
		gbc_uartConfigurationPanel.insets = new Insets(0, 0, 5, 5);
		gbc_uartConfigurationPanel.gridx = 0;
		gbc_uartConfigurationPanel.gridy = 0;
		// The UART section sits at column 0, row 0.
		this.contentPanel.add(uartConfigurationPanel, gbc_uartConfigurationPanel);
		GridBagLayout gbl_uartConfigurationPanel = new GridBagLayout();
		// Four columns and four rows; column 2 takes extra width, and row 2, which holds the
		// single-wire label, has a 20-pixel minimum. The trailing Double.MIN_VALUE weights fall on
		// the last column and row, which nothing occupies.
		gbl_uartConfigurationPanel.columnWidths = new int[4];
		int [] rowHeights2 = new int[4];
		rowHeights2[2] = 20;
		gbl_uartConfigurationPanel.rowHeights = rowHeights2;
		gbl_uartConfigurationPanel.columnWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_uartConfigurationPanel.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		uartConfigurationPanel.setLayout(gbl_uartConfigurationPanel);
		
		// Both hint labels sit in row 0 above their lists, anchored to the top and stretched
		// across their column.
		uartHintLabel = new DescriptionLabel();
		GridBagConstraints gbc_uartHintLabel = new GridBagConstraints();
		gbc_uartHintLabel.anchor = GridBagConstraints.NORTH;
		gbc_uartHintLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_uartHintLabel.insets = new Insets(0, 0, 5, 5);
		gbc_uartHintLabel.gridx = 0;
		gbc_uartHintLabel.gridy = 0;
		uartConfigurationPanel.add(uartHintLabel, gbc_uartHintLabel);
		
		otpHintLabel = new DescriptionLabel();
		GridBagConstraints gbc_otpHintLabel = new GridBagConstraints();
		gbc_otpHintLabel.anchor = GridBagConstraints.NORTH;
		gbc_otpHintLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_otpHintLabel.insets = new Insets(0, 0, 5, 5);
		gbc_otpHintLabel.gridx = 1;
		gbc_otpHintLabel.gridy = 0;
		uartConfigurationPanel.add(otpHintLabel, gbc_otpHintLabel);
		
		uartTxRxTable = new BorderedScrollPane();
		uartTxRxTable.getViewport().setBackground(Color.LIGHT_GRAY);
		GridBagConstraints gbc_txRxTable = new GridBagConstraints();
		gbc_txRxTable.fill = GridBagConstraints.BOTH;
		gbc_txRxTable.insets = new Insets(0, 0, 5, 5);
		gbc_txRxTable.gridx = 0;
		gbc_txRxTable.gridy = 1;
		// The Tx/Rx list goes under the UART hint at column 0, row 1.
		uartConfigurationPanel.add(uartTxRxTable, gbc_txRxTable);
		
		otpGpioTable = new BorderedScrollPane();
		GridBagConstraints gbc_otpGpioTable = new GridBagConstraints();
		gbc_otpGpioTable.insets = new Insets(0, 0, 5, 5);
		gbc_otpGpioTable.fill = GridBagConstraints.BOTH;
		gbc_otpGpioTable.gridx = 1;
		gbc_otpGpioTable.gridy = 1;
		// The OTP list goes under the OTP hint at column 1, row 1.
		uartConfigurationPanel.add(otpGpioTable, gbc_otpGpioTable);
		// The single-wire label goes under the Tx/Rx list in row 2, with no bottom inset.
		GridBagConstraints gbc_singleWireLabel = new GridBagConstraints();
		gbc_singleWireLabel.anchor = GridBagConstraints.NORTH;
		gbc_singleWireLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_singleWireLabel.insets = new Insets(0, 0, 0, 5);
		gbc_singleWireLabel.gridx = 0;
		gbc_singleWireLabel.gridy = 2;
		uartConfigurationPanel.add(singleWireLabel, gbc_singleWireLabel);
		
		JPanel spiDetailsPanel = new JPanel();
		GridBagConstraints gbc_spiDetailsPanel = new GridBagConstraints();
		gbc_spiDetailsPanel.insets = new Insets(0, 0, 5, 0);
		gbc_spiDetailsPanel.fill = GridBagConstraints.BOTH;
		// Spans rows 0 to 4 of the weighted column 1, so it takes the width the left-hand sections
		// do not need.
		gbc_spiDetailsPanel.gridheight = 5;
		gbc_spiDetailsPanel.gridx = 1;
		gbc_spiDetailsPanel.gridy = 0;
		this.contentPanel.add(spiDetailsPanel, gbc_spiDetailsPanel);
		
		JPanel spiConfigurationPanel = new JPanel();
		spiConfigurationPanel.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "SPI Flash pin configuration"));
		GridBagConstraints gbc_spiConfigurationPanel = new GridBagConstraints();
		gbc_spiConfigurationPanel.fill = GridBagConstraints.BOTH;
		gbc_spiConfigurationPanel.insets = new Insets(0, 0, 5, 5);
		gbc_spiConfigurationPanel.gridx = 0;
		gbc_spiConfigurationPanel.gridy = 2;
		// The SPI section sits at column 0, row 2, below the 20-pixel gap row.
		contentPanel.add(spiConfigurationPanel, gbc_spiConfigurationPanel);
		GridBagLayout gbl_spiConfigurationPanel = new GridBagLayout();
		// Eight columns: CLK, CS, MISO and MOSI at even columns 0, 2, 4 and 6, with 20-pixel gap
		// columns 1, 3 and 5 between them.
		int [] columnWidths2 = new int[8];
		columnWidths2[1] = 20;
		columnWidths2[3] = 20;
		columnWidths2[5] = 20;
		gbl_spiConfigurationPanel.columnWidths = columnWidths2;
		gbl_spiConfigurationPanel.rowHeights = new int[3];
		gbl_spiConfigurationPanel.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		// Row 0 holds the labels and row 1 the lists; row 1's weight gives the lists any extra
		// height.
		gbl_spiConfigurationPanel.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		spiConfigurationPanel.setLayout(gbl_spiConfigurationPanel);
		
		// Unlike the I2C labels, the SPI label texts come from the label properties by key.
		DescriptionLabel clkLabel = new DescriptionLabel(ProgrammerMain.getLabelProperties().getProperty("spi_flash_pin_configuration_clk"));
		GridBagConstraints gbc_clkLabel = new GridBagConstraints();
		gbc_clkLabel.anchor = GridBagConstraints.NORTHWEST;
		gbc_clkLabel.insets = new Insets(0, 0, 5, 5);
		gbc_clkLabel.gridx = 0;
		gbc_clkLabel.gridy = 0;
		spiConfigurationPanel.add(clkLabel, gbc_clkLabel);
		
		DescriptionLabel csLabel = new DescriptionLabel(ProgrammerMain.getLabelProperties().getProperty("spi_flash_pin_configuration_cs"));
		GridBagConstraints gbc_csLabel = new GridBagConstraints();
		gbc_csLabel.anchor = GridBagConstraints.NORTHWEST;
		gbc_csLabel.insets = new Insets(0, 0, 5, 5);
		gbc_csLabel.gridx = 2;
		gbc_csLabel.gridy = 0;
		spiConfigurationPanel.add(csLabel, gbc_csLabel);
		
		DescriptionLabel misoLabel = new DescriptionLabel(ProgrammerMain.getLabelProperties().getProperty("spi_flash_pin_configuration_miso"));
		GridBagConstraints gbc_misoLabel = new GridBagConstraints();
		gbc_misoLabel.anchor = GridBagConstraints.NORTHWEST;
		gbc_misoLabel.insets = new Insets(0, 0, 5, 5);
		gbc_misoLabel.gridx = 4;
		gbc_misoLabel.gridy = 0;
		spiConfigurationPanel.add(misoLabel, gbc_misoLabel);
		
		DescriptionLabel mosiLabel = new DescriptionLabel(ProgrammerMain.getLabelProperties().getProperty("spi_flash_pin_configuration_mosi"));
		GridBagConstraints gbc_mosiLabel = new GridBagConstraints();
		gbc_mosiLabel.anchor = GridBagConstraints.NORTHWEST;
		// MOSI, in the last used column, has no right inset; the other labels keep 5 pixels.
		gbc_mosiLabel.insets = new Insets(0, 0, 5, 0);
		gbc_mosiLabel.gridx = 6;
		gbc_mosiLabel.gridy = 0;
		spiConfigurationPanel.add(mosiLabel, gbc_mosiLabel);
		
		spiClkTable = new BorderedScrollPane();
		GridBagConstraints gbc_spiClkTable = new GridBagConstraints();
		gbc_spiClkTable.fill = GridBagConstraints.BOTH;
		// Lists share the label's column and keep a 5-pixel right inset, except MOSI in column 6.
		gbc_spiClkTable.insets = new Insets(0, 0, 0, 5);
		gbc_spiClkTable.gridx = 0;
		gbc_spiClkTable.gridy = 1;
		spiConfigurationPanel.add(spiClkTable, gbc_spiClkTable);
		
		spiCsTable = new BorderedScrollPane();
		GridBagConstraints gbc_spiTable = new GridBagConstraints();
		gbc_spiTable.fill = GridBagConstraints.BOTH;
		gbc_spiTable.insets = new Insets(0, 0, 0, 5);
		gbc_spiTable.gridx = 2;
		gbc_spiTable.gridy = 1;
		spiConfigurationPanel.add(spiCsTable, gbc_spiTable);
		
		spiMisoTable = new BorderedScrollPane();
		GridBagConstraints gbc_spiMisoTable = new GridBagConstraints();
		gbc_spiMisoTable.fill = GridBagConstraints.BOTH;
		gbc_spiMisoTable.insets = new Insets(0, 0, 0, 5);
		gbc_spiMisoTable.gridx = 4;
		gbc_spiMisoTable.gridy = 1;
		spiConfigurationPanel.add(spiMisoTable, gbc_spiMisoTable);
		
		spiMosiTable = new BorderedScrollPane();
		GridBagConstraints gbc_spiMosiTable = new GridBagConstraints();
		gbc_spiMosiTable.fill = GridBagConstraints.BOTH;
		gbc_spiMosiTable.gridx = 6;
		gbc_spiMosiTable.gridy = 1;
		spiConfigurationPanel.add(spiMosiTable, gbc_spiMosiTable);
		
		JPanel i2cConfigurationPanel = new JPanel();
		i2cConfigurationPanel.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "I2C Eeprom pin configuration"));
		GridBagConstraints gbc_i2cConfigurationPanel = new GridBagConstraints();
		gbc_i2cConfigurationPanel.insets = new Insets(0, 0, 5, 5);
		gbc_i2cConfigurationPanel.fill = GridBagConstraints.BOTH;
		gbc_i2cConfigurationPanel.gridx = 0;
		gbc_i2cConfigurationPanel.gridy = 4;
		// The I2C section sits at column 0, row 4, below the second gap row.
		contentPanel.add(i2cConfigurationPanel, gbc_i2cConfigurationPanel);
		GridBagLayout gbl_i2cConfigurationPanel = new GridBagLayout();
		// Four I2C columns: SCL at 0 and SDA at 2, with a 20-pixel gap column 1 between them.
		int [] columnWidths3	 = new int[4];
		columnWidths3[1] = 20;
		gbl_i2cConfigurationPanel.columnWidths = columnWidths3;
		gbl_i2cConfigurationPanel.rowHeights = new int[3];
		gbl_i2cConfigurationPanel.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_i2cConfigurationPanel.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		i2cConfigurationPanel.setLayout(gbl_i2cConfigurationPanel);
		
		// The SCL and SDA label texts are literal, unlike the SPI ones read from properties.
		DescriptionLabel SCLLabel = new DescriptionLabel("SCL");
		GridBagConstraints gbc_SCLLabel = new GridBagConstraints();
		gbc_SCLLabel.anchor = GridBagConstraints.NORTHWEST;
		gbc_SCLLabel.insets = new Insets(0, 0, 5, 5);
		gbc_SCLLabel.gridx = 0;
		gbc_SCLLabel.gridy = 0;
		i2cConfigurationPanel.add(SCLLabel, gbc_SCLLabel);
		
		DescriptionLabel SDALabel = new DescriptionLabel("SDA");
		GridBagConstraints gbc_SDALabel = new GridBagConstraints();
		gbc_SDALabel.anchor = GridBagConstraints.NORTHWEST;
		gbc_SDALabel.insets = new Insets(0, 0, 5, 0);
		gbc_SDALabel.gridx = 2;
		gbc_SDALabel.gridy = 0;
		i2cConfigurationPanel.add(SDALabel, gbc_SDALabel);
		
		i2cSclTable = new BorderedScrollPane();
		GridBagConstraints gbc_i2cSclTable = new GridBagConstraints();
		gbc_i2cSclTable.fill = GridBagConstraints.BOTH;
		gbc_i2cSclTable.insets = new Insets(0, 0, 0, 5);
		gbc_i2cSclTable.gridx = 0;
		gbc_i2cSclTable.gridy = 1;
		i2cConfigurationPanel.add(i2cSclTable, gbc_i2cSclTable);
		
		i2cSdaTable = new BorderedScrollPane();
		GridBagConstraints gbc_i2cSdaTable = new GridBagConstraints();
		gbc_i2cSdaTable.fill = GridBagConstraints.BOTH;
		gbc_i2cSdaTable.gridx = 2;
		gbc_i2cSdaTable.gridy = 1;
		// SDA, in the last used column, has no inset, matching MOSI in the SPI section.
		i2cConfigurationPanel.add(i2cSdaTable, gbc_i2cSdaTable);
	}

	public DescriptionLabel getUartHintLabel() {
		return uartHintLabel;
	}

	public DescriptionLabel getOtpHintLabel() {
		return otpHintLabel;
	}

	/**
	 * The scroll panes returned here are the ones placed in the layout, so setting their viewport
	 * view puts a list on screen.
	 */
	public BorderedScrollPane getUartTxRxTable() {
		return uartTxRxTable;
	}

	public BorderedScrollPane getOtpGpioTable() {
		return otpGpioTable;
	}

	public BorderedScrollPane getSpiMosiTable() {
		return spiMosiTable;
	}

	public BorderedScrollPane getSpiMisoTable() {
		return spiMisoTable;
	}

	public BorderedScrollPane getSpiCsTable() {
		return spiCsTable;
	}

	public BorderedScrollPane getSpiClkTable() {
		return spiClkTable;
	}

	public BorderedScrollPane getI2cSclTable() {
		return i2cSclTable;
	}

	public BorderedScrollPane getI2cSdaTable() {
		return i2cSdaTable;
	}

	/**
	 * PinConfigPanel sets this label's visibility from isTxRxEqual.
	 */
	public DescriptionLabel getSingleWireLabel() {
		return singleWireLabel;
	}
}
