package com.Framework;

public enum SpotarStatus {
	SPOTAR_SRV_STARTED, SPOTAR_CMP_OK, SPOTAR_IMG_STARTED;
}
