/*
 * Builds a dockable panel that estimates frame rates for a graphics scenario by driving the
 * IGfxFps estimator from Swing controls. On construction, every combo box and the interface list
 * are filled from the estimator's input XML info and set to its defaults. The current selections
 * are then pushed as input values, and the PROCESS_FPS command fills the max and typical frame
 * rate fields. Separate listener classes keep the package-visible `widgets` and `gfxFps` fields in
 * step after each user change. A scenario can be saved to a DOM document whose tags loadScenario
 * reads back after checking the file against a schema.
 */
package com.zenrerix;

import com.Framework.Main.AbstractMain;
import com.Framework.BundledFile;
import com.Framework.ChipFamily;
import com.Framework.IntegerRadixValidator;
import com.Framework.Radix;
import com.Framework.ResourceFileName;
import com.Framework.docking.DockPanel;
import com.Framework.docking.ToolType;
import com.dialog.gfx_fps.GfxFpsLauncher;
import com.dialog.gfx_fps.IGfxFps;
import com.dialog.gfx_fps.IGfxFps.COMMAND_ID;
import com.dialog.gfx_fps.IGfxFps.DISPLAY_IF;
import com.dialog.gfx_fps.IGfxFps.FAMILY;
import com.dialog.gfx_fps.IGfxFps.INPUT_ID;
import com.dialog.gfx_fps.IGfxFps.MEMORY;
import com.dialog.gfx_fps.IGfxFps.RESULT_ID;
import com.dialog.gfx_fps.structs.DisplayInterface;
import com.dialog.gfx_fps.structs.GraphicsScenario;
import com.dialog.gfx_fps.structs.Memory;
import com.m.project.ProjectXml;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Dockable panel that estimates the achievable GFX frame rate for a configured scenario.
 *
 * @see GpuEstimatorPanel
 * @see com.Framework.docking.ToolType#GFX
 */
@SuppressWarnings("serial")
public class GfxFpsScenarioDialog extends DockPanel {

	/**
	 * Path of the schema file that loadScenario validates imported scenario files against.
	 */
	private final String xmlDirectory = AbstractMain.getSdkDir() + "/XMLs_XSDs/"
			+ ResourceFileName.GFXFPSEstimationSenario.getFileName();
	/**
	 * Panel holding every control; package-visible so the listener classes can read and change
	 * selections directly.
	 */
	final GpuEstimatorPanel widgets = new GpuEstimatorPanel();
	/**
	 * Estimator backend shared with the listeners; values passed to setInputValue are what
	 * PROCESS_FPS computes from.
	 */
	final IGfxFps gfxFps;
	/**
	 * Display name of the MIPI DSI interface, looked up once and then compared against list
	 * selections to decide when lane controls apply.
	 */
	private final String dsiInterfaceName;

	/**
	 * Only DA1470x yields a panel; a null family or any other family returns null, so callers must
	 * check the result.
	 */
	public static GfxFpsScenarioDialog forFamily(final ChipFamily pChipFamily) {
		if (pChipFamily == null) {
			return null;
		}
		switch (pChipFamily) {
		case DA1470x:
			return new GfxFpsScenarioDialog(IGfxFps.FAMILY.DA1470x);
		default:
			return null;
		}
	}

	/**
	 * gfxFps must be initialised first, because the DSI name lookup and initControls both read its
	 * input XML info; device_name is set before initControls so the first computeFps already has
	 * it.
	 */
	protected GfxFpsScenarioDialog(final FAMILY family) {
		super(ToolType.GFX, new NoneDefaultMap());
		gfxFps = new GfxFpsLauncher().init(family,
				AbstractMain.getResourcePath(BundledFile.gfx_fps_xml.getFileName(), AbstractMain.getChipFamily(),
						AbstractMain.getChipName()),
				AbstractMain.getResourcePath(BundledFile.gfx_fps_xsd.getFileName(), AbstractMain.getChipFamily(),
						AbstractMain.getChipName()));
		dsiInterfaceName = displayInterfaceNameById(DISPLAY_IF.MIPI_DSI.toString());
		gfxFps.setInputValue(INPUT_ID.device_name, AbstractMain.getChipName());
		initControls();
		setScrollContent(widgets);
		refresh();
	}

	/**
	 * Linear search returning the first memory whose ID matches, or null when none does; id must
	 * be non-null because id.equals is called on it.
	 */
	private final String memoryNameById(final String id) {
		String result = null;
		for (final Memory mem : gfxFps.getInputXmlInfo().getMemories()) {
			if (id.equals(mem.getID())) {
				result = mem.getName();
				break;
			}
		}
		return result;
	}

	/**
	 * Reverse of memoryNameById: maps a display name shown in a storage combo back to the memory
	 * ID the estimator and scenario files use; returns null for an unknown name.
	 */
	final String memoryIdByName(final String name) {
		String result = null;
		for (final Memory mem : gfxFps.getInputXmlInfo().getMemories()) {
			if (name.equals(mem.getName())) {
				result = mem.getID();
				break;
			}
		}
		return result;
	}

	/**
	 * Same first-match lookup over display interfaces, from ID to display name; null when the ID
	 * is not listed.
	 */
	private final String displayInterfaceNameById(final String id) {
		String result = null;
		for (final DisplayInterface di : gfxFps.getInputXmlInfo().getDisplayInterfaces()) {
			if (id.equals(di.getId())) {
				result = di.getName();
				break;
			}
		}
		return result;
	}

	/**
	 * Maps a selected interface name back to its ID for the estimator and for saved scenarios;
	 * null when no interface has that name.
	 */
	final String displayInterfaceIdByName(final String name) {
		String result = null;
		for (final DisplayInterface di : gfxFps.getInputXmlInfo().getDisplayInterfaces()) {
			if (name.equals(di.getName())) {
				result = di.getId();
				break;
			}
		}
		return result;
	}

	/**
	 * Order matters: models must exist before defaults can be selected, visibility must be set
	 * before pushInputValues checks whether the lanes control is visible, and listeners come last
	 * so the selections made here do not trigger them.
	 */
	private void initControls() {
		populateModels();
		applyDefaults();
		updateVisibility();
		pushInputValues();
		computeFps();
		registerListeners();
	}

	/**
	 * Storage combos show memory names rather than IDs, so every ID list goes through
	 * resolveNames.
	 */
	private void populateModels() {
		widgets.getSystemClockFrequency().setModel(new DefaultComboBoxModel<Object>(gfxFps.getInputXmlInfo().getSysClkFrequencies().toArray()));
		// Count and priority choices come from makeRange; for example, a maximum of 3 gives the
		// Integer items 1, 2 and 3.
		widgets.getActiveFrameBuffers().setModel(new DefaultComboBoxModel<Object>(makeRange(gfxFps.getInputXmlInfo().getMaxFrameBuffersNum()).toArray()));
		widgets.getActiveFbStorage().setModel(new DefaultComboBoxModel<Object>(resolveNames(gfxFps.getInputXmlInfo().getFrameBuffersStorage()).toArray()));
		widgets.getGraphicsResourceStorage().setModel(new DefaultComboBoxModel<Object>(resolveNames(gfxFps.getInputXmlInfo().getGraphicResourcesStorage()).toArray()));
		// Scenario and interface entries are shown by name; the estimator's graphics_scenario
		// input receives that name as it is.
		final ArrayList scenarios = new ArrayList();
		for (final GraphicsScenario scenario : gfxFps.getInputXmlInfo().getGraphicsScenarios()) {
			scenarios.add(scenario.getName());
		}
		widgets.getGraphicsScenario().setModel(new DefaultComboBoxModel<Object>(scenarios.toArray()));
		widgets.getLayerCount().setModel(new DefaultComboBoxModel<Object>(makeRange(gfxFps.getInputXmlInfo().getMaxLayersNum()).toArray()));
		widgets.getLayer1Storage().setModel(new DefaultComboBoxModel<Object>(resolveNames(gfxFps.getInputXmlInfo().getActiveLayerStorage()).toArray()));
		widgets.getLayer2Storage().setModel(new DefaultComboBoxModel<Object>(resolveNames(gfxFps.getInputXmlInfo().getStaticLayerStorage()).toArray()));
		final ArrayList interfaces = new ArrayList();
		for (final DisplayInterface di : gfxFps.getInputXmlInfo().getDisplayInterfaces()) {
			interfaces.add(di.getName());
		}
		// The interface list needs a DefaultListModel, so the names are added to one rather than
		// to a combo model.
		final DefaultListModel dlModel = new DefaultListModel();
		dlModel.addAll(interfaces);
		widgets.getInterfaceList().setModel(dlModel);
		widgets.getIntColorBits().setModel(new DefaultComboBoxModel<Object>(gfxFps.getInputXmlInfo().getInternal_color_bits().toArray()));
		widgets.getExtColorBits().setModel(new DefaultComboBoxModel<Object>(gfxFps.getInputXmlInfo().getExternal_color_bits().toArray()));
		widgets.getGpuDmaPriority().setModel(new DefaultComboBoxModel<Object>(makeRange(gfxFps.getInputXmlInfo().getGpu_dma_priority_max()).toArray()));
		widgets.getDisplayCtrlDmaPriority().setModel(new DefaultComboBoxModel<Object>(makeRange(gfxFps.getInputXmlInfo().getLcdc_dma_priority_max()).toArray()));
		// OctaSPI PSRAM and the DSI interface are offered only for DA14701 and DA14708
		if (AbstractMain.getChipName() == null || (!AbstractMain.getChipName().equals("DA14701") && !AbstractMain.getChipName().equals("DA14708"))) {
			widgets.getActiveFbStorage().removeItem(memoryNameById(MEMORY.OCTA_SPI_PSRAM.toString()));
			widgets.getGraphicsResourceStorage().removeItem(memoryNameById(MEMORY.OCTA_SPI_PSRAM.toString()));
			widgets.getLayer2Storage().removeItem(memoryNameById(MEMORY.OCTA_SPI_PSRAM.toString()));
			((DefaultListModel) widgets.getInterfaceList().getModel()).removeElement(dsiInterfaceName);
		}
	}

	/**
	 * IDs with no matching memory are dropped, so an unknown ID in an XML storage list does not
	 * appear in the combo.
	 */
	private final ArrayList resolveNames(final List ids) {
		final ArrayList result = new ArrayList();
		for (final String id : (List<String>) ids) {
			final String name = memoryNameById(id);
			if (name != null) {
				result.add(name);
			}
		}
		return result;
	}

	/**
	 * Returns the Integers 1 to max in order; a max of zero or less gives an empty list.
	 */
	private final ArrayList makeRange(final int max) {
		final ArrayList result = new ArrayList();
		for (int i = 1; i <= max; i++) {
			result.add(i);
		}
		return result;
	}

	/**
	 * For each control, the default from the input XML is tried first; if nothing ends up
	 * selected, index 0 is selected instead.
	 */
	final void applyDefaults() {
		widgets.getSystemClockFrequency().setSelectedItem(gfxFps.getInputXmlInfo().getDefaultSysClkFrequency());
		if (widgets.getSystemClockFrequency().getSelectedItem() == null) {
			widgets.getSystemClockFrequency().setSelectedIndex(0);
		}
		widgets.getActiveFrameBuffers().setSelectedItem(gfxFps.getInputXmlInfo().getDefaultFrameBuffersNum());
		if (widgets.getActiveFrameBuffers().getSelectedItem() == null) {
			widgets.getActiveFrameBuffers().setSelectedIndex(0);
		}
		widgets.getActiveFbStorage().setSelectedItem(memoryNameById(gfxFps.getInputXmlInfo().getDefaultFrameBuffersStorage()));
		if (widgets.getActiveFbStorage().getSelectedItem() == null) {
			widgets.getActiveFbStorage().setSelectedIndex(0);
		}
		// Called after each storage default so that a PSRAM default carries over to any other
		// storage selection already on a PSRAM.
		syncPsramSelection(widgets.getActiveFbStorage().getSelectedItem().toString());
		widgets.getGraphicsResourceStorage().setSelectedItem(memoryNameById(gfxFps.getInputXmlInfo().getDefaultGraphicResourcesStorage()));
		if (widgets.getGraphicsResourceStorage().getSelectedItem() == null) {
			widgets.getGraphicsResourceStorage().setSelectedIndex(0);
		}
		syncPsramSelection(widgets.getGraphicsResourceStorage().getSelectedItem().toString());
		widgets.getGraphicsScenario().setSelectedItem(gfxFps.getInputXmlInfo().getDefaultGraphicsScenario().getName());
		if (widgets.getGraphicsScenario().getSelectedItem() == null) {
			widgets.getGraphicsScenario().setSelectedIndex(0);
		}
		widgets.getLayerCount().setSelectedItem(gfxFps.getInputXmlInfo().getDefaultLayersNum());
		if (widgets.getLayerCount().getSelectedItem() == null) {
			widgets.getLayerCount().setSelectedIndex(0);
		}
		widgets.getLayer1Storage().setSelectedItem(memoryNameById(gfxFps.getInputXmlInfo().getDefaultActiveLayerStorage()));
		if (widgets.getLayer1Storage().getSelectedItem() == null) {
			widgets.getLayer1Storage().setSelectedIndex(0);
		}
		syncPsramSelection(widgets.getLayer1Storage().getSelectedItem().toString());
		widgets.getLayer2Storage().setSelectedItem(memoryNameById(gfxFps.getInputXmlInfo().getDefaultStaticLayerStorage()));
		if (widgets.getLayer2Storage().getSelectedItem() == null) {
			widgets.getLayer2Storage().setSelectedIndex(0);
		}
		syncPsramSelection(widgets.getLayer2Storage().getSelectedItem().toString());
		// The second argument scrolls the list so the selected interface is visible.
		widgets.getInterfaceList().setSelectedValue(gfxFps.getInputXmlInfo().getDefaultDisplayInterface().getName(), true);
		if (widgets.getInterfaceList().getSelectedValue() == null) {
			widgets.getInterfaceList().setSelectedIndex(0);
		}
		// Runs only after both the interface and the system clock have selections, because it
		// reads both.
		updateDsiControls();
		widgets.getXPixels().setText(Integer.toString(gfxFps.getInputXmlInfo().getX_resolution_default()));
		widgets.getYPixels().setText(Integer.toString(gfxFps.getInputXmlInfo().getY_resolution_default()));
		widgets.getIntColorBits().setSelectedItem(gfxFps.getInputXmlInfo().getInternal_color_bits_default());
		if (widgets.getIntColorBits().getSelectedItem() == null) {
			widgets.getIntColorBits().setSelectedIndex(0);
		}
		// Walks backwards so a removal does not shift items still to be visited. It drops external
		// depths larger than the chosen internal one; for example, internal 16 with external items
		// 24, 18 and 16 leaves only 16. Non-numeric items are skipped.
		for (int i = widgets.getExtColorBits().getItemCount() - 1; i >= 0; i--) {
			try {
				if (Integer.parseInt(widgets.getExtColorBits().getItemAt(i).toString()) > Integer
						.parseInt(widgets.getIntColorBits().getSelectedItem().toString())) {
					widgets.getExtColorBits().removeItem(widgets.getExtColorBits().getItemAt(i));
				}
			} catch (final NumberFormatException ex) {
			}
		}
		if (widgets.getExtColorBits().getSelectedItem() == null) {
			widgets.getExtColorBits().setSelectedIndex(0);
		}
		widgets.getGpuDmaPriority().setSelectedItem(gfxFps.getInputXmlInfo().getGpu_dma_priority_default());
		if (widgets.getGpuDmaPriority().getSelectedItem() == null) {
			widgets.getGpuDmaPriority().setSelectedIndex(0);
		}
		// Removes the GPU's chosen priority from the display controller choices, so the two start
		// with different priorities; for example, GPU 2 turns choices 1, 2, 3 into 1, 3.
		widgets.getDisplayCtrlDmaPriority().removeItem(widgets.getGpuDmaPriority().getSelectedItem());
		widgets.getDisplayCtrlDmaPriority().setSelectedItem(gfxFps.getInputXmlInfo().getLcdc_dma_priority_default());
		if (widgets.getDisplayCtrlDmaPriority().getSelectedItem() == null) {
			widgets.getDisplayCtrlDmaPriority().setSelectedIndex(0);
		}
	}

	/** When a PSRAM is chosen, every storage selection that already uses a PSRAM switches to the same one. */
	final void syncPsramSelection(final String lastChangedSelection) {
		// When a PSRAM ID is missing from the XML, its name is null and equals never matches it. A
		// non-PSRAM choice changes nothing. For example, if layer 1 is on Quad SPI PSRAM and Octa
		// SPI PSRAM is then picked elsewhere, layer 1 moves to Octa as well.
		final String quadSpiPsramName = memoryNameById(MEMORY.QUAD_SPI_PSRAM.toString());
		final String octaSpiPsramName = memoryNameById(MEMORY.OCTA_SPI_PSRAM.toString());
		if (lastChangedSelection.equals(quadSpiPsramName) || lastChangedSelection.equals(octaSpiPsramName)) {
			if (widgets.getActiveFbStorage().getSelectedItem().toString().equals(quadSpiPsramName) || widgets.getActiveFbStorage().getSelectedItem().toString()
					.equals(octaSpiPsramName)) {
				widgets.getActiveFbStorage().setSelectedItem(lastChangedSelection);
			}
			if (widgets.getGraphicsResourceStorage().getSelectedItem().toString().equals(quadSpiPsramName) || widgets.getGraphicsResourceStorage()
					.getSelectedItem().toString().equals(octaSpiPsramName)) {
				widgets.getGraphicsResourceStorage().setSelectedItem(lastChangedSelection);
			}
			if (widgets.getLayer1Storage().getSelectedItem().toString().equals(quadSpiPsramName) || widgets.getLayer1Storage().getSelectedItem().toString()
					.equals(octaSpiPsramName)) {
				widgets.getLayer1Storage().setSelectedItem(lastChangedSelection);
			}
			if (widgets.getLayer2Storage().getSelectedItem().toString().equals(quadSpiPsramName) || widgets.getLayer2Storage().getSelectedItem().toString()
					.equals(octaSpiPsramName)) {
				widgets.getLayer2Storage().setSelectedItem(lastChangedSelection);
			}
		}
	}

	/**
	 * Finds the interface whose name matches the list selection; a selection is required because
	 * its toString is called. If no interface matches, the frequency and lanes models are left as
	 * they are.
	 */
	final void updateDsiControls() {
		DisplayInterface currentInterface = null;
		for (final DisplayInterface di : gfxFps.getInputXmlInfo().getDisplayInterfaces()) {
			if (di.getName().equals(widgets.getInterfaceList().getSelectedValue().toString())) {
				currentInterface = di;
				break;
			}
		}
		if (currentInterface != null) {
			if (!currentInterface.getName().equals(dsiInterfaceName)) {
				// non-DSI interfaces run at the system clock divided by one of their divisors
				final ArrayList frequencies = new ArrayList();
				for (final int divisor : currentInterface.getDivisors()) {
					// Integer division truncates; for example, a 96 system clock with divisors 2
					// and 4 gives 48 and 24. The system clock selection must parse as an integer.
					frequencies.add(Integer.parseInt(widgets.getSystemClockFrequency().getSelectedItem().toString()) / divisor);
				}
				widgets.getInterfaceFrequency().setModel(new DefaultComboBoxModel<Object>(frequencies.toArray()));
				// Lanes apply only to DSI, so the lanes model is emptied for other interfaces.
				widgets.getDsiLanes().setModel(new DefaultComboBoxModel<Object>());
			} else {
				// DSI frequencies are a fixed list from the XML, independent of the system clock,
				// and both the DSI frequency and lane count start at their XML defaults.
				widgets.getInterfaceFrequency().setModel(new DefaultComboBoxModel<Object>(currentInterface.getFrequencies().toArray()));
				widgets.getDsiLanes().setModel(new DefaultComboBoxModel<Object>(makeRange(currentInterface.getMax_dsi_lanes()).toArray()));
				widgets.getInterfaceFrequency().setSelectedItem(currentInterface.getDefaultFrequency());
				widgets.getDsiLanes().setSelectedItem(currentInterface.getDefault_dsi_lanes());
			}
		}
	}

	/**
	 * Both optional controls are hidden first and then shown only when their condition holds, so a
	 * visibility left over from an earlier selection is cleared. A layer count that does not parse
	 * stays 0 and keeps layer 2 hidden.
	 */
	final void updateVisibility() {
		widgets.setLayer2Visible(false);
		if (widgets.getLayerCount().getSelectedItem() != null) {
			final String countStr = widgets.getLayerCount().getSelectedItem().toString();
			int count = 0;
			try {
				count = Integer.parseInt(countStr);
			} catch (final NumberFormatException ex) {
			}
			if (count >= 2) {
				widgets.setLayer2Visible(true);
			}
		}
		widgets.setDsiLanesVisible(false);
		// The lanes control is shown only while the selected interface is the DSI one.
		if (widgets.getInterfaceList().getSelectedValue() != null && widgets.getInterfaceList().getSelectedValue().toString().equals(dsiInterfaceName)) {
			widgets.setDsiLanesVisible(true);
		}
	}

	/**
	 * Sends every selection to the estimator. Storage and interface names are converted back to
	 * IDs, resolution text is sent as typed, and the lane count is sent only while its control is
	 * visible.
	 */
	final void pushInputValues() {
		gfxFps.setInputValue(INPUT_ID.freq, widgets.getSystemClockFrequency().getSelectedItem().toString());
		gfxFps.setInputValue(INPUT_ID.n_active_fb, widgets.getActiveFrameBuffers().getSelectedItem().toString());
		gfxFps.setInputValue(INPUT_ID.active_fb, memoryIdByName(widgets.getActiveFbStorage().getSelectedItem().toString()));
		gfxFps.setInputValue(INPUT_ID.gfx_resources, memoryIdByName(widgets.getGraphicsResourceStorage().getSelectedItem().toString()));
		gfxFps.setInputValue(INPUT_ID.graphics_scenario, widgets.getGraphicsScenario().getSelectedItem().toString());
		gfxFps.setInputValue(INPUT_ID.n_layers, widgets.getLayerCount().getSelectedItem().toString());
		gfxFps.setInputValue(INPUT_ID.static_fb, memoryIdByName(widgets.getLayer2Storage().getSelectedItem().toString()));
		gfxFps.setInputValue(INPUT_ID.display_if, displayInterfaceIdByName(widgets.getInterfaceList().getSelectedValue().toString()));
		gfxFps.setInputValue(INPUT_ID.display_if_freq, widgets.getInterfaceFrequency().getSelectedItem().toString());
		if (widgets.getDsiLanes().isVisible()) {
			gfxFps.setInputValue(INPUT_ID.display_if_lanes, widgets.getDsiLanes().getSelectedItem().toString());
		}
		gfxFps.setInputValue(INPUT_ID.res_x, widgets.getXPixels().getText());
		gfxFps.setInputValue(INPUT_ID.res_y, widgets.getYPixels().getText());
		gfxFps.setInputValue(INPUT_ID.int_cdepth, widgets.getIntColorBits().getSelectedItem().toString());
		gfxFps.setInputValue(INPUT_ID.ext_cdepth, widgets.getExtColorBits().getSelectedItem().toString());
		gfxFps.setInputValue(INPUT_ID.gpu_prio, widgets.getGpuDmaPriority().getSelectedItem().toString());
		gfxFps.setInputValue(INPUT_ID.lcdc_prio, widgets.getDisplayCtrlDmaPriority().getSelectedItem().toString());
	}

	private void registerListeners() {
		// X and Y resolution fields are limited to the XML minimum and maximum, inclusive, parsed
		// in base 10.
		widgets.getXPixels().setInputVerifier(new IntegerRadixValidator(widgets.getXPixels(), " ",
				true, gfxFps.getInputXmlInfo().getX_resolution_min(), true, gfxFps.getInputXmlInfo().getX_resolution_max(),
				null, Radix._10));
		widgets.getYPixels().setInputVerifier(new IntegerRadixValidator(widgets.getYPixels(), " ",
				true, gfxFps.getInputXmlInfo().getY_resolution_min(), true, gfxFps.getInputXmlInfo().getY_resolution_max(),
				null, Radix._10));
		// Each control has its own listener class holding this panel, and each one updates the
		// affected inputs and recomputes.
		widgets.getXPixels().addKeyListener(new ResXKeyListener(this));
		widgets.getYPixels().addKeyListener(new ResYKeyListener(this));
		widgets.getSystemClockFrequency().addActionListener(new FreqSelectListener(this));
		widgets.getActiveFrameBuffers().addActionListener(new ActiveFbCountListener(this));
		widgets.getActiveFbStorage().addActionListener(new FbSelectListener(this));
		widgets.getGraphicsResourceStorage().addActionListener(new GfxResourcesListener(this));
		widgets.getGraphicsScenario().addActionListener(new GraphicsScenarioListener(this));
		widgets.getLayerCount().addActionListener(new LayersListener(this));
		widgets.getLayer2Storage().addActionListener(new StaticLayerListener(this));
		// The interface list is observed through mouse clicks and through selection events.
		widgets.getInterfaceList().addMouseListener(new InterfaceListClickListener(this));
		// Skipping events while the selection is still adjusting means the recompute runs once per
		// settled selection; a cleared selection is ignored because the steps below dereference
		// it.
		widgets.getInterfaceList().addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting() && widgets.getInterfaceList().getSelectedValue() != null) {
				updateDsiControls();
				updateVisibility();
				pushInputValues();
				computeFps();
			}
		});
		widgets.getInterfaceFrequency().addActionListener(new FreqChangeListener(this));
		widgets.getDsiLanes().addActionListener(new LanesChangeListener(this));
		widgets.getIntColorBits().addActionListener(new ColorBitsUpdateListener(this));
		widgets.getExtColorBits().addActionListener(new ExtColorDepthListener(this));
		widgets.getGpuDmaPriority().addActionListener(new GpuPriorityListener(this));
		widgets.getDisplayCtrlDmaPriority().addActionListener(new LcdcPrioListener(this));
		// The layer count has two action listeners, LayersListener and this one.
		widgets.getLayerCount().addActionListener(new RefreshListener(this));
		widgets.getClearAllButton().addActionListener(new ResetListener(this));
		widgets.getSaveScenarioButton().addActionListener(new SaveScenarioListener(this));
		widgets.getOpenScenarioButton().addActionListener(new ImportScenarioListener(this));
	}

	/**
	 * Only a 0 return updates the rate fields; otherwise the previously shown rates stay.
	 */
	final void computeFps() {
		if (gfxFps.processCommand(COMMAND_ID.PROCESS_FPS) == 0) {
			final String maxFps = gfxFps.getResult(RESULT_ID.total_max_fps);
			final String typFps = gfxFps.getResult(RESULT_ID.total_typ_fps);
			widgets.getMaxFrameRate().setText(maxFps);
			widgets.getTypicalFrameRate().setText(typFps);
		}
	}

	/**
	 * Returns false without touching any control when parsing or schema validation fails; on
	 * success, every control is set from the file.
	 */
	final boolean loadScenario(final String importPath) {
		Document xmlDoc = null;
		try {
			final DocumentBuilderFactory fact = DocumentBuilderFactory.newInstance();
			// scenario files never need a DOCTYPE; rejecting it blocks external entities
			fact.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			final DocumentBuilder builder = fact.newDocumentBuilder();
			xmlDoc = builder.parse(importPath);
		} catch (final SAXException ex) {
			return false;
		} catch (final IOException ex) {
			return false;
		} catch (final ParserConfigurationException ex) {
			return false;
		}
		// Normalising merges adjacent text nodes, so each getTextContent below reads one whole
		// value.
		xmlDoc.getDocumentElement().normalize();
		System.out.println(xmlDirectory);
		final File xsdFile = new File(xmlDirectory);
		// The file is read a second time as a stream for validation, separately from the DOM
		// already parsed.
		final Source xmlFile = new StreamSource(new File(importPath));
		final SchemaFactory schemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
		try {
			final Schema schema = schemaFactory.newSchema(xsdFile);
			final Validator validator = schema.newValidator();
			validator.validate(xmlFile);
		} catch (final SAXException ex) {
			return false;
		} catch (final IOException ex) {
		}
		// Every tag except Layer2 and DSILanes must be present; these two are the only ones
		// checked, matching buildScenarioDocument, which writes them only when their controls are
		// visible. Numeric text is parsed to Integer before selection.
		widgets.getSystemClockFrequency().setSelectedItem(Integer.parseInt(xmlDoc.getElementsByTagName("SysClockFreq").item(0).getTextContent()));
		widgets.getActiveFrameBuffers().setSelectedItem(Integer.parseInt(xmlDoc.getElementsByTagName("ActiveFrameBuffers").item(0).getTextContent()));
		widgets.getActiveFbStorage().setSelectedItem(memoryNameById(xmlDoc.getElementsByTagName("ActiveFBs").item(0).getTextContent()));
		widgets.getGraphicsResourceStorage().setSelectedItem(memoryNameById(xmlDoc.getElementsByTagName("GraphicResources").item(0).getTextContent()));
		widgets.getGraphicsScenario().setSelectedItem(xmlDoc.getElementsByTagName("GraphicsSenario").item(0).getTextContent());
		widgets.getLayerCount().setSelectedItem(Integer.parseInt(xmlDoc.getElementsByTagName("LayerNumber").item(0).getTextContent()));
		widgets.getLayer1Storage().setSelectedItem(memoryNameById(xmlDoc.getElementsByTagName("Layer1").item(0).getTextContent()));
		if (xmlDoc.getElementsByTagName("Layer2").item(0) != null) {
			widgets.getLayer2Storage().setSelectedItem(memoryNameById(xmlDoc.getElementsByTagName("Layer2").item(0).getTextContent()));
		}
		// The interface is selected before updateDsiControls so that the frequency and lanes
		// models are rebuilt for it before the saved frequency and lanes are picked.
		widgets.getInterfaceList().setSelectedValue(displayInterfaceNameById(xmlDoc.getElementsByTagName("DisplayInterface").item(0).getTextContent()),
				true);
		updateDsiControls();
		widgets.getInterfaceFrequency().setSelectedItem(Integer.parseInt(xmlDoc.getElementsByTagName("InterfaceFrequency").item(0).getTextContent()));
		if (xmlDoc.getElementsByTagName("DSILanes").item(0) != null) {
			widgets.getDsiLanes().setSelectedItem(Integer.parseInt(xmlDoc.getElementsByTagName("DSILanes").item(0).getTextContent()));
		}
		widgets.getXPixels().setText(xmlDoc.getElementsByTagName("Xpixels").item(0).getTextContent());
		widgets.getYPixels().setText(xmlDoc.getElementsByTagName("Ypixels").item(0).getTextContent());
		widgets.getIntColorBits().setSelectedItem(Integer.parseInt(xmlDoc.getElementsByTagName("IntColor").item(0).getTextContent()));
		widgets.getExtColorBits().setSelectedItem(Integer.parseInt(xmlDoc.getElementsByTagName("ExtColor").item(0).getTextContent()));
		widgets.getGpuDmaPriority().setSelectedItem(Integer.parseInt(xmlDoc.getElementsByTagName("GPUPriority").item(0).getTextContent()));
		widgets.getDisplayCtrlDmaPriority().setSelectedItem(Integer.parseInt(xmlDoc.getElementsByTagName("DisplayPriority").item(0).getTextContent()));
		return true;
	}

	/**
	 * Writes the same tags that loadScenario reads, under a Scenario root. Storage and interface
	 * values are stored as IDs, and Layer2 and DSILanes are written only while visible. Returns
	 * null if no document builder can be created.
	 */
	final Document buildScenarioDocument() {
		Document doc = null;
		try {
			final DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			doc = builder.newDocument();
		} catch (final ParserConfigurationException e) {
			return null;
		}
		final Element root = doc.createElement("Scenario");
		doc.appendChild(root);
		appendTextElement(doc, root, "SysClockFreq", widgets.getSystemClockFrequency().getSelectedItem());
		appendTextElement(doc, root, "ActiveFrameBuffers", widgets.getActiveFrameBuffers().getSelectedItem());
		appendTextElement(doc, root, "ActiveFBs", memoryIdByName(widgets.getActiveFbStorage().getSelectedItem().toString()));
		appendTextElement(doc, root, "GraphicResources", memoryIdByName(widgets.getGraphicsResourceStorage().getSelectedItem().toString()));
		appendTextElement(doc, root, "GraphicsSenario", widgets.getGraphicsScenario().getSelectedItem());
		appendTextElement(doc, root, "LayerNumber", widgets.getLayerCount().getSelectedItem());
		appendTextElement(doc, root, "Layer1", memoryIdByName(widgets.getLayer1Storage().getSelectedItem().toString()));
		if (widgets.getLayer2Storage().isVisible()) {
			appendTextElement(doc, root, "Layer2", memoryIdByName(widgets.getLayer2Storage().getSelectedItem().toString()));
		}
		appendTextElement(doc, root, "DisplayInterface", displayInterfaceIdByName(widgets.getInterfaceList().getSelectedValue().toString()));
		appendTextElement(doc, root, "InterfaceFrequency", widgets.getInterfaceFrequency().getSelectedItem());
		if (widgets.getDsiLanes().isVisible()) {
			appendTextElement(doc, root, "DSILanes", widgets.getDsiLanes().getSelectedItem());
		}
		appendTextElement(doc, root, "Xpixels", widgets.getXPixels().getText());
		appendTextElement(doc, root, "Ypixels", widgets.getYPixels().getText());
		appendTextElement(doc, root, "IntColor", widgets.getIntColorBits().getSelectedItem());
		appendTextElement(doc, root, "ExtColor", widgets.getExtColorBits().getSelectedItem());
		appendTextElement(doc, root, "GPUPriority", widgets.getGpuDmaPriority().getSelectedItem());
		appendTextElement(doc, root, "DisplayPriority", widgets.getDisplayCtrlDmaPriority().getSelectedItem());
		return doc;
	}

	/**
	 * A null value, such as an ID lookup that found nothing, becomes an empty text element.
	 */
	private void appendTextElement(final Document doc, final Element parent, final String tag, final Object value) {
		final Element el = doc.createElement(tag);
		el.appendChild(doc.createTextNode(value == null ? "" : value.toString()));
		parent.appendChild(el);
	}

	public GpuEstimatorPanel getWidgets() {
		return widgets;
	}

	/**
	 * The three overrides have empty bodies, so project content, refresh and focus changes do not
	 * affect this panel, and the constructor's refresh call does nothing.
	 */
	@Override
	public void setContent(final ProjectXml content) {
	}

	@Override
	protected void refresh() {
	}

	@Override
	protected void updateState(final boolean windowHasToolkitFocus, final boolean forceFocus, final boolean toolkitEditingWriteEnable) {
	}
}
