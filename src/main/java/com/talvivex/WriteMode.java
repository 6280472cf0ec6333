package com.talvivex;

/**
 * OPEN modes truncate the file; APPEND and EOF add to it.
 */
public enum WriteMode
{
	OPEN,			// overwrite the file, don't write the EOF line
	APPEND,			// append to the file, don't write the EOF line
	EOF,			// append to the file and write the EOF line
	OPEN_AND_EOF,	// overwrite the file and write the EOF line
}
