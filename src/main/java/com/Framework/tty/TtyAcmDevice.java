/*
 * Holds a tty name and the number parsed from it.
 */
package com.Framework.tty;

public class TtyAcmDevice
{

  public void setTtyName(String ttyName)
  {
    this.ttyName = ttyName;
    // The number is read from index 6 onward, so "ttyACM3" gives 3. A shorter or non-numeric name
    // throws.
    setTtyNumber(new Integer(getTtyName().substring(6)).intValue());
  }

  public String getTtyName()
  {
    return this.ttyName;
  }

  public String toString()
  {
    return "TTYAcmDevice [ttyName=" + this.ttyName + ", ttyNumber=" + this.ttyNumber + "]";
  }

  public int getTtyNumber()
  {
    return this.ttyNumber;
  }

  public void setTtyNumber(int ttyNumber)
  {
    this.ttyNumber = ttyNumber;
  }

  private String ttyName = "";

  private int ttyNumber;

}
