package com.Framework;

public enum ProgrammingMode {
	DEVELOPMENT, PARALLEL;
}
