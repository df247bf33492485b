/*
 * Holds a RecyclerView with a Lottie animation, a text, an icon and their ConstraintLayout root,
 * all supplied by the caller. getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class RecyclerAnimBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView emptyAnimation;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final AppCompatImageView iconImage;

  /**
   * The binding only stores the list; it sets no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Parameter order differs from field order, but every parameter has a distinct declared type, so
   * a mix-up is unlikely to compile.
   */
  public RecyclerAnimBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconImage, @NonNull RecyclerView recyclerView,
      @NonNull LottieAnimationView emptyAnimation, @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.emptyAnimation = emptyAnimation;
    this.emptyText = emptyText;
    this.iconImage = iconImage;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
