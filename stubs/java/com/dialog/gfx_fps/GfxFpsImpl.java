// Stand-in for the vendor's graphics FPS estimator library: estimates the frame rate a display can reach from the system clock,
// the display interface and its clock, the memories holding frame buffers, layers and graphic resources, the resolution,
// the colour depths, the graphics scenario's GPU load and the DMA priorities (a higher number wins a shared memory).
package com.dialog.gfx_fps;

import com.dialog.gfx_fps.structs.DisplayInterface;
import com.dialog.gfx_fps.structs.GraphicsScenario;
import com.dialog.gfx_fps.structs.InputXmlInfo;
import com.dialog.gfx_fps.structs.Memory;

import java.util.EnumMap;
import java.util.Locale;

class GfxFpsImpl implements IGfxFps {

	private final InputXmlInfo info;
	private final EnumMap<INPUT_ID, String> inputs = new EnumMap<INPUT_ID, String>(INPUT_ID.class);
	private final EnumMap<RESULT_ID, String> results = new EnumMap<RESULT_ID, String>(RESULT_ID.class);

	GfxFpsImpl(InputXmlInfo info) {
		this.info = info;
	}

	@Override
	public InputXmlInfo getInputXmlInfo() {
		return info;
	}

	private static Integer toInt(String value) {
		try {
			return Integer.valueOf(value.trim());
		} catch (NumberFormatException | NullPointerException e) {
			return null;
		}
	}

	private static boolean inRange(Integer value, int min, int max) {
		return value != null && value >= min && value <= max;
	}

	private DisplayInterface displayInterface(String id) {
		for (DisplayInterface di : info.getDisplayInterfaces()) {
			if (di.getId().equals(id)) {
				return di;
			}
		}
		return null;
	}

	private GraphicsScenario scenario(String name) {
		for (GraphicsScenario s : info.getGraphicsScenarios()) {
			if (s.getName().equals(name)) {
				return s;
			}
		}
		return null;
	}

	private boolean accepts(INPUT_ID id, String value) {
		if (value == null) {
			return false;
		}
		switch (id) {
		case device_name:
			return true;
		case freq:
			return info.getSysClkFrequencies().contains(toInt(value));
		case n_active_fb:
			return inRange(toInt(value), 1, info.getMaxFrameBuffersNum());
		case active_fb:
			return info.getFrameBuffersStorage().contains(value);
		case gfx_resources:
			return info.getGraphicResourcesStorage().contains(value);
		case static_fb:
			return info.getStaticLayerStorage().contains(value);
		case graphics_scenario:
			return scenario(value) != null;
		case n_layers:
			return inRange(toInt(value), 1, info.getMaxLayersNum());
		case display_if:
			return displayInterface(value) != null;
		case display_if_freq:
		case display_if_lanes:
			return inRange(toInt(value), 1, Integer.MAX_VALUE);
		case res_x:
			return inRange(toInt(value), info.getX_resolution_min(), info.getX_resolution_max());
		case res_y:
			return inRange(toInt(value), info.getY_resolution_min(), info.getY_resolution_max());
		case int_cdepth:
			return info.getInternal_color_bits().contains(toInt(value));
		case ext_cdepth:
			return info.getExternal_color_bits().contains(toInt(value));
		case gpu_prio:
			return inRange(toInt(value), 1, info.getGpu_dma_priority_max());
		case lcdc_prio:
			return inRange(toInt(value), 1, info.getLcdc_dma_priority_max());
		default:
			return false;
		}
	}

	@Override
	public int setInputValue(INPUT_ID id, String value) {
		if (!accepts(id, value)) {
			return -1;
		}
		inputs.put(id, value.trim());
		return 0;
	}

	@Override
	public String getResult(RESULT_ID id) {
		return results.get(id);
	}

	private double memoryTime(Memory memory, double bytes, double clock) {
		return bytes / (memory.getBytesPerCycle() * clock);
	}

	/**
	 * Seconds for one frame with the given share of the screen redrawn by the GPU, or -1 when an input is missing.
	 */
	private double frameTime(double load) {
		Integer freq = toInt(inputs.get(INPUT_ID.freq));
		Integer resX = toInt(inputs.get(INPUT_ID.res_x));
		Integer resY = toInt(inputs.get(INPUT_ID.res_y));
		Integer intBits = toInt(inputs.get(INPUT_ID.int_cdepth));
		Integer extBits = toInt(inputs.get(INPUT_ID.ext_cdepth));
		Integer buffers = toInt(inputs.get(INPUT_ID.n_active_fb));
		Integer layers = toInt(inputs.get(INPUT_ID.n_layers));
		Integer ifFreq = toInt(inputs.get(INPUT_ID.display_if_freq));
		Integer gpuPrio = toInt(inputs.get(INPUT_ID.gpu_prio));
		Integer lcdcPrio = toInt(inputs.get(INPUT_ID.lcdc_prio));
		Memory activeFb = info.memoryById(inputs.get(INPUT_ID.active_fb));
		Memory resources = info.memoryById(inputs.get(INPUT_ID.gfx_resources));
		Memory staticFb = info.memoryById(inputs.get(INPUT_ID.static_fb));
		DisplayInterface di = displayInterface(inputs.get(INPUT_ID.display_if));
		GraphicsScenario scenario = scenario(inputs.get(INPUT_ID.graphics_scenario));
		if (freq == null || resX == null || resY == null || intBits == null || extBits == null || buffers == null || layers == null
				|| ifFreq == null || gpuPrio == null || lcdcPrio == null || activeFb == null || resources == null || di == null
				|| scenario == null || (layers >= 2 && staticFb == null) || extBits > intBits) {
			return -1;
		}
		int lanes = 1;
		if (di.getMax_dsi_lanes() > 1) {
			Integer l = toInt(inputs.get(INPUT_ID.display_if_lanes));
			if (l == null || l > di.getMax_dsi_lanes()) {
				return -1;
			}
			lanes = l;
		}
		double clock = freq * 1e6;
		double pixels = (double) resX * resY;
		double bytesPerPixel = intBits / 8.0;

		// GPU: draws its share of the screen into the active frame buffer, reading graphic resources
		double drawn = pixels * load;
		double gpuCompute = drawn * scenario.getCyclesPerPixel() / clock;
		double gpuOnActive = memoryTime(activeFb, drawn * bytesPerPixel, clock);
		double gpuOnResources = memoryTime(resources, drawn * scenario.getReadBytesPerPixel(), clock);

		// display controller: reads every layer each frame and sends the frame over the interface
		double lcdcOnActive = memoryTime(activeFb, pixels * bytesPerPixel, clock);
		double lcdcOnStatic = layers >= 2 ? memoryTime(staticFb, pixels * bytesPerPixel, clock) : 0.0;
		double link = pixels * extBits / (ifFreq * 1e6 * di.getBitsPerClock() * lanes);

		// the master with the lower priority waits for the other on every memory both use
		double gpuWait = 0.0;
		double lcdcWait = 0.0;
		double gpuShared = gpuOnActive + (resources == activeFb ? gpuOnResources : 0.0)
				+ (layers >= 2 && resources == staticFb && resources != activeFb ? gpuOnResources : 0.0);
		double lcdcShared = lcdcOnActive + (layers >= 2 && (staticFb == activeFb || staticFb == resources) ? lcdcOnStatic : 0.0);
		if (gpuPrio >= lcdcPrio) {
			lcdcWait = gpuShared;
		} else {
			gpuWait = lcdcShared;
		}
		double gpu = Math.max(gpuCompute, gpuOnActive + gpuOnResources + gpuWait);
		double display = Math.max(link, lcdcOnActive + lcdcOnStatic + lcdcWait);
		// with two or more frame buffers the GPU draws the next frame while the current one is shown
		return buffers >= 2 ? Math.max(gpu, display) : gpu + display;
	}

	@Override
	public int processCommand(COMMAND_ID command) {
		GraphicsScenario scenario = scenario(inputs.get(INPUT_ID.graphics_scenario));
		if (scenario == null) {
			return -1;
		}
		double best = frameTime(scenario.getMinLoad());
		double typical = frameTime(scenario.getTypLoad());
		if (best <= 0 || typical <= 0) {
			return -1;
		}
		results.put(RESULT_ID.total_max_fps, String.format(Locale.US, "%.1f", 1.0 / best));
		results.put(RESULT_ID.total_typ_fps, String.format(Locale.US, "%.1f", 1.0 / typical));
		return 0;
	}
}
