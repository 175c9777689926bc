// Stand-in for MPAndroidChart, written for this app.
package com.github.mikephil.charting.data;

import android.graphics.DashPathEffect;
import com.github.mikephil.charting.formatter.IValueFormatter;
import java.util.List;

public class LineDataSet {
  public enum Mode { LINEAR, CUBIC_BEZIER }

  private final List<Entry> entries;
  private IValueFormatter valueFormatter;
  private int color = 0xFF8CEAFF;
  private float lineWidth = 1f, circleRadius = 4f, circleHoleRadius = 2f, valueTextSize = 17f;
  private Mode mode = Mode.LINEAR;

  public LineDataSet(List<Entry> entries, String label) { this.entries = entries; }

  public List<Entry> getEntries() { return entries; }
  public IValueFormatter getValueFormatter() { return valueFormatter; }
  public void setValueFormatter(IValueFormatter f) { valueFormatter = f; }
  public int getColor() { return color; }
  public void setColor(int c) { color = c; }
  public float getLineWidth() { return lineWidth; }
  /**
   * Sizes are kept as given; the library converts line width and value text size from dp to
   * pixels.
   */
  public void setLineWidth(float w) { lineWidth = w; }
  public float getCircleRadius() { return circleRadius; }
  public void setCircleRadius(float r) { circleRadius = r; }
  public float getCircleHoleRadius() { return circleHoleRadius; }
  public void setCircleHoleRadius(float r) { circleHoleRadius = r; }
  public float getValueTextSize() { return valueTextSize; }
  public void setValueTextSize(float s) { valueTextSize = s; }
  public Mode getMode() { return mode; }
  public void setMode(Mode m) { mode = m; }
  // circle, icon and legend styling is not drawn here
  public void setCircleColor(int c) { }
  public void setDrawIcons(boolean b) { }
  public void setDrawCircleHole(boolean b) { }
  public void setFormLineWidth(float w) { }
  public void setFormLineDashEffect(DashPathEffect e) { }
  public void setFormSize(float s) { }
}
