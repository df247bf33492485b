/*
 * Bundles a ConstraintLayout with a Lottie animation view, a text view and a nested
 * StatsChartBinding as final fields set once in the constructor; getRoot returns the layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class LottieBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  /**
   * Holds another binding object rather than a view, so the views under it are reached through
   * that binding's own fields.
   */
  @NonNull
  public final StatsChartBinding placeholder;

  @NonNull
  public final TextView textView;

  public LottieBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull StatsChartBinding placeholder,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.placeholder = placeholder;
    this.textView = textView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
