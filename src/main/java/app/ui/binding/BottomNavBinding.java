/*
 * Holds the two views of a bottom navigation layout, a coordinator layout as root and the
 * navigation control inside it, and exposes that root to callers through the ViewBinding getRoot
 * contract.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.telraren.ui.custom.navigation.BottomNavigation;

public final class BottomNavBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final BottomNavigation bottomNavigation;

  public BottomNavBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomNavigation bottomNavigation) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
