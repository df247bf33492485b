/*
 * Gives typed access to nine views under a ConstraintLayout root: a Group, a label, a
 * LottieAnimationView, a ViewPager2 with a DotsIndicator, a ShadowLayout, a GlowRightArrow and a
 * button. The constructor only saves these references. Setting up the pager, linking the dots to
 * it and adding click handlers are done by whoever holds the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.telraren.ui.custom.customArrows.GlowRightArrow;
import com.telraren.ui.custom.generic.ShadowLayout;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public final class ViewPagerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Setting this Group's visibility applies it to every view the Group references in the layout,
   * overriding values set on those views directly.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final TextView label;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final DotsIndicator dotsIndicator;

  @NonNull
  public final ShadowLayout shadowContainer;

  @NonNull
  public final GlowRightArrow arrow;

  @NonNull
  public final AppCompatButton button;

  public ViewPagerBinding(@NonNull ConstraintLayout root, @NonNull Group group,
      @NonNull TextView label, @NonNull LottieAnimationView animation, @NonNull ViewPager2 pager,
      @NonNull DotsIndicator dotsIndicator, @NonNull ShadowLayout shadowContainer,
      @NonNull GlowRightArrow arrow, @NonNull AppCompatButton button) {
    this.root = root;
    this.group = group;
    this.label = label;
    this.animation = animation;
    this.pager = pager;
    this.dotsIndicator = dotsIndicator;
    this.shadowContainer = shadowContainer;
    this.arrow = arrow;
    this.button = button;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

}
