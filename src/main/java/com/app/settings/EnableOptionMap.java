/*
 * Fixed lookup from twelve tool-enable options to the settings keys of the same names, filled once
 * in the constructor. It is a raw HashMap, so callers cast both keys and values. A repeated put
 * for an option would replace the earlier key.
 */
package com.app.settings;

import com.velverex.SettingKey;
import com.Framework.docking.EnableOption;

import java.util.HashMap;

class EnableOptionMap extends HashMap {
	private static final long serialVersionUID = 1L;

	EnableOptionMap() {
		put(EnableOption.EnableTE, SettingKey.EnableTE);
		put(EnableOption.EnableTS, SettingKey.EnableTS);
		put(EnableOption.EnableMP, SettingKey.EnableMP);
		put(EnableOption.EnablePART, SettingKey.EnablePART);
		put(EnableOption.EnableGFX, SettingKey.EnableGFX);
		put(EnableOption.EnableFlashCode_ProductHeader, SettingKey.EnableFlashCode_ProductHeader);
		put(EnableOption.EnableFlashCode_ProductHeaderBackup, SettingKey.EnableFlashCode_ProductHeaderBackup);
		put(EnableOption.EnableFlashCode_FirmwareImage1, SettingKey.EnableFlashCode_FirmwareImage1);
		put(EnableOption.EnableFlashCode_FirmwareImage2, SettingKey.EnableFlashCode_FirmwareImage2);
		put(EnableOption.EnableFlashCode_ConfigurationScript, SettingKey.EnableFlashCode_ConfigurationScript);
		put(EnableOption.EnableFlashCode_NVParams, SettingKey.EnableFlashCode_NVParams);
		put(EnableOption.EnableOTP_NVDS, SettingKey.EnableOTP_NVDS);
	}
}
