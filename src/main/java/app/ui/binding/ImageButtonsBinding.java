/*
 * Holds a FrameLayout root and four views of its layout: an image, a label and two
 * AppCompatButtons, primaryButton and secondaryButton, each kept in a final field. getRoot returns
 * the frame.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class ImageButtonsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatButton primaryButton;

  @NonNull
  public final TextView label;

  @NonNull
  public final AppCompatButton secondaryButton;

  /**
   * The arguments arrive in the order image, primaryButton, label, secondaryButton. Because the
   * two buttons share a type, passing them swapped still compiles and silently exchanges the
   * fields.
   */
  public ImageButtonsBinding(@NonNull FrameLayout root, @NonNull AppCompatImageView image,
      @NonNull AppCompatButton primaryButton, @NonNull TextView label,
      @NonNull AppCompatButton secondaryButton) {
    this.root = root;
    this.image = image;
    this.primaryButton = primaryButton;
    this.label = label;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

}
