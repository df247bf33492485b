/*
 * Holds the root and four children of a search list screen, namely an icon, an animation, a list
 * and the search field; the constructor only stores them, and getRoot returns the constraint
 * layout.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class SearchListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as AppCompatImageView here but as ImageView in SearchEmptyBinding, so code shared by
   * both screens can rely only on the ImageView type.
   */
  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final SearchView searchView;

  public SearchListBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView icon,
      @NonNull LottieAnimationView animation, @NonNull RecyclerView list,
      @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.icon = icon;
    this.animation = animation;
    this.list = list;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
