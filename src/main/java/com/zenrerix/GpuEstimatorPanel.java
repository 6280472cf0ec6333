/*
 * Builds a Swing form of labelled combo boxes, text fields, a list and three buttons, grouped into
 * titled sub-panels on a grid, and hands every input and output widget to callers through getters.
 * The constructor runs initComponents once, which assigns every widget field, so the getters and
 * the two visibility toggles always act on built widgets. The class adds no listeners, fills no
 * combo box and computes nothing. Callers supply the item lists, read the choices, write the two
 * read-only frame-rate fields and wire the buttons. Its only behaviour of its own is hiding or
 * showing the layer-2 row and the DSI-lanes row.
 */
package com.zenrerix;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.PaddedPanel;
import com.ralsanex.widget.RoundedTextField;
import com.ralsanex.widget.TitledPanelBorder;

/**
 * Every widget is added either to the inherited contentPanel or to one of the titled sub-panels
 * placed on it, never directly to this panel. The main grid uses columns 0–1 for the left groups,
 * a 20 px gap in column 2, and column 3 for the right groups.
 */
public class GpuEstimatorPanel extends PaddedPanel {

	private static final long serialVersionUID12 = 1L;
	/**
	 * Each input or output widget is kept in a field so a getter can hand it out. Labels that
	 * nothing changes after construction stay local variables inside initComponents.
	 */
	private CustomComboBox activeFrameBuffers;
	private CustomComboBox activeFbStorage;
	private CustomComboBox graphicResourceStorage;
	private CustomComboBox graphicsScenario;
	private CustomComboBox layerCount;
	/**
	 * This label is kept as a field, unlike most labels, because setLayer2Visible hides and shows
	 * it together with layer2Storage. That keeps the row from showing a label without its combo
	 * box or a combo box without its label.
	 */
	private DescriptionLabel layer2Label;
	private CustomComboBox layer1Storage;
	private CustomComboBox layer2Storage;
	private CustomComboBox interfaceFrequency;
	/**
	 * This label is a field for the same reason as layer2Label: setDsiLanesVisible toggles it
	 * together with dsiLanes.
	 */
	private DescriptionLabel dsiLanesLabel;
	private CustomComboBox dsiLanes;
	private RoundedTextField xPixels;
	private RoundedTextField yPixels;
	private CustomComboBox intColorBits;
	private CustomComboBox extColorBits;
	private CustomComboBox gpuDmaPriority;
	private CustomComboBox displayCtrlDmaPriority;
	private RoundedTextField maxFrameRate;
	private RoundedTextField typicalFrameRate;
	/**
	 * This is a raw JList with no model set here. Its contents and element type are whatever the
	 * caller of getInterfaceList puts in.
	 */
	private JList interfaceList;
	private CustomComboBox systemClockFrequency;
	private HoverIconButton clearAllButton;
	private HoverIconButton openScenarioButton;
	private HoverIconButton saveScenarioButton;

	/**
	 * Create the panel.
	 */
	public GpuEstimatorPanel() {
		initComponents();
	}

	/**
	 * Builds the whole form in one pass: the main grid, then each titled group with its own inner
	 * grid, then the button row. Each component gets its own new GridBagConstraints, so a value
	 * set for one component never carries over to the next.
	 */
	private void initComponents() {
		
		GridBagLayout mainGridBagLayout = new GridBagLayout();
		// There are five width entries for four used columns. Column 0 is at least 160 px,
		// matching the label columns of the left groups. Column 2 is a fixed 20 px gap between the
		// left and right groups. The last zero-width column exists only to carry the trailing
		// weight.
		mainGridBagLayout.columnWidths = new int[] {160, 0, 20, 0, 0};
		// Rows 1, 3, 5 and 7 are 20 px spacers that never receive a component. Content sits only
		// in rows 0, 2, 4, 6 and 8.
		mainGridBagLayout.rowHeights = new int[] {0, 20, 0, 20, 0, 20, 0, 20, 0, 0};
		// Every used column has weight 0, so only the trailing column with Double.MIN_VALUE takes
		// any surplus width. The grid therefore keeps its preferred column widths and stays at the
		// left edge instead of being centred.
		mainGridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		// Row 6 has weight 1.0 against a trailing Double.MIN_VALUE, so almost all extra height
		// goes to the display-interface and frame-rate groups. The button row in row 8 keeps its
		// preferred height just below them.
		mainGridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
		// contentPanel is inherited from PaddedPanel, and the whole form lives inside it.
		contentPanel.setLayout(mainGridBagLayout);
		
		// Insets run top, left, bottom, right. A 5 px bottom and right inset separates each label
		// from its control and from the row below, and the same pattern recurs for every label
		// that follows.
		DescriptionLabel lblSystemClockFrequency_1 = new DescriptionLabel("System Clock Frequency (MHz)");
		GridBagConstraints gbc_lblSystemClockFrequency_1 = new GridBagConstraints();
		gbc_lblSystemClockFrequency_1.anchor = GridBagConstraints.WEST;
		gbc_lblSystemClockFrequency_1.insets = new Insets(0, 0, 5, 5);
		gbc_lblSystemClockFrequency_1.gridx = 0;
		gbc_lblSystemClockFrequency_1.gridy = 0;
		contentPanel.add(lblSystemClockFrequency_1, gbc_lblSystemClockFrequency_1);
		
		// This combo box sits in column 1 of row 0 and fills horizontally. Its width therefore
		// follows column 1, which the left-hand groups below also span.
		systemClockFrequency = new CustomComboBox();
		GridBagConstraints gbc_SystemClockFrequencycomboBox_1 = new GridBagConstraints();
		gbc_SystemClockFrequencycomboBox_1.insets = new Insets(0, 0, 5, 5);
		gbc_SystemClockFrequencycomboBox_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_SystemClockFrequencycomboBox_1.gridx = 1;
		gbc_SystemClockFrequencycomboBox_1.gridy = 0;
		contentPanel.add(systemClockFrequency, gbc_SystemClockFrequencycomboBox_1);
		
		// The GPU group spans columns 0 and 1 (gridwidth 2) and fills both ways, so it takes the
		// full width of the left side. It lands in row 2, after the 20 px spacer row.
		JPanel gpuPanel = new JPanel();
		gpuPanel.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "Graphics Processing Unit"));
		GridBagConstraints gbc_GPUPanel = new GridBagConstraints();
		gbc_GPUPanel.fill = GridBagConstraints.BOTH;
		gbc_GPUPanel.gridwidth = 2;
		gbc_GPUPanel.insets = new Insets(0, 0, 5, 5);
		gbc_GPUPanel.gridx = 0;
		gbc_GPUPanel.gridy = 2;
		contentPanel.add(gpuPanel, gbc_GPUPanel);
		GridBagLayout gpuPanelLayout = new GridBagLayout();
		// The inner label column is at least 160 px, the same minimum as column 0 of the main
		// grid, so labels in this group line up in width with the clock label above.
		gpuPanelLayout.columnWidths = new int[] {160, 0, 0};
		gpuPanelLayout.rowHeights = new int[] {0, 0, 0, 0, 0};
		// Only the control column has weight 1.0. When the group is wider than it needs to be, the
		// combo boxes stretch and the labels keep their width.
		gpuPanelLayout.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gpuPanelLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gpuPanel.setLayout(gpuPanelLayout);
		
		DescriptionLabel lblActiveFrameBuffers = new DescriptionLabel("Active Frame Buffers");
		GridBagConstraints gbc_lblActiveFrameBuffers = new GridBagConstraints();
		gbc_lblActiveFrameBuffers.anchor = GridBagConstraints.WEST;
		gbc_lblActiveFrameBuffers.insets = new Insets(0, 0, 5, 5);
		gbc_lblActiveFrameBuffers.gridx = 0;
		gbc_lblActiveFrameBuffers.gridy = 0;
		gpuPanel.add(lblActiveFrameBuffers, gbc_lblActiveFrameBuffers);
		
		activeFrameBuffers = new CustomComboBox();
		GridBagConstraints gbc_activeFrameBuffercomboBox = new GridBagConstraints();
		gbc_activeFrameBuffercomboBox.fill = GridBagConstraints.HORIZONTAL;
		// The right inset is 0 because this control is the last item in its row. Only its 5 px
		// bottom gap separates it from the next row.
		gbc_activeFrameBuffercomboBox.insets = new Insets(0, 0, 5, 0);
		gbc_activeFrameBuffercomboBox.gridx = 1;
		gbc_activeFrameBuffercomboBox.gridy = 0;
		gpuPanel.add(activeFrameBuffers, gbc_activeFrameBuffercomboBox);
		
		DescriptionLabel lblActiveFbsStored = new DescriptionLabel("Active FBs Stored in");
		GridBagConstraints gbc_lblActiveFbsStored = new GridBagConstraints();
		gbc_lblActiveFbsStored.anchor = GridBagConstraints.WEST;
		gbc_lblActiveFbsStored.insets = new Insets(0, 0, 5, 5);
		gbc_lblActiveFbsStored.gridx = 0;
		gbc_lblActiveFbsStored.gridy = 1;
		gpuPanel.add(lblActiveFbsStored, gbc_lblActiveFbsStored);
		
		activeFbStorage = new CustomComboBox();
		GridBagConstraints gbc_activeFbStoragecomboBox = new GridBagConstraints();
		gbc_activeFbStoragecomboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_activeFbStoragecomboBox.insets = new Insets(0, 0, 5, 0);
		gbc_activeFbStoragecomboBox.gridx = 1;
		gbc_activeFbStoragecomboBox.gridy = 1;
		gpuPanel.add(activeFbStorage, gbc_activeFbStoragecomboBox);
		
		DescriptionLabel lblGraphicResourcesStored = new DescriptionLabel("Graphic Resources Stored in");
		GridBagConstraints gbc_lblGraphicResourcesStored = new GridBagConstraints();
		gbc_lblGraphicResourcesStored.anchor = GridBagConstraints.WEST;
		gbc_lblGraphicResourcesStored.insets = new Insets(0, 0, 5, 5);
		gbc_lblGraphicResourcesStored.gridx = 0;
		gbc_lblGraphicResourcesStored.gridy = 2;
		gpuPanel.add(lblGraphicResourcesStored, gbc_lblGraphicResourcesStored);
		
		graphicResourceStorage = new CustomComboBox();
		GridBagConstraints gbc_graphicsResourceStoragecomboBox = new GridBagConstraints();
		gbc_graphicsResourceStoragecomboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_graphicsResourceStoragecomboBox.insets = new Insets(0, 0, 5, 0);
		gbc_graphicsResourceStoragecomboBox.gridx = 1;
		gbc_graphicsResourceStoragecomboBox.gridy = 2;
		gpuPanel.add(graphicResourceStorage, gbc_graphicsResourceStoragecomboBox);
		
		DescriptionLabel lblGraphicsScenario = new DescriptionLabel("Graphics Scenario");
		GridBagConstraints gbc_lblGraphicsScenario = new GridBagConstraints();
		gbc_lblGraphicsScenario.anchor = GridBagConstraints.WEST;
		// The last row of each group drops the bottom inset to 0, so no extra 5 px gap is left
		// above the group's lower border.
		gbc_lblGraphicsScenario.insets = new Insets(0, 0, 0, 5);
		gbc_lblGraphicsScenario.gridx = 0;
		gbc_lblGraphicsScenario.gridy = 3;
		gpuPanel.add(lblGraphicsScenario, gbc_lblGraphicsScenario);
		
		graphicsScenario = new CustomComboBox();
		GridBagConstraints gbc_graphicsScenariocomboBox = new GridBagConstraints();
		gbc_graphicsScenariocomboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_graphicsScenariocomboBox.gridx = 1;
		gbc_graphicsScenariocomboBox.gridy = 3;
		gpuPanel.add(graphicsScenario, gbc_graphicsScenariocomboBox);
		
		JPanel displayResolutionPanel = new JPanel();
		displayResolutionPanel.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "Display Resolution"));
		GridBagConstraints gbc_DisplayResolutionPanel = new GridBagConstraints();
		gbc_DisplayResolutionPanel.fill = GridBagConstraints.BOTH;
		gbc_DisplayResolutionPanel.insets = new Insets(0, 0, 5, 0);
		// Column 3 of row 2 places the resolution group to the right of the GPU group, with the 20
		// px column 2 between them. It has no gridwidth, so it occupies one column only.
		gbc_DisplayResolutionPanel.gridx = 3;
		gbc_DisplayResolutionPanel.gridy = 2;
		contentPanel.add(displayResolutionPanel, gbc_DisplayResolutionPanel);
		GridBagLayout displayResolutionPanelLayout = new GridBagLayout();
		// The label column is 130 px and the control column is at least 100 px, and only the
		// control column stretches. The bus-arbitration group uses the same pair, so the two
		// right-hand groups line up.
		displayResolutionPanelLayout.columnWidths = new int[] {130, 100, 0};
		displayResolutionPanelLayout.rowHeights = new int[] {0, 0, 0, 0, 0};
		displayResolutionPanelLayout.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		displayResolutionPanelLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		displayResolutionPanel.setLayout(displayResolutionPanelLayout);
		
		DescriptionLabel lblXpixels = new DescriptionLabel("X (pixels)");
		GridBagConstraints gbc_lblXpixels = new GridBagConstraints();
		gbc_lblXpixels.anchor = GridBagConstraints.WEST;
		gbc_lblXpixels.insets = new Insets(0, 0, 5, 5);
		gbc_lblXpixels.gridx = 0;
		gbc_lblXpixels.gridy = 0;
		displayResolutionPanel.add(lblXpixels, gbc_lblXpixels);
		
		xPixels = new RoundedTextField();
		GridBagConstraints gbc_xPixelsTextField = new GridBagConstraints();
		gbc_xPixelsTextField.fill = GridBagConstraints.HORIZONTAL;
		gbc_xPixelsTextField.insets = new Insets(0, 0, 5, 0);
		gbc_xPixelsTextField.gridx = 1;
		gbc_xPixelsTextField.gridy = 0;
		displayResolutionPanel.add(xPixels, gbc_xPixelsTextField);
		// setColumns(10) only sets the field's preferred width. With HORIZONTAL fill the field
		// still widens to whatever width its column gets.
		xPixels.setColumns(10);
		
		DescriptionLabel lblYpixels = new DescriptionLabel("Y (pixels)");
		GridBagConstraints gbc_lblYpixels = new GridBagConstraints();
		gbc_lblYpixels.anchor = GridBagConstraints.WEST;
		gbc_lblYpixels.insets = new Insets(0, 0, 5, 5);
		gbc_lblYpixels.gridx = 0;
		gbc_lblYpixels.gridy = 1;
		displayResolutionPanel.add(lblYpixels, gbc_lblYpixels);
		
		yPixels = new RoundedTextField();
		GridBagConstraints gbc_yPixelsTextField = new GridBagConstraints();
		gbc_yPixelsTextField.fill = GridBagConstraints.HORIZONTAL;
		gbc_yPixelsTextField.insets = new Insets(0, 0, 5, 0);
		gbc_yPixelsTextField.gridx = 1;
		gbc_yPixelsTextField.gridy = 1;
		displayResolutionPanel.add(yPixels, gbc_yPixelsTextField);
		yPixels.setColumns(10);
		
		DescriptionLabel lblIntcolorbitspixel = new DescriptionLabel("Int. Color (bits/pixel)");
		GridBagConstraints gbc_lblIntcolorbitspixel = new GridBagConstraints();
		gbc_lblIntcolorbitspixel.anchor = GridBagConstraints.WEST;
		gbc_lblIntcolorbitspixel.insets = new Insets(0, 0, 5, 5);
		gbc_lblIntcolorbitspixel.gridx = 0;
		gbc_lblIntcolorbitspixel.gridy = 2;
		displayResolutionPanel.add(lblIntcolorbitspixel, gbc_lblIntcolorbitspixel);
		
		intColorBits = new CustomComboBox();
		GridBagConstraints gbc_intColorBitscomboBox = new GridBagConstraints();
		gbc_intColorBitscomboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_intColorBitscomboBox.insets = new Insets(0, 0, 5, 0);
		gbc_intColorBitscomboBox.gridx = 1;
		gbc_intColorBitscomboBox.gridy = 2;
		displayResolutionPanel.add(intColorBits, gbc_intColorBitscomboBox);
		
		DescriptionLabel lblExtrnalColorBits = new DescriptionLabel("Ext. Color (bits/pixel)");
		GridBagConstraints gbc_lblExtrnalColorBits = new GridBagConstraints();
		gbc_lblExtrnalColorBits.anchor = GridBagConstraints.WEST;
		gbc_lblExtrnalColorBits.insets = new Insets(0, 0, 0, 5);
		gbc_lblExtrnalColorBits.gridx = 0;
		gbc_lblExtrnalColorBits.gridy = 3;
		displayResolutionPanel.add(lblExtrnalColorBits, gbc_lblExtrnalColorBits);
		
		extColorBits = new CustomComboBox();
		GridBagConstraints gbc_extColorBitscomboBox = new GridBagConstraints();
		gbc_extColorBitscomboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_extColorBitscomboBox.gridx = 1;
		gbc_extColorBitscomboBox.gridy = 3;
		displayResolutionPanel.add(extColorBits, gbc_extColorBitscomboBox);
		
		JPanel displayControllerPanel = new JPanel();
		displayControllerPanel.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "Display Controller"));
		GridBagConstraints gbc_DisplayControllerPanel = new GridBagConstraints();
		gbc_DisplayControllerPanel.fill = GridBagConstraints.BOTH;
		// Like the GPU group, the display-controller group spans columns 0–1 and fills both ways,
		// and it sits in row 4 after another spacer row.
		gbc_DisplayControllerPanel.gridwidth = 2;
		gbc_DisplayControllerPanel.insets = new Insets(0, 0, 5, 5);
		gbc_DisplayControllerPanel.gridx = 0;
		gbc_DisplayControllerPanel.gridy = 4;
		contentPanel.add(displayControllerPanel, gbc_DisplayControllerPanel);
		GridBagLayout displayControllerPanelLayout = new GridBagLayout();
		displayControllerPanelLayout.columnWidths = new int[] {160, 0, 0};
		displayControllerPanelLayout.rowHeights = new int[] {0, 0, 0, 0};
		displayControllerPanelLayout.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		displayControllerPanelLayout.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		displayControllerPanel.setLayout(displayControllerPanelLayout);
		
		DescriptionLabel lblNumberOfLayers = new DescriptionLabel("Number of Layers");
		GridBagConstraints gbc_lblNumberOfLayers = new GridBagConstraints();
		gbc_lblNumberOfLayers.anchor = GridBagConstraints.WEST;
		gbc_lblNumberOfLayers.insets = new Insets(0, 0, 5, 5);
		gbc_lblNumberOfLayers.gridx = 0;
		gbc_lblNumberOfLayers.gridy = 0;
		displayControllerPanel.add(lblNumberOfLayers, gbc_lblNumberOfLayers);
		
		layerCount = new CustomComboBox();
		GridBagConstraints gbc_layerCountcomboBox = new GridBagConstraints();
		gbc_layerCountcomboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_layerCountcomboBox.insets = new Insets(0, 0, 5, 0);
		gbc_layerCountcomboBox.gridx = 1;
		gbc_layerCountcomboBox.gridy = 0;
		displayControllerPanel.add(layerCount, gbc_layerCountcomboBox);
		
		DescriptionLabel lblLayerActive = new DescriptionLabel("Layer #1 (active) Stored in");
		GridBagConstraints gbc_lblLayerActive = new GridBagConstraints();
		gbc_lblLayerActive.anchor = GridBagConstraints.WEST;
		gbc_lblLayerActive.insets = new Insets(0, 0, 5, 5);
		gbc_lblLayerActive.gridx = 0;
		gbc_lblLayerActive.gridy = 1;
		displayControllerPanel.add(lblLayerActive, gbc_lblLayerActive);
		
		layer1Storage = new CustomComboBox();
		GridBagConstraints gbc_layer1StoragecomboBox = new GridBagConstraints();
		gbc_layer1StoragecomboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_layer1StoragecomboBox.insets = new Insets(0, 0, 5, 0);
		gbc_layer1StoragecomboBox.gridx = 1;
		gbc_layer1StoragecomboBox.gridy = 1;
		displayControllerPanel.add(layer1Storage, gbc_layer1StoragecomboBox);
		// Layer 1 storage starts disabled, and nothing in this class enables it again. To let the
		// user change it, a caller must enable the widget returned by getLayer1Storage.
		layer1Storage.setEnabled(false);
		
		layer2Label = new DescriptionLabel("Layer #2 (static) Stored in");
		GridBagConstraints gbc_lblLayerStatic = new GridBagConstraints();
		gbc_lblLayerStatic.anchor = GridBagConstraints.WEST;
		gbc_lblLayerStatic.insets = new Insets(0, 0, 0, 5);
		gbc_lblLayerStatic.gridx = 0;
		gbc_lblLayerStatic.gridy = 2;
		displayControllerPanel.add(layer2Label, gbc_lblLayerStatic);
		
		layer2Storage = new CustomComboBox();
		GridBagConstraints gbc_layer2StoragecomboBox = new GridBagConstraints();
		gbc_layer2StoragecomboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_layer2StoragecomboBox.gridx = 1;
		gbc_layer2StoragecomboBox.gridy = 2;
		displayControllerPanel.add(layer2Storage, gbc_layer2StoragecomboBox);
		
		// The bus-arbitration group sits in column 3 of row 4, to the right of the
		// display-controller group, and reuses the 130/100 column pair of the resolution group.
		JPanel busArbitrationPanel = new JPanel();
		busArbitrationPanel.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "Bus Arbitration"));
		GridBagConstraints gbc_BusArbitrationPanel = new GridBagConstraints();
		gbc_BusArbitrationPanel.fill = GridBagConstraints.BOTH;
		gbc_BusArbitrationPanel.insets = new Insets(0, 0, 5, 0);
		gbc_BusArbitrationPanel.gridx = 3;
		gbc_BusArbitrationPanel.gridy = 4;
		contentPanel.add(busArbitrationPanel, gbc_BusArbitrationPanel);
		GridBagLayout busArbitrationPanelLayout = new GridBagLayout();
		busArbitrationPanelLayout.columnWidths = new int[] {130, 100, 0};
		busArbitrationPanelLayout.rowHeights = new int[] {0, 0, 0};
		busArbitrationPanelLayout.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		busArbitrationPanelLayout.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		busArbitrationPanel.setLayout(busArbitrationPanelLayout);
		
		DescriptionLabel lblGpuDmaPriority = new DescriptionLabel("GPU DMA Priority");
		GridBagConstraints gbc_lblGpuDmaPriority = new GridBagConstraints();
		gbc_lblGpuDmaPriority.anchor = GridBagConstraints.WEST;
		gbc_lblGpuDmaPriority.insets = new Insets(0, 0, 5, 5);
		gbc_lblGpuDmaPriority.gridx = 0;
		gbc_lblGpuDmaPriority.gridy = 0;
		busArbitrationPanel.add(lblGpuDmaPriority, gbc_lblGpuDmaPriority);
		
		gpuDmaPriority = new CustomComboBox();
		GridBagConstraints gbc_gpuDmaPrioritycomboBox = new GridBagConstraints();
		gbc_gpuDmaPrioritycomboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_gpuDmaPrioritycomboBox.insets = new Insets(0, 0, 5, 0);
		gbc_gpuDmaPrioritycomboBox.gridx = 1;
		gbc_gpuDmaPrioritycomboBox.gridy = 0;
		busArbitrationPanel.add(gpuDmaPriority, gbc_gpuDmaPrioritycomboBox);
		
		DescriptionLabel lblDisplayControllerDma = new DescriptionLabel("Display Ctrl DMA Priority");
		GridBagConstraints gbc_lblDisplayControllerDma = new GridBagConstraints();
		gbc_lblDisplayControllerDma.anchor = GridBagConstraints.WEST;
		gbc_lblDisplayControllerDma.insets = new Insets(0, 0, 0, 5);
		gbc_lblDisplayControllerDma.gridx = 0;
		gbc_lblDisplayControllerDma.gridy = 1;
		busArbitrationPanel.add(lblDisplayControllerDma, gbc_lblDisplayControllerDma);
		
		displayCtrlDmaPriority = new CustomComboBox();
		GridBagConstraints gbc_displayCtrlDmaPrioritycomboBox = new GridBagConstraints();
		gbc_displayCtrlDmaPrioritycomboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_displayCtrlDmaPrioritycomboBox.gridx = 1;
		gbc_displayCtrlDmaPrioritycomboBox.gridy = 1;
		busArbitrationPanel.add(displayCtrlDmaPriority, gbc_displayCtrlDmaPrioritycomboBox);
		
		// The display-interface group spans columns 0–1 in row 6, the one row of the main grid
		// that takes extra height.
		JPanel displayInterfacePanel = new JPanel();
		displayInterfacePanel.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "Display Interface"));
		GridBagConstraints gbc_DisplayInterfacePanel = new GridBagConstraints();
		gbc_DisplayInterfacePanel.fill = GridBagConstraints.BOTH;
		gbc_DisplayInterfacePanel.gridwidth = 2;
		gbc_DisplayInterfacePanel.insets = new Insets(0, 0, 5, 5);
		gbc_DisplayInterfacePanel.gridx = 0;
		gbc_DisplayInterfacePanel.gridy = 6;
		contentPanel.add(displayInterfacePanel, gbc_DisplayInterfacePanel);
		GridBagLayout displayInterfaceLayout = new GridBagLayout();
		// Column 0 is 125 px wide for the interface list, column 1 holds labels and column 2 holds
		// controls at least 100 px wide. The fourth, zero-width entry only carries the trailing
		// weight, and every used column has weight 0.
		displayInterfaceLayout.columnWidths = new int[] {125, 0, 100, 0};
		displayInterfaceLayout.rowHeights = new int[] {0, 0, 0, 0};
		displayInterfaceLayout.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		// Row 2 has no label or control of its own and has weight 1.0. When main-grid row 6 grows,
		// the extra height lands here, lengthening the list while the two label-and-combo rows
		// stay at the top.
		displayInterfaceLayout.rowWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
		displayInterfacePanel.setLayout(displayInterfaceLayout);
		
		JPanel interfaceListPanel = new JPanel();
		GridBagConstraints gbc_InterfaceListPanel = new GridBagConstraints();
		gbc_InterfaceListPanel.fill = GridBagConstraints.BOTH;
		// gridheight 3 lets the list's holder span rows 0–2, so it grows along with the stretching
		// row 2.
		gbc_InterfaceListPanel.gridheight = 3;
		gbc_InterfaceListPanel.insets = new Insets(0, 0, 5, 5);
		gbc_InterfaceListPanel.gridx = 0;
		gbc_InterfaceListPanel.gridy = 0;
		displayInterfacePanel.add(interfaceListPanel, gbc_InterfaceListPanel);
		interfaceListPanel.setLayout(new BorderLayout(0, 0));
		
		interfaceList = new JList();
		// Added without a constraint, the list goes to BorderLayout.CENTER and so fills the whole
		// holder panel.
		interfaceListPanel.add(interfaceList);
		
		DescriptionLabel lblInterfaceFrequency = new DescriptionLabel("Interface Frequency (MHz)");
		GridBagConstraints gbc_lblInterfaceFrequency = new GridBagConstraints();
		gbc_lblInterfaceFrequency.anchor = GridBagConstraints.WEST;
		gbc_lblInterfaceFrequency.insets = new Insets(0, 0, 5, 5);
		gbc_lblInterfaceFrequency.gridx = 1;
		gbc_lblInterfaceFrequency.gridy = 0;
		displayInterfacePanel.add(lblInterfaceFrequency, gbc_lblInterfaceFrequency);
		
		interfaceFrequency = new CustomComboBox();
		GridBagConstraints gbc_interfaceFrequencycomboBox = new GridBagConstraints();
		gbc_interfaceFrequencycomboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_interfaceFrequencycomboBox.insets = new Insets(0, 0, 5, 0);
		gbc_interfaceFrequencycomboBox.gridx = 2;
		gbc_interfaceFrequencycomboBox.gridy = 0;
		displayInterfacePanel.add(interfaceFrequency, gbc_interfaceFrequencycomboBox);
		
		// The DSI Lanes label is assigned to a field rather than a local, because
		// setDsiLanesVisible must reach it.
		dsiLanesLabel = new DescriptionLabel("DSI Lanes");
		GridBagConstraints gbc_lblDsiLanes = new GridBagConstraints();
		gbc_lblDsiLanes.anchor = GridBagConstraints.WEST;
		gbc_lblDsiLanes.insets = new Insets(0, 0, 5, 5);
		gbc_lblDsiLanes.gridx = 1;
		gbc_lblDsiLanes.gridy = 1;
		displayInterfacePanel.add(dsiLanesLabel, gbc_lblDsiLanes);
		
		dsiLanes = new CustomComboBox();
		GridBagConstraints gbc_dsiLanescomboBox = new GridBagConstraints();
		gbc_dsiLanescomboBox.insets = new Insets(0, 0, 5, 0);
		gbc_dsiLanescomboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_dsiLanescomboBox.gridx = 2;
		gbc_dsiLanescomboBox.gridy = 1;
		displayInterfacePanel.add(dsiLanes, gbc_dsiLanescomboBox);
		
		// The frame-rate group sits in column 3 of row 6, beside the display-interface group, and
		// stretches with that row.
		JPanel frameRatePanel = new JPanel();
		frameRatePanel.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "Achievable Frame Rate"));
		GridBagConstraints gbc_frameRatePanel = new GridBagConstraints();
		gbc_frameRatePanel.fill = GridBagConstraints.BOTH;
		gbc_frameRatePanel.insets = new Insets(0, 0, 5, 0);
		gbc_frameRatePanel.gridx = 3;
		gbc_frameRatePanel.gridy = 6;
		contentPanel.add(frameRatePanel, gbc_frameRatePanel);
		GridBagLayout frameRatePanelLayout = new GridBagLayout();
		// The first column has no minimum width, so it sizes to the longest label. The value
		// column is at least 100 px.
		frameRatePanelLayout.columnWidths = new int[] {0, 100, 0};
		frameRatePanelLayout.rowHeights = new int[] {0, 0, 0};
		frameRatePanelLayout.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		frameRatePanelLayout.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		frameRatePanel.setLayout(frameRatePanelLayout);
		
		DescriptionLabel lblMaxrate = new DescriptionLabel("Max Achievable Frame Rate (FpS)");
		GridBagConstraints gbc_lblMaxrate = new GridBagConstraints();
		gbc_lblMaxrate.anchor = GridBagConstraints.WEST;
		gbc_lblMaxrate.insets = new Insets(0, 0, 5, 5);
		gbc_lblMaxrate.gridx = 0;
		gbc_lblMaxrate.gridy = 0;
		frameRatePanel.add(lblMaxrate, gbc_lblMaxrate);
		
		maxFrameRate = new RoundedTextField();
		GridBagConstraints gbc_maxFrameRateTextField = new GridBagConstraints();
		gbc_maxFrameRateTextField.fill = GridBagConstraints.HORIZONTAL;
		gbc_maxFrameRateTextField.insets = new Insets(0, 0, 5, 0);
		gbc_maxFrameRateTextField.gridx = 1;
		gbc_maxFrameRateTextField.gridy = 0;
		frameRatePanel.add(maxFrameRate, gbc_maxFrameRateTextField);
		// The user cannot type into this field. Its text changes only when code sets it through
		// the widget returned by getMaxFrameRate.
		maxFrameRate.setEditable(false);
		maxFrameRate.setColumns(10);
		
		DescriptionLabel lblTypicallyFrameRate = new DescriptionLabel("Typically Achievable Frame Rate (FpS)");
		GridBagConstraints gbc_lblTypicallyFrameRate = new GridBagConstraints();
		gbc_lblTypicallyFrameRate.anchor = GridBagConstraints.WEST;
		gbc_lblTypicallyFrameRate.insets = new Insets(0, 0, 0, 5);
		gbc_lblTypicallyFrameRate.gridx = 0;
		gbc_lblTypicallyFrameRate.gridy = 1;
		frameRatePanel.add(lblTypicallyFrameRate, gbc_lblTypicallyFrameRate);
		
		typicalFrameRate = new RoundedTextField();
		GridBagConstraints gbc_typicalFrameRateTextField = new GridBagConstraints();
		gbc_typicalFrameRateTextField.fill = GridBagConstraints.HORIZONTAL;
		gbc_typicalFrameRateTextField.gridx = 1;
		gbc_typicalFrameRateTextField.gridy = 1;
		frameRatePanel.add(typicalFrameRate, gbc_typicalFrameRateTextField);
		// This field is read-only in the same way as maxFrameRate and is written only through
		// getTypicalFrameRate.
		typicalFrameRate.setEditable(false);
		typicalFrameRate.setColumns(10);
		
		JPanel buttonPanel = new JPanel();
		GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
		gbc_buttonPanel.fill = GridBagConstraints.BOTH;
		// gridwidth 4 spans columns 0 to 3, so the button row is as wide as both group columns
		// plus the gap between them.
		gbc_buttonPanel.gridwidth = 4;
		gbc_buttonPanel.gridx = 0;
		gbc_buttonPanel.gridy = 8;
		contentPanel.add(buttonPanel, gbc_buttonPanel);
		// The row is a horizontal BoxLayout with glue before, between and after the three buttons.
		// The four glue pieces share spare width equally, so the buttons spread evenly across the
		// row.
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

		buttonPanel.add(Box.createHorizontalGlue());

		clearAllButton = new HoverIconButton("Clear All");
		buttonPanel.add(clearAllButton);

		buttonPanel.add(Box.createHorizontalGlue());

		saveScenarioButton = new HoverIconButton("Save Estimation Senario");
		buttonPanel.add(saveScenarioButton);

		buttonPanel.add(Box.createHorizontalGlue());

		openScenarioButton = new HoverIconButton("Open Estimation Senario");
		buttonPanel.add(openScenarioButton);

		buttonPanel.add(Box.createHorizontalGlue());
	}

	/**
	 * Hides or shows the layer-2 row by toggling both its label and its combo box. GridBagLayout
	 * gives no space to invisible components, and rowHeights for that row is 0, so a hidden row
	 * collapses. The combo box's items and selection are left untouched.
	 */
	public void setLayer2Visible(boolean visible) {
		layer2Label.setVisible(visible);
		layer2Storage.setVisible(visible);
	}

	/**
	 * Works like setLayer2Visible for the DSI-lanes row in the display-interface group: the label
	 * and combo box are toggled together, and the row takes no space while hidden.
	 */
	public void setDsiLanesVisible(boolean visible) {
		dsiLanesLabel.setVisible(visible);
		dsiLanes.setVisible(visible);
	}

	/**
	 * Each getter returns the live widget, not a snapshot of its value. Callers fill item lists,
	 * read selections and attach listeners directly on these objects, and the panel keeps no other
	 * state.
	 */
	public CustomComboBox getLayerCount() {
		return layerCount;
	}

	/**
	 * The returned combo box is disabled from construction onward, as set in initComponents.
	 */
	public CustomComboBox getLayer1Storage() {
		return layer1Storage;
	}

	/**
	 * The widget is still returned while setLayer2Visible(false) has hidden it, so callers can
	 * read or set it whether or not it is shown.
	 */
	public CustomComboBox getLayer2Storage() {
		return layer2Storage;
	}

	public CustomComboBox getDsiLanes() {
		return dsiLanes;
	}

	public CustomComboBox getActiveFrameBuffers() {
		return activeFrameBuffers;
	}

	public CustomComboBox getActiveFbStorage() {
		return activeFbStorage;
	}

	public CustomComboBox getGraphicsResourceStorage() {
		return graphicResourceStorage;
	}

	public CustomComboBox getGraphicsScenario() {
		return graphicsScenario;
	}

	public CustomComboBox getInterfaceFrequency() {
		return interfaceFrequency;
	}

	/**
	 * The returned text field accepts any text, because nothing here restricts it to digits.
	 * Turning its text into a number is left to the caller.
	 */
	public RoundedTextField getXPixels() {
		return xPixels;
	}

	public RoundedTextField getYPixels() {
		return yPixels;
	}

	public CustomComboBox getIntColorBits() {
		return intColorBits;
	}

	public CustomComboBox getExtColorBits() {
		return extColorBits;
	}

	public CustomComboBox getGpuDmaPriority() {
		return gpuDmaPriority;
	}

	public CustomComboBox getDisplayCtrlDmaPriority() {
		return displayCtrlDmaPriority;
	}

	/**
	 * Since the user cannot edit this field, this getter is how its displayed text gets set.
	 */
	public RoundedTextField getMaxFrameRate() {
		return maxFrameRate;
	}

	public RoundedTextField getTypicalFrameRate() {
		return typicalFrameRate;
	}

	/**
	 * The raw JList is returned as-is, and the caller decides its model and element type.
	 */
	public JList getInterfaceList() {
		return interfaceList;
	}

	public CustomComboBox getSystemClockFrequency() {
		return systemClockFrequency;
	}

	/**
	 * This class attaches no action listeners to any of the three buttons. Whatever they do is
	 * wired by the code that calls these getters.
	 */
	public HoverIconButton getClearAllButton() {
		return clearAllButton;
	}

	public HoverIconButton getOpenScenarioButton() {
		return openScenarioButton;
	}

	public HoverIconButton getSaveScenarioButton() {
		return saveScenarioButton;
	}
}
