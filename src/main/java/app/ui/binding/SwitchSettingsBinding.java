/*
 * Abstract base for a data-bound settings row with a switch, a title and a subtitle, plus a
 * ProfileNotification exposed as a bindable property.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.exchange.ProfileNotification;

import com.telraren.ui.custom.generic.SwitchView;

public abstract class SwitchSettingsBinding extends ViewDataBinding {
  /**
   * Number of observable local fields; zero matches the value passed to the superclass
   * constructor.
   */
  public static final int LOCAL_FIELD_COUNT = 0;

  @NonNull
  public final SwitchView switchView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @Bindable
  public ProfileNotification mViewModel;

  public SwitchSettingsBinding(Object _bindingComponent, View _root,
      SwitchView switchView, TextView titleText, TextView subtitleText) {
    super(_bindingComponent, _root, 0);
    this.switchView = switchView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }
}
