/*
 * Builds and rebuilds the application's ribbon: the menu buttons in the help panel, a View task,
 * role-based programmer tasks, and contextual task groups for the Power Profiler and four firmware
 * tools. The constructor creates the buttons and ribbon components once and stores them in maps
 * keyed by ToolType or MenuAction. refreshRibbon can be called again later; it removes all tasks
 * and places those stored buttons into new bands, tasks and groups. Other code reaches the same
 * controls through the map getters, and reports shown groups through addActiveGroup and
 * removeActiveGroup. Later refreshes use that list to make the matching contextual groups visible
 * again.
 */
package com.app.settings;

import com.Framework.ChipFamily;
import com.Framework.DataType;
import com.Framework.SmartSnippetsTool;
import com.Framework.ToolSettings;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.docking.EnableOption;
import com.Framework.docking.ToolType;
import com.velverex.SettingKey;
import com.board.ui.menu.DeviceMenuButton;
import com.board.ui.menu.HelpButton;
import com.board.ui.menu.ProjectMenuButton;
import com.board.ui.menu.SettingsButton;
import com.dorvaza.upload.UploadEntry;
import com.ralsanex.widget.ComponentFactory;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.ImageResource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.pushingpixels.flamingo.api.common.AbstractCommandButton;
import org.pushingpixels.flamingo.api.common.CommandToggleButtonGroup;
import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.pushingpixels.flamingo.api.common.JCommandToggleButton;
import org.pushingpixels.flamingo.api.common.icon.ImageWrapperResizableIcon;
import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;
import org.pushingpixels.flamingo.api.ribbon.AbstractRibbonBand;
import org.pushingpixels.flamingo.api.ribbon.JRibbon;
import org.pushingpixels.flamingo.api.ribbon.JRibbonBand;
import org.pushingpixels.flamingo.api.ribbon.JRibbonComponent;
import org.pushingpixels.flamingo.api.ribbon.RibbonContextualTaskGroup;
import org.pushingpixels.flamingo.api.ribbon.RibbonElementPriority;
import org.pushingpixels.flamingo.api.ribbon.RibbonTask;
import org.pushingpixels.flamingo.api.ribbon.resize.CoreRibbonResizePolicies;
import org.pushingpixels.flamingo.api.ribbon.resize.IconRibbonBandResizePolicy;
import org.pushingpixels.flamingo.api.ribbon.resize.RibbonBandResizePolicy;
import org.pushingpixels.flamingo.internal.utils.FlamingoUtilities;

/**
 * Ribbon whose buttons are built once and whose tasks are rebuilt on each refresh, so the same
 * button objects move between successive sets of bands.
 */
public class MainRibbon extends JRibbon {

	private static final long serialVersionUID = 1L;

	/**
	 * Raw list of the ToolType entries whose contextual groups should be visible; addActiveGroup
	 * keeps each entry at most once, and refreshRibbon reads the list after it rebuilds the
	 * groups.
	 */
	private final ArrayList activeGroups = new ArrayList();

	/**
	 * ToolType to RibbonContextualTaskGroup; each refresh replaces the entries for PP, RF, XTAL,
	 * REGA and IOM with new group objects.
	 */
	private final HashMap contextualGroups = new HashMap();

	/**
	 * Maps a MenuAction to a JCommandButton, a DockableToggleComponent or a JRibbonComponent, and
	 * CloseDebugSession to the Board menu's JMenuItem. Readers cast according to the key.
	 */
	private final HashMap commandButtons = new HashMap();
	
	/**
	 * MenuAction to the three chart view toggle buttons, which also belong to chartViewGroup.
	 */
	private final HashMap chartViewButtons = new HashMap();
	
	/**
	 * ToolType to the JCommandButton that createProgrammerTasks places in each role's band; it is
	 * filled once in the constructor.
	 */
	private final HashMap firmwareButtons = new HashMap();

	/**
	 * MenuType to the header buttons; it is rewritten on every refresh by createHelpPanel, so
	 * lookups before the first refresh find nothing.
	 */
	private final HashMap menuButtons = new HashMap();

	public static final String CUSTOM_PREFIX = "Custom_";
	
	/**
	 * Same object as this; it is passed to DeviceMenuButton.
	 */
	private final MainRibbon self = this;
	
	/**
	 * Used only for the three chart view toggle buttons.
	 */
	private static final Font LABEL_FONT = new Font("Arial", Font.BOLD, 12);
	
	/**
	 * Holds the three chart view toggles. Adding them to a CommandToggleButtonGroup lets only one
	 * of them be selected at a time.
	 */
	private CommandToggleButtonGroup chartViewGroup;	

	public MainRibbon() {
		// Button creation has to come before refreshRibbon, because the task builders read the
		// buttons back from the maps.
		initialize();
	}

	private void initialize() {
		// loadIcon looks up the image under /resources/images/ at a 10 by 10 size.
		setApplicationIcon(loadIcon("SmartSnippetsLogoTransparent.png"));
		// Runs only here, so later refreshes reuse these button instances rather than making new
		// ones.
		createAllButtons();

		refreshRibbon();
	}

	/**
	 * Firmware buttons are made for every tool type; the other buttons depend on the chip family.
	 */
	private final void createAllButtons() {
		createFirmwareButtons();
		createConditionalButtons();
	}

	private void createConditionalButtons() {
		// With an UNKNOWN family, no view, power profiler or reset buttons are created.
		// refreshRibbon skips the tasks that would read them under the same check.
		if (!AbstractMain.getChipFamily().equals(ChipFamily.UNKNOWN)) {
			createViewButtons();
			createPowerProfilerButtons();
			// The four reset tools here are the ones refreshRibbon builds firmware contextual
			// groups for.
			createResetButtons(ToolType.RF);
			createResetButtons(ToolType.XTAL);
			createResetButtons(ToolType.IOM);
			createResetButtons(ToolType.REGA);
		}
	}

	/**
	 * Fills firmwareButtons with one button per ToolType, keyed by that type.
	 * createProgrammerTasks later picks the buttons a role is allowed to use.
	 */
	private final void createFirmwareButtons() {
		addFirmwareButton(this.firmwareButtons, ToolType.CC);
		addFirmwareButton(this.firmwareButtons, ToolType.UB);
		addFirmwareButton(this.firmwareButtons, ToolType.RAM);
		addFirmwareButton(this.firmwareButtons, ToolType.PP);
		addFirmwareButton(this.firmwareButtons, ToolType.SLA);
		addFirmwareButton(this.firmwareButtons, ToolType.BLE);
		addFirmwareButton(this.firmwareButtons, ToolType.SPI);
		addFirmwareButton(this.firmwareButtons, ToolType.FCODE);
		addFirmwareButton(this.firmwareButtons, ToolType.OTP);
		addFirmwareButton(this.firmwareButtons, ToolType.OP);
		addFirmwareButton(this.firmwareButtons, ToolType.FDATA);
		addFirmwareButton(this.firmwareButtons, ToolType.EEPROM);
		addFirmwareButton(this.firmwareButtons, ToolType.MP);
		// For the DA1459x family, the QSPI button's help text comes from a separate ToolSettings
		// field. Every other family uses the usual deviceMap entry for QSPI.
		String qspipath=AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)?ToolSettings.qspiPathDa1459x:((String) ToolSettings.deviceMap.get(ToolType.QSPI));
		// The QSPI button gets a fixed icon here instead of the tool's own icon file.
		addFirmwareButtonCustom(this.firmwareButtons, ToolType.QSPI.getDisplayName(), "flashProgrammer.png",qspipath,ToolType.QSPI);
		addFirmwareButton(this.firmwareButtons, ToolType.QSPILC);
		addFirmwareButton(this.firmwareButtons, ToolType.QSPIN);
		addFirmwareButton(this.firmwareButtons, ToolType.PART);
		addFirmwareButton(this.firmwareButtons, ToolType.RF);
		addFirmwareButton(this.firmwareButtons, ToolType.XTAL);
		addFirmwareButton(this.firmwareButtons, ToolType.REGA);
		addFirmwareButton(this.firmwareButtons, ToolType.IOM);
		addFirmwareButton(this.firmwareButtons, ToolType.TE);
		addFirmwareButton(this.firmwareButtons, ToolType.TS);
		addFirmwareButton(this.firmwareButtons, ToolType.RALSANEX);
		addFirmwareButton(this.firmwareButtons, ToolType.DRM);
		// The SPOTA button gets a fixed label in place of the tool's display name.
		addFirmwareButtonLabeled(this.firmwareButtons, "OTA Services", ToolType.SPOTA);
		addFirmwareButton(this.firmwareButtons, ToolType.LOG);
		addFirmwareButton(this.firmwareButtons, ToolType.GFX);
		addFirmwareButton(this.firmwareButtons, ToolType.TSH);
		addFirmwareButton(this.firmwareButtons, ToolType.PARALLEL_PROGRAMMER);
	}

	/**
	 * The label is the display name with leading and trailing spaces trimmed. The help text is the
	 * deviceMap value for the tool. An existing entry for the same tool is replaced.
	 */
	private final void addFirmwareButton(HashMap buttons, ToolType toolEntry) {
		JCommandButton button = new JCommandButton(toolEntry.getDisplayName().trim(),
				loadIcon(toolEntry.getIconFile()));
		ToolRegistry.attachHelpListener((String) ToolSettings.deviceMap.get(toolEntry), button);
		buttons.put(toolEntry, button);
	}

	/**
	 * Same as addFirmwareButton but with a caller-given label, which is not trimmed.
	 */
	private final void addFirmwareButtonLabeled(HashMap buttons, String label, ToolType toolEntry) {
		JCommandButton button = new JCommandButton(label, loadIcon(toolEntry.getIconFile()));
		ToolRegistry.attachHelpListener((String) ToolSettings.deviceMap.get(toolEntry), button);
		buttons.put(toolEntry, button);
	}

	/**
	 * Unlike the other two adders, this one takes both the icon file name and the help text from
	 * the caller.
	 */
	private final void addFirmwareButtonCustom(HashMap buttons, String title, String icon, String filePath,ToolType toolEntry) {
		JCommandButton button = new JCommandButton(title, loadIcon(icon));
		ToolRegistry.attachHelpListener(filePath, button);
		buttons.put(toolEntry, button);
	}

	/**
	 * Creates the five layout buttons under their MenuAction keys; createViewTask later puts them
	 * in two groups of three and two.
	 */
	private final void createViewButtons() {
		JCommandButton previousButton = new JCommandButton(
				MenuAction.PreviousLayout.getLabel(), loadIcon("latestUserSpecified.png"));
		ToolRegistry.attachHelpListener("<html>Latest user specified layout is the view layout that has<br>been saved for each board family. Latest view layout is saved<br>when user changes family or when user exits Toolbox</html>",
						previousButton);
		JCommandButton defaultButton = new JCommandButton(
			 MenuAction.DefaultLayout.getLabel(), loadIcon("loadDefault.png"));
		ToolRegistry.attachHelpListener("<html>Load default view layout which is Power Monitor</html>", defaultButton);
		JCommandButton presetsButton = new JCommandButton(
			 MenuAction.PresetsLayout.getLabel(), loadIcon("loadLayout.png"));
		JCommandButton saveButton = new JCommandButton(
			 MenuAction.SaveLayout.getLabel(), loadIcon("save-layout.png"));
		JCommandButton deleteButton = new JCommandButton(
			 MenuAction.DeleteLayout.getLabel(), loadIcon("deleteLayout.png"));
		ToolRegistry.attachHelpListener("<html>Load custom view layout</html>", presetsButton);
		ToolRegistry.attachHelpListener("<html>Save new custom view layout</html>", saveButton);
		ToolRegistry.attachHelpListener("<html>Delete custom view layout</html>", deleteButton);
		commandButtons.put(MenuAction.PreviousLayout, previousButton);
		commandButtons.put(MenuAction.DefaultLayout, defaultButton);
		commandButtons.put(MenuAction.PresetsLayout, presetsButton);
		commandButtons.put(MenuAction.SaveLayout, saveButton);
		commandButtons.put(MenuAction.DeleteLayout, deleteButton);
	}

	/**
	 * Creates every power profiler control and stores it in commandButtons or chartViewButtons.
	 * createPowerProfilerTask later picks from them depending on whether a PMM2 board is present.
	 */
	private void createPowerProfilerButtons() {
		     JCommandButton exportTocsv = new JCommandButton(
			        MenuAction.ExportTocsv.getLabel(),loadIcon("exportCsv.png"));
		     ToolRegistry.attachHelpListener("Export Power Profiler data to csv format", exportTocsv);
			JCommandButton importFromcsv = new JCommandButton(
				        MenuAction.ImportFromcsv.getLabel(),
						loadIcon("importCsv.png"));
			ToolRegistry.attachHelpListener("Import to Power Profiler data from csv file format", importFromcsv);
			JCommandButton clearPrimaryData = new JCommandButton(
			        MenuAction.ClearPrimaryData.getLabel(), loadIcon("icons-small-clear-data.png"));
			ToolRegistry.attachHelpListener("Clear primary current data", clearPrimaryData);
			JCommandButton clearSecondaryData = new JCommandButton(
			        MenuAction.ClearSecondaryData.getLabel(), loadIcon("icons-small-clear-data.png"));
			ToolRegistry.attachHelpListener("Clear secondary current data", clearSecondaryData);
			JCommandButton snapShot =  new JCommandButton(
					MenuAction.Snapshot.getLabel(),loadIcon("snapshot.png"));
			ToolRegistry.attachHelpListener("Take chart snapshot.", snapShot);
			commandButtons.put(MenuAction.ExportTocsv, exportTocsv);
			commandButtons.put(MenuAction.ImportFromcsv, importFromcsv);
			commandButtons.put(MenuAction.ClearPrimaryData,clearPrimaryData);
			commandButtons.put(MenuAction.ClearSecondaryData,clearSecondaryData);
			commandButtons.put(MenuAction.Snapshot,snapShot);
			
			/* Controls */
			JCommandButton configButton = new JCommandButton(
					MenuAction.PP_Config.getLabel(), loadIcon("PowerProfiler/config.png"));
			JCommandButton resetButton = new JCommandButton(
					MenuAction.PP_Reset.getLabel(), loadIcon("PowerProfiler/resetLayout.png"));
			ToolRegistry.attachHelpListener("Resets graphs' layout to the default (default set of visible graphs, position and size).", resetButton);			
			JCommandButton calibrate = new JCommandButton(
					MenuAction.PP_Calibrate.getLabel(), loadIcon("PowerProfiler/calibrate.png"));
			// The calibrate button starts disabled; nothing in this class enables it.
			calibrate.setEnabled(false);
			ToolRegistry.attachHelpListener("Automatically calibrates the offset(s) and sets the value(s) to be used in the respective field(s) under H/W Settings tab of Configuration Dialog", calibrate);
			
			commandButtons.put(MenuAction.PP_Config, configButton);
			commandButtons.put(MenuAction.PP_Reset, resetButton);
			commandButtons.put(MenuAction.PP_Calibrate, calibrate);		

			/* Operation Mode */
			String[] hibernationModes = {"Normal", "Hibernation"};
			// The label is a single space, so the row shows only the Normal/Hibernation combo with
			// a small leading gap.
			DockableToggleComponent hibernation = createHibernationRow(hibernationModes , " ");
			commandButtons.put(MenuAction.PP_Hibernation_Mode, hibernation);
			
			DockableToggleComponent pp_lowPassFilter = createCheckPanelRow("Low pass filter", false);			
			commandButtons.put(MenuAction.PP_lowPassFilter, pp_lowPassFilter);
			
			/* Chart View */		
			DockableToggleComponent adc0 = createCheckPanelRow("CH1/CH2 Current", true);	
					
			// These four checkbox and combo pairs are made here, not inside createChannelRow, so
			// each channel's current row can be linked below to the same channel's voltage
			// controls.
			JCheckBox current1 = new JCheckBox("");
			JComboBox current1Combo = new JComboBox();			
			
			JCheckBox current2 = new JCheckBox("");
			JComboBox current2Combo = new JComboBox();
			
			JCheckBox voltage1= new JCheckBox("");
			JComboBox voltage1Combo = new JComboBox();
			
			JCheckBox voltage2 = new JCheckBox("");
			JComboBox voltage2Combo = new JComboBox();		
					
			// Only the two current rows get the bold CH3/CH4 prefix label. Each combo's items come
			// from ToolSettings for that channel and data type.
			DockableToggleComponent adc1 = createChannelRow(current1, current1Combo, "CH3 Current", false, ToolSettings.getValuesByType("CH3", DataType.Current), true, "CH3:   ");

			DockableToggleComponent adc2 = createChannelRow(current2, current2Combo, "CH4 Current", false, ToolSettings.getValuesByType("CH4", DataType.Current), true, "CH4:   ");
		
			
			// CH3 Voltage is the only channel row that starts selected.
			DockableToggleComponent adc3 = createChannelRow(voltage1, voltage1Combo, "CH3 Voltage", true, ToolSettings.getValuesByType("CH3", DataType.Voltage), false, "");
			
			DockableToggleComponent adc4 = createChannelRow(voltage2, voltage2Combo, "CH4 Voltage", false, ToolSettings.getValuesByType("CH4", DataType.Voltage), false, "");

			// The links pair each channel's current and voltage rows in both directions: CH3
			// Current with CH3 Voltage, CH4 Current with CH4 Voltage. DockableToggleComponent can
			// then reach the other control of the pair.
			adc1.setLinkedBox(voltage1);
			adc1.setLinkedCombo(voltage1Combo);
			adc2.setLinkedBox(voltage2);
			adc2.setLinkedCombo(voltage2Combo);
			adc3.setLinkedBox(current1);
			adc3.setLinkedCombo(current1Combo);
			adc4.setLinkedBox(current2);
			adc4.setLinkedCombo(current2Combo);

			DockableToggleComponent digital = createCheckPanelRow("Digital", true);														
			DockableToggleComponent pp_charge = createCheckPanelRow("Charge", true);
		
			// The MenuAction names do not follow the channel labels: PP_Current2Graph is the CH3
			// Current row and PP_Current3Graph is the CH4 Current row.
			commandButtons.put(MenuAction.PP_Current1Graph, adc0);
			commandButtons.put(MenuAction.PP_Current2Graph, adc1);
			commandButtons.put(MenuAction.PP_Current3Graph, adc2);
			commandButtons.put(MenuAction.PP_Voltage1Graph, adc3);
			commandButtons.put(MenuAction.PP_Voltage2Graph, adc4);
			commandButtons.put(MenuAction.PP_DigitalGraph, digital);
			commandButtons.put(MenuAction.PP_ChargeGraph, pp_charge);

			/* Digital Signals */
			JRibbonComponent pp_trig0 = new JRibbonComponent(createCheckPanel("TRIG0",true));
			// Each trigger row starts checked. Its checkbox refreshes settings through
			// RefreshSettingsListener, and its label can be edited through TextTransformListener.
			JRibbonComponent pp_trig1 = new JRibbonComponent(createCheckPanel("TRIG1",true));
			JRibbonComponent pp_trig2 = new JRibbonComponent(createCheckPanel("TRIG2",true));
			JRibbonComponent pp_trig3 = new JRibbonComponent(createCheckPanel("TRIG3",true));
			JRibbonComponent pp_trig4 = new JRibbonComponent(createCheckPanel("TRIG4",true));
			JRibbonComponent pp_trig5 = new JRibbonComponent(createCheckPanel("TRIG5",true));
			JRibbonComponent pp_trig6 = new JRibbonComponent(createCheckPanel("TRIG6",true));
			JRibbonComponent pp_trig7 = new JRibbonComponent(createCheckPanel("TRIG7",true));
			JRibbonComponent pp_spacer = new JRibbonComponent(createSpacerPanel());
			JRibbonComponent pp_reset_names = new JRibbonComponent(createResetNamesPanel());

			commandButtons.put(MenuAction.PP_TRIG0, pp_trig0);
			commandButtons.put(MenuAction.PP_TRIG1, pp_trig1);
			commandButtons.put(MenuAction.PP_TRIG2, pp_trig2);
			commandButtons.put(MenuAction.PP_TRIG3, pp_trig3);
			commandButtons.put(MenuAction.PP_TRIG4, pp_trig4);
			commandButtons.put(MenuAction.PP_TRIG5, pp_trig5);
			commandButtons.put(MenuAction.PP_TRIG6, pp_trig6);
			commandButtons.put(MenuAction.PP_TRIG7, pp_trig7);
			// The spacer sits under MenuAction.EMPTY and takes up a slot in the Digital Signals
			// band, before the reset-names icon.
			commandButtons.put(MenuAction.EMPTY, pp_spacer);
			commandButtons.put(MenuAction.PP_TRIG_RESET_NAMES, pp_reset_names);		

		// These three toggles make up the non-PMM2 Chart View band. No toggle is selected here.
		JCommandToggleButton current1charge = new JCommandToggleButton("Current(1)/Charge", loadIcon("CurrentAutoScaleAndCharge.png"));
		ToolRegistry.attachHelpListener("Chart view mode: Current(1) and Charge", current1charge);
		JCommandToggleButton current1current2 = new JCommandToggleButton("Current(1)/Current(2)", loadIcon("CurrentAutoScaleAndCurrentCustomScale.png"));
		ToolRegistry.attachHelpListener("Chart view mode: Current(1) and Current(2)", current1current2);
		JCommandToggleButton current2charge = new JCommandToggleButton("Current(2)/Charge", loadIcon("CurrentCustomScaleAndCharge.png"));		
		ToolRegistry.attachHelpListener("Chart view mode: Current(2) and Charge", current2charge);
		// Each toggle gets an action key tip and the shared bold 12 point label font.
		current1charge.setActionKeyTip("Current1AndCharge");
		current1charge.setFont(LABEL_FONT);
		current1current2.setActionKeyTip("Current1AndCurrent2");
		current1current2.setFont(LABEL_FONT);
		current2charge.setActionKeyTip("Current2AndCharge");
		current2charge.setFont(LABEL_FONT);		
		
		chartViewGroup = new CommandToggleButtonGroup();
		chartViewGroup.add(current1charge);
		chartViewGroup.add(current1current2);
		chartViewGroup.add(current2charge);
		
		chartViewButtons.put(MenuAction.Current1Charge, current1charge);
		chartViewButtons.put(MenuAction.Current1Current2, current1current2);
		chartViewButtons.put(MenuAction.Current2Charge, current2charge);	
	}
	
	/**
	 * A panel with one empty label and a 10 pixel right border, used only to add horizontal space
	 * in the Digital Signals band.
	 */
	private JPanel createSpacerPanel() {
		JPanel spacerPanel = new JPanel();
		spacerPanel.setLayout(new BoxLayout(spacerPanel, BoxLayout.X_AXIS));
		JLabel spacerLabel = new JLabel("");
		spacerLabel.setBorder(new EmptyBorder(new Insets(0, 0, 0, 10)));
		spacerPanel.add(spacerLabel);
		return spacerPanel;
	}

	/**
	 * The 10 by 10 reset icon runs SaveMappingListener, which is given this ribbon.
	 */
	private JPanel createResetNamesPanel() {
		JPanel resetNamesPanel = new JPanel();
		resetNamesPanel.setLayout(new BoxLayout(resetNamesPanel, BoxLayout.X_AXIS));
		HoverIconButton resetIcon = new HoverIconButton(null,
				ImageResource.PowerProfilerReset.getScaledIcon(10, 10));
		resetIcon.setToolTipText("Reset trigger names");
		resetIcon.addActionListener(new SaveMappingListener(this));
		resetNamesPanel.add(resetIcon);
		return resetNamesPanel;
	}

	/**
	 * Builds a trigger row: an unlabelled checkbox with a 5 pixel right gap, then a link label
	 * with a 15 pixel right gap that holds the visible text.
	 */
	private JPanel createCheckPanel(String text, boolean selected) {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		JCheckBox checkBox = new JCheckBox("", selected);
		checkBox.setBorder(new EmptyBorder(new Insets(0, 0, 0, 5)));
		checkBox.addActionListener(new RefreshSettingsListener(this));
		panel.add(checkBox);

		DescriptionLabel link = ComponentFactory.createLink(text);
		link.setBorder(new EmptyBorder(new Insets(0, 0, 0, 15)));
		link.addMouseListener(new TextTransformListener(this, link));
		panel.add(link);

		return panel;
	}

	/**
	 * Builds a row with a checkbox, a color button that opens ColorPickListener, and two bold 11
	 * point combos filled from the two given arrays.
	 */
	private JPanel createComboPanel(String text, boolean selected, String[] listSource, String[] mcuData) {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		JCheckBox pp_trig = new JCheckBox(text, selected);

		panel.add(pp_trig);

		JButton iconButton = new JButton();
		// randomColor makes a new color on every call, so each row built here starts with its own
		// color.
		iconButton.setBackground(randomColor());
		iconButton.addActionListener(new ColorPickListener(this, iconButton));
		iconButton.setPreferredSize(new Dimension(20, 20));
		panel.add(iconButton);
		panel.add(Box.createHorizontalStrut(6));

		JComboBox comboboxOne = new JComboBox();
		comboboxOne.setModel(new DefaultComboBoxModel(listSource));
		comboboxOne.setRenderer(new BoldListCellRenderer(this));
		// Bold at 10 + 1 = 11 points, the same size the other combos in this class use.
		comboboxOne.setFont(comboboxOne.getFont().deriveFont(Font.BOLD).deriveFont(10f + 1f));
		// The prototype value fixes the combo's width to the width of that text, whatever the real
		// items are.
		comboboxOne.setPrototypeDisplayValue("VBUS_CC");
		panel.add(comboboxOne);

		JComboBox comboboxTwo = new JComboBox();
		comboboxTwo.setModel(new DefaultComboBoxModel(mcuData));
		comboboxTwo.setPrototypeDisplayValue("Current 1");
		comboboxTwo.setRenderer(new BoldListCellRenderer(this));

		comboboxTwo.setFont(comboboxTwo.getFont().deriveFont(Font.BOLD).deriveFont(10f + 1f));

		panel.add(comboboxTwo);
		panel.add(Box.createHorizontalStrut(20));

		return panel;
	}

	/**
	 * The checkbox and combo come from the caller and are set up in place. The caller keeps the
	 * references it needs for linking.
	 */
	private DockableToggleComponent createChannelRow(JCheckBox jCheckBox, JComboBox jComboBox, String name, boolean isSelected, String[] selection, boolean hasJLabel,
			String text) {
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));

		if (hasJLabel) {
			JLabel l = new JLabel(text);
			l.setFont(l.getFont().deriveFont(Font.BOLD));
			p.add(l);
		}

		jCheckBox.setSelected(isSelected);
		// Both controls carry the row name. ComboSelectListener and ComboActionListener get the
		// same name, and applyChannelSelection compares it case-insensitively.
		jCheckBox.setName(name);
		jCheckBox.addActionListener(new ComboSelectListener(this, name, jComboBox));
		p.add(jCheckBox);

		jComboBox.setName(name);
		jComboBox.setModel(new DefaultComboBoxModel(selection));
		jComboBox.setRenderer(new BoldListCellRenderer(this));
		// set jCombo properties
		jComboBox.setFont(jComboBox.getFont().deriveFont(Font.BOLD).deriveFont(10f + 1f));
		jComboBox.setPrototypeDisplayValue("VBUS_CC");
		jComboBox.addActionListener(new ComboActionListener(this, name, jComboBox));
		p.add(jComboBox);
		p.add(Box.createHorizontalStrut(10));

		// The wrapper keeps the panel together with its checkbox and combo so later code can reach
		// them from the commandButtons entry.
		return new DockableToggleComponent(p, jCheckBox, jComboBox);

	}

	/**
	 * This acts only with a PMM2 board. Any missing link in the panel, view or chart chain, or an
	 * unknown name, makes it do nothing. The graph label becomes the selected item's text.
	 */
	protected void applyChannelSelection(String comboName, JComboBox jCombo) {

		// Each level of the panel chain is checked for null before the next is read, so calls made
		// before the power profiler panel exists change nothing.
		if (ProgrammerMain.isPmm2()) {
			if (ToolboxMain.getPanelContext() != null) {
				if (ToolboxMain.getPanelContext().getPpPanel() != null) {
					if ((ToolboxMain.getPanelContext().getPpPanel().getPanel() != null)
							&& (ToolboxMain.getPanelContext().getPpPanel().getPanel().getChartPanel() != null)) {

						// Row name to graph: CH3 Current sets Current2Graph and CH4 Current sets
						// Current3Graph. For example, the combo named CH4 Current with item X
						// selected sets Current3Graph's label to X and then refreshes the chart.
						if (comboName.equalsIgnoreCase("CH3 Current")) {

							if (ToolboxMain.getPanelContext().getPpPanel().getPanel().getChartPanel().getCurrent2Graph() != null) {

								ToolboxMain.getPanelContext().getPpPanel().getPanel().getChartPanel().getCurrent2Graph()
										.setLabel((String) jCombo.getSelectedItem());
								ToolboxMain.getPanelContext().getPpPanel().getPanel().getChartPanel().refresh();
							}
						} else if (comboName.equalsIgnoreCase("CH3 Voltage")) {

							if (ToolboxMain.getPanelContext().getPpPanel().getPanel().getChartPanel().getVoltage1Graph() != null) {

								ToolboxMain.getPanelContext().getPpPanel().getPanel().getChartPanel().getVoltage1Graph()
										.setLabel((String) jCombo.getSelectedItem());
								ToolboxMain.getPanelContext().getPpPanel().getPanel().getChartPanel().refresh();
							}
						} else if (comboName.equalsIgnoreCase("CH4 Current")) {

							if (ToolboxMain.getPanelContext().getPpPanel().getPanel().getChartPanel().getCurrent3Graph() != null) {

								ToolboxMain.getPanelContext().getPpPanel().getPanel().getChartPanel().getCurrent3Graph()
										.setLabel((String) jCombo.getSelectedItem());
								ToolboxMain.getPanelContext().getPpPanel().getPanel().getChartPanel().refresh();
							}
						} else if (comboName.equalsIgnoreCase("CH4 Voltage")) {

							if (ToolboxMain.getPanelContext().getPpPanel().getPanel().getChartPanel().getVoltage2Graph() != null) {

								ToolboxMain.getPanelContext().getPpPanel().getPanel().getChartPanel().getVoltage2Graph()
										.setLabel((String) jCombo.getSelectedItem());
								ToolboxMain.getPanelContext().getPpPanel().getPanel().getChartPanel().refresh();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Unlike a channel row, this row has only a label and a combo, with no checkbox. Its prototype
	 * is Hibernation, the longer of the two mode names.
	 */
	private DockableToggleComponent createHibernationRow(String[] selection, String text) {
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));

		JLabel l = new JLabel(text);
		l.setFont(l.getFont().deriveFont(Font.BOLD));
		p.add(l);

		JComboBox jComboBox = new JComboBox();
		jComboBox.setModel(new DefaultComboBoxModel(selection));
		jComboBox.setRenderer(new BoldListCellRenderer(this));

		jComboBox.setFont(jComboBox.getFont().deriveFont(Font.BOLD).deriveFont(10f + 1f));
		jComboBox.setPrototypeDisplayValue("Hibernation");
		p.add(jComboBox);

		return new DockableToggleComponent(p, jComboBox);

	}

	/**
	 * Any text other than CH1/CH2 Current becomes the checkbox's own label, and that checkbox gets
	 * no name.
	 */
	private DockableToggleComponent createCheckPanelRow(String text, boolean selected) {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		JCheckBox checkBox = null;

		// This exact string is the one the CH1/CH2 row is created with. It gets a bold prefix
		// label, a checkbox shown as VBAT, and the full text as the checkbox name.
		if (text.equals("CH1/CH2 Current")) {
			JLabel l = new JLabel("CH1/CH2:   ");
			l.setFont(l.getFont().deriveFont(Font.BOLD));
			panel.add(l);
			checkBox = new JCheckBox("VBAT", selected);
			checkBox.setName(text);
		} else {
			checkBox = new JCheckBox(text, selected);
		}

		panel.add(checkBox);

		return new DockableToggleComponent(panel, checkBox);
	}

	/**
	 * Each channel is a float in [0, 1), the range the Color(float, float, float) constructor
	 * accepts.
	 */
	private Color randomColor() {
		Random rand = new Random();
		float r = rand.nextFloat();
		float g = rand.nextFloat();
		float b = rand.nextFloat();
		return new Color(r, g, b);
	}

	/**
	 * Makes three buttons for the tool, all keyed through the same three mapping methods that
	 * createFirmwareTask uses to read them back. The download and release-UART buttons get no help
	 * text.
	 */
	private final void createResetButtons(ToolType tool) {

		JCommandButton downloadButton = new JCommandButton(
				downloadActionFor(tool).getLabel(), loadIcon("reset.png"));

		JCommandButton resetButton = new JCommandButton(
				resetActionFor(tool).getLabel(), loadIcon("reset.png"));
		ToolRegistry.attachHelpListener("Run the Bluetooth SIG standardized HCI_Reset command", resetButton);
		
		
		JCommandButton releaseUARTButton = new JCommandButton(
				releaseUartActionFor(tool).getLabel(),
				loadIcon("Ribbon/refreshUART.png"));

		commandButtons.put(downloadActionFor(tool), downloadButton);
		commandButtons.put(resetActionFor(tool), resetButton);
		commandButtons.put(releaseUartActionFor(tool), releaseUARTButton);
	}

	/**
	 * Throws away every task and builds the ribbon again from the buttons made in the constructor,
	 * so it can be called whenever the family, product or board changes.
	 */
	public final void refreshRibbon() {
		removeAllTasks();

		// always active
		createHelpPanel();
		// The tasks here read buttons that exist only if the chip family was known when the ribbon
		// was constructed.
		if (!AbstractMain.getChipFamily().equals(ChipFamily.UNKNOWN)) {

			createViewTask();
			createPowerProfilerTask();
			createFirmwareTask(ToolType.RF);
			createFirmwareTask(ToolType.XTAL);
			createFirmwareTask(ToolType.REGA);
			createFirmwareTask(ToolType.IOM);			
			// Role tasks are added after the contextual groups, so they come after the View task
			// in task order.
			createProgrammerTasks();
			// Only ToolType entries with a contextual group are made visible. Entries such as LOG
			// that have no group are skipped by the null check.
			for (ToolType entry : (ArrayList<ToolType>)activeGroups) {
				if (contextualGroups.get(entry)!=null)
				setVisible((RibbonContextualTaskGroup)contextualGroups.get(entry), true);
			}
		}
	}

	/**
	 * Builds the header row: project, device, settings and help buttons, each after a 5 pixel
	 * strut. The font is taken from the ribbon's UI defaults and set to 12 points.
	 */
	private void createHelpPanel() {
		Box box = Box.createHorizontalBox();

		Font hdrFont = FlamingoUtilities.getFont(this,
				new String[] { "Ribbon.font", "Button.font", "Panel.font" }).deriveFont(12.0f);

		JCommandButton projectMenu = new ProjectMenuButton();
		projectMenu.setFont(hdrFont);
		box.add(Box.createHorizontalStrut(5));
		box.add(projectMenu);

		JCommandButton deviceMenu = new DeviceMenuButton(self);
		deviceMenu.setFont(hdrFont);
		box.add(Box.createHorizontalStrut(5));
		box.add(deviceMenu);

		// The settings button is created for every product, but it is only added to the row and to
		// menuButtons for products other than OTPParser and WiFi_IoT_Power_Profiler.
		JCommandButton optionsMenu = new SettingsButton();
		optionsMenu.setFont(hdrFont);

		if (!AbstractMain.getProduct().equals(SmartSnippetsTool.OTPParser)&&
			!AbstractMain.getProduct().equals(SmartSnippetsTool.WiFi_IoT_Power_Profiler)	
				)		{

		box.add(Box.createHorizontalStrut(5));
		box.add(optionsMenu);
		}

		JCommandButton helpMenu = new HelpButton();
		helpMenu.setFont(hdrFont);
		box.add(Box.createHorizontalStrut(5));
		box.add(helpMenu);

		// These entries replace the ones from the last refresh, so the device menu methods below
		// always use the newest buttons.
		menuButtons.put(MenuType.ProjectMenu, projectMenu);
		menuButtons.put(MenuType.DeviceMenu, deviceMenu);
		if (!AbstractMain.getProduct().equals(SmartSnippetsTool.OTPParser)&&
            !AbstractMain.getProduct().equals(SmartSnippetsTool.WiFi_IoT_Power_Profiler)		
				)		
		menuButtons.put(MenuType.SettingsMenu, optionsMenu);
		menuButtons.put(MenuType.HelpMenu, helpMenu);

		// Clearing first keeps repeated refreshes from stacking several header rows.
		removeAllHelpPanelComponents();
		addHelpPanelComponent(box);
	}

	/**
	 * Builds a one-band View task with two control groups: the previous, default and preset layout
	 * buttons, then save and delete.
	 */
	private final void createViewTask() {
		JRibbonBand band = new JRibbonBand("View", null);
		// This first policy list is replaced by the one set after the buttons are added, which
		// adds the Mirror policy ahead of the icon-only one.
		band.setResizePolicies(Arrays.asList(new RibbonBandResizePolicy[] { new IconRibbonBandResizePolicy(band.getControlPanel()) }));

		band.getControlPanel().startGroup(null);

		band.addCommandButton((JCommandButton) this.commandButtons.get(MenuAction.PreviousLayout),RibbonElementPriority.TOP);
		band.addCommandButton((JCommandButton) this.commandButtons.get(MenuAction.DefaultLayout),RibbonElementPriority.TOP);
		band.addCommandButton((JCommandButton) this.commandButtons.get(MenuAction.PresetsLayout),RibbonElementPriority.TOP);

		band.getControlPanel().startGroup(null);

		band.addCommandButton((JCommandButton) this.commandButtons.get(MenuAction.SaveLayout),RibbonElementPriority.TOP);
		band.addCommandButton((JCommandButton) this.commandButtons.get(MenuAction.DeleteLayout),RibbonElementPriority.TOP);
		band.setResizePolicies(Arrays.asList(new RibbonBandResizePolicy[] {
				new CoreRibbonResizePolicies.Mirror(band.getControlPanel()),
				new IconRibbonBandResizePolicy(band.getControlPanel()) }));

		addTask(new RibbonTask("View", new AbstractRibbonBand[] { band }));
	}
	
	/**
	 * Builds every power profiler band from the stored controls. Only a subset is placed in the
	 * task, depending on whether a PMM2 board is present.
	 */
	private void createPowerProfilerTask() {		
		//* Data Band */ 
		JRibbonBand dataBand = new JRibbonBand("Data", null);
		dataBand.setResizePolicies(Arrays.asList(new RibbonBandResizePolicy[] { new IconRibbonBandResizePolicy(dataBand.getControlPanel()) }));
	
		dataBand.addCommandButton((JCommandButton) this.commandButtons.get(MenuAction.ExportTocsv), RibbonElementPriority.MEDIUM);
		dataBand.addCommandButton((JCommandButton) this.commandButtons.get(MenuAction.ImportFromcsv),RibbonElementPriority.MEDIUM);
		dataBand.addCommandButton((JCommandButton) this.commandButtons.get(MenuAction.ClearPrimaryData),RibbonElementPriority.MEDIUM);
		dataBand.addCommandButton((JCommandButton) this.commandButtons.get(MenuAction.ClearSecondaryData),RibbonElementPriority.MEDIUM);
		dataBand.addCommandButton((JCommandButton) this.commandButtons.get(MenuAction.Snapshot),RibbonElementPriority.MEDIUM);
		dataBand.setResizePolicies(Arrays.asList(new RibbonBandResizePolicy[] {
				new CoreRibbonResizePolicies.Mirror(dataBand.getControlPanel()),
				new IconRibbonBandResizePolicy(dataBand.getControlPanel()) }));

		//* Controls Band */ 
		JRibbonBand controlsBand = new JRibbonBand("Controls", null);
		controlsBand.setResizePolicies(Arrays.asList(new RibbonBandResizePolicy[] { new IconRibbonBandResizePolicy(controlsBand.getControlPanel()) }));
		
		controlsBand.addCommandButton((JCommandButton) this.commandButtons.get(MenuAction.PP_Config), RibbonElementPriority.MEDIUM);
		controlsBand.addCommandButton((JCommandButton) this.commandButtons.get(MenuAction.PP_Calibrate),RibbonElementPriority.MEDIUM);
		// The layout reset button is placed only with a PMM2 board, though it is always created.
		if (ProgrammerMain.isPmm2())
		controlsBand.addCommandButton((JCommandButton) this.commandButtons.get(MenuAction.PP_Reset), RibbonElementPriority.MEDIUM);
		controlsBand.setResizePolicies(Arrays.asList(new RibbonBandResizePolicy[] {
				new CoreRibbonResizePolicies.Mirror(controlsBand.getControlPanel()),
				new IconRibbonBandResizePolicy(controlsBand.getControlPanel()) }));

		//* Operation Mode Band */
		JRibbonBand operationModeBand = new JRibbonBand("Operation Mode", null);
		operationModeBand.setResizePolicies(Arrays.asList(new RibbonBandResizePolicy[] { new IconRibbonBandResizePolicy(operationModeBand.getControlPanel()) }));
	
		// The casts work because the hibernation and low pass filter entries are
		// DockableToggleComponent objects; the row span of 1 puts one row per slot.
		operationModeBand.addRibbonComponent((JRibbonComponent) this.commandButtons.get(MenuAction.PP_Hibernation_Mode), 1);
		operationModeBand.addRibbonComponent((JRibbonComponent) this.commandButtons.get(MenuAction.PP_lowPassFilter), 1);
		
		operationModeBand.setResizePolicies(Arrays.asList(new RibbonBandResizePolicy[] {
				new CoreRibbonResizePolicies.Mirror(operationModeBand.getControlPanel()),
				new IconRibbonBandResizePolicy(operationModeBand.getControlPanel()) }));

		//* Chart View band */
		JRibbonBand chartViewBand = new JRibbonBand("Chart View", null);
		// A fixed preferred size of 340 by 80 for the toggle band.
		chartViewBand.setPreferredSize(new Dimension(340, 80));
		chartViewBand.setResizePolicies(Arrays.asList(new RibbonBandResizePolicy[] { new IconRibbonBandResizePolicy(chartViewBand.getControlPanel()) }));
	
		chartViewBand.addCommandButton((AbstractCommandButton) this.chartViewButtons.get(MenuAction.Current1Charge), RibbonElementPriority.TOP);
		chartViewBand.addCommandButton((AbstractCommandButton) this.chartViewButtons.get(MenuAction.Current1Current2), RibbonElementPriority.TOP);
		chartViewBand.addCommandButton((AbstractCommandButton) this.chartViewButtons.get(MenuAction.Current2Charge), RibbonElementPriority.TOP);		
		chartViewBand.setResizePolicies(Arrays.asList(new RibbonBandResizePolicy[] {
				new CoreRibbonResizePolicies.Mirror(chartViewBand.getControlPanel()),
				new IconRibbonBandResizePolicy(chartViewBand.getControlPanel()) }));
		
		//* Chart View band */
		JRibbonBand graphsBand = new JRibbonBand("Chart View", null);
		graphsBand.setResizePolicies(Arrays.asList(new RibbonBandResizePolicy[] { new IconRibbonBandResizePolicy(graphsBand.getControlPanel()) }));
	
		graphsBand.addRibbonComponent((JRibbonComponent) this.commandButtons.get(MenuAction.PP_Current1Graph), 1);
		graphsBand.addRibbonComponent((JRibbonComponent) this.commandButtons.get(MenuAction.PP_Current2Graph), 1);		
		graphsBand.addRibbonComponent((JRibbonComponent) this.commandButtons.get(MenuAction.PP_Current3Graph), 1);
		JLabel space = new JLabel();
		// The empty label fills one slot, which splits the three current rows from the voltage,
		// digital and charge rows.
		graphsBand.addRibbonComponent(new JRibbonComponent(space));
		graphsBand.addRibbonComponent((JRibbonComponent) this.commandButtons.get(MenuAction.PP_Voltage1Graph), 1);
		graphsBand.addRibbonComponent((JRibbonComponent) this.commandButtons.get(MenuAction.PP_Voltage2Graph), 1);
		graphsBand.addRibbonComponent((JRibbonComponent) this.commandButtons.get(MenuAction.PP_DigitalGraph), 1);
		graphsBand.addRibbonComponent((JRibbonComponent) this.commandButtons.get(MenuAction.PP_ChargeGraph), 1);
		graphsBand.setResizePolicies(Arrays.asList(new RibbonBandResizePolicy[] {
				new CoreRibbonResizePolicies.Mirror(graphsBand.getControlPanel()),
				new IconRibbonBandResizePolicy(graphsBand.getControlPanel()) }));
				
		//* Digital Signals Band */
		JRibbonBand digitalSignalsBand = new JRibbonBand("Digital Signals", null);
		digitalSignalsBand.setResizePolicies(Arrays.asList(new RibbonBandResizePolicy[] { new IconRibbonBandResizePolicy(digitalSignalsBand.getControlPanel()) }));

		digitalSignalsBand.addRibbonComponent((JRibbonComponent) this.commandButtons.get(MenuAction.PP_TRIG0), 1);
		digitalSignalsBand.addRibbonComponent((JRibbonComponent) this.commandButtons.get(MenuAction.PP_TRIG1), 1);
		digitalSignalsBand.addRibbonComponent((JRibbonComponent) this.commandButtons.get(MenuAction.PP_TRIG2), 1);
		digitalSignalsBand.addRibbonComponent((JRibbonComponent) this.commandButtons.get(MenuAction.PP_TRIG3), 1);
		digitalSignalsBand.addRibbonComponent((JRibbonComponent) this.commandButtons.get(MenuAction.PP_TRIG4), 1);
		digitalSignalsBand.addRibbonComponent((JRibbonComponent) this.commandButtons.get(MenuAction.PP_TRIG5), 1);
		digitalSignalsBand.addRibbonComponent((JRibbonComponent) this.commandButtons.get(MenuAction.PP_TRIG6), 1);
		digitalSignalsBand.addRibbonComponent((JRibbonComponent) this.commandButtons.get(MenuAction.PP_TRIG7), 1);
		digitalSignalsBand.addRibbonComponent((JRibbonComponent) this.commandButtons.get(MenuAction.EMPTY), 1);
		digitalSignalsBand.addRibbonComponent((JRibbonComponent) this.commandButtons.get(MenuAction.PP_TRIG_RESET_NAMES), 1);
		digitalSignalsBand.setResizePolicies(Arrays.asList(new RibbonBandResizePolicy[] {
				new CoreRibbonResizePolicies.Mirror(digitalSignalsBand.getControlPanel()),
				new IconRibbonBandResizePolicy(digitalSignalsBand.getControlPanel()) }));			
		
		RibbonContextualTaskGroup taskGroup;
		// PMM2 uses the graph rows and digital signal bands. Otherwise the single chartViewBand
		// with the three toggles is used.
		if (ProgrammerMain.isPmm2()) {
			// The task title is the PP display name with outer spaces stripped. The group gets an
			// empty title and the color gray.
			RibbonTask task = new RibbonTask(ToolType.PP.getDisplayName().strip(), new AbstractRibbonBand[] {dataBand, controlsBand,operationModeBand, graphsBand, digitalSignalsBand});
			taskGroup = new RibbonContextualTaskGroup("", Color.gray,new RibbonTask[]{ task });
		} else {
			RibbonTask task = new RibbonTask(ToolType.PP.getDisplayName().strip(), new AbstractRibbonBand[] {dataBand, controlsBand, chartViewBand});
			taskGroup = new RibbonContextualTaskGroup("", Color.gray,new RibbonTask[]{ task });			
		}
		
		// Replaces the group from any earlier refresh; setPowerProfilerControlsEnabled and
		// refreshRibbon read this entry.
		contextualGroups.put(ToolType.PP, taskGroup);
		addContextualTaskGroup(taskGroup);	
	}
	
	/**
	 * Enables or disables the checkboxes and combos in the PP group's Chart View, Digital Signals
	 * and Operation Mode bands. The Data and Controls buttons are not affected. It needs
	 * createPowerProfilerTask to have run so that the PP entry exists.
	 */
	public void setPowerProfilerControlsEnabled(boolean enabled) {
		for (int n=0; n<((RibbonContextualTaskGroup)contextualGroups.get(ToolType.PP)).getTaskCount(); n++) {
			RibbonTask task = ((RibbonContextualTaskGroup)contextualGroups.get(ToolType.PP)).getTask(n);
			for (int m=0; m< task.getBandCount();m++) {
				AbstractRibbonBand ribbonBand = task.getBand(m);
				if (ribbonBand.getTitle().equals("Chart View") || ribbonBand.getTitle().equals("Digital Signals") ||
						ribbonBand.getTitle().equals("Operation Mode")){
					setChildrenEnabled(ribbonBand, enabled);
				}
			}
		}
	}

	/**
	 * Walks the component tree depth first. Combos and checkboxes are switched and not searched
	 * further; other containers are searched. Plain buttons, such as the color, reset-names and
	 * command buttons, stay as they are.
	 */
	public void setChildrenEnabled(Container container, boolean enable) {
	    Component[] components = container.getComponents();
	    for (Component component : components) {
	      if(component instanceof JComboBox || component instanceof JCheckBox ) {
	    	component.setEnabled(enable);
	      }
	      else if (component instanceof Container) {
	        setChildrenEnabled((Container) component, enable);
	      }
	    }
	}
	
	/**
	 * XTAL, IOM and REGA have their own actions; any other tool gets the RF action. For example,
	 * PP maps to DownloadFirmware_RF.
	 */
	public MenuAction downloadActionFor(ToolType tool) {
		if (tool.equals(ToolType.XTAL))
			return MenuAction.DownloadFirmware_XTAL;
		if (tool.equals(ToolType.IOM))
			return MenuAction.DownloadFirmware_IO;	
		if (tool.equals(ToolType.REGA))
			return MenuAction.DownloadFirmware_REGA;
		
		return MenuAction.DownloadFirmware_RF;
	}

	/**
	 * Same mapping pattern as downloadActionFor: RF is the fallback for every tool besides XTAL,
	 * IOM and REGA.
	 */
	public MenuAction resetActionFor(ToolType tool) {
		if (tool.equals(ToolType.XTAL))
			return MenuAction.Reset_XTAL;
		if (tool.equals(ToolType.IOM))
			return MenuAction.Reset_IO;
		if (tool.equals(ToolType.REGA))
			return MenuAction.Reset_REGA;
		
		return MenuAction.Reset_RF;
	}

	/**
	 * Same pattern again. Keeping all three methods in step is what lets createResetButtons and
	 * createFirmwareTask use the same commandButtons keys.
	 */
	public MenuAction releaseUartActionFor(ToolType tool) {
		if (tool.equals(ToolType.XTAL))
			return MenuAction.ReleaseUART_XTAL;
		if (tool.equals(ToolType.IOM))
			return MenuAction.ReleaseUART_IO;
		if (tool.equals(ToolType.REGA))
			return MenuAction.ReleaseUART_REGA;		
		
		return MenuAction.ReleaseUART_RF;
	}

	/**
	 * Builds a contextual group for one reset tool: one band with its download, reset and
	 * release-UART buttons, titled with the stripped display name. It replaces the tool's old
	 * entry in contextualGroups.
	 */
	private final void createFirmwareTask(ToolType tool) {
		JRibbonBand fwBand = new JRibbonBand(tool.getDisplayName().strip(),loadIcon("rfmaster.png"));
		fwBand.setResizePolicies(Arrays.asList(new RibbonBandResizePolicy[] { new IconRibbonBandResizePolicy(fwBand.getControlPanel()) }));

		fwBand.addCommandButton((JCommandButton) this.commandButtons.get(downloadActionFor(tool)), RibbonElementPriority.TOP);
		fwBand.addCommandButton((JCommandButton) this.commandButtons.get(resetActionFor(tool)), RibbonElementPriority.TOP);
		fwBand.addCommandButton((JCommandButton) this.commandButtons.get(releaseUartActionFor(tool)), RibbonElementPriority.TOP);
		fwBand.setResizePolicies(Arrays.asList(new RibbonBandResizePolicy[] {
				new CoreRibbonResizePolicies.Mirror(fwBand.getControlPanel()),
				new IconRibbonBandResizePolicy(fwBand.getControlPanel()) }));

		RibbonContextualTaskGroup taskGroup = new RibbonContextualTaskGroup("", Color.gray,
				new RibbonTask[] { new RibbonTask(tool.getDisplayName().strip(), new AbstractRibbonBand[] { fwBand }) });

		contextualGroups.put(tool, taskGroup);
		addContextualTaskGroup((RibbonContextualTaskGroup) contextualGroups.get(tool));
	}



	/**
	 * Changes only the Disconnect item of the device menu, and does nothing if the menu or that
	 * item does not exist yet.
	 */
	public void setDeviceMenuEnabled(boolean enabled) {
		if (menuButtons.get(MenuType.DeviceMenu) != null) {
			if (((DeviceMenuButton) menuButtons.get(MenuType.DeviceMenu)).getDisconnectItem() != null) {
				((DeviceMenuButton) menuButtons.get(MenuType.DeviceMenu)).getDisconnectItem().setEnabled(enabled);
			}
		}
	}

	/**
	 * Passes the refresh on to the device menu if the header has been built.
	 */
	public void refreshDeviceMenu() {
		if (menuButtons.get(MenuType.DeviceMenu) != null) {
			((DeviceMenuButton) menuButtons.get(MenuType.DeviceMenu)).syncMenusFromState();
		}
	}

	public void setDeviceMenuCommandsEnabled(boolean enable) {
		if (menuButtons.get(MenuType.DeviceMenu) != null) {
			((DeviceMenuButton) menuButtons.get(MenuType.DeviceMenu)).reloadDevice(enable);
		}
	}

	/**
	 * A null profile leaves the device menu as it is.
	 */
	public void updateDeviceMenu(UploadEntry activeProfile) {
		if (menuButtons.get(MenuType.DeviceMenu) != null) {
			if (activeProfile != null) {
				((DeviceMenuButton) menuButtons.get(MenuType.DeviceMenu)).applyProfile(activeProfile);

			}
		}
	}

	/**
	 * Adds one task for each UserRole that has at least one permitted tool. The task holds one
	 * band with that role's firmware buttons, sorted by ToolType order.
	 */
	private final void createProgrammerTasks() {
		JRibbonBand band = null;
		boolean hiddenToolsEnabled = false;

		// Hidden tools are on only when the property reads true, ignoring case. If it is missing
		// they stay off.
		if (AbstractMain.getProperties().getProperty(SettingKey.EnableHiddenTools) != null) {
			hiddenToolsEnabled = ((String) AbstractMain.getProperties()
					.getProperty(SettingKey.EnableHiddenTools)).equalsIgnoreCase("true");
		}

		for (UserRole role : UserRole.values()) {

			ArrayList<ToolType> permittedTools = new ArrayList<ToolType>();

			// ToolRegistry.roleFeatures maps a role to a map of ToolType to the chip families that
			// support it. Only the tools listed for the current role are looked at.
			for (ToolType entry : ((HashMap<ToolType, ArrayList<ChipFamily>>) ToolRegistry.roleFeatures
					.get(role)).keySet()) {
				// OTPParser keeps LOG, plus OP when the Programmer role lists the current family
				// for OP. WiFi_IoT_Power_Profiler keeps LOG and PP. Other products drop OH, OP and
				// ON and keep only tools whose family list holds the current chip family, after
				// the checks below.
				if (AbstractMain.getProduct().equals(SmartSnippetsTool.OTPParser)) {
					if (entry.equals(ToolType.LOG) ||
							(entry.equals(ToolType.OP) &&
							((ArrayList<ChipFamily>) ((HashMap) ToolRegistry.roleFeatures
									.get(UserRole.Programmer)).get(ToolType.OP)).contains(AbstractMain.getChipFamily()))) {
						permittedTools.add(entry);
					}
				}else if (AbstractMain.getProduct().equals(SmartSnippetsTool.WiFi_IoT_Power_Profiler)) {
					if (entry.equals(ToolType.LOG) ||
							entry.equals(ToolType.PP)
							) {
						permittedTools.add(entry);
					}
				} else
					if (!entry.equals(ToolType.OH))
					
				if(!entry.equals(ToolType.OP) && !entry.equals(ToolType.ON) )
					if (((ArrayList<ChipFamily>) ((HashMap) ToolRegistry.roleFeatures
						.get(role)).get(entry)).contains(AbstractMain.getChipFamily())) {

					// Starts from disabled. Only a non-experimental tool, or an experimental one
					// whose setting allows it, reaches true before the SPOTA override.
					boolean enable = false;
					boolean isExperimental = false;

					// A tool counts as experimental when any catalog key for it has kind 0 or
					// below. It is then enabled only if hidden tools are on and that key's setting
					// reads "true", ignoring case. The loop stops at the first matching key, so
					// later keys for the same tool are never read.
					for (EnableOption key : (Set<EnableOption>) ToolRegistry.toolCatalog
							.keySet()) {

						if (key.getPeripheral().equals(entry)
								&& key.getKind() <= 0) {

							isExperimental = true;

							if (hiddenToolsEnabled
									&& AbstractMain.getProperties().getProperty((SettingKey) ToolRegistry.toolCatalog.get(key)) != null) {

								enable = ((String) AbstractMain
										.getProperties()
										.getProperty((SettingKey) ToolRegistry.toolCatalog.get(key))).equalsIgnoreCase("true");
							}

							break;
						}
					}

					// A tool with no catalog key of kind 0 or below is always enabled at this
					// point.
					if (!isExperimental) {
						enable = true;
					}

					// SPOTA ignores the result above. It is off when the platform string is linux,
					// and otherwise on only for chip names that isDA1458x580 accepts.
					if (entry.equals(ToolType.SPOTA)) {
						if (AbstractMain.getPlatform().equals("linux")) {
							enable = false;
						} else {

							if (ProgrammerMain.isDA1458x580(AbstractMain.getChipName())) {
								enable = true;
							} else {
								enable = false;
							}
						}

					}

					if (enable) {
						permittedTools.add(entry);
					}

				}
			}

			// Roles where no tool passes the checks get no task at all.
			ArrayList<JCommandButton> toolButtons = new ArrayList<JCommandButton>();
			if (permittedTools.size() > 0) {
				// Sorting makes the button order fixed regardless of map iteration order.
				Collections.sort(permittedTools);

				for (ToolType tool : permittedTools) {
					// Tools without an entry in firmwareButtons are skipped, so the band can hold
					// fewer buttons than permittedTools.
					if (this.firmwareButtons.get(tool) != null) {
						toolButtons.add((JCommandButton) this.firmwareButtons
								.get(tool));
					}
				}

				// If building the band or task throws, the catch builds it again in the simpler
				// form: always two hidden buttons and the None plus icon policies. The role still
				// gets its task.
				try {
					band = new JRibbonBand(role.getLabel(), null);
					for (JCommandButton b : toolButtons) {
						band.addCommandButton(b, RibbonElementPriority.TOP);
					}
					// With two or fewer real buttons, two invisible buttons are added. For
					// example, one tool gives three entries: one visible and two hidden. These
					// short bands use only the None and icon policies, while longer bands also get
					// High2Mid.
					if (toolButtons.size() <= 2) {
						// add empty buttons
						for (int i = 0; i < 2; i++) {
							JCommandButton hiddenButton = new JCommandButton("");
							hiddenButton.setVisible(false);
							band.addCommandButton(hiddenButton, RibbonElementPriority.TOP);
						}

						band.setResizePolicies(Arrays.asList(new RibbonBandResizePolicy[] {
								new CoreRibbonResizePolicies.None(band.getControlPanel()),
								new IconRibbonBandResizePolicy(band.getControlPanel()) }));

					} else {
						band.setResizePolicies(Arrays.asList(new RibbonBandResizePolicy[] {
								new CoreRibbonResizePolicies.None(band.getControlPanel()),
								new CoreRibbonResizePolicies.High2Mid(band.getControlPanel()),
								new IconRibbonBandResizePolicy(band.getControlPanel()) }));
					}
					RibbonTask task = new RibbonTask(role.getLabel(), new AbstractRibbonBand[] { band });
					addTask(task);
				} catch (Exception e) {

					band = new JRibbonBand(role.getLabel(), null);
					for (JCommandButton b : toolButtons)
						band.addCommandButton(b, RibbonElementPriority.TOP);
					// add empty buttons
					for (int i = 0; i < 2; i++) {
						JCommandButton hiddenButton = new JCommandButton("");
						hiddenButton.setVisible(false);
						band.addCommandButton(hiddenButton, RibbonElementPriority.TOP);
					}
					band.setResizePolicies(Arrays.asList(new RibbonBandResizePolicy[] {
							new CoreRibbonResizePolicies.None(band.getControlPanel()),
							new IconRibbonBandResizePolicy(band.getControlPanel()) }));

					RibbonTask task = new RibbonTask(role.getLabel(), new AbstractRibbonBand[] { band });

					addTask(task);

				}
			}
		}
	}

	/**
	 * Null only if the header has not been built; the constructor builds it through refreshRibbon.
	 */
	public DeviceMenuButton getDeviceMenu() {
		if (menuButtons.get(MenuType.DeviceMenu) != null) {
			return (DeviceMenuButton) menuButtons.get(MenuType.DeviceMenu);
		}
		return null;
	}

	/**
	 * Returns the stored SettingsMenu entry. createHelpPanel does not store one for the OTPParser
	 * and WiFi_IoT_Power_Profiler products, so this returns null for them.
	 */
	public SettingsButton getSettingsMenu() {
		if (menuButtons.get(MenuType.DeviceMenu) != null) {
			return (SettingsButton) menuButtons.get(MenuType.SettingsMenu);
		}
		return null;
	}

	/**
	 * Every icon in this class goes through here at 10 by 10 pixels. The ribbon library resizes it
	 * from that base.
	 */
	private ResizableIcon loadIcon(String name) {
		return loadSizedIcon(name, 10);
	}

	private ResizableIcon loadSizedIcon(String name, int size) {
		// The path is /resources/images/ plus the given name, resolved as a resource of
		// AbstractMain. For example, reset.png becomes /resources/images/reset.png.
		return ImageWrapperResizableIcon.getIcon(AbstractMain.class
				.getResource(new StringBuilder().append("/resources/images/").append(name).toString()),
				new Dimension(size, size));
	}

	/**
	 * Adding an entry that is already present does nothing, so the list never holds duplicates.
	 */
	public void addActiveGroup(ToolType entry) {
		if (!this.activeGroups.contains(entry))
			this.activeGroups.add(entry);
	}

	/**
	 * Takes effect at the next refreshRibbon; visibility is not changed here.
	 */
	public void removeActiveGroup(ToolType entry) {
		this.activeGroups.remove(entry);
	}

	/**
	 * Returns the live map, so callers see the groups replaced by each refresh.
	 */
	public HashMap<ToolType, RibbonContextualTaskGroup> getContextualGroups() {
		return this.contextualGroups;
	}

	/**
	 * Returns the live map that createProgrammerTasks reads buttons from.
	 */
	public HashMap getFirmwareButtons() {
		return this.firmwareButtons;
	}

	/**
	 * Returns the live map. Callers have to cast each value by its key: JCommandButton,
	 * DockableToggleComponent or JRibbonComponent.
	 */
	public HashMap getCommandButtons() {
		return this.commandButtons;
	}
	
	private CommandToggleButtonGroup modeGroup;

	public CommandToggleButtonGroup getModeGroup() {
		return modeGroup;
	}
	
	/**
	 * Holds the three chart view toggles made in createPowerProfilerButtons, or null if the chip
	 * family was UNKNOWN at construction.
	 */
	public CommandToggleButtonGroup getChartViewGroup() {
		return chartViewGroup;
	}

	public HashMap getChartViewButtons() {
		return chartViewButtons;
	}	
	
}
