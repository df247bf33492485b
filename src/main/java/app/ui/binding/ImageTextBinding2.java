/*
 * Keeps a ConstraintLayout root, an image, a second ConstraintLayout named container, and a label.
 * getRoot returns the outer root, not container. Both layouts share a type, so swapping the
 * constructor's first and third arguments would compile without error.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ImageTextBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView label;

  public ImageTextBinding2(@NonNull ConstraintLayout root, @NonNull AppCompatImageView image,
      @NonNull ConstraintLayout container, @NonNull TextView label) {
    this.root = root;
    this.image = image;
    this.container = container;
    this.label = label;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

}
