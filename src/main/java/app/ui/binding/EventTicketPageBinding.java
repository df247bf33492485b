/*
 * Holds a page made of a FrameLayout root, a nested EventTicketBinding and two buttons. It
 * performs no lookup of its own, so the nested ticket must already be bound, for example with
 * EventTicketBinding.bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

public final class EventTicketPageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final EventTicketBinding eventTicket;

  @NonNull
  public final AppCompatButton leftButton;

  @NonNull
  public final AppCompatButton rightButton;

  public EventTicketPageBinding(@NonNull FrameLayout rootView,
      @NonNull EventTicketBinding eventTicket, @NonNull AppCompatButton leftButton,
      @NonNull AppCompatButton rightButton) {
    this.rootView = rootView;
    this.eventTicket = eventTicket;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
