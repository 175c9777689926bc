// Stand-in for MPAndroidChart, written for this app.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {
  private final List<LineDataSet> dataSets;
  private float xMin, xMax, yMin, yMax;
  private int count;

  public LineData(List<? extends LineDataSet> sets) { dataSets = new ArrayList<>(sets); notifyDataChanged(); }

  public List<LineDataSet> getDataSets() { return dataSets; }
  public int getDataSetCount() { return dataSets.size(); }
  public int getEntryCount() { return count; }
  public float getXMin() { return xMin; }
  public float getXMax() { return xMax; }
  public float getYMin() { return yMin; }
  public float getYMax() { return yMax; }

  public void notifyDataChanged() {
    count = 0;
    for (LineDataSet s : dataSets) for (Entry e : s.getEntries()) {
      boolean first = count++ == 0;
      xMin = first ? e.getX() : Math.min(xMin, e.getX());
      xMax = first ? e.getX() : Math.max(xMax, e.getX());
      yMin = first ? e.getY() : Math.min(yMin, e.getY());
      yMax = first ? e.getY() : Math.max(yMax, e.getY());
    }
    // With no entries every extreme is 0 here; MPAndroidChart leaves minimums at Float.MAX_VALUE
    // and maximums at its negative.
    if (count == 0) xMin = xMax = yMin = yMax = 0f;
  }
}
