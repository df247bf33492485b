/*
 * Holds the views of a card rooted in a ConstraintLayout that embeds a Google Maps MapView. The
 * MapView sits beside avatar and icon images and title and subtitle texts. The caller supplies
 * every view, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.maps.MapView;

public final class MapCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView avatarImage;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatImageView iconImage;

  /**
   * A MapView needs the host's lifecycle calls forwarded to it. This binding only keeps the
   * reference and forwards nothing.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * Two AppCompatImageView and two TextView parameters are positional, so their order must match
   * the caller's.
   */
  public MapCardBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView avatarImage,
      @NonNull AppCompatImageView iconImage, @NonNull CardView cardView, @NonNull MapView mapView,
      @NonNull TextView subtitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.cardView = cardView;
    this.iconImage = iconImage;
    this.mapView = mapView;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
