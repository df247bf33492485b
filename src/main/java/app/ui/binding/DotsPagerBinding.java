/*
 * Stores the views of a paged screen rooted in a ConstraintLayout. These are a ViewPager2 with a
 * DotsIndicator, a title, an icon, a ShadowButton, a Lottie animation and a FrameLayout container.
 * Views arrive ready-made through the constructor, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.telraren.ui.custom.generic.ShadowButton;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public final class DotsPagerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout containerLayout;

  /**
   * This class does not attach the indicator to pagerView. Any pairing of the two has to be done
   * by the code that uses the binding.
   */
  @NonNull
  public final DotsIndicator dotsIndicator;

  @NonNull
  public final LottieAnimationView introAnimation;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final ViewPager2 pagerView;

  @NonNull
  public final ShadowButton shadowButton;

  @NonNull
  public final TextView titleText;

  /**
   * Every parameter here has a different declared type. That makes an accidental reordering of
   * arguments far less likely to compile, even though the order differs from the fields.
   */
  public DotsPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconImage, @NonNull ShadowButton shadowButton,
      @NonNull TextView titleText, @NonNull FrameLayout containerLayout,
      @NonNull ViewPager2 pagerView, @NonNull LottieAnimationView introAnimation,
      @NonNull DotsIndicator dotsIndicator) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.dotsIndicator = dotsIndicator;
    this.introAnimation = introAnimation;
    this.iconImage = iconImage;
    this.pagerView = pagerView;
    this.shadowButton = shadowButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
