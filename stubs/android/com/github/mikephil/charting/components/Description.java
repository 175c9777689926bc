// Stand-in for MPAndroidChart, written for this app.
package com.github.mikephil.charting.components;

public class Description {
  private boolean enabled = true;

  public boolean isEnabled() { return enabled; }
  public void setEnabled(boolean b) { enabled = b; }
}
