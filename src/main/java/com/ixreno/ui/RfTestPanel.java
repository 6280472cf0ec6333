/*
 * Builds the RF test dock panel that the chip-family subclasses share. createForDevice picks a
 * subclass, and the constructor wires the north-panel buttons, builds the BleTestPanel model and
 * the download dialog, and loads the saved firmware path. initPanel then adds and collapses the
 * task panes, attaches the test-button listeners and calls the abstract init hooks, ending with
 * initLayout. The listeners in this package hold the panel, read its model, connection, type and
 * the static deviceType when clicked, and send commands through ProgrammerHelper's state listener.
 * The firmware path goes out through setContent and comes back through refresh.
 */
package com.ixreno.ui;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockAction;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.gui.dock.action.actions.SimpleDropDownAction;
import bibliothek.gui.dock.dockable.AbstractDockable;

import com.Framework.ChipFamily;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.docking.DockPanel;
import com.Framework.docking.SettingKey;
import com.Framework.docking.ToolType;
import com.app.settings.MenuAction;
import com.ixreno.txrx.continuous.ContinuousTxRxPanel;
import com.ixreno.rftest.mode.ModeTab;
import com.ixreno.rftest.channel.ChannelTab;
import com.ixreno.tx.transmit.TransmitTab;
import com.m.project.ProjectXml;
import com.dorvaza.DownloadDialog;
import com.ralsanex.widget.ImageResource;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;

import org.jdesktop.swingx.JXTaskPane;
import org.pushingpixels.flamingo.api.common.JCommandButton;

/**
 * This is a base class for ble tests.
 */
public abstract class RfTestPanel extends DockPanel
{
    /**
     * The model.
     */
    public final BleTestPanel model;
	/**
	 * Connection dialog.
	 */
    protected final DownloadDialog connection;
    
    protected final String protocolTag = "RF";
    /**
     * TX mode is 'T'
     */
    protected final static byte MODE_TX = (byte) 84;     
    /**
     * RX mode is 'R'
     */
    protected final static byte MODE_RX = (byte) 82;     // 'R'
    /**
     * Stop mode is 'O'
     */
    protected final static byte MODE_STOP = (byte) 79;   // 'O'
    
    /**
     * Buttons that start a test.
     */
    protected ArrayList components = new ArrayList();
    
	/**
	 * The device type.
	 */
    protected static ChipFamily deviceType = null;
    /**
     * Listeners the last created panel added to the shared north-panel buttons.
     */
    private static ActionListener previousShowLog = null;
    private static ActionListener previousReset = null;
    private static ActionListener previousResetRx = null;
    /**
     * Create and return instance of RF test panel for specified device type.
     * @param deviceType the device type
     * @return test panel instance
     */
    public static RfTestPanel createForDevice( ChipFamily deviceType )
    {
    	RfTestPanel rf = null;
    	// Stored before the panel is built; StartPacketRxListener and StopPacketRxListener read
    	// this static value, so it follows the latest call rather than any one panel.
    	RfTestPanel.deviceType = deviceType;
    	if(deviceType.equals(ChipFamily.DA1468x))
    	{
    		rf = new TransmitTab(deviceType);
    	}
    	else if(deviceType.equals(ChipFamily.DA1459x))
    	{
    		// DA1459x, DA1469x and DA1470x share one implementation, written with its full name
    		// because it has the same simple name as this class.
    		rf = new com.ixreno.test.gui.RfTestPanel(deviceType);
    	}
    	else if(deviceType.equals(ChipFamily.DA1469x))
    	{
    		rf = new com.ixreno.test.gui.RfTestPanel(deviceType);
    	}
    	else if(deviceType.equals(ChipFamily.DA1470x))
    	{
    		rf = new com.ixreno.test.gui.RfTestPanel(deviceType);
    	}
    	else if(deviceType.equals(ChipFamily.DA1458x))
    	{
    		rf = new ChannelTab(deviceType);
    	}
    	else if(deviceType.equals(ChipFamily.DA14585_586))
    	{
    		rf = new ModeTab(deviceType);
    	}
    	else if(deviceType.equals(ChipFamily.DA1453x))
    	{
    		rf = new ContinuousTxRxPanel(deviceType);
    	}
    	
    	// Null for any family not matched above.
    	return rf;
    }
	
	/**
	 * Protected constructor.
	 * @param deviceType the device type
	 */
	protected RfTestPanel( ChipFamily deviceType )
	{
		// The base class gets the RF tool type and a new InterfaceModeMap, whose defaults map UART
		// to TRUE and HIGH and JTAG to FALSE and LOW.
		super(ToolType.RF, new InterfaceModeMap());
		// Runs before model and connection are assigned; the listeners it installs read them only
		// inside actionPerformed.
		attachCommandListeners();
		model = BleTestPanel.create(deviceType);
		// Must come before refresh, which writes the saved firmware path into this dialog's panel;
		// type here is the field inherited from DockPanel.
		connection = new DownloadDialog(AbstractMain.getMainFrame(), deviceType, type);
		setScrollContent(model);
		refresh();
	}
	
	private final void attachCommandListeners()
	{
		// If the north panel or its button map is missing, nothing is wired and the static
		// previous fields keep the listeners of an earlier panel.
		if ((ToolboxMain.getNorthPanel() != null)&&(ToolboxMain.getNorthPanel().getCommandButtons() != null))
		{
			// One listener instance is shared by the RF, XTAL, IOM and REGA buttons, so any of
			// them opens this panel's dialog. Each panel constructed replaces the listeners that
			// the previously constructed panel added to the same buttons.
			ShowLogListener showLogl = new ShowLogListener(this);
			MenuAction showRfAction   = ToolboxMain.getNorthPanel().downloadActionFor(ToolType.RF);
			MenuAction showXtalAction = ToolboxMain.getNorthPanel().downloadActionFor(ToolType.XTAL);
			MenuAction showIomAction =  ToolboxMain.getNorthPanel().downloadActionFor(ToolType.IOM);
			MenuAction showRegaAction = ToolboxMain.getNorthPanel().downloadActionFor(ToolType.REGA);
			
			// A tool type with no button in the map is skipped; the remaining buttons are still
			// wired.
			if(ToolboxMain.getNorthPanel().getCommandButtons().get(showRfAction) != null) 
				swapListener(ToolboxMain.getNorthPanel().getCommandButtons().get(showRfAction), previousShowLog, showLogl);
			if(ToolboxMain.getNorthPanel().getCommandButtons().get(showXtalAction) != null) 
				swapListener(ToolboxMain.getNorthPanel().getCommandButtons().get(showXtalAction), previousShowLog, showLogl);
			if(ToolboxMain.getNorthPanel().getCommandButtons().get(showIomAction) != null) 
				swapListener(ToolboxMain.getNorthPanel().getCommandButtons().get(showIomAction), previousShowLog, showLogl);
			if(ToolboxMain.getNorthPanel().getCommandButtons().get(showRegaAction) != null) 
				swapListener(ToolboxMain.getNorthPanel().getCommandButtons().get(showRegaAction), previousShowLog, showLogl);
			// Recorded even when no button was found, so the next panel removes this listener
			// before adding its own.
			previousShowLog = showLogl;
			
			// Reset buttons follow the same swap scheme with previousReset; each click runs
			// ResetListener against this panel's type.
			ResetListener resetl = new ResetListener(this);
			MenuAction resetRfAction   = ToolboxMain.getNorthPanel().resetActionFor(ToolType.RF);
			MenuAction resetXtalAction = ToolboxMain.getNorthPanel().resetActionFor(ToolType.XTAL);
			MenuAction resetIomAction =  ToolboxMain.getNorthPanel().resetActionFor(ToolType.IOM);
			MenuAction resetRegaAction = ToolboxMain.getNorthPanel().resetActionFor(ToolType.REGA);
			
			if(ToolboxMain.getNorthPanel().getCommandButtons().get(resetRfAction) != null) 
				swapListener(ToolboxMain.getNorthPanel().getCommandButtons().get(resetRfAction), previousReset, resetl);
			if(ToolboxMain.getNorthPanel().getCommandButtons().get(resetXtalAction) != null) 
				swapListener(ToolboxMain.getNorthPanel().getCommandButtons().get(resetXtalAction), previousReset, resetl);
			if(ToolboxMain.getNorthPanel().getCommandButtons().get(resetIomAction) != null) 
				swapListener(ToolboxMain.getNorthPanel().getCommandButtons().get(resetIomAction), previousReset, resetl);
			if(ToolboxMain.getNorthPanel().getCommandButtons().get(resetRegaAction) != null) 
				swapListener(ToolboxMain.getNorthPanel().getCommandButtons().get(resetRegaAction), previousReset, resetl);
			previousReset = resetl;
			
			// The release-UART buttons are handled the same way with ResetRxListener, tracked in
			// previousResetRx.
			ResetRxListener resetRxl = new ResetRxListener(this);
			MenuAction resetRxAction   = ToolboxMain.getNorthPanel().releaseUartActionFor(ToolType.RF);
			MenuAction resetRxXtalAction = ToolboxMain.getNorthPanel().releaseUartActionFor(ToolType.XTAL);
			MenuAction resetRxIomAction =  ToolboxMain.getNorthPanel().releaseUartActionFor(ToolType.IOM);
			MenuAction resetRxRegaAction = ToolboxMain.getNorthPanel().releaseUartActionFor(ToolType.REGA);
			
			if(ToolboxMain.getNorthPanel().getCommandButtons().get(resetRxAction) != null) 
				swapListener(ToolboxMain.getNorthPanel().getCommandButtons().get(resetRxAction), previousResetRx, resetRxl);
			if(ToolboxMain.getNorthPanel().getCommandButtons().get(resetRxXtalAction) != null) 
				swapListener(ToolboxMain.getNorthPanel().getCommandButtons().get(resetRxXtalAction), previousResetRx, resetRxl);
			if(ToolboxMain.getNorthPanel().getCommandButtons().get(resetRxIomAction) != null) 
				swapListener(ToolboxMain.getNorthPanel().getCommandButtons().get(resetRxIomAction), previousResetRx, resetRxl);
			if(ToolboxMain.getNorthPanel().getCommandButtons().get(resetRxRegaAction) != null) 
				swapListener(ToolboxMain.getNorthPanel().getCommandButtons().get(resetRxRegaAction), previousResetRx, resetRxl);
			previousResetRx = resetRxl;
		}
	}
	
	/**
	 * Removes the listener an earlier panel added and adds the new one, so repeated panel creation
	 * does not stack listeners; previous is null until the first panel has wired its buttons. Each
	 * map value is cast to JCommandButton.
	 */
	private static void swapListener(Object button, ActionListener previous, ActionListener current)
	{
		((JCommandButton) button).removeActionListener(previous);
		((JCommandButton) button).addActionListener(current);
	}
	
	/**
	 * Initialize the panel.
	 */
	protected final void initPanel()
	{
		// initPanel is not called by the constructor. collapseTaskPanes runs before the bind
		// steps, and initLayout runs last, after each bind step has attached its listeners, called
		// its subclass hook and put its start buttons into components.
		initExpandCollapse();
		collapseTaskPanes();
		bindTransmitControls();
		bindReceiveControls();
		bindContinuousControls();
		bindSleepControls();
		initLayout();
	}
	
	/**
	 * Initialize Expand All / Collapse All controls.
	 */
	private void initExpandCollapse()
	{
		String folder = "/resources/images/";
	    // Offered left of all other actions on the dockable; the source starts empty and receives
	    // only the drop-down added below.
	    DefaultDockActionSource actionSource = new DefaultDockActionSource(new LocationHint(LocationHint.ACTION_OFFER, LocationHint.LEFT_OF_ALL), new DockAction[0]);
	    actionSource.removeAll();
	    ImageIcon icon = null;
	    
	    SimpleButtonAction expandAll = null;
	    SimpleButtonAction collapseAll = null;
	    // Both entries use 20 by 20 icons from ImageResource.
	    icon = ImageResource.Expand.getScaledIcon(20, 20);
	    expandAll = createActionButton((Dockable) this.getDockable(), icon, "Expand all");
	    icon = ImageResource.Collapse.getScaledIcon(20, 20);
	    collapseAll = createActionButton((Dockable) this.getDockable(), icon, "Collapse all");
	    
	    SimpleDropDownAction collapseExpand = new SimpleDropDownAction();
	    collapseExpand.add(expandAll);
	    collapseExpand.add(collapseAll);
	    // The drop-down's own icon is loaded from /resources/images/collapse_expand.png on the
	    // classpath, resolved through ProgrammerMain, and scaled smoothly to 20 by 20.
	    collapseExpand.setIcon(new ImageIcon(
	    			new ImageIcon(ProgrammerMain.class.getResource(folder + "collapse_expand.png")).getImage().getScaledInstance(20, 20, Image.SCALE_SMOOTH)));
	    collapseExpand.setText("Exapnd / Collapse");
	    collapseExpand.setTooltip("Exapnd or collapse all tests");
	    
	    // CollapseAllListener receives expandAll and selects it after collapsing;
	    // ExpandAllListener is given collapseAll in the matching way.
	    collapseAll.addActionListener(new CollapseAllListener(this, collapseExpand, expandAll));
	    expandAll.addActionListener(new ExpandAllListener(this, collapseExpand, collapseAll));
	    
	    // Only the combined drop-down is offered, and the dockable is cast to AbstractDockable to
	    // install the source.
	    actionSource.add(new DockAction[]{collapseExpand});
	    ((AbstractDockable)this.getDockable()).setActionOffers(actionSource);
	}
	
	/**
	 * Create new action button.
	 */
	private static SimpleButtonAction createActionButton(Dockable owner, ImageIcon icon, final String text)
	{
		SimpleButtonAction button = new SimpleButtonAction();
	    button.setIcon(icon);
	    button.setText(text);
	    button.setEnabled(true);
	    return button;
	}
	
	/**
	 * Add the optional task panes and collapse all but the download pane.
	 */
	private void collapseTaskPanes()
	{
		// The family here comes from AbstractMain, not the static deviceType; the sleep pane is
		// appended for every family except DA1468x.
		if(!AbstractMain.getChipFamily().equals(ChipFamily.DA1468x))
		{
			// Add Sleep Mode test
			model.getTaskPanes().add(model.getSleepPane());
		}
		
		// The unmodulated pane is inserted at index 2 for all families except DA1469x, DA1459x and
		// DA1470x, shifting later panes down one place.
		if(!AbstractMain.getChipFamily().equals(ChipFamily.DA1469x) && !AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) && !AbstractMain.getChipFamily().equals(ChipFamily.DA1470x))
		{
			// Add Unmodulated Tx/Rx test
			model.getTaskPanes().add(model.getUnmodPane(), 2);
		}

		// Read after both insertions, so the added panes are collapsed too; children that are not
		// JXTaskPane are left alone.
		Component comps[] = model.getTaskPanes().getComponents();
        
        for(int i = 0; i < comps.length; i++)
        {
			if(comps[i] instanceof JXTaskPane)
			{
				// Collapse all task panels 
				JXTaskPane tp = (JXTaskPane) comps[i];
				
				// Check for download panel
				if(tp.getTitle().contains("Download"))
				{
					// A pane stays open when its title contains Download; the match is
					// case-sensitive and on any substring.
					continue;
				}
				
				tp.setCollapsed(true);
			}
        }
	}
	
	/**
	 * Initialize transmitter controls.
	 */
	private void bindTransmitControls()
	{
		// Set the button actions
		model.getTxRxHeader().addActionListener(new TxRxHelpListener(this));
		// Both stop buttons start disabled because no test is running; StartPacketRxListener
		// enables the Rx one when reception begins.
		model.getTxStopButton().setEnabled(false);
		model.getRfStopButton().setEnabled(false);
		// ModeSwitchListener is attached before index 0 is selected, so any action event that
		// selection raises already reaches it.
		model.getModeCombo().addActionListener(new ModeSwitchListener(this));
		model.getModeCombo().setSelectedIndex(0);
		model.getTxModeCombo().addActionListener(new ToggleVisibilityListener(this));
		model.getTxStopButton().addActionListener(new StopPacketTxListener(this));
		model.getRfStartButton().addActionListener(new StartPacketRxListener(this));
		model.getRfStopButton().addActionListener(new StopPacketRxListener(this));
		
		// The subclass hook runs after the shared listeners are in place; the Tx and Rx start
		// buttons are collected afterwards.
		initTransmitControls();
		components.add(model.getTxStartButton());
		components.add(model.getRfStartButton());
	}
	
	/**
	 * Initialize unmodulated Tx/Rx controls.
	 */
	private void bindReceiveControls()
	{
		// Set the button actions
		model.getUnmodHeader().addActionListener(new ShowUnmodulatedHelpListener(this));
		// Disabled until StartUnmodulatedListener enables it; StopUnmodulatedListener disables it
		// again and re-enables Start.
		model.getUnmodStopButton().setEnabled(false);
		model.getUnmodStartButton().addActionListener(new StartUnmodulatedListener(this));
		model.getUnmodStopButton().addActionListener(new StopUnmodulatedListener(this));
		components.add(model.getUnmodStartButton());
		
		initReceiveControls();
	}
	
	/**
	 * Initialize continuous mode controls.
	 */
	protected void bindContinuousControls()
	{
		// Set the button actions
		model.getContinuousHeader().addActionListener(new ShowContinuousHelpListener(this));
		// Disabled until StartContinuousListener enables it. This method is protected, so a
		// subclass may replace the whole binding.
		model.getContinuousStopButton().setEnabled(false);
		
		// The start button may be absent; then it gets no listener and is not added to components,
		// while the stop button is always wired.
		if (model.getContinuousStartButton() != null) 
		{
			model.getContinuousStartButton().addActionListener(new StartContinuousListener(this));
			components.add(model.getContinuousStartButton());
		}
		model.getContinuousStopButton().addActionListener(new StopContinuousListener(this));
		
		initContinuousControls();
	}
	
	/**
	 * Initialize sleep mode controls.
	 */
	private void bindSleepControls()
	{
		// Set the button actions
		model.getSleepHeader().addActionListener(new ShowSleepHelpListener(this));
		// Sleep has only an execute button, so there is no stop button to disable; each click
		// sends one sleep command through StartSleepListener.
		model.getSleepExecuteButton().addActionListener(new StartSleepListener(this));
		components.add(model.getSleepExecuteButton());
	}
	
	/**
	 * Initialize panel layout.
	 */
	protected abstract void initLayout();
	
	/**
	 * Initialize transmitter controls.
	 */
	protected abstract void initTransmitControls();
	
	/**
	 * Initialize continuous mode controls.
	 */
	protected abstract void initContinuousControls();
	
	/**
	 * Initialize unmodulated Tx/Rx controls.
	 */
	protected abstract void initReceiveControls();
	
	/**
	 * Updates the controls.
	 */
	protected abstract void refreshControls();
	
	/**
	 * Returns the model
	 * @return the model
	 */
	public BleTestPanel getModel()
	{
		return model;
	}
	
	/**
	 * Writes the firmware path into the project document.
	 */
	@Override
	public void setContent(ProjectXml document) 
	{
		HashMap values = new HashMap();
		// Stored under RF_PathToFirmware in the section for this panel's type; refresh later reads
		// the same key from the config cache.
		values.put(SettingKey.RF_PathToFirmware, connection.getPanel().getFilePath());
		document.writeSection(type, values);
	}
	
	/**
	 * @see com.Framework.docking.DockPanel#refresh()
	 */
	@Override
	protected void refresh() 
	{
		String path = (String) AbstractMain.getConfigCache().getValues().get(SettingKey.RF_PathToFirmware);
        
        // The dialog keeps its current path unless fileExists accepts the saved one.
        if (fileExists(path))
        {
            connection.getPanel().setFilePath(path);
        }
	}
	
	/**
	 * @see com.Framework.docking.DockPanel#updateState(boolean, boolean, boolean)
	 */
	@Override
	protected void updateState(boolean downloadPageIsReady,
			boolean findDevicePageIsReady, boolean programPageIsReady)
	{
	}

	/**
	 * Return download dialog
	 */
	public DownloadDialog getConnection()
	{
		return connection;
	}
}
