/*
 * Enumerates settings. Each constant holds the string key used to look it up in a store, and some
 * also hold a linked ToolType. fromFlag maps a ToolType back to the constant that carries it.
 */
package com.velverex;

import com.Framework.docking.ToolType;

public enum SettingKey
{
	DisableValidations("DISABLEVALIDATIONS"),
	ReadBufferSize("READ_BUFFER_SIZE"),
	VerifyBufferSize("VERIFY_BUFFER_SIZE"),
	EnableHiddenTools("ENABLE_HIDDEN_TOOLS"),

	EnableON("ENABLE_ON", ToolType.ON),
	EnableTE("ENABLE_TE", ToolType.TE),
	EnableTS("ENABLE_TS", ToolType.TS),
	EnableSPI("ENABLE_SPI", ToolType.SPI),
	EnableMP("ENABLE_MP", ToolType.MP),
	EnableQSPI("ENABLE_QSPI", ToolType.QSPI),
	EnableQSPIN("ENABLE_QSPIN", ToolType.QSPIN),
	EnablePART("ENABLE_PART", ToolType.PART),
	EnableQSPILC("ENABLE_QSPILC", ToolType.QSPILC),
	EnableGFX("ENABLE_GFX", ToolType.GFX),

	EnableFlashCode_ProductHeader("Enable_FlashCode_ProductHeader"),
	EnableFlashCode_ProductHeaderBackup("Enable_FlashCode_ProductHeaderBackup"),
	EnableFlashCode_FirmwareImage1("Enable_FlashCode_FirmwareImage1"),
	EnableFlashCode_FirmwareImage2("Enable_FlashCode_FirmwareImage2"),
	EnableFlashCode_ConfigurationScript("Enable_FlashCode_ConfigurationScript"),
	EnableFlashCode_NVParams("Enable_FlashCode_NVParams"),
	EnableOTP_NVDS("Enable_OTP_NVDS"),

	AppWebUpdatesURL("APP_WEB_UPDATES_URL", ToolType.AWU),
	RemoteSPsURL("REMOTE_SUPPORT_PACKS_URL", ToolType.SPU),
	/**
	 * Both constants return the same key string, so a store looked up by getKey sees them as a
	 * single entry.
	 */
	IgnoreSPUpdate("IGNORE_UPDATE_"), IgnoreAppUpdate("IGNORE_UPDATE_");
	
	private String key;
	/**
	 * This stays null for constants built with the one-argument constructor.
	 */
	private ToolType linkedFlag;
	
	private SettingKey(String key)
	{
		this.key = key;
	}
	
	private SettingKey(String key, ToolType linkedFlag)
	{
		this.key = key;
		this.linkedFlag = linkedFlag;
	}
	
	public ToolType getFlag()
	{
		return linkedFlag;
	}
	
	public String getKey()
	{
		return key;
	}
	
	/**
	 * Constants are checked in declaration order, and the first one whose flag equals the given
	 * flag is returned. Constants without a flag are skipped, which also avoids calling equals on
	 * null. If nothing matches, including when the flag is null, the method returns null.
	 */
	public static SettingKey fromFlag(ToolType flag)
	{
		for(SettingKey key : values()) {
			if(key.getFlag() == null) {
			    continue;
			}
			if(key.getFlag().equals(flag)) {
			    return key;
			}
		}
		return null;
	}
}
