/*
 * Receives the local version info and formats the HCI, host and LMP version pairs as hexadecimal
 * major.minor text.
 */
package com.ixreno;

public class VersionReadHandler implements VersionReadCallback 
{
	@Override
	public void onVersion(LocalVersionInfo verInfo) 
	{		
		String version;
		version = String.format("%X.%X", verInfo.hci_ver, verInfo.hci_subver);
		version = String.format("%X.%X", verInfo.host_ver, verInfo.host_subver);
		version = String.format("%X.%X", verInfo.lmp_ver, verInfo.lmp_subver);
	}
}
