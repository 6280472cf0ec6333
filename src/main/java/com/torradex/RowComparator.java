/*
 * Orders REGISTERS_ONLY leaf rows by their column 3 text with <html> tags removed. It falls back
 * to the HexNumber in column 0 when one name starts with the other, or when the two are the
 * configured paired names in either order, ignoring case.
 */
package com.torradex;

import com.Framework.HexNumber;
import com.Framework.ToolSettings;

import java.util.Comparator;

class RowComparator implements Comparator {
    final RegisterTableBuilder owner;

    RowComparator(RegisterTableBuilder builder) {
        owner = builder;
    }

    /**
     * "CTRL" against "CTRL2" is ordered by address, and so are two equal names.
     */
    public int compareRows(Object[] o1, Object[] o2) {
        String a1 = (String) o1[3];
        String a2 = (String) o2[3];

        // strip off html if found
        a1 = a1.replace("<html>", "").replace("</html>", "");
        a2 = a2.replace("<html>", "").replace("</html>", "");

        // related names are ordered by address, the rest by name
        if (a1.startsWith(a2) || a2.startsWith(a1) ||
                (a1.equalsIgnoreCase(ToolSettings.firstPairedName) && a2.equalsIgnoreCase(ToolSettings.secondPairedName))
                || (a1.equalsIgnoreCase(ToolSettings.secondPairedName) && a2.equalsIgnoreCase(ToolSettings.firstPairedName))) {
            return ((HexNumber) o1[0]).compareValue((HexNumber) o2[0]);
        }

        return a1.compareTo(a2);
    }

    public int compare(Object o1, Object o2) {
        return compareRows((Object[]) o1, (Object[]) o2);
    }
}
