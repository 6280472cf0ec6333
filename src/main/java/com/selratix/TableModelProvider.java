/*
 * Supplies a primary and a secondary QSPI flash page model.
 */
package com.selratix;

import com.w.flash.QspiFlashPage;

public interface TableModelProvider {
	QspiFlashPage getPrimaryModel();
	QspiFlashPage getSecondaryModel();
}
