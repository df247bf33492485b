/*
 * Stores seven views of a layout with a ConstraintLayout root: two buttons, a ShadowLayout, two
 * labels and a LottieAnimationView. Each view is kept in a final field set by the constructor, and
 * getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.telraren.ui.custom.generic.ShadowLayout;

public final class ShadowButtonBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final ShadowLayout shadowContainer;

  @NonNull
  public final TextView label;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final TextView secondaryLabel;

  @NonNull
  public final AppCompatButton secondaryButton;

  /**
   * Arguments of the same type sit apart in the list: button is second and secondaryButton last,
   * label is fourth and secondaryLabel sixth. A wrong order is not caught by the compiler and
   * would make each field refer to the other view.
   */
  public ShadowButtonBinding(@NonNull ConstraintLayout root, @NonNull AppCompatButton button,
      @NonNull ShadowLayout shadowContainer, @NonNull TextView label,
      @NonNull LottieAnimationView animation, @NonNull TextView secondaryLabel,
      @NonNull AppCompatButton secondaryButton) {
    this.root = root;
    this.button = button;
    this.shadowContainer = shadowContainer;
    this.label = label;
    this.animation = animation;
    this.secondaryLabel = secondaryLabel;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

}
