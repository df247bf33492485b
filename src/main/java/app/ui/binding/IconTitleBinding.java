/*
 * Keeps a LinearLayout row with its title text and start and end icons as final fields. The
 * constructor stores them, and getRoot returns the row.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class IconTitleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView startIcon;

  @NonNull
  public final ImageView endIcon;

  /**
   * startIcon and endIcon share a type, so passing them in swapped order still compiles and shows
   * up only at run time.
   */
  public IconTitleBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
      @NonNull ImageView startIcon, @NonNull ImageView endIcon) {
    this.root = rootView;
    this.title = title;
    this.startIcon = startIcon;
    this.endIcon = endIcon;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }
}
