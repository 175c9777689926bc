// Stand-in for StickyHeaderDecoration (ca.barrenechea), written for this app.
package ca.barrenechea.widget.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import java.util.HashMap;
import java.util.Map;

/** Draws a header above each run of rows sharing a header id; the top row's header sticks at the top. */
@SuppressWarnings({"rawtypes", "unchecked"})
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
  private final StickyHeaderAdapter adapter;
  private final Map<Long, RecyclerView.ViewHolder> cache = new HashMap<>();

  public StickyHeaderDecoration(StickyHeaderAdapter adapter) { this.adapter = adapter; }

  private int position(RecyclerView parent, View child) {
    int pos = parent.getChildAdapterPosition(child);
    return parent.getAdapter() == null || pos >= parent.getAdapter().getItemCount() ? -1 : pos;
  }

  // Unlike the library, which gives no header and no space to rows whose header id is -1, this
  // stub treats -1 as an ordinary id, so such a run still gets a header.
  private boolean startsRun(int pos) { return pos == 0 || adapter.getHeaderId(pos - 1) != adapter.getHeaderId(pos); }

  public View getHeader(RecyclerView parent, int pos) {
    RecyclerView.ViewHolder holder = cache.get(adapter.getHeaderId(pos));
    if (holder == null) {
      holder = adapter.onCreateHeaderViewHolder(parent);
      adapter.onBindHeaderViewHolder(holder, pos);
      cache.put(adapter.getHeaderId(pos), holder);
    }
    View v = holder.itemView;
    int width = Math.max(parent.getWidth(), parent.getMeasuredWidth());
    if (v.isLayoutRequested() || v.getWidth() != width) {
      v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
      v.layout(0, 0, width, v.getMeasuredHeight());
    }
    return v;
  }

  @Override
  public void getItemOffsets(Rect out, View view, RecyclerView parent, RecyclerView.State state) {
    int pos = position(parent, view);
    out.set(0, pos >= 0 && startsRun(pos) ? getHeader(parent, pos).getHeight() : 0, 0, 0);
  }

  @Override
  public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    boolean first = true;
    for (int i = 0; i < parent.getChildCount(); i++) {
      int pos = position(parent, parent.getChildAt(i));
      if (pos < 0 || !first && !startsRun(pos)) continue;
      View header = getHeader(parent, pos);
      int y = (int) parent.getChildAt(i).getY() - header.getHeight();
      if (first) y = startsRun(pos) ? Math.max(0, y) : 0; // sticks at the top
      first = false;
      c.save();
      c.translate(0, y);
      header.draw(c);
      c.restore();
    }
  }
}
