// Stand-in for the vendor's graphics FPS estimator library: the choices and defaults read from the estimator's input XML.
//
// Input XML (root element GfxFpsInput, attributes defaultScenario and defaultInterface; lists are space separated):
//   <SystemClock frequencies="32 64 96 160" default="160"/>                       MHz
//   <Memory id="SYSRAM" name="System RAM" bytesPerCycle="4"/>                     one per memory
//   <FrameBuffers max="3" default="2" storage="ids" defaultStorage="id"/>
//   <GraphicResources storage="ids" defaultStorage="id"/>
//   <Layers max="2" default="1" activeStorage="ids" defaultActiveStorage="id" staticStorage="ids" defaultStaticStorage="id"/>
//   <Scenario name="..." minLoad="0.1" typLoad="0.4" cyclesPerPixel="2" readBytesPerPixel="2"/>
//   <DisplayInterface id="SPI4" name="SPI4" bitsPerClock="1" divisors="2 4 8"/>
//   <DisplayInterface id="MIPI_DSI" name="MIPI DSI" bitsPerClock="1" frequencies="80 160" defaultFrequency="160" maxLanes="2" defaultLanes="1"/>
//   <Resolution xMin="1" xMax="1024" xDefault="480" yMin="1" yMax="1024" yDefault="272"/>
//   <ColorBits internal="16 24 32" internalDefault="16" external="8 16 24"/>
//   <DmaPriority gpuMax="4" gpuDefault="2" lcdcMax="4" lcdcDefault="1"/>
package com.dialog.gfx_fps.structs;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class InputXmlInfo {
	private final List<Memory> memories = new ArrayList<Memory>();
	private final List<DisplayInterface> displayInterfaces = new ArrayList<DisplayInterface>();
	private final List<GraphicsScenario> graphicsScenarios = new ArrayList<GraphicsScenario>();
	private List<Integer> sysClkFrequencies;
	private Integer defaultSysClkFrequency;
	private int maxFrameBuffersNum;
	private Integer defaultFrameBuffersNum;
	private List<String> frameBuffersStorage;
	private String defaultFrameBuffersStorage;
	private List<String> graphicResourcesStorage;
	private String defaultGraphicResourcesStorage;
	private int maxLayersNum;
	private Integer defaultLayersNum;
	private List<String> activeLayerStorage;
	private String defaultActiveLayerStorage;
	private List<String> staticLayerStorage;
	private String defaultStaticLayerStorage;
	private GraphicsScenario defaultGraphicsScenario;
	private DisplayInterface defaultDisplayInterface;
	private int xMin, xMax, xDefault, yMin, yMax, yDefault;
	private List<Integer> internalColorBits;
	private Integer internalColorBitsDefault;
	private List<Integer> externalColorBits;
	private int gpuPrioMax, lcdcPrioMax;
	private Integer gpuPrioDefault, lcdcPrioDefault;

	private static Element first(Document doc, String tag) {
		NodeList list = doc.getElementsByTagName(tag);
		if (list.getLength() == 0) {
			throw new IllegalArgumentException("Missing element " + tag);
		}
		return (Element) list.item(0);
	}

	private static List<Integer> ints(String text) {
		List<Integer> result = new ArrayList<Integer>();
		for (String s : words(text)) {
			result.add(Integer.valueOf(s));
		}
		return result;
	}

	private static List<String> words(String text) {
		List<String> result = new ArrayList<String>();
		for (String s : text.trim().split("\\s+")) {
			if (!s.isEmpty()) {
				result.add(s);
			}
		}
		return result;
	}

	private static int integer(Element e, String attribute) {
		return Integer.parseInt(e.getAttribute(attribute).trim());
	}

	private static double number(Element e, String attribute) {
		return Double.parseDouble(e.getAttribute(attribute).trim());
	}

	/**
	 * Throws IllegalArgumentException (or NumberFormatException) when an element or value is missing.
	 */
	public static InputXmlInfo parse(Document doc) {
		InputXmlInfo info = new InputXmlInfo();
		Element root = doc.getDocumentElement();
		Element clock = first(doc, "SystemClock");
		info.sysClkFrequencies = ints(clock.getAttribute("frequencies"));
		info.defaultSysClkFrequency = integer(clock, "default");
		NodeList list = doc.getElementsByTagName("Memory");
		for (int i = 0; i < list.getLength(); i++) {
			Element m = (Element) list.item(i);
			info.memories.add(new Memory(m.getAttribute("id"), m.getAttribute("name"), number(m, "bytesPerCycle")));
		}
		Element fb = first(doc, "FrameBuffers");
		info.maxFrameBuffersNum = integer(fb, "max");
		info.defaultFrameBuffersNum = integer(fb, "default");
		info.frameBuffersStorage = words(fb.getAttribute("storage"));
		info.defaultFrameBuffersStorage = fb.getAttribute("defaultStorage");
		Element res = first(doc, "GraphicResources");
		info.graphicResourcesStorage = words(res.getAttribute("storage"));
		info.defaultGraphicResourcesStorage = res.getAttribute("defaultStorage");
		Element layers = first(doc, "Layers");
		info.maxLayersNum = integer(layers, "max");
		info.defaultLayersNum = integer(layers, "default");
		info.activeLayerStorage = words(layers.getAttribute("activeStorage"));
		info.defaultActiveLayerStorage = layers.getAttribute("defaultActiveStorage");
		info.staticLayerStorage = words(layers.getAttribute("staticStorage"));
		info.defaultStaticLayerStorage = layers.getAttribute("defaultStaticStorage");
		list = doc.getElementsByTagName("Scenario");
		for (int i = 0; i < list.getLength(); i++) {
			Element s = (Element) list.item(i);
			GraphicsScenario scenario = new GraphicsScenario(s.getAttribute("name"), number(s, "minLoad"), number(s, "typLoad"),
					number(s, "cyclesPerPixel"), number(s, "readBytesPerPixel"));
			info.graphicsScenarios.add(scenario);
			if (info.defaultGraphicsScenario == null || scenario.getName().equals(root.getAttribute("defaultScenario"))) {
				info.defaultGraphicsScenario = scenario;
			}
		}
		list = doc.getElementsByTagName("DisplayInterface");
		for (int i = 0; i < list.getLength(); i++) {
			Element d = (Element) list.item(i);
			boolean ownClock = d.hasAttribute("frequencies");
			DisplayInterface di = new DisplayInterface(d.getAttribute("id"), d.getAttribute("name"), integer(d, "bitsPerClock"),
					ownClock ? new ArrayList<Integer>() : ints(d.getAttribute("divisors")),
					ownClock ? ints(d.getAttribute("frequencies")) : new ArrayList<Integer>(),
					ownClock ? Integer.valueOf(integer(d, "defaultFrequency")) : null,
					ownClock ? integer(d, "maxLanes") : 1,
					ownClock ? Integer.valueOf(integer(d, "defaultLanes")) : null);
			info.displayInterfaces.add(di);
			if (info.defaultDisplayInterface == null || di.getId().equals(root.getAttribute("defaultInterface"))) {
				info.defaultDisplayInterface = di;
			}
		}
		Element resolution = first(doc, "Resolution");
		info.xMin = integer(resolution, "xMin");
		info.xMax = integer(resolution, "xMax");
		info.xDefault = integer(resolution, "xDefault");
		info.yMin = integer(resolution, "yMin");
		info.yMax = integer(resolution, "yMax");
		info.yDefault = integer(resolution, "yDefault");
		Element color = first(doc, "ColorBits");
		info.internalColorBits = ints(color.getAttribute("internal"));
		info.internalColorBitsDefault = integer(color, "internalDefault");
		info.externalColorBits = ints(color.getAttribute("external"));
		Element prio = first(doc, "DmaPriority");
		info.gpuPrioMax = integer(prio, "gpuMax");
		info.gpuPrioDefault = integer(prio, "gpuDefault");
		info.lcdcPrioMax = integer(prio, "lcdcMax");
		info.lcdcPrioDefault = integer(prio, "lcdcDefault");
		if (info.memories.isEmpty() || info.displayInterfaces.isEmpty() || info.graphicsScenarios.isEmpty()) {
			throw new IllegalArgumentException("The input XML needs at least one memory, display interface and scenario");
		}
		return info;
	}

	public Memory memoryById(String id) {
		for (Memory m : memories) {
			if (m.getID().equals(id)) {
				return m;
			}
		}
		return null;
	}

	public List<Memory> getMemories() {
		return memories;
	}

	public List<DisplayInterface> getDisplayInterfaces() {
		return displayInterfaces;
	}

	public List<GraphicsScenario> getGraphicsScenarios() {
		return graphicsScenarios;
	}

	public List<Integer> getSysClkFrequencies() {
		return sysClkFrequencies;
	}

	public Integer getDefaultSysClkFrequency() {
		return defaultSysClkFrequency;
	}

	public int getMaxFrameBuffersNum() {
		return maxFrameBuffersNum;
	}

	public Integer getDefaultFrameBuffersNum() {
		return defaultFrameBuffersNum;
	}

	public List<String> getFrameBuffersStorage() {
		return frameBuffersStorage;
	}

	public String getDefaultFrameBuffersStorage() {
		return defaultFrameBuffersStorage;
	}

	public List<String> getGraphicResourcesStorage() {
		return graphicResourcesStorage;
	}

	public String getDefaultGraphicResourcesStorage() {
		return defaultGraphicResourcesStorage;
	}

	public int getMaxLayersNum() {
		return maxLayersNum;
	}

	public Integer getDefaultLayersNum() {
		return defaultLayersNum;
	}

	public List<String> getActiveLayerStorage() {
		return activeLayerStorage;
	}

	public String getDefaultActiveLayerStorage() {
		return defaultActiveLayerStorage;
	}

	public List<String> getStaticLayerStorage() {
		return staticLayerStorage;
	}

	public String getDefaultStaticLayerStorage() {
		return defaultStaticLayerStorage;
	}

	public GraphicsScenario getDefaultGraphicsScenario() {
		return defaultGraphicsScenario;
	}

	public DisplayInterface getDefaultDisplayInterface() {
		return defaultDisplayInterface;
	}

	public int getX_resolution_min() {
		return xMin;
	}

	public int getX_resolution_max() {
		return xMax;
	}

	public int getX_resolution_default() {
		return xDefault;
	}

	public int getY_resolution_min() {
		return yMin;
	}

	public int getY_resolution_max() {
		return yMax;
	}

	public int getY_resolution_default() {
		return yDefault;
	}

	public List<Integer> getInternal_color_bits() {
		return internalColorBits;
	}

	public Integer getInternal_color_bits_default() {
		return internalColorBitsDefault;
	}

	public List<Integer> getExternal_color_bits() {
		return externalColorBits;
	}

	public int getGpu_dma_priority_max() {
		return gpuPrioMax;
	}

	public Integer getGpu_dma_priority_default() {
		return gpuPrioDefault;
	}

	public int getLcdc_dma_priority_max() {
		return lcdcPrioMax;
	}

	public Integer getLcdc_dma_priority_default() {
		return lcdcPrioDefault;
	}
}
