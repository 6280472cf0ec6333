/*
 * Callback receiving a file path, two mode flags and a regex.
 */
package com.selratix;

public interface FileActionListener {
	void onFileAction(String filePath, boolean writeOrReadMem, boolean updateFileOrTable, String regex);
}
