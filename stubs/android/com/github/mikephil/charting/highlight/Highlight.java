// Stand-in for MPAndroidChart, written for this app.
package com.github.mikephil.charting.highlight;

public class Highlight { }
