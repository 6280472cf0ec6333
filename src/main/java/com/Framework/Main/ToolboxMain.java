/*
 * Starts the programmer tool either as a docked Swing desktop app or as a command-line run, and
 * tears it down again on exit. handleArgs runs the startup steps in a fixed order and returns
 * false to stop startup. When chipDetectEnabled is set it builds the main frame, the docking
 * frontend, the saved layout, the project directory, the ribbon and the device dockables;
 * otherwise it resolves a chip or bundle from the arguments. The static fields hold the frontend,
 * the center station, the ribbon and the layout manager, which the static helpers (switchView,
 * refreshDockTree, updateWindowTitle) share. exitApplication closes panels and ports, saves
 * layouts and the project, runs pendingTasks, then ends the JVM.
 */
package com.Framework.Main;

import bibliothek.extension.gui.dock.theme.EclipseTheme;
import bibliothek.extension.gui.dock.theme.FlatTheme;
import bibliothek.extension.gui.dock.theme.eclipse.stack.tab.RectGradientPainter;
import bibliothek.gui.DockController;
import bibliothek.gui.DockFrontend;
import bibliothek.gui.Dockable;
import bibliothek.gui.dock.SplitDockStation;
import bibliothek.gui.dock.station.stack.tab.layouting.TabPlacement;
import bibliothek.gui.dock.themes.NoStackTheme;
import bibliothek.gui.dock.themes.color.TabColor;
import bibliothek.gui.dock.util.DockUtilities;
import bibliothek.gui.dock.util.IconManager;
import bibliothek.gui.dock.util.Priority;

import com.ProgrammerHelper;
import com.Framework.ConnectionCheckerBase;
import com.Framework.ChipFamily;
import com.Framework.ConnectionController;
import com.Framework.DeviceUtils;
import com.Framework.DockLayoutManager;
import com.Framework.FlashUtils;
import com.Framework.HexNumber;
import com.Framework.PortDetector;
import com.Framework.ProductLevel;
import com.Framework.ProgrammingInterface;
import com.Framework.ProjectType;
import com.Framework.ProjectFile;
import com.Framework.SmartSnippetsTool;
import com.Framework.SvdParser;
import com.Framework.SerialConnection;
import com.Framework.ToolSettings;
import com.Framework.docking.DockPanel;
import com.Framework.docking.SettingKey;
import com.Framework.docking.ToolType;
import com.Framework.help.AlertHandler;
import com.Framework.help.LogMessage;
import com.Framework.help.MessageLevel;
import com.TorriNor.TorriNor;
import com.TorriNor.SuperFamily6XX.JTAG_Communicator_68x_69x;
import com.app.dialogs.UpdateDialog;
import com.support.chooser.SupportPackChooser;
import com.gui.layout.BaseDeviceLayout;
import com.gui.layout.panel.DockablePanel;
import com.app.settings.DeviceSelector;
import com.app.settings.MainRibbon;
import com.app.settings.ToolRegistry;
import com.board.ui.menu.SelectionMenu;
import com.torradex.OtpConfigPanel;
import com.lorrelia.OtpHeaderTab;
import com.pelrinia.SettingsFrame;
import com.ixtarex.ProprietaryHeaderPanel;
import com.ixreno.txrx.TxRxTestPanel;
import com.ai.configtable.MemoryTable;
import com.m.PinConfig;
import com.velraria.packs.ToolboxConfigLoader;
import com.m.log.Severity;
import com.m.project.ProjectRegistry;
import com.m.project.ProjectXml;
import com.torvinor.trace.ConnectResult;
import com.torvinor.trace.PowerProfilerPanel;
import com.lorravo.FTDIException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import jssc.SerialPort;
import jssc.SerialPortException;

public class ToolboxMain extends ProgrammerMain {

    /**
     * Built by loadDockLayout from the layout XML file. exitApplication calls saveLayout on it
     * without a null check, so that method relies on loadDockLayout having run first.
     */
    private static DockLayoutManager layoutManager;
    /**
     * The ribbon placed at BorderLayout.NORTH. It stays null until refreshNorthPanel runs, which
     * is why updateWindowTitle and setCloseDebugSessionEnabled check it before use.
     */
    private static MainRibbon northPanel;
    /**
     * Null until initDockingFrontend runs. applyDockTheme checks for null, but switchView,
     * refreshDockTree, resetDockables and updateDockablesVisibility use it directly and need the
     * GUI build to have happened.
     */
    private static DockFrontend dockFrontend = null;
    /**
     * The split station registered under the root name "split". switchView and refreshDockTree
     * swap it in and out of the frame's center with AbstractMain's main panel, depending on
     * whether any dockable is shown.
     */
    private static SplitDockStation centerStation;
    /**
     * Tasks run once by runShutdownTasks during exitApplication.
     */
    private static List pendingTasks = new ArrayList();
    /**
     * Only held here for other classes, through setSvdParser and getSvdParser. No method of this
     * class reads it.
     */
    private static SvdParser svdParser;
    /**
     * Public and also reachable through getRestartPending and setRestartPending. Nothing in this
     * class reads it apart from that getter.
     */
    public static boolean restartPending = false;

    /**
     * Registers a CleanupThread bound to this instance as a JVM shutdown hook. It therefore also
     * runs on the System.exit calls in exitApplication and printDetectedChips.
     */
    @Override
    protected final void setUp() {
        DockUtilities.disableCheckLayoutLocked();
        Runtime.getRuntime().addShutdownHook(new CleanupThread(this));
    }

    /**
     * Acts only when secondaryMode is true and the frontend and its controller exist. It replaces
     * the Eclipse theme set in initDockingFrontend with a flat theme that has tabs on top. Both
     * themes are wrapped in NoStackTheme. In every other case nothing changes.
     */
    @Override
    protected void applyDockTheme(boolean secondaryMode) {
        if(secondaryMode) {
            if(dockFrontend != null) {
                if(dockFrontend.getController() != null) {
                    FlatTheme theme = new FlatTheme();
                    theme.setTabPlacement(TabPlacement.TOP_OF_DOCKABLE);
                    dockFrontend.getController().setTheme(new NoStackTheme(theme));
                }
            }
        }
    }

    /**
     * Returns false to stop startup and true to go on. The common steps run first for both modes,
     * and FTDI loading must succeed in either mode. The GUI block then needs its own order: the
     * frame, then the frontend built on it, then the layout loaded into that frontend, then the
     * project config that initPowerMonitor reads.
     */
    @Override
    protected boolean handleArgs(String[] args) {
        if(chipDetectEnabled) {
            // Only the GUI mode installs the look and feel named "flatlaf"; the command-line mode
            // keeps the default.
            AbstractMain.setLookAndFeel("flatlaf", true);
        }
        initMessages();
        initSession();
        locateExecutable();
        initResources();
        initDeviceRegistry();

        // Without the data directory no later step can run, so startup stops here.
        if(!ensureDataDir()) {
            return false;
        }
        // With "-detectChip" as the third argument, printDetectedChips prints the results and
        // calls System.exit(0). The return false after it is therefore never reached.
        if(selectProduct(args)) {
            printDetectedChips();
            return false;
        }
        loadProperties();
        loadPreferences();
        checkRamXml();
        openDebugLog();

        // Both modes stop here if the FTDI library cannot be loaded.
        if(!loadFtdiLibrary()) {
            return false;
        }
        if(chipDetectEnabled) {
            // configure must come before initDockingFrontend, because the frontend is bound to the
            // frame and the center station is added to it. prepareProjectDirectory fills the
            // config cache that initPowerMonitor and the Board menu read later.
            checkUpdates();
            initFrameworkAndFinder();
            refreshDevices();
            configure();

            initDockingFrontend();
            loadDockLayout();
            prepareProjectDirectory();
            initDevicePanel();
            refreshNorthPanel();
            scheduleStatusTimer();
            resetDockables();
            initPowerMonitor();
            // The Board menu, once built, chooses the ports the project was saved with, as a click does.
            SwingUtilities.invokeLater(() -> getNorthPanel().refreshDeviceMenu());
        } else {
            // Command-line mode builds only the connection framework: no frame, no ribbon and no
            // dockables.
            initDevicePanel();
        }

        // Set in both modes once the first build has finished.
        secondaryMode = true;

        if(chipDetectEnabled) {
            // The main window (or SettingsFrame for the parallel programmer) opens only if the UI
            // helper's load task exists and is done. If the task is still running, nothing is
            // shown here.
            if(AbstractMain.getUiHelper().getLoadTask() != null) {
                if(AbstractMain.getUiHelper().getLoadTask().isDone()) {
                    if(!AbstractMain.isParallelProgrammer()) {
                        restartMainView();
                    } else {
                        new SettingsFrame(false);
                    }
                }
            }
            // The update dialog is opened only in GUI mode and only when updatesAvailable is set.
            if(updatesAvailable) {
                new UpdateDialog(false);
            }
        }

        if(!chipDetectEnabled) {
            // Echoes the raw arguments on one line, each followed by a space.
            System.out.println("Command line arguments: ");
            for(String arg : args) {
                System.out.print(arg + " ");
            }
            System.out.println();
            // Command-line mode: checkBundleArgs' result picks the branch below, where 0 resolves
            // the chip, 1 runs args[1] as a bundle file, and any other value stops startup.
            AlertHandler alertHandler = AlertHandler.forChip((ChipFamily)null);
            int result = alertHandler.checkBundleArgs(args);

            // deviceList holds the resolved chips, and only its first entry sets the family.
            // checkIsp records whether the chip-specific handler ran the arguments successfully.
            ArrayList deviceList = null;
            boolean checkIsp = false;
            switch (result) {
                case 0:
                    deviceList = alertHandler.resolveChip(args);
                    if(deviceList == null) {
                        return false;
                    }
                    // A null family here, or an error message from the family's resources, stops
                    // startup before anything runs on the chip.
                    AbstractMain.setChipFamily((ChipFamily)deviceList.get(0));
                    if(AbstractMain.getChipFamily() == null) {
                        return false;
                    }
                    AbstractMain.setFamilyResources((ToolboxConfigLoader)AbstractMain.getDeviceDb().getActiveInfo().get(AbstractMain.getChipFamily()));
                    if(AbstractMain.getFamilyResources().getErrorMessage() != null) {
                        AlertHandler.printLine(new LogMessage(MessageLevel.ERROR, AbstractMain.getFamilyResources().getErrorMessage(), true));
                        return false;
                    }
                    // Families other than the beta and alpha families end startup successfully
                    // without executing the arguments. Only those two go on to the chip-specific
                    // handler.
                    if(!DeviceUtils.isFamilyBeta() && !DeviceUtils.isFamilyAlpha()) {
                        return true;
                    }
                    alertHandler = AlertHandler.forChip(AbstractMain.getChipFamily());
                    // A false result stops startup in every case. The execution error line is
                    // printed only when a path was selected.
                    checkIsp = alertHandler.execute(args, true);
                    if(!checkIsp) {
                        if(AbstractMain.getSelectedPath() != null) {
                            AlertHandler.printLine(new LogMessage(MessageLevel.ERROR, ToolSettings.executionErrorMessage, true));
                        }
                    }
                    if(!checkIsp) {
                        return false;
                    }
                    return true;
                case 1:
                    // args[1] is taken as the bundle file. The run's outcome is not checked, and
                    // startup reports success.
                    alertHandler.runBundle(args[1]);
                    return true;
                default:
                    return false;
            }
        }
        return true;
    }

    /**
     * Clears the status, then shows the main window. If the UI helper window is visible it is
     * disposed first, so both paths end in showMainWindow.
     */
    protected void restartMainView() {
        callShowStatus(false, null);
        if(AbstractMain.getUiHelper().isVisible()) {
            AbstractMain.getUiHelper().dispose();
            showMainWindow();
        } else {
            showMainWindow();
        }
    }

    /**
     * True only when there are at least three arguments and the third equals "-detectChip" exactly
     * (case-sensitive). For example, {"a","b","-detectChip"} gives true, while {"-detectChip"}
     * gives false because it is too short.
     */
    private boolean selectProduct(String[] args) {
        boolean selectProduct = false;

        if(args.length >= 3) {
            if (args[2].equals("-detectChip")) {
                selectProduct = true;
            }
        }
        return selectProduct;
    }

    @Override
    protected void checkRamXml() {
        // The superclass check runs first, then each setting is applied in the order listed.
        super.checkRamXml();
        applyUserHome();
        applyStxValue();
        applyPowerTransferSize();
        applyOtpBurnSetting();
        applyIgnoreXmlSetting();
        applyKeepLookAndFeel();
        applyJavaSerialSetting();
        applyAutoResetSetting();
        applyPvCBoardSetting();
        applyCsInQspiSetting();
        applyFwImgSecuritySetting();
        applyPowerModuleV2Setting();
        applyReadCmdsBuffer();
        applyRangeSwitchingDiff();
    }

    /**
     * Clears the stored frame before building a new one titled "SmartSnippet". DO_NOTHING_ON_CLOSE
     * makes the close button go only through WindowCloseListener, so the window does not close by
     * itself. initPanel runs after the new frame is registered.
     */
    @Override
    protected final void configure() {
        AbstractMain.setMainFrame((JFrame)null);
        JFrame mainFrame = new JFrame("SmartSnippet");
        List icons = DeviceUtils.createIconImages(ProgrammerMain.class.getResource(AbstractMain.getLogoPath()));
        mainFrame.setIconImages(icons);
        mainFrame.setLayout(new BorderLayout());
        mainFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        mainFrame.addWindowListener(new WindowCloseListener(this));
        AbstractMain.setMainFrame(mainFrame);
        initPanel();
    }

    /**
     * Makes sure there is a usable current project and loads its project.sms into the config
     * cache. mkdir creates only the last directory level, so the parent of the projects directory
     * must exist.
     */
    protected void prepareProjectDirectory() {
        File workspace = new File(AbstractMain.getProjectsDir());
        if(!workspace.exists()) {
            workspace.mkdir();
        }
        ProjectRegistry projectRegistry = ProjectRegistry.getInstance();
        if(!projectRegistry.isLoaded()) {
            projectRegistry.createDefaultProject();
        }
        // If there is no latest project or it has no path, a "Default" project is registered.
        // Example: projects dir "/p" and separator "/" give the path "/p/Default", whose file is
        // later read as "/p/Default/project.sms".
        if(projectRegistry.getLatest() == null || projectRegistry.getProjectPath(projectRegistry.getLatest()) == null) {
            String defaultProject = "Default";
            projectRegistry.addProject(defaultProject, ProjectType.DEVELOPMENT.toString(), AbstractMain.getProjectsDir() + ToolSettings.fileSeparator + defaultProject);
            projectRegistry.setLatest(defaultProject);
        }
        File currentProject = new File(projectRegistry.getProjectPath(projectRegistry.getLatest()));
        // If the latest project's folder is gone or is not a directory, "Default" is registered
        // again and its folder is created when missing.
        if(!currentProject.exists() || !currentProject.isDirectory()) {
            String defaultProject = "Default";
            projectRegistry.addProject(defaultProject, ProjectType.DEVELOPMENT.toString(), AbstractMain.getProjectsDir() + ToolSettings.fileSeparator + defaultProject);
            projectRegistry.setLatest(defaultProject);
            currentProject = new File(projectRegistry.getProjectPath(projectRegistry.getLatest()));
            if(!currentProject.exists() || !currentProject.isDirectory()) {
                currentProject.mkdir();
            }
        }
        //read project.sms
        AbstractMain.setConfigCache(new ProjectFile(projectRegistry.getProjectPath(projectRegistry.getLatest()) + ToolSettings.fileSeparator + "project.sms").readProject());
        // The saved hardware type is selected only when it is one of the active device names and
        // the product is not the power profiler. Unknown names leave the current selection as it
        // is.
        if(AbstractMain.getProduct() != null && !AbstractMain.getProduct().equals(SmartSnippetsTool.WiFi_IoT_Power_Profiler) && AbstractMain.getConfigCache().getHardwareType() != null) {
            if (AbstractMain.getDeviceDb().getActiveNames().keySet().contains(AbstractMain.getConfigCache().getHardwareType())) {
                DeviceSelector.selectDevice(AbstractMain.getConfigCache().getHardwareType());
            }
        }
        // The parallel programmer burns DA1458x chips only: with no saved chip it starts on the first
        // one in name order, the default its settings table offers, so its panel finds the header layout.
        if(AbstractMain.isParallelProgrammer() && AbstractMain.getChipFamily().equals(ChipFamily.UNKNOWN)) {
            // Sorting makes the pick independent of the map's key order. If no name maps to
            // DA1458x, nothing is selected and the family stays UNKNOWN.
            String[] chipNames = (String[]) AbstractMain.getDeviceDb().getChipNameMap().keySet().toArray(new String[0]);
            java.util.Arrays.sort(chipNames);
            for(String chip : chipNames) {
                if(AbstractMain.getFamilyByName(chip).equals(ChipFamily.DA1458x)) {
                    DeviceSelector.selectDevice(chip);
                    break;
                }
            }
        }
    }

    /**
     * Each call replaces the framework with a freshly initialized ConnectionController.
     */
    protected void initDevicePanel() {
        framework = new ConnectionController();
        framework.initialize();
    }

    /**
     * Builds a DeviceSelector for the saved hardware type and refreshes the device. It is skipped
     * when there is no config cache, no hardware type, or the type is not an active device name.
     */
    protected void initPowerMonitor() {
        if(AbstractMain.getConfigCache() != null && AbstractMain.getConfigCache().getHardwareType() != null) {
            if (AbstractMain.getDeviceDb().getActiveNames().keySet().contains(AbstractMain.getConfigCache().getHardwareType())) {
                new DeviceSelector(AbstractMain.getConfigCache().getHardwareType(), false);
                DeviceSelector.refreshDevice();
            }
        }
    }

    /**
     * Binds the frontend to the main frame, so configure must have run. The three icon keys are
     * loaded from classpath images. A missing image gives a null URL, and ImageIcon then fails on
     * it. Tab colours come from a DockColorBridge published at CLIENT priority.
     */
    protected final void initDockingFrontend() {
        dockFrontend = new DockFrontend(AbstractMain.getMainFrame());
        IconManager tabIcons = dockFrontend.getController().getIcons();
        URL maximize = ProgrammerMain.class.getResource("/resources/images/maximise.png");
        tabIcons.setIconClient("split.maximize",new ImageIcon(maximize));
        URL normalize = ProgrammerMain.class.getResource("/resources/images/tab_minimize.png");
        tabIcons.setIconClient("split.normalize",new ImageIcon(normalize));
        URL close = ProgrammerMain.class.getResource("/resources/images/cross_12x12.png");
        tabIcons.setIconClient("close",new ImageIcon(close));
        EclipseTheme theme = new EclipseTheme();
        dockFrontend.getController().setTheme(new NoStackTheme(theme));
        dockFrontend.getController().getProperties().set(EclipseTheme.TAB_PAINTER, RectGradientPainter.FACTORY);
        dockFrontend.getController().getColors().publish(Priority.CLIENT, TabColor.KIND_TAB_COLOR, new DockColorBridge(this));
        dockFrontend.setShowHideAction(true);
        centerStation = new SplitDockStation();
        // The station fills the frame's center, and registering it as root "split" lets the
        // frontend save and load layouts for it.
        AbstractMain.getMainFrame().add(centerStation, BorderLayout.CENTER);
        dockFrontend.addRoot("split", centerStation);
    }

    /**
     * Chooses the layout file by mode under the user directory. For example, user dir "/u" gives
     * "/u/layout.xml", or "/u/parallelLayout.xml" for the parallel programmer. The layout is
     * loaded into the frontend, so initDockingFrontend must have run.
     */
    protected final void loadDockLayout() {
        layoutManager = null;
        String layout = "";
        if(AbstractMain.isParallelProgrammer()) {
            layout = AbstractMain.getUserDir() + System.getProperty("file.separator") + "parallelLayout.xml";
        } else {
            layout = AbstractMain.getUserDir() + System.getProperty("file.separator") + "layout.xml";
        }
        layoutManager = new DockLayoutManager(dockFrontend, layout);
        layoutManager.loadLayout();
    }

    @Override
    protected final void reloadForChipFamily() {
        // The ribbon and dockables are rebuilt only when the family changed in GUI mode. The
        // library programmer is always disposed and then reloaded.
        if(isFamilyChanged() && chipDetectEnabled) {
            refreshNorthPanel();
            resetDockables();
        }
        disposeLibProgrammer();
        loadLibProgrammer();
        // On Linux in GUI mode the TS panel reconnects its port after the reload.
        if(DeviceUtils.isLinux() && chipDetectEnabled) {
            if (getPanelContext().getTsPanel() != null) {
                getPanelContext().getTsPanel().connectPort();
            }
        }
        // For the DA1469x, DA1470x and DA1459x families in GUI mode, a USB detector is created and
        // the QSPI flash page is reset if present.
        if(chipDetectEnabled && (getChipFamily().equals(ChipFamily.DA1469x) || getChipFamily().equals(ChipFamily.DA1470x) || getChipFamily().equals(ChipFamily.DA1459x))) {
            createUsbDetector();
            if(getPanelContext().getQspiPanel() != null && getPanelContext().getQspiPanel().getFlashPage() != null) {
                getPanelContext().getQspiPanel().getFlashPage().reset();
            }
        }
    }

    /**
     * Removes the old ribbon (JFrame.remove forwards to the content pane) and adds a new
     * MainRibbon at NORTH. The frame is not revalidated here.
     */
    protected final void refreshNorthPanel() {
        if (northPanel != null) {
            AbstractMain.getMainFrame().remove(northPanel);
        }
        northPanel = null;
        northPanel = new MainRibbon();
        AbstractMain.getMainFrame().getContentPane().add(northPanel, BorderLayout.NORTH);
    }

    /**
     * Removes every dockable the frontend knows, then builds a new device layout for the current
     * family. That layout is stored as the logger, which is what getPanelContext casts back.
     */
    protected final void resetDockables() {
        List dockables = dockFrontend.listDockables();
        if(dockables.size() > 0) {
            for(int idx = 0; idx < dockables.size(); ++idx) {
                getDockFrontend().remove((Dockable)dockables.get(idx));
            }
        }
        setLogger(BaseDeviceLayout.createForDevice(AbstractMain.getChipFamily(), dockFrontend));
    }

    /**
     * Panel shutdowns apply only outside parallel mode. Each panel is skipped when it is absent.
     */
    @Override
    protected void closeConnections() {
        if(getPanelContext() != null) {
            if(!AbstractMain.isParallelProgrammer()) {
                if(ProgrammerHelper.getStateListener() != null) {
                    ProgrammerHelper.getStateListener().releasePort();
                }
                if(getPanelContext().getSpiPanel() != null) {
                    getPanelContext().getSpiPanel().shutdown();
                }
                if(getPanelContext().getEepromPanel() != null) {
                    getPanelContext().getEepromPanel().shutdown();
                }
                if(getPanelContext().getTePanel() != null) {
                    getPanelContext().getTePanel().shutdown();
                }
                if(getPanelContext().getTsPanel() != null) {
                    getPanelContext().getTsPanel().shutdown();
                }
                if(getPanelContext().getRalsanexPanel() != null) {
                    getPanelContext().getRalsanexPanel().shutdown();
                }
                if(getPanelContext().getOiPanels() != null) {
                    if(getPanelContext().getOiPanels().getDeviceHelper() != null) {
                        getPanelContext().getOiPanels().getDeviceHelper().shutdown();
                    }
                }
            }
        }
        // A busy serial communicator is cancelled rather than disconnected. An idle one is
        // disconnected only if connected. Its status checker is disabled before its executor is
        // stopped with shutdownNow.
        if(getFramework().getSerialCommunicator() != null) {
            if(getFramework().getSerialCommunicator().isBusy()) {
                getFramework().getSerialCommunicator().cancel(true);
            } else {
                if(getFramework().getSerialCommunicator().isConnected()) {
                    getFramework().getSerialCommunicator().disconnect(true);
                }
            }
            if(getFramework().getSerialCommunicator().getConnectionCheckerExecutor() != null) {
                getFramework().getSerialCommunicator().disableConnectionStatusChecker();
                getFramework().getSerialCommunicator().getConnectionCheckerExecutor().shutdownNow();
            }
        }
        // For the 68x/69x JTAG communicator the GDB server is stopped as well. The status checker
        // is then disabled and its executor stopped.
        if(getFramework().getJtagManager() != null) {
            if (getFramework().getJtagManager().getCommunicator() != null) {
                if(getFramework().getJtagManager().getCommunicator() instanceof JTAG_Communicator_68x_69x)
                    ((JTAG_Communicator_68x_69x)getFramework().getJtagManager().getCommunicator()).disconnect_stop_JlinkGdbServerCL();
                getFramework().getJtagManager().getCommunicator().disableConnectionStatusChecker();
                if (getFramework().getJtagManager().getCommunicator().getConnectionCheckerExecutor() != null) {
                    getFramework().getJtagManager().getCommunicator().getConnectionCheckerExecutor().shutdownNow();
                }
            }
        }
        if(AbstractMain.isParallelProgrammer()) {
            ConnectionCheckerBase.shutDownConnectionCheckerExecutorParallelMode();
        }
        // The FTDI device is closed only when the library is loaded and the driver is installed.
        // An FTDIException is ignored so that shutdown goes on.
        if(isFtdiLoaded()) {
            try {
                if(getFtdiManager().isDriverIntalled()) {
                    getFtdiManager().close();
                }
            } catch (FTDIException ex) {
            }
        }
    }

    /**
     * Runs only for the ToolBox, OTPParser and power profiler products outside parallel mode.
     * ResetRunnable runs at once and then every 10 seconds. The executor is not kept anywhere, and
     * its default threads are non-daemon, so the JVM ends through System.exit.
     */
    protected void scheduleStatusTimer() {
        if((AbstractMain.getProduct().equals(SmartSnippetsTool.ToolBox) || AbstractMain.getProduct().equals(SmartSnippetsTool.OTPParser) || AbstractMain.getProduct().equals(SmartSnippetsTool.WiFi_IoT_Power_Profiler)) && !AbstractMain.isParallelProgrammer()) {
            //Create and set up the scheduled executor, running every 10 seconds
            ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
            executor.scheduleAtFixedRate(new ResetRunnable(this), 0, 10, TimeUnit.SECONDS);
        }
    }

    @Override
    public void enableDeviceMenuCommands() {
        // Uses the same product and mode condition as scheduleStatusTimer.
        if((AbstractMain.getProduct().equals(SmartSnippetsTool.ToolBox) || AbstractMain.getProduct().equals(SmartSnippetsTool.OTPParser) || AbstractMain.getProduct().equals(SmartSnippetsTool.WiFi_IoT_Power_Profiler)) && !AbstractMain.isParallelProgrammer()) {
            getNorthPanel().setDeviceMenuCommandsEnabled(true);
        }
    }

    @Override
    public void setCloseDebugSessionEnabled(boolean enabled) {
        // The device menu's Close Debug Session item is toggled only for ToolBox and OTPParser, not
        // for the power profiler product.
        if((AbstractMain.getProduct().equals(SmartSnippetsTool.ToolBox) || AbstractMain.getProduct().equals(SmartSnippetsTool.OTPParser)) && !AbstractMain.isParallelProgrammer()) {
            // Calls before the ribbon or its device menu exists are no-ops.
            if(getNorthPanel() != null) {
                if(getNorthPanel().getDeviceMenu() != null) {
                    getNorthPanel().setDeviceMenuEnabled(enabled);
                }
            }
        }
    }

    @Override
    protected void writeProject(boolean status) {
        // Parallel mode saves the port and firmware layout; otherwise the full tool state is
        // saved.
        if(AbstractMain.isParallelProgrammer()) {
            saveParallelProject();
        } else {
            saveProjectFile(status);
        }
    }

    /**
     * Builds a fresh project model and has each open tool panel write its state into it. JTAG
     * settings are added, then the file is saved. The project name is the last segment of the
     * workspace path, so "/p/Demo" gives "Demo".
     */
    private void saveProjectFile(boolean status) {
        ProjectFile projectFile = new ProjectFile(AbstractMain.getWorkspaceDir() + ToolSettings.fileSeparator + "project.sms");
        ProjectXml configCache = null;
        String projectName = AbstractMain.getWorkspaceDir().substring(AbstractMain.getWorkspaceDir().lastIndexOf(ToolSettings.fileSeparator) + 1);
        String description = null;
        // Ports that are not connected are stored as empty strings. The JTAG serial is written in
        // decimal only when it is positive: 12345 gives "12345", and 0 gives "".
        String uart = getFramework().isUartConnected() ? getFramework().getUartPort() : "";
        String pp = getFramework().isPowerProfilerConnected() ? getFramework().getPowerProfilerPort() : "";
        String jtag = getFramework().isJtagConnected() ? (getFramework().getJtagSerialNumber() > 0 ? String.format("%d", getFramework().getJtagSerialNumber()) : "") : "";
        // A blank description is stored as null, not as whitespace.
        if (AbstractMain.getConfigCache().getValues().get(SettingKey.Description) != null &&
                !((String)AbstractMain.getConfigCache().getValues().get(SettingKey.Description)).isBlank()) {
            description = (String)AbstractMain.getConfigCache().getValues().get(SettingKey.Description);
        }
        configCache = new ProjectXml(projectName, description, uart, pp, jtag, AbstractMain.getChipName(), projectFile, ProjectType.DEVELOPMENT);

        for(ToolType t : ToolType.values()) {
            if (getPanelContext().getPanel(t) != null) {
                getPanelContext().getPanel(t).setContent(configCache);
            }
        }
        saveJtagSettings(configCache);
        projectFile.save(status);
    }

    /**
     * A positive override is also written into the live config cache. The GENERAL section always
     * gets JTAG_SPEED, so an override of -1 writes "-1" there while leaving the cache unchanged.
     * FLASH_DEVICE is added only for DA1469x when a programmer setting exists.
     */
    private void saveJtagSettings(ProjectXml configCache) {
        int jtagSpeed = getJtagTimeoutOverride();
        if(jtagSpeed > 0) {
            AbstractMain.getConfigCache().getValues().put(SettingKey.JTAG_SPEED, String.format("%d", jtagSpeed));
        }
        HashMap values = new HashMap<>();
        values.put(SettingKey.JTAG_SPEED, String.format("%d", jtagSpeed));
        if(AbstractMain.getProgrammerSetting() != null) {
            if(AbstractMain.getChipFamily().equals(ChipFamily.DA1469x)) {
                values.put(SettingKey.FLASH_DEVICE, AbstractMain.getProgrammerSetting());
            }
        }
        configCache.writeSection(ToolType.GENERAL, values);
    }


    /**
     * Writes a PARALLEL-type project with no description. The standalone view's port map and
     * firmware path are stored, then saved with status false.
     */
    private void saveParallelProject() {
        String projectPath = AbstractMain.getWorkspaceDir() + ToolSettings.fileSeparator + "project.sms";
        ProjectFile projectFile = new ProjectFile(projectPath);
        String projectName = AbstractMain.getWorkspaceDir().substring(AbstractMain.getWorkspaceDir().lastIndexOf(ToolSettings.fileSeparator) + 1);
        ProjectXml configCache = new ProjectXml(projectName, null, projectFile, ProjectType.PARALLEL);
        String hardwareType = getPanelContext().getStandaloneView().getFirmwarePath();
        configCache.writeParallelProgrammer(getPanelContext().getStandaloneView().getPorts(), hardwareType);
        projectFile.save(false);
    }

    @Override
    public void showStatus(boolean portConnected, String Usage) {
        // Only GUI mode has a frame title to update.
        if(chipDetectEnabled) {
            updateWindowTitle(portConnected, Usage);
        }
    }

    /**
     * When a port is chosen, each tool that uses its interface enables its controls from the
     * interfaces now connected; the other tools keep their state (a capture running, say).
     */
    public static void updateToolButtons(ProgrammingInterface port) {
        if (getPanelContext() != null) {
            for (ToolType tool : ToolType.values()) {
                DockPanel panel = getPanelContext().getPanel(tool);
                // Only tools whose command map has an entry for this interface refresh their
                // buttons.
                if (panel != null && panel.getCommands().containsKey(port)) panel.updateButtons();
            }
        }
    }

    /**
     * Example: product "Tool", version "2.0", workspace "/p/Demo", chip "C1", and a checked UART
     * menu on COM3 give "Tool v2.0   [Project: Demo]   [Device: C1]          [UART: COM3]".
     */
    public static void updateWindowTitle(boolean portConnected, String Usage) { //adds project, device and connected ports to the window title
        //show COM port in window's title, only when connected. 
        String statusUart = "";
        String statusPowerProfiler = "";
        String statusJTAG = "";
        String projectTitleSubstring ="";
        String chipTitleSubstring ="";

        String title = AbstractMain.getProductName() +" v" + AbstractMain.getProductVersion();

        if (AbstractMain.getWorkspaceDir() != null) {
            projectTitleSubstring = (AbstractMain.getWorkspaceDir() != null) ? 
                    "   [Project: " + AbstractMain.getWorkspaceDir().substring(
                        AbstractMain.getWorkspaceDir().lastIndexOf(ToolSettings.fileSeparator) + 1) + 
                    "]" : "";
            title += projectTitleSubstring;
        }

        if (AbstractMain.getChipName() != null) {
            chipTitleSubstring = (AbstractMain.getChipName() != null) ? "   [Device: " + AbstractMain.getChipName() + 
                    "]" : "";
            title +=chipTitleSubstring ;
        }

        SelectionMenu statusBarUart = null;
        SelectionMenu statusBarPP = null;
        SelectionMenu statusBarJTAG = null;

        // The port menus are read only when the ribbon and its device menu exist. Otherwise no
        // port segment is added.
        if(getNorthPanel() != null) {
            if(getNorthPanel().getDeviceMenu() != null) {
                statusBarUart = getNorthPanel().getDeviceMenu().getFirstMenu();
                statusBarPP = getNorthPanel().getDeviceMenu().getSecondMenu();
                statusBarJTAG = getNorthPanel().getDeviceMenu().getThirdMenu();
            }
        }

        // Each port segment needs the interface connected, a known port, and its menu present and
        // checked.
        if (getFramework().isUartConnected() && getFramework().getUartPort() != null && statusBarUart != null) {
            if(statusBarUart.isChecked()) {
                statusUart = "          [UART: " + getFramework().getUartPort() + "]";
                title += statusUart;
            }
        }

        if (getFramework().isPowerProfilerConnected() && getFramework().getPowerProfilerPort() != null && statusBarPP != null) {
            if(statusBarPP.isChecked()) {
                statusPowerProfiler = "          [POWER PROFILER: " + getFramework().getPowerProfilerPort() + "]";
                title += statusPowerProfiler;
            }
        }

        // The JTAG segment appears only for a positive serial number, shown in decimal.
        if (getFramework().isJtagConnected() && getFramework().getJtagSerialNumber() > 0 && statusBarJTAG != null) {
            if(statusBarJTAG.isChecked()) {
                statusJTAG = "          [JTAG: " + String.format("%d", getFramework().getJtagSerialNumber()) + "]";
                title += statusJTAG;
            }
        }
        AbstractMain.getMainFrame().setTitle(title);
    }

    /**
     * Forwards a connection result to the power profiler panel. When that panel is absent the
     * result is dropped.
     */
    public static void registerListener(ConnectResult connectResult) {
        if(getPanelContext() != null && getPanelContext().getPpPanel() != null) {
            getPanelContext().getPpPanel().getPanel().onConnectionEvent(connectResult);
        }
    }

    public static boolean getRestartPending() {
        return restartPending;
    }
    
    public static void setRestartPending(boolean value) {
        restartPending = value;
    }

    /**
     * Stores the memory lengths once the preferences have been loaded; products that start
     * without preferences have none to store.
     */
    private static void saveMemLengthsHelper() {
        if(AbstractMain.getPreferences() != null) {
            saveMemLengths();
        }
    }

    /**
     * Returns true only when the RF Master port is open and the user picks "Yes" (index 0). "No"
     * or closing the dialog returns false, and so does the case where no listener or open port
     * exists. On Linux the message also asks for a board reset.
     */
    @Override
    protected boolean confirmRfMasterPortRelease() {
        boolean hasContinued = false;

        if(ProgrammerHelper.getStateListener() != null) {
            if (ProgrammerHelper.getStateListener().getPort() != null) {
                if(ProgrammerHelper.getStateListener().getPort().isOpened()) {
                    String[] options = { "Yes", "No" };
                    String message = "";
                    if(DeviceUtils.isLinux()) {
                        message = "<html>Uart port is used by RF Master. Do you want to close RF Master port? <br>" + "Also please press reset button on the board, in order to stop RF Master firmware.</html>";
                    } else {
                        message = "<html>Uart port is used by RF Master. Do you want to close RF Master port?</html>";
                    }
                    hasContinued = false;
                    int result = JOptionPane.showOptionDialog(AbstractMain.getMainFrame(), message, "Port in use", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, "Yes");
                    if (result == 0) {
                        // For DA1453x and DA14585_586, the TxRx command listeners are attached
                        // again before the port is released.
                        if(AbstractMain.getChipFamily().equals(ChipFamily.DA1453x) || AbstractMain.getChipFamily().equals(ChipFamily.DA14585_586)) {
                            TxRxTestPanel.attachCommandListeners();
                        }
                        ProgrammerHelper.getStateListener().release(false);
                        hasContinued = true;
                    }
                }
            }
        }
        return hasContinued;
    }

    /**
     * Each token is checked by its own predicate: "OH" by OtpHeaderTab.isStringRow, "ON" by
     * OtpConfigPanel.isStringParameter, and "MP" by ProprietaryHeaderPanel.isIntegerRow. Any other
     * token, or a false predicate, gives false.
     */
    @Override
    protected boolean isRightPaddedRow(String token, int row) {
        boolean stringRow = false;
        if(token.equals("OH")) {
            stringRow = OtpHeaderTab.isStringRow(row);
            if(stringRow) return true;
        }
        if(token.equals("ON")) {
            stringRow = OtpConfigPanel.isStringParameter(row);
            if(stringRow) return true;
        }
        if(token.equals("MP")) {
            stringRow = ProprietaryHeaderPanel.isIntegerRow(row);
            if(stringRow) return true;
        }
        return false;
    }

    /**
     * Only a MemoryTable can look up an option label. Any other table gives null.
     */
    @Override
    protected String selectFromTable(JTable table, HexNumber hex, String itemName) {
        String item = null;
        if(table instanceof MemoryTable) {
            item = ((MemoryTable)table).lookupOptionLabel(hex, itemName);
        }
        return item;
    }

    /**
     * Prints the detection results and always ends the JVM with status 0. With no result keys, the
     * device database's validation log is printed instead. With a single key whose chip is
     * "NO_CHIPS", only "NO_CHIPS" is printed.
     */
    private void printDetectedChips() {
        HashMap detectionResults = detectChips(true);
        boolean hasDetected = false;
        Object[] keys = detectionResults.keySet().toArray();
        if(keys.length == 0) {
            showValidationMessage(true, null, null, null);
        } else {
            if(keys.length == 1) {
                if(((String)((HashMap)detectionResults.get(keys[0])).get(ProductLevel.Chip)).equals("NO_CHIPS")) {
                    AlertHandler.printLine(new LogMessage(LogMessage.levelOf(Severity.Info), "NO_CHIPS"));
                } else {
                    hasDetected = true;
                }
            } else {
                hasDetected = true;
            }
        }

        // Each key gets one line between DETECTED_START and DETECTED_END. Example: key "COM5",
        // family "F", chip "C", board "B1,x" and revision "R" print "COM5 F C B1 R".
        if(hasDetected) {
            AlertHandler.printLine(new LogMessage(LogMessage.levelOf(Severity.Info), "DETECTED_START"));
            for(int idx = 0; idx < keys.length; ++idx) {
                String chip = (String)((HashMap)detectionResults.get(keys[idx])).get(ProductLevel.Chip);
                String family = (String)((HashMap)detectionResults.get(keys[idx])).get(ProductLevel.Family);
                String board = (String)((HashMap)detectionResults.get(keys[idx])).get(ProductLevel.Motherboard);
                AlertHandler.printInline(new LogMessage(LogMessage.levelOf(Severity.Info), keys[idx] + " "));
                // DA1458x results print "UNDETECTED UNDETECTED" for chip and board and no
                // revision.
                if(family != null && family.equals(ChipFamily.DA1458x.getLabel())) {
                    AlertHandler.printInline(new LogMessage(LogMessage.levelOf(Severity.Info), family + " UNDETECTED UNDETECTED"));
                } else {
                    if(family != null) {
                        AlertHandler.printInline(new LogMessage(LogMessage.levelOf(Severity.Info), family + " "));
                    } else {
                        AlertHandler.printInline(new LogMessage(LogMessage.levelOf(Severity.Info), "UNDETECTED "));
                    }
                    if(chip != null) {
                        AlertHandler.printInline(new LogMessage(LogMessage.levelOf(Severity.Info), chip + " "));
                    } else {
                        AlertHandler.printInline(new LogMessage(LogMessage.levelOf(Severity.Info), "UNDETECTED "));
                    }
                    // A board value other than "UNDETECTED" must contain a comma, because only the
                    // text before the first comma is printed. "B1,x" prints "B1".
                    if(board != null) {
                        if(!board.equals("UNDETECTED")) {
                            String identifier = board.substring(0, board.indexOf(","));
                            AlertHandler.printInline(new LogMessage(LogMessage.levelOf(Severity.Info), identifier + " "));
                        } else {
                            AlertHandler.printInline(new LogMessage(LogMessage.levelOf(Severity.Info), board + " "));
                        }
                    } else {
                        AlertHandler.printInline(new LogMessage(LogMessage.levelOf(Severity.Info), "UNDETECTED "));
                    }

                    String revision = (String)((HashMap)detectionResults.get(keys[idx])).get(ProductLevel.ARMCC5_CCOPT);
                    if(revision != null) {
                        AlertHandler.printInline(new LogMessage(LogMessage.levelOf(Severity.Info), revision));
                    }
                }
                AlertHandler.printLine(new LogMessage(LogMessage.levelOf(Severity.Info), ""));
            }
            AlertHandler.printLine(new LogMessage(LogMessage.levelOf(Severity.Info), "DETECTED_END"));
        }
        System.exit(0);
    }

    /**
     * Frees the native libraries held by TorriNor objects, taking the first entry of each
     * standalone port list. It then deletes the files directly inside DLLS/win32 and DLLS/win64
     * under the workspace. The libraries are freed first so the files are not held by a loaded
     * library when they are deleted.
     */
    public static final void clearDllFolders() {
        if(getPanelContext() != null) {
            Object[] keys = getPanelContext().getStandaloneView().getPorts().keySet().toArray();
            for(int idx = 0; idx < keys.length; ++idx) {
                Object obj = ((ArrayList)getPanelContext().getStandaloneView().getPorts().get(keys[idx])).get(0);
                if(obj instanceof TorriNor) {
                    ((TorriNor)obj).disposeNativeLibrary();
                }
            }
        }

        String ws = AbstractMain.getWorkspaceDir() + ToolSettings.fileSeparator + "DLLS";
        File dllsDirectory = new File(ws);
        // With no DLLS folder there is nothing to delete, but the libraries were still disposed
        // above.
        if(!dllsDirectory.exists()) {
            return;
        }

        ws = ws + System.getProperty("file.separator") + "win32";
        String location64 = AbstractMain.getWorkspaceDir() + ToolSettings.fileSeparator + "DLLS" + System.getProperty("file.separator") + "win64";
        File win32 = new File(ws);
        if(win32.exists()) {
            File[] libs = win32.listFiles();
            for(File lib : libs) {
                lib.delete();
            }
        }
        File win64 = new File(location64);
        if(win64.exists()) {
            File[] libs = win64.listFiles();
            for(File lib : libs) {
                lib.delete();
            }
        }
    }

    /**
     * A hidden frame is first sized to the usable screen, centered and maximized. It is made
     * visible on the home view only in GUI mode, so in command-line mode it stays hidden.
     */
    public static final void showMainWindow() {
        if(!AbstractMain.getMainFrame().isVisible()) {
            AbstractMain.getMainFrame().setSize(new Dimension((int) getUsableScreenSize().getWidth(), (int) getUsableScreenSize().getHeight()));
            AbstractMain.getMainFrame().setLocationRelativeTo(null);
            AbstractMain.getMainFrame().setExtendedState(JFrame.NORMAL | JFrame.MAXIMIZED_BOTH);
        }
        if(AbstractMain.isChipDetectEnabled()) {
            switchView("home");
            AbstractMain.getMainFrame().setVisible(true);
        }
    }

    public static final void switchView(String selectedView) {
        // Only "home" (any case) rebuilds the layout. Every call ends by applying the hidden-tool
        // flags.
        if(selectedView.equalsIgnoreCase("home")) {
            String preferencesKey = "";
            if(!AbstractMain.isRfMasterLaunch()) {
                // The key is "Home_tmp" plus the family. If nothing is saved under it, a preset is
                // used instead: Target Selection for UNKNOWN, OTP for DA1459x or the OTPParser
                // product, and Power Monitor otherwise. RF Master launches use Target Selection or
                // the RF Master preset.
                preferencesKey = "Home_tmp" + AbstractMain.getChipFamily();
                if (dockFrontend.getSetting(preferencesKey) == null) {
                    if(AbstractMain.getChipFamily().equals(ChipFamily.UNKNOWN)) {
                        preferencesKey = ToolSettings.platformMapByName.get("Target Selection");
                    } else if(AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) || AbstractMain.getProduct().equals(SmartSnippetsTool.OTPParser)) {
                        preferencesKey = ToolSettings.platformMapByName.get("OTP");
                    } else {
                        preferencesKey = ToolSettings.platformMapByName.get("Power Monitor");
                    }
                }
            } else {
                if(AbstractMain.getChipFamily().equals(ChipFamily.UNKNOWN)) {
                    preferencesKey = ToolSettings.platformMapByName.get("Target Selection");
                } else {
                    preferencesKey = ToolSettings.platformMapByName.get("RF Master");
                }
            }
            refreshDockTree();
            // Parallel programmer mode registers no dockables and saves no preset: its view is the
            // grid refreshDockTree dropped.
            if (AbstractMain.isParallelProgrammer()) {
                return;
            }
            // With no setting under the key, every dockable is hidden and that empty arrangement
            // is saved under the key. Later calls then load it instead.
            if (dockFrontend.getSetting(preferencesKey) == null) {
                java.util.List list = dockFrontend.listDockables();
                for (int ii = 0; ii < list.size(); ii++) {
                    DockablePanel el = (DockablePanel) list.get(ii);
                    dockFrontend.hide(el);
                }
                dockFrontend.save(preferencesKey);
            } else {
                dockFrontend.load(preferencesKey);
            }
            // If no dockable is shown, the station gives the center back to the main panel so the
            // frame is not left blank.
            if(dockFrontend.listShownDockables().size() == 0) {
                AbstractMain.getMainFrame().remove(centerStation);
                AbstractMain.getMainFrame().add(AbstractMain.getMainPanel(), BorderLayout.CENTER);
                AbstractMain.getMainFrame().repaint();
            }
        }
        updateDockablesVisibility();
    }
    
    /**
     * Makes sure the center station is in the frame. The main panel is removed when no dockable is
     * shown, and swapped out for the station when the station is missing. The device layout's dock
     * grid is then dropped into the station as its new tree and validated.
     */
    public static final void refreshDockTree() {
        Component[] components = AbstractMain.getMainFrame().getContentPane().getComponents();
        boolean stationPresent = false;
        for(int ii = 0; ii < components.length; ++ii) {
            if(components[ii] instanceof SplitDockStation) {
                stationPresent = true;
            }
        }

        if(dockFrontend.listShownDockables().size() == 0) {
            AbstractMain.getMainFrame().remove(AbstractMain.getMainPanel());
            AbstractMain.getMainFrame().repaint();
        }

        if(!stationPresent) {
            AbstractMain.getMainFrame().remove(AbstractMain.getMainPanel());
            AbstractMain.getMainFrame().add(centerStation, BorderLayout.CENTER);
            AbstractMain.getMainFrame().repaint();
        }

        centerStation.dropTree(getPanelContext().getDockGrid().toTree());
        centerStation.validate();
    }

    /**
     * Check tool-type-specific and hidden tools settings to 
     * determine if a Toolbox tool should be available in UI.
     */
    private static boolean isToolEnabled(com.velverex.SettingKey tool) {
        boolean hidden = false;
        if (AbstractMain.getProperties().getProperty(com.velverex.SettingKey.EnableHiddenTools) != null) {
            hidden = ((String)AbstractMain.getProperties().getProperty(com.velverex.SettingKey.EnableHiddenTools)).equalsIgnoreCase("true");
        }
   
        boolean hidden_flag = false;

        // read the tool-specific flag
        Object flag = AbstractMain.getProperties().getProperty(tool.getKey());
        if(flag != null) {
            hidden_flag = ((String)flag).equalsIgnoreCase("true");
        }

        // Both the global EnableHiddenTools property and the tool's own property must equal
        // "true", ignoring case. A missing property counts as false. For example, global "TRUE"
        // and tool "false" give false.
        if (hidden && hidden_flag)
            return true;

        return false;
    }

    /**
     * Update visibility of each tool according to 
     * intersection of hidden global and tool-specific flags.
     */
    public static void updateDockablesVisibility() {
        String tool = "";
        
        // Goes over the shown dockables by title and skips titles that map to no ToolType or to no
        // flag key.
        for(Dockable dockable : (Set<Dockable>) (Set) dockFrontend.listShownDockables()) {
            tool = dockable.getTitleText();
            if (tool == null)
                continue;
            ToolType tt = ToolType.fromName(tool);
            if (tt == null)
                continue;
            com.velverex.SettingKey key = com.velverex.SettingKey.fromFlag(tt);
            // Only the hidden tools follow their flag: those Advanced Settings offers, as the ribbon
            // reads them, and OTP NVDS, whose button reads ENABLE_ON. The ribbon offers the others.
            if (key == null || !(ToolRegistry.toolCatalog.containsValue(key) || tt.equals(ToolType.ON)))
                continue;
            
            // Only DockablePanel instances are hidden when their flags are not both set.
            if(!isToolEnabled(key)) {
                if(dockable instanceof DockablePanel) {
                    dockFrontend.hide(dockable);
                }
            }
        }
    }

    /**
     * Acts only when JTAG is the current interface and a communicator exists. It closes the
     * connection, stops the GDB server for the 68x/69x communicator, and resets flash progress to
     * 0.
     */
    public static final void disconnectJtag() {
        if(getFramework().getProgrammingInterface().equals(ProgrammingInterface.JTAG) && getFramework().getJtagManager().getCommunicator() != null) {
            getFramework().getJtagManager().getCommunicator().closeConnection();
            if(getFramework().getJtagManager().getCommunicator() instanceof JTAG_Communicator_68x_69x) {
                ((JTAG_Communicator_68x_69x)getFramework().getJtagManager().getCommunicator()).disconnect_stop_JlinkGdbServerCL();
            }
            FlashUtils.setProgress(0);
        }
    }

    /**
     * Builds a new serial connection on the current UART port. A separate TorriNor reads the
     * connected serial numbers, which are copied into the framework's own manager.
     */
    public static final void createJtagManager() {
        // The new PortDetector and its serial connection replace the framework's existing ones.
        PortDetector uPort = new PortDetector();
        getFramework().setPortDetector(uPort);
        SerialConnection comms = uPort.getSerialConnection();
        comms.setPortName(getFramework().getUartPort());
        getFramework().setSerialConnection(comms);

        TorriNor jtag = new TorriNor(null, getChipFamily());
        jtag.getCommunicator().setConnectedSerialNumber(getFramework().getJtagSerialNumber());
        getFramework().getJtagManager().getCommunicator().setConnectedSeralNumbers(jtag.getCommunicator().getConnectedSerialNumbers());
    }

    /**
     * Returns -1 unless the power profiler panel exists, its start button is enabled, and the
     * detector and port are known. Otherwise it returns the detector's index for that port.
     */
    @Override
    public int getPowerProfilerPortIndex() {
        if(getPanelContext() != null && getPanelContext().getPpPanel() != null && getPanelContext().getPpPanel().getPanel().getStartButton().isEnabled()) {
            if(getFramework() != null && getFramework().getPortDetector() != null && getFramework().getPowerProfilerPort() != null) {
                return getFramework().getPortDetector().getPortIndex(getFramework().getPowerProfilerPort());
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }

    @Override
    public void exitApplication(boolean status) {
        // In debug mode exit does nothing: nothing is saved and the JVM keeps running.
        if(debugEnabled) {
            return;
        }
        if(getPanelContext() != null) {
            // The DRM panel is shut down and writes its content into the config cache before
            // saveProject writes the project later in this method.
            if(getPanelContext().getDrmPanel() != null) {
                getPanelContext().getDrmPanel().shutdown();
                getPanelContext().getDrmPanel().setContent(getConfigCache());
            }
        }
        if(getPanelContext() != null) {
            if (getPanelContext().getPpPanel() != null) { 
                getPanelContext().getPpPanel().getPanel().pauseCapture();
                // For PMM2 the chart's dock layout is saved under "PowerChartPanel_custom" and the
                // device is closed after capture is paused.
                if(isPmm2()) {
                    getPanelContext().getPpPanel().getPanel().getChartPanel().getFrontend().save("PowerChartPanel_custom");
                    PowerProfilerPanel.closeDeviceForPlatform();
                }
            }
        }
        saveMemLengthsHelper();
        if(getFramework().getSerialCommunicator() != null) {
            getFramework().getSerialCommunicator().disconnect(true);
        }
        if(getPanelContext() != null) {
            if(getPanelContext().getDrmPanel() != null) {
                // The DRM serial port is closed only if open. Its listener is removed first, and a
                // SerialPortException is ignored.
                SerialPort port = getPanelContext().getDrmPanel().getPanel().getPort();
                if (port != null && port.isOpened()) {
                    try {
                        port.removeEventListener();
                        port.closePort();
                    } catch (SerialPortException ex) {
                    }
                }
            }
        }

        try {
            // Pauses for one second before the files are written. An interrupt only ends the pause
            // early.
            Thread.sleep(1000);
        } catch (InterruptedException ex) {
        }
        
        Object debug = AbstractMain.getProperties().getProperty("DEBUG");
        Object dllInfo = AbstractMain.getProperties().getProperty("CREATE_DEVICE_INFO_LISTS");
        
        // The output writer is closed only when the DEBUG or CREATE_DEVICE_INFO_LISTS property
        // equals "true", ignoring case.
        if(((debug != null && ((String)debug).equalsIgnoreCase("true")) || (dllInfo != null && ((String)dllInfo).equalsIgnoreCase("true"))) && AbstractMain.getOutputWriter() != null) {
            try {
                AbstractMain.getOutputWriter().close();
            } catch (IOException ex) {
            }
        }
        DeviceSelector.saveHomeLayout();
        layoutManager.saveLayout();

        // In GUI mode, products other than the power profiler call saveMemLengths here as well as
        // through saveMemLengthsHelper above.
        if(chipDetectEnabled) {
            if (AbstractMain.getProduct() != null) {
                if(!AbstractMain.getProduct().equals(SmartSnippetsTool.WiFi_IoT_Power_Profiler)) {
                    saveMemLengths();
                }
            }
        }

        // The project is saved before the pending tasks run and before the windows are disposed.
        AbstractMain.saveProject(status);
        runShutdownTasks();
        if(AbstractMain.getMainFrame().isVisible()) {
            AbstractMain.getMainFrame().setVisible(false);
            AbstractMain.getMainFrame().dispose();
        }
        if(AbstractMain.getUiHelper().isVisible()) {
            AbstractMain.getUiHelper().setVisible(false);
            AbstractMain.getUiHelper().dispose();
        }

        // Closes the lock channel if it is open; an IOException is ignored. System.exit then also
        // starts the shutdown hook registered in setUp.
        if(ToolSettings.lockChannel != null && ToolSettings.lockChannel.isOpen()) {
            try {
                ToolSettings.lockChannel.close();
            } catch (IOException ioex) {
            }
        }
        System.exit(0);
    }

    /**
     * Runs the tasks in list order. An exception from one task stops the remaining tasks and the
     * rest of exitApplication.
     */
    private static final void runShutdownTasks() {
        for(Runnable r : (List<Runnable>) pendingTasks) {
            r.run();
        }
    }

    /**
     * The error log wins over the warning log (dialogType 0 for errors, 1 for warnings). With both
     * logs empty it returns without resetting. A critical message is wrapped at 44 columns and
     * printed with the "VALIDATION_ERROR:" prefix.
     */
    public static void showValidationMessage(boolean criticalMessageExists, JLabel message, JLabel hint, Window window) {
        int dialogType = 0;
        String displayString = null;
        if(AbstractMain.getDeviceDb().getErrorLog().length() > 0) {
            dialogType = 0;
            displayString = AbstractMain.getDeviceDb().getErrorLog();
        } else {
            if(AbstractMain.getDeviceDb().getWarningLog().length() > 0) {
                dialogType = 1;
                displayString = AbstractMain.getDeviceDb().getWarningLog();
            }
        }
        if(displayString == null) {
            return;
        }
        if(criticalMessageExists) {
            displayString = DeviceUtils.wrapText(displayString, 44, true, true);
            AlertHandler.printLine(new LogMessage(LogMessage.levelOf(Severity.Info), "VALIDATION_ERROR:" + displayString));
        } else {
            // GUI mode shows the text only in a SupportPackChooser or a JFrame window. Any other
            // window, or null, shows nothing, but the logs are still reset.
            if(chipDetectEnabled) {
                String displayHint = "To make sure that all supported functionality is operational, Toolbox will load the configuration and resources from the appropriate latest support pack instead of from the SDK.";
                String followUpProm = "Toolbox will continue operating with default configuration settings and with all its features enabled but will ignore any special Toolbox-specific configuration settings or resources that have been set in the SDK until the SDK support pack is modified to pass all validations.";
                // For OTPParser the hint names "OTP Parser" instead of "Toolbox" and has no
                // follow-up text.
                if(AbstractMain.getProduct().equals(SmartSnippetsTool.OTPParser)) {
                    displayHint = displayHint.replaceAll("Toolbox", "OTP Parser");
                    followUpProm = "";
                }
                if(window instanceof SupportPackChooser) {
                    if(message != null) {
                        // The label width is the window width minus 190, so an 800-pixel window
                        // gives 610px. The hint label is filled only for errors, wrapped at 90
                        // columns.
                        int maxWidth = window.getSize().width - 190;
                        String html = "<html>" + displayString + "</html>";
                        message.setText(String.format("<html><body style='width: %1spx; text-align: justify; text-justify: inter-word;'>%1s", new Object[]{Integer.valueOf(maxWidth), html}));
                        if(dialogType == 0) {
                            displayHint = DeviceUtils.wrapText(displayHint, 90, false, false);
                            followUpProm = DeviceUtils.wrapText(followUpProm, 90, false, false);
                            displayHint = "<html>" + displayHint + "<br/><br/>" + followUpProm + "</html>";
                            hint.setText(String.format("<html><body style='width: %1spx; text-align: justify; text-justify: inter-word;'>%1s", new Object[]{Integer.valueOf(maxWidth), displayHint}));
                        }
                    }
                } else {
                    if(window instanceof JFrame) {
                        // A JFrame gets a message dialog only for errors. Wrapped lines become
                        // <br/> so they survive inside the HTML.
                        if(dialogType == 0) {
                            String description = "Selected SDK is not fully compatible";
                            int columnWidth = 200;
                            displayHint = DeviceUtils.wrapText(displayHint, columnWidth, false, false);
                            displayHint = displayHint.replaceAll("[\n\r]", "<br/>");
                            followUpProm = DeviceUtils.wrapText(followUpProm, columnWidth, false, false);
                            followUpProm = followUpProm.replaceAll("[\n\r]", "<br/>");
                            displayString = "<html>" + displayString + "<br/><br/>" + displayHint + "<br/><br/>" + followUpProm + "</html>";
                            DeviceUtils.showMessage(AbstractMain.getMainFrame(), description, displayString, 2, null);
                        }
                    }
                }
            } else {
                // Command-line mode prints the text as ERROR or WARNING according to dialogType.
                LogMessage logMsg = new LogMessage((dialogType == 0) ? MessageLevel.ERROR : MessageLevel.WARNING, displayString);
                AlertHandler.printLine(logMsg);
            }
        }
        // Clears the device database logs so the same messages are not shown again.
        AbstractMain.getDeviceDb().reset();
    }

    public static DockFrontend getDockFrontend() {
        return dockFrontend;
    }

    public static SplitDockStation getCenterStation() {
        return centerStation;
    }

    public static DockLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public static MainRibbon getNorthPanel() {
        return northPanel;
    }

    /**
     * The panel context is the logger that resetDockables set. It is null before that and fails
     * with a ClassCastException if the logger is of another type.
     */
    public static BaseDeviceLayout getPanelContext() {
        return (BaseDeviceLayout)getLogger();
    }

    public static SvdParser getSvdParser() {
        return svdParser;
    }

    public static void setSvdParser(SvdParser svdParser) {
        ToolboxMain.svdParser = svdParser;
    }

    @Override
    protected void showRfMasterFirmwarePath(boolean force) {
        // Shows the RF Master firmware path only for the ToolBox product, a known family and an
        // existing RF panel.
        if(!AbstractMain.getChipFamily().equals(ChipFamily.UNKNOWN)) {
            if (AbstractMain.getProduct().equals(SmartSnippetsTool.ToolBox)) {
                if (getPanelContext() != null) {
                    if (getPanelContext().getRfPanel() != null) {
                        String rxTX = "";
                        // For DA1453x the first two TxRx pins are joined, so {"A","B"} gives "A,
                        // B". Other families pass "".
                        if(AbstractMain.getChipFamily().equals(ChipFamily.DA1453x)) {
                            if(PinConfig.getInstance().getTxRx() != null) {
                                rxTX = PinConfig.getInstance().getTxRx()[0] + ", " + PinConfig.getInstance().getTxRx()[1];
                            }
                        }
                        String resourcePath = AbstractMain.getRfMasterResourcePath(rxTX, AbstractMain.getChipFamily(), AbstractMain.getChipName());
                        getPanelContext().getRfPanel().getConnection().getPanel().setDisplayedPath(resourcePath, force);
                    }
                }
            }
        }
    }

    /**
     * Queues a PostLoadRunner for the result on the Swing event thread and returns without
     * waiting.
     */
    public static void invokeLaterOnUi(ConnectResult connectResult) {
        SwingUtilities.invokeLater(new PostLoadRunner(connectResult));
    }
}
