// Stand-in for MPAndroidChart, written for this app.
package com.github.mikephil.charting.listener;

public class ChartTouchListener {
  public enum ChartGesture { NONE, DRAG, PINCH_ZOOM, SINGLE_TAP, FLING }
}
