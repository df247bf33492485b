/*
 * Holds the views of a billing-address card and one bindable ProfileBillingAddress variable. As an
 * abstract class, it has no code of its own that copies mBillingAddress into those views. That
 * work falls to its concrete subclasses.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.telraren.models.ProfileBillingAddress;
import com.telraren.ui.custom.CustomShadowView;
import com.google.android.material.card.MaterialCardView;

public abstract class BillingAddressBinding extends ViewDataBinding {
  /**
   * Zero matches the count passed to the superclass constructor, so no observable fields are
   * tracked for change listeners.
   */
  public static final int LOCAL_FIELD_COUNT;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView text;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final CustomShadowView shadow;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView subtitle;

  @Bindable
  public ProfileBillingAddress mBillingAddress;

  static {
    LOCAL_FIELD_COUNT = 0;
  }

  public BillingAddressBinding(Object _bindingComponent, View _root,
      MaterialCardView card, ConstraintLayout container, TextView text,
      AppCompatButton button, CustomShadowView shadow, AppCompatImageView icon, TextView subtitle) {
    super(_bindingComponent, _root, 0);
    this.card = card;
    this.container = container;
    this.text = text;
    this.button = button;
    this.shadow = shadow;
    this.icon = icon;
    this.subtitle = subtitle;
  }
}
