/*
 * Inflates or wraps a layout whose root is a LinearLayout containing a required child
 * LinearLayout. inflate creates the view tree and delegates to bind, which looks up the child by
 * ID and fails fast when it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telraren.R;

public final class TwoLinearBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  public TwoLinearBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * Inflates list_item_wallet_order, whose root LinearLayout holds the order's card list.
   */
  @NonNull
  public static TwoLinearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets parent supply layout params. When
    // attachToParent is true the root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_wallet_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoLinearBinding bind(@NonNull View rootView) {
    int id = R.id.ll_wallet_order;
    LinearLayout llWalletOrder = ViewBindings.findChildViewById(rootView, id);
    if (llWalletOrder == null) {
      String missingId = rootView.getResources().getResourceName(id);
      // Reports the missing view by its resource name rather than its integer ID.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new TwoLinearBinding((LinearLayout) rootView, llWalletOrder);
  }
}
