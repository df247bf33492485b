/*
 * Bundles the image, animation, list, text and card views of one constraint-layout screen, plus a
 * nested RatingBarBinding, into a single object so callers reach each view directly. getRoot
 * returns the outer ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.telraren.ui.custom.generic.ShadowLayout;

public final class EventListBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView background;

  @NonNull
  public final AppCompatImageView firstImage;

  @NonNull
  public final AppCompatImageView secondImage;

  @NonNull
  public final AppCompatImageView thirdImage;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView header;

  @NonNull
  public final ShadowLayout shadowCard;

  @NonNull
  public final TextView footer;

  @NonNull
  public final View divider;

  /**
   * A binding rather than a view. Its own getRoot is the ratings row, and its fields expose the
   * bar and the two texts inside that row.
   */
  @NonNull
  public final RatingBarBinding ratingSection;

  /**
   * Stores references only, with no lookup or null check. This class has no bind method, so the
   * caller must pass views from the same inflated hierarchy, including a RatingBarBinding already
   * built over the ratings row.
   */
  public EventListBinding2(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView background, @NonNull AppCompatImageView firstImage,
      @NonNull AppCompatImageView secondImage, @NonNull AppCompatImageView thirdImage,
      @NonNull LottieAnimationView animation, @NonNull RecyclerView list,
      @NonNull TextView header, @NonNull ShadowLayout shadowCard,
      @NonNull TextView footer, @NonNull View divider, @NonNull RatingBarBinding ratingSection) {
    this.root = rootView;
    this.background = background;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.animation = animation;
    this.list = list;
    this.header = header;
    this.shadowCard = shadowCard;
    this.footer = footer;
    this.divider = divider;
    this.ratingSection = ratingSection;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }
}
