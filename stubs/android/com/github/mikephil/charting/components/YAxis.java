// Stand-in for MPAndroidChart, written for this app.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
  public void removeAllLimitLines() { }
  public void setDrawLimitLinesBehindData(boolean b) { }
}
