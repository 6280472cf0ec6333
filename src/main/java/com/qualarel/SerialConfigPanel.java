/*
 * Builds a Swing form that maps four serial signals to port and bit numbers and picks boot mode,
 * serial interface and per-interface speed, with a read-only red log area below. The constructor
 * lays everything out in one pass, using nested GridBagLayouts inside a titled panel, and keeps
 * each selector in a field that other code reads through getters. The interface selector carries a
 * SerialModeListener. That listener reaches the package-private speed combos and labels directly
 * and enables the pair that matches the chosen interface. Both speed pairs start disabled.
 */
package com.qualarel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import com.Framework.ToolSettings;
import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.TitledPanelBorder;

public class SerialConfigPanel extends JPanel
    {
    /**
     * The eight per-signal combos and bootCombo are private and reached only through getters;
     * nothing in this panel listens to them, so their selections are read by whatever code holds
     * the panel.
     */
    private CustomComboBox signal1Port, signal2Port, signal2Bit, signal1Bit, bootCombo;
    /**
     * Package-private so SerialModeListener can read interfaceCombo's selection and switch
     * uartBaudCombo on or off without going through the getters.
     */
    CustomComboBox uartBaudCombo, interfaceCombo;
    private CustomComboBox signal3Port, signal4Port, signal4Bit, signal3Bit;
    /**
     * Package-private for the same reason as uartBaudCombo; SerialModeListener enables and
     * disables each speed label together with its combo, so the caption's look matches whether the
     * choice applies.
     */
    CustomComboBox i2cBaudCombo;
    DescriptionLabel uartSpeedLabel, i2cSpeedLabel;
    /**
     * Not editable by the user; text reaches it only through code that fetches it with getLogArea.
     */
    private JTextArea logArea;
    /**
     * interfaceCombo gets its listener before uartBaudCombo and i2cBaudCombo are created, which
     * works because the listener reads those fields only when an action fires, after construction
     * has finished.
     */
    public SerialConfigPanel()
	{
	this.setBorder(new EmptyBorder(10,10,10,10));
	this.setLayout(new BorderLayout(0, 0));
	
	JPanel panel_1 = new JPanel();
	panel_1.setBorder(new TitledPanelBorder(new EmptyBorder(0,0,0,0),"Serial Configuration Mapping"));
	// Adding without a constraint places panel_1 in BorderLayout's CENTER, so it fills everything
	// inside the 10-pixel empty border.
	add(panel_1);
	GridBagLayout gbl_panel_1 = new GridBagLayout();
	// Seven columns: the even ones (0, 2, 4, 6) hold the four signal boxes and share extra width
	// equally through weight 1.0, and the odd ones are fixed 20-pixel gaps with weight 0. The
	// trailing 0 width and Double.MIN_VALUE weight pad each array one entry past the last used
	// column.
	gbl_panel_1.columnWidths = new int[]{0, 20, 0, 20, 0, 20, 0, 0};
	// Rows 0 and 3 are empty 20-pixel spacers, row 1 holds the signal boxes, row 2 the boot,
	// interface and speed strip, and row 4 the log. The log row has a 69-pixel minimum and is the
	// only row with weight 1.0, so it takes all extra height.
	gbl_panel_1.rowHeights = new int[]{20, 0, 0, 20, 69, 0};
	gbl_panel_1.columnWeights = new double[]{1.0, 0.0, 1.0, 0.0, 1.0, 0.0, 1.0, Double.MIN_VALUE};
	gbl_panel_1.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
	panel_1.setLayout(gbl_panel_1);
	
	JLayeredPane panel_3 = new JLayeredPane();
	GridBagConstraints gbc_panel_3 = new GridBagConstraints();
	gbc_panel_3.fill = GridBagConstraints.BOTH;
	// A right inset of 5 separates this box from the gap column; the fourth box at gridx 6 drops
	// it because no column follows.
	gbc_panel_3.insets = new Insets(0, 0, 5, 5);
	gbc_panel_3.gridx = 0;
	gbc_panel_3.gridy = 1;
	panel_1.add(panel_3, gbc_panel_3);
	panel_3.setBorder(new TitledPanelBorder("Serial Signal 1"));
	GridBagLayout gbl_panel_3 = new GridBagLayout();
	// Two columns inside each signal box: labels keep their natural width in column 0, and combos
	// stretch in column 1 (weight 1.0).
	gbl_panel_3.columnWidths = new int[] {0,0,0};
	gbl_panel_3.rowHeights = new int[] {0,0,0};
	gbl_panel_3.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
	gbl_panel_3.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
	panel_3.setLayout(gbl_panel_3);
	
	DescriptionLabel labelOffLabel_1 = new DescriptionLabel("Port number");
	GridBagConstraints gbc_labelOffLabel_1 = new GridBagConstraints();
	gbc_labelOffLabel_1.fill = GridBagConstraints.HORIZONTAL;
	gbc_labelOffLabel_1.insets = new Insets(0, 0, 5, 5);
	gbc_labelOffLabel_1.gridx = 0;
	gbc_labelOffLabel_1.gridy = 0;
	panel_3.add(labelOffLabel_1, gbc_labelOffLabel_1);
		
	// Port and bit selectors draw from the same ToolSettings.decimalLabels list, so they offer
	// identical choices, and this holds for all four signals.
	signal1Port = new CustomComboBox(ToolSettings.decimalLabels);
	GridBagConstraints gbc_signal1Port = new GridBagConstraints();
	gbc_signal1Port.fill = GridBagConstraints.BOTH;
	// A bottom inset of 5 spaces the port row from the bit row; the bit-row label and combo carry
	// no bottom inset.
	gbc_signal1Port.insets = new Insets(0, 0, 5, 0);
	gbc_signal1Port.gridx = 1;
	gbc_signal1Port.gridy = 0;
	panel_3.add(signal1Port, gbc_signal1Port);
		
	DescriptionLabel labelOffLabel_2 = new DescriptionLabel("Bit number");
	GridBagConstraints gbc_labelOffLabel_2 = new GridBagConstraints();
	gbc_labelOffLabel_2.fill = GridBagConstraints.HORIZONTAL;
	gbc_labelOffLabel_2.insets = new Insets(0, 0, 0, 5);
	gbc_labelOffLabel_2.gridx = 0;
	gbc_labelOffLabel_2.gridy = 1;
	panel_3.add(labelOffLabel_2, gbc_labelOffLabel_2);
	
		
	signal1Bit = new CustomComboBox(ToolSettings.decimalLabels);
	GridBagConstraints gbc_signal1Bit = new GridBagConstraints();
	gbc_signal1Bit.fill = GridBagConstraints.BOTH;
	gbc_signal1Bit.gridx = 1;
	gbc_signal1Bit.gridy = 1;
	panel_3.add(signal1Bit, gbc_signal1Bit);
	
	// The Signal 2, 3 and 4 boxes repeat the Signal 1 structure at gridx 2, 4 and 6. Each box is
	// built independently, so a layout edit to one does not carry over to the others.
	JLayeredPane panel_7 = new JLayeredPane();
	GridBagConstraints gbc_panel_7 = new GridBagConstraints();
	gbc_panel_7.fill = GridBagConstraints.BOTH;
	gbc_panel_7.insets = new Insets(0, 0, 5, 5);
	gbc_panel_7.gridx = 2;
	gbc_panel_7.gridy = 1;
	panel_1.add(panel_7, gbc_panel_7);
	panel_7.setBorder(new TitledPanelBorder("Serial Signal 2"));
	GridBagLayout gbl_panel_7 = new GridBagLayout();
	gbl_panel_7.columnWidths = new int[] {0,0,0};
	gbl_panel_7.rowHeights = new int[] {0,0,0};
	gbl_panel_7.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
	gbl_panel_7.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
	panel_7.setLayout(gbl_panel_7);
		
	DescriptionLabel labelOffLabel_3 = new DescriptionLabel("Port number");
	GridBagConstraints gbc_labelOffLabel_3 = new GridBagConstraints();
	gbc_labelOffLabel_3.fill = GridBagConstraints.HORIZONTAL;
	gbc_labelOffLabel_3.insets = new Insets(0, 0, 5, 5);
	gbc_labelOffLabel_3.gridx = 0;
	gbc_labelOffLabel_3.gridy = 0;
	panel_7.add(labelOffLabel_3, gbc_labelOffLabel_3);
		
	signal2Port = new CustomComboBox(ToolSettings.decimalLabels);
	GridBagConstraints gbc_signal2Port = new GridBagConstraints();
	gbc_signal2Port.fill = GridBagConstraints.BOTH;
	gbc_signal2Port.insets = new Insets(0, 0, 5, 0);
	gbc_signal2Port.gridx = 1;
	gbc_signal2Port.gridy = 0;
	panel_7.add(signal2Port, gbc_signal2Port);
		
	DescriptionLabel labelOffLabel_4 = new DescriptionLabel("Bit number");
	GridBagConstraints gbc_labelOffLabel_4 = new GridBagConstraints();
	gbc_labelOffLabel_4.fill = GridBagConstraints.HORIZONTAL;
	gbc_labelOffLabel_4.insets = new Insets(0, 0, 0, 5);
	gbc_labelOffLabel_4.gridx = 0;
	gbc_labelOffLabel_4.gridy = 1;
	panel_7.add(labelOffLabel_4, gbc_labelOffLabel_4);
		
	signal2Bit = new CustomComboBox(ToolSettings.decimalLabels);
		
	GridBagConstraints gbc_signal2Bit = new GridBagConstraints();
	gbc_signal2Bit.fill = GridBagConstraints.BOTH;
	gbc_signal2Bit.gridx = 1;
	gbc_signal2Bit.gridy = 1;
	panel_7.add(signal2Bit, gbc_signal2Bit);
	
	JLayeredPane panel_8 = new JLayeredPane();
	GridBagConstraints gbc_panel_8 = new GridBagConstraints();
	gbc_panel_8.fill = GridBagConstraints.BOTH;
	gbc_panel_8.insets = new Insets(0, 0, 5, 5);
	gbc_panel_8.gridx = 4;
	gbc_panel_8.gridy = 1;
	panel_1.add(panel_8, gbc_panel_8);
	panel_8.setBorder(new TitledPanelBorder("Serial Signal 3"));
	GridBagLayout gbl_panel_8 = new GridBagLayout();
	gbl_panel_8.columnWidths = new int[] {0,0,0};
	gbl_panel_8.rowHeights = new int[] {0,0,0};
	gbl_panel_8.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
	gbl_panel_8.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
	panel_8.setLayout(gbl_panel_8);
		
	DescriptionLabel labelOffLabel_5 = new DescriptionLabel("Port number");
	GridBagConstraints gbc_labelOffLabel_5 = new GridBagConstraints();
	gbc_labelOffLabel_5.fill = GridBagConstraints.HORIZONTAL;
	gbc_labelOffLabel_5.insets = new Insets(0, 0, 5, 5);
	gbc_labelOffLabel_5.gridx = 0;
	gbc_labelOffLabel_5.gridy = 0;
	panel_8.add(labelOffLabel_5, gbc_labelOffLabel_5);
		
	signal3Port = new CustomComboBox(ToolSettings.decimalLabels);
	GridBagConstraints gbc_signal3Port = new GridBagConstraints();
	gbc_signal3Port.fill = GridBagConstraints.BOTH;
	gbc_signal3Port.insets = new Insets(0, 0, 5, 0);
	gbc_signal3Port.gridx = 1;
	gbc_signal3Port.gridy = 0;
	panel_8.add(signal3Port, gbc_signal3Port);
	
	DescriptionLabel labelOffLabel_6 = new DescriptionLabel("Bit number");
	GridBagConstraints gbc_labelOffLabel_6 = new GridBagConstraints();
	gbc_labelOffLabel_6.fill = GridBagConstraints.HORIZONTAL;
	gbc_labelOffLabel_6.insets = new Insets(0, 0, 0, 5);
	gbc_labelOffLabel_6.gridx = 0;
	gbc_labelOffLabel_6.gridy = 1;
	panel_8.add(labelOffLabel_6, gbc_labelOffLabel_6);
		
	signal3Bit = new CustomComboBox(ToolSettings.decimalLabels);
	GridBagConstraints gbc_signal3Bit = new GridBagConstraints();
	gbc_signal3Bit.fill = GridBagConstraints.BOTH;
	gbc_signal3Bit.gridx = 1;
	gbc_signal3Bit.gridy = 1;
	panel_8.add(signal3Bit, gbc_signal3Bit);
	
	JLayeredPane panel_9 = new JLayeredPane();
	GridBagConstraints gbc_panel_9 = new GridBagConstraints();
	gbc_panel_9.fill = GridBagConstraints.BOTH;
	// Zero right inset because this box sits in the last column.
	gbc_panel_9.insets = new Insets(0, 0, 5, 0);
	gbc_panel_9.gridx = 6;
	gbc_panel_9.gridy = 1;
	panel_1.add(panel_9, gbc_panel_9);
	panel_9.setBorder(new TitledPanelBorder("Serial Signal 4"));
	GridBagLayout gbl_panel_9 = new GridBagLayout();
	gbl_panel_9.columnWidths = new int[] {0,0,0};
	gbl_panel_9.rowHeights = new int[] {0,0,0};
	gbl_panel_9.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
	gbl_panel_9.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
	panel_9.setLayout(gbl_panel_9);
		
	DescriptionLabel labelOffLabel_7 = new DescriptionLabel("Port number");
	GridBagConstraints gbc_labelOffLabel_7 = new GridBagConstraints();
	gbc_labelOffLabel_7.fill = GridBagConstraints.HORIZONTAL;
	gbc_labelOffLabel_7.insets = new Insets(0, 0, 5, 5);
	gbc_labelOffLabel_7.gridx = 0;
	gbc_labelOffLabel_7.gridy = 0;
	panel_9.add(labelOffLabel_7, gbc_labelOffLabel_7);
		
	signal4Port = new CustomComboBox(ToolSettings.decimalLabels);
	GridBagConstraints gbc_signal4Port = new GridBagConstraints();
	gbc_signal4Port.fill = GridBagConstraints.BOTH;
	gbc_signal4Port.insets = new Insets(0, 0, 5, 0);
	gbc_signal4Port.gridx = 1;
	gbc_signal4Port.gridy = 0;
	panel_9.add(signal4Port, gbc_signal4Port);
		
	DescriptionLabel labelOffLabel_8 = new DescriptionLabel("Bit number");
	GridBagConstraints gbc_labelOffLabel_8 = new GridBagConstraints();
	gbc_labelOffLabel_8.fill = GridBagConstraints.HORIZONTAL;
	gbc_labelOffLabel_8.insets = new Insets(0, 0, 0, 5);
	gbc_labelOffLabel_8.gridx = 0;
	gbc_labelOffLabel_8.gridy = 1;
	panel_9.add(labelOffLabel_8, gbc_labelOffLabel_8);
		
	signal4Bit = new CustomComboBox(ToolSettings.decimalLabels);
		
	GridBagConstraints gbc_signal4Bit = new GridBagConstraints();
	gbc_signal4Bit.fill = GridBagConstraints.BOTH;
	gbc_signal4Bit.gridx = 1;
	gbc_signal4Bit.gridy = 1;
	panel_9.add(signal4Bit, gbc_signal4Bit);
	
	// Spans all seven columns and copies panel_1's column widths and weights, so boot, interface,
	// UART speed and I2C speed line up under signals 1 to 4.
	JLayeredPane panel_6 = new JLayeredPane();
	GridBagConstraints gbc_panel_6 = new GridBagConstraints();
	gbc_panel_6.fill = GridBagConstraints.BOTH;
	gbc_panel_6.insets = new Insets(0, 0, 5, 0);
	gbc_panel_6.gridwidth = 7;
	gbc_panel_6.gridx = 0;
	gbc_panel_6.gridy = 2;
	panel_1.add(panel_6, gbc_panel_6);
	GridBagLayout gbl_panel_6 = new GridBagLayout();
	gbl_panel_6.columnWidths = new int[] {0,20,0,20,0,20,0,0};
	// Row 0 (14 px) holds the captions and row 1 (25 px) the selectors.
	gbl_panel_6.rowHeights = new int[] {14,25,0};
	gbl_panel_6.columnWeights = new double[]{1.0, 0.0, 1.0, 0.0, 1.0, 0.0, 1.0, Double.MIN_VALUE};
	gbl_panel_6.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
	panel_6.setLayout(gbl_panel_6);
	
	DescriptionLabel mMBInitLabel = new DescriptionLabel("Boot");
	GridBagConstraints gbc_mMBInitLabel = new GridBagConstraints();
	gbc_mMBInitLabel.anchor = GridBagConstraints.NORTHWEST;
	gbc_mMBInitLabel.insets = new Insets(0, 0, 5, 5);
	gbc_mMBInitLabel.gridx = 0;
	gbc_mMBInitLabel.gridy = 0;
	panel_6.add(mMBInitLabel, gbc_mMBInitLabel);
	
	DescriptionLabel serialLabel = new DescriptionLabel("Serial Interface");
	GridBagConstraints gbc_serialLabel = new GridBagConstraints();
	gbc_serialLabel.anchor = GridBagConstraints.NORTH;
	gbc_serialLabel.fill = GridBagConstraints.HORIZONTAL;
	gbc_serialLabel.insets = new Insets(0, 0, 5, 5);
	gbc_serialLabel.gridx = 2;
	gbc_serialLabel.gridy = 0;
	panel_6.add(serialLabel, gbc_serialLabel);
	
	// Starts disabled along with uartBaudCombo; only SerialModeListener turns them on, when the
	// interface text contains "UART".
	uartSpeedLabel= new DescriptionLabel("Serial Speed (UART)");
	uartSpeedLabel.setEnabled(false);
	GridBagConstraints gbc_uartSpeedLabel = new GridBagConstraints();
	gbc_uartSpeedLabel.anchor = GridBagConstraints.NORTHWEST;
	gbc_uartSpeedLabel.insets = new Insets(0, 0, 5, 5);
	gbc_uartSpeedLabel.gridx = 4;
	gbc_uartSpeedLabel.gridy = 0;
	panel_6.add(uartSpeedLabel, gbc_uartSpeedLabel);
	
	i2cSpeedLabel= new DescriptionLabel("Serial Speed (I2C)");
	i2cSpeedLabel.setEnabled(false);
	GridBagConstraints gbc_i2cSpeedLabel = new GridBagConstraints();
	gbc_i2cSpeedLabel.anchor = GridBagConstraints.NORTHWEST;
	gbc_i2cSpeedLabel.insets = new Insets(0, 0, 5, 0);
	gbc_i2cSpeedLabel.gridx = 6;
	gbc_i2cSpeedLabel.gridy = 0;
	panel_6.add(i2cSpeedLabel, gbc_i2cSpeedLabel);
			
	// The choices are the values stored under "B4" in ToolSettings.chipTypeMap, in the order its
	// values() returns them. The keys "B5", "B6_UART" and "B6_I2C" below feed the other three
	// selectors the same way.
	bootCombo = new CustomComboBox(ToolSettings.chipTypeMap.get("B4").values().toArray());
	GridBagConstraints gbc_bootCombo = new GridBagConstraints();
	gbc_bootCombo.fill = GridBagConstraints.BOTH;
	gbc_bootCombo.insets = new Insets(0, 0, 0, 5);
	gbc_bootCombo.gridx = 0;
	gbc_bootCombo.gridy = 1;
	panel_6.add(bootCombo, gbc_bootCombo);
	
	interfaceCombo = new CustomComboBox(ToolSettings.chipTypeMap.get("B5").values().toArray());
	
	// Every action event from this combo re-evaluates which speed selector applies. Until the
	// first such event, both speed selectors stay disabled whatever the initial selection is.
	interfaceCombo.addActionListener(new SerialModeListener(this));
	GridBagConstraints gbc_interfaceCombo = new GridBagConstraints();
	gbc_interfaceCombo.fill = GridBagConstraints.BOTH;
	gbc_interfaceCombo.insets = new Insets(0, 0, 0, 5);
	gbc_interfaceCombo.gridx = 2;
	gbc_interfaceCombo.gridy = 1;
	panel_6.add(interfaceCombo, gbc_interfaceCombo);
		
	uartBaudCombo = new CustomComboBox(ToolSettings.chipTypeMap.get("B6_UART").values().toArray());
	uartBaudCombo.setEnabled(false);
	GridBagConstraints gbc_baudCombo = new GridBagConstraints();
	gbc_baudCombo.fill = GridBagConstraints.BOTH;
	gbc_baudCombo.insets = new Insets(0, 0, 0, 5);
	gbc_baudCombo.gridx = 4;
	gbc_baudCombo.gridy = 1;
	panel_6.add(uartBaudCombo, gbc_baudCombo);
	
	i2cBaudCombo = new CustomComboBox(ToolSettings.chipTypeMap.get("B6_I2C").values().toArray());
	i2cBaudCombo.setEnabled(false);
	GridBagConstraints gbc_i2cBaudCombo = new GridBagConstraints();
	gbc_i2cBaudCombo.fill = GridBagConstraints.BOTH;
	gbc_i2cBaudCombo.gridx = 6;
	gbc_i2cBaudCombo.gridy = 1;
	panel_6.add(i2cBaudCombo, gbc_i2cBaudCombo);
	
	BorderedScrollPane scrollPane = new BorderedScrollPane();
	GridBagConstraints gbc_scrollPane = new GridBagConstraints();
	gbc_scrollPane.fill = GridBagConstraints.BOTH;
	gbc_scrollPane.gridwidth = 7;
	gbc_scrollPane.gridx = 0;
	gbc_scrollPane.gridy = 4;
	panel_1.add(scrollPane, gbc_scrollPane);
	// The border is removed so the titled border of panel_1 is the only frame around the log.
	scrollPane.setBorder(null);	
	
	logArea = new JTextArea();
	scrollPane.setViewportView(logArea);
	// The red foreground applies to all text in the area, since a JTextArea draws its text in a
	// single color.
	logArea.setForeground(Color.RED);
	// The font is looked up in UIManager defaults under "Log.font", so it follows whatever value
	// is registered under that key when the panel is built.
	logArea.setFont(UIManager.getFont("Log.font"));
	logArea.setEditable(false);

	}
    
    public CustomComboBox getSignal1Port()
	{
	return signal1Port;
	}
    
    public CustomComboBox getSignal2Port()
	{
	return signal2Port;
	}

    public CustomComboBox getSignal2Bit()
	{
	return signal2Bit;
	}
    
    public CustomComboBox getSignal1Bit()
	{
	return signal1Bit;
	}
    
    /**
     * The name differs from the field uartBaudCombo. SerialModeListener controls this combo's
     * enabled state, so callers may find it disabled.
     */
    public CustomComboBox getUartBaud()
	{
	return uartBaudCombo;
	}
    
    public CustomComboBox getBootCombo()
	{
	return bootCombo;
	}
    
    public CustomComboBox getInterfaceCombo()
	{
	return interfaceCombo;
	}
    
    public CustomComboBox getSignal3Port()
	{
	return signal3Port;
	}

    public CustomComboBox getSignal4Port()
	{
	return signal4Port;
	}

    public CustomComboBox getSignal4Bit()
	{
	return signal4Bit;
	}
    
    public CustomComboBox getSignal3Bit()
	{
	return signal3Bit;
	}

    public CustomComboBox getI2cBaud()
	{
	return i2cBaudCombo;
	}
    
    /**
     * Returns the label that SerialModeListener toggles; setting its enabled state from outside
     * puts it out of step with its combo until the next interface change.
     */
    public DescriptionLabel getUartSpeedLabel()
	{
	return uartSpeedLabel;
	}

    public DescriptionLabel getI2cSpeedLabel()
	{
	return i2cSpeedLabel;
	}
    
    /**
     * This is the only way for code outside the panel to write messages, since the area rejects
     * user edits.
     */
    public JTextArea getLogArea()
	{
	return logArea;
	}
    
    }
