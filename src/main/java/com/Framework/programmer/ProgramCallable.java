/*
 * Wraps one programming request so it can run as a Callable. It first initialises the owner, then
 * either downloads firmware over the Java serial path or uploads the bootloader, and returns the
 * owner's integer result.
 */
package com.Framework.programmer;

import com.Framework.Main.ProgrammerMain;

import java.util.concurrent.Callable;

/**
 * Auxiliary class used by the {@link BootloaderProgrammer} to store activities to perform over user requests.
 */
class ProgramCallable implements Callable
{
	final BootloaderProgrammer owner; private final String port; private final BootloaderState state; private final byte[] data; private final String path; private final String config; private final boolean verify;
	
	ProgramCallable(BootloaderProgrammer aOwner, String aPort, BootloaderState aState, byte[] aData, String aPath, String aConfig, boolean aVerify)
	{
		owner = aOwner;
		port = aPort;
		state = aState;
		data = aData;
		path = aPath;
		config = aConfig;
		verify = aVerify;
	}
	
	public Integer execute()
	{
		owner.init();
		// The state is used only on the serial path, while config and verify are used only by the
		// bootloader upload.
		if (ProgrammerMain.isSerialJava())
		{
			return owner.downloadFirmware(port, state, data, path);
		}
		else { return owner.uploadBootloader(port, data, path, config, verify); }
	}
	
	public Object call() { return execute(); }
}
