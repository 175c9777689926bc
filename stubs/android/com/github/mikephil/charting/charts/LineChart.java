// Stand-in for MPAndroidChart, written for this app.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.*;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.*;
import com.github.mikephil.charting.formatter.*;
import com.github.mikephil.charting.utils.ViewPortHandler;
import java.util.ArrayList;
import java.util.List;

/** Draws each data set as a polyline in its colour, with point values and x labels. */
public class LineChart extends Chart {
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final ViewPortHandler viewPort = new ViewPortHandler();

  public LineChart(Context context) { super(context, null); }
  public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

  /** One x axis label per whole x from 0 to the last entry; empty with no data. */
  public List<String> getXLabels() {
    List<String> out = new ArrayList<>();
    IAxisValueFormatter f = xAxis.getValueFormatter();
    for (int i = 0; data != null && data.getEntryCount() > 0 && i <= (int) data.getXMax(); i++) {
      out.add(f != null ? f.getFormattedValue(i, xAxis) : String.valueOf(i));
    }
    return out;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    int w = getWidth(), h = getHeight();
    if (data == null || data.getEntryCount() == 0) {
      canvas.drawText(noDataText, w / 2f, h / 2f, infoPaint);
      return;
    }
    data.notifyDataChanged();
    float top = 24f, bottom = h - 90f, yMin = data.getYMin(), ySpan = Math.max(data.getYMax() - yMin, 1f);
    float lo = getLowestVisibleX(), sx = (w - 48f) / getVisibleXRange();
    paint.setTextAlign(Paint.Align.CENTER);
    List<LineDataSet> sets = data.getDataSets();
    for (int i = 0; i < sets.size(); i++) {
      LineDataSet set = sets.get(i);
      IValueFormatter f = set.getValueFormatter();
      Path path = new Path();
      int n = 0;
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(set.getColor());
      paint.setTextSize(set.getValueTextSize());
      for (Entry e : set.getEntries()) {
        float x = 24f + (e.getX() - lo) * sx, y = bottom - (e.getY() - yMin) / ySpan * (bottom - top);
        // Segments are always straight: the set's Mode is ignored, while the library draws
        // CUBIC_BEZIER as curves. Circles, grid, y axis labels, legend and description are not
        // drawn.
        if (n++ == 0) path.moveTo(x, y); else path.lineTo(x, y);
        canvas.drawText(f != null ? f.getFormattedValue(e.getY(), e, i, viewPort) : "" + e.getY(), x, y - 8f, paint);
      }
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(set.getLineWidth());
      canvas.drawPath(path, paint);
    }
    if (!xAxis.isEnabled()) return;
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(Color.BLACK);
    paint.setTextSize(24f);
    List<String> labels = getXLabels();
    for (int i = 0; i < labels.size(); i++) {
      // Labels are always drawn below the plot whatever the axis position, while the library puts
      // them on the side that is set, which is the top by default.
      float x = 24f + (i - lo) * sx, y = bottom + 40f;
      canvas.save();
      canvas.rotate(xAxis.getLabelRotationAngle(), x, y);
      canvas.drawText(labels.get(i), x, y, paint);
      canvas.restore();
    }
  }
}
