/*
 * Settings dialog for parallel programming: a list of saved settings on the left, and on the right
 * a table of every detected UART port and J-Link dongle with chip version, TxRx pair and GPIO pin
 * choices. Construction fixes the chip family to DA1458x, loads its resources, and builds the
 * panel, list and table before wiring listeners. Open runs connectDevices, which rebuilds the
 * shared port registry from the checked rows, then opens the selected setting. loadConfigurations
 * maps a saved setting's triggers back onto the table rows.
 */
package com.pelrinia;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.ChipFamily;
import com.Framework.ConnectionCheckerBase;
import com.Framework.SmartSnippetsTool;
import com.Framework.ToolSettings;
import com.Framework.ProjectItem;
import com.Framework.ProjectSettingsDialog;
import com.Framework.ProjectType;
import com.Framework.SerialConnection;
import com.TorriNor.JTAG_Library;
import com.TorriNor.TorriNor;
import com.qualarel.ItemList;
import com.app.layout.ProgressListener;
import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ai.configtable.MemoryTable;
import com.m.project.ProjectRegistry;
import com.m.project.ProjectXml;
import com.velraria.packs.ToolboxConfigLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

/**
 * The unchecked casts are the raw map and list lookups on the family resources in refreshTable.
 */
@SuppressWarnings("unchecked")
public class SettingsFrame extends ProjectSettingsDialog implements ProgressListener {

	private static final long serialVersionUID = 1L;

	private BorderedScrollPane tableScrollPane;
    private BorderedScrollPane listScrollPane;
    /**
     * Replaced by a new MemoryTable on every refreshTable call, so any reference kept to an
     * earlier table stops reflecting the dialog.
     */
    private MemoryTable settingsTable;

    private HoverIconButton refreshButton;

    /**
     * flag goes to the base dialog and, when a workspace is open, also makes the constructor save
     * the project and clear the DLL folders.
     */
    public SettingsFrame(boolean flag) {


        super(AbstractMain.getUiHelper(), SmartSnippetsTool.ParallelProgrammer.getTitle()
        		+ ": Settings and Virtual COM port / JTAG", true, flag);


        // Must run first: selectByName and loadButton below need the list and button that
        // buildDialog creates.
        buildDialog();
        // Shuts down the parallel-mode checker executor; connectDevices later starts one checker
        // per connected device.
        ConnectionCheckerBase.shutDownConnectionCheckerExecutorParallelMode();
        ProgrammerMain.setParallelSettingsOpen(true);
        if (AbstractMain.getWorkspaceDir() != null) {
            if (flag) {
                AbstractMain.saveProject(false);
                ToolboxMain.clearDllFolders();
            }
          // Selects the open workspace by its last path segment, so a workspace
          // ".../projects/demo" selects "demo".
          projectList.selectByName(AbstractMain.getWorkspaceDir().substring(AbstractMain.getWorkspaceDir().lastIndexOf(
                  ToolSettings.fileSeparator) + 1));
         
          loadButton.setEnabled(true);

        }
        // ExitWindowListener may end the application when no workspace is open; otherwise
        // DISPOSE_ON_CLOSE just disposes the dialog.
        addWindowListener(new ExitWindowListener(this));
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.setSize(950, 352);
        setLocationRelativeTo(null);

        // When chip detection is disabled, the dialog is fully built but stays hidden.
        if (AbstractMain.isChipDetectEnabled()) {
            this.setVisible(true);
        }
    }   

    /**
     * Disposes the native library of every registered JTAG manager.
     */
    @SuppressWarnings("unused")
	private void disposeJtagLibraries() {


        // Each registry entry is a list whose element 0 is the connection; only TorriNor entries
        // hold a native library, so serial entries are skipped.
        Object[] portIds = ToolboxMain.getPanelContext().getStandaloneView().getPorts().keySet().toArray();
        for (int i = 0; i < portIds.length; i++) {
            ArrayList<Object> portEntry = ToolboxMain.getPanelContext().getStandaloneView().getPorts().get(portIds[i]);
            Object connection = portEntry.get(0);
            if (connection instanceof TorriNor) {
                ((TorriNor) connection).disposeNativeLibrary();
            }
        }


    }
    
    /**
     * The loader is looked up by the current chip family, so the family must be set first. The
     * loader is stored even when it reports an error, and the error is only shown in a dialog.
     */
    private void loadFamilyResources(){
        ToolboxConfigLoader configLoader = (ToolboxConfigLoader) AbstractMain.getDeviceDb().getActiveInfo().get(AbstractMain.getChipFamily());
        AbstractMain.setFamilyResources(configLoader);
        if (configLoader.getErrorMessage() != null) {
            JOptionPane.showMessageDialog(AbstractMain.getMainFrame(),
                    "<html>" + configLoader.getErrorMessage() + "</html>", "XML Validation Error",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

    }
   
    /**
     * Order matters. The family is set before its resources load and reload. The settings panel
     * creates the buttons and scroll panes that loadSettingList and refreshTable fill. Listeners
     * attach last, once the list and buttons exist.
     */
    private void buildDialog(){
        AbstractMain.setChipFamily(ChipFamily.DA1458x);
        
        loadFamilyResources();
        ProgrammerMain.callReloadForChipFamily();
        ProgrammerMain.setSpiMode(false);
        buildSettingsPanel();
        loadSettingList();
        refreshTable();
        registerListeners();
        
    }    
    
    private void registerListeners(){
    	// addListeners is inherited from the base dialog; the three lines below add Open, Refresh
    	// and list-selection handling.
    	addListeners();
        loadButton.addActionListener(new ConnectListener(this));
        refreshButton.addActionListener(new RefreshListener(this));
        projectList.addListSelectionListener(new ProjectSelectionListener(this));
        
    }

   
	/**
	 * Applies a saved setting to the device table. Each trigger is [port or serial, chip version,
	 * TxRx, GPIO], and the first row whose label equals the port is checked and filled. A trigger
	 * whose port matches no row, such as a device no longer attached, is ignored.
	 */
	final void loadConfigurations(ProjectXml config) {
        // Rebuilding first resets every row to unchecked with defaults, so rows without a trigger
        // end up off.
        refreshTable();
        ArrayList<ArrayList<String>> triggerList = config.getTriggers();

        if (triggerList != null) {
            for (int x = 0; x < triggerList.size(); x++) {
                ArrayList<String> trigger = triggerList.get(x);
                String serialPort = trigger.get(0); //possible "COMnn" or ** dongle serial nr. **
                // writeParallelProgrammer stores a Linux port "/dev/ttyUSB0" as "ttyUSB0"
                if (serialPort.startsWith("tty")) serialPort = "/dev/" + serialPort;
                String chipVersion = trigger.get(1);
                String txRx = trigger.get(2);
                String gpioPin = trigger.get(3);
                             
                for (int i = 0; i < settingsTable.getRowCount(); i++) {


                    // The row label is the checkbox renderer's text; the model value in column 0
                    // is only the Boolean check state.
                    String cell = ((JCheckBox) settingsTable.getCellRenderer(i, 0).
                            getTableCellRendererComponent(settingsTable, settingsTable.
                            getValueAt(i, 0), false, false, i, 0)).getText();
                    
                    if (cell.equals(serialPort)) {
                        settingsTable.setValueAt(true, i, 0);
                        settingsTable.setValueAt(chipVersion, i, 1);
                        settingsTable.setValueAt(gpioPin, i, 3); 
                        // TxRx is applied only to UART rows. JTAG rows keep "" in that column.
                        if(isUartPort(serialPort)){
                        	settingsTable.setValueAt(txRx, i, 2);
                        } 
                        // Stops at the first matching row, so a port listed twice in the table is
                        // filled only once.
                        break;
                    }
                    
                }
            }
        }
        String projectDkPartNumber = config.getDkVersion();
        // A missing or empty DK version in the setting clears the cached one to "" instead of
        // keeping the previous value.
        if (projectDkPartNumber != null && projectDkPartNumber.length() > 0) {
        	AbstractMain.getConfigCache().setDkVersion(projectDkPartNumber);
        } else {
        	AbstractMain.getConfigCache().setDkVersion("");
        }
    }
  
    /**
     * Works in two passes: it counts the checked rows to size the array, then copies each checked
     * row's label, chip version, TxRx and GPIO, with null cells turned into "". For example, rows
     * COM3 (checked), COM7 and 123 (checked) give a 2×4 array with COM3 first.
     */
    private String[][] getCheckedDevices() {
        int count = 0;
        for (int i = 0; i < settingsTable.getRowCount(); i++) {
            // Boolean.TRUE.equals treats null and the placeholder "" cell of an empty table as
            // unchecked.
            if (Boolean.TRUE.equals(settingsTable.getValueAt(i, 0))) {
                count++;
            }
        }
       
        String[][] devicesList = new String[count][4];
        
        int k = 0;
        for (int i = 0; i < settingsTable.getRowCount(); i++) {
            if (Boolean.TRUE.equals(settingsTable.getValueAt(i, 0))) {
                JCheckBox comPort = (JCheckBox) settingsTable.getCellRenderer(i, 0).
                        getTableCellRendererComponent(settingsTable, settingsTable.
                        getValueAt(i, 0), false, false, i, 0);
                devicesList[k][0] = comPort.getText();
                Object chipVersion = settingsTable.getValueAt(i, 1);
                devicesList[k][1] = (String) (chipVersion != null ? chipVersion : "");
                Object txRx = settingsTable.getValueAt(i, 2);
                devicesList[k][2] = (String) (txRx != null ? txRx : "");
                Object gpio = settingsTable.getValueAt(i, 3);
                // k advances only after the last column of the row is written.
                devicesList[k++][3] = (String) (gpio != null ? gpio : "");                              
            }
        }
        return devicesList;
        
    }

    /**
     * A UART port is named "COMnn" on Windows and "/dev/<tty>" on Linux; J-Link serials are numbers.
     */
    static boolean isUartPort(String id) {
        // For example, "COM12" and "/dev/ttyUSB0" are UART ids while "483012345" is not; "COM" may
        // appear anywhere in the id.
        return id.contains("COM") || id.startsWith("/dev/");
    }

    private void clearRegisteredDevices() {       
      // Empties the shared registry so that after connectDevices it holds only the devices checked
      // now.
      ToolboxMain.getPanelContext().getStandaloneView().getPorts().clear();
    }

    /**
     * Rebuilds the device registry from the checked rows. UART ports become serial connections.
     * Any other id must parse as an integer J-Link serial, or parseInt throws.
     * Entries are keyed by id and hold [connection, chip version, TxRx, GPIO].
     */
    final void connectDevices() {
        // Read before clearing, because the table, not the old registry, is the source of the new
        // entries.
        String[][] devicesList = getCheckedDevices();

        clearRegisteredDevices();
        for (int i = 0; i < devicesList.length; i++) {
            String deviceId = devicesList[i][0];
            String txRx = devicesList[i][2];
            String gpio = devicesList[i][3];
            if(isUartPort(deviceId)){
            	SerialConnection serialConnection = new SerialConnection(deviceId,txRx,gpio);
            	// Every checker is told the total number of checked devices, UART and JTAG
            	// together.
            	serialConnection.initConectionStatusCheckerThreadParallelMode(devicesList.length);
            	ArrayList<Object> list = new ArrayList<>();
            	list.add(serialConnection);
            	list.add(devicesList[i][1]);
            	list.add(devicesList[i][2]);
            	list.add(devicesList[i][3]);
            	ToolboxMain.getPanelContext().getStandaloneView().getPorts().put(deviceId, list);
            	
            } else {
              // If a non-UART id is not a decimal integer, NumberFormatException stops the loop,
              // leaving only the earlier devices registered and skipping the steps after the loop.
              int jLinkSerialNr = Integer.parseInt(deviceId);            
            ProgrammerMain.setJtagLibrary((JTAG_Library) null); //wipe out any former dll library ref
            // The alternate DLL index is the device's position in the checked list plus one. For
            // example, the third checked device gets 3 even when the first two were UART ports.
            TorriNor.setLoadAlternateDll(i+1);
            TorriNor jtagManager = new TorriNor(jLinkSerialNr, AbstractMain.getChipFamily());
            jtagManager.getCommunicator().initConectionStatusCheckerThreadParallelMode(devicesList.length);
            
            ArrayList<Object> list = new ArrayList<>();

            list.add(jtagManager);
            list.add(devicesList[i][1]);
            list.add(devicesList[i][2]);
            list.add(devicesList[i][3]);
            ToolboxMain.getPanelContext().getStandaloneView().getPorts().put(deviceId, list);
            }
        }
        // Reset after the loop so later TorriNor instances, such as the enumerator in
        // refreshTable, get index 0.
        TorriNor.setLoadAlternateDll(0);
        // Runs even when no rows were checked, leaving an empty registry before the setting opens.
        ToolboxMain.getPanelContext().getStandaloneView().refreshAddressTable();
        openSelectedSetting();
    }
   
    /**
     * With no selection, disables Open and stops. A locked setting opens only if the main window
     * title already contains its name; otherwise a warning appears and the dialog stays open.
     */
    private void openSelectedSetting() {
        ProjectItem projectItem = (ProjectItem) projectList.getSelectedValue();

        if (projectItem == null) {
            loadButton.setEnabled(false);
            return;
        }

       String projectName = projectItem.getName();    
       
        if (isProjectLocked(projectName) && AbstractMain.getMainFrame().getTitle()
                .contains(projectName) == false) {
            JOptionPane.showMessageDialog(this, "The selected setting is "
                    + "locked. Please select a different settings.",
                    "Settings is locked!", JOptionPane.WARNING_MESSAGE);
        } else {
            // Saves the current project before the selected setting is registered and made the
            // latest.
            AbstractMain.saveProject(false);
            // The opened setting becomes the workspace that Project > Save writes into.
            ProjectRegistry.getInstance().addProject(projectName, ProjectType.PARALLEL.toString(),
                    AbstractMain.getProjectsDir() + ToolSettings.fileSeparator + projectName);
            ProjectRegistry.getInstance().setLatest(projectName);

            // For example, the title becomes "<tool title> v<version> - demo" for a setting named
            // demo.
            AbstractMain.getMainFrame()
                    .setTitle(SmartSnippetsTool.ParallelProgrammer.getTitle()+" v" + AbstractMain.getProductVersion()
                            + " - " + projectName);
            // If the UI helper window is showing, it is closed as well and the main window is
            // shown; otherwise only this dialog closes.
            if (AbstractMain.getUiHelper().isVisible()) {
                dispose();
                AbstractMain.getUiHelper().dispose();
                ToolboxMain.showMainWindow();
            } else {
                dispose();
            }
            ProgrammerMain.setParallelSettingsOpen(false);
        }

    }

    /**
     * Lays out the settings list (280 pixels wide) on the left and the device table on the right,
     * which widens with the window. Below them is a 30-pixel button row centred by glue at both
     * ends, with 20-pixel struts between the buttons.
     */
    private void buildSettingsPanel() {

        DescriptionLabel jLabel1 = new DescriptionLabel("Please select settings:");
        listScrollPane = new BorderedScrollPane();
        DescriptionLabel jLabel2 = new DescriptionLabel(
        		"Please select and configure  uart ports and / or jtag serial numbers from the list");
        tableScrollPane = new BorderedScrollPane();
        tableScrollPane.setBorder(BorderFactory.createEmptyBorder());

        // jPanel2 is a panel for containing the 5 standard buttons
        JPanel jPanel2 = new JPanel();

        GroupLayout layout = new GroupLayout(getContentPane());
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, 886, Short.MAX_VALUE)
                        .addGap(19, 19, 19))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(listScrollPane, GroupLayout.PREFERRED_SIZE, 280, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(tableScrollPane, GroupLayout.DEFAULT_SIZE, 597, Short.MAX_VALUE)
                                .addGap(10, 10, 10))
                            .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 607, Short.MAX_VALUE)))
                )
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(listScrollPane, GroupLayout.DEFAULT_SIZE, 215, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(tableScrollPane, GroupLayout.DEFAULT_SIZE, 215, Short.MAX_VALUE)
                        .addGap(11, 11, 11))
                )
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addGap(13, 13, 13))
        );

        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.X_AXIS));

        jPanel2.add(Box.createHorizontalGlue());

        loadButton = new HoverIconButton("Open");
        jPanel2.add(loadButton);
      
        // Open starts disabled; the constructor enables it when a workspace is open.
        loadButton.setEnabled(false);

        jPanel2.add(Box.createHorizontalStrut(20));

        editButton = new HoverIconButton("Edit");
        jPanel2.add(editButton);

        jPanel2.add(Box.createHorizontalStrut(20));

        deleteButton = new HoverIconButton("Delete");
        jPanel2.add(deleteButton);

        jPanel2.add(Box.createHorizontalStrut(20));

        newButton = new HoverIconButton("New");
        jPanel2.add(newButton);

        jPanel2.add(Box.createHorizontalStrut(20));

        refreshButton = new HoverIconButton("Refresh");
        jPanel2.add(refreshButton);

        jPanel2.add(Box.createHorizontalGlue());

        getContentPane().setLayout(layout);


    }
    
    /**
     * Rebuilds the device table. Rows list serial ports first, then JTAG dongles. The
     * SerialConnection and the TorriNor with a null serial are used only to enumerate ports.
     */
    final void refreshTable() {
    	SerialConnection serialConnection = new SerialConnection();
        TorriNor jtagManager = new TorriNor(null, AbstractMain.getChipFamily());
		ArrayList<String> deviceList = new ArrayList<>();
		// Rows follow the key order of each enumerator's panels map, serial ports first, then
		// dongles. For example, COM3, COM7 and one dongle give three rows with the dongle last.
		for(String com : serialConnection.getList().getPanels().keySet()) {
			deviceList.add(com);
		}
		for(String dongle : jtagManager.getCommunicator().getList().getPanels().keySet()) {
			deviceList.add(dongle);
		}

        // Row columns are: 0 unchecked Boolean, 1 chip-version options, 2 TxRx options or "", 3
        // GPIO options.
        Object[][] data = new Object[deviceList.size()][4];
        String[] chipNames = (String[]) AbstractMain.getDeviceDb().getChipNameMap().keySet()
        											.toArray(new String[AbstractMain.getDeviceDb().getChipNameMap().size()]);
        for (int i = 0; i < deviceList.size(); i++) {
            data[i][0] = false;

            // Sorted so the chip options, and the first one as default, come out alphabetically.
            Arrays.sort(chipNames);
            ArrayList<String> supportedChipNames = new ArrayList<>();
            for (int x = 0; x < chipNames.length; x++) {
                if (AbstractMain.getFamilyByName(chipNames[x]).equals(ChipFamily.DA1458x)) {
                    supportedChipNames.add(chipNames[x]);
                }
            }
            String[] options = new String[supportedChipNames.size()];
            for (int x = 0; x < supportedChipNames.size(); x++) {
                options[x] = supportedChipNames.get(x);
            }
            data[i][1] = options;
            
            if(isUartPort(deviceList.get(i))){
			HashMap<String, String> uartFileDirectoryByChipVersion = (HashMap<String, String>) AbstractMain.getFamilyResources().getUartPorts()
					.get(AbstractMain.getChipFamily());
			// Without a TxRx map for the family, column 2 of a UART row stays null.
			if (uartFileDirectoryByChipVersion != null) {
					String[] filterEntries2 = uartFileDirectoryByChipVersion.keySet()
							.toArray(new String[uartFileDirectoryByChipVersion.size()]);
					data[i][2] = (filterEntries2);
            }
            } else {
            	// JTAG rows get "" for TxRx, which connectDevices passes on unchanged.
            	data[i][2] = "";
            }
            ArrayList<String> gpioList = (ArrayList<String>) AbstractMain.getFamilyResources().getOtpGpios().get(AbstractMain.getChipFamily());
            // Without a GPIO list for the family, column 3 stays null.
            if (gpioList != null) {
                String[] filterEntries = gpioList.toArray(new String[gpioList.size()]);
                data[i][3] = (filterEntries);
            }

        }

        Object[][] data2;
        boolean devicesFound = true;
        // With no devices, the table shows a single placeholder row of "" cells, and the defaults
        // loop below is skipped.
        if (data.length == 0) {
            devicesFound = false;
            data2 = new Object[1][4];
            for (int i = 0; i < data2[0].length; i++) {
                data2[0][i] = "";
            }
        } else {
            data2 = data;
        }
        // Given the labels before the table is built; in the placeholder case the list is empty.
        MemoryTable.setCheckLabels(deviceList);
        String[] columnNames = {"Port / Serial #", "Chip version", "TxRx pair", "Gpio pin"};
        settingsTable = new MemoryTable(data2, columnNames, this);
        // Each row's default chip version is the first, alphabetically lowest option. For example,
        // options {"A", "B"} select "A".
        if (devicesFound) {
        	                for (int i = 0; i < settingsTable.getRowCount(); i++) {
                
                //set default values
                String chipVersion = ((String[]) data2[i][1])[0];
                settingsTable.setValueAt(chipVersion, i, 1);
              
                String cell = ((JCheckBox) settingsTable.getCellRenderer(i, 0).
                getTableCellRendererComponent(settingsTable, settingsTable.
                getValueAt(i, 0), false, false, i, 0)).getText();

                // The TXRX and OTP_GPIO defaults come from the current chip name and family, so
                // every row gets the same values.
                String loadFile = (String) AbstractMain.getFamilyResources().getDefaults(
                		AbstractMain.getChipName(),
                		AbstractMain.getChipFamily()).get("TXRX");
                // The TxRx default applies only to UART rows. The GPIO default applies to every
                // row.
                if (isUartPort(cell))
                	settingsTable.setValueAt(loadFile,i, 2);
                
                //gpio
                String gpio = (String) AbstractMain.getFamilyResources().getDefaults(
                		AbstractMain.getChipName(),
                		AbstractMain.getChipFamily()).get("OTP_GPIO");
                settingsTable.setValueAt(gpio,i, 3);
            }
        }
        // The new table replaces the old one in the scroll pane, and any old check marks are lost.
        tableScrollPane.setViewportView(settingsTable);
    }
    
    
    /**
     * Builds the list from every project. Unlocked projects, and a locked project that is the open
     * workspace, get createProjectItem(..., true); other locked projects get false.
     */
    private void loadSettingList() {
    
        DefaultListModel<ProjectItem> model = new DefaultListModel<>();


        // The open workspace's name is its last path segment, or null when no workspace is open.
        String selectedProject = AbstractMain.getWorkspaceDir() == null ? null : AbstractMain.getWorkspaceDir().substring(AbstractMain.getWorkspaceDir().lastIndexOf(
        		ToolSettings.fileSeparator)+1);
        ArrayList<String> projectListAll = ProjectSettingsDialog.listProjects(false);

        ArrayList<String> projectListLocked = ProjectSettingsDialog.listLockedProjects();


        for (int x = 0; x < projectListAll.size(); x++) {
            ProjectItem projectItem;
            if (projectListLocked.contains(projectListAll.get(x))) {
                if (selectedProject != null && projectListAll.get(x).equals(selectedProject)) {
                     projectItem = ProjectSettingsDialog.createProjectItem(projectListAll.get(x),true);

                } else {
                    projectItem = ProjectSettingsDialog.createProjectItem(projectListAll.get(x),false);

                }
            } else {
                projectItem = ProjectSettingsDialog.createProjectItem(projectListAll.get(x),true);

            }
            model.add(x, projectItem);
        }
        // A new ItemList each call; the listener registration in registerListeners applies only to
        // the list built before it.
        projectList = new ItemList();
        projectList.setModel(model);


        listScrollPane.setViewportView(projectList);
        // An empty list disables Open because there is nothing to select.
        if (projectList.getModel().getSize() == 0) {
            loadButton.setEnabled(false);
        }

    }

	/**
	 * The ProgressListener callbacks are implemented as no-ops, so progress, reset and name checks
	 * have no effect on this dialog.
	 */
	@Override
	public void setProgress(int parseInt) {
		
	}

	@Override
	public void reset() {
		
	}

	@Override
	public void isValidName(String string) {
		
	}

   
}
