package com.ai.configtable;

class RowCollapser implements Runnable {
	//! Reference to outer class
	final ConfigTableRenderer renderer;
	//! Paramlist. See run function
	private final MemoryTable memTable;
	private final int row;

	RowCollapser(ConfigTableRenderer renderer, MemoryTable memTable, int row) {
	    this.renderer = renderer;
        this.memTable = memTable;
        this.row = row;
    }

    /**
     * Scheduled from {@link ConfigTableRenderer#getTableCellRendererComponent}
     */
    @Override
    public void run() {
    	// 1 pixel is the smallest height JTable accepts, so the row stays in the model but is
    	// practically hidden.
    	memTable.setRowHeight(row, 1);
    }
}
