package com.ixreno;

public class VersionReadHandler implements VersionReadCallback 
{
	@Override
	public void onVersion(LocalVersionInfo verInfo) 
	{		
		String version;
		// %X prints uppercase hex without padding, so 10 and 3 give A.3.
		version = String.format("%X.%X", verInfo.hciVer, verInfo.hciSubver);
		version = String.format("%X.%X", verInfo.hostVer, verInfo.hostSubver);
		version = String.format("%X.%X", verInfo.lmpVer, verInfo.lmpSubver);
	}
}
