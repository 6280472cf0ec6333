/*
 * Mutable closed interval with an enabled flag that starts as true; min and max are never checked
 * against each other.
 */
package com.torvinor.trace;

public class Range {

  protected double min;
  protected double max;
  
  protected boolean enabled;
  
  public Range(double min, double max) {
    this.min = min;
    this.max = max;  
    enabled = true;
  }

  public double getMin() {
    return min;
  }

  public void setMin(double min) {
    this.min = min;
  }

  public double getMax() {
    return max;
  }

  public void setMax(double max) {
    this.max = max;
  }

  public boolean contains(double time) {
    // Both ends are inclusive, so Range(1,3) contains both 1 and 3.
    if (time>=min && time<=max)
      return true;
    return false;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
  
  /**
   * The width is negative when min exceeds max.
   */
  public double width() {
    return max-min;
  }
  
}
