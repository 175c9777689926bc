// Stand-in for MPAndroidChart, written for this app.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
  /**
   * Two of the library's five positions.
   */
  public enum XAxisPosition { TOP, BOTTOM }

  private XAxisPosition position = XAxisPosition.TOP;
  private float labelRotationAngle;

  public XAxisPosition getPosition() { return position; }
  public void setPosition(XAxisPosition p) { position = p; }
  public float getLabelRotationAngle() { return labelRotationAngle; }
  public void setLabelRotationAngle(float a) { labelRotationAngle = a; }
}
