/*
 * Orders map entries by their Integer keys in ascending order; compare casts both arguments to
 * Map.Entry and delegates to compareEntries.
 */
package com.w.flash;

import java.util.Comparator;
import java.util.Map;

class EntryKeyComparator
  implements Comparator
{
  final QspiFlashPage toolWindow;

  EntryKeyComparator(QspiFlashPage toolWindow)
  {
    this.toolWindow = toolWindow;
  }

  public int compareEntries(Map.Entry cfg1, Map.Entry cfg2)
  {
    // The keys must be Integer or the cast throws; for example, keys 3 and 7 give -1, and equal
    // keys give 0.
    if (((Integer)cfg1.getKey()).intValue() > ((Integer)cfg2.getKey()).intValue())
      return 1;
    if (((Integer)cfg1.getKey()).intValue() < ((Integer)cfg2.getKey()).intValue())
      return -1;
    return 0;
  }

  public int compare(Object cfg1, Object cfg2)
  {
    return compareEntries((Map.Entry)cfg1, (Map.Entry)cfg2);
  }
}
