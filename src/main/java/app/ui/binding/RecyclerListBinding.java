/*
 * Keeps a ConstraintLayout root and six views of its layout: a button, an image, a
 * LottieAnimationView, a Group, a RecyclerView and a plain View named divider. All fields are
 * final and are set only in the constructor. getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class RecyclerListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final LottieAnimationView animation;

  /**
   * Setting this Group's visibility applies it to each view the Group references in the layout,
   * overriding any visibility set on those views individually.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final View divider;

  public RecyclerListBinding(@NonNull ConstraintLayout root, @NonNull AppCompatButton button,
      @NonNull AppCompatImageView image, @NonNull LottieAnimationView animation,
      @NonNull Group group, @NonNull RecyclerView list, @NonNull View divider) {
    this.root = root;
    this.button = button;
    this.image = image;
    this.animation = animation;
    this.group = group;
    this.list = list;
    this.divider = divider;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

}
