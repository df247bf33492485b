package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of a chat room row (item_chat_room): the views the row shows; the separator is not kept.
 */
public final class ChatRoomItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivIndicator;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final TextView tvActive;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View vStatusIndicator;

  @NonNull
  public final View vUnreadBackground;

  public ChatRoomItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivIndicator, @NonNull AppCompatImageView ivLogo,
      @NonNull TextView tvActive, @NonNull TextView tvName, @NonNull TextView tvStatus,
      @NonNull TextView tvTime, @NonNull View vStatusIndicator, @NonNull View vUnreadBackground) {
    this.rootView = rootView;
    this.ivIndicator = ivIndicator;
    this.ivLogo = ivLogo;
    this.tvActive = tvActive;
    this.tvName = tvName;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
    this.vStatusIndicator = vStatusIndicator;
    this.vUnreadBackground = vUnreadBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
