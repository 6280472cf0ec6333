/*
 * Records a device path split on '/', takes the ttyUSB name and number from its last segment, and
 * tests whether two devices share a parent by comparing their path tokens.
 */
package com.Framework.tty;

import java.util.Arrays;

public class TtyUsbDevice
{

  public String getTtyName()
  {
    return this.ttyName;
  }

  public void setTtyName(String ttyName)
  {
    this.ttyName = ttyName;
  }

  public String getDevicePath()
  {
    return this.devicePath;
  }

  public void setDevicePath(String devicePath)
  {
    this.devicePath = devicePath;
    String[] parts = devicePath.split("/");
    setDevicePathTokens(parts);
    // The name and number are set only when the last segment contains ttyUSB, and otherwise keep
    // their earlier values. For "ttyUSB0", substring(6) gives "0", so the number is 0.
    if (parts[(parts.length - 1)].contains("ttyUSB"))
    {
      String ttyName = new String(parts[(parts.length - 1)]);
      setTtyName(ttyName);
      setTtyNumber(new Integer(getTtyName().substring(6)).intValue());
    }
  }

  public String[] getDevicePathTokens()
  {
    return this.devicePathTokens;
  }

  public void setDevicePathTokens(String[] devicePathTokens)
  {
    this.devicePathTokens = devicePathTokens;
  }

  public int getTtyNumber()
  {
    return this.ttyNumber;
  }

  public void setTtyNumber(int ttyNumber)
  {
    this.ttyNumber = ttyNumber;
  }

  public boolean isSameFamily(TtyUsbDevice device)
  {
    String[] possibleSiblings = getDevicePathTokens();
    String[] possibleParent = device.getDevicePathTokens();

    // Paths of different depth are never the same family.
    if ((possibleSiblings != null) && (possibleParent != null) && (possibleSiblings.length == possibleParent.length))
    {
      // With three or fewer tokens the method falls through to false.
      if (possibleSiblings.length > 3)
      {
        // Every token except the last two must match exactly. For /sys/a/b/1-2:1.0/ttyUSB0 the
        // split gives "", sys, a, b, 1-2:1.0, ttyUSB0, so "", sys, a and b are compared.
        for (int i1 = 0; i1 < possibleSiblings.length - 2; i1++)
        {
          if (!possibleSiblings[i1].equals(possibleParent[i1]))
          {
            return false;
          }
        }
        String sibling = possibleSiblings[(possibleSiblings.length - 2)];
        String parent = possibleParent[(possibleParent.length - 2)];

        if (sibling.length() != parent.length())
          return false;

        // The second-to-last tokens must have the same length and agree before the first colon, so
        // 1-2:1.0 and 1-2:1.2 match.
        String[] siblingTokens = sibling.split(":");
        String[] parentTokens = parent.split(":");

        if (!siblingTokens[0].equals(parentTokens[0]))
          return false;

        return true;
      }
    }
    else
      return false;
    return false;
  }

  public String toString()
  {
    return "TTYUsbDevice [ttyName=" + this.ttyName + ", ttyNumber=" + this.ttyNumber + ", DevicePath=" + this.devicePath + ", DevicePathTokens=" + 
      Arrays.toString(this.devicePathTokens) + "]";
  }

  private String ttyName = "";

  private int ttyNumber;

  private String devicePath = "";

  private String[] devicePathTokens;
}
