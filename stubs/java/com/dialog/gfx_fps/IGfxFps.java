// Stand-in for the vendor's graphics FPS estimator library (com.dialog.gfx_fps): the estimator interface and its ids.
package com.dialog.gfx_fps;

import com.dialog.gfx_fps.structs.InputXmlInfo;

public interface IGfxFps {

	enum FAMILY {
		DA1470x
	}

	enum COMMAND_ID {
		PROCESS_FPS
	}

	/** Display interface ids of the input XML the callers refer to. */
	enum DISPLAY_IF {
		MIPI_DSI
	}

	/** Memory ids of the input XML the callers refer to. */
	enum MEMORY {
		QUAD_SPI_PSRAM, OCTA_SPI_PSRAM
	}

	enum INPUT_ID {
		device_name, freq, n_active_fb, active_fb, gfx_resources, graphics_scenario, n_layers, static_fb,
		display_if, display_if_freq, display_if_lanes, res_x, res_y, int_cdepth, ext_cdepth, gpu_prio, lcdc_prio
	}

	enum RESULT_ID {
		total_max_fps, total_typ_fps
	}

	InputXmlInfo getInputXmlInfo();

	/**
	 * Returns 0 when the value is taken, -1 when the input does not accept it.
	 */
	int setInputValue(INPUT_ID id, String value);

	/**
	 * Returns 0 on success, -1 when an input needed is missing or out of range.
	 */
	int processCommand(COMMAND_ID command);

	String getResult(RESULT_ID id);
}
