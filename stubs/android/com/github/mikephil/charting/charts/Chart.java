// Stand-in for MPAndroidChart, written for this app.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.components.*;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.listener.*;

/** Holds a chart's data, axes and settings; LineChart draws them. */
public abstract class Chart extends View {
  public static final int PAINT_INFO = 7, PAINT_DESCRIPTION = 11;

  protected LineData data;
  protected final XAxis xAxis = new XAxis();
  protected final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
  protected final Description description = new Description();
  protected final Paint infoPaint = new Paint(1), descPaint = new Paint(1);
  protected String noDataText = "No chart data available.";
  protected float visibleMin, visibleMax, viewX;
  protected boolean touch = true, drag = true, scale = true, pinchZoom, gridBackground;
  /**
   * These listeners are only stored. The stub has no touch handling, so unlike the library it
   * never calls them.
   */
  protected OnChartGestureListener gestureListener;
  protected OnChartValueSelectedListener selectedListener;

  public Chart(Context context, AttributeSet attrs) {
    super(context, attrs);
    infoPaint.setTextAlign(Paint.Align.CENTER);
    infoPaint.setTextSize(36f);
  }

  public LineData getData() { return data; }
  public void setData(LineData d) { data = d; invalidate(); }
  public void clear() { data = null; invalidate(); }
  public void notifyDataSetChanged() { if (data != null) data.notifyDataChanged(); invalidate(); }
  public XAxis getXAxis() { return xAxis; }
  public YAxis getAxisLeft() { return axisLeft; }
  public YAxis getAxisRight() { return axisRight; }
  public Description getDescription() { return description; }
  public Paint getPaint(int which) { return which == PAINT_INFO ? infoPaint : which == PAINT_DESCRIPTION ? descPaint : null; }
  public void setNoDataText(String t) { noDataText = t; }
  public void setNoDataTextColor(int c) { infoPaint.setColor(c); }
  public float getXChartMin() { return data == null ? 0f : data.getXMin(); }
  public void setVisibleXRange(float min, float max) { visibleMin = min; visibleMax = max; invalidate(); }
  public void moveViewToX(float x) { viewX = x; invalidate(); }

  // shown x window: the data's x span within the visible range set, its left edge kept inside the data
  public float getVisibleXRange() {
    float r = data == null ? 0f : data.getXMax() - data.getXMin();
    r = Math.max(visibleMax > 0 ? Math.min(r, visibleMax) : r, visibleMin);
    return r > 0 ? r : 1f;
  }
  public float getLowestVisibleX() {
    return Math.max(getXChartMin(), Math.min(viewX, (data == null ? 0f : data.getXMax()) - getVisibleXRange()));
  }

  /**
   * Only redraws; the library animates the values in over millis.
   */
  public void animateY(int millis) { invalidate(); }
  public void setTouchEnabled(boolean b) { touch = b; }
  public boolean isDragEnabled() { return drag; }
  public void setDragEnabled(boolean b) { drag = b; }
  public void setScaleEnabled(boolean b) { scale = b; }
  public void setPinchZoom(boolean b) { pinchZoom = b; }
  public void setDrawGridBackground(boolean b) { gridBackground = b; }
  public OnChartGestureListener getOnChartGestureListener() { return gestureListener; }
  public void setOnChartGestureListener(OnChartGestureListener l) { gestureListener = l; }
  public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { selectedListener = l; }
}
