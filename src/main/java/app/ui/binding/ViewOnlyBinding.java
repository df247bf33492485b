/*
 * Only the root View is stored, and getRoot returns it, so this layout exposes no child views
 * through fields.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewOnlyBinding implements ViewBinding {
  @NonNull
  public final View root;

  public ViewOnlyBinding(@NonNull View root) {
    this.root = root;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

}
