/*
 * Holds the views of a layout whose root is a FrameLayout, along with an image, a label and a
 * button. The constructor sets each field once and none of them changes afterwards. getRoot
 * returns the FrameLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class FrameImageButtonBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final TextView label;

  @NonNull
  public final AppCompatButton button;

  public FrameImageButtonBinding(@NonNull FrameLayout root, @NonNull AppCompatImageView image,
      @NonNull TextView label, @NonNull AppCompatButton button) {
    this.root = root;
    this.image = image;
    this.label = label;
    this.button = button;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

}
