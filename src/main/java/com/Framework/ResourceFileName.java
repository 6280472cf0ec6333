// Schema and data files the tool keeps in its XMLs_XSDs folder.
package com.Framework;

public enum ResourceFileName
{
	RAMConfig("RAMConfig.xsd"),
	XtalConfig("XtalConfig.xsd"),
	SelraTix_xsd("SelraTix.xsd"),
	GFXFPSEstimationSenario("GFXFPSEstimationSenario.xsd"),
	FlashDataConfig("FlashDataConfig.xsd"),
	AppWebUpdates_xsd("AppWebUpdates.xsd"),
	AppWebUpdates_xml("AppWebUpdates.xml"),
	OnlineResources("OnlineResources.xsd"),
	LatestSupportPacks("LatestSupportPacks.xsd"),
	OnlineSupportPacks("OnlineSupportPacks.xsd"),
	BundledSupportPacks("BundledSupportPacks.xsd"),
	info("info.xml");

	private final String fileName;

	ResourceFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public String getFileName()
	{
		return fileName;
	}
}
