/*
 * Holds the views of a constraint-layout list screen as final fields set once by the constructor:
 * images, two buttons, a RecyclerView, a title, a Lottie animation, a divider and a constraint
 * Group. No lookup happens here; whoever constructs it supplies the views.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class GroupListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView headerImage;

  @NonNull
  public final AppCompatButton firstButton;

  @NonNull
  public final AppCompatImageView secondImage;

  @NonNull
  public final AppCompatButton secondButton;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references, so changing this
   * field's visibility changes those views too. It does not contain them as children.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final AppCompatImageView banner;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final View divider;

  /**
   * headerImage, secondImage and banner share a type, as do the two buttons. A swapped pair
   * compiles silently, so arguments must follow the declared order.
   */
  public GroupListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView headerImage, @NonNull AppCompatButton firstButton,
      @NonNull AppCompatImageView secondImage, @NonNull AppCompatButton secondButton,
      @NonNull Group group, @NonNull AppCompatImageView banner, @NonNull RecyclerView list,
      @NonNull AppCompatTextView title, @NonNull LottieAnimationView animation,
      @NonNull View divider) {
    this.root = rootView;
    this.headerImage = headerImage;
    this.firstButton = firstButton;
    this.secondImage = secondImage;
    this.secondButton = secondButton;
    this.group = group;
    this.banner = banner;
    this.list = list;
    this.title = title;
    this.animation = animation;
    this.divider = divider;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }
}
