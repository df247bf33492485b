/*
 * Inflates the tutorial layout, whose top-level view is itself the ViewPager2, and wraps it so
 * that rootView and pager refer to the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.telraren.R;

public final class HomeTutorialBinding implements ViewBinding {
  @NonNull
  public final ViewPager2 rootView;

  @NonNull
  public final ViewPager2 pager;

  public HomeTutorialBinding(@NonNull ViewPager2 rootView, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.pager = pager;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not resolved against a container, so the
    // caller must add the returned view to one itself.
    View rootView = inflater.inflate(R.layout.fragment_home_tutorial, null, false);
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout's top-level element is anything other than
    // a ViewPager2.
    ViewPager2 pager = (ViewPager2) rootView;

    return new HomeTutorialBinding(pager, pager);
  }
}
