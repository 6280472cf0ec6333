/*
 * An ArrayList tied to a page; it starts with one Boolean.TRUE element.
 */
package com.w.flash;

import java.util.ArrayList;

class FlagList extends ArrayList
{
  private static final long serialVersionUID = 1L;
  final QspiFlashPage toolWindow;

  FlagList(QspiFlashPage toolWindow)
  {
    this.toolWindow = toolWindow;
    add(Boolean.TRUE);
  }
}
