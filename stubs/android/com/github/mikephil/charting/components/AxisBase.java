// Stand-in for MPAndroidChart, written for this app.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisBase {
  private IAxisValueFormatter valueFormatter;
  private float granularity = 1f;
  private boolean granularityEnabled, enabled = true;
  private int labelCount = 6;

  public IAxisValueFormatter getValueFormatter() { return valueFormatter; }
  public void setValueFormatter(IAxisValueFormatter f) { valueFormatter = f; }
  public float getGranularity() { return granularity; }
  public void setGranularity(float g) { granularity = g; }
  public boolean isGranularityEnabled() { return granularityEnabled; }
  public void setGranularityEnabled(boolean b) { granularityEnabled = b; }
  public int getLabelCount() { return labelCount; }
  public void setLabelCount(int n) { labelCount = n; }
  public boolean isEnabled() { return enabled; }
  public void setEnabled(boolean b) { enabled = b; }
  /**
   * Both are no-ops here; the library draws these lines.
   */
  public void setDrawZeroLine(boolean b) { }
  public void enableGridDashedLine(float length, float space, float phase) { }
}
