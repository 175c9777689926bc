// Stand-in for SwipeRevealLayout (com.chauthai), written for this app.
package com.chauthai.swipereveallayout;

import android.os.Bundle;
import java.util.*;

/** Remembers which row ids are open across view recycling; with openOnlyOne, opening one closes the rest. */
public class ViewBinderHelper {
  private final Set<String> openIds = new HashSet<>();
  private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
  private boolean openOnlyOne;

  public void setOpenOnlyOne(boolean b) { openOnlyOne = b; }

  public void bind(SwipeRevealLayout layout, String id) {
    if (layout == null) return;
    layouts.values().remove(layout);
    layouts.put(id, layout);
    // Bind takes over the layout's SwipeListener here, so a listener set before bind is dropped.
    // The library tracks state through a separate internal listener.
    layout.setSwipeListener(null);
    if (openIds.contains(id)) layout.open(false); else layout.close(false);
    layout.setSwipeListener(new SwipeRevealLayout.SwipeListener() {
      public void onOpened(SwipeRevealLayout v) {
        if (openOnlyOne) {
          openIds.clear();
          for (SwipeRevealLayout other : layouts.values()) if (other != v) other.close(true);
        }
        openIds.add(id);
      }
      public void onClosed(SwipeRevealLayout v) { openIds.remove(id); }
    });
  }

  public void saveStates(Bundle out) { out.putStringArrayList("openIds", new ArrayList<>(openIds)); }

  public void restoreStates(Bundle in) {
    List<String> ids = in == null ? null : in.getStringArrayList("openIds");
    if (ids == null) return;
    openIds.clear();
    openIds.addAll(ids);
    for (Map.Entry<String, SwipeRevealLayout> e : layouts.entrySet()) e.getValue().set(ids.contains(e.getKey()), false);
  }
}
