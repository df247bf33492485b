/*
 * Holds direct references to the views of one layout whose root is a ConstraintLayout, so callers
 * can read and update them without repeated lookups. The constructor stores each view it is given
 * in a final field, and getRoot returns the root for attaching or displaying. Nothing here
 * searches the view tree or checks its arguments, so whoever constructs the object must pass the
 * matching, non-null views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.telraren.getcoins.CoinsRangeBar;

public final class EventCoinsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final TextView buttonText;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final CoinsRangeBar rangeBar;

  @NonNull
  public final TextView rangeText;

  /**
   * As a ConstraintLayout Group, this view applies its visibility to every view it references in
   * the layout at once, so showing or hiding it overrides the visibility of those members.
   */
  @NonNull
  public final Group rangeGroup;

  @NonNull
  public final LottieAnimationView lavCoins;

  @NonNull
  public final AppCompatImageView coinsImage;

  @NonNull
  public final TextView timingText;

  @NonNull
  public final TextView titleText;

  /**
   * Same Group behavior as rangeGroup: visibility set here is applied to all of its referenced
   * views together.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final AppCompatImageView backgroundImage;

  @NonNull
  public final View topPadding;

  @NonNull
  public final AppCompatImageView leftImage;

  @NonNull
  public final AppCompatImageView rightImage;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView descriptionText;

  /**
   * Unlike most text fields here, this one is typed AppCompatTextView, so AppCompat-specific
   * methods can be called on it without a cast.
   */
  @NonNull
  public final AppCompatTextView tvTopLive;

  @NonNull
  public final TextView valueText;

  public EventCoinsBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView image,
      @NonNull AppCompatButton button, @NonNull TextView buttonText,
      @NonNull AppCompatImageView iconImage, @NonNull TextView countText,
      @NonNull TextView dateText, @NonNull TextView progressText,
      @NonNull CoinsRangeBar rangeBar, @NonNull TextView rangeText, @NonNull Group rangeGroup,
      @NonNull LottieAnimationView lavCoins, @NonNull AppCompatImageView coinsImage,
      @NonNull TextView timingText, @NonNull TextView titleText, @NonNull Group group,
      @NonNull AppCompatImageView backgroundImage, @NonNull View topPadding,
      @NonNull AppCompatImageView leftImage, @NonNull AppCompatImageView rightImage,
      @NonNull TextView labelText, @NonNull TextView descriptionText,
      @NonNull AppCompatTextView tvTopLive, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.image = image;
    this.button = button;
    this.buttonText = buttonText;
    this.iconImage = iconImage;
    this.countText = countText;
    this.dateText = dateText;
    this.progressText = progressText;
    this.rangeBar = rangeBar;
    this.rangeText = rangeText;
    this.rangeGroup = rangeGroup;
    this.lavCoins = lavCoins;
    this.coinsImage = coinsImage;
    this.timingText = timingText;
    this.titleText = titleText;
    this.group = group;
    this.backgroundImage = backgroundImage;
    this.topPadding = topPadding;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.labelText = labelText;
    this.descriptionText = descriptionText;
    this.tvTopLive = tvTopLive;
    this.valueText = valueText;
  }

  /**
   * Returns the same ConstraintLayout given to the constructor, typed as View to satisfy
   * ViewBinding.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
