/*
 * Wraps one row of a checkout ticket-user list. inflate builds the row layout, looks up its
 * contact icon, delete icon, name and phone views, and returns a binding that holds them. getRoot
 * hands back the row's root ConstraintLayout, which the caller places into a list or container.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telraren.R;

public final class CheckoutTicketUserBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView contactIcon;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView phoneText;

  public CheckoutTicketUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView contactIcon, @NonNull ImageView deleteIcon, @NonNull TextView nameText,
      @NonNull TextView phoneText) {
    this.rootView = rootView;
    this.contactIcon = contactIcon;
    this.deleteIcon = deleteIcon;
    this.nameText = nameText;
    this.phoneText = phoneText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutTicketUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable LinearLayout parent) {
    // Passing false means the row is not attached to parent here. Parent only supplies layout
    // parameters and may be null, so the caller must add getRoot() itself.
    View rootView = inflater.inflate(R.layout.list_item_checkout_ticket_user, parent, false);
    // Every required child view must be present; otherwise the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.eventTicketContactIcon;
      ImageView eventTicketContactIcon = ViewBindings.findChildViewById(rootView, id);
      if (eventTicketContactIcon == null) {
        break missingId;
      }

      id = R.id.eventTicketDelete;
      ImageView eventTicketDelete = ViewBindings.findChildViewById(rootView, id);
      if (eventTicketDelete == null) {
        break missingId;
      }

      id = R.id.eventTicketUserName;
      TextView eventTicketUserName = ViewBindings.findChildViewById(rootView, id);
      if (eventTicketUserName == null) {
        break missingId;
      }

      id = R.id.eventTicketUserPhone;
      TextView eventTicketUserPhone = ViewBindings.findChildViewById(rootView, id);
      if (eventTicketUserPhone == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new CheckoutTicketUserBinding((ConstraintLayout) rootView, eventTicketContactIcon,
          eventTicketDelete, eventTicketUserName, eventTicketUserPhone);
    }
    // Reached only through a break, so id still holds the lookup that failed. For example, a row
    // without the phone view reports the resource name of eventTicketUserPhone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
