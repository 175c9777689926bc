// Stand-in for SwipeRevealLayout (com.chauthai), written for this app.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.*;

/** Child 0 (secondary) sits at the right edge under child 1 (main); dragging main left reveals it, right hides it. */
public class SwipeRevealLayout extends ViewGroup {
  public interface SwipeListener {
    void onOpened(SwipeRevealLayout view);
    void onClosed(SwipeRevealLayout view);
  }

  private boolean opened, dragging;
  private float downX, downY, lastX;
  private SwipeListener listener;

  public SwipeRevealLayout(Context context) { super(context); }
  /**
   * The attributes go only to ViewGroup; the library's dragEdge and mode attributes are not read,
   * so the hidden view always sits at the right.
   */
  public SwipeRevealLayout(Context context, AttributeSet attrs) { super(context, attrs); }

  public void setSwipeListener(SwipeListener l) { listener = l; }
  public boolean isOpened() { return opened; }
  public void open(boolean animation) { set(true, animation); }
  public void close(boolean animation) { set(false, animation); }

  void set(boolean open, boolean animation) {
    boolean changed = opened != open;
    opened = open;
    View main = getChildAt(1);
    if (main != null) {
      float to = open ? -getChildAt(0).getMeasuredWidth() : 0f;
      main.animate().cancel();
      if (animation && isAttachedToWindow()) main.animate().translationX(to).setDuration(200); else main.setTranslationX(to);
    }
    if (changed && listener != null) {
      if (open) listener.onOpened(this); else listener.onClosed(this);
    }
  }

  @Override
  protected void onMeasure(int ws, int hs) {
    int w = 0, h = 0;
    for (int i = 0; i < getChildCount(); i++) {
      View c = getChildAt(i);
      measureChild(c, ws, hs);
      w = Math.max(w, c.getMeasuredWidth());
      h = Math.max(h, c.getMeasuredHeight());
    }
    setMeasuredDimension(resolveSize(w, ws), resolveSize(h, hs));
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    for (int i = 0; i < getChildCount(); i++) {
      View c = getChildAt(i);
      int left = i == 0 && getChildCount() > 1 ? r - l - c.getMeasuredWidth() : 0;
      c.layout(left, 0, left + c.getMeasuredWidth(), i == 0 ? b - t : c.getMeasuredHeight());
    }
    if (changed && !dragging) set(opened, false);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent e) { drag(e); return dragging; }

  @Override
  public boolean onTouchEvent(MotionEvent e) {
    if (e.getActionMasked() == MotionEvent.ACTION_UP && !dragging) performClick();
    drag(e);
    return true;
  }

  private void drag(MotionEvent e) {
    float x = e.getX(), dx = x - downX;
    View main = getChildAt(1);
    int action = e.getActionMasked();
    if (action == MotionEvent.ACTION_DOWN) {
      downX = lastX = x;
      downY = e.getY();
      dragging = false;
    } else if (action == MotionEvent.ACTION_MOVE) {
      if (!dragging && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop() && Math.abs(dx) > Math.abs(e.getY() - downY)) {
        dragging = true;
        getParent().requestDisallowInterceptTouchEvent(true);
      }
      if (dragging && main != null) main.setTranslationX(Math.max(-getChildAt(0).getWidth(), Math.min(0f, main.getTranslationX() + x - lastX)));
      lastX = x;
    } else if (dragging) {
      // On release only the drag direction counts: any net left movement opens and any net right
      // movement closes. The library also weighs fling speed and how far the row moved.
      dragging = false;
      set(dx < 0, true);
    }
  }
}
