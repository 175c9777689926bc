// Stand-in for MPAndroidChart, written for this app.
package com.github.mikephil.charting.utils;

public class ViewPortHandler { }
