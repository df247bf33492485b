/*
 * Keeps a ConstraintLayout root together with two AppCompatButtons, an image and a label in final
 * fields. getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TwoButtonBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatButton primaryButton;

  @NonNull
  public final AppCompatButton secondaryButton;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final TextView label;

  /**
   * primaryButton and secondaryButton are adjacent parameters of one type, so swapping them
   * compiles and makes each field refer to the other button, along with anything a caller later
   * attaches to it.
   */
  public TwoButtonBinding2(@NonNull ConstraintLayout root,
      @NonNull AppCompatButton primaryButton, @NonNull AppCompatButton secondaryButton,
      @NonNull AppCompatImageView image, @NonNull TextView label) {
    this.root = root;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.image = image;
    this.label = label;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

}
