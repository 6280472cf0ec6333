/*
 * Builds a section panel that shows two tables side by side in a horizontal split pane, with the
 * left titled "Content Read" and the right titled "Content to Burn". buildPanel creates the
 * container, the split pane and one BorderedScrollPane per side, and keeps the two panes in
 * fields. setReadTable and setBurnTable then store a table and pass it, with its pane, to the
 * inherited showTableInPane. buildPanel must therefore have run first, or the pane passed is null.
 * Both constructors hand their arguments on to SectionEntry in that class's own order.
 */
package com.d.sections;

import com.Framework.docking.ToolType;
import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.TitledPanelBorder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class DualTablePanel extends SectionEntry
{
	/**
	 * readTable and burnTable are set only through their setters, so each stays null until a
	 * non-null table is passed.
	 */
	private JTable readTable;
	private JTable burnTable;
	/**
	 * Both panes are created in buildPanel, not in a constructor, and each holds whichever table
	 * its setter last showed.
	 */
	private BorderedScrollPane readView;
	private BorderedScrollPane burnView;
	
	public DualTablePanel(MemoryRegion region, ToolType type)
	{
		super(type,region);
	}
	
	public DualTablePanel(String title, MemoryRegion region, ToolType type)
	{
		super(type, title, region);
	}
	
	@Override
	protected final JPanel buildPanel()
	{
		JPanel dualPanelContainer = new JPanel();
		
		// One column and one row with weight 1.0 let the split pane, filled BOTH, take all of the
		// container's space.
		GridBagLayout gbl_dualPanelContainer = new GridBagLayout();
		gbl_dualPanelContainer.columnWidths = new int[2];
		gbl_dualPanelContainer.rowHeights = new int[2];
		gbl_dualPanelContainer.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_dualPanelContainer.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		dualPanelContainer.setLayout(gbl_dualPanelContainer);
		
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		GridBagConstraints gbc_splitPane = new GridBagConstraints();
		gbc_splitPane.fill = GridBagConstraints.BOTH;
		gbc_splitPane.gridx = 0;
		gbc_splitPane.gridy = 0;
		dualPanelContainer.add(splitPane, gbc_splitPane);
		splitPane.setOneTouchExpandable(true);
		// Resize weight 0.5 splits extra width evenly between the two sides, and the one-touch
		// arrows can collapse either side against the 10 pixel divider.
		splitPane.setResizeWeight(0.5);
		splitPane.setDividerSize(10);
		
		JPanel readPanel = new JPanel();
		splitPane.setLeftComponent(readPanel);
		Border readPanelBorder=new EmptyBorder(0,0,0,0);   // top, left, bottom, right
        readPanel.setBorder(new TitledPanelBorder(readPanelBorder,"Content Read"));
        
		// Each side repeats the container's single weighted cell, so its scroll pane, filled BOTH,
		// takes the whole side below the title.
		GridBagLayout gbl_readPanel = new GridBagLayout();
		gbl_readPanel.columnWidths = new int[2];
		gbl_readPanel.rowHeights = new int[2];
		gbl_readPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_readPanel.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		readPanel.setLayout(gbl_readPanel);
		
		readView = new BorderedScrollPane();
		GridBagConstraints gbc_readView = new GridBagConstraints();
		gbc_readView.fill = GridBagConstraints.BOTH;
		gbc_readView.gridx = 0;
		gbc_readView.gridy = 0;
		readPanel.add(readView, gbc_readView);
		
		JPanel burnPanel = new JPanel();
		splitPane.setRightComponent(burnPanel);
		Border burnPanelBorder=new EmptyBorder(0,0,0,0);   // top, left, bottom, right
        burnPanel.setBorder(new TitledPanelBorder(burnPanelBorder,"Content to Burn"));
		GridBagLayout gbl_burnPanel = new GridBagLayout();
		gbl_burnPanel.columnWidths = new int[2];
		gbl_burnPanel.rowHeights = new int[2];
		gbl_burnPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_burnPanel.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		burnPanel.setLayout(gbl_burnPanel);
		
		burnView = new BorderedScrollPane();
		GridBagConstraints gbc_burnView = new GridBagConstraints();
		gbc_burnView.fill = GridBagConstraints.BOTH;
		gbc_burnView.gridx = 0;
		gbc_burnView.gridy = 0;
		burnPanel.add(burnView, gbc_burnView);
		
		return dualPanelContainer;
	}
	
	public final void setReadTable(JTable tableToSet)
	{
		// A null table is ignored, so the field and the table already shown stay as they were.
		if(tableToSet==null) return;  // check for null param.
		readTable = tableToSet;
		showTableInPane(readView, readTable);
	}
	
	public final void setBurnTable(JTable tableToSet)
	{
		if(tableToSet==null) return;  // check for null param.
		burnTable = tableToSet;
		showTableInPane(burnView, burnTable);
	}
	
	public final JTable getReadTable()
	{
		return readTable;
	}
	
	public final JTable getBurnTable()
	{
		return burnTable;
	}

	public ArrayList getItems() 
	{
		return null;
	}
}
