/*
 * Deferred row resize for wrapped editor text, where height is a line count. The row becomes 14 px
 * plus 20 px per line, so 3 lines give 74 px.
 */
package com.ai.configtable;

class WrappedRowHeightTask implements Runnable {
	final RegisterCellEditor editor;
	private final int row;
	private final int height;

	WrappedRowHeightTask(RegisterCellEditor editor, int row, int height) {
		super();
		this.editor = editor;
		this.row = row;
		this.height = height;
	}

	@Override
	public void run() {
		editor.owner.self.setRowHeight(row, 14 + 20 * height);
	}

}
