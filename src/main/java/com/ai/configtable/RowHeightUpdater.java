/*
 * A Runnable that ConfigTableRenderer queues to resize one row after the renderer call. It sets
 * the row's height from the number of wrapped text lines.
 */
package com.ai.configtable;

class RowHeightUpdater implements Runnable {
	//! Reference to outer class
	final ConfigTableRenderer renderer;
	//! Paramlist. See run function
	private final MemoryTable memTable;
	private final int stringHeight;
	private final int row;

	RowHeightUpdater(ConfigTableRenderer renderer, MemoryTable memTable, int row, int stringHeight) {
	    this.renderer = renderer;
        this.memTable = memTable;
        this.row = row;
        this.stringHeight = stringHeight;
    }

    /**
     * Scheduled from {@link ConfigTableRenderer#getTableCellRendererComponent}
     */
    @Override
    public void run() {
        // 20 pixels per line plus 14, so 3 lines give 74 pixels.
        memTable.setRowHeight(row, (20 * stringHeight) + 14);
    }
}
