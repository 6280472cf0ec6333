package com.Framework;

/**
 * Kind of a project; the name is stored in the project file.
 */
public enum ProjectType {
	DEVELOPMENT, PARALLEL;
}
