/*
 * Builds a modal dialog with one labelled color button per digital channel plus Apply and Cancel,
 * and shows it from the constructor. Each button starts with the plot's trigger color for its
 * channel. ColorButtonListener changes only that button, ApplyListener later reads the buttons
 * back by index into the plot, and CancelListener just disposes the dialog. Because the dialog is
 * modal, the constructor returns only once the dialog is hidden or disposed.
 */
package com.soldavia;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.ToolSettings;
import com.app.settings.MenuAction;
import com.brivelio.ui.PlotModel;
import com.ralsanex.widget.DescriptionLabel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.pushingpixels.flamingo.api.ribbon.JRibbonComponent;

public class ColorSelectionDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	
	private ArrayList colors;
	
	private JButton applyButton;
	private JButton cancelButton;
	
	/**
	 * Buttons in channel order, read directly by the listeners in this package, so their order
	 * must stay aligned with the plot's trigger color array.
	 */
	ArrayList colorButtons;
	
	/**
	 * Plot whose trigger colors seed the buttons here and are overwritten by ApplyListener.
	 */
	PlotModel plot;
	
	public ColorSelectionDialog(PlotModel plot) {
		super(AbstractMain.getMainFrame(),"Select color for digital plots",true);
		
		this.plot = plot;
		
		// Order matters: buildLayout creates applyButton and cancelButton, which addListeners
		// needs, and showDialog must come last because it blocks until the modal dialog closes.
		buildLayout();
		addListeners();
		showDialog();
	}
	
	private void showDialog() {
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}
	
	private void buildLayout() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0, 10, 0};
		gridBagLayout.columnWeights = new double[]{0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		getContentPane().setLayout(gridBagLayout);
		
		JPanel panel_1 = new JPanel();
		GridBagConstraints gbc_panel_1 = new GridBagConstraints();
		gbc_panel_1.anchor = GridBagConstraints.NORTHWEST;
		gbc_panel_1.insets = new Insets(0, 0, 5, 0);
		gbc_panel_1.gridx = 0;
		gbc_panel_1.gridy = 0;
		getContentPane().add(panel_1, gbc_panel_1);
		GridBagLayout gbl_panel_1 = new GridBagLayout();
		gbl_panel_1.columnWidths = new int[]{20, 0, 20, 0};
		gbl_panel_1.rowHeights = new int[]{20, 0, 20, 0, 0, 0, 0, 0};
		gbl_panel_1.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel_1.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		panel_1.setLayout(gbl_panel_1);
		
		// Row 0 of the inner grid is a 20-pixel spacer, so channel i goes in row i+1, e.g. channel
		// 0 in row 1.
		int y = 1;
		colorButtons = new ArrayList();
		for (int i=0; i < ToolSettings.digitalChannelCount; i++) {
			JButton colorButton = new JButton();
			// Each button starts from the plot's current color. Index i in colorButtons must match
			// index i in getTriggerColors, because ApplyListener copies the colors back by
			// position.
			colorButton.setBackground(plot.getTriggerColors()[i]);
			colorButton.addActionListener(new ColorButtonListener(this,colorButton));
			colorButton.setPreferredSize(new Dimension(20,20));
			colorButtons.add(colorButton);
			
			// reuse the caption of the matching trigger entry in the ribbon
			JRibbonComponent ribbon=(JRibbonComponent) ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.valueOf("PP_TRIG"+i));
			// The ribbon entry for channel i is the one named PP_TRIG followed by i, e.g. PP_TRIG0
			// for channel 0; the casts require its main component to be a JPanel whose second
			// child (index 1) is a DescriptionLabel, whose text becomes this row's caption.
			JPanel jpanel = (JPanel) ribbon.getMainComponent();
			Component[] comps = jpanel.getComponents() ;
			DescriptionLabel rlabel = (DescriptionLabel) comps[1];
			
			DescriptionLabel label = new DescriptionLabel(rlabel.getText());
			
			GridBagConstraints gbc_label = new GridBagConstraints();
			gbc_label.anchor = GridBagConstraints.EAST;
			gbc_label.insets = new Insets(0, 10, 5, 0);
			gbc_label.gridx = 0;
			gbc_label.gridy = y;
			panel_1.add(label, gbc_label);
			
			GridBagConstraints gbc_colorButton = new GridBagConstraints();
			// Label sits in column 0 anchored east and the button in column 1, so captions line up
			// against their buttons.
			gbc_colorButton.fill = GridBagConstraints.CENTER;
			gbc_colorButton.insets = new Insets(0, 0, 5, 0);
			gbc_colorButton.gridx = 1;
			gbc_colorButton.gridy = y;
			panel_1.add(colorButton, gbc_colorButton);
			
			y++;
		}
		Component verticalStrut = Box.createVerticalStrut(20);
		GridBagConstraints gbc_verticalStrut = new GridBagConstraints();
		gbc_verticalStrut.insets = new Insets(0, 0, 5, 5);
		gbc_verticalStrut.gridx = 1;
		gbc_verticalStrut.gridy = 3;
		panel_1.add(verticalStrut, gbc_verticalStrut);
		
		// Second content row holds Apply and Cancel, centered by glue on both sides with a
		// 20-pixel gap between them.
		JPanel panel = new JPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.insets = new Insets(0, 10, 5, 10);
		gbc_panel.anchor = GridBagConstraints.NORTH;
		gbc_panel.fill = GridBagConstraints.HORIZONTAL;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 1;
		getContentPane().add(panel, gbc_panel);
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		
		panel.add(Box.createHorizontalGlue());
		applyButton = new JButton("Apply");
		panel.add(applyButton);
		
		panel.add(Box.createHorizontalStrut(20));
		
		cancelButton = new JButton("Cancel");
		panel.add(cancelButton);
		
		panel.add(Box.createHorizontalGlue());
		setResizable(false);
	}
	
	private void addListeners() {
		applyButton.addActionListener(new ApplyListener(this));
		cancelButton.addActionListener(new CancelListener(this));
	}

	public ArrayList getColors() {
		return colors;
	}

}
