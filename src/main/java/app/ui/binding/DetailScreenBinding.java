/*
 * Bundles the views of a large detail screen into public final fields on one object: two
 * ShadowButtons, a title, five Groups, five ImageViews, fifteen numbered TextViews, a RecyclerView
 * and five divider Views. The single constructor receives all thirty-five views and copies them
 * into the fields one to one, after which none can be reassigned. getRoot returns the
 * ConstraintLayout so the whole screen can be set as content or attached to a parent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telraren.ui.custom.generic.ShadowButton;

public final class DetailScreenBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShadowButton primaryButton;

  @NonNull
  public final ShadowButton secondaryButton;

  @NonNull
  public final TextView titleText;

  /**
   * Setting visibility on any of the five Groups changes every view that Group references in the
   * layout. Toggling a group can therefore override visibility that was set directly on one of
   * those views.
   */
  @NonNull
  public final Group groupOne;

  @NonNull
  public final Group groupTwo;

  @NonNull
  public final Group groupThree;

  @NonNull
  public final Group groupFour;

  @NonNull
  public final Group groupFive;

  /**
   * dividerOne through dividerFive are typed as plain View, so only generic View operations such
   * as visibility or background are available on them without a cast.
   */
  @NonNull
  public final View dividerOne;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final ImageView imageThree;

  @NonNull
  public final ImageView imageFour;

  @NonNull
  public final ImageView imageFive;

  /**
   * The RecyclerView shows nothing until it has an adapter and a layout manager, supplied either
   * by a caller or by the layout.
   */
  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final View dividerTwo;

  /**
   * The fifteen TextViews are told apart only by their ordinal names. Which label each one shows
   * depends on the layout, not on anything in this class.
   */
  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textFour;

  @NonNull
  public final TextView textFive;

  @NonNull
  public final TextView textSix;

  @NonNull
  public final TextView textSeven;

  @NonNull
  public final TextView textEight;

  @NonNull
  public final TextView textNine;

  @NonNull
  public final TextView textTen;

  @NonNull
  public final TextView textEleven;

  @NonNull
  public final TextView textTwelve;

  @NonNull
  public final TextView textThirteen;

  @NonNull
  public final TextView textFourteen;

  @NonNull
  public final TextView textFifteen;

  @NonNull
  public final View dividerThree;

  @NonNull
  public final View dividerFour;

  @NonNull
  public final View dividerFive;

  /**
   * All thirty-five parameters must arrive in exactly this order. Because many share a type,
   * swapping two TextView or Group arguments compiles cleanly yet binds the wrong view to a field.
   * The NonNull marks are lint hints and do not stop a null at runtime.
   */
  public DetailScreenBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ShadowButton primaryButton, @NonNull final ShadowButton secondaryButton,
      @NonNull final TextView titleText, @NonNull final Group groupOne,
      @NonNull final Group groupTwo, @NonNull final Group groupThree,
      @NonNull final Group groupFour, @NonNull final Group groupFive,
      @NonNull final View dividerOne, @NonNull final ImageView imageOne,
      @NonNull final ImageView imageTwo, @NonNull final ImageView imageThree,
      @NonNull final ImageView imageFour, @NonNull final ImageView imageFive,
      @NonNull final RecyclerView itemList, @NonNull final View dividerTwo,
      @NonNull final TextView textOne, @NonNull final TextView textTwo,
      @NonNull final TextView textThree, @NonNull final TextView textFour,
      @NonNull final TextView textFive, @NonNull final TextView textSix,
      @NonNull final TextView textSeven, @NonNull final TextView textEight,
      @NonNull final TextView textNine, @NonNull final TextView textTen,
      @NonNull final TextView textEleven, @NonNull final TextView textTwelve,
      @NonNull final TextView textThirteen, @NonNull final TextView textFourteen,
      @NonNull final TextView textFifteen, @NonNull final View dividerThree,
      @NonNull final View dividerFour, @NonNull final View dividerFive) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.titleText = titleText;
    this.groupOne = groupOne;
    this.groupTwo = groupTwo;
    this.groupThree = groupThree;
    this.groupFour = groupFour;
    this.groupFive = groupFive;
    this.dividerOne = dividerOne;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.imageFour = imageFour;
    this.imageFive = imageFive;
    this.itemList = itemList;
    this.dividerTwo = dividerTwo;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
    this.textSix = textSix;
    this.textSeven = textSeven;
    this.textEight = textEight;
    this.textNine = textNine;
    this.textTen = textTen;
    this.textEleven = textEleven;
    this.textTwelve = textTwelve;
    this.textThirteen = textThirteen;
    this.textFourteen = textFourteen;
    this.textFifteen = textFifteen;
    this.dividerThree = dividerThree;
    this.dividerFour = dividerFour;
    this.dividerFive = dividerFive;
  }

  /**
   * Returns the same stored root on every call.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
