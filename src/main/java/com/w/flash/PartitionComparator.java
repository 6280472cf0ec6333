/*
 * Orders PropertyNode objects by comparing their getTarget values; compare casts both arguments
 * and delegates to comparePartitions.
 */
package com.w.flash;

import com.ai.grid.register.PropertyNode;

import java.util.Comparator;

class PartitionComparator
  implements Comparator
{
  final QspiFlashPage toolWindow;

  PartitionComparator(QspiFlashPage toolWindow)
  {
    this.toolWindow = toolWindow;
  }

  public int comparePartitions(PropertyNode cfg1, PropertyNode cfg2)
  {
    // Only the sign of compareTo is kept, so the result is always -1, 0 or 1.
    if (cfg1.getTarget().compareTo(cfg2.getTarget()) > 0)
      return 1;
    if (cfg1.getTarget().compareTo(cfg2.getTarget()) < 0)
      return -1;
    return 0;
  }

  public int compare(Object cfg1, Object cfg2)
  {
    return comparePartitions((PropertyNode)cfg1, (PropertyNode)cfg2);
  }
}
