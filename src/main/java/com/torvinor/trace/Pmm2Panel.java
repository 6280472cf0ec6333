/*
 * Builds and drives a dockable power-profiler tool panel. It wraps a PowerProfilerPanel, wires the
 * shared north ribbon's command, chart-view, trigger and graph controls to listener objects, and
 * keeps the tool-mode buttons and chart-view toggles in step with the chart. refresh() reads this
 * tool's group from the cached project configuration and pushes trigger names, trigger states,
 * colours and graph choices into the ribbon and chart. setContent() reads the same values back out
 * into a project section. CSV export and import run through CsvFileManager and log their outcome
 * to LogBuffer. Most methods reach the ribbon through the static ToolboxMain.getNorthPanel(), so
 * they need that panel and its button maps to be built before this class is constructed.
 */
package com.torvinor.trace;

import com.Framework.BundledFile;
import com.Framework.DataType;
import com.Framework.ToolSettings;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.docking.DockPanel;
import com.Framework.docking.SettingKey;
import com.Framework.docking.ToolType;
import com.velverex.PropertiesStore;
import com.app.settings.DockableToggleComponent;
import com.app.settings.MenuAction;
import com.alletro.trigger.TriggerCondition;
import com.brivelio.ui.ChannelPair;
import com.brivelio.ui.ChartToolMode;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.m.project.ProjectXml;
import com.ralsanex.widget.DescriptionLabel;
import com.v.acquisition.SamplingThread;
import com.v.csvio.CsvFileManager;
import com.v.csvio.ExportDialog;
import com.lorrivex.util.ParallelSimplifier;
import com.v.settings.PlotItem;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.pushingpixels.flamingo.api.common.JCommandToggleButton;
import org.pushingpixels.flamingo.api.ribbon.JRibbonComponent;

public class Pmm2Panel extends DockPanel {

    /**
     * The embedded profiler view that every method reads or configures. It is created in
     * initControls(), so it stays null until the constructor has run that step.
     */
    PowerProfilerPanel panel;

    /**
     * Tooltip placed on toggles and combo boxes that disableToggle() turns off, and cleared again
     * by enableToggle().
     */
    public static final String HIBERNATION_UNAVAILABLE_TIP = "Not available on Hibernation mode";

    /**
     * The order here matters: initControls() must create the panel before setScrollContent() can
     * show it, and refresh() last applies the saved settings to components that now exist.
     */
    public Pmm2Panel() {
        super(ToolType.PP, new DefaultModeMap());
        initControls();
        setScrollContent(panel);
        refresh();
    }

    /**
     * The panel is built before the ribbon bindings, because bindButtonActions() hands ribbon
     * buttons to it and registers listeners that act on it. The init and start buttons are added
     * to the inherited primary and secondary lists and start disabled, together with anything
     * already in those lists.
     */
    private void initControls() {
        panel = new PowerProfilerPanel();
        bindButtonActions();
        primaryItems.add(panel.getInitButton());
        secondaryItems.add(panel.getStartButton());
        for (JComponent component : primaryItems) {
            component.setEnabled(false);
        }
        for (JComponent component : secondaryItems) {
            component.setEnabled(false);
        }
        addChartListeners();
    }

    /**
     * Each ribbon lookup is null-checked, so a missing north panel, button map or single action
     * silently skips that binding. With no north panel or button map at all, nothing is bound,
     * including panel.initComponents() and the mode-button listeners.
     */
    private void bindButtonActions() {
        if (ToolboxMain.getNorthPanel() != null) {
            if (ToolboxMain.getNorthPanel().getCommandButtons() != null) {
                if (ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PP_Config) != null) {
                    // The snapshot, reset and calibrate buttons are given to the panel before
                    // initComponents(), so that setup can see them.
                    panel.setSnapshotButton((JCommandButton) ToolboxMain.getNorthPanel().getCommandButtons()
                            .get(MenuAction.PP_Config));
                }
                if (ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PP_Reset) != null) {
                    panel.setResetDefaultsButton((JCommandButton) ToolboxMain.getNorthPanel().getCommandButtons()
                            .get(MenuAction.PP_Reset));
                }
                if (ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PP_Calibrate) != null) {
                    panel.setOffsetCalibrateButton((JCommandButton) ToolboxMain.getNorthPanel().getCommandButtons()
                            .get(MenuAction.PP_Calibrate));
                }
                panel.initComponents();
                if (ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.ExportTocsv) != null) {
                    ((JCommandButton) ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.ExportTocsv))
                            .addActionListener(new ApplyListener(this));
                }
                if (ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.ImportFromcsv) != null) {
                    ((JCommandButton) ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.ImportFromcsv))
                            .addActionListener(new StopListener(this));
                }
                if (ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.ClearPrimaryData) != null) {
                    ((JCommandButton) ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.ClearPrimaryData))
                            .addActionListener(new ClearDataListener(this));
                }
                if (ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.ClearSecondaryData) != null) {
                    ((JCommandButton) ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.ClearSecondaryData))
                            .addActionListener(new SaveDataListener(this));
                }
                if (ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.Snapshot) != null) {
                    ((JCommandButton) ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.Snapshot))
                            .addActionListener(new RefreshListener(this));
                }
                // One listener instance serves all three chart-view toggles. It tells them apart
                // by the event it receives.
                CommandToggleListener toggleListener = new CommandToggleListener(this);
                if (ToolboxMain.getNorthPanel().getChartViewButtons().get(MenuAction.Current1Charge) != null) {
                    ((JCommandToggleButton) ToolboxMain.getNorthPanel().getChartViewButtons().get(MenuAction.Current1Charge))
                            .addActionListener(toggleListener);
                }
                if (ToolboxMain.getNorthPanel().getChartViewButtons().get(MenuAction.Current1Current2) != null) {
                    ((JCommandToggleButton) ToolboxMain.getNorthPanel().getChartViewButtons().get(MenuAction.Current1Current2))
                            .addActionListener(toggleListener);
                }
                if (ToolboxMain.getNorthPanel().getChartViewButtons().get(MenuAction.Current2Charge) != null) {
                    ((JCommandToggleButton) ToolboxMain.getNorthPanel().getChartViewButtons().get(MenuAction.Current2Charge))
                            .addActionListener(toggleListener);
                }

                // Register a new listener for the hibernationComboBox
                DockableToggleComponent dockableToggle_PP_Hibertnation_Mode = (DockableToggleComponent) ToolboxMain
                        .getNorthPanel().getCommandButtons().get(MenuAction.PP_Hibernation_Mode);
                // The combo box is set to "Normal" before its listener is added, so this first
                // selection does not go through HibernationSelectionListener.
                if (dockableToggle_PP_Hibertnation_Mode != null) {
                    JComboBox hibernationComboBox_PP_Hibertnation_Mode = dockableToggle_PP_Hibertnation_Mode
                            .getComboBox();

                    if (hibernationComboBox_PP_Hibertnation_Mode != null) {
                        dockableToggle_PP_Hibertnation_Mode.getComboBox().setSelectedItem("Normal");
                        // Queued on the Swing event thread, so it runs after the current event
                        // work has finished rather than inside this setup call.
                        SwingUtilities.invokeLater(new DisableLowPassRunnable(this));

                        // Add a listener to handle the selection of an option
                        hibernationComboBox_PP_Hibertnation_Mode.addActionListener(
                                new HibernationSelectionListener(this, hibernationComboBox_PP_Hibertnation_Mode));
                    }
                }

                // One shared listener for the select, measure and marker buttons.
                // getSelectedMode() later resolves which of them is active.
                ModeToggleListener listener = new ModeToggleListener(this);
                getPanel().getSelectMoveButton().addActionListener(listener);
                getPanel().getMeasureButton().addActionListener(listener);
                getPanel().getMarkerButton().addActionListener(listener);
            }
        }
    }

    /**
     * Returns the body of the offset-calibration prompt: a wrapped description in row 0 and a "Do
     * not show again." checkbox in row 2, leaving row 1 empty as a gap. The first column is 200 px
     * wide and takes all extra width (weight 1.0). The trailing MIN_VALUE weights give the last
     * column and row the leftover space.
     */
    final JPanel createCalibrationPanel() {
        JPanel content = new JPanel();
        content.setBorder(new EmptyBorder(10, 10, 10, 10));
        GridBagLayout gbl_content = new GridBagLayout();
        gbl_content.columnWidths = new int[]{200, 0, 0};
        gbl_content.rowHeights = new int[]{0, 0, 0, 0};
        gbl_content.columnWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
        gbl_content.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
        content.setLayout(gbl_content);
        DescriptionLabel label = new DescriptionLabel(
                "<html>It is recommended to perform an offset calibration when switching operating modes. Do you want to do it now?</html>");
        // The label is 320×30 on the "windows" platform and 380×30 elsewhere, so the wrapped HTML
        // text fits on each platform.
        if (AbstractMain.getPlatform().equals("windows")) {
            label.setPreferredSize(new Dimension(320, 30));
        } else {
            label.setPreferredSize(new Dimension(380, 30));
        }
        GridBagConstraints gbc_lblDocumentFile = new GridBagConstraints();
        gbc_lblDocumentFile.anchor = GridBagConstraints.WEST;
        gbc_lblDocumentFile.insets = new Insets(0, 0, 5, 5);
        gbc_lblDocumentFile.gridx = 0;
        gbc_lblDocumentFile.gridy = 0;
        content.add(label, gbc_lblDocumentFile);
        JCheckBox checkBox = new JCheckBox("Do not show again.");
        GridBagConstraints gbc_chckbxDoNotShow = new GridBagConstraints();
        // The 20-pixel top inset sets the checkbox apart from the question above it.
        gbc_chckbxDoNotShow.insets = new Insets(20, 0, 0, 5);
        gbc_chckbxDoNotShow.anchor = GridBagConstraints.WEST;
        gbc_chckbxDoNotShow.gridx = 0;
        gbc_chckbxDoNotShow.gridy = 2;
        content.add(checkBox, gbc_chckbxDoNotShow);
        // The checkbox is handed to its listener so the listener can read the box's current state.
        checkBox.addActionListener(new CheckBoxListener(this, checkBox));
        return content;
    }

    /**
     * Re-enables the toggle box and combo box of a ribbon dockable toggle and clears the
     * hibernation tooltip. Only parts that are currently disabled are touched, so repeated calls
     * change nothing. An action with no ribbon entry is ignored.
     */
    public static void enableToggle(MenuAction menuAction) {
        DockableToggleComponent dockableToggle = (DockableToggleComponent) ToolboxMain.getNorthPanel()
                .getCommandButtons().get(menuAction);
        if (dockableToggle != null) {
            if (!dockableToggle.getToggleBox().isEnabled()) {
                dockableToggle.getToggleBox().setEnabled(true);
                dockableToggle.getToggleBox().setToolTipText(null);
            }
            if (!dockableToggle.getComboBox().isEnabled()) {
                dockableToggle.getComboBox().setEnabled(true);
                dockableToggle.getComboBox().setToolTipText(null);
            }
        }
    }

    /**
     * Counterpart of enableToggle(). It disables each part that is still enabled and puts
     * HIBERNATION_UNAVAILABLE_TIP on it, so a second call changes nothing.
     */
    public static void disableToggle(MenuAction menuAction) {
        DockableToggleComponent dockableToggle = (DockableToggleComponent) ToolboxMain.getNorthPanel()
                .getCommandButtons().get(menuAction);
        if (dockableToggle != null) {
            if (dockableToggle.getToggleBox().isEnabled()) {
                // A selected box is clicked off while it is still enabled, so its listeners run
                // and the feature it controls is turned off. Only then is the box disabled.
                if (dockableToggle.getToggleBox().isSelected()) {
                    dockableToggle.getToggleBox().doClick(); // Trigger the ActionListener when unchecking
                }
                dockableToggle.getToggleBox().setEnabled(false);
                dockableToggle.getToggleBox().setToolTipText(HIBERNATION_UNAVAILABLE_TIP);
            }
            if (dockableToggle.getComboBox().isEnabled()) {
                dockableToggle.getComboBox().setEnabled(false);
                dockableToggle.getComboBox().setToolTipText(HIBERNATION_UNAVAILABLE_TIP);
            }
        }
    }

    /**
     * Lets the user pick data sets in an ExportDialog and maps a CSV file name for each choice to
     * its channel. Returns null, after logging an info line, when nothing is chosen. CH3 and CH4
     * are offered as "Current" or "Voltage" by their signal type, and they are left out when that
     * type is null.
     */
    private HashMap buildExportMap() {
        HashMap map = new HashMap();
        ArrayList exportList = new ArrayList();
        exportList.add("CH1/CH2 Current");
        DataType type = getPanel().getCh3Channel().getSignalType();
        if (type != null) {
            if (type.equals(DataType.Current)) {
                exportList.add("CH3 Current");
            } else {
                exportList.add("CH3 Voltage");
            }
        }
        type = getPanel().getCh4Channel().getSignalType();
        if (type != null) {
            if (type.equals(DataType.Current)) {
                exportList.add("CH4 Current");
            } else {
                exportList.add("CH4 Voltage");
            }
        }
        exportList.add("Digital");
        ExportDialog dialog = new ExportDialog(exportList);
        ArrayList itemList = dialog.getSelectedItems();

        if (itemList == null || itemList.size() == 0) {
            LogBuffer.log(ToolType.GENERAL, Severity.Info, "No data have been selected for export.");
            return null;
        }

        for (String item : (ArrayList<String>) itemList) {
            // Spaces and slashes become underscores and ".csv" is added. For example, "CH1/CH2
            // Current" becomes "CH1_CH2_Current.csv" and "CH4 Voltage" becomes "CH4_Voltage.csv".
            String key = item.replaceAll(" ", "_");
            key = key.replaceAll("/", "_");
            key += ".csv";
            // The channel is chosen by a substring of the key, so "CH1_CH2_Current.csv" maps to
            // the current channel because it contains "CH2". Two identical selections would give
            // the same key and a single entry.
            if (key.contains("CH2")) {
                map.put(key, getPanel().getCurrentChannel());
            }
            if (key.contains("CH3")) {
                map.put(key, getPanel().getCh3Channel());
            }
            if (key.contains("CH4")) {
                map.put(key, getPanel().getCh4Channel());
            }
            if (key.contains("Digital")) {
                map.put(key, getPanel().getDigitalChannel());
            }
        }
        return map;
    }

    /**
     * Shows a wait cursor, asks for a save path and writes the CSV data. On PMM2 hardware it
     * writes the user's selection from buildExportMap(); otherwise it writes only the current
     * channel. Every exit path, including cancel and an empty selection, restores the default
     * cursor. A failure is logged to both LogBuffer and java.util.logging and is not rethrown.
     */
    final void exportCsv() {
        AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        String path = CsvFileManager.selectSavePath(getPanel().getSavePath());
        if (path == null) {
            AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
            return;
        }

        // Remembers the chosen folder for the next dialog by cutting the path at its last
        // separator. For example, "/tmp/run/out.csv" is stored as "/tmp/run".
        getPanel().setSavePath(path.substring(0, path.lastIndexOf(System.getProperty("file.separator"))));

        HashMap exportMap;
        CsvFileManager manager;
        if (ProgrammerMain.isPmm2()) {
            exportMap = buildExportMap();

            if (exportMap != null && exportMap.size() != 0) {
                try {
                    manager = new CsvFileManager(exportMap);
                    manager.exportFile(path);
                    LogBuffer.log(ToolType.GENERAL, Severity.Info, "Export to csv succeeded");
                } catch (Exception ex) {
                    LogBuffer.log(ToolType.GENERAL, Severity.Error, "Export to csv failed : " + ex.getMessage());
                    Logger.getLogger(PowerProfilerPanel.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else {
                AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
                return;
            }
        } else {
            try {
                manager = new CsvFileManager(getPanel().getCurrentChannel());
                manager.exportFile(path);
                LogBuffer.log(ToolType.GENERAL, Severity.Info, "Export to csv succeeded");
            } catch (Exception ex) {
                LogBuffer.log(ToolType.GENERAL, Severity.Error, "Export to csv failed : " + ex.getMessage());
                Logger.getLogger(PowerProfilerPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Resets a trace and then loads it with the panel's current acquisition settings. The reset
     * comes first so that no earlier configuration is carried over.
     */
    void applyTraceSettings(AbstractCurrentTrace newTrace) {
        newTrace.reset();
        boolean lowPassFilter = false;
        DockableToggleComponent dockableToggle_PP_LowPassFilter = (DockableToggleComponent) ToolboxMain
                .getNorthPanel().getCommandButtons().get(MenuAction.PP_lowPassFilter);
        // The pulse mode follows the ribbon's low-pass filter toggle. It stays false when that
        // toggle is absent or unchecked.
        if ((dockableToggle_PP_LowPassFilter != null) && (dockableToggle_PP_LowPassFilter.getToggleBox().isSelected()))
            lowPassFilter = true;
        newTrace.setStopThreshold(panel.getThresholdValue());
        // The interval value is widened to double because setLimitTime takes a double.
        newTrace.setLimitTime((double) panel.getIntervalValue());
        newTrace.setPulseMode(lowPassFilter);
        newTrace.setCapacity(panel.getMaxSamplingTime());
        newTrace.setPreSampleTime(panel.getPreTriggerSamplingTime());
        newTrace.setTimeMode(panel.getSleepMode());
        newTrace.setActivityLevel(panel.getSleepModeThreshold());
        newTrace.setExtendedFactor(panel.getSleepModeExtended());
        newTrace.setNormalFactor(panel.getSleepModeDeep());
        newTrace.setMinPulseLength(panel.getSamplesOfSwCursor());
        // The trace filter is always switched off here, whatever the panel settings are.
        newTrace.setFilterEnabled(false);
    }

    /**
     * Asks for a CSV file, remembers its folder the same way exportCsv() does, and runs ImportTask
     * on a new thread. Cancelling the dialog returns before anything is logged or started.
     */
    final void importCsv() {
        String path = CsvFileManager.chooseOpenFile(getPanel().getSavePath());
        if (path == null) {
            return;
        }
        getPanel().setSavePath(path.substring(0, path.lastIndexOf(System.getProperty("file.separator"))));
        LogBuffer.log(ToolType.GENERAL, Severity.Info, "Import from " + path + " started");
        ImportTask task = new ImportTask(this, path);
        Thread thread = new Thread(task);
        thread.start();
        try {
            // join() blocks the calling thread until the import thread finishes, so the cursor
            // reset and the level-of-detail step below see the imported data.
            thread.join();
        } catch (InterruptedException ex) {
        }
        AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // When level of detail is enabled, a SamplingThread with a ParallelSimplifier is started
        // on the current channel after the import. This thread is not joined.
        if (getPanel().isEnableLod()) {
            new SamplingThread(getPanel(),
                    getPanel().getCurrentChannel(),
                    new ParallelSimplifier()).start();
        }
    }

    /**
     * Two separate listeners watch the chart panel. Both are created with this dock panel so they
     * can call back into it.
     */
    private void addChartListeners() {
        getPanel().getChartPanel().addChangeListener(new ChartStateListener(this));
        getPanel().getChartPanel().addChangeListener(new ChartViewListener(this));
    }

    /**
     * Syncs the tool-mode button group and the chart cursor to the given mode. The group is
     * cleared first so that exactly one button ends up selected. Measure uses a crosshair, and
     * AddTimeMarker and Select use the default cursor. Any mode not listed is treated as Select.
     */
    final void setSelectedMode(ChartToolMode mode) {
        getPanel().getButtonGroup().clearSelection();
        switch (mode) {
            case Measure:
                getPanel().getChartPanel().setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
                getPanel().getButtonGroup().setSelected(getPanel().getMeasureButton().getModel(), true);
                break;
            case AddTimeMarker:
                getPanel().getChartPanel().setCursor(Cursor.getDefaultCursor());
                getPanel().getButtonGroup().setSelected(getPanel().getMarkerButton().getModel(), true);
                break;
            case Select:
            default:
                getPanel().getChartPanel().setCursor(Cursor.getDefaultCursor());
                getPanel().getButtonGroup().setSelected(getPanel().getSelectMoveButton().getModel(), true);
                break;
        }
    }

    /**
     * Maps the selected button model back to a mode. It falls back to Select when nothing is
     * selected or the selection matches none of the three buttons.
     */
    final ChartToolMode getSelectedMode() {
        ChartToolMode mode = ChartToolMode.Select;
        if (getPanel().getButtonGroup().getSelection() != null) {
            if (getPanel().getButtonGroup().getSelection() == getPanel().getSelectMoveButton().getModel()) {
                mode = ChartToolMode.Select;
            } else if (getPanel().getButtonGroup().getSelection() == getPanel().getMeasureButton().getModel()) {
                mode = ChartToolMode.Measure;
            } else if (getPanel().getButtonGroup().getSelection() == getPanel().getMarkerButton().getModel()) {
                mode = ChartToolMode.AddTimeMarker;
            }
        }
        return mode;
    }

    /**
     * Selects the chart-view toggle in the ribbon that matches the channel pair, after clearing
     * the group. Pairs without their own case fall back to the Current1Charge toggle.
     */
    final void setSelectedCurrentMode(ChannelPair currentMode) {
        ToolboxMain.getNorthPanel().getChartViewGroup().clearSelection();
        switch (currentMode) {
            case Current1AndCharge:
                ToolboxMain.getNorthPanel().getChartViewGroup().setSelected(
                        (JCommandToggleButton) ToolboxMain.getNorthPanel().getChartViewButtons().get(MenuAction.Current1Charge),
                        true);
                break;
            case Current1AndCurrent2:
                ToolboxMain.getNorthPanel().getChartViewGroup().setSelected(
                        (JCommandToggleButton) ToolboxMain.getNorthPanel().getChartViewButtons().get(MenuAction.Current1Current2),
                        true);
                break;
            case Current2AndCharge:
                ToolboxMain.getNorthPanel().getChartViewGroup().setSelected(
                        (JCommandToggleButton) ToolboxMain.getNorthPanel().getChartViewButtons().get(MenuAction.Current2Charge),
                        true);
                break;
            default:
                ToolboxMain.getNorthPanel().getChartViewGroup().setSelected(
                        (JCommandToggleButton) ToolboxMain.getNorthPanel().getChartViewButtons().get(MenuAction.Current1Charge),
                        true);
                break;
        }
    }

    /**
     * The inverse of setSelectedCurrentMode(). It compares the group's selection with each ribbon
     * toggle by reference and returns Current1AndCharge when none matches or nothing is selected.
     */
    final ChannelPair getSelectedCurrentMode() {
        ChannelPair mode = ChannelPair.Current1AndCharge;
        if (ToolboxMain.getNorthPanel().getChartViewGroup().getSelected() != null) {
            if (ToolboxMain.getNorthPanel().getChartViewGroup().getSelected() == ToolboxMain
                    .getNorthPanel().getChartViewButtons().get(MenuAction.Current1Charge)) {
                mode = ChannelPair.Current1AndCharge;
            } else if (ToolboxMain.getNorthPanel().getChartViewGroup().getSelected() == ToolboxMain
                    .getNorthPanel().getChartViewButtons().get(MenuAction.Current1Current2)) {
                mode = ChannelPair.Current1AndCurrent2;
            } else if (ToolboxMain.getNorthPanel().getChartViewGroup().getSelected() == ToolboxMain
                    .getNorthPanel().getChartViewButtons().get(MenuAction.Current2Charge)) {
                mode = ChannelPair.Current2AndCharge;
            }
        }
        return mode;
    }

    public PowerProfilerPanel getPanel() {
        return panel;
    }

    /**
     * Moves markers from one trace label to another. Both the first and second channel of each
     * trigger condition are compared exactly and replaced when they equal the old label. Null
     * channels and a null marker list are skipped.
     */
    public void renameTrace(String oldTraceLabel, String newTraceLabel) {
        ArrayList<TriggerCondition> triggerConditions = getPanel().getMarkers();
        if (triggerConditions != null) {
            for (TriggerCondition condition : triggerConditions) {
                if (condition.getChannel() != null && condition.getChannel().equals(oldTraceLabel))
                    condition.setChannel(newTraceLabel);
                if (condition.getSecondChannel() != null && condition.getSecondChannel().equals(oldTraceLabel))
                    condition.setSecondChannel(newTraceLabel);
            }
        }
    }

    /**
     * Writes this tool's settings to the project as one section under the panel's type, followed
     * by the marker trigger functions when there are any. Every value is stored as a string.
     * Booleans use String.valueOf, trigger names and graph names are read from the ribbon, and
     * colours are stored as "#rrggbb".
     */
    @Override
    public void setContent(ProjectXml content) {
        HashMap<SettingKey, String> map = new HashMap<>();
        map.put(SettingKey.PP_AutoTrigger, String.valueOf(panel.isAutoTriggerSelected()));
        map.put(SettingKey.PP_AutoStop, String.valueOf(panel.isAutoStopSelected()));
        map.put(SettingKey.PP_Threshold, String.valueOf(panel.getThresholdValue()));
        map.put(SettingKey.PP_TimeInterval, String.valueOf(panel.getIntervalValue()));
        map.put(SettingKey.PP_Voltage, String.valueOf(panel.getVoltage()));
        map.put(SettingKey.PP_Multiplier, String.valueOf(panel.getMultiplierSetting()));
        map.put(SettingKey.PP_MultiplierIsDefault, panel.isMultiplierIsDefault() ? "true" : "false");

        // PMM2 hardware stores separate offsets for channels 1 and 2. Other hardware stores a
        // single offset.
        if (ProgrammerMain.isPmm2()) {
            map.put(SettingKey.PP_OffsetCh1, String.valueOf(panel.getOffsetCh1()));
            map.put(SettingKey.PP_OffsetCh2, String.valueOf(panel.getOffsetCh2()));
        } else {
            map.put(SettingKey.PP_Offset, String.valueOf(panel.getOffset()));
        }

        map.put(SettingKey.PP_AxisCurrentMin1, String.valueOf(panel.getScaleMinimum(PlotItem.Current1)));
        map.put(SettingKey.PP_AxisCurrentMax1, String.valueOf(panel.getScaleMaximum(PlotItem.Current1)));
        map.put(SettingKey.PP_AxisCurrentMin2, String.valueOf(panel.getScaleMinimum(PlotItem.Current2)));
        map.put(SettingKey.PP_AxisCurrentMax2, String.valueOf(panel.getScaleMaximum(PlotItem.Current2)));
        map.put(SettingKey.PP_SamplesOfSwCursor, String.valueOf(panel.getSamplesOfSwCursor()));
        map.put(SettingKey.PP_SwCursorsToStop, String.valueOf(panel.getSwCursorsToStop()));
        map.put(SettingKey.PP_MaxSamplingTime, String.valueOf(panel.getMaxSamplingTime()));
        map.put(SettingKey.PP_MaxSamplesToDraw, String.valueOf(panel.getMaxSamplesToDraw()));

        map.put(SettingKey.PP_AutoScaling1, String.valueOf(panel.isAutoScaling(PlotItem.Current1)));
        map.put(SettingKey.PP_AutoScaling2, String.valueOf(panel.isAutoScaling(PlotItem.Current2)));
        map.put(SettingKey.PP_ParseUartProto, String.valueOf(panel.isParseUart()));
        map.put(SettingKey.PP_CreateMarkerOnMaxValue, String.valueOf(panel.isCreateMarkerOnMaxValue()));
        map.put(SettingKey.PP_EnableLOD, String.valueOf(panel.isEnableLod()));
        map.put(SettingKey.PP_CurrentTooltip, String.valueOf(panel.isCurrentTooltip()));
        map.put(SettingKey.PP_CsvFilePath, panel.getCsvFilePath());
        map.put(SettingKey.PP_SnapshotFilePath, panel.getSnapshotFilePath());

        map.put(SettingKey.PP_TimeOffsetOfSWCursor, String.valueOf(panel.getTimeOffsetOfSwCursor()));
        map.put(SettingKey.PP_PreTriggerSamplingTime, String.valueOf(panel.getPreTriggerSamplingTime()));
        map.put(SettingKey.PP_SleepMode, String.valueOf(panel.getSleepMode()));
        map.put(SettingKey.PP_SleepModeThreshold, String.valueOf(panel.getSleepModeThreshold()));
        map.put(SettingKey.PP_SleepModeExtended, String.valueOf(panel.getSleepModeExtended()));
        map.put(SettingKey.PP_SleepModeDeep, String.valueOf(panel.getSleepModeDeep()));
        map.put(SettingKey.PP_SWCursorTolerance, String.valueOf(panel.getSwCursorTolerance()));
        map.put(SettingKey.PP_SampleRate, String.valueOf(panel.getSampleRateSetting()));
        map.put(SettingKey.PP_FilterA2DPattern, String.valueOf(panel.isFilterA2DPattern()));

        //custom name for PMM2 triggers:
        map.put(SettingKey.PP_PMM2_Trigger_0_Custom_Name, getTriggerName(0));
        map.put(SettingKey.PP_PMM2_Trigger_1_Custom_Name, getTriggerName(1));
        map.put(SettingKey.PP_PMM2_Trigger_2_Custom_Name, getTriggerName(2));
        map.put(SettingKey.PP_PMM2_Trigger_3_Custom_Name, getTriggerName(3));
        map.put(SettingKey.PP_PMM2_Trigger_4_Custom_Name, getTriggerName(4));
        map.put(SettingKey.PP_PMM2_Trigger_5_Custom_Name, getTriggerName(5));
        map.put(SettingKey.PP_PMM2_Trigger_6_Custom_Name, getTriggerName(6));
        map.put(SettingKey.PP_PMM2_Trigger_7_Custom_Name, getTriggerName(7));
        //status for PMM2 triggers:
        map.put(SettingKey.PP_PMM2_Trigger_0_Status, String.valueOf(isTriggerEnabled(0)));
        map.put(SettingKey.PP_PMM2_Trigger_1_Status, String.valueOf(isTriggerEnabled(1)));
        map.put(SettingKey.PP_PMM2_Trigger_2_Status, String.valueOf(isTriggerEnabled(2)));
        map.put(SettingKey.PP_PMM2_Trigger_3_Status, String.valueOf(isTriggerEnabled(3)));
        map.put(SettingKey.PP_PMM2_Trigger_4_Status, String.valueOf(isTriggerEnabled(4)));
        map.put(SettingKey.PP_PMM2_Trigger_5_Status, String.valueOf(isTriggerEnabled(5)));
        map.put(SettingKey.PP_PMM2_Trigger_6_Status, String.valueOf(isTriggerEnabled(6)));
        map.put(SettingKey.PP_PMM2_Trigger_7_Status, String.valueOf(isTriggerEnabled(7)));
        map.put(SettingKey.PP_PMM2_CH3_current, getCurrent2GraphName());
        map.put(SettingKey.PP_PMM2_CH3_voltage, getVoltage1GraphName());
        map.put(SettingKey.PP_PMM2_CH4_current, getCurrent3GraphName());
        map.put(SettingKey.PP_PMM2_CH4_voltage, getVoltage2GraphName());
        //colors
        map.put(SettingKey.PP_PMM2_current_color, "#" + Integer.toHexString(getPanel().getChartPanel().getCurrentColor().getRGB()).substring(2));
        map.put(SettingKey.PP_PMM2_charge_color, "#" + Integer.toHexString(getPanel().getChartPanel().getChargeColor().getRGB()).substring(2));
        map.put(SettingKey.PP_PMM2_CH3_current_color, "#" + Integer.toHexString(getPanel().getChartPanel().getCh3CurrentColor().getRGB()).substring(2));
        map.put(SettingKey.PP_PMM2_CH3_voltage_color, "#" + Integer.toHexString(getPanel().getChartPanel().getCh3VoltageColor().getRGB()).substring(2));
        map.put(SettingKey.PP_PMM2_CH4_current_color, "#" + Integer.toHexString(getPanel().getChartPanel().getCh4CurrentColor().getRGB()).substring(2));
        map.put(SettingKey.PP_PMM2_CH4_voltage_color, "#" + Integer.toHexString(getPanel().getChartPanel().getCh4VoltageColor().getRGB()).substring(2));

        // Trigger colours are read by fixed index 0 to 7 from the chart's colour array, matching
        // the eight numbered keys.
        map.put(SettingKey.PP_PMM2_Trigger_0_color, "#" + Integer.toHexString(getPanel().getChartPanel().getTriggerColors()[0].getRGB()).substring(2));
        map.put(SettingKey.PP_PMM2_Trigger_1_color, "#" + Integer.toHexString(getPanel().getChartPanel().getTriggerColors()[1].getRGB()).substring(2));
        map.put(SettingKey.PP_PMM2_Trigger_2_color, "#" + Integer.toHexString(getPanel().getChartPanel().getTriggerColors()[2].getRGB()).substring(2));
        map.put(SettingKey.PP_PMM2_Trigger_3_color, "#" + Integer.toHexString(getPanel().getChartPanel().getTriggerColors()[3].getRGB()).substring(2));
        map.put(SettingKey.PP_PMM2_Trigger_4_color, "#" + Integer.toHexString(getPanel().getChartPanel().getTriggerColors()[4].getRGB()).substring(2));
        map.put(SettingKey.PP_PMM2_Trigger_5_color, "#" + Integer.toHexString(getPanel().getChartPanel().getTriggerColors()[5].getRGB()).substring(2));
        map.put(SettingKey.PP_PMM2_Trigger_6_color, "#" + Integer.toHexString(getPanel().getChartPanel().getTriggerColors()[6].getRGB()).substring(2));
        map.put(SettingKey.PP_PMM2_Trigger_7_color, "#" + Integer.toHexString(getPanel().getChartPanel().getTriggerColors()[7].getRGB()).substring(2));

        map.put(SettingKey.PP_IS_PMM2, String.valueOf(ProgrammerMain.isPmm2()));


        // The settings section is written before the trigger functions, and the trigger functions
        // are written only when the marker list is non-null.
        content.writeSection(type, map);
        //write information about trigger functions:
        if (panel.getMarkers() != null) content.writeTriggerFunctions(panel.getMarkers());
    }

    /**
     * Reads a trigger's custom name from its ribbon entry. The entry's main component is a panel
     * whose child at index 1 is the name label; index 0 is the enable checkbox that
     * isTriggerEnabled() reads. The action name is built as "PP_TRIG" plus the number, so 3 gives
     * "PP_TRIG3".
     */
    public static String getTriggerName(int triggerNumber) {
        String customTriggerName = ((DescriptionLabel) ((JPanel) ((JRibbonComponent) ToolboxMain.getNorthPanel()
                .getCommandButtons().get(MenuAction.valueOf("PP_TRIG" + triggerNumber))).getMainComponent())
                .getComponents()[1]).getText();
        return customTriggerName;
    }

    /**
     * Uses the same ribbon layout as getTriggerName(), but reads the selected state of the
     * checkbox at child index 0.
     */
    private boolean isTriggerEnabled(int triggerNumber) {
        boolean isEnabled = ((JCheckBox) ((JPanel) ((JRibbonComponent) ToolboxMain.getNorthPanel()
                .getCommandButtons().get(MenuAction.valueOf("PP_TRIG" + triggerNumber))).getMainComponent())
                .getComponents()[0]).isSelected();
        return isEnabled;
    }

    /**
     * This getter and the three below return the combo box selection of a graph dockable toggle.
     * setContent() saves them under the CH3 and CH4 current and voltage keys.
     */
    private String getCurrent2GraphName() {
        String current2Graph = (String) ((DockableToggleComponent) ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PP_Current2Graph)).getComboBox().getSelectedItem();
        return current2Graph;
    }

    private String getVoltage1GraphName() {
        String voltage1Graph = (String) ((DockableToggleComponent) ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PP_Voltage1Graph)).getComboBox().getSelectedItem();
        return voltage1Graph;
    }

    private String getCurrent3GraphName() {
        String current3Graph = (String) ((DockableToggleComponent) ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PP_Current3Graph)).getComboBox().getSelectedItem();
        return current3Graph;
    }

    private String getVoltage2GraphName() {
        String voltage2Graph = (String) ((DockableToggleComponent) ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PP_Voltage2Graph)).getComboBox().getSelectedItem();
        return voltage2Graph;
    }

    /**
     * Reloads the settings from the cached configuration and keeps only the keys in this panel's
     * group, stored by their string key. The optional mapping files are applied next, then the
     * stored trigger names, states and colours, and on PMM2 the graph choices. The panel's own
     * applySettings() comes last.
     */
    @Override
    protected void refresh() {
        ProjectXml content = AbstractMain.getConfigCache();
        HashMap settings = new HashMap();
        for (SettingKey key : (Set<SettingKey>) content.getValues().keySet()) {
            if (key.getGroup().equals(type)) {
                settings.put(key.getKey(), (content.getValues().get(key)));
            }
        }
        PropertiesStore triggermapping = loadTriggerMapping();
        if (triggermapping != null) {
            // File-based trigger names are applied first. applyTriggerNames() below runs
            // afterwards, so any non-null stored name for the same trigger replaces the label set
            // here.
            applyTriggerNamesFromFile(settings, triggermapping); //get names of triggers if exist in options.
        }
        PropertiesStore plotmapping = loadPlotMapping();
        if (plotmapping != null) {
            loadPlotProperties(plotmapping);
        }
        applyTriggerNames(settings); //get names of triggers if exist in report.
        applyTriggerStatus(settings);
        applyColors(settings);
        if (ProgrammerMain.isPmm2()) {
            applyGraphSettings(settings);
            // Graph combo values are restored before applyGraphSelections() reads them into the
            // chart labels.
            applyGraphSelections();
        }

        panel.applySettings(settings, content.getSubEntries());
    }

    /**
     * For each of CH3 and CH4, the chart graph whose toggle is checked takes the combo's selected
     * text as its label. When both toggles of a pair are checked, the voltage graph wins and the
     * current graph label is left as it is.
     */
    private void applyGraphSelections() {
        DockableToggleComponent dockableToggle_PP_Current2Graph = (DockableToggleComponent) ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PP_Current2Graph);
        DockableToggleComponent dockableToggle_PP_Voltage1Graph = (DockableToggleComponent) ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PP_Voltage1Graph);
        if (dockableToggle_PP_Voltage1Graph.getToggleBox().isSelected()) {
            getPanel().getChartPanel().getVoltage1Graph().setLabel((String) dockableToggle_PP_Voltage1Graph.getComboBox().getSelectedItem());
        }
        else if (dockableToggle_PP_Current2Graph.getToggleBox().isSelected()) {
            getPanel().getChartPanel().getCurrent2Graph().setLabel((String) dockableToggle_PP_Current2Graph.getComboBox().getSelectedItem());
        }

        DockableToggleComponent dockableToggle_PP_Current3Graph = (DockableToggleComponent) ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PP_Current3Graph);
        DockableToggleComponent dockableToggle_PP_Voltage2Graph = (DockableToggleComponent) ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PP_Voltage2Graph);
        if (dockableToggle_PP_Voltage2Graph.getToggleBox().isSelected()) {
            getPanel().getChartPanel().getVoltage2Graph().setLabel((String) dockableToggle_PP_Voltage2Graph.getComboBox().getSelectedItem());
        }
        else if (dockableToggle_PP_Current3Graph.getToggleBox().isSelected()) {
            getPanel().getChartPanel().getCurrent3Graph().setLabel((String) dockableToggle_PP_Current3Graph.getComboBox().getSelectedItem());
        }
    }

    /**
     * Finds the trigger-mapping resource for the current chip family and chip name. It returns
     * null when no path is found, the file does not exist, or the file has no properties, so
     * callers only need a null check.
     */
    public PropertiesStore loadTriggerMapping() {
        String path = AbstractMain.getResourcePath(BundledFile.trigger_mapping.getFileName(),
                AbstractMain.getChipFamily(), AbstractMain.getChipName());
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        PropertiesStore customProperties = new PropertiesStore(path);

        if(customProperties.getProperties().isEmpty())return null;

        return customProperties;
    }


    /**
     * Uses the same lookup and null rules as loadTriggerMapping(), but for the plot-mapping
     * resource.
     */
    private PropertiesStore loadPlotMapping() {
        String path = AbstractMain.getResourcePath(BundledFile.plot_mapping.getFileName(),
                AbstractMain.getChipFamily(), AbstractMain.getChipName());
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        PropertiesStore customProperties = new PropertiesStore(path);
        if(customProperties.getProperties().isEmpty())return null;
        return customProperties;
    }

    /**
     * Restores chart colours from stored "#rrggbb" strings, always with alpha 153. A missing key
     * leaves that colour unchanged. Color.decode throws NumberFormatException on text it cannot
     * parse. Keys are matched against the string keys built in refresh().
     */
    private void applyColors(HashMap map) {
        String current_color = (String) map.get("PMM2_current_color");
        if (current_color != null) { // Check if the value exists in the map
            getPanel().getChartPanel().setCurrentColor(new Color(Color.decode(current_color).getRed(), Color.decode(current_color).getGreen(), Color.decode(current_color).getBlue(), 153));
        }
        String charge_color = (String) map.get("PMM2_charge_color");
        if (charge_color != null) {
            getPanel().getChartPanel().setChargeColor(new Color(Color.decode(charge_color).getRed(), Color.decode(charge_color).getGreen(), Color.decode(charge_color).getBlue(), 153));
        }
        String CH3_current_color = (String) map.get("PMM2_CH3_current_color");
        if (CH3_current_color != null) {
            getPanel().getChartPanel().setCh3CurrentColor(new Color(Color.decode(CH3_current_color).getRed(), Color.decode(CH3_current_color).getGreen(), Color.decode(CH3_current_color).getBlue(), 153));
        }
        String CH3_voltage_color = (String) map.get("PMM2_CH3_voltage_color");
        if (CH3_voltage_color != null) {
            getPanel().getChartPanel().setCh3VoltageColor(new Color(Color.decode(CH3_voltage_color).getRed(), Color.decode(CH3_voltage_color).getGreen(), Color.decode(CH3_voltage_color).getBlue(), 153));
        }
        String CH4_current_color = (String) map.get("PMM2_CH4_current_color");
        if (CH4_current_color != null) {
            getPanel().getChartPanel().setCh4CurrentColor(new Color(Color.decode(CH4_current_color).getRed(), Color.decode(CH4_current_color).getGreen(), Color.decode(CH4_current_color).getBlue(), 153));
        }
        String CH4_voltage_color = (String) map.get("PMM2_CH4_voltage_color");
        if (CH4_voltage_color != null) {
            getPanel().getChartPanel().setCh4VoltageColor(new Color(Color.decode(CH4_voltage_color).getRed(), Color.decode(CH4_voltage_color).getGreen(), Color.decode(CH4_voltage_color).getBlue(), 153));
        }
        // For each trigger index below ToolSettings.triggerCount, all keys are scanned for
        // "PMM2_Trigger_<i>_color". For example, i = 2 matches "PMM2_Trigger_2_color" and replaces
        // element 2 of the chart's trigger colour array in place.
        for (int i = 0; i < ToolSettings.triggerCount; i++) {
            for (String key : (Set<String>) map.keySet()) {
                if (key.equals("PMM2_Trigger_" + i + "_color")) {
                    String trigger_color = (String) map.get(key);
                    if (trigger_color != null) {
                        getPanel().getChartPanel().getTriggerColors()[i] = new Color(Color.decode(trigger_color).getRed(), Color.decode(trigger_color).getGreen(), Color.decode(trigger_color).getBlue(), 153);
                    }
                }
            }
        }
    }

    /**
     * Sets each trigger's ribbon label from its stored "PMM2_Trigger_<i>_Custom_Name" value. The
     * match on the key is exact. Labels with no stored value keep their current text, and markers
     * are not renamed here.
     */
    private void applyTriggerNames(HashMap map) {
        for (int i = 0; i < ToolSettings.triggerCount; i++) {
            DescriptionLabel customTriggerName = (DescriptionLabel) ((JPanel) ((JRibbonComponent) ToolboxMain.getNorthPanel()
                    .getCommandButtons().get(MenuAction.valueOf("PP_TRIG" + i))).getMainComponent())
                    .getComponents()[1];
            for (String key : (Set<String>) map.keySet()) {
                if (key.equals("PMM2_Trigger_" + i + "_Custom_Name")) {
                    String triggername = (String) map.get(key);
                    if (triggername != null) {
                        customTriggerName.setText(new String(triggername));
                    }
                }
            }
        }
    }

    /**
     * Takes trigger names from the mapping file, but only for triggers whose name key
     * (case-insensitive match) is in the settings map. Null, empty or blank names are skipped.
     * Markers are renamed from the label's earlier text to the new name, and the chart is redrawn
     * once after every trigger has been processed.
     */
    public void applyTriggerNamesFromFile(HashMap map, PropertiesStore options) {
        for (int i = 0; i < ToolSettings.triggerCount; i++) {
            DescriptionLabel customTriggerName = (DescriptionLabel) ((JPanel) ((JRibbonComponent) ToolboxMain.getNorthPanel()
                    .getCommandButtons().get(MenuAction.valueOf("PP_TRIG" + i))).getMainComponent())
                    .getComponents()[1];
            // The old label is captured before the loop so renameTrace() can find markers that
            // still use it.
            String previousTriggerName = customTriggerName.getText();
            for (String key : (Set<String>) map.keySet()) {
                if (key.equalsIgnoreCase("PMM2_Trigger_" + i + "_Custom_Name")) {
                    String triggername = (String) options.getProperty("PMM2_Trigger_" + i + "_Custom_Name");  //retrieve the value associated with the key.
                    if(triggername == null || triggername.isBlank() || triggername.isEmpty()) continue;
                    customTriggerName.setText(new String(triggername));
                    renameTrace(previousTriggerName, new String(triggername));
                }
            }
        }
        getPanel().getChartPanel().redraw();
    }

    /**
     * Copies the plot-mapping properties into a key-sorted map of strings and stores it in
     * ToolSettings.projectSettingsMap under the current chip family, then redraws the chart. Null
     * or empty properties return at once, without a redraw.
     */
    public void loadPlotProperties(PropertiesStore options) {
        Properties customProps = options.getProperties();
        if(customProps == null || customProps.isEmpty()) return;
        Map<String, String> treeMap = new TreeMap<>();
        for (Object keyObj : customProps.keySet()) {
            String key = keyObj.toString();
            String value = (String) customProps.get(key.toString());
            treeMap.put(new String(key), new String(value));
        }
        ToolSettings.projectSettingsMap.put(AbstractMain.getChipFamily(),treeMap);
        getPanel().getChartPanel().redraw();
    }

    /**
     * Restores each trigger's enable checkbox. Any non-null stored status other than "false" (in
     * any case) selects it, so "FALSE" clears the box while "TRUE" or "1" selects it. A missing
     * status leaves the box unchanged.
     */
    private void applyTriggerStatus(HashMap map) {
        for (int i = 0; i < ToolSettings.triggerCount; i++) {
            JCheckBox triggerStatus = ((JCheckBox) ((JPanel) ((JRibbonComponent) ToolboxMain.getNorthPanel()
                    .getCommandButtons().get(MenuAction.valueOf("PP_TRIG" + i))).getMainComponent())
                    .getComponents()[0]);
            for (String key : (Set<String>) map.keySet()) {
                if (key.equals("PMM2_Trigger_" + i + "_Status")) {
                    String status = (String) map.get(key);
                    if (status != null) {
                        if (status.equalsIgnoreCase("false")) {
                            triggerStatus.setSelected(false);
                        } else {
                            triggerStatus.setSelected(true);
                        }

                    }
                }
            }
        }
    }

    /**
     * Puts the stored CH3 and CH4 graph names back into their ribbon combo boxes. The map is read
     * by each SettingKey's string form, which matches how refresh() built it. A missing value
     * leaves that combo unchanged.
     */
    private void applyGraphSettings(HashMap map) {
        String current2Graph = (String) map.get(SettingKey.PP_PMM2_CH3_current.getKey());
        if (current2Graph != null) { // Check if the value exists in the map
            ((DockableToggleComponent) ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PP_Current2Graph)).getComboBox().setSelectedItem(current2Graph);
        }
        String voltage1Graph = (String) map.get(SettingKey.PP_PMM2_CH3_voltage.getKey());
        if (voltage1Graph != null) { // Check if the value exists in the map
            ((DockableToggleComponent) ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PP_Voltage1Graph)).getComboBox().setSelectedItem(voltage1Graph);
        }
        String current3Graph = (String) map.get(SettingKey.PP_PMM2_CH4_current.getKey());
        if (current3Graph != null) {
            ((DockableToggleComponent) ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PP_Current3Graph)).getComboBox().setSelectedItem(current3Graph);
        }

        String voltage2Graph = (String) map.get(SettingKey.PP_PMM2_CH4_voltage.getKey());
        if (voltage2Graph != null) {
            ((DockableToggleComponent) ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PP_Voltage2Graph)).getComboBox().setSelectedItem(voltage2Graph);
        }
    }

    @Override
    protected void updateState(boolean isDeviceConnected, boolean isProjectSetup, boolean fromLibrary) {
        // Loading from the library counts as connected, even without a device or project.
        if ((isDeviceConnected && isProjectSetup) || fromLibrary) {
            panel.setConnectedState();
        } else {
            panel.setDisconnectedState();
            // The snapshot button is enabled after setDisconnectedState(), so it stays usable
            // while disconnected whatever that call did to it.
            panel.getSnapshotButton().setEnabled(true);
        }
    }
}
