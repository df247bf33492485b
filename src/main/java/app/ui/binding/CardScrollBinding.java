/*
 * Keeps direct references to the views of a scrolling card screen so callers reach each one
 * through a field instead of a lookup; the constructor stores the fourteen views it is given, and
 * getRoot returns the scroll view that contains them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

public final class CardScrollBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final View topDivider;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final View dividerOne;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final View dividerThree;

  /**
   * A ConstraintLayout Group draws nothing itself; changing its visibility shows or hides every
   * view it references together, so whole sections are toggled here rather than view by view.
   */
  @NonNull
  public final Group groupOne;

  @NonNull
  public final Group groupTwo;

  @NonNull
  public final AppCompatButton buttonOne;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final View dividerFour;

  @NonNull
  public final AppCompatButton buttonTwo;

  /**
   * Arguments are stored as given, with no checks, so callers must pass them in exactly this
   * order; several share the type View, so swapping two dividers still compiles.
   */
  public CardScrollBinding(@NonNull ScrollView rootView, @NonNull View topDivider,
      @NonNull TextView titleText, @NonNull AppCompatImageView iconImage,
      @NonNull TextView bodyText, @NonNull View dividerOne, @NonNull View dividerTwo,
      @NonNull View dividerThree, @NonNull Group groupOne, @NonNull Group groupTwo,
      @NonNull AppCompatButton buttonOne, @NonNull MaterialCardView card,
      @NonNull View dividerFour, @NonNull AppCompatButton buttonTwo) {
    this.rootView = rootView;
    this.topDivider = topDivider;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.bodyText = bodyText;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
    this.dividerThree = dividerThree;
    this.groupOne = groupOne;
    this.groupTwo = groupTwo;
    this.buttonOne = buttonOne;
    this.card = card;
    this.dividerFour = dividerFour;
    this.buttonTwo = buttonTwo;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
