package com.Framework;

public enum ProjectType {
	DEVELOPMENT, PARALLEL;
}
