/*
 * Touch listener whose behaviour is chosen by the int mode given at construction.
 */
package app.facebook.graph;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.search.SearchView;

public final class FocusOnTouchListener implements View.OnTouchListener {

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    int i = this.mode;
    // Mode 0 takes focus on touch; any other mode defers to SearchView.
    switch (i) {
      case 0:
      if (!v.hasFocus()) {
        v.requestFocus();
      }
      // Returning false leaves the touch unconsumed, so the view still handles it normally after
      // taking focus.
      return false;

      default:
      return SearchView.i(v, event);
    }
  }

  public final int mode;

  public FocusOnTouchListener(int mode) {
      this.mode = mode;
  }
}
