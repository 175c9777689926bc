/*
 * Hides the soft keyboard through InputMethodManager, using the window token of a given view.
 * hideSoftKeyboard uses the activity's focused view. hideKeyboardOnTuchScreen walks a view tree
 * recursively and gives each view that is not an EditText a touch listener that hides the
 * keyboard.
 */
package fg.mdp.heatstroke.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Hides the soft keyboard.
 */
public class KeyboardUtil {

    /***
     * Touching any view under view that is not a text field hides the keyboard.
     */
    public static void hideKeyboardOnTuchScreen(View view) {
        if (view == null) return;
        if (!(view instanceof EditText)) {
            // setOnTouchListener replaces any touch listener the view already had.
            view.setOnTouchListener((v, event) -> {
                hideKeyboard(v);
                // Returning false leaves the touch unconsumed, so the view's own click and scroll
                // handling still runs.
                return false;
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) hideKeyboardOnTuchScreen(group.getChildAt(i));
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity != null && activity.getCurrentFocus() != null) hideKeyboard(activity.getCurrentFocus());
    }

    private static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
