/*
 * Binds an already inflated event review card. bind looks up each expected child by id under the
 * given root, stops at the first one that is absent and throws an exception naming it; otherwise
 * it builds the binding from the found views. All fifteen ids must resolve, although only eight
 * children are kept in fields, so a layout that lacks any of the other seven still fails to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telraren.R;
import com.telraren.ui.custom.CustomShadowView;

public final class ReviewEventCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final AppCompatTextView eventDate;

  @NonNull
  public final AppCompatTextView eventLocation;

  @NonNull
  public final TextView eventName;

  @NonNull
  public final TextView eventStatus;

  @NonNull
  public final AppCompatTextView eventTime;

  @NonNull
  public final AppCompatImageView eventTypeIcon;

  /**
   * Filled from group_review_earn_coins; setting its visibility shows or hides all the views it
   * references at once.
   */
  @NonNull
  public final Group group;

  public ReviewEventCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton button, @NonNull AppCompatTextView eventDate,
      @NonNull AppCompatTextView eventLocation, @NonNull TextView eventName,
      @NonNull TextView eventStatus, @NonNull AppCompatTextView eventTime,
      @NonNull AppCompatImageView eventTypeIcon, @NonNull Group group) {
    this.rootView = rootView;
    this.button = button;
    this.eventDate = eventDate;
    this.eventLocation = eventLocation;
    this.eventName = eventName;
    this.eventStatus = eventStatus;
    this.eventTime = eventTime;
    this.eventTypeIcon = eventTypeIcon;
    this.group = group;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be the inflated card and a ConstraintLayout; the cast at the end
   * throws ClassCastException otherwise, and it runs only after every lookup has succeeded.
   */
  @NonNull
  public static ReviewEventCardBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    // Any break leaves this labeled block with id still holding the last id looked up, and the
    // code after the block turns that id into the error message; the block never completes
    // normally, because its last statement returns.
    missingId: {
      // The lookup order is fixed; if several ids are absent, only the first in this order is
      // reported, for example a card missing both eventDate and eventTime reports eventDate.
      id = R.id.btn_review_earn_coins;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // Looked up only to confirm that it exists; the result is not passed to the constructor.
      id = R.id.event_container_background;
      View eventContainerBackground = ViewBindings.findChildViewById(rootView, id);
      if (eventContainerBackground == null) {
        break missingId;
      }

      id = R.id.eventDate;
      AppCompatTextView eventDate = ViewBindings.findChildViewById(rootView, id);
      if (eventDate == null) {
        break missingId;
      }

      id = R.id.eventLocation;
      AppCompatTextView eventLocation = ViewBindings.findChildViewById(rootView, id);
      if (eventLocation == null) {
        break missingId;
      }

      id = R.id.eventName;
      TextView eventName = ViewBindings.findChildViewById(rootView, id);
      if (eventName == null) {
        break missingId;
      }

      id = R.id.eventStatus;
      TextView eventStatus = ViewBindings.findChildViewById(rootView, id);
      if (eventStatus == null) {
        break missingId;
      }

      id = R.id.eventTime;
      AppCompatTextView eventTime = ViewBindings.findChildViewById(rootView, id);
      if (eventTime == null) {
        break missingId;
      }

      id = R.id.eventTypeIcon;
      AppCompatImageView eventTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (eventTypeIcon == null) {
        break missingId;
      }

      id = R.id.glow_review_earn_coins;
      CustomShadowView glowReviewEarnCoins = ViewBindings.findChildViewById(rootView, id);
      if (glowReviewEarnCoins == null) {
        break missingId;
      }

      id = R.id.group_review_earn_coins;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.ic_review_earn_coins;
      ImageView icReviewEarnCoins = ViewBindings.findChildViewById(rootView, id);
      if (icReviewEarnCoins == null) {
        break missingId;
      }

      id = R.id.v_container_calendar;
      View vContainerCalendar = ViewBindings.findChildViewById(rootView, id);
      if (vContainerCalendar == null) {
        break missingId;
      }

      id = R.id.v_container_status;
      View vContainerStatus = ViewBindings.findChildViewById(rootView, id);
      if (vContainerStatus == null) {
        break missingId;
      }

      id = R.id.v_container_time;
      View vContainerTime = ViewBindings.findChildViewById(rootView, id);
      if (vContainerTime == null) {
        break missingId;
      }

      // Only eight of the fifteen found views are passed on; the others served solely as presence
      // checks.
      return new ReviewEventCardBinding((ConstraintLayout) rootView, button, eventDate,
          eventLocation, eventName, eventStatus, eventTime, eventTypeIcon, group);
    }
    // getResourceName gives the full name in the form package:id/entry, for example ending in
    // id/eventName; it throws Resources.NotFoundException if id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is signalled as a NullPointerException, so callers that catch binding failures
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
