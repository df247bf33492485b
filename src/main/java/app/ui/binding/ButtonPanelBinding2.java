/*
 * Keeps the views of a small panel (a confirm button, a title, a message and a close icon) in
 * public final fields, so callers reach them without looking them up by id. getRoot returns the
 * ConstraintLayout passed in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ButtonPanelBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final AppCompatImageView closeIcon;

  /**
   * Arguments are stored in the order given. Both texts share the TextView type, so swapping them
   * still compiles.
   */
  public ButtonPanelBinding2(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatButton confirmButton, @NonNull final TextView titleText,
      @NonNull final TextView messageText, @NonNull final AppCompatImageView closeIcon) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.titleText = titleText;
    this.messageText = messageText;
    this.closeIcon = closeIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
