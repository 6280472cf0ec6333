/*
 * Holds one shared static RegisterMap instance, exposed as a HashMap.
 */
package com.Framework.programmer;

import java.util.HashMap;

public class MapHolder
{
  public static final HashMap registerMap = new RegisterMap();
}
