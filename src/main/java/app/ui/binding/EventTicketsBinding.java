/*
 * Binds a ConstraintLayout screen that holds a header text and a nested ticket layout, and checks
 * that every view the ticket needs is present before building the binding objects. bind first
 * finds the ticket view under the root, then looks up each required descendant of it in a fixed
 * order. It keeps the views the DetailScreenBinding constructor needs and only checks that the
 * rest exist. Only after the whole ticket tree passes does it look for the header under the root
 * and return the result. A missing view ends the search with a NullPointerException naming the
 * first ID that was not found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telraren.R;
import com.telraren.ui.custom.CustomShadowView;
import com.telraren.ui.custom.generic.ShadowButton;

public final class EventTicketsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Built by bind from the ticket child view, so its views are descendants of that child, not of
   * the whole root.
   */
  @NonNull
  public final DetailScreenBinding ticket;

  /**
   * Found under rootView itself, outside the ticket subtree, and looked up only after every ticket
   * check passes.
   */
  @NonNull
  public final TextView tvEventTicketsHeader;

  /**
   * This public constructor does no lookups or checks; bind is the path that verifies the views
   * first.
   */
  public EventTicketsBinding(@NonNull ConstraintLayout rootView, @NonNull DetailScreenBinding ticket,
      @NonNull TextView tvEventTicketsHeader) {
    this.rootView = rootView;
    this.ticket = ticket;
    this.tvEventTicketsHeader = tvEventTicketsHeader;
  }

  /**
   * Returns the ConstraintLayout passed in, which for bind is the view it was given, cast.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * The given view must be a ConstraintLayout: once all lookups succeed, the cast at the return
   * throws ClassCastException otherwise. The nested labeled blocks replace flags: break
   * missingTicketId jumps to the ticket error, break missingId jumps past it to the root error,
   * and a normal return leaves both.
   */
  @NonNull
  public static EventTicketsBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress on rootView so the outer throw can name it; it must
    // be set before each lookup for the message to be right.
    int id;
    missingId: {
      id = R.id.ticket;
      // ViewBindings.findChildViewById searches the views below the given one, not the view
      // itself, and returns null when none carries the ID.
      View ticket = ViewBindings.findChildViewById(rootView, id);
      if (ticket == null) {
        break missingId;
      }

      // Views of the included ticket layout; a missing one is reported through the ticket view.
      int ticketId;
      // Same pattern as id: ticketId is set before each lookup, so a break reports the entry being
      // searched. Example: if barrier_price is missing, ticketId was just set to
      // R.id.barrier_price, the break jumps to the throw, and the message ends with
      // id/barrier_price; later entries are never tried.
      missingTicketId: {
        ticketId = R.id.barrier_buttons;
        // The cast makes the runtime check the found view's class, so a view with this ID that is
        // not a Barrier throws ClassCastException instead of the NullPointerException; null passes
        // the cast and reaches the comparison.
        if ((Barrier) ViewBindings.findChildViewById(ticket, ticketId) == null) {
          break missingTicketId;
        }

        ticketId = R.id.barrier_price;
        if ((Barrier) ViewBindings.findChildViewById(ticket, ticketId) == null) {
          break missingTicketId;
        }

        ticketId = R.id.barrier_top_ticket;
        if ((Barrier) ViewBindings.findChildViewById(ticket, ticketId) == null) {
          break missingTicketId;
        }

        ticketId = R.id.btn_event_ticket_buy_now;
        // Views assigned to typed locals are kept for DetailScreenBinding; the assignment also
        // casts, so a view of the wrong type with the right ID fails here with ClassCastException.
        ShadowButton btnEventTicketBuyNow = ViewBindings.findChildViewById(ticket, ticketId);
        if (btnEventTicketBuyNow == null) {
          break missingTicketId;
        }

        ticketId = R.id.btn_event_ticket_get_coins;
        ShadowButton btnEventTicketGetCoins = ViewBindings.findChildViewById(ticket, ticketId);
        if (btnEventTicketGetCoins == null) {
          break missingTicketId;
        }

        ticketId = R.id.btn_read_more;
        TextView btnReadMore = ViewBindings.findChildViewById(ticket, ticketId);
        if (btnReadMore == null) {
          break missingTicketId;
        }

        ticketId = R.id.btn_read_more_shadow;
        // Checked for presence and type only; the result is dropped, so the layout must contain
        // this view even though no binding field refers to it.
        if ((CustomShadowView) ViewBindings.findChildViewById(ticket, ticketId) == null) {
          break missingTicketId;
        }

        ticketId = R.id.group_event_ticket_bonus;
        // Group is the ConstraintLayout helper whose visibility is applied to each view it
        // references; it is passed on to the ticket binding.
        Group groupEventTicketBonus = ViewBindings.findChildViewById(ticket, ticketId);
        if (groupEventTicketBonus == null) {
          break missingTicketId;
        }

        ticketId = R.id.group_event_ticket_coins;
        Group groupEventTicketCoins = ViewBindings.findChildViewById(ticket, ticketId);
        if (groupEventTicketCoins == null) {
          break missingTicketId;
        }

        ticketId = R.id.group_event_ticket_left;
        Group groupEventTicketLeft = ViewBindings.findChildViewById(ticket, ticketId);
        if (groupEventTicketLeft == null) {
          break missingTicketId;
        }

        ticketId = R.id.group_event_ticket_sold_out;
        Group groupEventTicketSoldOut = ViewBindings.findChildViewById(ticket, ticketId);
        if (groupEventTicketSoldOut == null) {
          break missingTicketId;
        }

        ticketId = R.id.group_read_more;
        Group groupReadMore = ViewBindings.findChildViewById(ticket, ticketId);
        if (groupReadMore == null) {
          break missingTicketId;
        }

        ticketId = R.id.iv_event_ticket_bg;
        // Typed as View, so this assignment carries no class check; any view with the ID is
        // accepted.
        View ivEventTicketBg = ViewBindings.findChildViewById(ticket, ticketId);
        if (ivEventTicketBg == null) {
          break missingTicketId;
        }

        ticketId = R.id.iv_event_ticket_bonus_icon;
        if ((ImageView) ViewBindings.findChildViewById(ticket, ticketId) == null) {
          break missingTicketId;
        }

        ticketId = R.id.iv_event_ticket_bottom_bg;
        // With no cast or typed local, this presence check accepts a view of any class.
        if (ViewBindings.findChildViewById(ticket, ticketId) == null) {
          break missingTicketId;
        }

        ticketId = R.id.iv_event_ticket_coins_icon;
        if ((ImageView) ViewBindings.findChildViewById(ticket, ticketId) == null) {
          break missingTicketId;
        }

        ticketId = R.id.iv_event_ticket_date_icon;
        ImageView ivEventTicketDateIcon = ViewBindings.findChildViewById(ticket, ticketId);
        if (ivEventTicketDateIcon == null) {
          break missingTicketId;
        }

        ticketId = R.id.iv_event_ticket_exclusive_icon;
        if ((ImageView) ViewBindings.findChildViewById(ticket, ticketId) == null) {
          break missingTicketId;
        }

        ticketId = R.id.iv_event_ticket_favorite;
        ImageView ivEventTicketFavorite = ViewBindings.findChildViewById(ticket, ticketId);
        if (ivEventTicketFavorite == null) {
          break missingTicketId;
        }

        ticketId = R.id.iv_event_ticket_left_bg;
        if ((ImageView) ViewBindings.findChildViewById(ticket, ticketId) == null) {
          break missingTicketId;
        }

        ticketId = R.id.iv_event_ticket_middle_bg;
        if (ViewBindings.findChildViewById(ticket, ticketId) == null) {
          break missingTicketId;
        }

        ticketId = R.id.iv_event_ticket_minus;
        ImageView ivEventTicketMinus = ViewBindings.findChildViewById(ticket, ticketId);
        if (ivEventTicketMinus == null) {
          break missingTicketId;
        }

        ticketId = R.id.iv_event_ticket_plus;
        ImageView ivEventTicketPlus = ViewBindings.findChildViewById(ticket, ticketId);
        if (ivEventTicketPlus == null) {
          break missingTicketId;
        }

        ticketId = R.id.iv_event_ticket_sold_out_icon;
        if ((ImageView) ViewBindings.findChildViewById(ticket, ticketId) == null) {
          break missingTicketId;
        }

        ticketId = R.id.iv_event_ticket_time_icon;
        ImageView ivEventTicketTimeIcon = ViewBindings.findChildViewById(ticket, ticketId);
        if (ivEventTicketTimeIcon == null) {
          break missingTicketId;
        }

        ticketId = R.id.rv_event_ticket_media;
        // A RecyclerView shows no items until an adapter is set on it; bind only hands the view
        // over.
        RecyclerView rvEventTicketMedia = ViewBindings.findChildViewById(ticket, ticketId);
        if (rvEventTicketMedia == null) {
          break missingTicketId;
        }

        ticketId = R.id.s_event_bottom_ticket_bottom_padding;
        // The Space views checked in this run are required by the layout but not kept; removing
        // one from the ticket layout makes bind throw even though nothing reads it.
        if ((Space) ViewBindings.findChildViewById(ticket, ticketId) == null) {
          break missingTicketId;
        }

        ticketId = R.id.s_event_bottom_transparent_padding;
        if ((Space) ViewBindings.findChildViewById(ticket, ticketId) == null) {
          break missingTicketId;
        }

        ticketId = R.id.s_event_middle_ticket_bottom_padding;
        if ((Space) ViewBindings.findChildViewById(ticket, ticketId) == null) {
          break missingTicketId;
        }

        ticketId = R.id.s_event_ticket_bonus_bottom_padding;
        if ((Space) ViewBindings.findChildViewById(ticket, ticketId) == null) {
          break missingTicketId;
        }

        ticketId = R.id.s_event_ticket_date_bottom_padding;
        if ((Space) ViewBindings.findChildViewById(ticket, ticketId) == null) {
          break missingTicketId;
        }

        ticketId = R.id.s_event_ticket_time_bottom_padding;
        if ((Space) ViewBindings.findChildViewById(ticket, ticketId) == null) {
          break missingTicketId;
        }

        ticketId = R.id.s_event_top_ticket_bottom_padding;
        if ((Space) ViewBindings.findChildViewById(ticket, ticketId) == null) {
          break missingTicketId;
        }

        ticketId = R.id.ticket_background;
        View ticketBackground = ViewBindings.findChildViewById(ticket, ticketId);
        if (ticketBackground == null) {
          break missingTicketId;
        }

        ticketId = R.id.tv_event_ticket_add_bag;
        // From here the text views feed DetailScreenBinding; a few, such as the bonus and price
        // labels, are only checked and not kept.
        TextView tvEventTicketAddBag = ViewBindings.findChildViewById(ticket, ticketId);
        if (tvEventTicketAddBag == null) {
          break missingTicketId;
        }

        ticketId = R.id.tv_event_ticket_bonus_label;
        if ((TextView) ViewBindings.findChildViewById(ticket, ticketId) == null) {
          break missingTicketId;
        }

        ticketId = R.id.tv_event_ticket_bonus_value;
        TextView tvEventTicketBonusValue = ViewBindings.findChildViewById(ticket, ticketId);
        if (tvEventTicketBonusValue == null) {
          break missingTicketId;
        }

        ticketId = R.id.tv_event_ticket_coins_value;
        TextView tvEventTicketCoinsValue = ViewBindings.findChildViewById(ticket, ticketId);
        if (tvEventTicketCoinsValue == null) {
          break missingTicketId;
        }

        ticketId = R.id.tv_event_ticket_count;
        TextView tvEventTicketCount = ViewBindings.findChildViewById(ticket, ticketId);
        if (tvEventTicketCount == null) {
          break missingTicketId;
        }

        ticketId = R.id.tv_event_ticket_date_label;
        TextView tvEventTicketDateLabel = ViewBindings.findChildViewById(ticket, ticketId);
        if (tvEventTicketDateLabel == null) {
          break missingTicketId;
        }

        ticketId = R.id.tv_event_ticket_date_value;
        TextView tvEventTicketDateValue = ViewBindings.findChildViewById(ticket, ticketId);
        if (tvEventTicketDateValue == null) {
          break missingTicketId;
        }

        ticketId = R.id.tv_event_ticket_event_description;
        TextView tvEventTicketEventDescription = ViewBindings.findChildViewById(ticket, ticketId);
        if (tvEventTicketEventDescription == null) {
          break missingTicketId;
        }

        ticketId = R.id.tv_event_ticket_event_name;
        TextView tvEventTicketEventName = ViewBindings.findChildViewById(ticket, ticketId);
        if (tvEventTicketEventName == null) {
          break missingTicketId;
        }

        ticketId = R.id.tv_event_ticket_left_label;
        TextView tvEventTicketLeftLabel = ViewBindings.findChildViewById(ticket, ticketId);
        if (tvEventTicketLeftLabel == null) {
          break missingTicketId;
        }

        ticketId = R.id.tv_event_ticket_name;
        TextView tvEventTicketName = ViewBindings.findChildViewById(ticket, ticketId);
        if (tvEventTicketName == null) {
          break missingTicketId;
        }

        ticketId = R.id.tv_event_ticket_plus_label;
        TextView tvEventTicketPlusLabel = ViewBindings.findChildViewById(ticket, ticketId);
        if (tvEventTicketPlusLabel == null) {
          break missingTicketId;
        }

        ticketId = R.id.tv_event_ticket_price_label;
        if ((TextView) ViewBindings.findChildViewById(ticket, ticketId) == null) {
          break missingTicketId;
        }

        ticketId = R.id.tv_event_ticket_price_value;
        TextView tvEventTicketPriceValue = ViewBindings.findChildViewById(ticket, ticketId);
        if (tvEventTicketPriceValue == null) {
          break missingTicketId;
        }

        ticketId = R.id.tv_event_ticket_send_gift;
        TextView tvEventTicketSendGift = ViewBindings.findChildViewById(ticket, ticketId);
        if (tvEventTicketSendGift == null) {
          break missingTicketId;
        }

        ticketId = R.id.tv_event_ticket_sold_out_text;
        if ((TextView) ViewBindings.findChildViewById(ticket, ticketId) == null) {
          break missingTicketId;
        }

        ticketId = R.id.tv_event_ticket_time_label;
        TextView tvEventTicketTimeLabel = ViewBindings.findChildViewById(ticket, ticketId);
        if (tvEventTicketTimeLabel == null) {
          break missingTicketId;
        }

        ticketId = R.id.tv_event_ticket_time_value;
        TextView tvEventTicketTimeValue = ViewBindings.findChildViewById(ticket, ticketId);
        if (tvEventTicketTimeValue == null) {
          break missingTicketId;
        }

        ticketId = R.id.v_event_ticket_bonus_bg;
        // The remaining v_ entries mix checked-only views with ones kept as plain View, so none of
        // them is class-checked.
        if (ViewBindings.findChildViewById(ticket, ticketId) == null) {
          break missingTicketId;
        }

        ticketId = R.id.v_event_ticket_date_bg;
        View vEventTicketDateBg = ViewBindings.findChildViewById(ticket, ticketId);
        if (vEventTicketDateBg == null) {
          break missingTicketId;
        }

        ticketId = R.id.v_event_ticket_left_middle;
        if (ViewBindings.findChildViewById(ticket, ticketId) == null) {
          break missingTicketId;
        }

        ticketId = R.id.v_event_ticket_sold_out_overlay;
        if (ViewBindings.findChildViewById(ticket, ticketId) == null) {
          break missingTicketId;
        }

        ticketId = R.id.v_event_ticket_time_bg;
        View vEventTicketTimeBg = ViewBindings.findChildViewById(ticket, ticketId);
        if (vEventTicketTimeBg == null) {
          break missingTicketId;
        }

        ticketId = R.id.v_event_ticket_timing;
        View vEventTicketTiming = ViewBindings.findChildViewById(ticket, ticketId);
        if (vEventTicketTiming == null) {
          break missingTicketId;
        }

        // Reached only when every ticket lookup succeeded. Arguments are positional and many share
        // the type TextView or View, so swapping two of them still compiles but binds the wrong
        // view; keep their order matched to the DetailScreenBinding constructor. The cast of
        // ticket throws ClassCastException if that view is not a ConstraintLayout.
        DetailScreenBinding binding_ticket = new DetailScreenBinding((ConstraintLayout) ticket,
            btnEventTicketBuyNow, btnEventTicketGetCoins, btnReadMore, groupEventTicketBonus,
            groupEventTicketCoins, groupEventTicketLeft, groupEventTicketSoldOut, groupReadMore,
            ivEventTicketBg, ivEventTicketDateIcon, ivEventTicketFavorite, ivEventTicketMinus,
            ivEventTicketPlus, ivEventTicketTimeIcon, rvEventTicketMedia, ticketBackground,
            tvEventTicketAddBag, tvEventTicketBonusValue, tvEventTicketCoinsValue,
            tvEventTicketCount, tvEventTicketDateLabel, tvEventTicketDateValue,
            tvEventTicketEventDescription, tvEventTicketEventName, tvEventTicketLeftLabel,
            tvEventTicketName, tvEventTicketPlusLabel, tvEventTicketPriceValue,
            tvEventTicketSendGift, tvEventTicketTimeLabel, tvEventTicketTimeValue,
            vEventTicketDateBg, vEventTicketTimeBg, vEventTicketTiming);
        // id is reassigned before the header lookup so that, if the lookup fails, the outer throw
        // names the header rather than the ticket.
        id = R.id.tv_event_tickets_header;
        TextView tvEventTicketsHeader = ViewBindings.findChildViewById(rootView, id);
        if (tvEventTicketsHeader != null) {
          return new EventTicketsBinding((ConstraintLayout) rootView, binding_ticket,
              tvEventTicketsHeader);
        }
        // A missing header breaks to the outer label, skipping the ticket error below, so the
        // message is built from rootView's resources.
        break missingId;
      }
      // Reached only by break missingTicketId; the String shares the label's name without
      // clashing, because Java keeps labels and variables in separate namespaces. getResourceName
      // returns the full package:type/entry form, so the message ends with id/ and the entry name.
      String missingTicketId = ticket.getResources().getResourceName(ticketId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingTicketId));
    }
    // Reached when the ticket child or the header is missing; if the ticket is missing, nothing
    // inside it is looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
