/*
 * Gives field access to eleven views under a ConstraintLayout root: a button, a ShadowLayout, an
 * image, a RoundedBgTextView badge, a LottieAnimationView, a NestedScrollView, a DotsIndicator, a
 * label, a divider View and a ViewPager2. The constructor only stores references, and getRoot
 * returns the root. Attaching adapters and linking the indicator to the pager are left to the code
 * that holds the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.telraren.ui.custom.generic.ShadowLayout;
import com.roundedbagroundtextview.RoundedBgTextView;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public final class ScrollViewPagerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final ShadowLayout shadowContainer;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final RoundedBgTextView badge;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * dotsIndicator and pager are separate fields and nothing here connects them, so a caller that
   * wants the dots to follow pager must link the two itself.
   */
  @NonNull
  public final DotsIndicator dotsIndicator;

  @NonNull
  public final TextView label;

  @NonNull
  public final View divider;

  /**
   * ViewPager2 shows pages only once it has an adapter, which is a RecyclerView.Adapter because
   * ViewPager2 is built on RecyclerView.
   */
  @NonNull
  public final ViewPager2 pager;

  public ScrollViewPagerBinding(@NonNull ConstraintLayout root, @NonNull AppCompatButton button,
      @NonNull ShadowLayout shadowContainer, @NonNull AppCompatImageView image,
      @NonNull RoundedBgTextView badge, @NonNull LottieAnimationView animation,
      @NonNull NestedScrollView scrollView, @NonNull DotsIndicator dotsIndicator,
      @NonNull TextView label, @NonNull View divider, @NonNull ViewPager2 pager) {
    this.root = root;
    this.button = button;
    this.shadowContainer = shadowContainer;
    this.image = image;
    this.badge = badge;
    this.animation = animation;
    this.scrollView = scrollView;
    this.dotsIndicator = dotsIndicator;
    this.label = label;
    this.divider = divider;
    this.pager = pager;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

}
